package stubserver;

import java.util.List;
import java.util.Map;

/**
 * Stand-in server part: one API request: its path, decrypted params and the signed-in account
 * (null for a request without a session).
 */
public class Req {
    public final String api;
    public final Map<String, Object> params;
    public final State.Account user;
    public final String sid;

    public Req(String api, Map<String, Object> params, State.Account user, String sid) {
        this.api = api;
        this.params = params;
        this.user = user;
        this.sid = sid;
    }

    /** The signed-in account; rc -1 (session expired) when there is none. */
    public State.Account me() {
        if (user == null) throw new ApiError(-1, "请先登录");
        return user;
    }

    public boolean has(String k) {
        return params.get(k) != null;
    }

    public String str(String k) {
        Object v = params.get(k);
        return v == null ? "" : v.toString();
    }

    public long lng(String k) {
        Object v = params.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Boolean) return ((Boolean) v) ? 1 : 0;
        try {
            return v == null ? 0 : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean bool(String k) {
        Object v = params.get(k);
        return v instanceof Boolean ? (Boolean) v : lng(k) != 0;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> obj(String k) {
        Object v = params.get(k);
        return v instanceof Map ? (Map<String, Object>) v : new java.util.LinkedHashMap<>();
    }

    @SuppressWarnings("unchecked")
    public List<Object> list(String k) {
        Object v = params.get(k);
        if (v instanceof String && ((String) v).startsWith("[")) v = Json.parse((String) v);
        return v instanceof List ? (List<Object>) v : new java.util.ArrayList<>();
    }
}
