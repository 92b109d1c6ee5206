package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in server part: everything the server knows, kept in memory while it runs and changed only
 * by requests: accounts, sessions, SMS codes, follows, blacklists, uploaded files and short links.
 */
public class State {
    public static final long CODE_LIFETIME_MS = 10 * 60 * 1000L;

    public static class Account {
        public final long uid;
        public String phone = "";
        public String password = "";
        public String refreshToken = "";
        public boolean banned;
        public boolean unregistered;
        /** Signed in without a phone (login type 21); visitor uids start at 100000000001. */
        public boolean visitor;
        /** When the account was unregistered, and the token that restores it (login/resume_unregister). */
        public long unregisteredAt;
        public String unregisterToken = "";
        public boolean pushApns = true;
        public String restTime = "23-7";
        /** The profile fields the app reads (ProfileBean); tms changes with every edit. */
        public final Map<String, Object> profile = new LinkedHashMap<>();

        Account(long uid) {
            this.uid = uid;
        }

        public String name() {
            return String.valueOf(profile.get("name"));
        }
    }

    public static class Code {
        final String code;
        final long expiresAt;

        Code(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private long nextUid = 20000001L;
    private long nextVisitorUid = 100000000001L;
    /** The labels a new user picks from (login/get_label_list). */
    public final List<String> labels = new ArrayList<>(java.util.Arrays.asList("情感", "故事", "助眠", "音乐", "脱口秀", "有声书", "广播剧", "相声", "知识", "唱歌"));
    public final Map<Long, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Long> uidByPhone = new HashMap<>();
    public final Map<String, Long> uidBySid = new HashMap<>();
    public final Map<Long, String> sidByUid = new HashMap<>();
    /** The device (version.did) each session signed in from. */
    final Map<String, String> didBySid = new HashMap<>();
    /** Sessions ended by a newer sign-in of the same account: "signed in elsewhere" (-3). */
    public final Set<String> replacedSids = new HashSet<>();
    public final Map<String, Code> codes = new HashMap<>();
    public final Map<Long, LinkedHashSet<Long>> follows = new HashMap<>();
    public final Map<Long, LinkedHashSet<Long>> blacklists = new HashMap<>();
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    public final Map<String, String> shortUrls = new java.util.concurrent.ConcurrentHashMap<>();

    public synchronized Account createAccount(String phone) {
        Account a = new Account(nextUid++);
        a.phone = phone;
        a.profile.put("uid", a.uid);
        a.profile.put("name", "用户" + (phone.length() >= 4 ? phone.substring(phone.length() - 4) : String.valueOf(a.uid)));
        a.profile.put("head", "");
        a.profile.put("gender", 0);
        a.profile.put("birthday", "");
        a.profile.put("des", "");
        a.profile.put("city", "");
        a.profile.put("level", 1);
        a.profile.put("tms", System.currentTimeMillis());
        accounts.put(a.uid, a);
        if (!phone.isEmpty()) uidByPhone.put(phone, a.uid);
        return a;
    }

    /** A visitor account: no phone, a uid of its own range (the app tells visitors by the uid). */
    public synchronized Account createVisitor() {
        Account a = new Account(nextVisitorUid++);
        a.visitor = true;
        a.profile.put("uid", a.uid);
        a.profile.put("name", "游客" + (a.uid % 100000));
        a.profile.put("head", "");
        a.profile.put("gender", 0);
        a.profile.put("birthday", "");
        a.profile.put("des", "");
        a.profile.put("city", "");
        a.profile.put("level", 1);
        a.profile.put("tms", System.currentTimeMillis());
        accounts.put(a.uid, a);
        return a;
    }

    public synchronized Account byPhone(String phone) {
        Long uid = uidByPhone.get(phone);
        return uid == null ? null : accounts.get(uid);
    }

    public synchronized Account byUid(long uid) {
        return accounts.get(uid);
    }

    /** Account by phone number or by uid digits. */
    public synchronized Account byAccount(String account) {
        Account a = byPhone(account);
        if (a == null && account.matches("\\d{1,18}")) a = accounts.get(Long.parseLong(account));
        return a;
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    /** A new session for a; the account's previous session now answers -3. */
    public synchronized String newSession(Account a) {
        String old = sidByUid.remove(a.uid);
        if (old != null) {
            uidBySid.remove(old);
            replacedSids.add(old);
        }
        String sid = randomHex(16);
        uidBySid.put(sid, a.uid);
        sidByUid.put(a.uid, sid);
        return sid;
    }

    /**
     * A sign-in of a from device did: while that device's session is in force it stays (the app's
     * own renewals, from its HTTP calls and its push link, each get it); a sign-in from another
     * device starts a new one.
     */
    public synchronized String newSession(Account a, String did) {
        String live = sidByUid.get(a.uid);
        if (live != null && did.equals(didBySid.get(live))) return live;
        String sid = newSession(a);
        didBySid.put(sid, did);
        return sid;
    }

    public synchronized void endSession(String sid) {
        Long uid = uidBySid.remove(sid);
        if (uid != null) sidByUid.remove(uid);
    }

    /** The session's account: rc -3 if a newer sign-in replaced it, -1 if unknown, -2 if banned. */
    public synchronized Account resolve(String sid) {
        if (replacedSids.contains(sid)) throw new ApiError(-3, "账号已在其他设备登录");
        Long uid = uidBySid.get(sid);
        if (uid == null) throw new ApiError(-1, "登录已过期");
        Account a = accounts.get(uid);
        if (a.banned) throw new ApiError(-2, "账号已被封禁");
        return a;
    }

    /** Issues a six-digit code for phone and purpose type, in force for ten minutes. */
    public synchronized String issueCode(String phone, long type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, new Code(code, System.currentTimeMillis() + CODE_LIFETIME_MS));
        return code;
    }

    public synchronized String lastCode(String phone, long type) {
        Code c = codes.get(phone + "#" + type);
        return c == null ? null : c.code;
    }

    /** True, and the code is used up, when code is the one in force for phone and type. */
    public synchronized boolean takeCode(String phone, long type, String code) {
        Code c = codes.get(phone + "#" + type);
        if (c == null || c.expiresAt < System.currentTimeMillis() || !c.code.equals(code)) return false;
        codes.remove(phone + "#" + type);
        return true;
    }

    public synchronized LinkedHashSet<Long> set(Map<Long, LinkedHashSet<Long>> map, long uid) {
        return map.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    public synchronized List<Long> list(Map<Long, LinkedHashSet<Long>> map, long uid) {
        return new ArrayList<>(set(map, uid));
    }
}
