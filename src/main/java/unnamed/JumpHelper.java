/*
 * Static navigation hub: each entry point checks its inputs, sometimes asks the server first
 * through an anonymous HttpLoadHelper, and then starts the matching screen. The play wrappers all
 * lead into startProgramPlayback, which fetches full page info when a program's type is -1 and
 * then hands the program to ProgramPlayer. Live-room entry goes through enterLiveRoom and
 * enterRoom, while creator features check real-name status and fall back to openRealNameAuth. Two
 * static fields are shared: isLoadingRecord keeps record lookups from overlapping, and
 * pendingMaterial holds the material waiting for authentication.
 */
package unnamed;

import com.qk.qingka.R;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.security.realidentity.RPEventListener;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.audio.audiotool.MaterialRecordActivity;
import com.qk.qingka.audio.audiotool.RadioProgramRecordActivity;
import com.qk.qingka.bean.MaterialBean;
import com.qk.qingka.bean.MaterialRecordBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.ShopJumpBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.im.MsgActivity;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.community.CommentListActivity;
import com.qk.qingka.module.community.CommentSubListActivity;
import com.qk.qingka.module.me.AuthActivity;
import com.qk.qingka.module.me.MyAuthInfo;
import com.qk.qingka.module.program.AudiobookActivity;
import com.qk.qingka.module.program.AudiobookTypeListActivity;
import com.qk.qingka.module.program.MaterialPageActivity;
import com.qk.qingka.module.program.ProgramDailyRecommendActivity;
import com.qk.qingka.module.program.ProgramPageActivity;
import com.qk.qingka.module.program.ProgramPageInfo;
import com.qk.qingka.module.program.ProgramPlayer;
import com.qk.qingka.module.program.RelievePressureActivity;
import com.qk.qingka.module.program.SpecialPageActivity;
import com.qk.qingka.module.program.ThemePlaybillListActivity;
import com.qk.qingka.module.program.ThemePlaybillPageActivity;
import com.qk.qingka.module.setting.SettingAccountBindActivity;
import com.qk.qingka.module.setting.SettingBindMobileActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JumpHelper {

    /**
     * Set while a material-record lookup is in flight; startRecordMaterial ignores new requests
     * until the loadEnd override clears it again.
     */
    public static boolean isLoadingRecord;

    /**
     * Plays a single program with no list, position 0, no state event and no stats; openPage alone
     * decides whether the play page opens.
     */
    public static void playProgram(BaseActivity context, ProgramBean programBean, boolean openPage) {
        startProgramPlayback(context, false, 0, 0, programBean, null, 0, openPage, false, null);
    }

    /**
     * Same as playProgram, but it always opens the page and passes the state event and id through
     * to the page-info request and ProgramPlayer.
     */
    public static void playProgramAt(BaseActivity context, int stateEvent, long stateId, ProgramBean programBean) {
        startProgramPlayback(context, false, stateEvent, stateId, programBean, null, 0, true, false, null);
    }

    /**
     * Only id and specialId are set on a new ProgramBean, so every other field keeps its
     * ProgramBean default when startProgramPlayback checks it.
     */
    public static void playProgramById(BaseActivity context, boolean isPlay, int stateEvent, long stateId, long pgID, long pgSpecialId) {
        ProgramBean program = new ProgramBean();
        program.id = pgID;
        program.specialId = pgSpecialId;
        startProgramPlayback(context, isPlay, stateEvent, stateId, program, null, 0, true, false, null);
    }

    /**
     * Same as playProgramById, but the caller can skip the play page and attach stats, whose label
     * becomes the tag of the enter_audio_play event.
     */
    public static void playProgramByIdWithStats(BaseActivity context, boolean isPlay, int stateEvent, long stateId, long pgID, long pgSpecialId, boolean showPlayPage, StatsDataBean stats) {
        ProgramBean program = new ProgramBean();
        program.id = pgID;
        program.specialId = pgSpecialId;
        startProgramPlayback(context, isPlay, stateEvent, stateId, program, null, 0, showPlayPage, false, stats);
    }

    /**
     * Works as a play/pause toggle: with openPage false and the player active on the same id, it
     * calls pauseOrCancel and stops. Example: id 42 playing, tapped again without opening the
     * page, pauses; tapping id 43 starts 43 instead. Otherwise playback starts as usual.
     */
    public static void playOrResumeProgram(BaseActivity context, int stateEvent, long stateId, ProgramBean programBean, boolean openPage, StatsDataBean stats) {
        if(!openPage && ProgramPlayer.getInstance().isActive() && programBean.id == ProgramPlayer.getInstance().programId) {
            ProgramPlayer.getInstance().pauseOrCancel();
            return;
        }
        startProgramPlayback(context, false, stateEvent, stateId, programBean, null, 0, openPage, false, stats);
    }

    /**
     * Always opens the play page and forwards stats for the enter_audio_play tag.
     */
    public static void playProgramWithStats(BaseActivity context, ProgramBean programBean, StatsDataBean stats) {
        startProgramPlayback(context, false, 0, 0, programBean, null, 0, true, false, stats);
    }

    public static void openMessages(BaseActivity context) {
        context.openActivity(MsgActivity.class);
    }

    /**
     * Sends the material to MaterialRecordActivity as the material extra with no login or auth
     * check; startRecordMaterial does those checks before calling it.
     */
    public static void openMaterialRecord(BaseActivity context, MaterialBean materialBean) {
        Intent intent = new Intent(context, MaterialRecordActivity.class);
        intent.putExtra("material", materialBean);
        context.startActivity(intent);
    }

    /**
     * Stops current program audio and refreshes the live-room list before opening the radio
     * recorder.
     */
    public static void openRadioRecord(BaseActivity context) {
        ProgramPlayer.getInstance().stopPlayback();
        LiveRoomManager.getInstance().refreshLiveRooms();

        context.openActivity(RadioProgramRecordActivity.class);
    }

    /**
     * Material remembered when recording is blocked by real-name authentication; it is set just
     * before AuthActivity is opened.
     */
    public static MaterialBean pendingMaterial;

    /**
     * 开始录音
     */
    public static synchronized void startRecordMaterial(BaseActivity host, long materialId) {
        // Returns at once when checkLoginStatus reports true.
        if(host.checkLoginStatus()) {
            return;
        }
        // The method is synchronized, so this check and the set below happen as one step across
        // threads.
        if(isLoadingRecord) {
            return;
        }

        // Set before the request starts and cleared in loadEnd, so a second tap during loading is
        // ignored.
        isLoadingRecord = true;

        // Built with null in place of an activity; the host may have finished by the time loadOK
        // runs, which is handled there.
        new HttpLoadHelper(null) {
            @Override
            @Nullable
            public Object loadData() {
                return ContentRepository.getInstance().getMaterialRecord(materialId);
            }

            @Override
            public void loadEnd(View loadingView, Object result) {
                isLoadingRecord = false;
            }

            @Override
            public void loadOK(View loadingView, Object result) {
                final MaterialRecordBean bean = (MaterialRecordBean) result;
                // If host has finished meanwhile, dialogs and screens go to the activity that
                // ActivityStack reports as shown; if there is none, nothing opens.
                BaseActivity activity = host.isFinishing() ? ActivityStack.getShowActivity() : host;
                if(activity == null) {
                    return;
                }

                // 停止音频播放
                ProgramPlayer.getInstance().pauseOrCancel();
                // 刷新直播间列表
                LiveRoomManager.getInstance().refreshLiveRooms();

                // auth 2 goes straight to authentication, auth 1 asks first in a dialog, and any
                // other value lets recording go ahead, with an extra confirmation only when
                // releasedPrompt is non-empty.
                if(bean.auth == 2) {
                    pendingMaterial = bean.material;
                    openRealNameAuth(activity, false, 5);
                } else if(bean.auth == 1) {
                    new ConfirmDialog(activity, false, "温馨提示",
                            "继续录音需要完成实名认证，\n去完成认证？", "取消", "去认证",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pendingMaterial = bean.material;
                                    openRealNameAuth(activity, false, 5);
                                }
                            }, true).show();
                } else {
                    if(!TextUtils.isEmpty(bean.releasedPrompt)) {
                        new ConfirmDialog(activity, true, "温馨提示", bean.releasedPrompt, "取消", "继续录音", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openMaterialRecord(activity, bean.material);
                            }
                        }, true).show();
                    } else {
                        openMaterialRecord(activity, bean.material);
                    }
                }
            }
        };
    }

    /**
     * With showPrompt, AuthActivity starts only after the user confirms in a dialog; without it,
     * it starts at once. sourceType is passed as source_type, and the callers in this code use 5
     * for recording, 2 for anchor pages and 1 for live.
     */
    public static void openRealNameAuth(final BaseActivity activity, boolean showPrompt, final int sourceType) {
        if (showPrompt) {
            new ConfirmDialog(activity, true, "实名认证",
                    "使用创作服务前需要先完成 实名认证，去完成认证？", "取消", "去认证",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.startActivity(new Intent(activity, AuthActivity.class).putExtra("source_type", sourceType));
                        }
                    }, true).show();
            return;
        }
        activity.startActivity(new Intent(activity, AuthActivity.class).putExtra("source_type", sourceType));
    }

    /**
     * Opens the radio recorder when authenticated, shows the auth prompt when
     * isShowRecordAuthPrompt is set, and otherwise opens the recorder anyway, so only the prompt
     * case stops recording.
     */
    public static void checkRadioRecordAuth(final BaseActivity activity, Callback callback) {
        new HttpLoadHelper(null, callback) {

            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getMyAuthInfo(true);
            }

            @Override
            public void loadOK(View loadingView, Object result) {
                MyAuthInfo authInfo = (MyAuthInfo) result;
                if(authInfo.isAuth) {
                    openRadioRecord(activity);
                } else if(authInfo.isShowRecordAuthPrompt) {
                    new ConfirmDialog(activity, false, "温馨提示",
                            "继续录音需要完成实名认证，\n去完成认证？", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, "去认证",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openRealNameAuth(activity, false, 5);
                                }
                            }, true).show();
                } else {
                    openRadioRecord(activity);
                }
            }
        };
    }

    /**
     * activity serves both as the loader's activity and as the host on which LivePrepareTask opens
     * screens.
     */
    public static void checkLiveAuth(BaseActivity activity, Callback callback, String source, boolean showPrompt) {
        new LivePrepareTask(activity, callback, activity, showPrompt, source);
    }

    /**
     * Every outcome is logged under the same event name with a type parameter: 0 when the request
     * fails, 2 when the applet opens, and 1 with status 1 when the apply URL opens.
     */
    public static void openMyStore(BaseActivity host, final String from) {
        new HttpLoadHelper(host, false) {

            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getShopJump();
            }

            @Override
            public void loadFail(View loadingView) {
                Map<String, String> params = new HashMap<>();
                params.put("from", from);
                params.put("type", "0");

                EventLogger.logEventWithParams("click_my_store_jump_http_request", params);
            }

            @Override
            public void loadOK(View loadingView, Object result) {
                // A null result returns without logging or opening anything.
                if(result == null) {
                    return;
                }
                ShopJumpBean shopJump = (ShopJumpBean) result;
                // An empty applyUrl leads to the applet; a non-empty one takes precedence and
                // opens in the web router with the share data.
                if (TextUtils.isEmpty(shopJump.applyUrl)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("from", from);
                    params.put("type", "2");
                    EventLogger.logEventWithParams("click_my_store_jump_http_request", params);

                    AppletNavigator.openApplet(host, shopJump.appletId, shopJump.appletPath);
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("from", from);
                    params.put("type", "1");
                    params.put("status", "1");
                    EventLogger.logEventWithParams("click_my_store_jump_http_request", params);

                    WebRouter.getInstance().openUrlWithShare(host, shopJump.applyUrl, "", shopJump.share);
                }
            }
        };
    }

    /**
     * type 0 opens the audiobook home and first sets StringConstants.text, which the
     * enter_audio_play events later report as source; any other type opens the typed list, adding
     * stats only when present.
     */
    public static void openAudiobook(Activity activity, int type, StatsDataBean stateBean) {
        if(type == 0) {
            StringConstants.text = "24";
            activity.startActivity(new Intent(activity, AudiobookActivity.class));
        } else {
            Intent intent = new Intent(activity, AudiobookTypeListActivity.class);
            intent.putExtra("type", type);
            if (stateBean != null) {
                intent.putExtra("statesBean", stateBean);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Refreshes the live-room list before opening the screen, as the program and recording paths
     * do.
     */
    public static void openRelievePressure(Activity activity) {
        LiveRoomManager.getInstance().refreshLiveRooms();
        activity.startActivity(new Intent(activity, RelievePressureActivity.class));
    }

    /**
     * Same as openRelievePressure, but passes the id extra without checking its range.
     */
    public static void openRelievePressureById(Activity activity, long id) {
        LiveRoomManager.getInstance().refreshLiveRooms();
        activity.startActivity(new Intent(activity, RelievePressureActivity.class).putExtra("id", id));
    }

    /**
     * openSpecialPage and the three overloads below only fill in defaults for startSpecialPage: no
     * intro, no comment, state 0 and no stats unless given.
     */
    public static void openSpecialPage(Activity activity, long id) {
        startSpecialPage(activity, id, false, false, 0, null);
    }

    public static void openSpecialPageWithStats(Activity activity, long id, StatsDataBean stats) {
        startSpecialPage(activity, id, false, false, 0, stats);
    }

    public static void openSpecialPageWithState(Activity activity, long id, int state) {
        startSpecialPage(activity, id, false, false, state, null);
    }

    public static void openSpecialPageWithIntro(Activity activity, long id, boolean autoShowIntro) {
        startSpecialPage(activity, id, autoShowIntro, false, 0, null);
    }

    /**
     * Ids of 0 or below show a toast instead. statsBean is put even when null, under the key
     * statsBean, while the list screens use the key statesBean.
     */
    public static void startSpecialPage(Activity activity, long id, boolean autoShowIntro, boolean autoOpenComment, int state, StatsDataBean statsBean) {
        if (id <= 0) {
            ToastUtil.show("该内容不存在");
            return;
        }
        Intent intent = new Intent(activity, SpecialPageActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("is_intro", autoShowIntro);
        intent.putExtra("is_comment", autoOpenComment);
        intent.putExtra("state", state);
        intent.putExtra("statsBean", statsBean);
        activity.startActivity(intent);
    }

    /**
     * The (int) casts keep only the low 32 bits, so type and subType must fit in an int.
     */
    public static void openThemePlaybillList(Activity activity, long type, long subType) {
        Intent intent = new Intent(activity, ThemePlaybillListActivity.class);
        intent.putExtra("type", (int) type);
        intent.putExtra("sub_type", (int) subType);
        activity.startActivity(intent);
    }

    /**
     * Same as openThemePlaybillList plus the stats under the statesBean key, put even when null.
     */
    public static void openThemePlaybillListWithStats(Activity activity, long type, long subType, StatsDataBean statsBean) {
        Intent intent = new Intent(activity, ThemePlaybillListActivity.class);
        intent.putExtra("type", (int) type);
        intent.putExtra("sub_type", (int) subType);
        intent.putExtra("statesBean", statsBean);
        activity.startActivity(intent);
    }

    /**
     * Ids of 0 or below show a toast and open nothing, the same guard as the special page.
     */
    public static void openThemePlaybillPage(Activity activity, long id) {
        if (id <= 0) {
            ToastUtil.show("该内容不存在");
            return;
        }
        Intent intent = new Intent(activity, ThemePlaybillPageActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    public static void openThemePlaybillPageWithStats(Activity activity, long id, StatsDataBean statsBean) {
        if (id <= 0) {
            ToastUtil.show("该内容不存在");
            return;
        }
        Intent intent = new Intent(activity, ThemePlaybillPageActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("statesBean", statsBean);
        activity.startActivity(intent);
    }

    /**
     * Constructed with the activity, unlike openAnchorWork, which passes null. Authenticated users
     * get the anchor-college page; others go to real-name auth with source type 2, prompted when
     * showPrompt is set.
     */
    public static void openAnchorCollege(BaseActivity activity, Callback callback, boolean showPrompt) {
        new HttpLoadHelper(activity, callback) {
            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getMyAuthInfo();
            }

            @Override
            public void loadOK(View loadingView, Object result) {
                MyAuthInfo authInfo = (MyAuthInfo) result;
                if(authInfo.isAuth) {
                    WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/anchor_college/qk_school.html"));
                } else {
                    openRealNameAuth(activity, showPrompt, 2);
                }
            }
        };
    }

    public static void openAnchorWork(final BaseActivity activity, Callback callback, boolean showPrompt) {
        new HttpLoadHelper(null, callback) {
            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getMyAuthInfo();
            }

            @Override
            public void loadOK(View loadingView, Object result) {
                MyAuthInfo authInfo = (MyAuthInfo) result;
                if(authInfo.isAuth) {
                    // A stored anchor desk URL takes precedence; an empty one falls back to the
                    // built default page.
                    String anchorUrl = UserDbPrefs.getAnchorDeskUrl();
                    if(!TextUtils.isEmpty(anchorUrl)) {
                        WebRouter.getInstance().openUrl(activity, anchorUrl);
                    } else {
                        WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/appv320/anchor_work.html"));
                    }
                } else {
                    openRealNameAuth(activity, showPrompt, 2);
                }
            }
        };
    }

    /**
     * The bound mobile number picks the target: non-empty opens account-binding management, and
     * empty opens mobile binding as a first bind with type 1.
     */
    public static void openAccountBind(final BaseActivity activity) {
        new HttpLoadHelper(activity, "请稍候...") {
            @Override
            public Object loadData() {
                return UserApi.getInstance().getBindMobile();
            }

            @Override
            public void loadOK(View loadingView, Object result) {
                if (!TextUtils.isEmpty((String) result)) {
                    activity.startActivity(new Intent(activity, SettingAccountBindActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, SettingBindMobileActivity.class).putExtra("type", 1)
                            .putExtra("is_first_bind", true));
                }
            }
        };
    }

    /**
     * An id of 0 or below shows a toast. requestCode -1 means no result is expected, so
     * startActivity is used; any other value goes to startActivityForResult.
     */
    public static void openCommentList(Activity activity, int requestCode, int type, long id, int listType, int reviewState) {
        if (id <= 0) {
            ToastUtil.show("该内容不存在");
            return;
        }

        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("list_type", listType);
        intent.putExtra("review_state", reviewState);

        if(requestCode != -1) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Needs both a positive content id and a positive comment id, each with its own toast.
     * requestCode works as in openCommentList.
     */
    public static void openCommentSubList(Activity activity, int requestCode, int type, long id, long commentId, int reviewState) {
        if (id <= 0) {
            ToastUtil.show("该内容不存在");
            return;
        }
        if(commentId <= 0) {
            ToastUtil.show("该评论不存在");
            return;
        }

        Intent intent = new Intent(activity, CommentSubListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("comment_id", commentId);
        intent.putExtra("review_state", reviewState);

        if (requestCode != -1) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Goes on only when requestCameraPermission returns true; the verify task gets activity both
     * as loader and as host.
     */
    public static void startRealNameVerify(final BaseActivity activity, String userName, String userIdCard, String source, final TypedResultCallback callback) {
        if (!PermissionUtils.requestCameraPermission(activity, 0)) {
            return;
        }

        new RealNameVerifyTask(activity, true, "实人认证...", userName, userIdCard, source, activity, callback);
    }

    /**
     * Variant for MyActivity that hands the caller's RPEventListener to the SDK instead of
     * checking the face result itself.
     */
    public static void startRealNameVerifyWithListener(final MyActivity activity, String userName, String userIdCard, String source, int from, RPEventListener listener) {
        if (!PermissionUtils.requestCameraPermission(activity, 0)) {
            return;
        }

        new MyRealNameVerifyTask(activity, true, "实人认证...", userName, userIdCard, source, from, activity, listener);
    }

    /**
     * Clears activities of class type 6 first, as the playback paths do, and then slides the
     * screen in from below; any exception is only printed.
     */
    public static void openRelievePressureAnimated(Activity activity){
        ActivityStack.cleanActivityClassTypes(6);
        try{
            activity.startActivity(new Intent(activity, RelievePressureActivity.class));
            activity.overridePendingTransition(R.anim.common_in_from_down, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Defaults to source 0, password "0" and no ext.
     */
    public static void enterLiveRoom(BaseActivity activity, long uid, AudioEffectParam callback) {
        enterLiveRoom(activity, uid, callback, 0, "0", null);
    }

    public static void enterLiveRoom(final BaseActivity activity, final long uid, final AudioEffectParam callback, final int source, final String password, final String ext) {
        try {
            // Blocks entering another room while the user holds a live uid of their own; entering
            // that same uid is allowed.
            if (LiveRoomManager.getInstance().hasLiveUid() && LiveRoomManager.getInstance().liveUid != uid) {
                ToastUtil.show("别闹，你正在直播呢");
                return;
            }
            // With a callback the server is asked first, and the callback gets the answer after
            // any entry. Without a callback the room is entered directly, skipping that check.
            if (callback != null) {
                new HttpLoadHelper(activity, "连接中...", false) {
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().checkEnterRoom(uid, false, source);
                    }

                    @Override
                    public void loadOK(View loadingView, Object result) {
                        boolean canEnter = (Boolean) result;
                        if (canEnter) {
                            enterRoom(activity, uid, false, false, source, password, ext);
                        }
                        if (callback != null) {
                            callback.onResult(canEnter);
                        }
                    }
                };
            } else {
                enterRoom(activity, uid, false, false, source, password, ext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters with source 0 and no ext, so the password route in enterRoom is never taken from
     * here.
     */
    public static boolean enterRoomSimple(Activity activity, long uid, String password) {
        return enterRoom(activity, uid, false, false, 0, password, null);
    }

    /**
     * A restricted status shows a dialog and returns true without entering. Source 10001 takes the
     * password entry; every other source goes through startLiveRoom with 0 as its fifth argument.
     */
    public static synchronized boolean enterRoom(Activity activity, long uid, boolean expectMultiMode, boolean fromFloatWindow, int source, String password, String ext) {
        if (LiveRoomStatus.isRestricted()) {
            LiveRoomStatus.showRestrictedDialog(activity);
            return true;
        }
        if (source == 10001) {
            return LiveRoomEntry.enterRoomWithPassword(activity, uid, password);
        } else {
            return LiveRoomEntry.startLiveRoom(activity, uid, expectMultiMode, fromFloatWindow, 0, source, password, ext);
        }
    }


    /**
     * 跳转到主Activity
     * @param activity 起始的Activity
     * @param targetTab 目标Tab
     * @param lastSubTabItemType 子Tab
     * @param refreshLive 是否刷新直播间列表
     */
    public static void openMainTab(Activity activity, int targetTab, int lastSubTabItemType, boolean refreshLive) {
        openMainTabFull(activity, targetTab, lastSubTabItemType, refreshLive, true);
    }

    /**
     * 跳转到主Activity
     * @param activity 起始的Activity
     * @param targetTab 目标Tab
     * @param lastSubTabItemType 子Tab
     * @param refreshLive 是否刷新直播间列表
     * @param clearStack 是否清空之前的Activity
     */
    public static void openMainTabFull(Activity activity, int targetTab, int lastSubTabItemType, boolean refreshLive, boolean clearStack) {
        if (refreshLive) {
            LiveRoomManager.getInstance().refreshLiveRooms();
        }
        // A uid of 0 is only logged for analytics; the jump still happens.
        if (MyInfo.getUid() == 0) {
            AnalyticsHelper.logEvent("MainJump", "toMain uid == 0");
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("tab", targetTab);
        intent.putExtra("sub_tab", lastSubTabItemType);
        // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of stacking a
        // new one, and the tab extras go with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.common_no_anim, R.anim.common_no_anim);
        // Cleanup runs after the start call and keeps MainActivity and live screens.
        if(clearStack) {
            ActivityStack.cleanActivityExceptMainAndLive();
        }
    }

    public static void openMaterialPage(BaseActivity host, long materialId) {
        Intent intent = new Intent(host, MaterialPageActivity.class);
        intent.putExtra("id", materialId);
        host.startActivity(intent);
    }

    public static void openDailyRecommend(Activity host, long materialId) {
        host.startActivity(new Intent(host, ProgramDailyRecommendActivity.class));
    }

    /**
     * Autoplay is on only when position is 1; every other position loads without the isPlay flag.
     */
    public static void playProgramFromList(BaseActivity activity, ProgramBean programBean, List<ProgramBean> programs, int position, boolean openPage, StatsDataBean statsBean) {
        startProgramPlayback(activity, position == 1, 0, 0, programBean, programs, position, openPage, false, statsBean);
    }

    /*
     * 播放有关
     * */

    /**
     * 重新打开当前节目的播放页
     */
    public static void recoverProgramPage(final Activity activity){
        // The logging is wrapped so that a missing pageInfo or program cannot stop the page from
        // opening.
        ActivityStack.cleanActivityClassTypes(6);
        try{
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(ProgramPlayer.getInstance().pageInfo.program.type));
            params.put("source", StringConstants.text);
            params.put("content_id", String.valueOf(ProgramPlayer.getInstance().pageInfo.program.id));
            EventLogger.logEventWithParams("enter_audio_play", params);
        }catch (Exception e){

        }

        try{
            Intent intent = new Intent(activity, ProgramPageActivity.class);
            // If the program extra cannot be set, the page still opens without it; debug builds
            // also toast the error message.
            try{
                intent.putExtra("program", ProgramPlayer.getInstance().pageInfo.program);
            }catch (Exception e){
                e.printStackTrace();
                if(BaseApplication.isDebugBuild()) {
                    ToastUtil.show("recoverProgramPage " + e.getMessage());
                }
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.common_in_from_down, 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 播放ProgramBean, 获取完整信息
     */
    public static void startProgramPlayback(final BaseActivity activity, final boolean isPlay, final int stateEvent, final long stateId, final ProgramBean program, final List<ProgramBean> programs, final int position, final boolean showPlayPage, final boolean forceFromList, final StatsDataBean statsBean) {
        // Rejects null programs and ids of 0 or below before any request.
        if (program == null || program.id <= 0) {
            ToastUtil.show("无效的节目id");
            return;
        }

        // Type -1 marks an incomplete program: its page info is fetched first, and the method is
        // re-entered through playProgramWithList with the completed program. The code after this
        // block therefore only runs for programs with a type.
        if(program.type == -1) {
            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    return ContentRepository.getInstance().getProgramPageInfo(true, stateEvent, stateId, program);
                }

                @Override
                public void loadOK(View loadingView, Object result) {
                    ProgramPageInfo data = (ProgramPageInfo) result;
                    // For RC -1001 the requested id is removed from the returned list and the next
                    // item's id is used. Example: ids [5, 7, 9] with id 9 are removed at i=2,
                    // which is now past the end, so i wraps to 0 and the id becomes 5; with id 5
                    // the id becomes 7.
                    if(data.getRC() == -1001) {
                        program.type = data.program.type;
                        // Needs more than one item so one remains after the removal; if the id is
                        // not found, index stays -1 and nothing plays.
                        if(data.list != null && data.list.size() > 1) {
                            int index = -1;
                            for(int i = 0; i < data.list.size(); i++) {
                                if (data.list.get(i).id == program.id) {
                                    data.list.remove(i);
                                    if(i >= data.list.size()) {
                                        i = 0;
                                    }
                                    index = i;
                                    break;
                                }
                            }
                            if(index >= 0 && index < data.list.size()) {
                                program.id = data.list.get(index).id;
                                // When page info gave no type either, the first remaining list
                                // item's type is used.
                                if(program.type == -1) {
                                    program.type = data.list.get(0).type;
                                }
                                playProgramWithList(activity, isPlay, stateEvent, stateId, program, programs, position, showPlayPage, forceFromList, statsBean);
                            }
                        }
                    } else {
                        // The caller's specialId is kept for when the server's page program has
                        // none (0 or below).
                        long specialId = program.specialId;
                        ProgramBean pageProgram = data.program;
                        if (pageProgram.isAvailable) {
                            if (pageProgram.specialId <= 0) {
                                pageProgram.specialId = specialId;
                            }
                            pageProgram.type = pageProgram.type;
                            playProgramWithList(activity, isPlay, stateEvent, stateId, pageProgram, programs, position, showPlayPage, forceFromList, statsBean);
                        } else if (data.list != null && data.list.size() > 1) {
                            pageProgram.type = data.list.get(0).type;
                            if (pageProgram.specialId <= 0) {
                                pageProgram.specialId = specialId;
                            }
                            playProgramWithList(activity, isPlay, stateEvent, stateId, pageProgram, programs, position, showPlayPage, forceFromList, statsBean);
                        } else {
                            ToastUtil.show("当前节目不可用");
                        }
                    }
                }
            };
            // In the -1 case, playback goes on only inside loadOK after the fetch.
            return;
        }

        // Clears activities of class type 6 before the new playback starts.
        ActivityStack.cleanActivityClassTypes(6);

        // enter_audio_play is logged only when the play page opens, with a tag added when
        // statsBean has a non-empty label.
        if(showPlayPage) {
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(program.type));
            params.put("source", StringConstants.text);
            params.put("content_id", String.valueOf(program.id));
            if(statsBean != null && !TextUtils.isEmpty(statsBean.label)) {
                params.put("tag", statsBean.label);
            }

            EventLogger.logEventWithParams("enter_audio_play", params);
        }

        // ProgramPlayer receives the play state and list whether or not a page opens, and before
        // the page starts.
        ProgramPlayer.getInstance().setPlayInfo(isPlay, stateEvent, stateId, program, programs, position);
        LiveRoomManager.getInstance().refreshLiveRooms();

        if(showPlayPage) {
            Intent intent = new Intent(activity, ProgramPageActivity.class);
            intent.putExtra("program", program);
            if(programs != null) {
                // Copied into an ArrayList, which Intent.putExtra accepts as a Serializable, while
                // the List interface is not accepted.
                intent.putExtra("program_list", new ArrayList<>(programs));
            }
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.common_in_from_down, 0);
        }
    }

    /**
     * Pass-through used by the page-info callback to re-enter startProgramPlayback with the same
     * arguments.
     */
    public static void playProgramWithList(final BaseActivity activity, final boolean isPlay, final int stateEvent, final long stateId,
                                            final ProgramBean program, final List<ProgramBean> programs, final int position,
                                            final boolean showPlayPage, final boolean forceFromList, final StatsDataBean statsBean) {
        startProgramPlayback(activity, isPlay, stateEvent, stateId, program, programs, position, showPlayPage, forceFromList, statsBean);
    }
}
