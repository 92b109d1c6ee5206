/*
 * Runs the first pinch request, pinchUser with 0, for a seat user and on an OK response picks the
 * next step. In the own room, or when follow state is 3, it reports success straight to the
 * callback; state 1 shows a dialog offering to follow first, state 2 one that leads to private
 * chat. Each of these paths logs a pinch event with a status in the caller's params map.
 */
package com.qk.live.room;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.live.bean.LiveRoomSeatBean;

import java.util.Map;

import unnamed.ConfirmDialog;
import unnamed.HttpLoadHelper;
import unnamed.EventLogger;
import unnamed.StringResultCallback;

public class SeatUserLoadTask extends HttpLoadHelper {
    public final StringResultCallback callback;
    public final Map params;
    public final LiveRoomSeatBean seat;
    public final LiveModeViewSpace space;

    public SeatUserLoadTask(LiveModeViewSpace liveModeViewSpace, BaseActivity activity, boolean showLoading, LiveRoomSeatBean seatBean, StringResultCallback resultCallback, Map eventParams) {
        // Keeps references to seat, callback and params; params is written to in loadOK, so the
        // caller's map gains a status entry.
        super(activity, showLoading);
        space = liveModeViewSpace;
        seat = seatBean;
        callback = resultCallback;
        params = eventParams;
    }

    @Override
    public Object loadData() {
        return space.apiManager.pinchUser(seat.uid, 0);
    }

    @Override
    public void loadOK(View view, Object obj) {
        // A response that is not OK ends here with no dialog and no log.
        if (((BaseBean) obj).isOK()) {
            if (space.ownRoom) {
                callback.result("");
                params.put("status", "1");
                EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
                return;
            }
            // The follow state comes from apiManager, not from this response.
            int followState = space.apiManager.followState;
            if (followState == 1) {
                // The dialog listener holds this task, so the follow request later reads seat,
                // space and callback from here.
                new ConfirmDialog(space.activity, false, true, "捏一捏", "先关注TA，防止下次占便宜迷路", "关注并捏TA", new FollowClickListener(this), true).show();
                params.put("status", "2");
                EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
            } else if (followState == 2) {
                new ConfirmDialog(space.activity, false, true, "捏一捏", "TA居然还没关注你！", "引起TA的注意", new PrivateChatClickListener(this), true).show();
                params.put("status", "3");
                EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
            } else if (followState == 3) {
                callback.result("");
                params.put("status", "1");
                EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", params);
            }
        }
    }
}
