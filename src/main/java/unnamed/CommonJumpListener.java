/*
 * Declares the navigation callbacks through which callers ask an implementation to open screens,
 * dialogs and flows, with no state or default behavior. Most calls take a Context, and a few need
 * an Activity or a BaseActivity. Many calls carry statistics fields such as from, index, label and
 * moduleName alongside the target id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qk.lib.common.base.BaseActivity;

// 公共跳转监听接口类
public interface CommonJumpListener {
   void openPage(Context context, String url, int type);
   void openRoom(Context context, int roomId);
   void openTopicDetail(Context context, int topicId, String title, String from);
   /**
    * This is the only method here that takes a plain Activity rather than a Context or a
    * BaseActivity.
    */
   void openPlayer(Activity activity, int programId, int fromType, boolean isPrivateChat, boolean isPlayer);
   void openWebPage(Context context, String openId, String type, String urlStr, String from, String openType);
   void openProgram(Context context, int programId, String tagsName, String from, int index, int type, long curPosition, String label, String mid, String moduleName, String ac);
   void openCourse(Context context, int courseId, String tagsName, String from, int index, int type, long curPosition, int isCountdown, String label, String mid, String moduleName, int sourceIndex, int sourceType);

    void openSearch(Context context,String searchHead);
    void openLogin(BaseActivity activity);
    /**
     * The dialog's outcome is delivered through callback, not as a return value.
     */
    void openDialog(BaseActivity activity, String content, String cancel,String confirm, TypedResultCallback callback);
    void openShare(Context context, String searchHead,String params);

    void openUserProfile(Context context,String uid);
    void openGroup(Context context,String uid,String name);
    void openLive(Context context, int sessionId, boolean isPrivateChat, String tagsName, String from, int index, int type, long curPosition, int isCountdown, String label, String mid, String moduleName, int sourceIndex, int sourceType);

}
