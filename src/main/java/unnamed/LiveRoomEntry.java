/*
 * Entry point for opening a live room activity. The enter methods decide whether a room needs a
 * code check first: another user's room goes through PartyRoomCheck or PasswordRoomCheck, which
 * call back into startLiveRoom once cleared, and the caller's own room opens directly.
 * startLiveRoom debounces repeated taps with the static lastClickTime, then either brings an
 * already-live room back to the front or starts a fresh entry.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.room.LiveRoomActivity;

public class LiveRoomEntry {
    /**
     * Time of the last accepted startLiveRoom call, used to drop repeats within one second.
     */
    public static long lastClickTime;
    /**
     * Time of the last room exit; startLiveRoom uses it to return to a room no sooner than 300 ms
     * after that exit.
     */
    public static long lastExitTime;

    /**
     * 进入直播间
     */
    public static boolean enterRoom(final Activity activity, final long uid) {
        if (uid != UserSession.getUid()) {
            new PartyRoomCheck((BaseActivity) activity, false, uid, activity);
        } else {
            startLiveRoom(activity, uid, false, false, 0, 0, "", null);
        }
        // True is returned even while the room check is still pending, so it does not mean the
        // room opened.
        return true;
    }

    /**
     * 带统计来源进入直播间
     */
    public static boolean enterRoomWithStats(final Activity activity, final long uid, String stats_source) {
        // Skips the code check entirely and passes the stats source through.
        return startLiveRoom(activity, uid, false, false, 0, 0, stats_source, null);
    }

    /**
     * 密码房进房
     */
    public static boolean enterRoomWithPassword(final Activity activity, final long uid, String stats_source) {
        if (uid != UserSession.getUid()) {
            new PasswordRoomCheck((BaseActivity) activity, false, uid, activity, stats_source);
        } else {
            // The own-room path uses source 10001, the same value the password flow passes after a
            // successful check.
            startLiveRoom(activity, uid, false, false, 0, 10001, stats_source, null);
        }
        return true;
    }

    /**
     * 打开背包分类页
     */
    public static void openBackPack(Activity activity) {
        CommonJump.jumpToChannel(activity, CommonHttpManager.encryptParams("app/back_pack/category.html?type=2"), 4);
    }

    /**
     * 进入直播间
     */
    public static synchronized boolean startLiveRoom(final Activity activity, final long uid, final boolean isCreate, final boolean isInvisible, final int hotListIndex, final int source, final String statsSource, final String enterSource) {
        // Without a network the call returns false before the debounce time is touched, so a retry
        // is not blocked.
        if (!AppUtils.isNetworkAvailable(activity, true)) {
            return false;
        }

        long curClickTime = System.currentTimeMillis();
        // Example: a call 800 ms after the last accepted one returns false; at 1001 ms it
        // proceeds.
        if ((curClickTime - lastClickTime) <= 1000) {
            return false;
        }

        lastClickTime = curClickTime;

        // Entering a different room while another one is live refreshes the manager's room list
        // first.
        if (LiveRoomManager.getInstance().hasLiveUid() && LiveRoomManager.getInstance().liveUid != uid)
            LiveRoomManager.getInstance().refreshLiveRooms();

        boolean needBackToRoom = LiveRoomManager.getInstance().liveUid == uid;

        if (needBackToRoom) {
            // 距上次退出房间不足300ms时，延迟到满300ms再返回房间
            long offset = System.currentTimeMillis() - lastExitTime;
            // Example: an exit 100 ms ago gives a 200 ms delay; an exit 400 ms ago gives -100,
            // which is clamped to 0.
            long delayDuration = 300 - offset;
            MiscUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.assertLog("房间", "返回房间 LiveRoomActivity recover");
                    Intent intent = new Intent(activity, LiveRoomActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("is_create", isCreate);
                    intent.putExtra("is_invisible", isInvisible);
                    intent.putExtra("hot_list_index", hotListIndex);
                    intent.putExtra("source", source);
                    intent.putExtra("stats_source", statsSource);
                    intent.putExtra("enter_source", enterSource);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.common_in_from_down, 0);
                }
            }, delayDuration <= 0 ? 0 : delayDuration);

            return true;
        }
        // For a new room, the entry is preloaded and enterLive runs on the thread pool while the
        // activity starts at once; a failure there is only printed.
        LiveRoomManager.getInstance().preloadWillEnterRoom(uid, source);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LiveRoomManager.getInstance().enterLive(true, uid, true, false,
                            isInvisible, hotListIndex, source, enterSource);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        LogUtil.assertLog("房间", "启动页面 LiveRoomActivity");
        Intent intent = new Intent(activity, LiveRoomActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("is_create", isCreate);
        intent.putExtra("is_invisible", isInvisible);
        intent.putExtra("hot_list_index", hotListIndex);
        intent.putExtra("source", source);
        intent.putExtra("stats_source", statsSource);
        intent.putExtra("enter_source", enterSource);

        // Only entries that do not create a room ask Android to reorder an existing room activity
        // to the front.
        if (!isCreate) {
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        }
        activity.startActivity(intent);

        activity.overridePendingTransition(R.anim.common_in_from_down, 0);

        return true;
    }
}
