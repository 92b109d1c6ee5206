/*
 * Process-wide singleton holding the current call session, the hotline user list and the handler
 * for the call screen, together with the server requests of a call's life. loadHotlines pages
 * through call/get_hotline_list, using the tms of the last loaded entry as its cursor. createCall
 * returns the server call id that updateCallStatus and submitScore take as their argument. setMute
 * and setSpeaker act directly on the system AudioManager.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;

import com.qk.lib.common.BaseApplication;
import com.qk.qingka.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一对一通话：热线列表、当前通话、向服务器建立和更新通话、通话评分
 */
public class CallManager {
    private static CallManager instance;

    // 当前通话，CallActivity 和 CallScoreActivity 共用
    public CallSession session;
    // 通话界面接收礼物和余额消息
    public Handler handler;
    public final List<UserBean> hotlines = new ArrayList<>();

    /**
     * Synchronized lazy creation, so concurrent first calls still share one instance.
     */
    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /**
     * 热线列表：more 为 false 时从第一页重新取，否则接着最后一条往后取
     */
    public synchronized boolean loadHotlines(boolean more) {
        // Cursor example: with more false it sends 0 for the first page; with more true and three
        // entries loaded, it sends the third entry's tms.
        long tms = more && !hotlines.isEmpty() ? hotlines.get(hotlines.size() - 1).tms : 0;
        String result = ApiRequests.send("call/get_hotline_list", "tms", tms);
        if (!CommonHttpManager.checkResponse(result, true)) {
            return false;
        }
        // The list is cleared only after a successful response, so a failed refresh keeps the
        // entries already shown.
        if (!more) {
            hotlines.clear();
        }
        JSONArray array = HttpManager.parseResponse(result).optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                // Entries that are not JSON objects are skipped rather than added as empty users.
                if (json != null) {
                    hotlines.add(new UserBean(json));
                }
            }
        }
        return true;
    }

    /**
     * 服务器上建立通话，返回通话 id，失败时为 0
     */
    public long createCall(long uid) {
        String result = ApiRequests.send("call/create_call", "des_uid", uid);
        if (!CommonHttpManager.checkResponse(result, true)) {
            return 0;
        }
        // optLong yields 0 when call_id is absent, the same value used for a failed request.
        return HttpManager.parseResponse(result).optLong("call_id");
    }

    /**
     * status 1 未接通结束，2 通话中，3 接通后挂断
     */
    public boolean updateCallStatus(long callId, int status) {
        // Ids of 0 or less, such as the failure value from createCall, are never sent to the
        // server.
        if (callId <= 0) {
            return false;
        }
        return CommonHttpManager.checkResponse(ApiRequests.send("call/update_call_status", "call_id", callId, "status", status), false);
    }

    public boolean submitScore(long callId, long uid, float score) {
        return CommonHttpManager.checkResponse(ApiRequests.send("call/submit_score", "call_id", callId, "des_uid", uid, "score", score), true);
    }

    public boolean setMute(boolean mute) {
        // Uses the application context, so it works without an Activity.
        AudioManager audioManager = (AudioManager) BaseApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        audioManager.setMicrophoneMute(mute);
        return true;
    }

    public boolean setSpeaker(Context context, boolean on) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        audioManager.setSpeakerphoneOn(on);
        return true;
    }
}
