/*
 * Singleton that sends actions for the current user to the server. Each submit method builds a
 * request through ApiRequests with MyInfo.getUid() as the acting user and reduces the reply to
 * success or failure with CommonHttpManager.checkResponse. The two upload methods return the
 * uploaded file's URL, or an empty string on failure. The only state is bothEnabled, which
 * submitAndGetResult sets and clean resets.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.qingka.main.account.MyInfo;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportManager extends ComponentBase {
    public boolean bothEnabled;
    public static ReportManager instance = null;

    /**
     * Lazily creates the single instance; the method is synchronized, so concurrent first calls
     * cannot create two.
     */
    public static synchronized ReportManager getInstance() {
        if (instance == null)
            instance = new ReportManager();
        return instance;
    }

    /**
     * Returns bothEnabled to false, its default.
     */
    @Override
    public void clean() {
        bothEnabled = false;
    }

    /**
     * Sends ApiRequests.blockUser for the current user and targetUid, and returns true when
     * checkResponse accepts the reply.
     */
    public boolean submitReply(long targetUid, int actionType) {
        String json = ApiRequests.blockUser(MyInfo.getUid(), targetUid, actionType);
        return CommonHttpManager.checkResponse(json, true);
    }

    public boolean submitVote(boolean isPositive, int actionType, long contentId) {
        String json = ApiRequests.collectContent(MyInfo.getUid(), isPositive, actionType, contentId);
        return CommonHttpManager.checkResponse(json, true);
    }

    public boolean submitScore(int score, long periodId, long uid) {
        String json = ApiRequests.deleteContent(MyInfo.getUid(), score, periodId, uid);
        return CommonHttpManager.checkResponse(json, true);
    }

    /**
     * Sends followOrLike with type 3 when isTotalScore is true and 4 otherwise. The rc is returned
     * whatever the outcome. bothEnabled is updated from the response's "both" field, and set to
     * false if that field is absent, only when the call succeeds and isTotalScore is true;
     * otherwise it keeps its previous value.
     */
    public int submitAndGetResult(long scoreId, boolean isTotalScore, int periodId) {
        String json = ApiRequests.followOrLike(MyInfo.getUid(), scoreId, null, isTotalScore ? 3 : 4, periodId);
        int rc = CommonHttpManager.parseRc(json);
        if (CommonHttpManager.checkResponse(json, true)) {
            if (isTotalScore) {
                JSONObject jsonObject = HttpManager.parseResponse(json);
                bothEnabled = jsonObject.optBoolean("both");
            }
        }

        return rc;
    }

    public boolean submitRating(boolean isSubmit, int actionType, long contentId, long materialId) {
        String json = ApiRequests.praiseContent(MyInfo.getUid(), isSubmit, actionType, contentId, materialId);
        return CommonHttpManager.checkResponse(json, true);
    }

    public boolean submitMessage(int contentType, long contentId, String contentMessage) {
        String json = ApiRequests.reportContent(MyInfo.getUid(), contentType, contentId, contentMessage);
        return CommonHttpManager.checkResponse(json, true);
    }

    public boolean submitSongRequest(long rid, long recordId, int reportType, String album, String songName, String singer,
                                     JSONArray photoUrls, int appVer, int device) {
        String json = ApiRequests.reportUser(MyInfo.getUid(), rid, recordId, reportType, album, songName, singer, photoUrls, appVer, device);
        return CommonHttpManager.checkResponse(json, true);
    }

    public boolean submitSignIn() {
        String json = ApiRequests.getReportStatus(MyInfo.getUid());
        return CommonHttpManager.checkResponse(json, true);
    }

    public boolean submitRoomStatus(long liveId, int liveStatus, int gmtCreate, String term, int start, long end) {
        String json = ApiRequests.submitSuperAction(MyInfo.getUid(), liveId, liveStatus, gmtCreate, term, start, end);
        return CommonHttpManager.checkResponse(json, true);
    }

    public boolean submitTimeRecord(int gmtCreate, long liveId, long duration) {
        String json = ApiRequests.topContent(MyInfo.getUid(), gmtCreate, liveId, duration);
        return CommonHttpManager.checkResponse(json, true);
    }

    /**
     * Uploads the file with type 12 under the name report.jpg. If the check fails or the url is
     * blank, it shows an error toast and returns an empty string, so callers must test for an
     * empty result rather than null.
     */
    public String uploadReportImage(File file) {
        String json = CommonHttpRequest.uploadFile(12, file, "report.jpg");
        if (CommonHttpManager.checkResponse(json, false)) {
            JSONObject jsonObject = HttpManager.parseResponse(json);
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        ToastUtil.show("图片上传失败，请重新提交");
        return "";
    }

    /**
     * Same flow as uploadReportImage, but with type 13, the name report.mp4 and its own toast
     * text.
     */
    public String uploadReportVideo(File file) {
        String json = CommonHttpRequest.uploadFile(13, file, "report.mp4");
        if (CommonHttpManager.checkResponse(json, false)) {
            JSONObject jsonObject = HttpManager.parseResponse(json);
            String url = jsonObject.optString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        ToastUtil.show("视频上传失败，请重新提交");
        return "";
    }

    /**
     * The only submit method that lets the caller choose checkResponse's second argument.
     */
    public boolean submitReportJson(JSONObject jsonObject, boolean hasResponse) {
        String json = ApiRequests.submitWebAction(MyInfo.getUid(), jsonObject);
        return CommonHttpManager.checkResponse(json, hasResponse);
    }
}
