// Stand-in for the app's REST backend (not the real server): tool answers (healthy run, indoor exercise, AI sport, roll call, PE class).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static stubserver.Data.i;
import static stubserver.Data.l;
import static stubserver.Data.obj;
import static stubserver.Data.s;
import static stubserver.HomeMine.root;
import static stubserver.StubServer.data;
import static stubserver.StubServer.route;

class Tools {
    static final double NONE = -9999.0;
    static final String[] MARKS = {"attendanceNum", "absenteeismNum", "lateNum", "earlyNum", "vacateNum", "sickLeaveNum"};

    static void register() {
        route("POST", "/managerapi/v10/healthrun/homeinfo", r -> main(r, "run"));
        route("POST", "/managerapi/v1/aisport/homeinfo", r -> main(r, "ai"));
        route("POST", "/managerapi/v13/healthrun/homeinfo", r -> main(r, "indoor"));
        route("POST", "/managerapi/v8/healthrun/oneclassinfo", r -> {
            String day = r.s("runTime");
            List<JsonObject> rows = new ArrayList<>();
            Set<Long> done = new HashSet<>();
            int abnormal = 0, cheat = 0, dis = 0;
            JsonObject c = cls(r);
            for (JsonObject st : data.students(c)) {
                for (JsonObject run : data.where("runs", "uid", l(st, "uid"), "sid", i(c, "sid"))) {
                    if (!Data.day(l(run, "startTime"), "yyyy-MM-dd").equals(day)) continue;
                    rows.add(runRow(run, st, l(run, "startTime")));
                    abnormal += i(run, "status") == 1 ? 1 : 0;
                    cheat += i(run, "status") == 2 ? 1 : 0;
                    dis += i(run, "totalDis");
                    if (Data.valid(run)) done.add(l(st, "uid"));
                }
            }
            Data.sortDesc(rows, "appealTime");
            return obj("abnormalNum", abnormal, "avgDistance", rows.isEmpty() ? 0.0 : km(dis / rows.size()), "cheatNum", cheat,
                    "completeNum", done.size(), "runList", rows);
        });
        route("POST", "/managerapi/v10/healthrun/getcampuszones", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject z : data.where("zones", "rootUnid", root(r))) {
                JsonObject o = Data.copy(z, "campusName", "femaleDistanceLimit", "femaleGradeLimit", "femaleSemesterGoal", "maleDistanceLimit",
                        "maleGradeLimit", "maleSemesterGoal", "speedBottom", "speedTop", "validTime", "femaleSemesterGoalCount",
                        "maleSemesterGoalCount", "stepBottom", "stepTop", "femaleSingleRunMinTime", "femaleWeeklyCount",
                        "maleSingleRunMinTime", "maleWeeklyCount");
                o.addProperty("isExpand", false);
                out.add(o);
            }
            return out;
        });
        route("POST", "/managerapi/v13/campusZoneGoalList", r -> {
            List<JsonObject> out = new ArrayList<>();
            int goal = i(data.currentSemester(root(r)), "indoorGoal");
            for (JsonObject z : data.where("zones", "rootUnid", root(r))) {
                JsonArray goals = new JsonArray();
                goals.add(obj("goalKey", "学期目标", "goalValue", goal + "次"));
                goals.add(obj("goalKey", "单次最短时长", "goalValue", i(z, "indoorMinMinutes") + "分钟"));
                goals.add(obj("goalKey", "每周次数上限", "goalValue", i(z, "indoorWeeklyCount") + "次"));
                out.add(obj("campusName", s(z, "campusName"), "goalList", goals, "isExpand", false));
            }
            return out;
        });
        route("POST", "/managerapi/v8/healthrun/appeallist", r -> {
            Set<Long> uids = new HashSet<>();
            for (JsonElement cid : r.body.getAsJsonArray("cids")) {
                JsonObject c = data.find("classes", "cid", cid.getAsInt());
                if (c != null) for (JsonElement u : c.getAsJsonArray("uids")) uids.add(u.getAsLong());
            }
            int sid = i(data.currentSemester(root(r)), "sid");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject run : data.where("runs", "sid", sid, "appealStatus", 2)) {
                if (uids.contains(l(run, "uid"))) rows.add(runRow(run, data.find("students", "uid", l(run, "uid")), l(run, "startTime") + l(run, "totalTime") * 1000));
            }
            return Data.page(Data.sortDesc(rows, "appealTime"), r.i("pageNum", 1), r.i("pageSize", 10));
        });
        route("POST", "/managerapi/v8/healthrun/appealaudit", r -> {
            JsonObject run = data.get("runs", "跑步记录不存在", "rrid", r.i("rrid"));
            if (i(run, "appealStatus") != 2) throw new StubServer.ApiError(20020, "该申诉已处理");
            if (r.i("type") == 1) {
                run.addProperty("appealStatus", 3);
                run.addProperty("status", 0);
                run.addProperty("complete", true);
            } else {
                run.addProperty("appealStatus", 4);
                run.addProperty("checkContent", r.s("checkContent") == null ? "" : r.s("checkContent"));
                run.addProperty("checkCause", r.i("appealStatus"));
            }
            return "";
        });
        route("POST", "/managerapi/v10/healthrun/runmapdetail", Tools::runDetail);

        route("POST", "/managerapi/v1/aisport/goal_list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sem : data.where("semesters", "rootUnid", root(r))) {
                if (r.i("sid", -1) > 0 && i(sem, "sid") != r.i("sid")) continue;
                for (JsonObject g : data.where("aiGoals", "sid", i(sem, "sid"))) out.add(goal(g));
            }
            return out;
        });
        route("POST", "/managerapi/v1/aisport/goal_detail", r -> goal(data.get("aiGoals", "目标不存在", "goalId", r.i("goalId"))));
        route("POST", "/managerapi/v1/aisport/get_record_list", r -> {
            JsonObject c = cls(r);
            String day = Data.day(r.l("sportTime", System.currentTimeMillis()), "yyyy-MM-dd");
            List<JsonObject> recs = new ArrayList<>();
            Set<Long> users = new HashSet<>();
            double kcal = 0;
            for (JsonObject st : data.students(c)) {
                for (JsonObject a : data.where("aiRecords", "uid", l(st, "uid"), "sid", i(c, "sid"))) {
                    if (!Data.day(l(a, "createdTime"), "yyyy-MM-dd").equals(day)) continue;
                    recs.add(aiRecord(a, st));
                    users.add(l(st, "uid"));
                    kcal += a.get("calorie").getAsDouble();
                }
            }
            Data.sortDesc(recs, "createdTime");
            return obj("userCount", users.size(), "totalCount", recs.size(), "calories", (int) Math.round(kcal),
                    "list", Data.page(recs, r.i("pageNum", 1), r.i("pageSize", 10)));
        });
        route("POST", "/managerapi/v1/aisport/get_record_detail", r -> {
            JsonObject a = data.get("aiRecords", "记录不存在", "recordId", r.i("recordId"));
            JsonObject st = data.find("students", "uid", l(a, "uid"));
            List<JsonObject> home = data.classesOf(l(st, "uid"), i(a, "sid"), 1);
            JsonObject c = home.isEmpty() ? null : home.get(0);
            JsonObject info = obj("studentName", s(st, "name"), "campusId", s(st, "campusId"), "campusName", s(st, "zone"),
                    "department", c == null ? "" : s(c, "grade"), "teacher", c == null ? "" : data.teacherName(i(c, "mid")),
                    "className", c == null ? "" : s(c, "name"));
            return obj("stuInfoBean", info, "recordBean", aiRecord(a, st), "deviceBean", a.get("device"));
        });
        route("POST", "/managerapi/v1/aisport/get_score_list", r -> {
            JsonObject g = data.get("aiGoals", "目标不存在", "goalId", r.i("goalId"));
            JsonObject c = data.get("classes", "班级不存在", "cid", r.i("cid"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : Data.page(data.students(c), r.i("pageNum", 1), r.i("pageSize", 10))) {
                Set<String> days = new HashSet<>();
                int count = 0;
                for (JsonObject a : data.where("aiRecords", "uid", l(st, "uid"), "goalId", i(g, "goalId"), "status", 0)) {
                    count++;
                    days.add(Data.day(l(a, "createdTime"), "yyyyMMdd"));
                }
                out.add(obj("campusId", s(st, "campusId"), "iconUrl", s(st, "iconUrl"), "sex", i(st, "sex"), "studentName", s(st, "name"),
                        "goal", i(g, i(st, "sex") == 1 ? "maleGoal" : "femaleGoal"), "valid", i(g, "countOnly") == 1 ? count : days.size(), "uid", l(st, "uid")));
            }
            return obj("countOnly", i(g, "countOnly"), "scoreList", out);
        });
        route("POST", "/managerapi/v1/aisport/update_score_status", r -> {
            JsonObject a = data.get("aiRecords", "记录不存在", "recordId", r.i("recordId"));
            a.addProperty("status", r.i("status"));
            a.addProperty("reason", r.s("reason") == null ? "" : r.s("reason"));
            return "";
        });

        route("POST", "/managerapi/v13/healthRun/class/list", r -> ieClasses(r, 1));
        route("POST", "/managerapi/v13/healthRun/course/list", r -> ieClasses(r, 2));
        route("POST", "/managerapi/v13/classIndoorTimeInfo", r -> {
            int total = 0, count = 0;
            Set<Long> punched = new HashSet<>();
            for (JsonObject in : indoorOfDay(r)) {
                total += i(in, "totalTime");
                count++;
                if (!s(in, "imageUrl").isEmpty()) punched.add(l(in, "uid"));
            }
            return obj("avgExerciseTime", count == 0 ? 0 : total / count, "punchCount", punched.size());
        });
        route("POST", "/managerapi/v13/indoorRecord/list", r -> {
            List<JsonObject> recs = r.s("runTime") != null ? indoorOfDay(r) : data.where("indoor", "uid", r.l("uid", 0), "sid", r.i("sid"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject in : Data.page(Data.sortDesc(recs, "startTime"), r.i("pageNum", 1), r.i("pageSize", 20))) {
                JsonObject st = data.find("students", "uid", l(in, "uid"));
                out.add(obj("indoorId", l(in, "indoorId"), "iconUrl", s(st, "iconUrl"), "sex", i(st, "sex"), "name", s(st, "name"),
                        "campusId", s(st, "campusId"), "startTime", l(in, "startTime"), "complete", in.get("complete"), "state", i(in, "state")));
            }
            return out;
        });
        route("POST", "/managerapi/v13/indoorRecord/detail", r -> {
            JsonObject in = data.get("indoor", "记录不存在", "indoorId", r.l("indoorId", 0));
            JsonObject st = data.find("students", "uid", l(in, "uid"));
            JsonObject o = Data.copy(in, "steps", "totalTime", "startTime", "complete", "state", "imageUrl", "address", "punchedTime");
            o.add("iconUrl", st.get("iconUrl"));
            o.add("sex", st.get("sex"));
            o.add("campusId", st.get("campusId"));
            o.add("name", st.get("name"));
            return o;
        });

        route("POST", "/managerapi/v12/rollcall/homeinfo", r -> {
            JsonObject main = obj("count", 0);
            for (String k : MARKS) main.addProperty("total" + Character.toUpperCase(k.charAt(0)) + k.substring(1), 0);
            for (int kind = 1; kind <= 2; kind++) {
                List<JsonObject> list = new ArrayList<>();
                int people = 0;
                for (JsonObject c : myClasses(r, r.i("mid", r.mid()), kind)) {
                    people += c.getAsJsonArray("uids").size();
                    JsonObject row = obj("courseName", s(c, "name"), "courseCount", c.getAsJsonArray("uids").size(), "cid", i(c, "cid"), "crcid", 0);
                    for (String k : MARKS) row.addProperty(k, 0);
                    for (JsonObject rc : data.where("rollcalls", "closed", true)) {
                        JsonObject course = data.find("classes", "cid", i(rc, "cid"));
                        if (kind == 2 ? i(course, "cid") != i(c, "cid") : i(course, "sid") != i(c, "sid")) continue;
                        int[] n = counts(rc, c);
                        for (int k = 0; k < MARKS.length; k++) {
                            row.addProperty(MARKS[k], i(row, MARKS[k]) + n[k]);
                            String t = "total" + Character.toUpperCase(MARKS[k].charAt(0)) + MARKS[k].substring(1);
                            if (kind == 2) main.addProperty(t, i(main, t) + n[k]);
                        }
                        if (kind == 1) continue;
                        row.addProperty("crcid", Math.max(i(row, "crcid"), i(rc, "crcid")));
                        main.addProperty("count", i(main, "count") + 1);
                    }
                    list.add(row);
                }
                main.addProperty(kind == 1 ? "totalClassNum" : "totalCourseNum", people);
                main.add(kind == 1 ? "classList" : "courseList", StubServer.gson.toJsonTree(list));
            }
            return main;
        });
        route("POST", "/managerapi/v8/rollcall/stulist", r -> {
            JsonObject c = data.get("classes", "班级不存在", "cid", r.i("classId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : data.students(c)) {
                String current = "";
                for (JsonObject rc : data.where("rollcalls", "closed", false)) {
                    JsonObject course = data.find("classes", "cid", i(rc, "cid"));
                    if (Data.has(course, "uids", l(st, "uid"))) current = s(course, "name");
                }
                out.add(obj("icon", s(st, "iconUrl"), "sex", i(st, "sex"), "name", s(st, "name"), "campusId", s(st, "campusId"),
                        "currentCourse", current, "uid", l(st, "uid")));
            }
            return out;
        });
        route("POST", "/managerapi/v12/rollcall/classnumlist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rc : Data.sortDesc(data.where("rollcalls", "cid", r.i("cid"), "closed", true), "time")) {
                JsonObject o = obj("time", l(rc, "time"), "type", i(rc, "type"), "crcid", i(rc, "crcid"));
                int[] n = counts(rc);
                for (int k = 0; k < MARKS.length; k++) o.addProperty(MARKS[k], n[k]);
                out.add(o);
            }
            return out;
        });
        route("POST", "/managerapi/v8/rollcall/hasunclosed", r -> {
            JsonObject open = data.find("rollcalls", "cid", r.i("cid"), "closed", false);
            return open == null ? 0 : i(open, "crcid");
        });
        route("POST", "/managerapi/v8/rollcall/start", r -> {
            JsonObject c = data.get("classes", "课程不存在", "cid", r.i("cid"));
            JsonObject open = data.find("rollcalls", "cid", i(c, "cid"), "closed", false);
            if (open != null) return i(open, "crcid");
            int crcid = data.nextId("rollcalls", "crcid");
            data.arr("rollcalls").add(obj("crcid", crcid, "cid", i(c, "cid"), "mid", r.i("mid", r.mid()), "time", System.currentTimeMillis(),
                    "type", 2, "closed", false, "signed", new JsonArray(), "marks", new JsonObject()));
            return crcid;
        });
        route("POST", "/managerapi/v8/rollcall/nowstulist", r -> {
            List<JsonObject> out = new ArrayList<>();
            JsonObject rc = data.get("rollcalls", "点名不存在", "crcid", r.i("crcid"));
            for (JsonElement u : data.find("classes", "cid", i(rc, "cid")).getAsJsonArray("uids")) {
                if (!rc.get("closed").getAsBoolean() && !Data.has(rc, "signed", u.getAsLong())) {
                    rc.getAsJsonArray("signed").add(u);
                    break;
                }
            }
            for (JsonElement u : rc.getAsJsonArray("signed")) {
                JsonObject st = data.find("students", "uid", u.getAsLong());
                out.add(obj("campusId", s(st, "campusId"), "icon", s(st, "iconUrl"), "name", s(st, "name"), "sex", i(st, "sex")));
            }
            return out;
        });
        route("POST", "/managerapi/v8/rollcall/end", r -> {
            JsonObject rc = data.get("rollcalls", "点名不存在", "crcid", r.i("crcid"));
            JsonObject marks = new JsonObject();
            for (JsonElement u : data.find("classes", "cid", i(rc, "cid")).getAsJsonArray("uids")) {
                marks.addProperty(u.getAsString(), Data.has(rc, "signed", u.getAsLong()) ? 1 : 2);
            }
            rc.add("marks", marks);
            rc.addProperty("closed", true);
            return "";
        });
        route("POST", "/managerapi/v12/rollcall/studentlist", r -> {
            JsonObject c = data.get("classes", "课程不存在", "cid", r.i("cid"));
            JsonObject rc = r.i("crcid") > 0 ? data.get("rollcalls", "点名不存在", "crcid", r.i("crcid")) : null;
            if (rc != null && !rc.get("closed").getAsBoolean()) throw new StubServer.ApiError(20008, "智能点名进行中，请结束后再查看");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : data.students(c)) {
                JsonElement m = rc == null ? null : rc.getAsJsonObject("marks").get(String.valueOf(l(st, "uid")));
                out.add(obj("uid", l(st, "uid"), "campusId", s(st, "campusId"), "name", s(st, "name"), "status", m == null ? 0 : m.getAsInt()));
            }
            return out;
        });
        route("POST", "/managerapi/v5/rollcall/saverecord", r -> {
            JsonObject c = data.get("classes", "课程不存在", "cid", r.i("cid"));
            JsonObject rc = r.i("crcid") > 0 ? data.get("rollcalls", "点名不存在", "crcid", r.i("crcid")) : null;
            if (rc == null) {
                rc = obj("crcid", data.nextId("rollcalls", "crcid"), "cid", i(c, "cid"), "mid", r.mid(), "time", System.currentTimeMillis(),
                        "type", 1, "closed", true, "signed", new JsonArray(), "marks", new JsonObject());
                data.arr("rollcalls").add(rc);
            }
            for (JsonElement e : r.body.getAsJsonArray("data")) {
                JsonObject m = e.getAsJsonObject();
                rc.getAsJsonObject("marks").addProperty(m.get("uid").getAsString(), m.get("status").getAsInt());
            }
            return "";
        });
        route("POST", "/managerapi/v5/rollcall/classlist", r -> {
            List<JsonObject> out = new ArrayList<>();
            String today = Data.day(System.currentTimeMillis(), "yyyy-MM-dd");
            for (JsonObject c : myClasses(r, r.mid(), 2)) {
                JsonObject last = null;
                for (JsonObject rc : data.where("rollcalls", "cid", i(c, "cid"), "closed", true)) {
                    if (Data.day(l(rc, "time"), "yyyy-MM-dd").equals(today)) last = rc;
                }
                int[] n = last == null ? null : counts(last);
                out.add(obj("className", s(c, "name"), "studentNum", c.getAsJsonArray("uids").size(),
                        "attendanceNum", n == null ? -1 : n[0], "absenceNum", n == null ? -1 : n[1], "leaveNum", n == null ? -1 : n[4] + n[5],
                        "cid", i(c, "cid"), "crcid", last == null ? 0 : i(last, "crcid")));
            }
            return out;
        });
        route("POST", "/managerapi/v5/rollcall/semsclasslist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : myClasses(r, r.mid(), 2)) {
                int sessions = 0, all = 0;
                int[] sum = new int[6];
                for (JsonObject rc : data.where("rollcalls", "cid", i(c, "cid"), "closed", true)) {
                    sessions++;
                    int[] n = counts(rc);
                    for (int k = 0; k < 6; k++) {
                        sum[k] += n[k];
                        all += n[k];
                    }
                }
                out.add(obj("className", s(c, "name"), "rollCallNum", sessions, "attendancePer", pct(sum[0], all),
                        "leavePer", pct(sum[4] + sum[5], all), "absencePer", pct(sum[1], all), "cid", i(c, "cid"),
                        "studentNum", c.getAsJsonArray("uids").size()));
            }
            return out;
        });

        route("GET", "/managerapi/v15/peclass/getClassList", r -> {
            JsonObject sem = data.currentSemester(root(r));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : myClasses(r, r.mid(), 2)) {
                list.add(obj("className", s(c, "name"), "classNum", i(c, "classNum"), "userCount", c.getAsJsonArray("uids").size(),
                        "projectCount", data.arr("peProjects").size(), "cid", i(c, "cid")));
            }
            return obj("semester", Data.copy(sem, "name", "startTime", "endTime"), "classList", list);
        });
        route("GET", "/managerapi/v15/peclass/getProgramDetail", r -> {
            JsonObject plan = data.find("pePlans", "cid", r.i("cid"), "classIndex", r.i("classIndex"));
            return plan == null ? obj("programText", "", "attachments", new JsonArray()) : Data.copy(plan, "programText", "attachments");
        });
        route("GET", "/managerapi/v15/peclass/getProjects", r -> {
            JsonObject c = data.get("classes", "课程不存在", "cid", r.i("cid"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : projects(r.i("gender"))) {
                int finished = 0;
                for (JsonObject st : data.students(c)) if (i(st, "sex") == r.i("gender") && score(c, st, p) != null) finished++;
                JsonObject o = Data.copy(p, "projectId", "projectName", "weight", "decimalCount", "unit", "scoreType");
                o.addProperty("finishNum", finished);
                out.add(o);
            }
            return out;
        });
        route("GET", "/managerapi/v15/peclass/getUserScore", r -> {
            JsonObject c = data.get("classes", "课程不存在", "cid", r.i("cid"));
            JsonObject st = data.get("students", "学生不存在", "uid", r.l("uid", 0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : projects(r.i("gender"))) {
                JsonObject sc = score(c, st, p);
                JsonObject o = Data.copy(p, "projectId", "projectName", "unit", "scoreType", "decimalCount");
                o.addProperty("value", sc == null ? NONE : sc.get("value").getAsDouble());
                o.addProperty("score", sc == null ? NONE : points(p, sc.get("value").getAsDouble()));
                o.addProperty("hasInputFirst", false);
                o.addProperty("hasInputSecond", false);
                out.add(o);
            }
            return obj("projectScores", out);
        });
        route("POST", "/managerapi/v15/peclass/insertUserClassScore", r -> {
            JsonObject c = data.get("classes", "课程不存在", "cid", r.i("cid"));
            for (JsonElement e : r.body.getAsJsonArray("list")) {
                JsonObject m = e.getAsJsonObject();
                setScore(c, r.l("uid", 0), data.get("peProjects", "项目不存在", "projectId", m.get("projectId").getAsInt()), m.get("value"));
            }
            return "";
        });
        route("GET", "/managerapi/v15/peclass/getScoreByProject", r -> {
            JsonObject c = data.get("classes", "课程不存在", "cid", r.i("cid"));
            JsonObject p = data.get("peProjects", "项目不存在", "projectId", r.i("projectId"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : data.students(c)) {
                if (i(st, "sex") != r.i("gender")) continue;
                JsonObject sc = score(c, st, p);
                if ((sc != null) != (r.i("finish") == 1)) continue;
                double v = sc == null ? NONE : sc.get("value").getAsDouble();
                out.add(obj("uid", l(st, "uid"), "name", s(st, "name"), "stuId", s(st, "campusId"), "gender", i(st, "sex"), "icon", s(st, "iconUrl"),
                        "value", v, "level", sc == null ? "" : level(points(p, v)), "score", sc == null ? 0.0 : points(p, v)));
            }
            return obj("data", Data.page(out, r.i("pageNum", 1), r.i("pageSize", 100)));
        });
        route("POST", "/managerapi/v15/peclass/insertUsersScoreByProject", r -> {
            JsonObject c = data.get("classes", "课程不存在", "cid", r.i("cid"));
            JsonObject p = data.get("peProjects", "项目不存在", "projectId", r.i("projectId"));
            for (JsonElement e : r.body.getAsJsonArray("list")) {
                JsonObject m = e.getAsJsonObject();
                setScore(c, m.get("uid").getAsLong(), p, m.get("value"));
            }
            return "";
        });
        route("GET", "/managerapi/v15/peclass/getClassUserList", r -> {
            JsonObject c = data.get("classes", "课程不存在", "cid", r.i("cid"));
            String key = r.s("keyword") == null ? "" : r.s("keyword").trim();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : data.students(c)) {
                if (!key.isEmpty() && !s(st, "name").contains(key) && !s(st, "campusId").contains(key)) continue;
                double total = 0;
                for (JsonObject p : projects(i(st, "sex"))) {
                    JsonObject sc = score(c, st, p);
                    if (sc == null) {
                        total = NONE;
                        break;
                    }
                    total += points(p, sc.get("value").getAsDouble()) * i(p, "weight") / 100.0;
                }
                total = total == NONE ? NONE : Math.round(total * 10) / 10.0;
                out.add(obj("uid", l(st, "uid"), "cid", i(c, "cid"), "name", s(st, "name"), "gender", i(st, "sex"), "icon", s(st, "iconUrl"),
                        "stuId", s(st, "campusId"), "level", total == NONE ? "" : level(total), "score", total, "locked", 0));
            }
            return obj("data", Data.page(out, r.i("pageNum", 1), r.i("pageSize", 20)));
        });
    }

    static JsonObject cls(StubServer.Req r) {
        int id = r.i("classId", -1) > 0 ? r.i("classId") : r.i("cid");
        return data.get("classes", "班级不存在", "cid", id);
    }

    static List<JsonObject> myClasses(StubServer.Req r, int mid, int kind) {
        return data.where("classes", "sid", i(data.currentSemester(root(r)), "sid"), "mid", mid, "kind", kind);
    }

    static double[] bd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000 / 180);
        double t = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000 / 180);
        return new double[]{z * Math.sin(t) + 0.006, z * Math.cos(t) + 0.0065};
    }

    static double km(double meters) {
        return Math.round(meters / 10) / 100.0;
    }

    static JsonObject runRow(JsonObject run, JsonObject st, long time) {
        return obj("appealTime", time, "campusId", s(st, "campusId"), "distance", km(i(run, "totalDis")), "icon", s(st, "iconUrl"),
                "name", s(st, "name"), "rrid", i(run, "rrid"), "sex", i(st, "sex"), "uid", l(st, "uid"), "status", i(run, "status"),
                "complete", run.get("complete").getAsBoolean());
    }

    static Object main(StubServer.Req r, String what) {
        JsonObject sem = data.currentSemester(root(r));
        int mid = r.i("mid", r.mid()), gm = i(sem, "goalMethod"), appeals = 0;
        JsonObject out = obj("sid", i(sem, "sid"), "semesterStartTime", l(sem, "startTime"), "semesterEndTime", l(sem, "endTime"),
                "semesterName", s(sem, "name"), "goalMethod", what.equals("run") && (gm == 2 || gm == 5) ? 1 : 0);
        for (int kind = 1; kind <= 2; kind++) {
            List<JsonObject> list = new ArrayList<>();
            int people = 0;
            for (JsonObject c : data.where("classes", "sid", i(sem, "sid"), "mid", mid, "kind", kind)) {
                JsonObject row = stats(c, sem, what);
                people += i(row, "classNum");
                list.add(row);
                if (kind == 2) {
                    for (JsonObject run : data.where("runs", "sid", i(sem, "sid"), "appealStatus", 2)) if (Data.has(c, "uids", l(run, "uid"))) appeals++;
                }
            }
            out.add(kind == 1 ? "classList" : "courseList", StubServer.gson.toJsonTree(list));
            out.addProperty(kind == 1 ? "totalClassNum" : "totalCourseNum", people);
        }
        out.addProperty("appealManageCount", what.equals("run") ? appeals : 0);
        return out;
    }

    static JsonObject stats(JsonObject c, JsonObject sem, String what) {
        int complete = 0, count = 0, result = 0;
        double dis = 0;
        for (JsonObject st : data.students(c)) {
            int[] p = HomeMine.progress(st, sem);
            if (what.equals("indoor") ? p[3] >= 0 && p[2] >= p[3] : p[1] >= 0 && p[0] >= p[1]) complete++;
            if (what.equals("run")) {
                for (JsonObject run : data.where("runs", "uid", l(st, "uid"), "sid", i(sem, "sid"))) {
                    if (Data.valid(run)) {
                        dis += i(run, "totalDis");
                        count++;
                    }
                }
            } else if (what.equals("ai")) {
                count += data.where("aiRecords", "uid", l(st, "uid"), "sid", i(sem, "sid")).size();
            } else {
                for (JsonObject in : data.where("indoor", "uid", l(st, "uid"), "sid", i(sem, "sid"))) {
                    count++;
                    result += i(in, "totalTime");
                }
            }
        }
        int n = c.getAsJsonArray("uids").size();
        return obj("classId", i(c, "cid"), "className", s(c, "name"), "classNum", n, "completeNum", what.equals("ai") ? 0 : complete,
                "unCompleteNum", what.equals("ai") ? 0 : n - complete, "totalDistance", km(dis), "totalCount", count, "totalResult", result);
    }

    static Object ieClasses(StubServer.Req r, int kind) {
        JsonObject sem = data.currentSemester(root(r));
        List<JsonObject> all = new ArrayList<>();
        int people = 0;
        for (JsonObject c : data.where("classes", "sid", i(sem, "sid"), "mid", r.i("mid", r.mid()), "kind", kind)) {
            all.add(stats(c, sem, "indoor"));
            people += c.getAsJsonArray("uids").size();
        }
        return obj("totalNum", people, "list", Data.page(all, r.i("pageNum", 1), r.i("pageSize", 10)));
    }

    static List<JsonObject> indoorOfDay(StubServer.Req r) {
        JsonObject c = cls(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : data.students(c)) {
            for (JsonObject in : data.where("indoor", "uid", l(st, "uid"), "sid", i(c, "sid"))) {
                if (Data.day(l(in, "startTime"), "yyyy-MM-dd").equals(r.s("runTime"))) out.add(in);
            }
        }
        return out;
    }

    static Object runDetail(StubServer.Req r) {
        JsonObject run = data.get("runs", "跑步记录不存在", "rrid", r.i("rrid"));
        JsonObject st = data.find("students", "uid", l(run, "uid"));
        JsonObject school = data.find("schools", "rootUnid", i(st, "rootUnid"));
        double lat = school.get("lat").getAsDouble(), lng = school.get("lng").getAsDouble(), radius = 0.0008;
        int dis = i(run, "totalDis"), time = i(run, "totalTime");
        // pace in minutes per kilometre
        double speed = dis == 0 ? 0 : Math.round(time * 100000.0 / 60 / dis) / 100.0;
        JsonArray track = new JsonArray();
        int n = Math.max(12, dis / 50);
        for (int k = 0; k <= n; k++) {
            double a = 2 * Math.PI * k * dis / 500.0 / n;
            track.add(obj("type", k == 0 ? 5 : k == n ? 6 : 0, "gLat", lat + radius * Math.cos(a), "gLng", lng + radius * 1.2 * Math.sin(a), "speed", speed));
        }
        JsonArray points = new JsonArray();
        for (int k = 0; k < 5; k++) {
            double a = 2 * Math.PI * k / 5;
            double[] bd = bd(lat + radius * Math.cos(a), lng + radius * 1.2 * Math.sin(a));
            points.add(obj("lat", bd[0], "lon", bd[1], "isFixed", k < 2 ? 1 : 2,
                    "position", k, "isPass", Data.valid(run) || k * 1000 < dis, "pointName", "打卡点" + (k + 1)));
        }
        JsonArray fence = new JsonArray();
        for (double[] d : new double[][]{{1, 1}, {1, -1}, {-1, -1}, {-1, 1}}) {
            double[] bd = bd(lat + 0.0015 * d[0], lng + 0.002 * d[1]);
            fence.add(obj("lat", bd[0], "lng", bd[1]));
        }
        JsonArray fences = new JsonArray();
        fences.add(obj("name", s(st, "zone"), "points", fence));
        double weight = st.get("weight").getAsDouble();
        String info = i(run, "status") == 1 ? "配速或步频超出范围" : i(run, "status") == 2 ? "存在作弊行为" : Data.valid(run) ? "本次跑步有效" : "未达到单次最低里程";
        return obj("startTime", l(run, "startTime"), "totalDis", (double) dis, "speed", speed, "speedTop", run.get("speedTop").getAsDouble(),
                "calorie", (int) Math.round(weight * dis / 1000 * 1.036), "sex", i(st, "sex"), "weight", weight, "totalTime", time,
                "status", i(run, "status"), "complete", run.get("complete").getAsBoolean(), "appealReason", s(run, "appealReason"),
                "checkStatus", i(run, "appealStatus") == 2 ? 1 : 0, "sportType", i(run, "sportType"), "name", s(st, "name"), "icon", s(st, "iconUrl"),
                "statusInfo", info, "geoFence", obj("updateTime", l(run, "startTime"), "geoFences", fences),
                "allLocJson", obj("useZip", false, "allLocJson", track.toString()).toString(),
                "fivePointJson", obj("useZip", false, "fivePointJson", points.toString()).toString());
    }

    static JsonObject goal(JsonObject g) {
        JsonObject o = Data.copy(g, "sid", "goalId", "goalName", "grades", "startTime", "endTime", "maleGoal", "femaleGoal", "unnames",
                "countOnly", "maleWeeklyUpper", "femaleWeeklyUpper");
        o.addProperty("aiProjectConfig", g.get("aiProjectConfig").toString());
        o.addProperty("viewType", 1);
        return o;
    }

    static JsonObject aiRecord(JsonObject a, JsonObject st) {
        JsonObject o = Data.copy(a, "recordId", "uid", "projectName", "actions", "score", "duration", "createdTime", "projectId", "levelStr",
                "calorie", "videoUrl", "videoCoverUrl", "status", "reason");
        o.add("campusId", st.get("campusId"));
        o.add("name", st.get("name"));
        o.add("gender", st.get("sex"));
        o.add("avatarUrl", st.get("iconUrl"));
        o.addProperty("scoreTrend", a.get("scoreTrend").toString());
        return o;
    }

    static int[] counts(JsonObject rc) {
        return counts(rc, null);
    }

    static int[] counts(JsonObject rc, JsonObject only) {
        int[] n = new int[6];
        for (String u : rc.getAsJsonObject("marks").keySet()) {
            if (only != null && !Data.has(only, "uids", Long.parseLong(u))) continue;
            int m = rc.getAsJsonObject("marks").get(u).getAsInt();
            if (m >= 1 && m <= 6) n[m - 1]++;
        }
        return n;
    }

    static String pct(int part, int all) {
        return all == 0 ? "0" : String.valueOf(Math.round(part * 100.0 / all));
    }

    static List<JsonObject> projects(int gender) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.arr("peProjects")) {
            int g = i(e.getAsJsonObject(), "gender");
            if (g == -1 || g == gender) out.add(e.getAsJsonObject());
        }
        return out;
    }

    static JsonObject score(JsonObject c, JsonObject st, JsonObject p) {
        return data.find("peScores", "cid", i(c, "cid"), "uid", l(st, "uid"), "projectId", i(p, "projectId"));
    }

    static double points(JsonObject p, double v) {
        double t = (v - p.get("pass").getAsDouble()) / (p.get("full").getAsDouble() - p.get("pass").getAsDouble());
        double pts = t >= 1 ? 100 : t >= 0 ? 60 + 40 * t : Math.max(0, 60 + 60 * t);
        return Math.round(pts * 10) / 10.0;
    }

    static String level(double points) {
        return points >= 90 ? "优秀" : points >= 80 ? "良好" : points >= 60 ? "及格" : "不及格";
    }

    static void setScore(JsonObject c, long uid, JsonObject p, JsonElement value) {
        if (!Data.has(c, "uids", uid)) throw new StubServer.ApiError(20021, "学生不在该课程中");
        int g = i(p, "gender");
        if (g != -1 && g != i(data.find("students", "uid", uid), "sex")) throw new StubServer.ApiError(20023, "该项目不适用于此学生");
        JsonObject old = data.find("peScores", "cid", i(c, "cid"), "uid", uid, "projectId", i(p, "projectId"));
        if (old != null) data.arr("peScores").remove(old);
        String text = value == null || value.isJsonNull() ? "" : value.getAsString().trim();
        if (text.isEmpty()) return;
        double v;
        try {
            if (s(p, "unit").equals("分秒")) {
                String[] ms = text.replace("\"", "").split("'", -1);
                v = Integer.parseInt(ms[0].isEmpty() ? "0" : ms[0]) * 60 + (ms.length > 1 && !ms[1].isEmpty() ? Integer.parseInt(ms[1]) : 0);
            } else {
                v = Double.parseDouble(text);
            }
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError(20022, "成绩格式错误");
        }
        data.arr("peScores").add(obj("cid", i(c, "cid"), "uid", uid, "projectId", i(p, "projectId"), "value", v));
    }
}
