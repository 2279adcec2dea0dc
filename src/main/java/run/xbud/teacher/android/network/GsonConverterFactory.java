/*
 * Retrofit converter factory. responseBodyConverter parses each reply as a JsonObject and returns
 * data as the declared type, while requestBodyConverter serialises any body value with the same
 * Gson into UTF-8 JSON. Neither looks at annotations, so this factory accepts every type Retrofit
 * offers it.
 */
package run.xbud.teacher.android.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Sends bodies as JSON and unwraps the {error, message, data} envelope of every reply: a non-zero
 * error throws ApiException, a missing data throws ApiNullException, else data is converted.
 */
public final class GsonConverterFactory extends Converter.Factory {

    private static final MediaType JSON = MediaType.get("application/json; charset=UTF-8");
    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return body -> {
            try {
                JsonObject envelope = gson.fromJson(body.charStream(), JsonObject.class);
                JsonElement error = envelope.get("error");
                // An absent or null error counts as success, and so does 0. For example,
                // {"error":3,"message":"x"} throws ApiException(3, "x").
                if (error != null && !error.isJsonNull() && error.getAsInt() != 0) {
                    JsonElement message = envelope.get("message");
                    // ApiException extends IOException, so Retrofit reports it as a failure of the
                    // call.
                    throw new ApiException(error.getAsInt(), message == null || message.isJsonNull() ? null : message.getAsString());
                }
                JsonElement data = envelope.get("data");
                if (data == null || data.isJsonNull()) {
                    throw new ApiNullException();
                }
                // For a String target, a primitive comes back unquoted, so "abc" gives abc and 5
                // gives 5, while objects and arrays come back as raw JSON text.
                if (type == String.class) {
                    return data.isJsonPrimitive() ? data.getAsString() : data.toString();
                }
                return gson.fromJson(data, type);
            } finally {
                // Closing in finally releases the response body even when parsing or one of the
                // checks throws.
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return value -> RequestBody.create(JSON, gson.toJson(value));
    }
}
