/*
 * Builds the "me" tab. onCreate inflates only the outer binding. load() then posts a runnable that
 * inflates the body stub, wires its click handlers in initBodyView and paints the locally cached
 * profile through bindBean(null). doUpdate fetches a MeBean through UserInfoRepository, keeps it
 * in meBean, rebinds the views and refreshes the follower badge. Most handlers check the
 * restricted-room state or visitor mode before opening an activity or a web page built with
 * HttpManager. Avatar changes go through ImageSelectHelper, whose upload callback posts the new
 * head and updates MyInfo when the server accepts it.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qk.lib.common.view.CommonViewHelper;
import com.qk.qingka.R;
import com.qk.qingka.bean.MeBean;
import com.qk.qingka.databinding.FragmentMeBinding;
import com.qk.qingka.databinding.ViewMeBodyBinding;
import com.qk.qingka.im.MsgActivity;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyFragment;
import com.qk.qingka.module.contact.ContactActivity;
import com.qk.qingka.module.me.fansclub.FansClubActivity;
import com.qk.qingka.module.profile.ProfileBean;
import com.qk.qingka.module.profile.ProfileNameActivity;
import com.qk.qingka.module.setting.SettingAccountBindActivity;
import com.qk.qingka.module.setting.SettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpLoadHelper;
import unnamed.ProfileDataManager;
import unnamed.AnalyticsHelper;
import unnamed.DebugMenu;
import unnamed.EventLogger;
import unnamed.LiveViewBinder;
import unnamed.LogUtil;
import unnamed.WebRouter;
import unnamed.HttpManager;
import unnamed.ImageSelectHelper;
import unnamed.ImageUtil;
import unnamed.AppUtils;
import unnamed.ClickListener;
import unnamed.CommonHttpManager;
import unnamed.MePresenter;
import unnamed.ScreenUtil;
import unnamed.LiveRoomStatus;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.ActivityRouter;
import unnamed.ImDatabaseManager;

public class MeFragment extends MyFragment {
    /**
     * Last MeBean returned by doUpdate. It is null until the first successful load, so the
     * settings, fans-club, VIP and night-mode code check it before reading fields.
     */
    private MeBean meBean;
    /**
     * Binding for the body inflated from fragmentBinding.stubView in load(). It is null before
     * that, which is why onNightModeChanged and onTabClick test it.
     */
    private ViewMeBodyBinding bodyBinding;
    /**
     * Created in initBodyView. Permission and activity results are forwarded to it, so those
     * callbacks rely on the body having been built.
     */
    private ImageSelectHelper imageChooser;
    /**
     * Created at the start of load(), before the posted runnable calls initBodyView, which hands
     * it the four recycler lists. bindBean later feeds it bean data and the more-services list.
     */
    private MePresenter menuHelper;

    private final int tabIndex = 1;
    /**
     * Shared repository instance. doUpdate loads through it and refreshMessageBadge reads its
     * followMeAdd counter.
     */
    private UserInfoRepository repository=UserInfoRepository.getInstance();


    private FragmentMeBinding fragmentBinding;

    @Override
    public void initView() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Visitor mode is set up before any view exists, because initBodyView later reads
        // isVisitorMode() to choose between the login layout and the bind layout.
        initVisitorMode();
        // Only the outer binding is inflated here; the body stays a stub until load() inflates it.
        fragmentBinding = FragmentMeBinding.inflate(getLayoutInflater());
        initLayout(fragmentBinding);
    }

    private void initBodyView(View v) {
        bodyBinding = ViewMeBodyBinding.bind(v);
        // The lists are handed over before any data arrives. menuHelper fills them when bindBean
        // calls updateFromBean and loadWebServices.
        menuHelper.bindRecyclerViews(bodyBinding.firstList, bodyBinding.fourthList, bodyBinding.thirdList, bodyBinding.secondList);

        // Visitors see bottomLayoutFour, the login entry, and logged-in users see bottomLayoutTwo.
        // onLoginSuccess performs the same swap after a login.
        if (isVisitorMode()) {
            bodyBinding.bottomLayoutTwo.setVisibility(View.GONE);
            bodyBinding.bottomLayoutFour.setVisibility(View.VISIBLE);
        } else {
            bodyBinding.bottomLayoutTwo.setVisibility(View.VISIBLE);
            bodyBinding.bottomLayoutFour.setVisibility(View.GONE);
        }

        imageChooser = new ImageSelectHelper(activity, new ImageSelectHelper.UploadCallback() {
            @Override
            public void onUploaded(int flag, String head, String srcHead, boolean delete) {
                // After an upload, head and src_head are sent in a JSON body. parseTms turns the
                // reply into a timestamp, and only a value above zero counts as success.
                new HttpLoadHelper(activity, "正在更新头像，请稍候...") {

                    @Override
                    public Object loadData() {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("head", head);
                            json.put("src_head", srcHead);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return ProfileDataManager.getInstance().parseTms(json);
                    }

                    @Override
                    public void loadOK(View content, Object data) {
                        // A positive tms is copied into the cached profile along with the new
                        // head. The avatar is then redrawn and frameContainer, the prompt shown
                        // over a default head, is hidden. Zero or less leaves everything unchanged
                        // and shows no toast.
                        long tms = (Long) data;
                        if (tms > 0) {
                            MyInfo.getProfile().tms = tms;
                            MyInfo.getProfile().head = head;
                            ImageUtil.loadHeadCircle(bodyBinding.avatarImage, head);
                            bodyBinding.frameContainer.setVisibility(View.GONE);

                            ToastUtil.show("头像更新成功");
                        }
                    }
                };
            }

            @Override
            public void onPhotosReady(int flag, File sourceFile, File cropFile) {

            }

            @Override
            public void onUrlsReady(int flag, ArrayList<String> urls) {

            }

            @Override
            public void onFilesReady(int flag, List<File> files) {

            }

        }, true, 19, 1);
        imageChooser.setCropEnabled(true);


        //去登录
        bodyBinding.bottomLayoutFour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("me_page_click_sign_btn");
                // Restricted accounts get the limit dialog instead of the login flow. Otherwise
                // checkVisitorMode receives a map whose "from" entry names this button as the
                // source.
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showLimitDialog(activity, false, true);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("from", "我的_点击登录");
                    checkVisitorMode(v, null, null, map);
                }
            }
        });
        //绑定账号
        bodyBinding.bindButton.setOnClickListener(this::onBindClick);
        //点击头像--我的资料
        bodyBinding.footerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the head and the name click events are logged for one tap. The user's own
                // profile then opens, unless the account is restricted.
                EventLogger.logEvent("me_click_profile_head");
                EventLogger.logEvent("me_click_profile_name");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                } else {
                    ActivityRouter.openProfile(MyInfo.getUid());
                }
            }
        });
        //跳转签到页面
        bodyBinding.tipText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // The checks run in order: restricted state first, then login. When
                // checkLoginWithListener returns true the handler ends before the event is logged,
                // so only taps that pass both checks reach the task centre page.
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                if (activity.checkLoginWithListener(null, null, null)) {
                    return;
                }
                EventLogger.logEvent("me_click_top_sign_btn");
                WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/task_center_v600/main.html"));
            }
        });
        //上传头像
        bodyBinding.frameContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                imageChooser.pickImage(0);
            }
        });
        //点击uid，复制粘贴板
        bodyBinding.uidLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("me_click_profile_copy");
                EventLogger.logEvent("me_click_profile_copy_uid");
                // Copies the text of moneyText, which bindBean fills with the suid or the uid, so
                // the user's id is what lands on the clipboard.
                AppUtils.copyToClipboard(activity, bodyBinding.moneyText.getText().toString(), true);
            }
        });
        //点击关注
        bodyBinding.menuLayoutFour.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("me_click_follow");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                } else {
                    startActivity(new Intent(activity, ContactActivity.class).putExtra("type", 2));
                }
            }
        });
        //点击粉丝
        bodyBinding.menuLayoutTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("me_click_fans");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                } else {
                    startActivity(new Intent(activity, MyFansActivity.class));
                }
            }
        });
        //点击粉丝团
        bodyBinding.menuLayoutThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("me_click_fans_group");
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                } else {
                    // Without a loaded MeBean the tap does nothing, because the is_anchor extra
                    // comes from it.
                    if (meBean != null) {
                        startActivity(new Intent(activity, FansClubActivity.class).putExtra("is_anchor", meBean.is_anchor));
                    }
                }
            }
        });
        //设置页面
        bodyBinding.crownImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings opens only once a network MeBean exists, since version_url and
                // hideWealth are read from it.
                if (meBean == null) {
                    return;
                }
                EventLogger.logEvent("me_click_setting");
                startActivity(new Intent(activity, SettingActivity.class)
                        .putExtra("version_url", meBean != null ? meBean.version_url : null)
                        .putExtra("hide_wealth", meBean.hideWealth)
                );
            }
        });
        //跳转IM消息列表
        bodyBinding.arrowImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkVisitorMode(v, null, null)) {
                    //true表示对状态进行了处理，都当做已经进行了处理
                    return;
                }
                EventLogger.logEvent("me_click_top_message_btn");
                startActivity(new Intent(activity, MsgActivity.class));
            }
        });
        //跳转vip管理页面
        bodyBinding.bottomLayoutThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics calls sit in a try block so an exception from them cannot stop the
                // navigation below. The status parameter is "1" only when meBean is loaded and
                // vipStatus is set.
                try {
                    EventLogger.logEventWithParam("me_click_listen_vip_card", "status", meBean != null && meBean.vipStatus ? "1" : "0");
                    EventLogger.logEventWithParam("enter_audio_book_card_page", "from", "我的页面");
                } catch (Exception e) {
                }
                if (checkVisitorMode(v, null, null)) {
                    //true表示对状态进行了处理，都当做已经进行了处理
                    return;
                }
                // VIP members go to the VIP centre. Everyone else, including the case where meBean
                // is still null, goes to the payment page on tab 1.
                if (meBean != null && meBean.vipStatus) {
                    WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/vip_center_v600/index.html"));
                } else {
                    WebRouter.getInstance().openUrlWithStats(activity, HttpManager.buildUrl("app/vip_pay_v600/main.html?tab=1"), "我的页面会员卡片");
                }
            }

        });
        //我的等级
        bodyBinding.levelText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.getInstance().openMyLevel(activity);
            }
        });
        //消费等级
        bodyBinding.dividerTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.getInstance().openUrlWithType(activity, HttpManager.buildUrl("app/level_privilege/pay_user1.html"), 7);

            }
        });
        //主播等级
        bodyBinding.dividerOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other pages, this relative URL goes through
                // CommonHttpManager.encryptParams rather than HttpManager.buildUrl.
                String url = "app/level/my_level.html?tab=1";
                WebRouter.getInstance().openUrl(activity, CommonHttpManager.encryptParams(url));
            }
        });

        //去填写资料
        bodyBinding.backgroundImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened for a result with request code 3, which onActivityResult routes through
                // its default branch.
                WebRouter.getInstance().openUrlForResult(activity, 3, HttpManager.buildUrl("app/qk_information/index.html"));
            }
        });

       //跳转vip页面
        bodyBinding.coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkVisitorMode(v, null, null)) {
                    //true表示对状态进行了处理，都当做已经进行了处理
                    return;
                }
                // Same routing as bottomLayoutThree: the VIP centre when meBean reports vipStatus,
                // otherwise the payment page on tab 1.
                if (meBean != null && meBean.vipStatus) {
                    WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/vip_center_v600/index.html"));
                } else {
                    WebRouter.getInstance().openUrlWithStats(activity, HttpManager.buildUrl("app/vip_pay_v600/main.html?tab=1"), "我的页面会员卡片");
                }
            }
        });

        //跳转书籍会员卡 不是vip显示
        bodyBinding.settingsIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindBean shows this icon only to non-VIP users whose bookMemberStatus is 1. It
                // opens the payment page on tab 2 with an empty stats label.
                WebRouter.getInstance().openUrlWithStats(activity,HttpManager.buildUrl("app/vip_pay_v600/main.html?tab=2"), "");
            }
        });
    }

    private void onBindClick(View v) {
        // Target of the bindButton method reference: it logs the bind-hint tap and opens the
        // account binding settings.
        EventLogger.logEvent("me_click_top_hint_bind_btn");
        startActivity(SettingAccountBindActivity.class);
    }

    @Override
    public void clean() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // load()'s runnable calls isInit(false, true) and then onResume(), so this block also runs
        // once the body has been built.
        if (isInit()) {
            DebugMenu.bindDebugPanel(v.findViewById(R.id.avatar), true);
            checkNightMode();
            updateBadge();
            checkUpdate(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void updateBadge() {
        if (isInit()) {
            if (LiveRoomStatus.isRestricted()) {
                bodyBinding.badgeText.setVisibility(View.GONE);
            } else {
                // Unread IM count, capped in the text: 7 shows "7" and 150 shows "99+". Zero or
                // less hides the badge, and so does a restricted account.
                int num = ImDatabaseManager.getUnreadNum(-1, true);
                if (num > 0) {
                    bodyBinding.badgeText.setVisibility(View.VISIBLE);
                    bodyBinding.badgeText.setText(String.valueOf(num > 99 ? "99+" : num));
                } else {
                    bodyBinding.badgeText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onNightModeChanged(boolean isNight) {
        if (bodyBinding != null) {
            // Night mode hides both the bind hint and the more-services block. Day mode only
            // recomputes actionLayout, showing it when meBean has a non-empty more_server_list,
            // and leaves menuLayoutOne as it was.
            if (isNight) {
                bodyBinding.menuLayoutOne.setVisibility(View.GONE);
                bodyBinding.actionLayout.setVisibility(View.GONE);
            } else {
                if (!(meBean == null || (meBean.more_server_list == null || meBean.more_server_list.size() <= 0))) {
                    bodyBinding.actionLayout.setVisibility(View.VISIBLE);
                } else {
                    bodyBinding.actionLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public void onTabRedPoint(int tab, boolean show) {
        // The tab and show arguments are ignored; any red-point change just re-reads the unread
        // count.
        if (isInit()) {
            updateBadge();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded entirely to imageChooser, which exists only after initBodyView has run.
        imageChooser.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 belongs to the nickname editor started from bindBean and needs no
        // handling here; every other code goes to imageChooser.
        switch (requestCode) {
            case 1://个人信息
                break;
            default:
                imageChooser.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onLoginSuccess() {
        // Swaps the login entry for the bind layout, paints the cached profile, then forces a
        // refresh. This relies on load() having already inflated the body.
        bodyBinding.bottomLayoutFour.setVisibility(View.GONE);
        bodyBinding.bottomLayoutTwo.setVisibility(View.VISIBLE);
        bindBean(null);
        checkUpdate(true);
    }

    @Override
    public void onTabClick() {
        // bodyBinding stays null until load() inflates the stub, hence this check.
        if (bodyBinding != null) {
            bodyBinding.contentScrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * 刷新个人信息，bean为空时使用本地资料
     */

    private synchronized void bindBean(MeBean bean) {
        // There are two paths. A network MeBean repaints everything: decorations, VIP state,
        // counters and more services. Null repaints only the avatar, name, gender, id and levels
        // from MyInfo.getProfile(), and leaves the other views as they were.
        if (bean != null) {
            // While the account is restricted, the bind hint is left untouched.
            if (!LiveRoomStatus.isRestricted()) {
                if (!TextUtils.isEmpty(bean.bind_des)) {
                    bodyBinding.menuLayoutOne.setVisibility(View.VISIBLE);
                    bodyBinding.userIdText.setText(bean.bind_des);
                } else {
                    bodyBinding.menuLayoutOne.setVisibility(View.GONE);
                }
            }

            ImageUtil.loadHeadCircle(bodyBinding.avatarImage, bean.head);
            if (!TextUtils.isEmpty(bean.headDecorate)) {
                bodyBinding.vipAnimation.setVisibility(View.VISIBLE);
                bodyBinding.vipAnimation.loadImage(bean.headDecorate, ImageView.ScaleType.FIT_CENTER);
            } else {
                bodyBinding.vipAnimation.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(bean.headFrame)) {
                bodyBinding.decorAnimation.setVisibility(View.VISIBLE);
                bodyBinding.decorAnimation.loadImage(bean.headFrame, ImageView.ScaleType.FIT_CENTER);
            } else {
                bodyBinding.decorAnimation.setVisibility(View.GONE);
            }
            //认证图标
            ImageUtil.loadSimple(bodyBinding.backgroundImage,bean.verify_icon);
            // VIP users get the VIP badge. For everyone else that badge is hidden, and the book
            // card icon appears only when bookMemberStatus equals 1; settingsIcon is not changed
            // for VIP users.
            if(bean.vipStatus){
                ImageUtil.loadSimple(bodyBinding.coverImage,bean.vipIcon);
                bodyBinding.coverImage.setVisibility(View.VISIBLE);
            }else {
                bodyBinding.coverImage.setVisibility(View.GONE);
                if(bean.bookMemberStatus==1){
                    bodyBinding.settingsIcon.setVisibility(View.VISIBLE);
                }else {
                    bodyBinding.settingsIcon.setVisibility(View.GONE);
                }
            }
            bodyBinding.followCountText.setText(bean.vipBtnText);
            bodyBinding.rankText.setText(bean.vipDes);
            ImageUtil.loadSimple(bodyBinding.bannerImage,bean.vipBigIcon);
            // frameContainer is the tap-to-upload prompt over a default avatar. The upload
            // callback hides it again after a successful change.
            if (bean.is_default_head) {
                bodyBinding.frameContainer.setVisibility(View.VISIBLE);
            } else {
                bodyBinding.frameContainer.setVisibility(View.GONE);
            }
            // The real name is stored as the tag even when the text shows the placeholder. That
            // way the nickname editor, started with request code 1, receives the current name.
            bodyBinding.coinText.setTag(bean.name);
            if (bean.is_default_name) {
                bodyBinding.coinText.setText("点击设置昵称");
                bodyBinding.coinText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.me_icon_left, 0);
                bodyBinding.coinText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEvent("me_click_set_nickname_btn");
                        Intent intent = new Intent(activity, ProfileNameActivity.class);
                        intent.putExtra("name", String.valueOf(bodyBinding.coinText.getTag()));
                        startActivityForResult(intent, 1);
                    }
                });
            } else {
                bodyBinding.coinText.setText(bean.name);
                bodyBinding.coinText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                // The listener is cleared so that a custom name is no longer clickable after a
                // rebind.
                bodyBinding.coinText.setOnClickListener(null);
            }
            CommonViewHelper.setGenderIcon(bean.gender, bodyBinding.shadowView);
            // suid wins when it is positive. For example, suid 0 with uid 12345 shows "12345". The
            // uid copy handler reads this text.
            bodyBinding.moneyText.setText(bean.suid > 0 ? Long.toString(bean.suid) : Long.toString(MyInfo.getUid()));

            //设置用户等级、主播等级、富豪等级
            LiveViewBinder.showUserLevel(bean.level, bodyBinding.levelText);
            LiveViewBinder.showAnchorLevel(bean.anchor_level, bodyBinding.dividerOne);
            LiveViewBinder.showWealth(bodyBinding.dividerTwo,bean.wealthIcon,bean.levelIcon, ScreenUtil.dp2px(18), ScreenUtil.dp2px(8));
            LiveViewBinder.applyGradientColors(bodyBinding.coinText, bean.nameColors);

            bodyBinding.balanceText.setText(Integer.toString(bean.my_follow_num));
            bodyBinding.fansCountText.setText(Integer.toString(bean.follow_me_num));
            bodyBinding.workCountText.setText(Integer.toString(bean.fans_club_num));
            menuHelper.updateFromBean(bean);

            // More services appear only when the list is non-empty and the account is not
            // restricted. An empty title falls back to the default label.
            if (!(bean.more_server_list == null || bean.more_server_list.size() <= 0)) {
                if (!LiveRoomStatus.isRestricted()) {
                    bodyBinding.actionLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(bean.more_server_title)) {
                        bodyBinding.vipText.setText(bean.more_server_title);
                    } else {
                        bodyBinding.vipText.setText("更多服务");
                    }
                    menuHelper.loadWebServices(bean.more_server_list);

                } else {
                    bodyBinding.actionLayout.setVisibility(View.GONE);
                }
            } else {
                bodyBinding.actionLayout.setVisibility(View.GONE);
            }
        } else {
            // Fallback to the cached profile. Any exception is printed and logged with the tag
            // instead of propagating.
            try{
                ProfileBean profile = MyInfo.getProfile();
                ImageUtil.loadHeadCircle(bodyBinding.avatarImage, profile.head);
                bodyBinding.coinText.setText(profile.name);
                bodyBinding.coinText.setTag(profile.name);

                CommonViewHelper.setGenderIcon(profile.gender, bodyBinding.shadowView);

                bodyBinding.moneyText.setText(profile.suid > 0 ? Long.toString(profile.suid) : Long.toString(MyInfo.getUid()));
                LiveViewBinder.showUserLevel(profile.level, bodyBinding.levelText);
                LiveViewBinder.showAnchorLevel(profile.anchorLevel, bodyBinding.dividerOne);
            }catch (Exception e){
                e.printStackTrace();
                AnalyticsHelper.logEvent(tag,"update profile e:"+e.toString());
            }

        }


    }

    @Override
    public void doUpdate(boolean force) {
        LogUtil.info(tag, "tester doUpdate");
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                // Fetches the profile from the network; the result reaches loadOK as a MeBean.
                return repository.updateMyInfo(true); //从网络更新个人信息
            }

            @Override
            public void loadOK(View content, Object data) {
                // The bean is stored before binding so that later clicks and night-mode changes
                // can see it.
                meBean = (MeBean) data;
                bindBean(meBean);
                refreshMessageBadge();
            }

            @Override
            public void loadEnd(View content, Object data) {
                //结束更新
                isUpdate(true, false);
            }

        };
    }


    /**
     * 更新红点
     */
    private synchronized void refreshMessageBadge() {
        ((MainActivity) getActivity()).updateRedPoint(5);
        // The host activity has already been cast to MainActivity to refresh red point 5. The
        // new-follower count is then shown with the same cap, so 120 becomes "99+". A restricted
        // account, or a count of zero or less, hides it.
        if (LiveRoomStatus.isRestricted()) {
            bodyBinding.followBadgeText.setVisibility(View.GONE);
        }
        else {
            if (repository.followMeAdd > 0) {
                bodyBinding.followBadgeText.setText(repository.followMeAdd > 99 ? "99+" : "" + repository.followMeAdd);
                bodyBinding.followBadgeText.setVisibility(View.VISIBLE);
            } else {
                bodyBinding.followBadgeText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void load() {
        //初始化数据
        menuHelper = new MePresenter(activity);
        // The loading view goes up first. The posted runnable then inflates the stub, wires it,
        // paints the cached profile, closes the loading view and marks the fragment initialised.
        showLoading(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initBodyView(fragmentBinding.stubView.inflate());
                adapterStatus();
                bindBean(null);
                closeLoading(v, true);
                isInit(false, true);
                // onResume is called directly so that its isInit()-guarded badge, night-mode and
                // update checks run now that the body exists.
                onResume();
            }
        });
    }
}
