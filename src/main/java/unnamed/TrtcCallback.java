package unnamed;

/**
 * Results of the TRTC SDK that LiveTrtcManager reports to the room (LiveControl, live type 4).
 */
public interface TrtcCallback {

    /**
     * Sent after every init call: whether the SDK is ready.
     */
    void onInit(boolean success);

    void onEnterRoom(boolean success, String info);

    /**
     * Result of switching to anchor (上麦); info is the SDK's code.
     */
    void onCallIn(boolean success, String info);

    /**
     * Result of switching back to audience (下麦); info is the SDK's code.
     */
    void onCallOut(boolean success, String info);

    /**
     * The background music (id 0) finished; info is the SDK's code.
     */
    void onMusicComplete(boolean success, String info);
}
