/*
 * Handles taps on the like counter. It logs a tracking event chosen by contentType and subType,
 * runs the restriction and visitor checks, then starts a LikeTask. Only one like request runs at a
 * time.
 */
package unnamed;

import android.view.View;

import com.qk.qingka.main.activity.MyActivity;

import java.util.HashMap;
import java.util.Map;

public class LikeClickListener implements View.OnClickListener {
    public final CommentBar bar;
    public final MyActivity activity;

    public final int contentType;
    public final int subType;
    public final long contentId;
    /**
     * Set just before a LikeTask starts and cleared in its loadEnd; a new listener from each bind
     * starts with it false.
     */
    public boolean requestPending; // 正在提交中

    public LikeClickListener(CommentBar commentBar, int contentType, int subType, long contentId, MyActivity activity) {
        this.bar = commentBar;
        this.contentType = contentType;
        this.subType = subType;
        this.contentId = contentId;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //点喜欢埋点
        final Map<String, String> clickData = new HashMap<>();
        // clickData records the source page for the visitor check; other content types pass an
        // empty map.
        if (contentType == 2) {
            if (subType == 1) { // 课程
                EventLogger.logEventWithParam("course_play_page_bottom_click_like_btn", "content_id", contentId + "");
            } else if (subType == 2) { // 绘本
                EventLogger.logEventWithParam("book_play_page_bottom_click_like_btn", "content_id", contentId + "");
            }
            clickData.put("from", "单集播放页_本集喜欢");
            clickData.put("content_id", contentId + "");
        } else if (contentType == 3) {
            if (subType == 0) {
                EventLogger.logEventWithParam("radio_album_bottom_click_like_btn", "content_id", contentId + "");
            } else if (subType == 1) { // 课程
                EventLogger.logEventWithParam("course_album_bottom_click_like_click", "content_id", contentId + "");
            } else if (subType == 2) { // 绘本
                EventLogger.logEventWithParam("book_album_bottom_click_like_click", "content_id", contentId + "");
            }
            clickData.put("from", "专辑页_喜欢");
            clickData.put("content_id", contentId + "");
        }
        if (LiveRoomStatus.isRestricted()) {
            LiveRoomStatus.showRestrictedDialog(activity);
            return;
        }
        if (activity.checkVisitorWithTracking(v, null, null, clickData)) {
            return;
        }
        // Taps while a vote is in flight are dropped, so repeated taps cannot submit the same
        // toggle twice.
        if (requestPending) {
            return;
        }
        requestPending = true;
        new LikeTask(this, activity, false);
    }
}
