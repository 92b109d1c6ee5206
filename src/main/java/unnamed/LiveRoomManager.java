/*
 * Client-side facade for a live-room service: each method builds a request through LiveApi,
 * sending the signed-in user's uid from UserSession and usually liveUid or an id from currentRoom.
 * The response text is checked with CommonHttpManager (checkRC, checkResponse or parseGson, most
 * with an error toast), then turned into a bean, list, flag or result code. Most methods return
 * null or false on failure, but several return a bean whatever happened, so callers must check its
 * RC. The state shared across calls sits on the single instance from getInstance: the current room
 * (liveUid, currentRoom, liveMode), status listeners, and two preload handshakes. In those
 * handshakes, preloadWillEnterRoom feeds willEnterRoom, and enterLive with preload set feeds a
 * later plain enterLive, each for the same uid. willEnterRoom also copies stream and call settings
 * into the static fields of LiveTrtcManager and LiveControl.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.CouponBean;
import com.qk.lib.common.bean.ShareBean;
import com.qk.live.addaudio.LiveBgmAudioBean;
import com.qk.live.bean.LiveAnchorBean;
import com.qk.live.bean.LiveAuthBean;
import com.qk.live.bean.LiveCallStateBean;
import com.qk.live.bean.LiveCouponActionBean;
import com.qk.live.bean.LiveCreateLiveBean;
import com.qk.live.bean.LiveDanmakuBean;
import com.qk.live.bean.LiveDiamondRecommendBean;
import com.qk.live.bean.LiveFansClubPageBean;
import com.qk.live.bean.LiveForgingBean;
import com.qk.live.bean.LiveGameDataBean;
import com.qk.live.bean.LiveGiftAwardBean;
import com.qk.live.bean.LiveGiftCenterBean;
import com.qk.live.bean.LiveGiftWallPanelBean;
import com.qk.live.bean.LiveGiveResultBean;
import com.qk.live.bean.LiveGrabRedPacketBean;
import com.qk.live.bean.LiveGuideAwardBean;
import com.qk.live.bean.LiveHeartBean;
import com.qk.live.bean.LiveHeartRankBean;
import com.qk.live.bean.LiveHotMoreBean;
import com.qk.live.bean.LiveLightGiftInfoBean;
import com.qk.live.bean.LiveListBean;
import com.qk.live.bean.LiveListenRewardBean;
import com.qk.live.bean.LiveLoadSpeakerBean;
import com.qk.live.bean.LiveMoreBean;
import com.qk.live.bean.LiveNoteBean;
import com.qk.live.bean.LiveOnlineBean;
import com.qk.live.bean.LivePageBackpackBean;
import com.qk.live.bean.LivePageBoxBean;
import com.qk.live.bean.LivePageGiftBean;
import com.qk.live.bean.LivePartyRankBean;
import com.qk.live.bean.LivePerformGuestsBean;
import com.qk.live.bean.LivePrepareH5EnterBean;
import com.qk.live.bean.LivePrepareTagTypeBean;
import com.qk.live.bean.LiveProfileCardBean;
import com.qk.live.bean.LiveProfitBean;
import com.qk.live.bean.LiveProgramBean;
import com.qk.live.bean.LiveQuestionBean;
import com.qk.live.bean.LiveRedPacketBean;
import com.qk.live.bean.LiveRedPacketRecordBean;
import com.qk.live.bean.LiveRedPacketSkinBean;
import com.qk.live.bean.LiveRedPacketTypeBean;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.bean.LiveRoomGiftPanelBean;
import com.qk.live.bean.LiveRoomMoreInfoBean;
import com.qk.live.bean.LiveRoomRecommendBean;
import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.bean.LiveSkinListBean;
import com.qk.live.bean.LiveSpaceMoreBean;
import com.qk.live.bean.LiveSpaceMoreLineClass;
import com.qk.live.bean.LiveSpaceOverBean;
import com.qk.live.bean.LiveSpaceRecommendBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.bean.LiveWorkshopDetailBean;
import com.qk.live.bean.QualifyingRecordBean;
import com.qk.live.livemanager.LiveManagerBean;
import com.qk.live.prepare.LiveHonorBean;
import com.qk.live.prepare.LivePrepareBean;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.box.LiveBoxResultBean;
import com.qk.live.room.chatpop.LiveChatPopBean;
import com.qk.live.room.coverdecorate.LiveCoverDecorateBean;
import com.qk.live.room.game.LiveGameBean;
import com.qk.live.room.headframe.LiveHeadFrameBean;
import com.qk.live.room.luckydraw.LiveLuckyAwardBean;
import com.qk.live.room.luckydraw.LiveLuckyAwardExchangeInfoBean;
import com.qk.live.room.luckydraw.LiveLuckyAwardProgressBean;
import com.qk.live.room.luckydraw.LiveLuckyAwardRecordBean;
import com.qk.live.room.more.LiveActivePlayBean;
import com.qk.live.room.over.LiveOverBean;
import com.qk.live.room.pk.LivePkActionBean;
import com.qk.live.room.pk.LivePkBean;
import com.qk.live.room.skin.LiveSkinBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides clean() from ComponentBase to reset the room fields; everything else here is request
 * wrappers and parsing.
 */
public class LiveRoomManager extends ComponentBase {
    /**
     * Lazily created by getInstance; loadOverBean reads liveMode through it rather than through
     * this.
     */
    public static LiveRoomManager instance;
    /**
     * Held by willEnterRoom while it compares requestSeq and writes the response into this manager
     * and the static LiveTrtcManager and LiveControl fields, so that check and those writes form
     * one step for any other holder of this lock.
     */
    public static final Object LOCK = new Object();
    /**
     * Set by willEnterRoom from click_back_exit when the key is present; without it, managers and
     * officials get true and anyone else keeps the previous value.
     */
    public boolean clickBackExit;
    public int enterType;
    public String appId;
    /**
     * Result code of the most recent submitAction, stored even when that call failed.
     */
    public int lastRetCode;
    /**
     * Page total from the last successful getLuckyAwardRecords; it stays unchanged when that
     * request fails.
     */
    public int pageCount;
    /**
     * Raw result code of the last updateLFlag, parsed before its success check, so it also holds
     * failure codes.
     */
    public int lastResultCode;
    /**
     * Written by pinchUser from the top-level followState key; when that key is missing the old
     * value stays.
     */
    public int followState;
    /**
     * Reset to 0 by clean, forced to 1 by notifyRoomStatus, and changed with listener notification
     * only when setRoomStatus receives a different value.
     */
    public int roomStatus;
    /**
     * Uid of the room owner; 0 means no room (see hasLiveUid). Most requests send it, many methods
     * use it in place of a uid that is 0 or negative, and willEnterRoom may replace it with the
     * live_uid the server returns.
     */
    public long liveUid;
    /**
     * Mode from the last accepted willEnterRoom response; only 0, 2, 3, 4 and 100 pass there.
     * loadOverBean picks its space branch for 100, and several requests send the value as is.
     */
    public int liveMode;
    /**
     * Parsed room from enterLive. The getters copy it to a local before reading, so another thread
     * nulling it between the check and the read cannot cause a NullPointerException. Its id field
     * is the show id (getRoomShowId), and roomId is a separate field (getRoomIdLong).
     */
    public LiveRoomBean currentRoom;
    public String extraInfo;
    /**
     * Why the user cannot operate right now (live, linking, applying for the mic), or null.
     */
    public String operateTip;
    /**
     * title, price and isPay are copied from the pre-enter answer by willEnterRoom, only after
     * both the type and mode checks pass.
     */
    public String title;
    public int price;
    public boolean isPay;
    /**
     * Room uid that willEnterRoom asks for instead of liveUid when called with usePending.
     */
    public long pendingUid;
    /**
     * willEnterRoom takes a snapshot of this value when it starts; if the value differs once the
     * answer arrives, the answer is returned without being applied.
     */
    public long requestSeq;
    /**
     * Filled from honor_list by getPrepareInfo and set to null when that array is absent or empty.
     */
    public List<LiveHonorBean> honorList;
    /**
     * Filled from old_honor by getPrepareInfo and set to null when that object is absent.
     */
    public LiveHonorBean oldHonor;
    /**
     * Sent as the last argument of every enterRoom request made by enterLive.
     */
    public String qid;
    /**
     * Copied from the secret key of the pre-enter answer by willEnterRoom.
     */
    public boolean isSecret;
    /**
     * preloadUid and preloadInfo are written under this object's monitor. preloadInfo is null
     * while the preload is in flight, empty after it failed, and the response text once it
     * finished. willEnterRoom clears both.
     */
    public long preloadUid;
    public String preloadInfo;
    public int extraState;
    /**
     * enterUid and preloadRoom are the enterLive counterpart of the preload pair: enterUid is the
     * uid being preloaded, and preloadRoom is its parsed result or null while the request runs.
     */
    public long enterUid;
    public LiveRoomBean preloadRoom;
    /**
     * Set from cur_skin by getSkinList.
     */
    public int curSkinId;
    public boolean inRoom;
    public JSONObject lastJson;
    public long extraUid;
    /**
     * Plain ArrayList with no locking. setRoomStatus and notifyRoomStatus iterate it, and clean
     * empties it.
     */
    public ArrayList<UserActionListener> listeners = new ArrayList<>();

    /**
     * Static synchronized, so it locks the class rather than this instance; two threads racing on
     * first use still get one instance.
     */
    public static synchronized LiveRoomManager getInstance() {
        if (instance == null) {
            instance = new LiveRoomManager();
        }
        return instance;
    }

    /**
     * Stores the result only while uid is still the preload in progress, so a slower answer for an
     * earlier room does not replace a newer one.
     */
    public static String setPreloadInfo(LiveRoomManager manager, long uid, String info) {
        // Uses the same monitor as preloadWillEnterRoom, so a new preload cannot start between the
        // uid check and the store.
        synchronized (manager) {
            if (manager.preloadUid == uid) {
                manager.preloadInfo = info;
            }
        }
        // Returns info whether or not it was stored, so the caller cannot tell a dropped answer
        // from a kept one.
        return info;
    }

    /**
     * Static entry to getUserDeviceInfo with the same result: formatted text, or null when the
     * request fails.
     */
    public static String loadUserDeviceInfo(LiveRoomManager manager, long uid) {
        return manager.getUserDeviceInfo(uid);
    }

    /**
     * Hands a RoomInfoTask with the given arguments to the thread pool and returns at once; the
     * result reaches listener only through that task.
     */
    public static void asyncQuery(BaseActivity activity, int mode, long targetUid, String targetName, ItemClickListener listener) {
        ThreadPoolUtil.execute(new RoomInfoTask(mode, activity, listener, targetUid, targetName));
    }

    /**
     * Copies each entry's img_url into bannerImageUrl so the entries also expose the image under
     * that field. A null bean or null list is returned unchanged.
     */
    public LiveActivePlayBean getActivePlay() {
        LiveActivePlayBean bean = CommonHttpManager.parseGson(LiveActivePlayBean.class, LiveApi.getActivePlay(UserSession.getUid()), true);
        if (bean != null && bean.list != null) {
            for (int i = 0; i < bean.list.size(); i++) {
                bean.list.get(i).bannerImageUrl = bean.list.get(i).img_url;
            }
        }
        return bean;
    }

    public String getExtraInfo() {
        // Returns null whenever there is no current room uid, whatever operateTip holds.
        if (hasLiveUid()) {
            return operateTip;
        }
        return null;
    }

