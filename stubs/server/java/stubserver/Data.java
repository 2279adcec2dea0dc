// Stand-in for the app's REST backend (not the real server): the seed data loaded at start, changed by requests, and helpers to read it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Data {
    final JsonObject seed;
    final Map<String, JsonObject> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> verifiedPhones = new HashMap<>();

    Data(String seedText) {
        Matcher m = Pattern.compile("\"@(-?\\d+)(?: (\\d\\d):(\\d\\d))?\"").matcher(seedText);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            long t = LocalDate.now().plusDays(Long.parseLong(m.group(1)))
                    .atTime(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)), m.group(3) == null ? 0 : Integer.parseInt(m.group(3)))
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            m.appendReplacement(sb, String.valueOf(t));
        }
        m.appendTail(sb);
        seed = JsonParser.parseString(sb.toString()).getAsJsonObject();
    }

    static String day(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    JsonObject currentSemester(int rootUnid) {
        long now = System.currentTimeMillis();
        JsonObject best = null;
        for (JsonObject s : where("semesters", "rootUnid", rootUnid)) {
            if (l(s, "startTime") <= now && now <= l(s, "endTime")) return s;
            if (best == null || l(s, "startTime") > l(best, "startTime")) best = s;
        }
        if (best == null) throw new StubServer.ApiError(20016, "当前学校暂无学期数据");
        return best;
    }

    JsonObject semester(int sid, int rootUnid) {
        return sid <= 0 ? currentSemester(rootUnid) : get("semesters", "学期不存在", "sid", sid);
    }

    static boolean has(JsonObject o, String key, long v) {
        for (JsonElement e : o.getAsJsonArray(key)) if (e.getAsLong() == v) return true;
        return false;
    }

    List<JsonObject> classesOf(long uid, int sid, int kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("classes", "sid", sid)) if (has(c, "uids", uid) && (kind == 0 || i(c, "kind") == kind)) out.add(c);
        return out;
    }

    List<JsonObject> students(JsonObject cls) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cls.getAsJsonArray("uids")) out.add(find("students", "uid", e.getAsLong()));
        out.sort(Comparator.comparing(o -> s(o, "campusId")));
        return out;
    }

    String teacherName(int mid) {
        JsonObject a = find("accounts", "mid", mid);
        return a == null ? "" : s(a, "name");
    }

    static boolean valid(JsonObject run) {
        return i(run, "status") == 0 && run.get("complete").getAsBoolean();
    }

    static List<JsonObject> sortDesc(List<JsonObject> l, String key) {
        l.sort((a, b) -> Long.compare(l(b, key), l(a, key)));
        return l;
    }

    JsonArray arr(String name) {
        if (!seed.has(name)) seed.add(name, new JsonArray());
        return seed.getAsJsonArray(name);
    }

    /**
     * Compares string forms, so the int 3 matches both JSON 3 and "3"; a missing key or a
     * non-primitive value never matches.
     */
    List<JsonObject> where(String name, Object... kv) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            JsonObject o = e.getAsJsonObject();
            boolean ok = true;
            for (int i = 0; i < kv.length; i += 2) {
                JsonElement v = o.get((String) kv[i]);
                if (v == null || !v.isJsonPrimitive() || !v.getAsString().equals(String.valueOf(kv[i + 1]))) ok = false;
            }
            if (ok) out.add(o);
        }
        return out;
    }

    JsonObject find(String name, Object... kv) {
        List<JsonObject> l = where(name, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    JsonObject get(String name, String msg, Object... kv) {
        JsonObject o = find(name, kv);
        if (o == null) throw new StubServer.ApiError(20024, msg);
        return o;
    }

    int nextId(String name, String key) {
        int max = 0;
        for (JsonElement e : arr(name)) max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
        return max + 1;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], StubServer.gson.toJsonTree(kv[i + 1]));
        return o;
    }

    static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, src.get(k));
        return o;
    }

    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        if (pageSize <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    static int i(JsonObject o, String k) {
        return o.get(k).getAsInt();
    }

    static long l(JsonObject o, String k) {
        return o.get(k).getAsLong();
    }

    static String s(JsonObject o, String k) {
        return o.get(k).getAsString();
    }
}
