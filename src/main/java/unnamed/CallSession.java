/*
 * Plain holder for one voice call: the peer's profile, the per-minute price, the call direction
 * and the server call id, kept in CallManager.session.
 */
package unnamed;

/**
 * 一次一对一语音通话：对方、每分钟价格、呼出还是来电、服务器通话 id
 */
public class CallSession {

    public static class User {
        public long uid;
        public String name;
        public String head;
        public int sex;
        public String city;
        // 情感标签，逗号分隔的序号
        public String emotions;
    }

    public User user;
    // 对方设置的通话价格（金币/分钟）
    public int cost;
    public boolean outgoing;
    public long callId;
}
