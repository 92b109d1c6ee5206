/*
 * Runs the network requests behind the user's own "me" area and keeps the results that other
 * screens read from one shared instance. Each request method builds a URL with ApiRequests,
 * fetches and checks it through CommonHttpManager or HttpManager, and on a failed check or parse
 * error mostly returns null instead of throwing. Several methods also write shared fields.
 * updateMyInfo fills the red-dot flags and counters that hasPendingRedDot reads, loadFansInfo
 * seeds the contactList that loadMoreContacts pages from, and getFansNew moves the fans cursors
 * forward. clean resets the counters, flags and cursors but keeps the cached lists and names.
 */
package unnamed;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.CouponBean;
import com.qk.lib.common.bean.WebBean;
import com.qk.qingka.bean.AudioBookBean;
import com.qk.qingka.bean.BookMemberProductBean;
import com.qk.qingka.bean.JoinGuildBean;
import com.qk.qingka.bean.MeBean;
import com.qk.qingka.bean.PrivacyStatusBean;
import com.qk.qingka.bean.RecentListenBean;
import com.qk.qingka.bean.ShopJumpBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.VisitorBean;
import com.qk.qingka.bean.WalletBean;
import com.qk.qingka.gson.FansClubAnchorInfo;
import com.qk.qingka.gson.MyFansNewInfo;
import com.qk.qingka.gson.MyJoinFansClubInfo;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.contact.ContactBean;
import com.qk.qingka.module.me.AuthSuccessBean;
import com.qk.qingka.module.me.DHFanListInfo;
import com.qk.qingka.module.me.HonorMedalInfo;
import com.qk.qingka.module.me.MyAliFaceResult;
import com.qk.qingka.module.me.MyAuthInfo;
import com.qk.qingka.module.me.QyUserInfo;
import com.qk.qingka.module.profile.ProfileBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的页面相关的数据请求
 */
public class UserInfoRepository extends ComponentBase {

    public static UserInfoRepository instance;

    /**
     * Synchronized, so concurrent first calls through this method create only one instance.
     */
    public static synchronized UserInfoRepository getInstance() {
        if(instance == null)
            instance = new UserInfoRepository();

        return instance;
    }

    public boolean hasPending;
    public int pendingCount;
    public int visitorAdd; // 新增访客
    public int followMeAdd; // 新增粉丝
    public boolean bagPoint,medalPoint; // 背包、勋章红点状态
    public boolean updating = false; // 是否正在更新我的信息
    /**
     * The three tms cursors are written by getFansNew from the last item of each page and zeroed
     * by clean.
     */
    public long fansTms = 0; // 粉丝分页查询tms
    public long newFansTms = 0; // 新粉丝动态分页查询tms
    public long fansTms2 = 0; // 粉丝分页查询2tms
    public boolean taskPoint,createPoint,walletPoint;//任务中心、创作者中心、我的钱包
    public List<MyFansNewInfo.FansClass> fansList; // 粉丝列表
    public List<MyFansNewInfo.FansClass> newFansList; // 新粉丝列表
    public int fansNum; // 粉丝数量
    public boolean sign;//签名
    public boolean isDefaultName,isDefaultHead;//是否是默认昵称、头像

