package unnamed;

import com.qk.lib.common.base.BaseActivity;

/**
 * 关注与直播间任务
 */
public class TaskUtil {
    /**
     * The task id of the live room's activity while one is open, else 0.
     */
    public static int liveTaskId;
    /**
     * Reset by the live room.
     */
    public static int foregroundFlag;

    /**
     * 关注或取消关注; onDone runs on the UI thread once the server has done it.
     */
    public static void follow(BaseActivity activity, long uid, boolean follow, Runnable onDone) {
        MiscUtils.toggleFollow(activity, uid, follow, 0, onDone, onDone, false);
    }
}
