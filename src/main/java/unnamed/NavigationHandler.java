/*
 * Every method returns void, so the caller gets no signal of whether a jump happened; only
 * openDialog reports back, through its TypedResultCallback. Most jumps take a Context, while
 * openPlayer, openDialog and openLogin need an Activity or a BaseActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qk.lib.common.base.BaseActivity;

/**
 * 页面跳转
 * The app's page jumps as the common library sees them. The app sets its implementation on
 * CommonJump, which turns server jump links into these calls.
 */
public interface NavigationHandler {
    /**
     * type picks the destination and id the item within it; how they are mapped is up to the
     * implementation.
     */
    void openPage(Context ctx, String type, int id);

    void openRoom(Context ctx, int id);

    void openTopicDetail(Context ctx, int requestCode, String entityId, String name);

    void openPlayer(Activity activity, int requestCode, int pageId, boolean animate, boolean smooth);

    void openWebPage(Context ctx, String url, String a, String b, String c, String d);

    void openProgram(Context ctx, int requestCode, String entityId, String name,
                     int code1, int code2, long startTime, String a, String b, String c, String d);

    void openDialog(BaseActivity activity, String oproleid, String content, String fromRequestId,
                    TypedResultCallback callback);

    void openCourse(Context ctx, int requestCode, String entityId, String name, int code1,
                    int code2, long startTime, int liveType, String a, String b, String c, int d, int e);

    void openUserProfile(Context ctx, String userId);

    void openGroup(Context ctx, String entityId, String name);

    void openLive(Context ctx, int requestCode, boolean item, String entityId, String name,
                  int code1, int code2, long startTime, int liveType, String a, String b, String c, int d,
                  int e);

    /**
     * Takes a BaseActivity rather than a Context, so it cannot be called from a plain Context.
     */
    void openLogin(BaseActivity activity);

    void openSearch(Context ctx, String keyword);

    void openShare(Context ctx, String entityId, String name);
}