    /**
     * isOpen and name are written by getName, setName and loadFansInfo; medalFanList and
     * contactList are replaced by loadFansInfo.
     */
    public boolean isOpen;
    public String name;
    public List<DHFanListInfo> medalFanList;
    public List<ContactBean> contactList;
    /**
     * verifyIcon and authState are copied from each successful updateMyInfo.
     */
    public String verifyIcon; // 认证图标
    public int authState; // 主播认证状态，1 审核中
    public String extraInfo;
    /**
     * Never returns null: when checkRC rejects the response or readData throws, the caller still
     * gets the same QyUserInfo object, in whatever state checkRC left it.
     */
    public QyUserInfo getQyUserInfo() {
        String url = ApiRequests.getSimpleUserInfo(MyInfo.getUid());
        QyUserInfo userInfo = new QyUserInfo();
        if(CommonHttpManager.checkRC(userInfo, url, true)) {
            try {
                userInfo.readData();
                return userInfo;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return userInfo;
        }
        return userInfo;
    }

    /**
     * Null when parsing yields nothing or the bean does not report OK.
     */
    public VisitorBean getVisitor(long uid) {
        String url = ApiRequests.getVisitorRecordList(MyInfo.getUid(), uid);
        VisitorBean visitorBean = CommonHttpManager.parseGson(VisitorBean.class, url, true);
        if (visitorBean != null && visitorBean.isOK()) {
            return visitorBean;
        }
        return null;
    }



    public boolean hasSetting() {
        String url = ApiRequests.joinAnchorGrowingCamp();
        return CommonHttpManager.checkResponse(url, true);
    }

    /**
     * Pages the contact list, using the tms of the last cached contact as the cursor, so
     * loadFansInfo must fill contactList first. With no cursor, a failed check or a JSON error it
     * returns null.
     */
    public List<ContactBean> loadMoreContacts(){

        if(contactList == null || contactList.size() == 0) {
            return null;
        }
        String url = ApiRequests.getFollowList(MyInfo.getUid(), 4, contactList.get(contactList.size() - 1).tms);
        if(CommonHttpManager.checkResponse(url, true)) {
            JSONObject jo = HttpManager.parseResponse(url);
            try {
                JSONArray jsonArray = jo.getJSONArray("list");
                List<ContactBean> contact = new ArrayList<>();
                int size = jsonArray.length();
                // An empty page returns a new empty list and leaves contactList as it was.
                // Otherwise the old contacts come first and the new ones are appended: 10 cached
                // plus 5 received, of which 4 pass getInfo, gives 14, and that list also replaces
                // contactList.
                if (size > 0) {
                    contact.addAll(contactList);
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        ContactBean contact2 = new ContactBean();
                        if (contact2.getInfo(obj)) {
                            contact.add(contact2);
                        }
                    }
                    contactList = contact;
                }
                return contact;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 设置粉丝列表的隐私类型 */
    public boolean checkDynamic(int type) {
        String url = ApiRequests.setFansListPrivacy(type);
        if (CommonHttpManager.checkResponse(url, true)) {
            return true;
        }
        return false;
    }

    /** 设置关注列表的隐私类型 */
    public boolean checkTopic(int type) {
        String url = ApiRequests.setFollowListPrivacy(type);
        if (CommonHttpManager.checkResponse(url, true)) {
            return true;
        }
        return false;
    }


    public PrivacyStatusBean getPrivacyStatus(long uid) {
        String url = ApiRequests.getPrivacyInfo(uid);
        PrivacyStatusBean psBean = CommonHttpManager.parseGson(PrivacyStatusBean.class, url, true);
        if (psBean != null && psBean.isOK()) {
            return psBean;
        }
        return null;
    }

    /**
     * On success it caches the name and sets isOpen to true. On failure it returns an empty string
     * and leaves both fields unchanged.
     */
    public String getName(long uid) {
        String url = ApiRequests.openDhfan(uid);
        if(CommonHttpManager.checkResponse(url, true)) {
            JSONObject jo = HttpManager.parseResponse(url);
            try {
                String s =jo.getString("name");
                name = s;
                isOpen = true;
                return s;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /** 兑换优惠码 */
    public boolean submitCode(String code) {
        return CommonHttpManager.checkResponse(ApiRequests.useRedeemCode(code), true);
    }

    public boolean setAttention(long followUid, int type) {
        String url = ApiRequests.submitHonorMedalAction(MyInfo.getUid(), followUid, type);
        if(CommonHttpManager.checkResponse(url, true)) {
            return true;
        }
        return false;
    }

    /**
     * Only a successful request shows the toast and updates the cached name.
     */
    public boolean setName(long pythonUrl,String javaName) {
        String url = ApiRequests.setFansName(pythonUrl, javaName);
        if(CommonHttpManager.checkResponse(url, true)) {
            ToastUtil.show("设置成功");
            name = javaName;
            return true;
        }
        return false;
    }


    /**
     * Returns null when location is not ready, when updating is already set, when the request
     * fails, or on any exception. Every return path clears updating, so a failed call does not
     * block later ones. clean clears the flag as well.
     */
    public synchronized MeBean updateMyInfo(boolean afterPk){
        if (!MainLogic.isLocationReady()){
            return null;
        }
        if(updating){
            LogUtil.info(simpleName, "updateMyInfo needless");
            return null;
        }
        updating = true;
        LogUtil.info(simpleName, "updateMyInfo start");
        String url = ApiRequests.getMyInfo(MyInfo.getUid());
        try {
            MeBean bean = new MeBean();
            // afterPk is passed on as the third checkRC argument, where most other methods here
            // pass true.
            if (CommonHttpManager.checkRC(bean, url, afterPk)) {
                bean.readData();
            } else {
                updating = false;
                return null;
            }
            // The profile fields are copied first and saved once afterwards by saveProfile; level
            // also goes into the static MyInfo.level.
            ProfileBean profile = MyInfo.getProfile();
            profile.name = bean.name;
            profile.head = bean.head;
            profile.gender = bean.gender;
            profile.suid = bean.suid;
            profile.level = bean.level;
            MyInfo.level = bean.level;
            profile.vipStatus = bean.vipStatus;
            profile.vipIcon = bean.vipIcon;
            profile.vipLevel= bean.vipLevel;

            MyInfo.getProfile().saveProfile();
            //存储关注数和粉丝数
            ContactFollowManager.getInstance().updateFollowCounts(0, bean.my_follow_num, bean.follow_me_num);
            // In visitor mode is_anchor is forced to false before it reaches UserDbPrefs, so a
            // visitor is never stored as an anchor.
            if (MyInfo.isVisitorMode()) { // 游客身份
                bean.is_anchor = false;
            }
            // 是否是主播
            UserDbPrefs.setIsAnchor(bean.is_anchor);
            UserDbPrefs.setAnchorDeskUrl(bean.anchor_desk_url);
            // 新增个数 个人中心
            visitorAdd = bean.visitor_add;
            followMeAdd = bean.follow_me_add;
            // 新手袋子 勋章状态 个人中心
            bagPoint = bean.bag_point;
            medalPoint = bean.medal_point;
            taskPoint = bean.task_point;
            createPoint = bean.create_point;
            walletPoint = bean.wallet_point;
            // 是否签名
            sign = bean.sign;
            // 是否是默认昵称、头像
            isDefaultName = bean.is_default_name;
            isDefaultHead = bean.is_default_head;
            verifyIcon = bean.verify_icon;
            authState = bean.auth_state;
            updating = false;
            return bean;
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.info(simpleName, "updateMyInfo error");
        }
        updating = false;
        return null;
    }

    @Override
    public void clean() {
        visitorAdd = 0;
        followMeAdd = 0;
        bagPoint = false;
        medalPoint = false;

        fansTms = 0;
        fansTms2 = 0;
        newFansTms = 0;
        updating = false;
        pendingCount = 0;
        hasPending = false;
        taskPoint = false;
        createPoint = false;
        walletPoint = false;

    }

    /** 获取跳转到真实商城的链接 */
    public ShopJumpBean getShopJump() {
        String url = ApiRequests.applyShopJump();
        ShopJumpBean jumpBean = new ShopJumpBean();
        if(CommonHttpManager.checkRC(jumpBean, url, true)) {
            jumpBean.readJson(jumpBean.getData());
            return jumpBean;
        }
        return null;
    }


    /**
     * True if any red-dot flag or counter from updateMyInfo is set, if the create-encourage entry
     * has not been clicked, or if there are unread IM messages. Because || short-circuits, the
     * unread-count query runs only when every earlier test is false.
     */
    public boolean hasPendingRedDot() {
        return followMeAdd > 0
                || createPoint
                || taskPoint
                || bagPoint
                || medalPoint
                || visitorAdd > 0
                || walletPoint
                || !AppConfigStore.isCreateEncourageClicked()
                || ImDatabaseManager.getUnreadNum(-1,true) > 0;
    }

    /**
     * Returns a boxed Boolean so that null can mean the request failed. optBoolean turns a missing
     * is_notify into false.
     */
    public Boolean getNotifyEnabled() {
        String url = ApiRequests.checkVoiceAuth(MyInfo.getUid());
        BaseBean data = new BaseBean();
        if (CommonHttpManager.checkRC(data, url, true)) {
            return data.getData().optBoolean("is_notify");
        }
        return null;
    }

    /** 批量删除最近听过的音频 */
    public BaseBean submitPrograms(List<AudioBookBean> programs) {
        // Each entry is {id, special_id}, with special_id only when the item has a special. Items
        // without a program are left out, so an empty input sends an empty array.
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < programs.size(); i++) {
            AudioBookBean audioBook = programs.get(i);
            if (audioBook.program != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("id", audioBook.program.id);
                    if (audioBook.special != null) {
                        object.put("special_id", audioBook.special.id);
                    }
                    jsonArray.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String url = ApiRequests.deleteRecentListen(MyInfo.getUid(), jsonArray);
        // The bean parsed here is the one passed to checkRC, and it is returned only after
        // readData succeeds; otherwise the method returns null.
        BaseBean bean = CommonHttpManager.parseGson(BaseBean.class, url, true);
        if (CommonHttpManager.checkRC(bean, url, true)) {
            try {
                bean.readData();
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 获取活动弹窗信息 */
    public WebBean getActiveWebBean() {
        String url = ApiRequests.getActivePopup();
        if(CommonHttpManager.checkResponse(url, false)) {
            JSONObject object = CommonHttpManager.parseJson(url);
            try {
                if(object.has("active_h5")) {
                    return WebBean.getInfo(object.getJSONObject("active_h5"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public JoinGuildBean getJoinGuild() {
        String url = ApiRequests.getAfterJoinGuildRecommend();
        JoinGuildBean bean = CommonHttpManager.parseGson(JoinGuildBean.class, url, true);
        if(bean != null && bean.isOK()) {
            return bean;
        }
        return null;
    }

    /**
     * 根据验证id 获取是否认证成功
     */
    public MyAliFaceResult getAliFaceResult(String certifyId, boolean verify, int certifyType) {
        String url = ApiRequests.getAliFaceBack(certifyId, verify, certifyType);
        MyAliFaceResult result = new MyAliFaceResult();
        if(CommonHttpManager.checkRC(result, url, true)) {
            try {
                result.readData();
                return result;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 提供给阿里人脸认证 */
    public BaseBean requestFaceAuth(String certifyId, String userName, String idNumber, int certifyType, boolean faceToken, int reverifyType) {
        String url = ApiRequests.getAliFaceToken(certifyId, userName, idNumber, certifyType, faceToken, reverifyType);
        BaseBean ok = new BaseBean();
        CommonHttpManager.checkRC(ok, url, false);
        return ok;
    }

    /**
     * Null unless the check passes and the response contains an auth_info string.
     */
    public String getAuthInfoString() {
        String url = ApiRequests.getAlipayAuthInfo();
        if (CommonHttpManager.checkResponse(url, false)) {
            JSONObject object = CommonHttpManager.parseJson(url);
            try {
                return object.getString("auth_info");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public MyAuthInfo getMyAuthInfo() {
        return getMyAuthInfo(false);
    }

    /**
     * Only when the user is not authenticated and needRecordAuth is true does it make a second
     * request, through getNotifyEnabled. If that request fails and returns null,
     * isShowRecordAuthPrompt keeps the value readData gave it.
     */
    public MyAuthInfo getMyAuthInfo(boolean needRecordAuth) {
        String url = ApiRequests.getAuthState(MyInfo.getUid());
        MyAuthInfo bean = new MyAuthInfo();
        if(CommonHttpManager.checkRC(bean, url, true)) {
            try {
                bean.readData();
                if (!bean.isAuth && needRecordAuth) {
                    Boolean enabled = getNotifyEnabled();
                    if (enabled != null) {
                        bean.isShowRecordAuthPrompt = enabled;
                    }
                }
                return bean;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /** 获取认证完成页数据*/
    public AuthSuccessBean getAuthSuccess() {
        String url = ApiRequests.getAuthOverPage();
        AuthSuccessBean bean = new AuthSuccessBean();
        if(CommonHttpManager.checkRC(bean, url, true)) {
            bean.readJson(bean.getData());
            return bean;
        }
        return null;
    }



    /**会员商品列表*/
    public BaseList<BookMemberProductBean> getChargeList() {
        String url = ApiRequests.getMemberChargeIndex();
        BaseList<BookMemberProductBean> memberProductBaseList = new BaseList<>();
        if(CommonHttpManager.checkRC(memberProductBaseList, url, true)) {
            JSONObject data = memberProductBaseList.getData();
            try {
                JSONArray jsonArray = data.getJSONArray("charge_list");
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    memberProductBaseList.add(new BookMemberProductBean(jsonObject));
                }

                return memberProductBaseList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 获取购买的专辑列表 */
    public BaseList<SpecialBean> getSpecialList(long uid) {
        String url = ApiRequests.getBuySpecialList(MyInfo.getUid(), uid);
        BaseList<SpecialBean> baseList = new BaseList<>();
        if(CommonHttpManager.checkRC(baseList, url, true)) {
            return SpecialBean.getSpecialList(baseList.getData(), "list");
        }
        return null;
    }

    /**
     * Parsed like getChargeList: one bad entry or a missing list key turns the whole result into
     * null.
     */
    public BaseList<CouponBean> getCouponList(int specialId, long memberId) {
        String url = ApiRequests.getCouponList(MyInfo.getUid(), specialId, memberId);
        BaseList<CouponBean> baseList = new BaseList<>();
        if(CommonHttpManager.checkRC(baseList, url, true)) {
            JSONObject object = baseList.getData();
            try {
                JSONArray jsonArray = object.getJSONArray("list");
                int size = jsonArray.length();
                for(int i = 0; i < size; i ++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    baseList.add(new CouponBean(obj));
                }
                return baseList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 粉丝勋章*/
    public HonorMedalInfo getHonorMedal() {
        String url = ApiRequests.getHonorMedalInfo(MyInfo.getUid());
        HonorMedalInfo medal = new HonorMedalInfo();
        if(CommonHttpManager.checkRC(medal, url, true)) {
            try {
                medal.readData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return medal;
        }
        return null;
    }

    public JoinGuildBean getJoinGuildBy(String search) {
        String url = ApiRequests.searchGuild(search);
        JoinGuildBean guildBean = CommonHttpManager.parseGson(JoinGuildBean.class, url, true);
        if(guildBean != null && guildBean.isOK()) {
            return guildBean;
        }
        return null;
    }


    /**
     * Both lists are replaced with empty ones before parsing, so a JSON error leaves them partly
     * filled and returns false. The name key is required; medal_list and dhfan_list may be absent.
     */
    public boolean loadFansInfo(long uid) {
        String url = ApiRequests.getMyDhfan(uid);
        if(CommonHttpManager.checkResponse(url, true)) {
            medalFanList =new ArrayList<>();
            contactList = new ArrayList<>();
            JSONObject jo = HttpManager.parseResponse(url);
            try {

                isOpen = jo.optBoolean("open");
                name = jo.getString("name");
                if(jo.has("medal_list")) {
                    JSONArray jsonArray = jo.getJSONArray("medal_list");
                    int size =jsonArray.length();
                    for(int i = 0; i < size; i ++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        DHFanListInfo fanListInfo = new DHFanListInfo();
                        fanListInfo.uid = obj.getLong("uid");
                        fanListInfo.name = obj.getString("name");
                        fanListInfo.head = obj.getString("head");
                        fanListInfo.medal = obj.getString("medal");
                        fanListInfo.day = obj.getInt("day");
                        medalFanList.add(fanListInfo);
                    }

                }
                if (jo.has("dhfan_list")) {
                    JSONArray jsonArray = jo.getJSONArray("dhfan_list");
                    int size = jsonArray.length();
                    for (int i = 0; i < size; i++) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        ContactBean contact2 = new ContactBean();
                        // Entries for which getInfo returns false are skipped, so contactList can
                        // be shorter than dhfan_list.
                        if (contact2.getInfo(obj)) {
                            contactList.add(contact2);
                        }
                    }
                }
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    /**
     * @param last 粉丝列表最后一个tms
     * @param last2 新粉丝列表最后一个tms
     */
    public MyFansNewInfo getFansNew(long last, long fansUid, int fansType, long last2) {
        String url = ApiRequests.getFansList(MyInfo.getUid(), fansUid, last,fansType,last2);
        MyFansNewInfo fans = CommonHttpManager.parseGson(MyFansNewInfo.class, url,false);
        if (fans != null && fans.isOK()) {
            newFansList = fans.new_list;
            if(fansType == 0 || fansType == 2) {
                this.fansList = fans.list;
                fansNum = fans.num;
                // The cursor is the tms of the last item on the page, or 0 for an empty page.
                // Example: a page whose last entry has tms 1700 sets fansTms to 1700.
                fansTms = fans.list.size()==0? 0: fans.list.get(fans.list.size() - 1).tms;
                fansTms2 = fans.tms2;
            }
            if(fansType == 1) {
                newFansTms =  fans.new_list.size()==0? 0: fans.new_list.get(fans.new_list.size() - 1).tms;
            }

            fans.setNoDate(false);
            return fans;
        }
        return null;
    }

    /** 我的粉丝团（主播）*/
    public FansClubAnchorInfo getFansClubAnchor(int type) {
        FansClubAnchorInfo fansInfo = CommonHttpManager.parseGson(FansClubAnchorInfo.class, ApiRequests.getMyFansClub(MyInfo.getUid(), type), true);
        if (fansInfo == null || !fansInfo.isOK()) {
            return null;
        }
        return fansInfo;
    }

    /** 我的粉丝团（我加入的）*/
    public MyJoinFansClubInfo getMyJoinFansClub() {
        MyJoinFansClubInfo joinFansClubInfo = CommonHttpManager.parseGson(MyJoinFansClubInfo.class, ApiRequests.getMyJoinFansClubList(MyInfo.getUid()), true);
        if (joinFansClubInfo == null || !joinFansClubInfo.isOK()) {
            return null;
        }
        return joinFansClubInfo;
    }


    /**
     * Returns the parsed bean, or null, without checking isOK. Each banner gets its img_url copied
     * into bannerImageUrl.
     */
    public WalletBean getWallet() {
        String url = ApiRequests.getMyWallet(MyInfo.getUid());
        WalletBean bean = CommonHttpManager.parseGson(WalletBean.class, url, true);
        if(bean != null && bean.banner_list != null) {
            for (int i = 0; i < bean.banner_list.size(); i++) {
                bean.banner_list.get(i).bannerImageUrl = bean.banner_list.get(i).img_url;
            }
        }

        return bean;
    }

    /**
     * A missing listen_tms becomes 0 through optLong. Any exception while reading the list returns
     * null.
     */
    public RecentListenBean getRecentListen(long tms) {
        String url = ApiRequests.getRecentListenInfo(MyInfo.getUid(), tms);
        RecentListenBean bean = new RecentListenBean();
        if(CommonHttpManager.checkRC(bean, url, true)) {
            try {
                bean.audio_book_list = AudioBookBean.getList(bean.getData(), "audio_book_list");
                bean.listen_tms = bean.getData().optLong("listen_tms");
                return bean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }





    /**
     * The request path is followed by parameters given as name and value pairs. The result is null
     * unless the parsed info reports OK.
     */
    public CallCostInfo getCallCostInfo() {
        CallCostInfo info = CommonHttpManager.parseGson(CallCostInfo.class, ApiRequests.send("call/get_call_cost", "uid", MyInfo.getUid()), true);
        return info != null && info.isOK() ? info : null;
    }

    /**
     * Sends all five settings in one request and returns only whether the response check passed.
     */
    public boolean saveCallCost(int callCost, int state, String startTime, String endTime, String intro) {
        return CommonHttpManager.checkResponse(ApiRequests.send("call/set_call_cost", "uid", MyInfo.getUid(), "cost", callCost, "state", state, "start_time", startTime, "end_time", endTime, "intro", intro), true);
    }
}
