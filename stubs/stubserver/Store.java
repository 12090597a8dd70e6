// 后端服务器的替身（stand-in for the app's backend server）：内存数据仓库，启动时从 seed.json 载入，
// 按用户范围和状态筛选工单，把床位、医院、人员、字典信息拼进返回的记录。
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    record FileData(String type, byte[] bytes) {
    }

    final Map<String, FileData> files = new HashMap<>();
    final List<JSONObject> users, hospitals, beds, repairs, inspections, allInspections, messages;
    final JSONObject dicts, pages, version;

    /** base：服务器自己的地址，种子里 /files/ 开头的图片地址补成绝对地址 */
    Store(String base) throws Exception {
        InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json");
        JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        in.close();
        resolve(seed, base, LocalDateTime.now());
        JSONObject f = seed.getJSONObject("files");
        for (Iterator<String> it = f.keys(); it.hasNext(); ) {
            String name = it.next();
            files.put(name, new FileData("image/png", Base64.getDecoder().decode(f.getString(name))));
        }
        users = list(seed, "users");
        hospitals = list(seed, "hospitals");
        beds = list(seed, "beds");
        repairs = list(seed, "repairs");
        inspections = list(seed, "inspections");
        allInspections = list(seed, "allInspections");
        messages = list(seed, "messages");
        dicts = seed.getJSONObject("dicts");
        pages = seed.getJSONObject("pages");
        version = seed.getJSONObject("version");
    }

    /** 数字的 *Time 字段 = 相对启动时刻的小时数，换成时间串；/files/ 开头的串补成绝对地址 */
    private static void resolve(Object node, String base, LocalDateTime now) throws Exception {
        if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            for (int i = 0; i < a.length(); i++) {
                resolve(a.get(i), base, now);
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            List<String> keys = new ArrayList<>();
            o.keys().forEachRemaining(keys::add);
            for (String k : keys) {
                Object v = o.get(k);
                if (k.endsWith("Time") && v instanceof Number) {
                    o.put(k, now.plusMinutes(Math.round(((Number) v).doubleValue() * 60)).format(TIME));
                } else if (v instanceof String && ((String) v).contains("/files/")) {
                    StringBuilder sb = new StringBuilder();
                    for (String s : ((String) v).split(",")) {
                        sb.append(sb.length() > 0 ? "," : "").append(s.startsWith("/files/") ? base + s : s);
                    }
                    o.put(k, sb.toString());
                } else {
                    resolve(v, base, now);
                }
            }
        }
    }

    private static List<JSONObject> list(JSONObject seed, String name) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = seed.getJSONArray(name);
        for (int i = 0; i < a.length(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    static JSONObject find(List<JSONObject> l, String key, String value) {
        for (JSONObject o : l) {
            if (!value.isEmpty() && o.optString(key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static boolean isDirector(JSONObject user) {
        return "Director".equals(user.optString("roleType"));
    }

    /** 用户能看到的记录：主管看全部，工人只看派给自己的 */
    static boolean visible(JSONObject o, JSONObject user) {
        return isDirector(user) || o.optString("userId").equals(user.optString("userId"));
    }

    /**
     * 列表的 status 筛选：不传或 0 = 未完成（0 和 -1）；1 = 已完成；
     * -1 = 主管看全部、工人只看超时（-1）；其它值按原值比较。
     */
    static boolean statusMatches(String filter, JSONObject o, JSONObject user) {
        String st = o.optString("status");
        if (filter == null || filter.isEmpty() || filter.equals("0")) {
            return st.equals("0") || st.equals("-1");
        }
        if (filter.equals("-1") && isDirector(user)) {
            return true;
        }
        return st.equals(filter);
    }

    JSONObject hospital(String hospitalId) {
        return find(hospitals, "hospitalId", hospitalId);
    }

    JSONObject area(JSONObject hospital, String areaId) throws Exception {
        return hospital == null ? null : find(list(hospital, "areas"), "hospitalAreaId", areaId);
    }

    JSONObject user(JSONObject u) throws Exception {
        JSONObject out = new JSONObject(u.toString());
        out.remove("password");
        return out;
    }

    /** 工单记录加上床位位置、医院、人员、故障类型名称等 */
    JSONObject order(JSONObject o) throws Exception {
        JSONObject out = new JSONObject(o.toString());
        JSONObject bed = find(beds, "deviceSn", o.optString("deviceSn"));
        String hospitalId = bed != null ? bed.optString("hospitalId") : o.optString("hospitalId");
        JSONObject h = hospital(hospitalId);
        if (h != null) {
            out.put("hospitalId", hospitalId);
            out.put("hospitalName", h.optString("name"));
        }
        if (bed != null) {
            JSONObject a = area(h, bed.optString("hospitalAreaId"));
            out.put("hospitalAreaId", bed.optString("hospitalAreaId"));
            out.put("hospitalAreaName", a == null ? "" : a.optString("name"));
            for (String k : new String[]{"building", "floor", "roomNo", "bedNo"}) {
                out.put(k, bed.optString(k));
            }
            out.put("name", "护理床");
        }
        JSONObject u = find(users, "userId", o.optString("userId"));
        if (u != null) {
            out.put("workerId", u.optString("userId"));
            out.put("userName", u.optString("userName"));
            out.put("mobile", u.optString("mobile"));
            out.put("avatar", u.optString("avatar"));
        }
        if (o.has("faultType")) {
            JSONObject t = find(list(dicts, "faultType"), "code", o.optString("faultType"));
            out.put("faultTypeName", t == null ? "" : t.optString("name"));
        }
        out.put("operatorTime", o.optString("status").equals("1") ? o.optString("submitTime") : o.optString("startTime"));
        out.put("isTimeout", o.optString("isTimeout", "0"));
        return out;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