    /**
     * Asks for the current room's secret info; returns null when the request fails or when the
     * data has no password, because getString then throws.
     */
    public String getRoomPassword() {
        String json = LiveApi.getSecretInfo(UserSession.getUid(), liveUid);
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                return bean.getData().getString("password");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same action with extra set to 0.
     */
    public int sendSelfAction(int type, int value) {
        return sendSelfAction(type, value, 0);
    }

    /**
     * No toast on error. The result is the onhook_closable flag, which is false when the flag is
     * absent or anything fails.
     */
    public boolean checkHangUp(long uid) {
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, LiveApi.getOnHookState(UserSession.getUid(), uid), false)) {
            try {
                return bean.getData().optBoolean("onhook_closable");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Returns null unless the bean parses and reports OK; the current show id from getRoomShowId
     * goes with the type and start time.
     */
    public LiveProfitBean staticInfo(int type, long startTimestamp) {
        LiveProfitBean bean = CommonHttpManager.parseGson(LiveProfitBean.class, LiveApi.getProfit(liveUid, UserSession.getUid(), type, startTimestamp, getRoomShowId()), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Returns 1 only when is_secret is true. A missing key makes getBoolean throw, which returns
     * 0, the same value as a failed request or a false flag.
     */
    public int getSecretState(long uid) {
        String json = LiveApi.getSecretInfo(UserSession.getUid(), uid);
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                return bean.getData().getBoolean("is_secret") ? 1 : 0;
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Own uid is passed as both the acting and the target user, with count 0 and no extra text;
     * the return is the response's result code.
     */
    public int sendSelfAction(int type, int value, int extra) {
        return CommonHttpManager.getRcFromResponse(LiveApi.userAction(liveUid, UserSession.getUid(), UserSession.getUid(), type, 0, null, value, extra), true);
    }

    /**
     * Returns an empty string rather than null when there is no room or no name.
     */
    public String getAnchorName() {
        try {
            LiveRoomBean room = currentRoom;
            if (room != null) {
                String name = room.name;
                if (name != null) {
                    return name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Every item must have uid, name, head, title and time, or the whole call returns null;
     * is_live is optional. An empty list array gives an empty list, not null.
     */
    public List<LiveProgramBean> getProgramList() {
        String json = LiveApi.getProgramList(liveUid);
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                JSONArray jsonArray = bean.getData().getJSONArray("list");
                List<LiveProgramBean> list = new ArrayList<>();
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LiveProgramBean program = new LiveProgramBean();
                        program.uid = jsonObject.getLong("uid");
                        program.name = jsonObject.getString("name");
                        program.head = jsonObject.getString("head");
                        program.title = jsonObject.getString("title");
                        program.time = jsonObject.getLong("time");
                        program.isLive = jsonObject.optBoolean("is_live");
                        list.add(program);
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Sets the password for room uid; true only on a successful response.
     */
    public boolean setSecret(long uid, String password) {
        return CommonHttpManager.checkResponse(LiveApi.setSecret(UserSession.getUid(), uid, password), true);
    }

    /**
     * Returns the parsed BaseBean as is, which may be null when parsing fails; callers check its
     * RC.
     */
    public BaseBean requestBaseBean(int type, int value, long targetId, int count, int extra) {
        return CommonHttpManager.parseGson(BaseBean.class, LiveApi.submitAction(liveUid, UserSession.getUid(), type, value, targetId, count, extra), true);
    }

    public LiveLuckyAwardExchangeInfoBean getLuckyExchangeInfo() {
        return CommonHttpManager.parseGson(LiveLuckyAwardExchangeInfoBean.class, LiveApi.getLuckyAwardExchangeInfo(), true);
    }

    /**
     * Returns null unless the record parses and reports OK.
     */
    public QualifyingRecordBean getQualifyingRecord() {
        QualifyingRecordBean bean = CommonHttpManager.parseGson(QualifyingRecordBean.class, LiveApi.getQualifyingRecord(liveUid, UserSession.getUid()), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * The three arguments go straight into the request; null unless the bean parses and reports
     * OK.
     */
    public LiveLoadSpeakerBean getLoadSpeakers(boolean allowSelection, boolean isGameUser, int showType) {
        LiveLoadSpeakerBean bean = CommonHttpManager.parseGson(LiveLoadSpeakerBean.class, LiveApi.getLoadSpeakers(UserSession.getUid(), allowSelection, isGameUser, showType), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Sends value as the current room's setting; true on success.
     */
    public boolean updateQualifyVoice(int value) {
        return CommonHttpManager.checkResponse(LiveApi.updateRoomSetting(liveUid, UserSession.getUid(), value), true);
    }

    /**
     * Parses the response twice: once through Gson for the bean, once as raw data for result_list.
     * award_list must be non-null with at least two entries, or the inserts at index 2 throw.
     */
    public LiveLuckyAwardBean getLuckyAward() {
        Class<LiveLuckyAwardBean> beanClass = LiveLuckyAwardBean.class;
        String json = LiveApi.getLuckyAward();
        LiveLuckyAwardBean bean = CommonHttpManager.parseGson(beanClass, json, true);
        if (bean == null) {
            return null;
        }
        BaseBean result = new BaseBean();
        // Any error while reading result_list is ignored, so result_list keeps whatever Gson gave
        // it.
        if (CommonHttpManager.checkRC(result, json, true)) {
            JSONObject data = result.getData();
            try {
                bean.result_list = JsonArrayUtil.getStringList(data, "result_list");
            } catch (Exception e) {}
        }
        // allAwardList is rebuilt on each call. Inserting luck_award at 2 and then an empty award
        // at 2 puts the blank at index 2 and luck_award at 3. Example: award_list [A,B,C,D] gives
        // [A,B,blank,luck,C,D].
        bean.allAwardList.clear();
        bean.allAwardList.addAll(bean.award_list);
        bean.allAwardList.add(2, bean.luck_award);
        bean.allAwardList.add(2, new LiveGiftAwardBean());
        return bean;
    }

    /**
     * Record for red packet id in the current room; may return null.
     */
    public LiveRedPacketRecordBean getRedPacketRecord(long id) {
        return CommonHttpManager.parseGson(LiveRedPacketRecordBean.class, LiveApi.getRedPacketRecord(liveUid, UserSession.getUid(), id), true);
    }

    /**
     * Sends value as the user's option; true on success.
     */
    public boolean updateBoolFlag(int value) {
        return CommonHttpManager.checkResponse(LiveApi.setUserOption(UserSession.getUid(), value), true);
    }

    /**
     * Binds nothing and returns false unless the user is official or a manager.
     */
    public boolean bindLongClick(View view, View.OnLongClickListener listener) {
        if (!UserSession.isOfficial() && !UserSession.isManager()) {
            return false;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                // Returns false, so Android treats the long press as not consumed.
                listener.onLongClick(clickedView);
                return false;
            }
        });
        return true;
    }

    /**
     * Flattens grouped records: each list entry holds a count, a time and an award_list. Every
     * award becomes one record, and only the first record of each group carries the group's tms
     * and count. Example: a group with 3 awards yields 3 records, of which only the first has tms
     * and count set.
     */
    public BaseList<LiveLuckyAwardRecordBean> getLuckyAwardRecords(int page) {
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, LiveApi.getLuckyAwardRecords(page), true)) {
            BaseList<LiveLuckyAwardRecordBean> list = new BaseList<>();
            // The list is built fresh instead of reusing the checked bean, so its no-data flag and
            // RC are set by hand to mark it as a good result.
            list.setNoDate(false);
            list.setRC(1);
            JSONObject data = bean.getData();
            try {
                // Stored on the manager before the items are read; a later parse error still
                // leaves the new page total.
                pageCount = data.getInt("pages");
                JSONArray jsonArray = data.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    int count = jsonObject.getInt("count");
                    long tms = jsonObject.getLong("tms");
                    JSONArray awardArray = jsonObject.getJSONArray("award_list");
                    for (int j = 0; j < awardArray.length(); j++) {
                        LiveLuckyAwardRecordBean record = new LiveLuckyAwardRecordBean();
                        record.readJson(awardArray.getJSONObject(j));
                        // Later records of the same group keep the default tms and count.
                        if (j == 0) {
                            record.tms = tms;
                            record.count = count;
                        }
                        list.add(record);
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Raw parse result; may be null.
     */
    public LiveRedPacketSkinBean getRedPacketSkin() {
        return CommonHttpManager.parseGson(LiveRedPacketSkinBean.class, LiveApi.getRedPacketSkin(UserSession.getUid()), true);
    }

    /**
     * True when the server accepts the current room check.
     */
    public boolean checkState() {
        return CommonHttpManager.checkResponse(LiveApi.checkRoom(liveUid, UserSession.getUid()), true);
    }

    /**
     * Same permission gate as bindLongClick, but the handler opens the device-info query for uid
     * and returns true, consuming the long press.
     */
    public boolean bindLongClickQuery(BaseActivity activity, View view, long uid, String name) {
        if (!UserSession.isOfficial() && !UserSession.isManager()) {
            return false;
        }
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clickedView) {
                LiveRoomManager.this.queryWithDialog(activity, uid, name);
                return true;
            }
        });
        return true;
    }

    /**
     * On success, sets the bean's data string to the text of gift_list, discount_list and
     * prop_list joined in that order with no separator, skipping absent arrays. Example: gift [1],
     * no discount, prop [2] gives the text [1][2]. Returns null when the bean is not OK.
     */
    public LivePageBackpackBean getBackpack(long uid) {
        LivePageBackpackBean bean = CommonHttpManager.parseGson(LivePageBackpackBean.class, LiveApi.getBackpackPage(uid, UserSession.getUid()), true);
        if (bean != null && bean.isOK()) {
            JSONArray giftArray = bean.getData().optJSONArray("gift_list");
            JSONArray discountArray = bean.getData().optJSONArray("discount_list");
            JSONArray propArray = bean.getData().optJSONArray("prop_list");
            String dataStr = "";
            if (giftArray != null) {
                dataStr = "" + giftArray.toString();
            }
            if (discountArray != null) {
                dataStr = dataStr + discountArray.toString();
            }
            bean.setDataStr(propArray != null ? dataStr + propArray.toString() : dataStr);
            return bean;
        }
        return null;
    }

    /**
     * Red-packet types for the current liveMode; may return null.
     */
    public LiveRedPacketTypeBean getRedPacketType() {
        return CommonHttpManager.parseGson(LiveRedPacketTypeBean.class, LiveApi.getRedPacketTypes(UserSession.getUid(), liveMode), true);
    }

    /**
     * Sends the space invite-mic request for uid in the current show room.
     */
    public boolean setUserFlag(long uid) {
        return CommonHttpManager.checkResponse(LiveApi.spaceInviteMic(getRoomShowId(), liveUid, UserSession.getUid(), uid), true);
    }

    /**
     * Constructing DeviceInfoQueryTask is the whole call; the calling activity is passed twice,
     * with a message string, false, and the target uid and name.
     */
    public void queryWithDialog(BaseActivity activity, long uid, String name) {
        new DeviceInfoQueryTask(this, activity, "\u6b63\u5728\u67e5\u8be2...", false, uid, name, activity);
    }

    /**
     * The raw BaseList only holds the checked RC; the returned list is built by
     * LiveBgmAudioBean.getBgmList from the list key of the data.
     */
    public BaseList<LiveBgmAudioBean> getBgmList(int page) {
        String json = LiveApi.getBgmList(UserSession.getUid(), page);
        BaseList list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, json, true)) {
            return LiveBgmAudioBean.getBgmList(list.getData(), "list");
        }
        return null;
    }

    /**
     * Reads roomId, not id. In enterLive's parsing, roomId is set only for source 10001 and for
     * mode 3; otherwise it keeps the bean's default. Returns 0 when there is no room.
     */
    public long getRoomIdLong() {
        try {
            LiveRoomBean room = currentRoom;
            if (room != null) {
                return room.roomId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * The bean is returned whether or not the check passed; its RC tells the caller the outcome.
     */
    public BaseBean spaceHandleMic(long uid, int type) {
        String json = LiveApi.spaceHandleMic(getRoomShowId(), liveUid, UserSession.getUid(), uid, type);
        BaseBean bean = new BaseBean();
        CommonHttpManager.checkRC(bean, json, true);
        return bean;
    }

    /**
     * On success, the session's gold and diamond are overwritten from the response and then read
     * back into the bean. On failure, the bean is returned with only the checked RC and error.
     */
    public LiveGiveResultBean giveGift(long uid, int giftId, int giftNum, boolean giftByMagicBox, boolean isWall, long lianMsgId, String exProductName) {
        String json = LiveApi.giveGift(liveUid, UserSession.getUid(), uid, giftId, giftNum, giftByMagicBox, isWall, lianMsgId, exProductName);
        LiveGiveResultBean bean = new LiveGiveResultBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            JSONObject data = bean.getData();
            try {
                // optInt yields 0 for a missing key, so an answer without gold or diamond sets
                // that session balance to 0.
                UserSession.setGold(data.optInt("gold"));
                UserSession.setDiamond(data.optInt("diamond"));
                bean.gold = UserSession.getGold();
                bean.diamond = UserSession.getDiamond();
                bean.num = data.optInt("num");
                // couponList stays null when the response has no coupon_list.
                JSONArray array = data.optJSONArray("coupon_list");
                if (array != null) {
                    bean.couponList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        bean.couponList.add(new CouponBean(array.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Guests for uid in the current room; may return null.
     */
    public LivePerformGuestsBean getUserPerformGuests(long uid) {
        return CommonHttpManager.parseGson(LivePerformGuestsBean.class, LiveApi.getUserPerformGuests(UserSession.getUid(), uid, liveUid), true);
    }

    /**
     * Reads list from the top level of the parsed response rather than from the data object. A
     * missing list key gives an empty list, and a malformed entry makes the whole call return
     * null.
     */
    public BaseList<LiveUserBean> getOnlineUsers() {
        String json = LiveApi.getOnlineUsers(getRoomShowId(), liveUid, UserSession.getUid());
        BaseList<LiveUserBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, json, true)) {
            try {
                JSONObject object = CommonHttpManager.parseJson(json);
                if (object.has("list")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LiveUserBean bean = new LiveUserBean();
                        bean.readJson(jsonObject);
                        list.add(bean);
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Sends the space kick-mic request for uid.
     */
    public boolean updateFlag(long uid) {
        return CommonHttpManager.checkResponse(LiveApi.spaceKickMic(getRoomShowId(), liveUid, UserSession.getUid(), uid), true);
    }

    /**
     * Returns null unless the forging result parses and reports OK.
     */
    public LiveForgingBean getForging(long uid, int contri, boolean boxEnough) {
        LiveForgingBean bean = CommonHttpManager.parseGson(LiveForgingBean.class, LiveApi.submitForging(liveUid, UserSession.getUid(), liveMode, uid, contri, boxEnough), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * A uid of 0 or less means the current room. The data string becomes the text of the list
     * array; a missing list returns null.
     */
    public LivePageBoxBean loadBoxPage(long uid) {
        long targetUid = uid <= 0L ? liveUid : uid;
        LivePageBoxBean bean = CommonHttpManager.parseGson(LivePageBoxBean.class, LiveApi.getBoxPage(targetUid, UserSession.getUid(), liveMode), true);
        if (bean != null && bean.isOK()) {
            try {
                bean.setDataStr(bean.getData().getJSONArray("list").toString());
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Never returns null: on a failed request, a parse error or a missing list key, a fresh empty
     * BaseList comes back instead of the checked one, so its RC does not carry the server's error.
     */
    public BaseList<LiveUserBean> getSpaceUserList() {
        String json = LiveApi.getSpaceUserList(getRoomShowId(), UserSession.getUid(), liveUid);
        BaseList<LiveUserBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, json, true)) {
            try {
                JSONObject object = CommonHttpManager.parseJson(json);
                if (object.has("list")) {
                    JSONArray jsonArray = object.getJSONArray("list");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LiveUserBean bean = new LiveUserBean();
                        bean.readJson(jsonObject);
                        list.add(bean);
                    }
                    return list;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new BaseList<>();
    }

    /**
     * Sends the space move-seat request from seat from to seat to.
     */
    public boolean updateSeatBusy(int from, int to) {
        return CommonHttpManager.checkResponse(LiveApi.spaceMoveSeat(getRoomShowId(), liveUid, UserSession.getUid(), from, to), true);
    }

    /**
     * Sends content with the given type to the current room; true on success.
     */
    public boolean setStringInt(String content, int type) {
        return CommonHttpManager.checkResponse(LiveApi.sendRoomMessage(liveUid, UserSession.getUid(), content, type), true);
    }

    /**
     * A readData failure is only logged; the bean is still returned with whatever it read. Returns
     * null only when the request fails.
     */
    public LiveCoverDecorateBean getCoverDecorate() {
        String json = LiveApi.getCoverDecorate(liveUid, UserSession.getUid());
        LiveCoverDecorateBean bean = new LiveCoverDecorateBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                bean.readData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bean;
        }
        return null;
    }

    /**
     * uid, name and head are required, so a response missing any of them returns null; gender,
     * birthday and is_anchor default when absent.
     */
    public LiveUserBean getUserBrief(long uid, boolean showToast) {
        String json = LiveApi.getUserBrief(uid);
        if (CommonHttpManager.checkResponse(json, showToast)) {
            JSONObject object = CommonHttpManager.parseJson(json);
            LiveUserBean bean = new LiveUserBean();
            try {
                bean.uid = object.getLong("uid");
                bean.name = object.getString("name");
                bean.head = object.getString("head");
                bean.sex = object.optInt("gender");
                bean.birthday = object.optString("birthday");
                bean.is_anchor = object.optBoolean("is_anchor");
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public boolean anchorJoinSeat(int seat) {
        return CommonHttpManager.checkResponse(LiveApi.spaceLockSeat(getRoomShowId(), liveUid, UserSession.getUid(), seat), true);
    }

    public boolean setIntLong(int state, long uid) {
        return CommonHttpManager.checkResponse(LiveApi.setRoomUserState(liveUid, UserSession.getUid(), state, uid), true);
    }

    /**
     * Only uid is required; the other fields, including follow_state, default when absent.
     */
    public LiveUserBean getUserWithFollow(long uid, List<String> fields, boolean showToast) {
        String json = LiveApi.getUserCard(UserSession.getUid(), uid, fields);
        if (CommonHttpManager.checkResponse(json, showToast)) {
            JSONObject object = CommonHttpManager.parseJson(json);
            LiveUserBean bean = new LiveUserBean();
            try {
                bean.uid = object.getLong("uid");
                bean.name = object.optString("name");
                bean.head = object.optString("head");
                bean.sex = object.optInt("gender");
                bean.is_anchor = object.optBoolean("is_anchor");
                bean.flwState = object.optInt("follow_state");
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same data-string build as getBackpack, against the space backpack endpoint.
     */
    public LivePageBackpackBean getBackpackByUid(long uid) {
        LivePageBackpackBean bean = CommonHttpManager.parseGson(LivePageBackpackBean.class, LiveApi.getSpaceBackpackPage(uid, UserSession.getUid()), true);
        if (bean != null && bean.isOK()) {
            JSONArray giftArray = bean.getData().optJSONArray("gift_list");
            JSONArray discountArray = bean.getData().optJSONArray("discount_list");
            JSONArray propArray = bean.getData().optJSONArray("prop_list");
            String dataStr = "";
            if (giftArray != null) {
                dataStr = "" + giftArray.toString();
            }
            if (discountArray != null) {
                dataStr = dataStr + discountArray.toString();
            }
            bean.setDataStr(propArray != null ? dataStr + propArray.toString() : dataStr);
            return bean;
        }
        return null;
    }

    /**
     * Sends the space set-seat-user request placing uid at seat.
     */
    public boolean updateIntLong(int seat, long uid) {
        return CommonHttpManager.checkResponse(LiveApi.spaceSetSeatUser(getRoomShowId(), liveUid, UserSession.getUid(), seat, uid), true);
    }

    public boolean updatePartyGameState(int value) {
        return CommonHttpManager.checkResponse(LiveApi.setRoomOption(liveUid, UserSession.getUid(), value), true);
    }

    /**
     * A uid of 0 or less means the current room; returns null when the bean is missing or not OK.
     */
    public LiveFansClubPageBean getFansClubPage(long uid) {
        long targetUid = uid <= 0L ? liveUid : uid;
        LiveFansClubPageBean bean = CommonHttpManager.parseGson(LiveFansClubPageBean.class, LiveApi.getFansClubPage(targetUid, UserSession.getUid()), true);
        return bean == null || !bean.isOK() ? null : bean;
    }

    /**
     * Space variant of getGiftPage; returns null unless OK.
     */
    public LivePageGiftBean getPageGift(long uid, long roomId, long targetUid) {
        LivePageGiftBean bean = CommonHttpManager.parseGson(LivePageGiftBean.class, LiveApi.getSpaceGiftPage(uid, UserSession.getUid(), roomId, targetUid), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Sets the space notice for the current show room.
     */
    public boolean editSpaceNotice(String notice) {
        return CommonHttpManager.checkResponse(LiveApi.spaceSetNotice(getRoomShowId(), liveUid, UserSession.getUid(), notice), true);
    }

    /**
     * Same action with target uid 0.
     */
    public void postRequest(int positionId) {
        postRequest(positionId, 0L);
    }

    /**
     * No toast. Returns the state field, or 0 on failure or a missing key, so failure cannot be
     * told apart from state 0.
     */
    public int getStateCode(long uid) {
        String json = LiveApi.getUserState(UserSession.getUid(), uid);
        if (CommonHttpManager.checkResponse(json, false)) {
            JSONObject object = CommonHttpManager.parseJson(json);
            try {
                return object.getInt("state");
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns null for an empty list array, unlike getProgramList which returns an empty list.
     */
    public List<String> getPromptList(int type) {
        String json = LiveApi.getTextList(type);
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                JSONArray jsonArray = bean.getData().getJSONArray("list");
                int length = jsonArray.length();
                if (length > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        list.add(jsonArray.getString(i));
                    }
                    return list;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean editSpaceTopic(String title) {
        return CommonHttpManager.checkResponse(LiveApi.spaceSetTitle(getRoomShowId(), liveUid, UserSession.getUid(), title), true);
    }

    /**
     * Runs on the thread pool and returns at once. The request's success result is discarded, and
     * a failure only shows the toast.
     */
    public void postRequest(int positionId, long targetUid) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                CommonHttpManager.checkResponse(CommonHttpRequest.submitUserAction(UserSession.getUid(), positionId, targetUid), true);
            }
        });
    }

    public LiveGameDataBean getGameData() {
        return CommonHttpManager.parseGson(LiveGameDataBean.class, LiveApi.getGameData(liveUid, UserSession.getUid()), true);
    }

    /**
     * No toast. Only title, bulletin and overTime are filled from the notice endpoint; a uid of 0
     * or less means the current room.
     */
    public LiveRoomBean getRoomInfo(long uid) {
        String json = LiveApi.getRoomNotice(uid <= 0L ? liveUid : uid, UserSession.getUid());
        LiveRoomBean bean = new LiveRoomBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            JSONObject data = bean.getData();
            bean.title = data.optString("title");
            bean.bulletin = data.optString("notice");
            bean.overTime = data.optLong("release_time");
            return bean;
        }
        return null;
    }

    public boolean acceptSeatInvite() {
        return CommonHttpManager.checkResponse(LiveApi.spaceApplyMic(getRoomShowId(), liveUid, UserSession.getUid()), true);
    }

    public boolean updateLiveSettings(long anchorUid, long targetUid, int giftId, long roomId, String content, int count, int type) {
        return CommonHttpManager.checkResponse(LiveApi.sendGiftToUser(anchorUid, UserSession.getUid(), targetUid, giftId, roomId, content, count, type), true);
    }

    public LivePartyRankBean getPartyRank() {
        return CommonHttpManager.parseGson(LivePartyRankBean.class, LiveApi.getPartyRank(liveUid, UserSession.getUid()), true);
    }

    /**
     * Builds one line per field, each with a fixed label followed by the value. The agent and app
     * lines appear only when present, and the last line has no trailing newline. Returns null when
     * the request fails.
     */
    public final String getUserDeviceInfo(long uid) {
        String json = LiveApi.getUserDeviceInfo(UserSession.getUid(), uid);
        if (CommonHttpManager.checkResponse(json, true)) {
            JSONObject object = CommonHttpManager.parseJson(json);
            StringBuffer buffer = new StringBuffer();
            buffer.append("\u7528\u6237\u7c7b\u578b\uff1a" + object.optString("user") + "\n");
            String agent = object.optString("agent");
            if (!TextUtils.isEmpty(agent)) {
                buffer.append("\u7ecf  \u7eaa  \u4eba\uff1a" + agent + "\n");
            }
            buffer.append("\u64cd\u4f5c\u7cfb\u7edf\uff1a");
            // For the operating system line, ct 2 writes Android and 3 writes WinPhone, ct 1
            // writes nothing, and any other value writes the number itself.
            int clientType = object.optInt("ct");
            if (clientType != 1) {
                if (clientType != 2) {
                    if (clientType != 3) {
                        buffer.append(clientType);
                    } else {
                        buffer.append("WinPhone");
                    }
                } else {
                    buffer.append("Android");
                }
            }
            // opt returns null for a missing os key, which the concatenation turns into the text
            // null.
            buffer.append(" " + object.opt("os") + "\n");
            if (object.has("app")) {
                buffer.append("\u5e94\u7528\u540d\u79f0\uff1a" + object.optString("app") + "\n");
            }
            buffer.append("\u5e94\u7528\u7248\u672c\uff1a" + object.optString("version") + "\n");
            buffer.append("\u6765\u6e90\u6e20\u9053\uff1a" + object.optString("channel") + "\n");
            buffer.append("\u5f53\u524d\u6e20\u9053\uff1a" + object.optString("cur_channel") + "\n");
            // live_ct 1 selects the PC line with the pccv value; any other value selects the fixed
            // phone line.
            if (object.optInt("live_ct") == 1) {
                buffer.append("\u76f4\u64ad\u8bbe\u5907\uff1aPC " + object.optString("pccv") + "\n");
            } else {
                buffer.append("\u76f4\u64ad\u8bbe\u5907\uff1a\u624b\u673a\n");
            }
            return buffer.append("\u624b\u673a\u578b\u53f7\uff1a" + object.optString("device") + "\n")
                    .append("\u5c4f\u5e55\u5bbd\u9ad8\uff1a" + object.optString("screen") + "\n")
                    .append("\u8fd0\u8425\u5546\u540d\uff1a" + object.optString("operator") + "\n")
                    .append("\u7f51\u7edc\u6a21\u5f0f\uff1a" + object.optString("net")).toString();
        }
        return null;
    }

    public boolean requestLeaveSeat(int mode) {
        return CommonHttpManager.checkResponse(LiveApi.spaceSetMode(getRoomShowId(), liveUid, UserSession.getUid(), mode), true);
    }

    public boolean setAnchorMicMute(int mode) {
        return CommonHttpManager.checkResponse(LiveApi.changeRoomMode(liveUid, UserSession.getUid(), mode), true);
    }

    /**
     * Gift page for uid with the given room and target; returns null unless OK.
     */
    public LivePageGiftBean getGiftPage(long uid, long roomId, long targetUid) {
        LivePageGiftBean bean = CommonHttpManager.parseGson(LivePageGiftBean.class, LiveApi.getGiftPage(uid, UserSession.getUid(), roomId, targetUid), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Sends both liveMode and getRoomIdLong with the page request; returns null unless OK.
     */
    public LivePartyRankBean getPartyRankPage(int type, int page) {
        LivePartyRankBean bean = CommonHttpManager.parseGson(LivePartyRankBean.class, LiveApi.getPartyRankPage(liveUid, type, liveMode, UserSession.getUid(), getRoomIdLong(), page), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    public boolean applySeat(int seat) {
        return CommonHttpManager.checkResponse(LiveApi.spaceMuteSeat(getRoomShowId(), liveUid, UserSession.getUid(), seat), true);
    }

    /**
     * Always returns the bean, even on failure, so callers must check its RC. userList stays null
     * when user_list is absent or empty, and the other fields use opt reads that default when
     * missing.
     */
    public LivePkActionBean getTalkAction(int action, long targetUid, int rule, boolean isMute, String extra) {
        String json = LiveApi.pkAction(liveUid, UserSession.getUid(), action, targetUid, rule, isMute, extra);
        LivePkActionBean bean = new LivePkActionBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            JSONObject data = bean.getData();
            try {
                if (data.has("user_list")) {
                    JSONArray jsonArray = data.getJSONArray("user_list");
                    int length = jsonArray.length();
                    if (length > 0) {
                        bean.userList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            LiveUserBean user = new LiveUserBean();
                            user.readJson(jsonArray.getJSONObject(i));
                            bean.userList.add(user);
                        }
                    }
                }
                bean.isCanTalk = data.optBoolean("is_can_talk");
                bean.endTms = data.optLong("end_tms");
                bean.matchRule = data.optInt("match_rule");
                bean.uid = data.optLong("uid");
                bean.name = data.optString("name");
                bean.head = data.optString("head");
                bean.anchorLevel = data.optInt("anchor_level");
                bean.gender = data.optInt("gender");
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return bean;
            }
        }
        return bean;
    }

    /**
     * Same contract as getCoverDecorate: null only when the request fails.
     */
    public LiveHeadFrameBean getHeadFrameInfo() {
        String json = LiveApi.getHeadFrame(liveUid, UserSession.getUid());
        LiveHeadFrameBean bean = new LiveHeadFrameBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                bean.readData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bean;
        }
        return null;
    }

    /**
     * Detail for the current room and liveMode; returns null unless OK.
     */
    public LiveWorkshopDetailBean getWorkshopDetail() {
        LiveWorkshopDetailBean bean = CommonHttpManager.parseGson(LiveWorkshopDetailBean.class, LiveApi.getWorkshopDetail(liveUid, UserSession.getUid(), liveMode), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Sends the space seat-state request setting seat to state.
     */
    public boolean operateSeat(int seat, int state) {
        return CommonHttpManager.checkResponse(LiveApi.spaceSetSeatState(getRoomShowId(), liveUid, UserSession.getUid(), seat, state), true);
    }

    /**
     * No toast. state and time are required, so a response missing either returns null; mute
     * defaults to false.
     */
    public LiveCallStateBean getCallState(long targetUid, boolean fromAnchor) {
        String json = LiveApi.getCallState(liveUid, UserSession.getUid(), targetUid, fromAnchor);
        LiveCallStateBean bean = new LiveCallStateBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            JSONObject data = bean.getData();
            try {
                bean.state = data.getInt("state");
                bean.isMute = data.optBoolean("mute");
                bean.time = data.getInt("time");
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null unless the rank parses and reports OK.
     */
    public LiveHeartRankBean getHeartRank() {
        LiveHeartRankBean bean = CommonHttpManager.parseGson(LiveHeartRankBean.class, LiveApi.getHeartRank(liveUid, UserSession.getUid()), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Same as giveGift on another endpoint, additionally reading icon and magic_num.
     */
    public LiveGiveResultBean giveGiftWithIcon(long uid, int giftId, int giftNum, boolean giftByMagicBox, boolean isWall, long lianMsgId, String exProductName) {
        String json = LiveApi.giveLiveGift(liveUid, UserSession.getUid(), uid, giftId, giftNum, giftByMagicBox, isWall, lianMsgId, exProductName);
        LiveGiveResultBean bean = new LiveGiveResultBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            JSONObject data = bean.getData();
            try {
                UserSession.setGold(data.optInt("gold"));
                UserSession.setDiamond(data.optInt("diamond"));
                bean.gold = UserSession.getGold();
                bean.diamond = UserSession.getDiamond();
                bean.num = data.optInt("num");
                bean.icon = data.optString("icon");
                bean.magicNum = data.optString("magic_num");
                JSONArray array = data.optJSONArray("coupon_list");
                if (array != null) {
                    bean.couponList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        bean.couponList.add(new CouponBean(array.getJSONObject(i)));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    public boolean updateSFlag(long uid) {
        return CommonHttpManager.checkResponse(LiveApi.spaceRemoveManager(getRoomShowId(), liveUid, UserSession.getUid(), uid), true);
    }

    /**
     * No toast. A missing pkg_list is cached as an empty string, and the cache is written only
     * when the text changed. Returns true on any successful request, changed or not.
     */
    public boolean syncPkgList() {
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, LiveApi.getPkgList(liveUid, UserSession.getUid(), liveMode), false)) {
            JSONArray array = bean.getData().optJSONArray("pkg_list");
            String pkgList;
            if (array == null) {
                pkgList = "";
            } else {
                pkgList = array.toString();
            }
            if (!LiveSpCache.getEmojiPkg().equals(pkgList)) {
                LiveSpCache.setEmojiPkg(pkgList);
            }
            return true;
        }
        return false;
    }

    /**
     * Raw parse result; may be null.
     */
    public LiveHotMoreBean getHotMore() {
        return CommonHttpManager.parseGson(LiveHotMoreBean.class, LiveApi.getHotMore(liveUid, UserSession.getUid()), true);
    }

    /**
     * Grab result for red packet id in the current room; may be null.
     */
    public LiveGrabRedPacketBean grabRedPacket(long id) {
        return CommonHttpManager.parseGson(LiveGrabRedPacketBean.class, LiveApi.grabRedPacket(liveUid, UserSession.getUid(), id), true);
    }

    public boolean spaceReport(int type, String content) {
        return CommonHttpManager.checkResponse(LiveApi.spaceReport(UserSession.getUid(), liveUid, getRoomShowId(), type, content), true);
    }

    /**
     * Never returns null: a failed upload or an empty url gives an empty string after the failure
     * toast. The request itself shows no toast, so only that message appears.
     */
    public String uploadImage(File file) {
        String json = CommonHttpRequest.uploadToStore(10, file, "live.jpg");
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            String url = bean.getData().optString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        ToastUtil.show("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4");
        return "";
    }

    /**
     * Reads list from the data object; a missing list or a bad entry makes the call return null.
     */
    public BaseList<LiveUserBean> getRoomUsers() {
        String json = LiveApi.getRoomUsers(liveUid, UserSession.getUid());
        BaseList<LiveUserBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, json, true)) {
            try {
                JSONArray jsonArray = list.getData().getJSONArray("list");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LiveUserBean bean = new LiveUserBean();
                    bean.readJson(jsonObject);
                    list.add(bean);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * True only for a positive liveUid; clean sets it back to 0.
     */
    public boolean hasLiveUid() {
        return liveUid > 0L;
    }

    /**
     * Sends content to uid through the space message request for the current show room.
     */
    public boolean updateUFlag(String content, long uid) {
        return CommonHttpManager.checkResponse(LiveApi.spaceSendMessage(getRoomShowId(), UserSession.getUid(), uid, content), true);
    }

    /**
     * Same contract as uploadImage, using CommonHttpRequest.uploadFile instead of uploadToStore.
     */
    public String uploadPicture(File file) {
        String json = CommonHttpRequest.uploadFile(10, file, "live.jpg");
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            String url = bean.getData().optString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        ToastUtil.show("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u63d0\u4ea4");
        return "";
    }

    /**
     * True when the current room's owner uid equals the signed-in uid.
     */
    public boolean isSelfRoom() {
        return liveUid == UserSession.getUid();
    }

    /**
     * Returns null unless the info parses and reports OK.
     */
    public LiveRoomMoreInfoBean getRoomMoreInfo() {
        LiveRoomMoreInfoBean bean = CommonHttpManager.parseGson(LiveRoomMoreInfoBean.class, LiveApi.getRoomMoreInfo(UserSession.getUid(), liveUid), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Sets roomStatus to 1 without comparing and without calling onModeChanged. Each listener then
     * gets onUserSelected; an exception from one listener is logged and skips the remaining ones.
     */
    public void notifyRoomStatus(long uid, String name) {
        roomStatus = 1;
        try {
            for (UserActionListener listener : listeners) {
                listener.onUserSelected(uid, name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BaseBean getBaseBean(int type) {
        return CommonHttpManager.parseGson(BaseBean.class, LiveApi.getRoomBaseInfo(liveUid, UserSession.getUid(), type), true);
    }

    public boolean updateWFlag(int type, long targetId) {
        return CommonHttpManager.checkResponse(LiveApi.sendRoomAction(liveUid, UserSession.getUid(), type, targetId), true);
    }

    /**
     * Online page for the current show room; returns null unless OK.
     */
    public LiveOnlineBean getOnlineInfo(long page) {
        LiveOnlineBean bean = CommonHttpManager.parseGson(LiveOnlineBean.class, LiveApi.getSpaceOnline(getRoomShowId(), UserSession.getUid(), page), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Notifies only when the status actually changes; setting the same value twice calls no
     * listener. One listener throwing stops the rest.
     */
    public void setRoomStatus(int status) {
        if (roomStatus != status) {
            roomStatus = status;
            try {
                for (UserActionListener listener : listeners) {
                    listener.onModeChanged(status);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the request fails or readData throws.
     */
    public LiveAuthBean getAuthInfo() {
        String json = LiveApi.getAuthInfo(UserSession.getUid());
        LiveAuthBean bean = new LiveAuthBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public boolean setAnchorMute(long uid, int type) {
        return CommonHttpManager.checkResponse(LiveApi.handleUserAction(liveUid, uid, UserSession.getUid(), type), true);
    }

    /**
     * type 1 invites the user to the emotion seat, 2 to the perform seat (the card's two menu items).
     */
    public boolean sendInvite(long uid, int type) {
        return CommonHttpManager.checkResponse(LiveApi.inviteUserToSeat(liveUid, uid, UserSession.getUid(), type), true);
    }

    /**
     * Marks uid with the server; the room is not sent.
     */
    public boolean inviteFirstUser(long uid) {
        return CommonHttpManager.checkResponse(LiveApi.markUser(UserSession.getUid(), uid), true);
    }

    /**
     * Returns -1 on a failed request or a missing num key, a value apart from any real count of 0
     * or more.
     */
    public int getCountNum() {
        String json = LiveApi.getRemainNum(liveUid, UserSession.getUid());
        if (CommonHttpManager.checkResponse(json, true)) {
            JSONObject object = CommonHttpManager.parseJson(json);
            try {
                return object.getInt("num");
            } catch (JSONException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns an empty string when there is no room or no cover.
     */
    public String getCoverUrl() {
        try {
            LiveRoomBean room = currentRoom;
            if (room != null) {
                String coverUrl = room.coverUrl;
                if (coverUrl != null) {
                    return coverUrl;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends the party invite for uid with the current liveUid and getRoomIdLong.
     */
    public boolean addPkTime(long uid) {
        return CommonHttpManager.checkResponse(LiveApi.partyInviteUser(liveUid, UserSession.getUid(), getRoomIdLong(), uid), true);
    }

    /**
     * Same parse and null rules as getCallState, against the update endpoint.
     */
    public LiveCallStateBean updateCallState(long targetUid, boolean fromAnchor) {
        String json = LiveApi.updateCallState(liveUid, UserSession.getUid(), targetUid, fromAnchor);
        LiveCallStateBean bean = new LiveCallStateBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            JSONObject data = bean.getData();
            try {
                bean.state = data.getInt("state");
                bean.isMute = data.optBoolean("mute");
                bean.time = data.getInt("time");
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null when the request fails or readData throws.
     */
    public LiveDanmakuBean getDanmaku() {
        String json = LiveApi.getDanmaku(liveUid, UserSession.getUid());
        LiveDanmakuBean bean = new LiveDanmakuBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * True when the server accepts the signed-in user.
     */
    public boolean checkUser() {
        return CommonHttpManager.checkResponse(LiveApi.checkUser(UserSession.getUid()), true);
    }

    /**
     * Returns null unless the list parses and reports OK.
     */
    public LiveSkinListBean getSkinListByType(int type) {
        LiveSkinListBean bean = CommonHttpManager.parseGson(LiveSkinListBean.class, LiveApi.getSkinListByType(UserSession.getUid(), type), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * A uid of 0 or less means the current room.
     */
    public boolean updateLiveInfo(long uid, String title, String cover, int type) {
        return CommonHttpManager.checkResponse(LiveApi.updateLiveInfo(uid <= 0L ? liveUid : uid, UserSession.getUid(), title, cover, type), true);
    }

    /**
     * Resets only the listeners, roomStatus, liveUid, enterType, currentRoom and inRoom. liveMode,
     * the preload fields and the other fields keep their values.
     */
    @Override
    public void clean() {
        ArrayList<UserActionListener> list = listeners;
        if (list != null) {
            list.clear();
        }
        roomStatus = 0;
        liveUid = 0L;
        enterType = 0;
        currentRoom = null;
        inRoom = false;
    }

    /**
     * getMoreBean, getMoreBeanAlt and getMoreInfo share this parse and return rule and differ only
     * in the LiveApi call.
     */
    public LiveMoreBean getMoreBean() {
        String json = LiveApi.getMoreInfo(UserSession.getUid(), liveUid, getRoomShowId());
        LiveMoreBean bean = new LiveMoreBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Sets role for uid in the current room.
     */
    public boolean updateGuestState(long uid, int role) {
        return CommonHttpManager.checkResponse(LiveApi.setUserRole(liveUid, uid, UserSession.getUid(), role), true);
    }

    /**
     * Applies skin id of the given type for the signed-in user.
     */
    public boolean useSkin(long id, int type) {
        return CommonHttpManager.checkResponse(LiveApi.useSkin(UserSession.getUid(), id, type), true);
    }

    public boolean updateRoomInfo(String title, String cover, String notice) {
        return CommonHttpManager.checkResponse(LiveApi.updateRoomInfo(liveUid, UserSession.getUid(), title, cover, notice), true);
    }

    public LivePartyRankBean getPartyRankByUid() {
        return CommonHttpManager.parseGson(LivePartyRankBean.class, LiveApi.getPartyRankInfo(liveUid, UserSession.getUid()), true);
    }

    /**
     * Skins for the current room; returns null unless OK.
     */
    public LiveSkinListBean getRoomSkinList() {
        LiveSkinListBean bean = CommonHttpManager.parseGson(LiveSkinListBean.class, LiveApi.getRoomSkinList(UserSession.getUid(), liveUid), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    public boolean removeSkin(long id, int type) {
        return CommonHttpManager.checkResponse(LiveApi.removeSkin(UserSession.getUid(), id, type), true);
    }

    public boolean addSkin(String url, int type) {
        return CommonHttpManager.checkResponse(LiveApi.setCustomSkin(UserSession.getUid(), url, type), true);
    }

    /**
     * Raw parse result, possibly null; callers check its RC.
     */
    public BaseBean getBaseBeanByUid(long uid) {
        return CommonHttpManager.parseGson(BaseBean.class, LiveApi.getUserRelation(UserSession.getUid(), uid), true);
    }

    public LivePerformGuestsBean getPerformGuestsInfo() {
        return CommonHttpManager.parseGson(LivePerformGuestsBean.class, LiveApi.getPerformGuests(liveUid, UserSession.getUid(), liveMode), true);
    }

    /**
     * Returns null unless the center parses and reports OK.
     */
    public LiveGiftCenterBean getGiftCenter(long uid) {
        LiveGiftCenterBean bean = CommonHttpManager.parseGson(LiveGiftCenterBean.class, LiveApi.getGiftCenter(uid), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * followState is read from the top-level followState key before the RC is checked, so a failed
     * answer that still carries the key updates it. The bean is returned either way.
     */
    public BaseBean pinchUser(long uid, int type) {
        String json = LiveApi.spaceFollow(uid, getRoomShowId(), UserSession.getUid(), liveUid, type);
        BaseBean bean = new BaseBean();
        try {
            followState = CommonHttpManager.parseJson(json).getInt("followState");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonHttpManager.checkRC(bean, json, true);
        return bean;
    }

    /**
     * positionId is sent as the action type, and time and type fill the trailing numbers. The bean
     * is returned whatever happened.
     */
    public LiveDiamondRecommendBean getDiamondRecommend(long targetUid, int positionId, long time, long type, String extra) {
        String json = LiveApi.userAction(liveUid, UserSession.getUid(), targetUid, positionId, 0, extra, time, type);
        LiveDiamondRecommendBean bean = new LiveDiamondRecommendBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            JSONObject data = bean.getData();
            try {
                JSONObject object = data.optJSONObject("diamond_recommend");
                if (object != null) {
                    bean.isDiamondRecommend = true;
                    // Assigns is_success and tests it at once; tms and des are read only when it
                    // is false.
                    if (!(bean.is_success = object.optBoolean("is_success"))) {
                        bean.tms = object.optLong("tms");
                        bean.des = object.optString("des");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Returns the show id (room.id), or 0 without a room; many space requests send this value.
     */
    public long getRoomShowId() {
        try {
            LiveRoomBean room = currentRoom;
            if (room != null) {
                return room.id;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    public LiveLoadSpeakerBean getLoadSpeakersList() {
        LiveLoadSpeakerBean bean = CommonHttpManager.parseGson(LiveLoadSpeakerBean.class, LiveApi.getLoadSpeakersList(UserSession.getUid()), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Returns null unless the result parses and reports OK.
     */
    public LiveSpaceMoreLineClass getSpaceMoreLine() {
        LiveSpaceMoreLineClass moreLine = CommonHttpManager.parseGson(LiveSpaceMoreLineClass.class, LiveApi.getSpaceMoreLine(getRoomShowId(), UserSession.getUid(), liveUid), true);
        if (moreLine != null && moreLine.isOK()) {
            return moreLine;
        }
        return null;
    }

    /**
     * The action goes to the user-action endpoint with both trailing numbers set to 0.
     */
    public boolean operateCall(long targetUid, int positionId, int count, String extra) {
        return CommonHttpManager.checkResponse(LiveApi.userAction(liveUid, UserSession.getUid(), targetUid, positionId, count, extra, 0L, 0L), true);
    }

    /**
     * Returns null when the request fails or readData throws.
     */
    public LiveCouponActionBean couponAction(int type, String couponId) {
        String json = LiveApi.couponAction(UserSession.getUid(), type, couponId);
        LiveCouponActionBean bean = new LiveCouponActionBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns "0" when no room is loaded, matching getRoomShowId.
     */
    public String getRoomIdString() {
        try {
            LiveRoomBean room = currentRoom;
            if (room != null) {
                return Long.toString(room.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public LiveQuestionBean getQuestion(int questionId) {
        LiveQuestionBean bean = CommonHttpManager.parseGson(LiveQuestionBean.class, LiveApi.getQuestion(UserSession.getUid(), questionId), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    public LiveRoomGiftPanelBean getGiftPanel() {
        LiveRoomGiftPanelBean bean = CommonHttpManager.parseGson(LiveRoomGiftPanelBean.class, LiveApi.getGiftPanel(UserSession.getUid(), liveUid), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Returns the result code instead of a bean, with count 0 and a trailing 0.
     */
    public int sendRequestCode(long targetUid, int type, long targetId, String extraInfo) {
        return CommonHttpManager.getRcFromResponse(LiveApi.userAction(liveUid, UserSession.getUid(), targetUid, type, 0, extraInfo, targetId, 0L), true);
    }

    /**
     * No duplicate check, so adding the same listener twice makes it receive every notification
     * twice.
     */
    public void addListener(UserActionListener listener) {
        listeners.add(listener);
    }

    /**
     * False when there is no room.
     */
    public boolean isQK() {
        try {
            LiveRoomBean room = currentRoom;
            if (room != null) {
                return room.isQK;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public LiveProfileCardBean getProfileCard() {
        LiveProfileCardBean bean = CommonHttpManager.parseGson(LiveProfileCardBean.class, LiveApi.getProfileCard(UserSession.getUid()), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * No toast. Always returns the bean; a readData error is only logged, so the fields may be
     * partly filled.
     */
    public LiveHeartBean getHeartbeat(long id) {
        String json = LiveApi.getHeartBean(id, UserSession.getUid());
        LiveHeartBean bean = new LiveHeartBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            try {
                bean.readData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Action types 1 and 21 are checked without a toast and every other type with one; the bean is
     * returned either way.
     */
    public BaseBean requestBaseBeanWithMode(long targetUid, int type, long targetId, String extraInfo) {
        String json = LiveApi.userAction(liveUid, UserSession.getUid(), targetUid, type, 0, extraInfo, targetId, 0L);
        BaseBean bean = new BaseBean();
        if (type != 1 && type != 21) {
            CommonHttpManager.checkRC(bean, json, true);
        } else {
            CommonHttpManager.checkRC(bean, json, false);
        }
        return bean;
    }

    /**
     * The return is the check result, while the code itself goes to lastRetCode.
     */
    public boolean submitAction(long targetUid, int type, String extraInfo, long extraLong) {
        BaseBean bean = new BaseBean();
        boolean success = CommonHttpManager.checkRC(bean, LiveApi.anchorAction(liveUid, UserSession.getUid(), targetUid, type, extraInfo, extraLong), true);
        lastRetCode = bean.getRC();
        return success;
    }

    /**
     * curIndex is the index of the first reward whose state is 0 or 1, or -1 if none, and it is
     * copied onto every entry. Example: states [2, 2, 1, 0] give curIndex 2 on all four. Each h5
     * activity also gets its img_url copied into bannerImageUrl.
     */
    public LiveListenRewardBean getListenReward() {
        LiveListenRewardBean bean = CommonHttpManager.parseGson(LiveListenRewardBean.class, LiveApi.getListenReward(liveUid, UserSession.getUid()), true);
        int i = 0;
        if (bean != null && bean.listen_reward_list != null) {
            int curIndex = -1;
            for (int j = 0; j < bean.listen_reward_list.size(); j++) {
                int state = bean.listen_reward_list.get(j).state;
                if (state == 1 || state == 0) {
                    curIndex = j;
                    break;
                }
            }
            for (int j = 0; j < bean.listen_reward_list.size(); j++) {
                bean.listen_reward_list.get(j).curIndex = curIndex;
            }
        }
        if (bean != null && bean.h5_activity_list != null) {
            for (; i < bean.h5_activity_list.size(); i++) {
                bean.h5_activity_list.get(i).bannerImageUrl = bean.h5_activity_list.get(i).img_url;
            }
        }
        return bean;
    }

    /**
     * Same as getQuestion, against the no-cache endpoint and without a toast.
     */
    public LiveQuestionBean getQuestionNoCache(int questionId) {
        LiveQuestionBean bean = CommonHttpManager.parseGson(LiveQuestionBean.class, LiveApi.getQuestionNoCache(UserSession.getUid(), questionId), false);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * No toast. Each entry either holds a data_list batch or one data message. A malformed entry
     * is skipped by the per-entry try, and the rest are still read. Returns null when the request
     * fails or msgHistory is empty.
     */
    public List<LiveMessage> getSpaceMsgHistory() {
        String json = LiveApi.getSpaceMsgHistory(getRoomShowId(), UserSession.getUid(), liveUid);
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            JSONArray array = bean.getData().optJSONArray("msgHistory");
            if (array != null && array.length() > 0) {
                int length = array.length();
                List<LiveMessage> list = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject.has("data_list")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data_list");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                // parseLiveMsg may return null, and such messages are dropped.
                                LiveMessage message = LiveMsgLogic.parseLiveMsg(jsonArray.getJSONObject(j), true);
                                if (message != null) {
                                    LiveGameBean gameBean = message.gameBean;
                                    if (gameBean != null) {
                                        // Game messages from history are marked ended before
                                        // buildContent runs.
                                        gameBean.isEnd = true;
                                    }
                                    message.buildContent();
                                    list.add(message);
                                }
                            }
                        } else if (jsonObject.has("data")) {
                            LiveMessage message = LiveMsgLogic.parseLiveMsg(jsonObject.getJSONObject("data"), true);
                            if (message != null) {
                                LiveGameBean gameBean = message.gameBean;
                                if (gameBean != null) {
                                    gameBean.isEnd = true;
                                }
                                message.buildContent();
                                list.add(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Same toast rule as requestBaseBeanWithMode, with the audit order number added to the
     * request.
     */
    public BaseBean applyCall(long targetUid, int type, long targetId, String extraInfo, int asyncAuditOrderNumber) {
        String json = LiveApi.userActionWithOrder(liveUid, UserSession.getUid(), targetUid, type, 0, extraInfo, targetId, 0L, asyncAuditOrderNumber);
        BaseBean bean = new BaseBean();
        if (type != 1 && type != 21) {
            CommonHttpManager.checkRC(bean, json, true);
        } else {
            CommonHttpManager.checkRC(bean, json, false);
        }
        return bean;
    }

    /**
     * Only type 1 is silent here; type 21 does show a toast, unlike requestBaseBeanWithMode.
     */
    public BaseBean requestWithMode(long targetUid, int type, String extraInfo, long extraLong) {
        String json = LiveApi.anchorAction(liveUid, UserSession.getUid(), targetUid, type, extraInfo, extraLong);
        BaseBean bean = new BaseBean();
        if (type == 1) {
            CommonHttpManager.checkRC(bean, json, false);
        } else {
            CommonHttpManager.checkRC(bean, json, true);
        }
        return bean;
    }

    /**
     * uid, name and head are required for every entry, or the whole call returns null.
     */
    public List<LiveManagerBean> getManagerList() {
        String json = LiveApi.getManagerList(UserSession.getUid());
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                JSONArray jsonArray = bean.getData().getJSONArray("list");
                List<LiveManagerBean> list = new ArrayList<>();
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    LiveManagerBean manager = new LiveManagerBean();
                    manager.uid = jsonObject.getLong("uid");
                    manager.name = jsonObject.getString("name");
                    manager.head = jsonObject.getString("head");
                    list.add(manager);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Type 1 always asks for the signed-in user's own watchword. Other types replace only a uid of
     * exactly 0 with liveUid, so a negative uid is sent as is. Returns null on failure or a
     * missing key.
     */
    public String getWatchword(int type, long uid) {
        if (type == 1) {
            uid = UserSession.getUid();
        } else if (uid == 0L) {
            uid = liveUid;
        }
        String json = LiveApi.getWatchword(uid, UserSession.getUid(), type);
        if (CommonHttpManager.checkResponse(json, true)) {
            JSONObject object = CommonHttpManager.parseJson(json);
            try {
                return object.getString("watchword");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null unless the data parses and reports OK.
     */
    public LiveSpaceMoreBean getSpaceMoreInfo() {
        LiveSpaceMoreBean bean = CommonHttpManager.parseGson(LiveSpaceMoreBean.class, LiveApi.getSpaceMore(getRoomShowId(), UserSession.getUid(), liveUid), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Fetches the pre-enter info (stream credentials, mode, price) for liveUid, or for pendingUid
     * when usePending is set. It applies that info to this manager, LiveTrtcManager and
     * LiveControl. On a rejected type or mode, or on a parse error, the returned bean carries
     * RC 0 and an error text instead of applying the rest.
     */
    public BaseBean willEnterRoom(boolean usePending, int slideIndex, int source) {
        LogUtil.assertLog("\u623f\u95f4", "\u52a0\u8f7d\u623f\u95f4 willEnterRoom slideIndex " + slideIndex + " \u8bf7\u6c42\u5f00\u59cb");
        // Both values are taken once, so a new preload or a newer call starting while this one
        // runs is caught by the checks below.
        long seq = this.requestSeq;
        long preloadedUid = this.preloadUid;
        String json = null;
        if (preloadedUid > 0L) {
            if (preloadedUid == liveUid) {
                // The log line is written only when the answer is not yet there; the wait below
                // runs either way.
                if (this.preloadInfo == null) {
                    LogUtil.assertLog("\u623f\u95f4",
                            "\u52a0\u8f7d\u623f\u95f4 willEnterRoom slideIndex " + slideIndex
                            + " \u9884\u52a0\u8f7d-\u7b49\u5f85\u4e2d");
                }
                // wait for the preload request started in preloadWillEnterRoomInfo
                while (true) {
                    // Polls every 10 ms until preloadInfo is non-null. The empty string a failed
                    // preload stores also ends the wait and then triggers a fresh request below.
                    json = this.preloadInfo;
                    if (json != null) {
                        break;
                    }
                    try {
                        Thread.sleep(10L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // If another preload replaced preloadUid during the wait, the answer belongs to a
                // different room and is discarded.
                if (this.preloadUid != liveUid) {
                    LogUtil.assertLog("\u623f\u95f4",
                            "\u52a0\u8f7d\u623f\u95f4 willEnterRoom slideIndex " + slideIndex
                            + " \u9884\u52a0\u8f7d-\u7b49\u5f85\u4e2d-\u8fc7\u65f6");
                    json = null;
                }
            } else {
                // A preload for a different room is ignored and a fresh request is made.
                LogUtil.assertLog("\u623f\u95f4",
                        "\u52a0\u8f7d\u623f\u95f4 willEnterRoom slideIndex " + slideIndex + " \u9884\u52a0\u8f7d-\u8fc7\u65f6");
                json = null;
            }
            // Cleared whatever happened, so one preloaded answer is used at most once. The
            // preloaded answer is used whenever preloadUid equals liveUid, whatever usePending
            // says.
            this.preloadUid = 0L;
            this.preloadInfo = null;
        }
        // Both null and the empty failure marker fall through to a direct request.
        if (!TextUtils.isEmpty(json)) {
            LogUtil.assertLog("\u623f\u95f4",
                    "\u52a0\u8f7d\u623f\u95f4 willEnterRoom slideIndex " + slideIndex + " \u9884\u52a0\u8f7d-\u6210\u529f");
        } else {
            // The timing is measured and logged only on the special channel.
            long startTime = ChannelInfo.isSpecialChannel ? System.currentTimeMillis() : 0L;
            json = LiveApi.willEnterRoom(UserSession.getUid(), usePending ? this.pendingUid : liveUid, usePending, slideIndex, source);
            if (ChannelInfo.isSpecialChannel) {
                LogUtil.assertLog("\u623f\u95f4",
                        "\u52a0\u8f7d\u623f\u95f4 willEnterRoom slideIndex " + slideIndex + " \u8bf7\u6c42\u8017\u65f6\uff1a"
                        + (System.currentTimeMillis() - startTime));
            }
        }
        BaseBean bean = new BaseBean();
        // No toast; a failed check returns the bean with the server's RC and error.
        if (CommonHttpManager.checkRC(bean, json, false)) {
            try {
                synchronized (LOCK) {
                    // a newer request has started, drop this result
                    if (seq != this.requestSeq) {
                        return bean;
                    }
                    JSONObject data = bean.getData();
                    // Reads live_uid when present and liveUid otherwise. A positive value replaces
                    // liveUid, so the fields below use the uid the server chose.
                    long newLiveUid = data.optLong(data.has("live_uid") ? "live_uid" : "liveUid");
                    if (newLiveUid > 0L && newLiveUid != liveUid) {
                        liveUid = newLiveUid;
                    }
                    int camelKeys;
                    // Source 10001 responses use camelCase keys (appId, myQid, audioLevel,
                    // streamId); all other sources use snake_case keys.
                    if (source == 10001) {
                        camelKeys = 1;
                    } else {
                        camelKeys = 0;
                    }
                    // A missing type key throws, which the catch below turns into RC 0.
                    int type = data.getInt("type");
                    String sdkAppId = data.optString(camelKeys != 0 ? "appId" : "appid");
                    String myQid = data.optString(camelKeys != 0 ? "myQid" : "my_qid");
                    String sig = data.optString("sig");
                    int audioLevel = data.optInt(camelKeys != 0 ? "audioLevel" : "audio_level");
                    String streamId = data.optString(camelKeys != 0 ? "streamId" : "stream_id");
                    // Only type 4 is accepted; any other type returns RC 0 and an error, with the
                    // type added to the text only on the special channel. None of the statics
                    // below are written in that case.
                    if (type != 4) {
                        bean.setRC(0);
                        if (ChannelInfo.isSpecialChannel) {
                            bean.setError("\u8bf7\u5347\u7ea7\u65b0\u7248\u672c type " + type);
                        } else {
                            bean.setError("\u8bf7\u5347\u7ea7\u65b0\u7248\u672c");
                        }
                        return bean;
                    }
                    LiveTrtcManager.sdkAppId = sdkAppId;
                    // An empty qid falls back to the signed-in uid as text.
                    LiveTrtcManager.userId = TextUtils.isEmpty(myQid) ? String.valueOf(UserSession.getUid()) : myQid;
                    LiveTrtcManager.userSig = sig;
                    LiveTrtcManager.streamId = streamId;
                    LiveTrtcManager.audioQuality = audioLevel;
                    LiveTrtcManager.agcMode = data.optInt("audio_agc");
                    LiveTrtcManager.ansMode = data.optInt("audio_ans");
                    LiveTrtcManager.aecMode = data.optInt("audio_aec");
                    // Reads liveUid after the possible replacement above, so roomId follows the
                    // server's room.
                    long uid = liveUid;
                    if (uid > 0L) {
                        LiveTrtcManager.roomId = String.valueOf(uid);
                    }
                    // Since only type 4 reaches this point, a change of liveType always leaves
                    // zpCallEnabled true and qlCallEnabled false.
                    if (LiveControl.liveType != type) {
                        LiveControl.liveType = type;
                        LiveControl.qlCallEnabled = type == 3;
                        LiveControl.zpCallEnabled = type == 4;
                    }
                    LiveControl.updatePcCheck(liveUid, data.optString("qid"));
                    // callUsersEnabled takes the push flag. callUsers is replaced only when push
                    // is true and the URL list is non-empty; otherwise the previous list stays.
                    if (LiveControl.callUsersEnabled = data.optBoolean("push")) {
                        JSONArray array = data.optJSONArray("push_url_list");
                        if (array != null && array.length() > 0) {
                            LiveControl.callUsers = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                LiveControl.callUsers.add(array.getString(i));
                            }
                        }
                    }
                    // Gold is updated only when the key exists; getInt throws on a non-number,
                    // which leads to RC 0.
                    if (data.has("gold")) {
                        UserSession.setGold(data.getInt("gold"));
                    }
                    isSecret = data.optBoolean("secret");
                    // liveMode, isSecret, gold and the statics above are already written before
                    // the mode check. A rejected mode therefore still leaves them updated but
                    // skips isPay, title, price and clickBackExit.
                    int mode = data.optInt("mode");
                    liveMode = mode;
                    if (mode != 0 && mode != 2 && mode != 3 && mode != 4 && mode != 100) {
                        bean.setRC(0);
                        if (ChannelInfo.isSpecialChannel) {
                            bean.setError("\u8bf7\u5347\u7ea7\u65b0\u7248\u672c mode " + liveMode);
                        } else {
                            bean.setError("\u8bf7\u5347\u7ea7\u65b0\u7248\u672c");
                        }
                        return bean;
                    }
                    isPay = data.optBoolean("ispay");
                    this.title = data.optString("title");
                    price = data.optInt("price");
                    // With the key present, the server's value wins even for managers; without it,
                    // only managers and officials change the flag.
                    if (data.has("click_back_exit")) {
                        clickBackExit = data.optBoolean("click_back_exit");
                    } else if (UserSession.isManager() || UserSession.isOfficial()) {
                        clickBackExit = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any JSON error marks the bean as failed; the error text is set only on the
                // special channel, and fields written before the error stay written.
                bean.setRC(0);
                if (ChannelInfo.isSpecialChannel) {
                    bean.setError("\u89e3\u6790\u5f02\u5e38 " + e.toString());
                }
            }
        }
        return bean;
    }

    /**
     * Sends the operate request on uid in the current room.
     */
    public boolean updateUserFlag(long uid, int type) {
        return CommonHttpManager.checkResponse(LiveApi.operateUser(UserSession.getUid(), liveUid, uid, type), true);
    }

    public LiveMoreBean getMoreBeanAlt() {
        String json = LiveApi.getMoreActionInfo(UserSession.getUid(), liveUid, getRoomShowId());
        LiveMoreBean bean = new LiveMoreBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null unless the list parses and reports OK.
     */
    public LiveLoadSpeakerBean loadSpeaker(long uid) {
        LiveLoadSpeakerBean bean = CommonHttpManager.parseGson(LiveLoadSpeakerBean.class, LiveApi.getUserLoadSpeakers(UserSession.getUid(), uid), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Sends getRoomIdLong, not the show id, with the page number.
     */
    public LiveSpaceRecommendBean getSpaceRecommend(int page) {
        LiveSpaceRecommendBean bean = CommonHttpManager.parseGson(LiveSpaceRecommendBean.class, LiveApi.getSpaceRecommend(getRoomIdLong(), UserSession.getUid(), liveUid, page), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Uses the same pre-enter endpoint as willEnterRoom with usePending false and slide index 0,
     * but applies nothing; only success is returned.
     */
    public boolean checkEnterRoom(long uid, boolean showToast, int source) {
        return CommonHttpManager.checkResponse(LiveApi.willEnterRoom(UserSession.getUid(), uid, false, 0, source), showToast);
    }

    /**
     * Reports for the current room.
     */
    public boolean reportStay(int type) {
        return reportStay(type, 0L);
    }

    /**
     * getGuideAward reads the award and getGuideAwardAlt claims it, both for the current show id;
     * each returns null unless OK.
     */
    public LiveGuideAwardBean getGuideAward() {
        LiveGuideAwardBean bean = CommonHttpManager.parseGson(LiveGuideAwardBean.class, LiveApi.getGuideAward(UserSession.getUid(), getRoomShowId()), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    public boolean spaceSendText(String content) {
        return CommonHttpManager.checkResponse(LiveApi.spaceSendText(content, getRoomShowId(), UserSession.getUid()), true);
    }

    /**
     * For every open LiveRoomActivity, an exit is sent on the thread pool and the activity is
     * closed at once, without waiting for the exit. uid is read on the calling thread before
     * closeRoom runs. The room id is getRoomShowId() for source 10001 and -1 otherwise, and it is read
     * when the task runs.
     */
    public void refreshLiveRooms() {
        List<BaseActivity> activities = ActivityStack.activities;
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null && activity instanceof LiveRoomActivity) {
                    long uid = liveUid;
                    // With no current room, no exit is sent, but the activity is still closed.
                    if (uid > 0L) {
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                LiveRoomManager manager = LiveRoomManager.this;
                                manager.exitLive(uid, false, ((LiveRoomActivity) activity).source == 10001 ? manager.getRoomShowId() : -1L);
                            }
                        });
                    }
                    ((LiveRoomActivity) activity).exitWithMessage(null, false);
                }
            }
        }
    }

    /**
     * No toast; a uid of 0 or less means the current room.
     */
    public boolean reportStay(int type, long uid) {
        return CommonHttpManager.checkResponse(LiveApi.sendLiveEvent(uid <= 0L ? liveUid : uid, UserSession.getUid(), type), false);
    }

    public LiveGuideAwardBean getGuideAwardAlt() {
        LiveGuideAwardBean bean = CommonHttpManager.parseGson(LiveGuideAwardBean.class, LiveApi.receiveGuideAward(UserSession.getUid(), getRoomShowId()), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * isSecret must be present, or 0 comes back, the same value as a failed request.
     */
    public int getSpaceSecretState(long uid) {
        String json = LiveApi.getSpaceSecretState(UserSession.getUid(), uid);
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                return bean.getData().getInt("isSecret");
            } catch (JSONException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * No toast; the bean is always returned for the caller to check.
     */
    public BaseBean confirmLive(long id) {
        String json = LiveApi.confirmLive(UserSession.getUid(), id);
        BaseBean bean = new BaseBean();
        CommonHttpManager.checkRC(bean, json, false);
        return bean;
    }

    /**
     * Fills the given bean, or a new one, with the end-of-live summary; bean.id, or 0 for a null
     * bean, picks the record. liveMode 100 reads the space summary through Gson; every other mode
     * reads the live summary field by field. A failed request returns the bean unfilled.
     */
    public LiveOverBean loadOverBean(LiveOverBean bean) {
        // Reads the mode through getInstance, so it reflects the singleton even if this is another
        // instance.
        int mode = getInstance().liveMode;
        long defaultId = 0L;
        if (mode == 100) {
            String json = LiveApi.getSpaceOver(liveUid, UserSession.getUid(), bean != null ? bean.id : defaultId);
            if (bean == null) {
                bean = new LiveOverBean();
            }
            LiveSpaceOverBean spaceOver = CommonHttpManager.parseGson(LiveSpaceOverBean.class, json, true);
            // The fields are copied only when the space summary parses and is OK; numbers meant as
            // text are turned into strings by concatenation.
            if (spaceOver != null && spaceOver.isOK()) {
                bean.liveSpaceList = spaceOver.list;
                bean.topHeat = "" + spaceOver.maxHot;
                bean.share_num = "" + spaceOver.shareNum;
                bean.visitor_num = "" + spaceOver.visitorNum;
                bean.fansNum = spaceOver.newFollowNum;
                bean.interactiveNum = spaceOver.interactNum;
                bean.startText = spaceOver.startTime;
                bean.endText = spaceOver.endTime;
                bean.liveTms = spaceOver.tms;
                bean.name = spaceOver.roomOwnerName;
                bean.uid = spaceOver.roomOwnerId;
                // topHeatAdd is set only for a positive share heat and otherwise keeps its old
                // value.
                if (spaceOver.shareHot > 0) {
                    bean.topHeatAdd = "" + spaceOver.shareHot;
                }
                bean.title = spaceOver.roomTitle;
            }
        } else {
            String json = LiveApi.getLiveOver(liveUid, UserSession.getUid(), bean != null ? bean.id : defaultId);
            if (bean == null) {
                bean = new LiveOverBean();
            }
            int i = 0;
            // No toast on a failed check.
            if (CommonHttpManager.checkRC(bean, json, false)) {
                JSONObject data = bean.getData();
                bean.isQK = data.optBoolean("is_qk");
                bean.title = data.optString("title");
                bean.uid = data.optLong("uid");
                bean.head = data.optString("head");
                bean.isFollow = data.optBoolean("is_follow");
                bean.start = data.optLong("start_tms");
                bean.end = data.optLong("end_tms");
                bean.userNum = data.optInt("user_num");
                bean.fansNum = data.optInt("new_fans_num");
                bean.points = data.optLong("live_point");
                bean.roomId = data.optLong("room_id");
                JSONArray array = data.optJSONArray("new_pay_users");
                if (array != null && array.length() > 0) {
                    bean.userList = new ArrayList<>();
                    for (; i < array.length(); i++) {
                        // Each paying user is parsed in its own try, so an entry without uid is
                        // skipped and the others stay.
                        try {
                            JSONObject jsonObject = array.getJSONObject(i);
                            LiveUserBean user = new LiveUserBean();
                            user.uid = jsonObject.getLong("uid");
                            user.name = jsonObject.optString("name");
                            user.head = jsonObject.optString("head");
                            bean.userList.add(user);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                JSONArray followArray = data.optJSONArray("list_follow");
                // A non-empty list_follow sets one fixed tag and takes the list from list_follow;
                // otherwise a second fixed tag is used with list_hot.
                if (followArray != null && followArray.length() > 0) {
                    bean.liveListTag = "\u6211\u7684\u5173\u6ce8";
                    bean.liveList = LiveListBean.getList(data, "list_follow");
                } else {
                    bean.liveListTag = "\u5176\u4ed6\u70ed\u95e8";
                    bean.liveList = LiveListBean.getList(data, "list_hot");
                }
                JSONArray recommendArray = data.optJSONArray("recommend_list");
                bean.recommendJsonArray = recommendArray;
                // recommendLastTms is the tms of the last recommended entry, the value
                // getOverRecommend accepts as lastTms for the next page.
                if (recommendArray != null && recommendArray.length() > 0) {
                    try {
                        JSONArray recommendJsonArray = bean.recommendJsonArray;
                        bean.recommendLastTms = recommendJsonArray.getJSONObject(recommendJsonArray.length() - 1)
                                .optLong("tms");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String reason = data.optString("reason");
                // An empty reason leaves closeReason as it was.
                if (!TextUtils.isEmpty(reason)) {
                    bean.closeReason = reason;
                }
                bean.name = data.optString("name");
                bean.anchorLevel = data.optInt("anchor_level");
                bean.note = data.optString("note");
                bean.bills = data.optString("bills");
                bean.topHeat = data.optString("top_heat");
                bean.interactiveNum = data.optInt("interactive_num");
                bean.payNum = data.optInt("pay_num");
                bean.liveExp = data.optInt("live_exp");
                bean.curExp = data.optInt("cur_exp");
                bean.totalExp = data.optInt("total_exp");
                bean.liveNum = data.optInt("live_num");
                if (data.has("gift_user")) {
                    bean.giftUser = new LiveAnchorBean(data.optJSONObject("gift_user"));
                }
                bean.bannerList = CommonBeanManager.getBanners(data, "banner_list");
                bean.shareNote = data.optString("share_note");
                bean.share = ShareBean.getInfo(data);
                bean.share_num = data.optString("share_num");
                bean.share_des = data.optString("share_des");
                bean.visitor_num = data.optString("visitor_num");
                bean.visitor_des = data.optString("visitor_des");
            }
        }
        return bean;
    }

    /**
     * lastResultCode is parsed from the raw text before the success check, so failure codes are
     * kept too.
     */
    public boolean updateLFlag(long targetUid, int type, int value) {
        String json = LiveApi.sendRoomRequest(UserSession.getUid(), getRoomShowId(), targetUid, type, value);
        lastResultCode = CommonHttpManager.parseRc(json);
        return CommonHttpManager.checkResponse(json, true);
    }

    /**
     * Sends value as the space option for the current show room.
     */
    public boolean updateL2Flag(int value) {
        return CommonHttpManager.checkResponse(LiveApi.spaceSetOption(getRoomShowId(), UserSession.getUid(), liveUid, value), true);
    }

    /**
     * All arguments go straight into the create request; may return null.
     */
    public LiveCreateLiveBean createLive(int mode, String title, String cover, String notice, long tagId, int price, int shareType, long roomId, int source) {
        return CommonHttpManager.parseGson(LiveCreateLiveBean.class, LiveApi.createLive(mode, UserSession.getUid(), title, cover, notice, tagId, price, shareType, roomId, source), true);
    }

    /**
     * No toast. Fills only recommendJsonArray and recommendLastTms, with the same last-entry rule
     * as loadOverBean; the bean is always returned.
     */
    public LiveOverBean getOverRecommend(long id, long lastTms) {
        String json = LiveApi.getOverRecommend(liveUid, UserSession.getUid(), id, lastTms);
        LiveOverBean bean = new LiveOverBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            JSONArray array = bean.getData().optJSONArray("list");
            bean.recommendJsonArray = array;
            if (array != null && array.length() > 0) {
                try {
                    JSONArray recommendJsonArray = bean.recommendJsonArray;
                    bean.recommendLastTms = recommendJsonArray.getJSONObject(recommendJsonArray.length() - 1)
                            .optLong("tms");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return bean;
    }

    /**
     * Same contract as getHeartbeat, for uid and targetUid.
     */
    public LiveHeartBean getHeartInfoBy(long uid, long targetUid) {
        String json = LiveApi.getUserHeartBean(UserSession.getUid(), uid, targetUid);
        LiveHeartBean bean = new LiveHeartBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            try {
                bean.readData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Updates title and notice of the current show room.
     */
    public boolean spaceUpdateInfo(String title, String notice) {
        return CommonHttpManager.checkResponse(LiveApi.spaceUpdateInfo(title, getRoomShowId(), UserSession.getUid(), liveUid, notice), true);
    }

    /**
     * Shorter create request; may return null.
     */
    public LiveCreateLiveBean createLiveSimple(String title, String cover, int mode, long tagId, String notice) {
        return CommonHttpManager.parseGson(LiveCreateLiveBean.class, LiveApi.createLiveSimple(UserSession.getUid(), title, cover, mode, tagId, notice), true);
    }

    /**
     * A positive live_uid returns at once with only liveUid set, and oldHonor and honorList on the
     * manager are left untouched. Otherwise every field is filled and the honor fields are
     * replaced. Any JSON error returns null.
     */
    public LivePrepareBean getPrepareInfo() {
        String json = LiveApi.getPrepareInfo(UserSession.getUid());
        LivePrepareBean bean = new LivePrepareBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            JSONObject data = bean.getData();
            try {
                if ((bean.liveUid = data.optLong("live_uid")) > 0L) {
                    return bean;
                }
                bean.isQK = data.optBoolean("is_qk");
                bean.mode = data.optInt("mode");
                bean.head = data.optString("cover1");
                bean.title = data.optString("title");
                bean.cover2 = data.optString("cover2");
                bean.title2 = data.optString("title2");
                bean.notice = data.optString("notice");
                bean.anchorLevel = data.optInt("anchor_level_360");
                bean.isNewAnchor = data.optBoolean("new_anchor");
                bean.isParty = data.optBoolean("is_party");
                bean.realName = data.optString("real_name");
                bean.idNumber = data.optString("id_number");
                bean.phone = data.optString("phone");
                bean.needRpReason = data.optString("need_rp_reason");
                bean.shareHeatText = data.optString("share_heart_text");
                JSONArray enterArray = data.optJSONArray("enter_list");
                if (enterArray != null && enterArray.length() > 0) {
                    bean.enterList = new ArrayList<>();
                    for (int i = 0; i < enterArray.length(); i++) {
                        JSONObject jsonObject = enterArray.getJSONObject(i);
                        // Each enter item is mapped by Gson from its JSON text.
                        LivePrepareH5EnterBean enter = new Gson()
                                .fromJson(jsonObject.toString(), LivePrepareH5EnterBean.class);
                        bean.enterList.add(enter);
                    }
                }
                JSONArray tagArray = data.optJSONArray("new_tag_list");
                if (tagArray != null && tagArray.length() > 0) {
                    bean.tagTypeList = new ArrayList<>();
                    for (int i = 0; i < tagArray.length(); i++) {
                        JSONObject jsonObject = tagArray.getJSONObject(i);
                        LivePrepareTagTypeBean tagType = new Gson()
                                .fromJson(jsonObject.toString(), LivePrepareTagTypeBean.class);
                        bean.tagTypeList.add(tagType);
                        // After each tag type is added, every type collected so far stamps its
                        // name onto each of its tags, so at the end every tag's type holds its
                        // owning type's name.
                        for (LivePrepareTagTypeBean typeBean : bean.tagTypeList) {
                            Iterator<LivePrepareTagTypeBean.LivePrepareTag> iterator = typeBean.list.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().type = typeBean.name;
                            }
                        }
                    }
                }
                JSONObject object = data.optJSONObject("old_honor");
                if (object != null) {
                    (oldHonor = new LiveHonorBean()).type = object.optInt("type");
                    oldHonor.name = object.optString("name");
                    oldHonor.des = object.optString("des");
                } else {
                    oldHonor = null;
                }
                JSONArray honorArray = data.optJSONArray("honor_list");
                if (honorArray != null && honorArray.length() > 0) {
                    honorList = new ArrayList<>();
                    for (int i = 0; i < honorArray.length(); i++) {
                        JSONObject jsonObject = honorArray.getJSONObject(i);
                        LiveHonorBean honor = new LiveHonorBean();
                        honor.type = jsonObject.optInt("type");
                        honor.name = jsonObject.optString("name");
                        honor.des = jsonObject.optString("des");
                        honorList.add(honor);
                    }
                } else {
                    honorList = null;
                }
                List<Integer> list = JsonArrayUtil.toIntList(data.optJSONArray("price_list"));
                bean.priceList = list;
                // A non-empty price list gets 0 put in front and price is taken from old_price.
                // Example: [10, 20] becomes [0, 10, 20]. An empty or missing list leaves price
                // unset.
                if (list != null && list.size() > 0) {
                    bean.priceList.add(0, Integer.valueOf(0));
                    bean.price = data.optInt("old_price");
                }
                bean.cover3 = data.optString("cover3");
                bean.normal_des = data.optString("normal_des");
                bean.party_des = data.optString("party_des");
                if (data.has("live_method")) {
                    (bean.live_method = new LivePrepareH5EnterBean()).readJson(data.getJSONObject("live_method"));
                }
                // Share info is read by ShareBean.getInfo from the whole data object.
                bean.shareBean = ShareBean.getInfo(data);
                bean.shareType = data.optInt("share_type");
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Same parse rules as getSpaceMsgHistory, with the key msg_history, for the given room id.
     */
    public List<LiveMessage> getMsgHistory(long roomId) {
        String json = LiveApi.getMsgHistory(roomId);
        BaseBean bean = new BaseBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            JSONArray array = bean.getData().optJSONArray("msg_history");
            if (array != null && array.length() > 0) {
                int length = array.length();
                List<LiveMessage> list = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        if (jsonObject.has("data_list")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data_list");
                            for (int j = 0; j < jsonArray.length(); j++) {
                                LiveMessage message = LiveMsgLogic.parseLiveMsg(jsonArray.getJSONObject(j), true);
                                if (message != null) {
                                    LiveGameBean gameBean = message.gameBean;
                                    if (gameBean != null) {
                                        gameBean.isEnd = true;
                                    }
                                    message.buildContent();
                                    list.add(message);
                                }
                            }
                        } else if (jsonObject.has("data")) {
                            LiveMessage message = LiveMsgLogic.parseLiveMsg(jsonObject.getJSONObject("data"), true);
                            if (message != null) {
                                LiveGameBean gameBean = message.gameBean;
                                if (gameBean != null) {
                                    gameBean.isEnd = true;
                                }
                                message.buildContent();
                                list.add(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Sends the answer for questionId; returns null unless OK.
     */
    public LiveQuestionBean getQuestionOf(int questionId, int answer) {
        LiveQuestionBean bean = CommonHttpManager.parseGson(LiveQuestionBean.class, LiveApi.answerQuestion(UserSession.getUid(), questionId, answer), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Plain, non-preload entry with no search id.
     */
    public LiveRoomBean enterLive(long uid, boolean isSlide, boolean showToast, boolean isBack, int playMode, int source) {
        return enterLive(false, uid, isSlide, showToast, isBack, playMode, source, null);
    }

    /**
     * Each red packet is mapped by Gson from its text; a missing list returns null.
     */
    public BaseList<LiveRedPacketBean> getRedPacketList() {
        String json = LiveApi.getRedPacketList(UserSession.getUid(), liveUid, getRoomShowId());
        BaseList<LiveRedPacketBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, json, true)) {
            try {
                JSONArray jsonArray = list.getData().getJSONArray("list");
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    list.add(new Gson().fromJson(jsonArray.get(i).toString(), LiveRedPacketBean.class));
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null unless the info parses and reports OK.
     */
    public LiveLightGiftInfoBean getLightGiftInfo() {
        LiveLightGiftInfoBean bean = CommonHttpManager.parseGson(LiveLightGiftInfoBean.class, LiveApi.getLightGiftInfo(liveUid, UserSession.getUid()), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    public LiveRoomMoreInfoBean getRoomMoreInfoAlt() {
        LiveRoomMoreInfoBean bean = CommonHttpManager.parseGson(LiveRoomMoreInfoBean.class, LiveApi.getMoreInfoPanel(UserSession.getUid(), liveUid), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * With preload set, this fetches the room and parks it in preloadRoom for a later call with
     * the same uid. Without it, a matching parked or in-flight preload is awaited and returned if
     * OK; otherwise a fresh request is made. Source 10001 and all other sources use different key
     * sets. A parse error gives RC 0.
     */
    public LiveRoomBean enterLive(boolean preload, long uid, boolean isSlide, boolean showToast, boolean isBack, int playMode, int source, String searchId) {
        if (preload) {
            LogUtil.assertLog("\u623f\u95f4",
                    "\u52a0\u8f7d\u623f\u95f4 enterLive uid " + uid + " \u9884\u52a0\u8f7d-\u8bf7\u6c42\u5f00\u59cb");
            // enterUid is claimed and preloadRoom cleared under this object's monitor before the
            // request, so an older preload's result cannot be stored for this uid.
            synchronized (this) {
                this.enterUid = uid;
                this.preloadRoom = null;
            }
        } else {
            // Only reads preload state when a preload was claimed; with enterUid 0 it goes
            // straight to the request.
            long preloadedUid = this.enterUid;
            if (preloadedUid > 0L) {
                LiveRoomBean room;
                if (preloadedUid == uid) {
                    if (this.preloadRoom == null) {
                        LogUtil.assertLog("\u623f\u95f4",
                                "\u52a0\u8f7d\u623f\u95f4 enterLive uid " + uid + " \u9884\u52a0\u8f7d-\u7b49\u5f85\u4e2d");
                    }
                    // wait for the preload request of the same room to finish
                    while (true) {
                        // Polls every 10 ms. The preload always stores a non-null bean while
                        // enterUid still matches, so a failed preload also ends the wait.
                        room = this.preloadRoom;
                        if (room != null) {
                            break;
                        }
                        try {
                            Thread.sleep(10L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A preload for another uid started during the wait, so the parked room is not
                    // used.
                    if (this.enterUid != uid) {
                        LogUtil.assertLog("\u623f\u95f4",
                                "\u52a0\u8f7d\u623f\u95f4 enterLive uid " + uid
                                + " \u9884\u52a0\u8f7d-\u7b49\u5f85\u4e2d-\u8fc7\u65f6");
                        room = null;
                    }
                } else {
                    LogUtil.assertLog("\u623f\u95f4",
                            "\u52a0\u8f7d\u623f\u95f4 enterLive uid " + uid + " \u9884\u52a0\u8f7d-\u8fc7\u65f6");
                    room = null;
                }
                // Cleared whatever happened, so a parked room is used at most once and a late
                // preload for another uid finds enterUid 0 and stores nothing.
                this.enterUid = 0L;
                this.preloadRoom = null;
                // A parked room that is not OK is logged and dropped, and a fresh request follows.
                if (room != null) {
                    if (room.isOK()) {
                        LogUtil.assertLog("\u623f\u95f4",
                                "\u52a0\u8f7d\u623f\u95f4 enterLive uid " + uid + " \u9884\u52a0\u8f7d-\u6210\u529f");
                        return room;
                    }
                    LogUtil.assertLog("\u623f\u95f4",
                            "\u52a0\u8f7d\u623f\u95f4 enterLive uid " + uid + " \u9884\u52a0\u8f7d-\u5f02\u5e38 "
                            + room.getError());
                }
            }
        }
        // Timing is measured and logged only on the special channel.
        long startTime = ChannelInfo.isSpecialChannel ? System.currentTimeMillis() : 0L;
        String json = LiveApi.enterRoom(UserSession.getUid(), uid, isSlide, isBack, playMode, source, searchId, qid);
        if (ChannelInfo.isSpecialChannel) {
            LogUtil.assertLog("\u623f\u95f4",
                    "\u52a0\u8f7d\u623f\u95f4 enterLive uid " + uid + " \u8bf7\u6c42\u8017\u65f6\uff1a"
                    + (System.currentTimeMillis() - startTime));
        }
        LiveRoomBean bean = new LiveRoomBean();
        // Whether the error toast shows depends on showToast.
        if (CommonHttpManager.checkRC(bean, json, showToast)) {
            try {
                JSONObject data = bean.getData();
                boolean meleeBegin = true;
                // Source 10001 fills the space room layout; every other source fills the live room
                // layout.
                if (source == 10001) {
                    // roomShowId comes as text; a missing value makes parseLong throw, which the
                    // catch turns into RC 0.
                    bean.id = Long.parseLong(data.optString("roomShowId"));
                    String myName = data.optString("myName");
                    if (!TextUtils.isEmpty(myName)) {
                        UserSession.setName(myName);
                    }
                    String myHead = data.optString("myHead");
                    if (!TextUtils.isEmpty(myHead)) {
                        UserSession.setHead(myHead);
                    }
                    bean.spaceMin = data.optString("miniIcon");
                    String ownerQid = bean.qid = data.optString("roomOwnerQid");
                    LiveControl.updatePcCheck(data.optLong("roomOwnerId"), ownerQid);
                    bean.roomId = Long.parseLong(data.optString("roomId"));
                    // Seat layout codes 101, 102 and 103 become seat counts 2, 5 and 8; any other
                    // value is kept and used as the count. Example: 102 gives 5 seats read from
                    // chairList indexes 0 to 4.
                    switch (bean.roomMode = data.optInt("roomMode")) {
                        case 101:
                            bean.roomMode = 2;
                            break;
                        case 102:
                            bean.roomMode = 5;
                            break;
                        case 103:
                            bean.roomMode = 8;
                            break;
                        default:
                            break;
                    }
                    // chairList must have at least roomMode entries, or getJSONObject throws and
                    // the bean gets RC 0.
                    JSONArray jsonArray = data.getJSONArray("chairList");
                    bean.seat = new LiveRoomSeatBean[bean.roomMode];
                    for (int i = 0; i < bean.roomMode; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LiveRoomSeatBean seat = new LiveRoomSeatBean(i);
                        seat.mIsSpace = true;
                        seat.readJson(jsonObject);
                        bean.seat[i] = seat;
                    }
                    bean.bulletin = data.optString("roomNotice");
                    bean.mode = data.optInt("mode");
                    bean.followState = data.optInt("followState");
                    bean.title = data.optString("roomTitle");
                    bean.uid = data.getLong("roomOwnerId");
                    bean.name = data.optString("roomOwnerName");
                    bean.head = data.optString("roomOwnerHead");
                    bean.comingSuffix = data.optString("comingSuffix");
                    bean.role = data.optInt("role");
                } else {
                    // id is required here, while room_id is read only for mode 3.
                    bean.id = data.getLong("id");
                    bean.isQK = data.optBoolean("is_qk");
                    bean.mode = data.optInt("mode");
                    bean.title = data.optString("title");
                    bean.coverUrl = data.optString("cover");
                    bean.start = data.optLong("live_time");
                    bean.msgAnchor = data.optString("msg_anchor");
                    bean.msgUser = data.optString("msg_user");
                    bean.hotSpeak = data.optString("hot_speak");
                    bean.subType = data.optInt("sub_type");
                    bean.effectContent = data.optString("effect_content");
                    bean.processingQid = data.optInt("processing_qid");
                    String myName = data.optString("my_name");
                    if (!TextUtils.isEmpty(myName)) {
                        UserSession.setName(myName);
                    }
                    String myHead = data.optString("my_head");
                    if (!TextUtils.isEmpty(myHead)) {
                        UserSession.setHead(myHead);
                    }
                    bean.role = data.optInt("role");
                    bean.performTime = data.optLong("perform_time");
                    bean.performUid = data.optLong("perform_uid");
                    bean.performWillMode = data.optInt("perform_will_mode");
                    bean.shareUrl = data.optString("share_url");
                    bean.showGuide = data.optInt("show_guide");
                    // The session level is updated only when level is present.
                    if (data.has("level")) {
                        UserSession.setLevel(data.getInt("level"));
                    }
                    bean.isInvisible = data.optBoolean("invisible");
                    bean.comingBgUrl = data.optString("coming_bg");
                    bean.comingBgSvga = data.optString("coming_bg_svga");
                    bean.comingPrefix = data.optString("coming_prefix");
                    bean.comingSuffix = data.optString("coming_suffix");
                    bean.enterEffectId = data.optInt("effect");
                    JSONObject object = data.optJSONObject("effect_svga");
                    if (object != null) {
                        bean.enterEffectSvgaUrl = object.optString("svga_url");
                        bean.enterEffectSvgaFillType = object.optInt("fill_type");
                    }
                    // anchor_uid is required; its qid is passed to LiveControl.updatePcCheck
                    // together with it.
                    bean.uid = data.getLong("anchor_uid");
                    String anchorQid = bean.qid = data.optString("anchor_qid");
                    LiveControl.updatePcCheck(bean.uid, anchorQid);
                    bean.name = data.optString("anchor_name");
                    bean.head = data.optString("anchor_head");
                    bean.anchorUserLevel = data.optInt("anchor_user_level");
                    bean.headFrame = data.optString("anchor_head_frame");
                    bean.headDecorate = data.optString("anchor_head_decorate");
                    bean.anchorSound = data.optString("anchor_sound");
                    bean.sex = data.optInt("anchor_gender");
                    bean.isAnchorPassMute = data.optBoolean("is_anchor_pass_mute");
                    bean.followState = data.optInt("follow_state");
                    bean.callApplyCount = data.optInt("apply_hot_num");
                    bean.bulletin = data.optString("notice");
                    bean.isShowBulletin = data.optBoolean("is_show_notice");
                    // Mode 2 reads the perform fields, mode 3 the party fields and eight seats,
                    // and any other mode the call list.
                    int mode = bean.mode;
                    if (mode == 2) {
                        bean.performNextTime = data.optLong("perform_next_time");
                        bean.performMyVote = data.optInt("perform_my_vote");
                        bean.performHeartthrob = data.optString("perform_heartthrob");
                        bean.performNextName = data.optString("perform_next_name");
                        bean.performNextHead = data.optString("perform_next_head");
                    } else if (mode == 3) {
                        bean.points = data.optInt("points");
                        bean.isHost = data.optBoolean("is_host");
                        bean.anchorBusy = data.optBoolean("anchor_busy");
                        bean.partyNoticeTitle = data.optString("party_notice_title");
                        bean.isPartyPkOpen = data.optBoolean("is_party_pk_open");
                        if (data.has("party_pk_info")) {
                            JSONObject jsonObject = data.getJSONObject("party_pk_info");
                            bean.redCharm = jsonObject.optInt("red_charm");
                            bean.redWeaponsLevel = jsonObject.optInt("red_weapons_level");
                            bean.redWeaponsLines = jsonObject.optInt("red_weapons_lines");
                            bean.redWeaponsStyle = jsonObject.optString("red_weapons_style");
                            bean.blueCharm = jsonObject.optInt("blue_charm");
                            bean.blueWeaponsLevel = jsonObject.optInt("blue_weapons_level");
                            bean.blueWeaponsLines = jsonObject.optInt("blue_weapons_lines");
                            bean.blueWeaponsStyle = jsonObject.optString("blue_weapons_style");
                            bean.overTime = jsonObject.optLong("over_time");
                            bean.fixedTime = jsonObject.optLong("fixed_time");
                            bean.punishes = jsonObject.optString("punishes");
                            bean.bestUserUid = jsonObject.optLong("best_user_uid");
                            bean.bestUserHead = jsonObject.optString("best_user_head");
                            bean.bestUserName = jsonObject.optString("best_user_name");
                            // True exactly when over_time is non-zero; meleeBegin is always true
                            // at this point.
                            bean.isPartyPKMeleeBegin = bean.overTime == 0L ? false : meleeBegin;
                        }
                        bean.roomId = data.optLong("room_id");
                        // seat_list must have at least 8 entries, or the parse fails with RC 0.
                        JSONArray jsonArray = data.getJSONArray("seat_list");
                        bean.seat = new LiveRoomSeatBean[8];
                        for (int i = 0; i < 8; i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            LiveRoomSeatBean seat = new LiveRoomSeatBean(i);
                            seat.readJson(jsonObject);
                            bean.seat[i] = seat;
                        }
                        if (data.has("party_boss")) {
                            JSONObject jsonObject = data.getJSONObject("party_boss");
                            bean.bossBusy = jsonObject.optBoolean("busy");
                            bean.bossUid = jsonObject.optLong("uid");
                            bean.bossQid = jsonObject.optString("qid");
                            bean.bossName = jsonObject.optString("name");
                            bean.bossHead = jsonObject.optString("head");
                            bean.bossGender = jsonObject.optInt("gender");
                            bean.bossUserLevel = jsonObject.optInt("user_level");
                            bean.bossHeadFrame = jsonObject.optString("head_frame");
                            bean.bossMute = jsonObject.optBoolean("mute");
                            bean.bossHeadDecorate = jsonObject.optString("head_decorate");
                            bean.bossSound = jsonObject.optString("sound");
                            bean.bossState = jsonObject.optInt("state");
                        }
                    } else {
                        // callList is always non-null outside modes 2 and 3, empty when call_list
                        // is absent.
                        bean.callList = new ArrayList<>();
                        if (data.has("call_list")) {
                            JSONArray jsonArray = data.getJSONArray("call_list");
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                LiveUserBean user = new LiveUserBean();
                                user.readJson(jsonObject);
                                bean.callList.add(user);
                            }
                        }
                    }
                    // The three PK sections are optional and each gets its own LivePkBean.
                    if (data.has("talk_pk")) {
                        JSONObject jsonObject = data.getJSONObject("talk_pk");
                        (bean.pkInfo = new LivePkBean()).readJson(jsonObject);
                    }
                    if (data.has("talk")) {
                        JSONObject jsonObject = data.getJSONObject("talk");
                        (bean.talkInfo = new LivePkBean()).readJson(jsonObject);
                    }
                    if (data.has("qualifying")) {
                        JSONObject jsonObject = data.getJSONObject("qualifying");
                        (bean.qualifyingInfo = new LivePkBean()).readJson(jsonObject);
                    }
                    if (data.has("activity_info")) {
                        JSONObject jsonObject = data.getJSONObject("activity_info");
                        bean.activeTitle = jsonObject.optString("title");
                        bean.activeUrl = jsonObject.optString("url");
                        bean.activePic = jsonObject.optString("pic");
                        bean.activeUrlTitle = jsonObject.optString("url_title");
                    }
                    bean.fansName = data.optString("fans_name");
                    bean.isNoBox = data.optBoolean("no_box");
                    bean.noLuck = data.optBoolean("no_luck_new");
                    bean.isRedPacketOpen = data.optBoolean("red_packet_open");
                    bean.isTaskOpen = data.optBoolean("task_button_open");
                    bean.promptContent = data.optString("prompt_content");
                    bean.promptStyle = data.optInt("prompt_style");
                    bean.isShowGame = data.optBoolean("show_stickpin");
                    bean.gameStatus = data.optInt("game_status");
                    bean.gameUserUid = data.optLong("game_user_uid");
                    bean.gameUserHead = data.optString("game_user_head");
                    bean.gameApplyStatus = data.optInt("game_apply_status");
                    bean.gameApplyNum = data.optInt("game_apply_num");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure marks the bean as failed; fields parsed before the error stay set.
                bean.setRC(0);
            }
        }
        // Stored only if enterUid still equals uid, so a preload superseded by another uid or by a
        // plain call is dropped.
        if (preload) {
            synchronized (this) {
                if (this.enterUid == uid) {
                    this.preloadRoom = bean;
                }
            }
            LogUtil.assertLog("\u623f\u95f4",
                    "\u52a0\u8f7d\u623f\u95f4 enterLive uid " + uid + " \u9884\u52a0\u8f7d-\u8bf7\u6c42\u7ed3\u675f");
        }
        return bean;
    }

    /**
     * Sends liveUid, type and getRoomIdLong.
     */
    public LivePerformGuestsBean getPerformGuestsByType(int type) {
        return CommonHttpManager.parseGson(LivePerformGuestsBean.class, LiveApi.getPerformGuestsByType(liveUid, UserSession.getUid(), type, getRoomIdLong()), true);
    }

    public boolean updatePFlagTwo(long uid, int type, int value) {
        return CommonHttpManager.checkResponse(LiveApi.setUserPermission(liveUid, uid, UserSession.getUid(), type, value), true);
    }

    public boolean sendIntFlag(int value) {
        return CommonHttpManager.checkResponse(LiveApi.switchRoomFunction(liveUid, UserSession.getUid(), value), true);
    }

    /**
     * Calls the lucky-award exchange endpoint; true on success.
     */
    public boolean checkRoomStatus() {
        return CommonHttpManager.checkResponse(LiveApi.exchangeLuckyAward(), true);
    }

    /**
     * Always returns the bean; recommend must be an object or the read is skipped and only logged.
     */
    public LiveRoomRecommendBean getRoomRecommend() {
        String json = LiveApi.getRoomRecommend(UserSession.getUid(), liveUid);
        LiveRoomRecommendBean bean = new LiveRoomRecommendBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            JSONObject data = bean.getData();
            try {
                bean.readData(data.getJSONObject("recommend"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }

    /**
     * Returns null unless the panel parses and reports OK.
     */
    public LiveGiftWallPanelBean getGiftWallPanel(int giftId) {
        LiveGiftWallPanelBean bean = CommonHttpManager.parseGson(LiveGiftWallPanelBean.class, LiveApi.getGiftWall(liveUid, giftId, UserSession.getUid()), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * No toast. Every error is silently dropped, so the bean may be partly filled; it is always
     * returned with the sync time from syn_tms.
     */
    public LiveRoomBean getTalkSync(long syncTms) {
        String json = LiveApi.getTalkSync(liveUid, UserSession.getUid(), syncTms);
        LiveRoomBean bean = new LiveRoomBean();
        if (CommonHttpManager.checkRC(bean, json, false)) {
            try {
                JSONObject data = bean.getData();
                bean.talkSyncTms = data.optLong("syn_tms");
                if (data.has("talk_pk")) {
                    (bean.pkInfo = new LivePkBean()).readJson(data.getJSONObject("talk_pk"));
                }
                if (data.has("talk")) {
                    data.getJSONObject("talk");
                    (bean.talkInfo = new LivePkBean()).readJson(data.getJSONObject("talk"));
                }
                if (data.has("qualifying")) {
                    JSONObject jsonObject = data.getJSONObject("qualifying");
                    (bean.qualifyingInfo = new LivePkBean()).readJson(jsonObject);
                }
                bean.isQualifyingOpen = data.optBoolean("is_qualifying_open");
            } catch (Exception e) {}
        }
        return bean;
    }

    /**
     * Sends the exit for room owner uid with the given type and room id.
     */
    public boolean exitLive(long uid, boolean showToast, int type, long roomId) {
        return CommonHttpManager.checkResponse(LiveApi.exitRoom(UserSession.getUid(), uid, type, roomId), showToast);
    }

    /**
     * curSkinId is written before the list is read; a JSON error returns null but keeps the new
     * value.
     */
    public BaseList<LiveSkinBean> getSkinList() {
        String json = LiveApi.getSkinList(UserSession.getUid());
        BaseList<LiveSkinBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, json, true)) {
            try {
                JSONObject data = list.getData();
                curSkinId = data.getInt("cur_skin");
                JSONArray jsonArray = data.getJSONArray("list");
                int length = jsonArray.length();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        LiveSkinBean bean = new LiveSkinBean();
                        bean.readJson(jsonObject);
                        list.add(bean);
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Lights gift giftId on the current room's wall.
     */
    public boolean receiveWallAward(int giftId) {
        return CommonHttpManager.checkResponse(LiveApi.lightGiftWall(liveUid, giftId, UserSession.getUid()), true);
    }

    public boolean setUserGag(long uid, int type) {
        return CommonHttpManager.checkResponse(LiveApi.handleRoomUser(liveUid, UserSession.getUid(), uid, type), true);
    }

    /**
     * Exit with type 0; refreshLiveRooms uses this form.
     */
    public boolean exitLive(long uid, boolean showToast, long roomId) {
        return exitLive(uid, showToast, 0, roomId);
    }

    /**
     * Type 0 fills tagTypeList and any other type fills mPartyTagTypeList. Both lists are created
     * only when new_tag_list is non-empty and stay null otherwise.
     */
    public LivePrepareBean getTagList(int type) {
        String json = LiveApi.getTagList(liveUid, UserSession.getUid(), type);
        LivePrepareBean bean = new LivePrepareBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            JSONObject data = bean.getData();
            try {
                JSONArray array = data.optJSONArray("new_tag_list");
                if (array != null && array.length() > 0) {
                    bean.tagTypeList = new ArrayList<>();
                    bean.mPartyTagTypeList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        LivePrepareTagTypeBean tagType = new Gson()
                                .fromJson(jsonObject.toString(), LivePrepareTagTypeBean.class);
                        if (type == 0) {
                            bean.tagTypeList.add(tagType);
                        } else {
                            bean.mPartyTagTypeList.add(tagType);
                        }
                    }
                }
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null unless the send result parses and reports OK.
     */
    public LiveLoadSpeakerBean sendLoadSpeaker(int type, String content) {
        LiveLoadSpeakerBean bean = CommonHttpManager.parseGson(LiveLoadSpeakerBean.class, LiveApi.sendLoadSpeaker(UserSession.getUid(), liveUid, type, content), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * A uid of 0 or less targets the current room. The list is always returned; gold is read with
     * getInt before the rewards, so a missing gold leaves the list empty while the RC still shows
     * success.
     */
    public BaseList<LiveBoxResultBean> openBox(long uid, int boxId, int boxNum, boolean oneKeyForging, String extra) {
        String json = LiveApi.openBox(liveUid, UserSession.getUid(), uid > 0L ? uid : liveUid, boxId, boxNum, liveMode, oneKeyForging, extra);
        BaseList<LiveBoxResultBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, json, true)) {
            JSONObject data = list.getData();
            try {
                UserSession.setGold(data.getInt("gold"));
                JSONArray jsonArray = data.getJSONArray("reward_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    LiveBoxResultBean bean = new LiveBoxResultBean();
                    bean.readJson(jsonArray.getJSONObject(i));
                    list.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * A uid of 0 or less means the current room; the bean is returned for the caller to check.
     */
    public BaseBean getBaseBeanInfo(long uid) {
        String json = LiveApi.getLiveState(uid <= 0L ? liveUid : uid, UserSession.getUid());
        BaseBean bean = new BaseBean();
        CommonHttpManager.checkRC(bean, json, true);
        return bean;
    }

    /**
     * Returns an empty string when there is no room or no title.
     */
    public String roomTitle() {
        try {
            LiveRoomBean room = currentRoom;
            if (room != null) {
                String roomTitle = room.title;
                if (roomTitle != null) {
                    return roomTitle;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public boolean isNoticeEnabled() {
        return CommonHttpManager.checkResponse(LiveApi.readNote(UserSession.getUid()), true);
    }

    /**
     * Always returns the bean. config is read only for action 1, and an absent time_list leaves
     * timeList empty. Every pk_wait field is required, so one missing field throws and the bean is
     * returned without the user list.
     */
    public LivePkActionBean getPkActionAlt(int action, long targetUid, long pkId, long time, String extra) {
        String json = LiveApi.pkConfigAction(liveUid, UserSession.getUid(), action, targetUid, pkId, time, extra);
        LivePkActionBean bean = new LivePkActionBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            JSONObject data = bean.getData();
            try {
                if (action == 1 && data.has("config")) {
                    JSONObject object = data.optJSONObject("config");
                    bean.timeList = new ArrayList<>();
                    JSONArray array = object.optJSONArray("time_list");
                    int length = array != null ? array.length() : 0;
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            bean.timeList.add(new TimeItem(array.getJSONObject(i).optLong("time"),
                                    array.getJSONObject(i).optBoolean("is_checked")));
                        }
                    }
                    bean.isMute = object.optBoolean("mute");
                }
                if (data.has("pk_wait")) {
                    JSONObject jsonObject = data.getJSONObject("pk_wait");
                    bean.rule = jsonObject.getInt("match_rule");
                    bean.reward = jsonObject.getInt("reward");
                    bean.time = jsonObject.getInt("time");
                    bean.pkId = jsonObject.getLong("pk_id");
                    bean.endTms = jsonObject.getLong("end_tms");
                }
                if (data.has("user_list")) {
                    JSONArray jsonArray = data.getJSONArray("user_list");
                    int length = jsonArray.length();
                    if (length > 0) {
                        bean.userList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            LiveUserBean user = new LiveUserBean();
                            user.readJson(jsonArray.getJSONObject(i));
                            bean.userList.add(user);
                        }
                    }
                }
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return bean;
            }
        }
        return bean;
    }

    /**
     * Same as getBaseBeanInfo with a type.
     */
    public BaseBean getBaseBeanByType(long uid, int type) {
        String json = LiveApi.getLiveStateByType(uid <= 0L ? liveUid : uid, UserSession.getUid(), type);
        BaseBean bean = new BaseBean();
        CommonHttpManager.checkRC(bean, json, true);
        return bean;
    }

    public LiveMoreBean getMoreInfo() {
        String json = LiveApi.getMoreToolInfo(UserSession.getUid(), liveUid, getRoomShowId());
        LiveMoreBean bean = new LiveMoreBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null unless the note parses and reports OK.
     */
    public LiveNoteBean getNote() {
        LiveNoteBean bean = CommonHttpManager.parseGson(LiveNoteBean.class, LiveApi.getNote(UserSession.getUid()), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Must be called before the matching willEnterRoom. The request runs on the thread pool with
     * usePending false and slide index 0, and the result or an empty failure marker is stored
     * through setPreloadInfo only while uid is still the current preload.
     */
    public void preloadWillEnterRoom(long uid, int source) {
        LogUtil.assertLog("\u623f\u95f4",
                "\u52a0\u8f7d\u623f\u95f4 preloadWillEnterRoomInfo uid " + uid
                + " \u9884\u52a0\u8f7d-\u8bf7\u6c42\u5f00\u59cb");
        // preloadInfo is reset to null so willEnterRoom waits for this request, not an older
        // answer.
        synchronized (this) {
            preloadUid = uid;
            preloadInfo = null;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = ChannelInfo.isSpecialChannel ? System.currentTimeMillis() : 0L;
                try {
                    LiveRoomManager.setPreloadInfo(LiveRoomManager.this, uid, LiveApi.willEnterRoom(UserSession.getUid(), uid, false, 0, source));
                    if (ChannelInfo.isSpecialChannel) {
                        LogUtil.assertLog("\u623f\u95f4",
                                "\u52a0\u8f7d\u623f\u95f4 preloadWillEnterRoomInfo uid " + uid
                                + " \u9884\u52a0\u8f7d-\u8bf7\u6c42\u7ed3\u675f \u8bf7\u6c42\u8017\u65f6\uff1a"
                                + (System.currentTimeMillis() - startTime));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The empty string tells a waiting willEnterRoom the preload failed, so it
                    // stops polling and makes its own request.
                    LiveRoomManager.setPreloadInfo(LiveRoomManager.this, uid, "");
                    LogUtil.assertLog("\u623f\u95f4",
                            "\u52a0\u8f7d\u623f\u95f4 preloadWillEnterRoomInfo uid " + uid
                            + " \u9884\u52a0\u8f7d-\u8bf7\u6c42\u5f02\u5e38");
                }
            }
        });
    }

    /**
     * Same uid fallback as getFansClubPage, but returns the raw parse result without the OK check.
     */
    public LiveFansClubPageBean getFansClubInfo(long uid) {
        long targetUid = uid <= 0L ? liveUid : uid;
        return CommonHttpManager.parseGson(LiveFansClubPageBean.class, LiveApi.getFansClubInfo(targetUid, UserSession.getUid()), true);
    }

    public long getLiveUid() {
        return liveUid;
    }

    public boolean updateVFlag(String content, int type) {
        return CommonHttpManager.checkResponse(LiveApi.sendText(UserSession.getUid(), content, type), true);
    }

    /**
     * No toast; may return null.
     */
    public LiveLuckyAwardProgressBean getLuckyProgress(int type, long id) {
        return CommonHttpManager.parseGson(LiveLuckyAwardProgressBean.class, LiveApi.getLuckyAwardProgress(type, id), false);
    }

    /**
     * Same uid fallback and null rule as getFansClubPage, against the detail endpoint.
     */
    public LiveFansClubPageBean getFansClubDetail(long uid) {
        long targetUid = uid <= 0L ? liveUid : uid;
        LiveFansClubPageBean bean = CommonHttpManager.parseGson(LiveFansClubPageBean.class, LiveApi.getFansClubDetail(targetUid, UserSession.getUid()), true);
        return bean == null || !bean.isOK() ? null : bean;
    }

    /**
     * Reads the whole top-level response into the bean; null on failure or a parse error.
     */
    public LiveUserBean getUserByUid(long uid, long roomId, int type) {
        String json = LiveApi.getUserInfo(UserSession.getUid(), uid, roomId, type);
        if (CommonHttpManager.checkResponse(json, true)) {
            JSONObject object = CommonHttpManager.parseJson(json);
            try {
                LiveUserBean bean = new LiveUserBean();
                bean.readJson(object);
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public boolean setBossMic(int value) {
        return CommonHttpManager.checkResponse(LiveApi.setViewerOption(UserSession.getUid(), liveUid, value), true);
    }

    /**
     * Sends the lucky-award submit request with the given anchor, target, type and id.
     */
    public boolean sendLiveInvite(long anchorUid, long targetUid, int type, long id) {
        return CommonHttpManager.checkResponse(LiveApi.submitLuckyAward(anchorUid, UserSession.getUid(), targetUid, type, id), true);
    }

    /**
     * Sets the state toward uid; true on success.
     */
    public boolean switchFollow(long uid, int state) {
        return CommonHttpManager.checkResponse(LiveApi.setUserState(UserSession.getUid(), uid, state), true);
    }

    /**
     * All party ranks for the current room and getRoomIdLong.
     */
    public LivePartyRankBean getPartyRankAll() {
        return CommonHttpManager.parseGson(LivePartyRankBean.class, LiveApi.getPartyRankList(liveUid, UserSession.getUid(), getRoomIdLong()), true);
    }

    public boolean openPartyPk(int value) {
        return CommonHttpManager.checkResponse(LiveApi.setPartyOption(liveUid, UserSession.getUid(), getRoomIdLong(), value), true);
    }

    /**
     * Always returns the bean; userList stays null when user_list is absent or empty, and the
     * segment fields default when missing.
     */
    public LivePkActionBean getPkActionSimple(int action, long targetUid, long pkId) {
        String json = LiveApi.qualifyingAction(liveUid, UserSession.getUid(), targetUid, action, pkId);
        LivePkActionBean bean = new LivePkActionBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            JSONObject data = bean.getData();
            try {
                if (data.has("user_list")) {
                    JSONArray jsonArray = data.getJSONArray("user_list");
                    int length = jsonArray.length();
                    if (length > 0) {
                        bean.userList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            LiveUserBean user = new LiveUserBean();
                            user.readJson(jsonArray.getJSONObject(i));
                            bean.userList.add(user);
                        }
                    }
                }
                bean.endTms = data.optLong("end_tms");
                bean.qualifyingCover = data.optString("qualifying_cover");
                bean.qualifyingEndTms = data.optLong("qualifying_end_tms");
                bean.segmentPoint = data.optInt("segment_point");
                bean.segmentLevel = data.optInt("segment_level");
                bean.segmentName = data.optString("segment_name");
                bean.segmentUrl = data.optString("segment_url");
                bean.winningNum = data.optInt("winning_num");
                bean.winningChance = data.optString("winning_chance");
                bean.validNum = data.optInt("valid_num");
                bean.qualifyingSwitch = data.optInt("qualifying_switch");
                bean.qualifySeason = data.optString("qualify_season");
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
                return bean;
            }
        }
        return bean;
    }

    public boolean operateUserInRoom(long uid, int type) {
        return CommonHttpManager.checkResponse(LiveApi.operateUserInRoom(uid, UserSession.getUid(), liveUid, type), true);
    }

    /**
     * Rank of uid of the given type; returns null unless OK.
     */
    public LivePartyRankBean getPartyRankBy(long uid, int type) {
        LivePartyRankBean bean = CommonHttpManager.parseGson(LivePartyRankBean.class, LiveApi.getUserPartyRank(liveUid, uid, UserSession.getUid(), type), true);
        if (bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * Sends the party notice with the current room ids.
     */
    public boolean startPk(String notice) {
        return CommonHttpManager.checkResponse(LiveApi.setPartyNotice(liveUid, UserSession.getUid(), getRoomIdLong(), notice), true);
    }

    /**
     * Invites uid to the current show room.
     */
    public boolean inviteUser(long uid) {
        return CommonHttpManager.checkResponse(LiveApi.inviteUser(UserSession.getUid(), uid, getRoomShowId()), true);
    }

    /**
     * Same contract as getCoverDecorate: null only when the request fails.
     */
    public LiveChatPopBean getChatPop() {
        String json = LiveApi.getChatPop(liveUid, UserSession.getUid());
        LiveChatPopBean bean = new LiveChatPopBean();
        if (CommonHttpManager.checkRC(bean, json, true)) {
            try {
                bean.readData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return bean;
        }
        return null;
    }

    public boolean setStringForUid(long uid, String content) {
        return CommonHttpManager.checkResponse(LiveApi.sendRoomText(UserSession.getUid(), uid, content), true);
    }

    /**
     * Returns the result code of the room command instead of a bean.
     */
    public int getIntResultAlt(int type, int value) {
        return CommonHttpManager.getRcFromResponse(LiveApi.sendRoomCommand(liveUid, UserSession.getUid(), type, value), true);
    }
}
