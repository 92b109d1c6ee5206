/*
 * Static navigation entry points that each forward their arguments unchanged to one shared
 * NavigationHandler. The handler lives in a static field set through setListener, so it must be
 * registered before any jump call has an effect. Every jump method first checks for a missing
 * handler. If there is none, it logs a debug line under the CommonJump tag and returns without
 * navigating. No method returns a result or tells its caller that the call was skipped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qk.lib.common.base.BaseActivity;

public class CommonJump {

    /**
     * Process-wide handler that stays null until setListener runs. While it is null, each jump
     * method skips navigation.
     */
    public static NavigationHandler listener;

    /**
     * Replaces any earlier handler. Passing null makes every jump method a logged no-op again.
     */
    public static void setListener(NavigationHandler l) {
        listener = l;
    }

    /**
     * Calls the handler's openLogin, so the screen shown is whatever openLogin implements,
     * whatever this method's name suggests.
     */
    public static void jumpToHome(BaseActivity activity) {
        // A missing handler is not an error here: the call is logged at debug level and dropped.
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openLogin(activity);
    }

    /**
     * Any Context is accepted despite the parameter name, and it goes to openUserProfile together
     * with the url as given.
     */
    public static void jumpToUrl(Context activity, String url) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openUserProfile(activity, url);
    }

    /**
     * type, course_id, isOpen and isForce reach openPlayer unchanged. This method adds no defaults
     * or checks.
     */
    public static void jumpToTab(Activity activity, int type, int course_id, boolean isOpen,
            boolean isForce) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openPlayer(activity, type, course_id, isOpen, isForce);
    }

    public static void jumpToSection(Context activity, int sectionId) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openRoom(activity, sectionId);
    }

    /**
     * tourGuideCallback is only handed on to openDialog. When no handler is registered, the
     * callback is never invoked, so a caller waiting on it gets no answer.
     */
    public static void jumpToDetail(BaseActivity activity, String question_id, String url,
            String review, TypedResultCallback tourGuideCallback) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openDialog(activity, question_id, url, review, tourGuideCallback);
    }

    public static void jumpToChannel(Context activity, String url, int sectionId) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openPage(activity, url, sectionId);
    }

    public static void jumpToProfile(Context activity, String title, String ios_jobs_url) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openShare(activity, title, ios_jobs_url);
    }

    public static void jumpToLive(Context activity, String imagePath, String shareTitle,
            String descendant, String gradient, String sectionTitle) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openWebPage(activity, imagePath, shareTitle, descendant, gradient, sectionTitle);
    }

    public static void jumpToWeb(Context activity, String imagePath, String shareTitle) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openGroup(activity, imagePath, shareTitle);
    }

    public static void jumpToSearch(Context activity, String h5) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openSearch(activity, h5);
    }

    public static void jumpToCategory(Context activity, int sectionId, String title,
            String reminder) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openTopicDetail(activity, sectionId, title, reminder);
    }

    /**
     * All fourteen values are forwarded positionally to openLive. The call below must keep this
     * order, because many neighbouring parameters share a type (int or String), and a swap would
     * still compile.
     */
    public static void jumpToVideo(Context activity, int rs, boolean sectionImgUrl,
            String ios_jobs_url, String sectionType, int sectionId, int topicType,
            long detailImgUrl, int topicsLength, String gradient, String sectionTitle,
            String subsectionId, int pdfgen, int courseIndex) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openLive(activity, rs, sectionImgUrl, ios_jobs_url, sectionType, sectionId,
                topicType, detailImgUrl, topicsLength, gradient, sectionTitle, subsectionId, pdfgen,
                courseIndex);
    }

    /**
     * Thirteen arguments go to openCourse in declaration order. lastModifiedAt and lastSeenAt are
     * both int, so a swap between them would go unnoticed by the compiler.
     */
    public static void jumpToPost(Context activity, int rs, String topicImgUrl, String sectionType,
            int sectionId, int topicType, long detailImgUrl, int topicsLength, String gradient,
            String sectionTitle, String subsectionId, int lastModifiedAt, int lastSeenAt) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openCourse(activity, rs, topicImgUrl, sectionType, sectionId, topicType,
                detailImgUrl, topicsLength, gradient, sectionTitle, subsectionId, lastModifiedAt, lastSeenAt);
    }

    /**
     * topicType and rank are both int, and several Strings sit side by side. They reach
     * openProgram in exactly the declared order.
     */
    public static void jumpToTopic(Context activity, int rs, String sectionImgUrl,
            String subsectionId, int topicType, int rank, long time, String fileId,
            String sectionType, String gradient, String subtitle) {
        if (listener == null) {
            LogUtil.debugLogging("CommonJump", "CommonJumpListener is null");
            return;
        }
        listener.openProgram(activity, rs, sectionImgUrl, subsectionId, topicType, rank,
                time, fileId, sectionType, gradient, subtitle);
    }
}
