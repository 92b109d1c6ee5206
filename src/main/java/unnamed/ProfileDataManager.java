/*
 * Singleton that fetches user-profile data through ApiRequests and turns the JSON replies into
 * beans, maps or text. Most fetchers follow one pattern: send the request, validate it with
 * CommonHttpManager, parse it with HttpManager, and return null, 0 or an empty string when
 * validation or JSON reading fails. fillProfile merges the full profile reply into a ProfileBean.
 * bindLongClickInfo and showInfoDialog drive ProfileInfoLoader, which shows the text from
 * buildUserInfoText. The parseTms family submits profile edits and returns either the server tms
 * or a passed-through result code.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.ShareBean;
import com.qk.qingka.bean.UserOnlineBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.profile.ProfileBean;
import com.qk.qingka.module.profile.ProfileCoverBean;
import com.qk.qingka.module.profile.ProfileEditBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDataManager extends ComponentBase {
	public static ProfileDataManager instance = null;
	public final Map<Long, String> nameCache = new HashMap<>();
	public final Map<Long, Long> tmsCache = new HashMap<>();

	public ProfileDataManager() {
		super();
	}

	/**
	 * Lazily creates the single instance; synchronized so that concurrent first calls cannot build
	 * two instances.
	 */
	public static synchronized ProfileDataManager getInstance() {
		if (instance == null) {
			instance = new ProfileDataManager();
		}
		return instance;
	}

	/**
	 * No state is reset here.
	 */
	@Override
	public void clean() {}

	/**
	 * Returns the parsed edit profile of the signed-in user only when parsing succeeded and isOK
	 * reports success; otherwise returns null.
	 */
	public ProfileEditBean getMyProfile() {
		String responseStr = ApiRequests.getEditProfile(MyInfo.getUid());
		ProfileEditBean editBean;
		editBean = CommonHttpManager.parseGson(ProfileEditBean.class, responseStr, true);
		return (editBean != null && editBean.isOK()) ? editBean : null;
	}

	/**
	 * Returns the state field for the signed-in user and uid. A rejected response and a missing or
	 * non-integer state both give 0, so 0 cannot be told apart from failure.
	 */
	public int getFollowState(long uid) {
		String responseStr = ApiRequests.getFollowState(MyInfo.getUid(), uid);
		if (CommonHttpManager.checkResponse(responseStr, true)) {
			JSONObject json;
			json = HttpManager.parseResponse(responseStr);
			try {
				return json.getInt("state");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Sends the uids as one JSON array and maps each returned uid to its state; a repeated uid
	 * keeps its last entry. A rejected response or any malformed list item gives null, never a
	 * partial map.
	 */
	public Map<Long, Integer> getFollowStates(List<Long> users) {
		String responseStr = ApiRequests.getFollowStateList(MyInfo.getUid(), JsonArrayUtil.toJsonString(users));
		if (CommonHttpManager.checkResponse(responseStr, true)) {
			JSONObject json;
			json = HttpManager.parseResponse(responseStr);
			Map<Long, Integer> followStates = new HashMap<>();
			try {
				JSONArray jsonArray = json.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject obj = jsonArray.getJSONObject(i);
					followStates.put(obj.getLong("uid"), obj.getInt("state"));
				}
				return followStates;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * fillProfile uses the tms of this cached bean in its request.
	 */
	public ProfileBean getCachedProfile(long id) {
		return DbHelper.loadProfile(id);
	}

	/**
	 * Returns an empty string on failure, so callers cannot tell missing text from an error.
	 */
	public String getNoticeText() {
		String responseStr = ApiRequests.getNameModifyText(MyInfo.getUid());
		if (CommonHttpManager.checkResponse(responseStr, true)) {
			JSONObject jsonObj = HttpManager.parseResponse(responseStr);
			try {
				return jsonObj.getString("text");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * This request passes false to checkRC where most calls here pass true. The bean reads its own
	 * fields once the reply is accepted, and a JSON error gives null.
	 */
	public UserOnlineBean getOnlineUser(long id) {
		String responseStr = ApiRequests.getOnlineStatus(id);
		UserOnlineBean bean = new UserOnlineBean();
		if (CommonHttpManager.checkRC(bean, responseStr, false)) {
			try {
				bean.readData();
				return bean;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Updates profile in place from the full profile reply and returns whether the reply was
	 * accepted and parsed. The bean's tms is sent with the request: a cached bean with tms 1500
	 * sends 1500, and a brand-new bean sends 0.
	 */
	public boolean fillProfile(long uid, ProfileBean profile) {
		long tms;
		// With no bean given, the cached copy is used, or a fresh bean when the cache has none.
		if (profile == null) {
			profile = getCachedProfile(uid);
			if (profile == null) {
				profile = new ProfileBean();
				tms = 0;
			} else {
				tms = profile.tms;
			}
		} else {
			tms = profile.tms;
		}

		String responseStr = ApiRequests.getProfile(MyInfo.getUid(), uid, tms);
		JSONObject json;
		JSONArray jsonArray;
		if (CommonHttpManager.checkResponse(responseStr, true)) {
			json = HttpManager.parseResponse(responseStr);
			try {
				// Follow, black and chat fields are read only for another user's profile; for the
				// signed-in user they keep their old values.
				if (uid != MyInfo.getUid()) {
					profile.flwState = json.optInt("flw_state");
					profile.blackState = json.optInt("black_state");
					profile.isCanChat = json.optBoolean("can_chat");
				}
				profile.isUnregister = json.optBoolean("is_unregister");
				profile.violation = json.optString("violation");
				profile.isBan = json.optBoolean("is_ban");
				profile.liveUid = json.optInt("live_uid");
				profile.isAnchor = json.optBoolean("is_anchor");
				profile.isJoinFansClub = json.optBoolean("join_fans_club");// 是否是粉丝
				profile.headFrame = json.optString("head_frame");
				profile.headDecorate = json.optString("head_decorate");
				profile.myFollowNum = json.optInt("my_follow_num");// 我关注数量
				profile.followMeNum = json.optInt("follow_me_num");// 我粉丝数量
				// 禁言
				profile.noChatDes = json.optString("no_chat_des");
				// 处理分享信息
				profile.share = ShareBean.getInfo(json);

				// achvList is replaced only when the array has items, so an empty or missing array
				// leaves the previous list untouched.
				if (json.has("medal_url_list")) {
					jsonArray = json.getJSONArray("medal_url_list");// 成就勋章
					int len = jsonArray.length();
					if (len > 0) {
						String medal;
						profile.achvList = new ArrayList<>();
						for (int i = 0; i < len; i++) {
							medal = jsonArray.getString(i);
							profile.achvList.add(medal);
						}
					}
				}
				profile.liveState = json.optInt("live_state");
				// 签名类型图片地址
				profile.signTypeUrl = json.optString("sign_type_url");
				// Unlike the opt reads, getString throws when qk_auth_des is missing. The method
				// then returns false, and the fields already set stay written.
				profile.qkAuthDes = json.getString("qk_auth_des");

				profile.verifyIcon = json.optString("verify_icon");
				profile.activityMedal1 = json.optString("activity_medal_1");
				profile.activityMedal2 = json.optString("activity_medal_2");
				profile.activityMedal3 = json.optString("activity_medal_3");

				// As with the medals, an empty or missing array keeps the previous rankHeadList.
				jsonArray = json.optJSONArray("rank_head_list");
				if (jsonArray != null && jsonArray.length() > 0) {
					profile.rankHeadList = new ArrayList<>();
					int len = jsonArray.length();
					for (int i = 0; i < len; i++) {
						profile.rankHeadList.add(jsonArray.optString(i));
					}
				}
				profile.programNum = json.optInt("program_num");
				profile.albumNum = json.optInt("album_num");
				profile.likeNum = json.optInt("like_num");
				profile.fansName = json.optString("fans_name");
				profile.fansClubNum = json.optInt("fans_club_num");
				profile.isOpenDHFan = json.optBoolean("open_dhfan");
				// The has() guards keep the existing shop values when the keys are absent, instead
				// of resetting them to empty.
				if (json.has("shop_applet_id")) {
					profile.shopAppletId = json.optString("shop_applet_id");
				}
				if (json.has("shop_url")) {
					profile.shopUrl = json.optString("shop_url");
				}
				if (json.has("book_member_info")) {
					JSONObject memberInfoObj = json.optJSONObject("book_member_info");
					if (memberInfoObj != null) {
						profile.bookMemberStatus = memberInfoObj.optInt("book_member_status");
					}
				}
				
				// The bean parses the nested profile object itself, and then saveProfile is
				// called; without this key, saveProfile is not called.
				if (json.has("profile")) {
					JSONObject jsonObject = json.getJSONObject("profile");
					profile.getProfile(false, jsonObject);
					if (jsonObject.has("beautiful_num")) {
						JSONObject object = jsonObject.getJSONObject("beautiful_num");
						profile.suidContentColor = object.optString("content_color");
						// Picks the image by screen density: 2.0 takes image2x, while 2.75 or 3.0
						// takes android3x. Both are stored in suidImage2x.
						if (ScreenUtil.density < 2.5) {
							profile.suidImage2x = object.optString("image2x");
						} else {
							profile.suidImage2x = object.optString("android3x");
						}
						profile.suidImagePoint = object.optString("image_point");
						profile.suidSmallIcon = object.optString("small_icon");
						profile.suid = object.optLong("suid");
						profile.userId = object.optLong("user_id");
					}
					profile.saveProfile();
				}
				profile.wealthIcon = json.optString("wealth_icon");
				profile.levelIcon = json.optString("level_icon");
				profile.nameColors = json.optString("name_colors");
				profile.hideWealth = json.optBoolean("hide_wealth");
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		} else
			return false;
	}

	public ProfileCoverBean getProfileCover() {
		String responseStr = ApiRequests.getProfileCoverList(MyInfo.getUid());
		ProfileCoverBean bean = new ProfileCoverBean();
		if (CommonHttpManager.checkRC(bean, responseStr, true)) {
			try {
				bean.readData();
				return bean;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * All five fields are required, so one missing field makes the whole result null rather than a
	 * partial bean.
	 */
	public ProfileBean getProfileBasic(long uid, boolean fromCache) {
		String rs = ApiRequests.getSimpleProfile(uid);
		if (CommonHttpManager.checkResponse(rs, fromCache)) {
			ProfileBean profile = new ProfileBean();
			JSONObject json = HttpManager.parseResponse(rs);
			try {
				profile.uid = json.getLong("uid");
				profile.name = json.getString("name");
				profile.head = json.getString("head");
				profile.gender = json.getInt("gender");
				profile.birthday = json.getString("birthday");
				return profile;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Builds a multi-line report of labels and values about the user's account, client and device,
	 * one line per field, or null when the response is rejected. The agent line and the app line
	 * appear only when those values are present.
	 */
	public final String buildUserInfoText(long id) {
		String responseStr = ApiRequests.getMobileInfo(MyInfo.getUid(), id);
		if (CommonHttpManager.checkResponse(responseStr, true)) {
			JSONObject infoJson = HttpManager.parseResponse(responseStr);
			StringBuffer text = new StringBuffer();
			text.append("用户类型：" + infoJson.optString("user") + "\n");
			String agent = infoJson.optString("agent");
			if (!TextUtils.isEmpty(agent)) {
				text.append("经  纪  人：" + agent + "\n");
			}
			text.append("操作系统：");
			int clientType = infoJson.optInt("ct");
			// Maps the client code to a name: 2 gives Android and 3 gives WinPhone, while any
			// value other than 1, 2 or 3 prints the number, so 7 yields 操作系统：7.
			switch (clientType) {
				case 1:
					break;
				case 2:
					text.append("Android");
					break;
				case 3:
					text.append("WinPhone");
					break;
				default:
					text.append(clientType);
					break;
			}
			text.append(" " + infoJson.opt("os") + "\n");
			if (infoJson.has("app")) {
				text.append("应用名称：" + infoJson.optString("app") + "\n");
			}
			text.append("应用版本：" + infoJson.optString("version") + "\n");
			text.append("来源渠道：" + infoJson.optString("channel") + "\n");
			text.append("当前渠道：" + infoJson.optString("cur_channel") + "\n");
			// A live_ct of 1 writes PC followed by pccv; every other value, including a missing
			// key, writes the phone text.
			if (infoJson.optInt("live_ct") == 1) {
				text.append("直播设备：PC " + infoJson.optString("pccv") + "\n");
			} else {
				text.append("直播设备：手机\n");
			}
			text.append("手机型号：" + infoJson.optString("device") + "\n");
			text.append("屏幕宽高：" + infoJson.optString("screen") + "\n");
			text.append("运营商名：" + infoJson.optString("operator") + "\n");
			text.append("网络模式：" + infoJson.optString("net"));
			return text.toString();
		}
		return null;
	}

	/**
	 * 长按View显示用户相关信息
	 * @param view  要监听的长按View
	 * @param uid  长按用户UID
	 */
	public void bindLongClickInfo(BaseActivity activity, View view, long uid, String title) {
		// The listener is attached only for accounts that pass checkSuper or checkLiveQK; for
		// others, the view is left unchanged.
		if (MyInfo.checkSuper() || MyInfo.checkLiveQK()) {
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showInfoDialog(activity, uid, title);
					return true;
				}
			});
		}
	}

	/**
	 * 显示用户详情
	 */
	public final void showInfoDialog(BaseActivity activity, long uid, String title) {
		// The activity is passed twice: once to HttpLoadHelper and once as the host used for the
		// dialog and the clipboard.
		new ProfileInfoLoader(this, activity, "正在查询...", false, uid, title, activity);
	}

	/**
	 * 提交用户资料修改
	 * @param json 将需要修改的数据以Json格式传入
	 * @return 返回服务器最新时间戳，若0表示响应失败，否则为错误码
	 */
	public long parseTms(JSONObject json) {
		return parseTmsWithFlag(json, false);
	}

	/**
	 * 提交用户资料修改
	 * @param json 将需要修改的数据以Json格式传入
	 * @return 返回服务器最新时间戳，若0表示响应失败，否则为错误码
	 */
	public long parseTmsWithFlag(JSONObject json, boolean waitResponse) {
		return parseTmsWithFlags(json, waitResponse, false);
	}

	/**
	 * Submits the edit and returns either a result code or a timestamp. -1002 is always returned
	 * as it is, while -80205 and -1001 are returned only when waitResponse is false. Otherwise an
	 * accepted reply yields its tms (0 if absent), and anything else yields 0. For example, rc
	 * -1001 with waitResponse true falls through to checkResponse.
	 */
	public long parseTmsWithFlags(JSONObject json, boolean waitResponse, boolean silent) {
		String rs = ApiRequests.updateProfile(MyInfo.getUid(), json, waitResponse, silent);
		int rc = CommonHttpManager.parseRc(rs);
		if (rc == -1002) {
			return rc;
		}
		if (!waitResponse) {
			if (rc == -80205) {
				return rc;
			}
			if (rc == -1001) {
				return rc;
			}
		}
		if (CommonHttpManager.checkResponse(rs, true)) {
			JSONObject jsonObj = HttpManager.parseResponse(rs);
			return jsonObj.optLong("tms");
		}
		return 0;
	}

	/**
	 * Builds the cover edit as JSON and submits it with waitResponse false; a JSON build error
	 * returns 0, the same as a failed submit.
	 */
	public long saveCover(int cover, String coverUrl) {
		try {
			JSONObject json = new JSONObject();
			json.put("cover", cover);
			json.put("cover_url", coverUrl);
			return parseTms(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
