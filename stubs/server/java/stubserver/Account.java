// Stand-in for the app's REST backend (not the real server): login, account, SMS code, school, update and tool-list answers, and the /stub/ files.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static stubserver.Data.obj;
import static stubserver.StubServer.data;
import static stubserver.StubServer.route;

/**
 * Registers the account routes on StubServer and answers them from the shared Data. Login checks
 * Basic credentials against the seeded accounts and stores a random token for later calls. SMS
 * codes are drawn at random, printed to standard output and kept in memory, and no message goes
 * out. Passwords arrive AES-encrypted and are stored decrypted. The /stub/ handler serves the
 * issued codes, the recorded page views and generated files.
 */
class Account {
    static final SecureRandom random = new SecureRandom();

    static void register() {
        route("POST", "/managerapi/v14/account/login", Account::login);
        route("POST", "/managerapi/v8/account/managerinfo", r -> userInfo(r.user, r.token));
        route("POST", "/managerapi/v1/account/logout", r -> {
            data.tokens.remove(r.token);
            return "";
        });
        route("POST", "/managerapi/v1/uncheck/getcheckcode", Account::checkCode);
        route("POST", "/managerapi/v1/uncheck/checkcode", r -> {
            String phone = r.s("phone");
            useCode(phone, r.s("code"));
            data.verifiedPhones.put(phone, phone);
            return "";
        });
        route("POST", "/managerapi/v1/uncheck/forgetpwd", r -> {
            String phone = r.s("phone");
            if (data.verifiedPhones.remove(phone) == null) throw new StubServer.ApiError(20003, "请先验证手机号");
            JsonObject a = data.get("accounts", "该手机号未注册", "phone", phone);
            a.addProperty("password", newPassword(r.s("pwd")));
            a.addProperty("needChangePwd", false);
            return "";
        });
        route("POST", "/managerapi/v1/account/resetpwd", r -> {
            r.user.addProperty("password", newPassword(r.s("pwd")));
            r.user.addProperty("needChangePwd", false);
            return "";
        });
        route("POST", "/managerapi/v1/account/checkpwd", r -> {
            if (!decrypt(r.s("oldPwd")).equals(Data.s(r.user, "password"))) throw new StubServer.ApiError(20004, "原密码错误");
            return "";
        });
        route("POST", "/managerapi/v1/manager/updatephone", r -> {
            String phone = r.s("phone");
            useCode(phone, r.s("verCode"));
            r.user.addProperty("phone", phone);
            return "";
        });
        route("POST", "/managerapi/v1/manager/updateinfo", r -> {
            if (r.i("updateGender") == 1) {
                r.user.addProperty("sex", r.i("gender"));
            } else {
                String name = r.s("name");
                if (name == null || name.trim().isEmpty()) throw new StubServer.ApiError(20005, "姓名不能为空");
                r.user.addProperty("name", name.trim());
            }
            return "";
        });
        route("GET", "/managerapi/v1/common/accessschools", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : r.user.getAsJsonArray("schools")) {
                JsonObject s = data.find("schools", "rootUnid", id.getAsInt());
                out.add(obj("name", Data.s(s, "name"), "rootUnid", Data.i(s, "rootUnid"),
                        "isSelected", Data.i(s, "rootUnid") == Data.i(r.user, "lastLoginRootUnid"), "viewType", 2, "logoImg", Data.s(s, "logoImg")));
            }
            return out;
        });
        route("GET", "/managerapi/v1/common/selectrootunid", r -> {
            int id = r.i("rootUnid");
            boolean allowed = false;
            for (JsonElement e : r.user.getAsJsonArray("schools")) allowed |= e.getAsInt() == id;
            if (!allowed) throw new StubServer.ApiError(20007, "请选择学校");
            r.user.addProperty("lastLoginRootUnid", id);
            return "";
        });
        route("GET", "/managerapi/v1/homepage/get_next", r -> {
            JsonObject u = data.seed.getAsJsonObject("appUpdate").deepCopy();
            if (compareVersions(Data.s(u, "appVersion"), r.headers.getFirst("appVersion")) <= 0) {
                throw new StubServer.ApiError(20009, "当前已是最新版本");
            }
            if (compareVersions(Data.s(u, "minVersion"), r.headers.getFirst("appVersion")) > 0) u.addProperty("isForce", 1);
            return u;
        });
        route("POST", "/managerapi/v1/datacollect/pv", r -> {
            data.arr("pv").add(obj("mid", r.mid(), "module", r.i("module"), "itemId", r.s("itemId"), "time", System.currentTimeMillis()));
            return "";
        });
        route("POST", "/manager/v8/getModule", r -> data.arr("tools"));
    }

    static Object login(StubServer.Req r) throws Exception {
        String auth = r.headers.getFirst("Authorization");
        String pair = "";
        if (auth != null && auth.startsWith("Basic ")) {
            try {
                pair = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException ignored) {
            }
        }
        String uuid = r.s("uuid"), validate = r.s("neteaseValidate");
        // Any non-empty uuid and neteaseValidate pass here; nothing checks them with the captcha
        // service.
        if (uuid == null || uuid.isEmpty() || validate == null || validate.isEmpty()) {
            throw new StubServer.ApiError(20002, "请先完成安全验证");
        }
        int i = pair.indexOf(':');
        JsonObject a = i < 0 ? null : data.find("accounts", "accountName", pair.substring(0, i));
        if (a == null || !Data.s(a, "password").equals(pair.substring(i + 1))) throw new StubServer.ApiError(20001, "账号或密码错误");
        String token = UUID.randomUUID().toString();
        data.tokens.put(token, a);
        return userInfo(a, token);
    }

    static JsonObject userInfo(JsonObject a, String token) {
        JsonObject school = data.find("schools", "rootUnid", Data.i(a, "lastLoginRootUnid"));
        JsonObject u = Data.copy(a, "accountName", "campusId", "lastLoginRootUnid", "mid", "name", "needChangePwd", "phone",
                "role", "sex", "uid", "headImgUrl", "originalRootUnid", "isGradeTeacher");
        u.addProperty("schoolName", school == null ? "" : Data.s(school, "name"));
        u.addProperty("logoImg", school == null ? "" : Data.s(school, "logoImg"));
        u.addProperty("token", token);
        return u;
    }

    static Object checkCode(StubServer.Req r) {
        String phone = r.s("phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw new StubServer.ApiError(20010, "请输入正确的手机号");
        JsonObject owner = data.find("accounts", "phone", phone);
        if (r.i("type") == 2 && owner == null) throw new StubServer.ApiError(20011, "该手机号未注册");
        if (r.i("type") == 3 && owner != null) throw new StubServer.ApiError(20012, "该手机号已被使用");
        String code = String.format("%06d", random.nextInt(1000000));
        data.smsCodes.put(phone, code);
        System.out.println("sms code for " + phone + ": " + code);
        return "";
    }

    static void useCode(String phone, String code) {
        if (code == null || phone == null || !code.equals(data.smsCodes.get(phone))) throw new StubServer.ApiError(20013, "验证码错误");
        data.smsCodes.remove(phone);
    }

    static String newPassword(String encrypted) {
        String pwd = decrypt(encrypted);
        if (pwd.isEmpty()) throw new StubServer.ApiError(20014, "密码不能为空");
        return pwd;
    }

    static String decrypt(String encrypted) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(StubServer.md5Key.substring(1).getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new StubServer.ApiError(20015, "密码格式错误");
        }
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "0" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    static int num(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /**
     * Serves helper answers under /stub/. smscode returns the code last issued for the phone
     * query, or 404 if there is none, and pv dumps the recorded page views. Names ending in .png
     * or .html, or holding any other dot, get generated content keyed by the name or its hash, so
     * the same name always gives the same bytes.
     */
    static void stub(HttpExchange ex, StubServer.Req r) throws Exception {
        String name = r.path.substring("/stub/".length());
        if (name.equals("smscode")) {
            String code = data.smsCodes.get(r.query.get("phone"));
            if (code == null) StubServer.send(ex, 404, "text/plain", new byte[0]);
            else StubServer.send(ex, 200, "text/plain", code.getBytes(StandardCharsets.UTF_8));
        } else if (name.equals("pv")) {
            StubServer.send(ex, 200, "application/json", data.arr("pv").toString().getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".png")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, c.getRGB());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            StubServer.send(ex, 200, "image/png", out.toByteArray());
        } else if (name.endsWith(".html")) {
            // The page asks the JavaScript bridge handler userInfo for the listed fields, writes
            // the answer into the u paragraph, and links to the xbud classCall scheme.
            String html = "<html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><p>" + name + "</p><p id=\"u\"></p><a href=\"xbud://classCall\">点名</a>"
                    + "<script>document.addEventListener('WebViewJavascriptBridgeReady',function(){WebViewJavascriptBridge.callHandler('userInfo',"
                    + "['uid','mid','role','rootUnid','token','timestamp','signature'],function(r){document.getElementById('u').textContent=r;});});</script></body></html>";
            StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else if (name.contains(".")) {
            byte[] file = new byte[8192];
            new java.util.Random(name.hashCode()).nextBytes(file);
            StubServer.send(ex, 200, "application/octet-stream", file);
        } else {
            StubServer.send(ex, 404, "text/plain", new byte[0]);
        }
    }
}
