// 后端服务器的替身（stand-in for the app's backend server）：JDK HttpServer 只监听 127.0.0.1，
// 实现 app 调用的 27 个接口（见 shared/api-contract.md），数据在内存里（Store，种子 seed.json）。
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;
    private final Map<String, String> tokens = new HashMap<>();      // token -> userId
    private final Map<String, String> smsCodes = new HashMap<>();    // 手机号 -> 未使用的验证码
    private final Map<String, String> lastSms = new HashMap<>();     // 手机号 -> 最后发出的验证码
    private final Set<String> unlocked = new HashSet<>();
    private final String apkName;
    private int uploads;

    private record Part(String filename, String type, byte[] data) {
    }

    private StubServer(int port) throws Exception {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        store = new Store(url());
        apkName = "carebedmanage-" + store.version.optString("verName") + ".apk";
        byte[] apk = new byte[8192];
        // The served package is seeded random bytes behind a zip signature, so it downloads like a
        // package file but is not an installable one.
        new java.util.Random(42).nextBytes(apk);
        apk[0] = 'P';
        apk[1] = 'K';
        store.files.put(apkName, new Store.FileData("application/vnd.android.package-archive", apk));
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("后端替身启动失败", e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized boolean wasUnlocked(String deviceSn) {
        return unlocked.contains(deviceSn);
    }

    /** 后台给某人发一条消息，时间为此刻 */
    public synchronized void issueMessage(int userId, String title, String content) {
        store.messages.add(new JSONObject(Map.of("id", store.messages.size() + 1, "userId", userId, "title", title,
                "content", content, "createTime", java.time.LocalDateTime.now().format(Store.TIME))));
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("后端替身已启动: " + s.url());
        System.out.println("app 使用: -Dcarebed.server=" + s.url());
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Store.FileData f;
                synchronized (this) {
                    f = store.files.get(path.substring(7));
                }
                if (f == null) {
                    ex.sendResponseHeaders(404, -1);
                } else {
                    send(ex, f.type(), f.bytes());
                }
                return;
            }
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(ct);
            Part file = null;
            if (ct.toLowerCase().startsWith("multipart/form-data") && m.find()) {
                file = parseMultipart(body, m.group(1), p);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            JSONObject resp;
            try {
                synchronized (this) {
                    resp = route(path, p, ex.getRequestHeaders().getFirst("Authorization"), file);
                }
            } catch (Exception e) {
                e.printStackTrace();
                resp = fail(500, "服务器内部错误");
            }
            send(ex, "application/json;charset=utf-8", resp.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            try {
                p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                p.put(k, v);
            }
        }
    }

    /** multipart/form-data：文本字段放进 p，带 filename 的部分作为上传的文件返回 */
    private static Part parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Part file = null;
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int h = indexOf(body, headEnd, start);
            if (h >= 0 && h + 4 <= next - 2) {
                String headers = new String(body, start, h - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, h + 4, next - 2);
                String name = attr(headers, "(?<![A-Za-z])name");
                String filename = attr(headers, "filename");
                Matcher t = Pattern.compile("(?im)^content-type:\\s*(\\S+)").matcher(headers);
                if (filename != null) {
                    file = new Part(filename, t.find() ? t.group(1) : "application/octet-stream", data);
                } else if (name != null) {
                    p.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
        return file;
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** app 的 DesUtils.encode 的逆运算：Base64 + DES/ECB/PKCS5Padding，密钥 "SelBelor"；解不开返回 null */
    private static String desDecode(String s) {
        try {
            Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("SelBelor".getBytes(StandardCharsets.UTF_8), "DES"));
            return new String(c.doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 100).put("message", "操作成功").put("data", data);
    }

    private static JSONObject fail(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 找出第一个缺少（空）的参数，返回它对应的提示；都有则 null。names 为 参数名, 提示, 参数名, 提示 ... */
    private static String missing(Map<String, String> p, String... names) {
        for (int i = 0; i < names.length; i += 2) {
            String v = p.get(names[i]);
            if (v == null || v.trim().isEmpty()) {
                return names[i + 1];
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 接口

    private JSONObject route(String path, Map<String, String> p, String auth, Part file) throws Exception {
        switch (path) {
            case "/app/login/token":
                return login(p);
            case "/app/common/getHtml":
                String title = p.get("htmlTitle");
                if (title == null || title.isEmpty()) {
                    return fail(400, "缺少页面标题");
                }
                return store.pages.has(title)
                        ? ok(new JSONObject().put("htmlTitle", title).put("htmlContent", store.pages.getString(title)))
                        : fail(404, "页面不存在");
            case "/app/common/getVersion":
                return ok(new JSONObject(store.version.toString()).put("verUrl", url() + "/files/" + apkName));
            default:
                break;
        }
        String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : "";
        JSONObject user = Store.find(store.users, "userId", tokens.getOrDefault(token, ""));
        if (user == null) {
            return fail(401, "登录已失效，请重新登录");
        }
        String err;
        switch (path) {
            case "/app/user/userInit":
                return ok(store.user(user));
            case "/app/bus/work/getworkCount":
                return ok(new JSONObject()
                        .put("type1Count", mine(store.repairs, user, "0", null).size())
                        .put("type2Count", mine(store.inspections, user, "0", kind("inspection")).size())
                        .put("type3Count", mine(store.allInspections, user, "0", null).size())
                        .put("type4Count", mine(store.inspections, user, "0", kind("random")).size()));
            case "/app/bus/work/getworkDetails":
                return workDetails(user);
            case "/app/common/getMobile":
                return ok(user.optString("mobile"));
            case "/app/common/getSmsCode":
                return smsCode(p);
            case "/app/common/resetPwdBySmsCode":
                return resetPwd(p);
            case "/app/bus/work/getworkMsg":
                List<JSONObject> msgs = new ArrayList<>();
                for (JSONObject m : store.messages) {
                    if (m.optString("userId").equals("0") || m.optString("userId").equals(user.optString("userId"))) {
                        msgs.add(m);
                    }
                }
                msgs.sort((a, b) -> b.optString("createTime").compareTo(a.optString("createTime")));
                return ok(page(msgs, p, StubServer::msg));
            case "/app/bus/work/workRepairsList":
                return ok(page(mine(store.repairs, user, p.get("status"), null), p, store::order));
            case "/app/bus/work/workInspectionList":
                String allId = p.get("inspectionAllId");
                if (allId != null && !allId.isEmpty()) {
                    if (findMine(store.allInspections, "inspectionAllId", allId, user) == null) {
                        return fail(404, "工单不存在");
                    }
                    return ok(page(mine(store.inspections, user, p.get("status"),
                            o -> o.optString("inspectionAllId").equals(allId)), p, store::order));
                }
                return ok(page(mine(store.inspections, user, p.get("status"), kind("inspection")), p, store::order));
            case "/app/bus/work/managerworkorderList":
                return ok(page(mine(store.inspections, user, p.get("status"), kind("random")), p, store::order));
            case "/app/bus/work/getallInsction":
                return ok(page(mine(store.allInspections, user, p.get("status"), null), p, this::allInspection));
            case "/app/bus/work/getWorkDetail": {
                if ((err = missing(p, "orderRepairsId", "缺少工单编号")) != null) {
                    return fail(400, err);
                }
                JSONObject o = findMine(store.repairs, "orderRepairsId", p.get("orderRepairsId").trim(), user);
                return o == null ? fail(404, "工单不存在") : ok(store.order(o));
            }
            case "/app/bus/work/getworkInspectionDetail": {
                if ((err = missing(p, "orderInspectionId", "缺少工单编号")) != null) {
                    return fail(400, err);
                }
                JSONObject o = findMine(store.inspections, "orderInspectionId", p.get("orderInspectionId").trim(), user);
                if (o == null) {
                    return fail(404, "工单不存在");
                }
                JSONObject d = store.order(o);
                if (!d.optString("status").equals("1")) {
                    d.put("workerList", new JSONArray().put(new JSONObject().put("avatar", d.optString("avatar"))
                            .put("userName", d.optString("userName")).put("mobile", d.optString("mobile"))));
                }
                return ok(d);
            }
            case "/app/bus/work/getallInspectionDetail": {
                if ((err = missing(p, "inspectionAllId", "缺少工单编号")) != null) {
                    return fail(400, err);
                }
                JSONObject o = findMine(store.allInspections, "inspectionAllId", p.get("inspectionAllId").trim(), user);
                return o == null ? fail(404, "工单不存在") : ok(allInspection(o));
            }
            case "/app/common/getdictByType":
                if ((err = missing(p, "dicType", "缺少字典类型")) != null) {
                    return fail(400, err);
                }
                JSONArray dict = store.dicts.optJSONArray(p.get("dicType"));
                return ok(dict == null ? new JSONArray() : dict);
            case "/app/bus/work/hospitalList": {
                JSONArray a = new JSONArray();
                for (JSONObject h : store.hospitals) {
                    a.put(new JSONObject().put("hospitalId", h.optString("hospitalId")).put("name", h.optString("name")));
                }
                return ok(a);
            }
            case "/app/bus/work/hospitalAreaList": {
                if ((err = missing(p, "hospitalId", "请先选择医院")) != null) {
                    return fail(400, err);
                }
                JSONObject h = store.hospital(p.get("hospitalId"));
                return h == null ? fail(404, "医院不存在") : ok(h.getJSONArray("areas"));
            }
            case "/app/bus/initDevice":
                return initDevice(p);
            case "/app/bus/scanRoute":
                return scanRoute(p, user);
            case "/app/bus/openDevice":
                if ((err = missing(p, "deviceSn", "缺少设备编号")) != null) {
                    return fail(400, err);
                }
                if (Store.find(store.beds, "deviceSn", p.get("deviceSn")) == null) {
                    return fail(404, "设备不存在");
                }
                unlocked.add(p.get("deviceSn"));
                return ok(new JSONObject().put("deviceSn", p.get("deviceSn")));
            case "/app/bus/addInspection":
                return addInspection(p, user);
            case "/app/bus/addrepairs":
                return addRepairs(p, user);
            case "/app/file/upload":
                return upload(p, file);
            case "/app/bus/user/updateInfo":
                if ((err = missing(p, "avatar", "缺少头像地址")) != null) {
                    return fail(400, err);
                }
                user.put("avatar", p.get("avatar"));
                return ok(store.user(user));
            default:
                return fail(404, "接口不存在");
        }
    }

    private JSONObject login(Map<String, String> p) throws Exception {
        String err = missing(p, "username", "请输入手机号", "password", "请输入密码");
        if (err != null) {
            return fail(400, err);
        }
        JSONObject user = Store.find(store.users, "mobile", p.get("username").trim());
        if (user == null) {
            return fail(404, "账号不存在");
        }
        if (!user.optString("password").equals(desDecode(p.get("password")))) {
            return fail(500, "密码错误");
        }
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) {
            token.append(String.format("%02x", x));
        }
        tokens.put(token.toString(), user.optString("userId"));
        return ok(new JSONObject().put("access_token", token.toString()).put("token_type", "bearer"));
    }

    private static Predicate<JSONObject> kind(String kind) {
        return o -> o.optString("kind").equals(kind);
    }

    /** 用户范围内、状态匹配（见 Store.statusMatches）、满足 extra 的记录，保持种子顺序 */
    private static List<JSONObject> mine(List<JSONObject> src, JSONObject user, String status, Predicate<JSONObject> extra) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject o : src) {
            if (Store.visible(o, user) && Store.statusMatches(status, o, user) && (extra == null || extra.test(o))) {
                l.add(o);
            }
        }
        return l;
    }

    private static JSONObject findMine(List<JSONObject> src, String key, String id, JSONObject user) {
        JSONObject o = Store.find(src, key, id);
        return o != null && Store.visible(o, user) ? o : null;
    }

    /** data = {records, total, current, size}；page 从 1 开始，每页 10 条，超出末页 records 为空 */
    private interface Render {
        JSONObject apply(JSONObject o) throws Exception;
    }

    private static JSONObject page(List<JSONObject> all, Map<String, String> p, Render render) throws Exception {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1").trim()));
        } catch (NumberFormatException e) {
            page = 1;
        }
        JSONArray records = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            records.put(render.apply(all.get(i)));
        }
        return new JSONObject().put("records", records).put("total", all.size()).put("current", page).put("size", PAGE_SIZE);
    }

    private static JSONObject msg(JSONObject m) throws Exception {
        return new JSONObject().put("id", m.optString("id")).put("title", m.optString("title"))
                .put("content", m.optString("content")).put("createTime", m.optString("createTime"));
    }

    /** 全检/消毒工单：加上医院名、人员，以及已检/未检的床位数 */
    private JSONObject allInspection(JSONObject a) throws Exception {
        JSONObject out = store.order(a);
        int had = 0, no = 0;
        for (JSONObject o : store.inspections) {
            if (o.optString("inspectionAllId").equals(a.optString("inspectionAllId"))) {
                if (o.optString("status").equals("1")) {
                    had++;
                } else {
                    no++;
                }
            }
        }
        return out.put("hadCheckNum", had).put("noCheckNum", no);
    }

    /** 个人统计：本人已完成的维修（re）/ 巡检（in，含全检床位与抽检），按提交时间算今日、本月、累计 */
    private JSONObject workDetails(JSONObject user) throws Exception {
        String today = Store.now().substring(0, 10);
        JSONObject d = new JSONObject();
        for (String k : new String[]{"re", "in"}) {
            List<JSONObject> done = mine(k.equals("re") ? store.repairs : store.inspections, user, "1", null);
            int t = 0, m = 0;
            for (JSONObject o : done) {
                t += o.optString("submitTime").startsWith(today) ? 1 : 0;
                m += o.optString("submitTime").startsWith(today.substring(0, 7)) ? 1 : 0;
            }
            d.put(k + "todayCount", t).put(k + "mouthCount", m).put(k + "sumCount", done.size());
        }
        return ok(d);
    }

    private JSONObject smsCode(Map<String, String> p) throws Exception {
        String err = missing(p, "mobile", "请输入手机号");
        if (err != null) {
            return fail(400, err);
        }
        String mobile = p.get("mobile").trim();
        if (Store.find(store.users, "mobile", mobile) == null) {
            return fail(404, "该手机号未注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(mobile, code);
        lastSms.put(mobile, code);
        System.out.println("短信验证码 " + mobile + ": " + code);
        return ok(new JSONObject().put("mobile", mobile));
    }

    private JSONObject resetPwd(Map<String, String> p) throws Exception {
        String err = missing(p, "mobile", "请输入手机号", "smsCode", "请输入验证码", "newPassword", "请输入新密码");
        if (err != null) {
            return fail(400, err);
        }
        String mobile = p.get("mobile").trim();
        JSONObject user = Store.find(store.users, "mobile", mobile);
        if (user == null) {
            return fail(404, "该手机号未注册");
        }
        String expected = smsCodes.get(mobile);
        if (expected == null) {
            return fail(500, "请先获取验证码");
        }
        if (!expected.equals(desDecode(p.get("smsCode")))) {
            return fail(500, "验证码错误");
        }
        smsCodes.remove(mobile);
        user.put("password", p.get("newPassword").trim());
        return ok(new JSONObject()).put("message", "密码修改成功");
    }

    private JSONObject initDevice(Map<String, String> p) throws Exception {
        String err = missing(p, "deviceSn", "缺少设备编号", "hospital_id", "请选择医院", "hospital_area_id", "请选择病区",
                "roomNo", "请输入房间号", "bedNo", "请输入床位号");
        if (err != null) {
            return fail(400, err);
        }
        JSONObject h = store.hospital(p.get("hospital_id"));
        if (h == null) {
            return fail(404, "医院不存在");
        }
        if (store.area(h, p.get("hospital_area_id")) == null) {
            return fail(404, "病区不存在");
        }
        JSONObject bed = Store.find(store.beds, "deviceSn", p.get("deviceSn").trim());
        if (bed == null) {
            bed = new JSONObject().put("deviceSn", p.get("deviceSn").trim());
            store.beds.add(bed);
        }
        bed.put("hospitalId", p.get("hospital_id")).put("hospitalAreaId", p.get("hospital_area_id"))
                .put("roomNo", p.get("roomNo").trim()).put("bedNo", p.get("bedNo").trim())
                .put("building", "").put("floor", "");
        return ok(new JSONObject(bed.toString()));
    }

    /** type 1：inspectionId 是维修工单 orderRepairsId；type 2：是巡检工单 orderInspectionId（巡检、全检床位、抽检） */
    private JSONObject scanRoute(Map<String, String> p, JSONObject user) throws Exception {
        String err = missing(p, "deviceSn", "缺少设备编号", "inspectionId", "缺少工单编号", "type", "缺少工单类型");
        if (err != null) {
            return fail(400, err);
        }
        JSONObject o;
        if (p.get("type").trim().equals("1")) {
            o = findMine(store.repairs, "orderRepairsId", p.get("inspectionId").trim(), user);
        } else if (p.get("type").trim().equals("2")) {
            o = findMine(store.inspections, "orderInspectionId", p.get("inspectionId").trim(), user);
        } else {
            return fail(400, "工单类型错误");
        }
        if (o == null) {
            return fail(404, "工单不存在");
        }
        if (!o.optString("deviceSn").equals(p.get("deviceSn").trim())) {
            return fail(500, "该设备不属于此工单");
        }
        return ok(new JSONObject().put("deviceSn", o.optString("deviceSn")));
    }

    private JSONObject addInspection(Map<String, String> p, JSONObject user) throws Exception {
        String err = missing(p, "orderInspectionId", "缺少工单编号", "deviceSn", "缺少设备编号", "isProblem", "请选择设备状态");
        boolean problem = "1".equals(p.get("isProblem"));
        if (err == null && problem) {
            err = missing(p, "faultType", "请选择故障类型", "faultMsg", "请填写故障描述");
        }
        if (err != null) {
            return fail(400, err);
        }
        JSONObject o = findMine(store.inspections, "orderInspectionId", p.get("orderInspectionId").trim(), user);
        if (o == null) {
            return fail(404, "工单不存在");
        }
        if (!o.optString("deviceSn").equals(p.get("deviceSn").trim())) {
            return fail(500, "该设备不属于此工单");
        }
        o.put("status", 1).put("submitTime", Store.now()).put("isProblem", problem ? "1" : "0")
                .put("isOpen", p.getOrDefault("isOpen", "0")).put("inspectionMsg", p.getOrDefault("inspectionMsg", ""))
                .put("inspectionImgs", p.getOrDefault("inspectionImgs", ""))
                .put("faultType", problem ? p.get("faultType") : "").put("faultMsg", problem ? p.get("faultMsg") : "");
        JSONObject all = Store.find(store.allInspections, "inspectionAllId", o.optString("inspectionAllId"));
        if (all != null && allInspection(all).optInt("noCheckNum") == 0) {
            all.put("status", 1).put("submitTime", Store.now());
        }
        return ok(new JSONObject());
    }

    private JSONObject addRepairs(Map<String, String> p, JSONObject user) throws Exception {
        String err = missing(p, "orderRepairsId", "缺少工单编号", "deviceSn", "缺少设备编号", "repairsStatus", "请选择维修结果");
        if (err != null) {
            return fail(400, err);
        }
        JSONObject o = findMine(store.repairs, "orderRepairsId", p.get("orderRepairsId").trim(), user);
        if (o == null) {
            return fail(404, "工单不存在");
        }
        if (!o.optString("deviceSn").equals(p.get("deviceSn").trim())) {
            return fail(500, "该设备不属于此工单");
        }
        o.put("status", 1).put("submitTime", Store.now()).put("repairsStatus", p.get("repairsStatus").trim())
                .put("isOpen", p.getOrDefault("isOpen", "0")).put("repairsMsg", p.getOrDefault("repairsMsg", ""))
                .put("repairsImgs", p.getOrDefault("repairsImgs", ""));
        return ok(new JSONObject());
    }

    private JSONObject upload(Map<String, String> p, Part file) throws Exception {
        if (file == null) {
            return fail(400, "请选择要上传的文件");
        }
        String busType = p.getOrDefault("busType", "file").replaceAll("[^A-Za-z0-9]", "");
        String ext = file.filename().replaceAll("^.*?(\\.[A-Za-z0-9]{1,5})?$", "$1");
        String name = (busType.isEmpty() ? "file" : busType) + "_" + (++uploads) + ext;
        String type = file.type().startsWith("application/octet") && ext.matches("(?i)\\.(jpe?g|png)")
                ? "image/" + ext.substring(1).toLowerCase().replace("jpg", "jpeg") : file.type();
        store.files.put(name, new Store.FileData(type, file.data()));
        return ok(new JSONObject().put("url", url() + "/files/" + name).put("fileName", file.filename())
                .put("busType", p.getOrDefault("busType", "")));
    }
}
