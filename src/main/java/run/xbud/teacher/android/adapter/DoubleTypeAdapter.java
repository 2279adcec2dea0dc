/*
 * Gson adapter for Double fields that reads JSON null or an empty string as null and writes the
 * value back as a JSON number or null.
 */
package run.xbud.teacher.android.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads doubles that may come as null or "" (both leave the field unset).
 */
public class DoubleTypeAdapter extends TypeAdapter<Double> {

    @Override
    public void write(JsonWriter out, Double value) throws IOException {
        out.value(value);
    }

    @Override
    public Double read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // nextString also accepts a bare JSON number and returns its text, so both 1.5 and "1.5"
        // reach Double.valueOf.
        String value = in.nextString();
        return value.isEmpty() ? null : Double.valueOf(value);
    }
}
