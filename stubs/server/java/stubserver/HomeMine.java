// Stand-in for the app's REST backend (not the real server): home (statistics, notices, ranks) and mine (teachers, classes, students, run history, attendance) answers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Data.i;
import static stubserver.Data.l;
import static stubserver.Data.obj;
import static stubserver.Data.s;
import static stubserver.StubServer.data;
import static stubserver.StubServer.route;

/**
 * Registers the home and mine routes and works out every answer from Data on each call. Routes
 * that act on the whole school take it from the caller's lastLoginRootUnid through root, which
 * rejects 0; the others start from a class or from a given sid. progress turns a semester's
 * goalMethod into run and indoor figures: 1 and 4 count distance, 2 and 5 count valid runs, 3 and
 * above add an indoor goal, and -1 marks a goal that doesn't apply. studentRow and runStatistic
 * build on it.
 */
class HomeMine {
    static void register() {
        route("GET", "/managerapi/v14/homepage/runstatistic", HomeMine::runStatistic);
        route("GET", "/managerapi/v1/homepage/announcement/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : Data.sortDesc(data.where("notices", "rootUnid", root(r)), "publishDate")) {
                if (r.i("isTop") != 1 || i(n, "isTop") == 1) out.add(Data.copy(n, "id", "publishDate", "publisher", "publisherRole", "title"));
            }
            return out;
        });
        route("GET", "/managerapi/v1/homepage/announcement/detail", r -> Data.copy(data.get("notices", "公告不存在", "id", r.i("noticeId")),
                "buttonText", "buttonUrl", "content", "id", "imageUrl", "publishDate", "publisher", "publisherRole", "title"));
        route("POST", "/managerapi/v15/rank/runningRank", HomeMine::rank);
        route("POST", "/managerapi/v2/cheat/cheatlist", r -> {
            int sid = i(data.currentSemester(root(r)), "sid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : data.where("students", "rootUnid", root(r))) {
                int count = 0;
                for (JsonObject run : data.where("runs", "uid", l(st, "uid"), "sid", sid)) if (i(run, "status") == 2) count++;
                if (count > 0) out.add(obj("count", count, "campusId", s(st, "campusId"), "sex", i(st, "sex"), "iconUrl", s(st, "iconUrl"), "name", s(st, "name")));
            }
            // Students are ranked by their number of status-2 runs in the current semester, and
            // order is set before paging, so it stays global across pages.
            out.sort((a, b) -> i(b, "count") - i(a, "count"));
            for (int k = 0; k < out.size(); k++) out.get(k).addProperty("order", k + 1);
            return Data.page(out, r.i("pageNum", 1), r.i("pageSize", 20));
        });

        route("GET", "/managerapi/v1/manager/teacherlist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : data.where("accounts", "role", 3)) {
                if (Data.has(a, "schools", root(r))) out.add(Data.copy(a, "name", "mid", "campusId"));
            }
            return out;
        });
        route("POST", "/managerapi/v11/manager/semesterList", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : Data.sortDesc(data.where("semesters", "rootUnid", r.i("rootUnid", root(r))), "startTime")) {
                out.add(obj("sid", i(s, "sid"), "name", s(s, "name"), "viewType", 2));
            }
            return out;
        });
        route("POST", "/managerapi/v11/manager/semesterclassinfo", r -> {
            int rootUnid = r.i("rootUnid", root(r));
            JsonObject sem = data.semester(r.i("sid", -1), rootUnid);
            JsonArray classes = new JsonArray();
            for (JsonObject c : data.where("classes", "sid", i(sem, "sid"), "mid", r.i("mid", r.mid()))) {
                classes.add(obj("classId", i(c, "cid"), "className", s(c, "name"), "totalNum", c.getAsJsonArray("uids").size()));
            }
            JsonObject school = data.find("schools", "rootUnid", i(sem, "rootUnid"));
            return obj("schoolName", s(school, "name"), "semesterId", i(sem, "sid"), "semesterName", s(sem, "name"), "classes", classes);
        });
        route("POST", "/managerapi/v14/manager/classstudentlist", r -> {
            JsonObject c = data.get("classes", "班级不存在", "cid", r.i("cid"));
            JsonObject sem = data.semester(i(c, "sid"), 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : Data.page(data.students(c), r.i("pageNum", 1), r.i("pageSize", 10))) out.add(studentRow(st, sem, c, 1));
            return obj("studentInfo", out, "goalMethod", i(sem, "goalMethod"));
        });
        route("POST", "/managerapi/v6/manager/querystudent", r -> {
            JsonObject c = data.get("classes", "班级不存在", "cid", r.i("cid"));
            JsonObject sem = data.semester(i(c, "sid"), 0);
            String key = r.s("keyword") == null ? "" : r.s("keyword").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : data.where("students", "rootUnid", i(sem, "rootUnid"))) {
                if (key.isEmpty() || !(s(st, "name").contains(key) || s(st, "campusId").contains(key))) continue;
                JsonObject other = otherClass(c, l(st, "uid"));
                // Status 1 means the student is in this class, 2 means another class of the same
                // semester and kind, which is the class shown, and 0 means neither.
                if (Data.has(c, "uids", l(st, "uid"))) out.add(studentRow(st, sem, c, 1));
                else if (other != null) out.add(studentRow(st, sem, other, 2));
                else out.add(studentRow(st, sem, c, 0));
            }
            if (out.isEmpty()) throw new StubServer.ApiError(20006, "未找到相关学生，请核对学生信息进行搜索");
            return out;
        });
        route("POST", "/managerapi/v6/manager/addremove", r -> {
            JsonObject c = data.get("classes", "班级不存在", "cid", r.i("cid"));
            long uid = r.l("uid", 0);
            data.get("students", "学生不存在", "uid", uid);
            JsonArray uids = c.getAsJsonArray("uids");
            if (r.i("status") == 0) {
                if (Data.has(c, "uids", uid)) throw new StubServer.ApiError(20017, "该学生已在本班级");
                JsonObject other = otherClass(c, uid);
                if (other != null) throw new StubServer.ApiError(16601, "该学生已在" + s(other, "name") + "，请先从原班级移除");
                uids.add(uid);
            } else {
                if (!Data.has(c, "uids", uid)) throw new StubServer.ApiError(20018, "该学生不在本班级");
                // k-- rechecks the shifted index after each removal, so every copy of the uid is
                // removed.
                for (int k = 0; k < uids.size(); k++) if (uids.get(k).getAsLong() == uid) uids.remove(k--);
            }
            return "";
        });
        route("POST", "/managerapi/v10/runnings/records", r -> {
            JsonObject sem = data.semester(r.i("sid"), 0);
            List<JsonObject> runs = Data.sortDesc(data.where("runs", "uid", r.l("uid", 0), "sid", i(sem, "sid")), "startTime");
            Set<String> days = new HashSet<>();
            int dis = 0, count = 0;
            for (JsonObject run : runs) {
                days.add(Data.day(l(run, "startTime"), "yyyyMMdd"));
                if (Data.valid(run)) {
                    dis += i(run, "totalDis");
                    count++;
                }
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject run : Data.page(runs, r.i("pageNum", 1), r.i("pageSize", 20))) {
                list.add(Data.copy(run, "startTime", "totalTime", "totalDis", "complete", "status", "appealStatus"));
            }
            int gm = i(sem, "goalMethod");
            return obj("totalDays", days.size(), "totalDis", dis, "list", list, "totalCount", count, "goalMethod", gm == 2 || gm == 5 ? 1 : 0);
        });
        route("POST", "/managerapi/v6/attendance/tab", r -> {
            JsonObject sem = data.semester(r.i("sid"), 0);
            int total = 0, finished = 0;
            for (JsonObject a : data.where("attendance", "uid", r.l("uid", 0), "sid", i(sem, "sid"))) {
                total++;
                if (i(a, "status") == 1) finished++;
            }
            JsonObject target = obj("semesterName", s(sem, "name"), "startTime", Data.day(l(sem, "startTime"), "yyyy.MM.dd"),
                    "endTime", Data.day(l(sem, "endTime"), "yyyy.MM.dd"), "targetTotalAmount", i(sem, "attendanceAmount"), "minDuration", i(sem, "minDuration"));
            return obj("attendanceRecordListTarget", target, "totalTab", total, "finishedTab", finished, "invalidTab", total - finished);
        });
        route("POST", "/managerapi/v8/attendance/list", r -> {
            JsonObject sem = data.semester(r.i("sid"), 0);
            int status = r.i("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : Data.sortDesc(data.where("attendance", "uid", r.l("uid", 0), "sid", i(sem, "sid")), "signinTime")) {
                if (status == 0 || (status == 1) == (i(a, "status") == 1)) {
                    out.add(Data.copy(a, "recordId", "name", "signinTime", "validTime", "status", "fragments"));
                }
            }
            return Data.page(out, r.i("pageNum", 1), r.i("pageSize", 20));
        });
        route("POST", "/managerapi/v8/attendance/update", r -> {
            data.get("attendance", "考勤记录不存在", "recordId", r.i("recordId")).addProperty("status", 1);
            return "";
        });
    }

    static int root(StubServer.Req r) {
        int root = i(r.user, "lastLoginRootUnid");
        if (root == 0) throw new StubServer.ApiError(20019, "请先选择学校");
        return root;
    }

    static JsonObject otherClass(JsonObject c, long uid) {
        for (JsonObject o : data.classesOf(uid, i(c, "sid"), i(c, "kind"))) if (i(o, "cid") != i(c, "cid")) return o;
        return null;
    }

    static JsonObject studentRow(JsonObject st, JsonObject sem, JsonObject cls, int status) {
        int[] p = progress(st, sem);
        return obj("campusId", s(st, "campusId"), "iconUrl", s(st, "iconUrl"), "sex", i(st, "sex"), "studentName", s(st, "name"),
                "teacherName", data.teacherName(i(cls, "mid")), "uid", l(st, "uid"), "status", status, "viewType", 1,
                "currentIndoorCount", p[2], "currentRunCount", p[0], "totalIndoorCount", p[3], "totalRunCount", p[1]);
    }

    static int[] progress(JsonObject st, JsonObject sem) {
        int gm = i(sem, "goalMethod"), dis = 0, count = 0, indoor = 0;
        for (JsonObject run : data.where("runs", "uid", l(st, "uid"), "sid", i(sem, "sid"))) {
            if (Data.valid(run)) {
                dis += i(run, "totalDis");
                count++;
            }
        }
        for (JsonObject in : data.where("indoor", "uid", l(st, "uid"), "sid", i(sem, "sid"))) if (in.get("complete").getAsBoolean()) indoor++;
        boolean byDis = gm == 1 || gm == 4, byCount = gm == 2 || gm == 5, hasIndoor = gm >= 3;
        return new int[]{byDis ? dis : byCount ? count : 0, byDis ? i(sem, "goalDis") : byCount ? i(sem, "goalCount") : -1,
                indoor, hasIndoor ? i(sem, "indoorGoal") : -1};
    }

    static Object runStatistic(StubServer.Req r) {
        JsonObject sem = data.currentSemester(root(r));
        int regist = 0, running = 0, indoor = 0, done = 0, indoorDone = 0;
        for (JsonObject st : data.where("students", "rootUnid", root(r))) {
            regist++;
            if (!data.where("runs", "uid", l(st, "uid"), "sid", i(sem, "sid")).isEmpty()) running++;
            if (!data.where("indoor", "uid", l(st, "uid"), "sid", i(sem, "sid")).isEmpty()) indoor++;
            int[] p = progress(st, sem);
            // A -1 goal never counts as done.
            if (p[1] >= 0 && p[0] >= p[1]) done++;
            if (p[3] >= 0 && p[2] >= p[3]) indoorDone++;
        }
        return obj("goalMethod", i(sem, "goalMethod"), "completeRate", rate(done, regist), "indoorCompleteRate", rate(indoorDone, regist),
                "registNum", regist, "runPeopleNum", running, "indoorPeopleNum", indoor);
    }

    /**
     * Gives a percentage to one decimal: 2 of 3 gives round(666.67) = 667, then 66.7; with no
     * students the result is 0.
     */
    static float rate(int part, int all) {
        return all == 0 ? 0f : Math.round(part * 1000f / all) / 10f;
    }

    /**
     * With type 1, single students are ranked, keeping only those with valid distance above zero
     * and, optionally, one gender. Other types group the students of kind-1 classes by class name
     * (type 2) or by grade, and length is the mean distance per student. A date keeps only runs
     * whose yyyy-MM-dd day starts with it, so a year-month prefix keeps a whole month.
     */
    static Object rank(StubServer.Req r) {
        JsonObject sem = data.currentSemester(root(r));
        int sid = i(sem, "sid"), type = r.i("type", 1);
        String date = r.s("date");
        Map<Long, double[]> per = new LinkedHashMap<>();
        for (JsonObject st : data.where("students", "rootUnid", root(r))) {
            double[] v = new double[2];
            for (JsonObject run : data.where("runs", "uid", l(st, "uid"), "sid", sid)) {
                if (Data.valid(run) && (date == null || date.isEmpty() || Data.day(l(run, "startTime"), "yyyy-MM-dd").startsWith(date))) {
                    v[0] += i(run, "totalDis");
                    v[1]++;
                }
            }
            per.put(l(st, "uid"), v);
        }
        List<JsonObject> out = new ArrayList<>();
        if (type == 1) {
            for (JsonObject st : data.where("students", "rootUnid", root(r))) {
                double[] v = per.get(l(st, "uid"));
                if (v[0] <= 0 || (r.s("gender") != null && r.i("gender") != i(st, "sex"))) continue;
                List<JsonObject> cls = data.classesOf(l(st, "uid"), sid, 1);
                out.add(obj("name", s(st, "name"), "length", v[0], "num", (int) v[1], "logo", s(st, "iconUrl"),
                        "sign", cls.isEmpty() ? "" : s(cls.get(0), "name"), "gender", i(st, "sex"), "sid", sid, "viewType", 4));
            }
        } else {
            Map<String, double[]> groups = new LinkedHashMap<>();
            for (JsonObject c : data.where("classes", "sid", sid, "kind", 1)) {
                double[] g = groups.computeIfAbsent(type == 2 ? s(c, "name") : s(c, "grade"), k -> new double[2]);
                for (JsonObject st : data.students(c)) {
                    g[0] += per.get(l(st, "uid"))[0];
                    g[1]++;
                }
            }
            for (Map.Entry<String, double[]> e : groups.entrySet()) {
                double[] g = e.getValue();
                out.add(obj("name", e.getKey(), "length", g[1] == 0 ? 0 : Math.round(g[0] / g[1]), "num", (int) g[1], "logo", "",
                        "sign", "", "gender", 0, "sid", sid, "viewType", type == 2 ? 6 : 5));
            }
        }
        String key = r.i("sortType", 1) == 2 ? "num" : "length";
        out.sort((a, b) -> Double.compare(b.get(key).getAsDouble(), a.get(key).getAsDouble()));
        for (int k = 0; k < out.size(); k++) out.get(k).addProperty("order", k + 1);
        return out;
    }
}
