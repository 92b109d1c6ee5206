/*
 * Shows one user's profile page: a header with avatar, cover, ID, badges and follow, chat, live
 * and shop buttons, above a ViewPager of tabs. checkIntent fills userId, isSelf, userName and the
 * flags, and initView reads them to wire every listener, build the tabs and fetch privacy
 * settings. Profile data comes from the ProfileFragment listener or from loadProfile (cache first,
 * then a background fill). Both replace the shared `profile` field and end in updateProfileView,
 * which picks the unregistered, banned or normal layout. onResume and onVisitorModeChanged
 * re-query follow state and repaint the follow button through refreshFollowButton.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;
import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.qingka.R;
import com.qk.qingka.bean.PrivacyStatusBean;
import com.qk.qingka.databinding.ActivityProfileBinding;
import com.qk.qingka.im.chat.ChatActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.contact.ContactActivity;
import com.qk.qingka.module.me.MyFansActivity;
import com.qk.qingka.module.me.MyLikeFragment;
import com.qk.qingka.module.me.MyWorksFragment;
import com.qk.qingka.module.program.ProgramPageInfo;
import com.qk.qingka.module.program.ProgramPlayer;
import com.qk.qingka.view.ViewHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityRouter;
import unnamed.AppUtils;
import unnamed.AppletNavigator;
import unnamed.ClickListener;
import unnamed.CommonHttpManager;
import unnamed.ConfirmDialog;
import unnamed.DialogHelper;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.ImageUtil;
import unnamed.IntBox;
import unnamed.ItemClickListener;
import unnamed.ListLoadCallback;
import unnamed.LiveRoomEntry;
import unnamed.LiveRoomManager;
import unnamed.LiveRoomStatus;
import unnamed.LiveViewBinder;
import unnamed.MiscUtils;
import unnamed.ProfileDataManager;
import unnamed.ReportManager;
import unnamed.ScreenUtil;
import unnamed.StatusBarHelper;
import unnamed.StringConstants;
import unnamed.SuidBadge;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.WebRouter;

/**
 * Registered with ARouter under this path, so other modules can open the page by path instead of
 * by class.
 */
@Route(path = "/activity/profile")
public class ProfileActivity extends MyActivity implements ListLoadCallback {
    /**
     * Both privacy flags start false and only loadPrivacyStatus sets them. Until it succeeds, a
     * visitor tapping the follow or fans counters gets the privacy toast; the owner is never
     * blocked because isSelf is checked too.
     */
    public boolean followListVisible;
    public boolean fansListVisible;
    /**
     * Taken from the "uid" extra and falling back to the logged-in uid. A value of zero makes
     * checkIntent finish the page.
     */
    public long userId;
    public String userName;
    /**
     * Starts as an empty bean so handlers never see null before loading. Later it is swapped for
     * the cached bean, the fragment's bean, the background-filled bean or MyInfo's profile.
     */
    public ProfileBean profile = new ProfileBean();
    /**
     * Starting tab from the intent. A nonzero value also makes setupTabs call loadProfile
     * directly.
     */
    public int tabIndex;
    public ProfileFragment profileFragment;
    /**
     * Recomputed in onVisitorModeChanged, because the logged-in uid can change while the page is
     * open.
     */
    public boolean isSelf;
    /**
     * Any non-empty text here blocks chat and live entry and is shown as the toast. It is re-read
     * on every onResume.
     */
    public String chatBanReason;
    public View vipView;
    public View bookMemberView;
    public View signTypeView;
    /**
     * When true, bindProfile hides the live entry instead of showing the live state.
     */
    public boolean isFromLive;
    /**
     * When true, onCleanup broadcasts the final follow state on EventBus.
     */
    public boolean isFollowPage;
    public View medalView1;
    public View medalView2;
    public View medalView3;
    public ActivityProfileBinding binding;

    /**
     * A true result from checkLoginWithView aborts before any request. The first callback sets a
     * followed state and the second sets 1. Both go through refreshFollowButton, where anything up
     * to 1 shows the follow look and anything higher the followed look. Example: with
     * ReportManager's bothEnabled true, the first callback stores 3 and the button reads "已关注".
     */
    public final void toggleFollow(final boolean follow) {
        EventLogger.logEvent("profile_click_follow");
        if (checkLoginWithView(null, null)) {
            return;
        }
        MiscUtils.toggleFollow(self, profile.uid, follow, 0, new Runnable() {
            @Override
            public void run() {
                profile.flwState = ReportManager.getInstance().bothEnabled ? 3 : 2;
                refreshFollowButton(profile.flwState);
            }
        }, new Runnable() {
            @Override
            public void run() {
                profile.flwState = 1;
                refreshFollowButton(profile.flwState);
            }
        }, false);
    }

    /**
     * Removes the player listener that onViewReady added, so the singleton player stops calling
     * back into a finished page.
     */
    @Override
    public void onCleanup() {
        if (isFollowPage) {
            // Sends the last flwState, for example 1 after an unfollow, so a follow list that
            // opened this page can update its row.
            EventBus.getDefault().post(new IntBox(profile.flwState));
        }
        ProgramPlayer.getInstance().removeUiListener(this);
    }

    /**
     * The helper's loadData result is cast to PrivacyStatusBean in loadOK. A status of 0 means the
     * list is visible and any other value hides it.
     */
    public final void loadPrivacyStatus() {
        new HttpLoadHelper(self, false) {

            @Nullable
            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getPrivacyStatus(userId);
            }

            @Override
            public void loadOK(View v, Object dt) {
                PrivacyStatusBean privacyStatusBean = (PrivacyStatusBean) dt;
                followListVisible = privacyStatusBean.follow_status == 0;
                fansListVisible = privacyStatusBean.fans_status == 0;
            }
        };
    }

    /**
     * 从网络, 获取头像与用户名
     */
    public final void loadProfile() {
        // Shows the cached bean at once with isNewData false, so only the always-bound header
        // parts are painted. When nothing is cached, the empty bean is kept as the target for
        // fillProfile.
        profile = ProfileDataManager.getInstance().getCachedProfile(userId);
        if (profile == null) {
            profile = new ProfileBean();
        } else {
            updateProfileView(false);
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // fillProfile writes into the same bean on a pool thread. The UI update is posted
                // only when it returns true.
                if (ProfileDataManager.getInstance().fillProfile(userId, profile)) {
                    // Skips the post when the activity is already finishing, so no view work is
                    // queued for a closing page.
                    if (self.isFinishing()) {
                        return;
                    }
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception thrown while binding is printed and swallowed, so a
                            // bad field cannot crash the page.
                            try {
                                if (isSelf) {
                                    // 把数据库的资料, 同步到自己的内存数据中
                                    profile.city = MyInfo.getProfile().city;
                                    MyInfo.setProfile(profile);
                                    profile.saveProfile();
                                }

                                updateProfileView(true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the pager. The profile fragment always comes first, so position 0 is always the
     * profile tab. The works, album and like tabs are added only outside restricted mode.
     */
    public final void setupTabs() {
        List<BaseFragment> list = new ArrayList<>();

        profileFragment = ProfileFragment.newInstance(userId);
        // This listener is one of two routes that deliver header data. It replaces `profile`,
        // syncs the owner's copy like loadProfile does, and repaints.
        profileFragment.setListener(new ProfileFragment.ProfileLoadListener() {
            @Override
            public void onProfileLoaded(ProfileBean bean, boolean isNewData) {
                profile = bean;
                if (isNewData && isSelf) {
                    // 把数据库的资料, 同步到自己的内存数据中
                    profile.city = MyInfo.getProfile().city;
                    MyInfo.setProfile(profile);
                    profile.saveProfile();
                }
                updateProfileView(isNewData);
            }
        });
        list.add(profileFragment);

        if (!LiveRoomStatus.isRestricted()) {
            // The two MyWorksFragment instances differ only in the second argument, false for the
            // works tab and true for the album tab.
            MyWorksFragment listenWorkFragment = MyWorksFragment.newInstance(userId, false, 1, false, true, 1);
            MyWorksFragment albumWorkFragment = MyWorksFragment.newInstance(userId, true, 1, false, true, 1);
            MyLikeFragment likeFragment = MyLikeFragment.newInstance(userId, 2);
            list.add(listenWorkFragment);
            list.add(albumWorkFragment);
            list.add(likeFragment);
            binding.menuView.setTabTitles(Arrays.asList("资料", "作品", "专辑", "喜欢"));
        } else {
            // The menu still gets four titles, but only the first is non-empty.
            binding.menuView.setTabTitles(Arrays.asList("资料", "", "", ""));
        }

        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), list));
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs the tab as a 1-based number, so position 1 logs "2". Returning to the
                // profile tab is not logged.
                if (position != 0) {
                    EventLogger.logEventWithParam("profile_click_profile_panel", "type", String.valueOf(position + 1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.menuView.setViewPager(binding.viewPager);
        binding.menuView.setSelectPosition(tabIndex);
        // For tab 0 this method calls nothing extra and relies on the ProfileFragment listener for
        // header data. For any other tab it fetches directly with loadProfile.
        if (tabIndex != 0) {
            loadProfile();
        }
    }

    /**
     * Three paths are checked in order. First, when liveMode is 3 and the manager has a current
     * room, it either reports that you are already in this user's room or asks to leave before
     * entering theirs. Otherwise, a non-empty chatBanReason stops with a toast. Finally, the room
     * opens only when liveUid is positive.
     */
    public void onClickLive(View v) {
        EventLogger.logEvent("profile_click_live");
        if (LiveRoomManager.getInstance().liveMode == 3
                && LiveRoomManager.getInstance().hasLiveUid()) {
            if (profile.liveUid > 0 && LiveRoomManager.getInstance().getLiveUid() == profile.liveUid) {
                ToastUtil.show("你已在当前房间");
                return;
            }

            new ConfirmDialog(self, true, "提示", "您即将离开房间?"
                    , "取消", "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // liveUid is checked again inside the dialog, since the dialog can be
                    // confirmed even when the profile has no room.
                    if (profile.liveUid > 0) {
                        LiveRoomEntry.enterRoom(self, profile.liveUid);
                    }
                }
            }, true).show();
            return;
        }

        if (!TextUtils.isEmpty(chatBanReason)) {
            ToastUtil.show(chatBanReason);
            return;
        }

        if (profile.liveUid > 0) {
            EventLogger.logEvent("profile_click_live");
            LiveRoomEntry.enterRoom(self, profile.liveUid);
        }
    }

    /**
     * Returns without opening anything when picUrlList is null, even if a head URL exists.
     */
    public void onClickHead(View v) {
        EventLogger.logEvent("profile_click_head");
        if (profile == null || profile.picUrlList == null) {
            return;
        }

        try {
            String url = MiscUtils.stripImageSuffix(profile.head);
            int size = profile.picUrlList.size();
            String[] urls;
            // The head always comes first, followed by the gallery. Example: two gallery pictures
            // give [head, pic0, pic1], and an empty list gives just [head]. The browser opens at
            // index 0.
            if (size > 0) {
                urls = new String[size + 1];
                urls[0] = url;
                for (int i = 0; i < size; i++) {
                    urls[i + 1] = profile.picUrlList.get(i);
                }
            } else {
                urls = new String[]{url};
            }

            // The transition name is set to the head URL before opening, so the browser can
            // animate from the avatar view.
            binding.avatarImage.setTransitionName(url);
            ImageUtil.openImageBrowserWithTransitions(self, 0, urls, binding.avatarImage);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the buttons under the header. locationText is the follow button, ageText the chat
     * button and likeText the shop button.
     */
    public final void resizeImages() {
        // With no shop URL, follow and chat get a fixed 130 by 55 dp and the shop button is
        // removed from layout.
        if (TextUtils.isEmpty(profile.shopUrl)) {
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.locationText.getLayoutParams();
            params1.width = ScreenUtil.dp2px(130);
            params1.height = ScreenUtil.dp2px(55);
            binding.locationText.requestLayout();


            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.ageText.getLayoutParams();
            params.width = ScreenUtil.dp2px(130);
            params.height = ScreenUtil.dp2px(55);
            binding.ageText.requestLayout();
            binding.likeText.setVisibility(View.GONE);


        } else {
            // With a shop URL, the three buttons split the screen width less 8 dp, and height
            // keeps a 124:52 ratio using integer division. Example: width 1080 px with dp2px(8)
            // equal to 24 gives 1056 / 3 = 352 wide, and 352 * 52 / 124 = 147 high.
            int timeWidth = (int) ((ScreenUtil.screenWidth - ScreenUtil.dp2px(8)) / 3);
            int timeHeight = (int) (timeWidth * 52 / 124);

            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) binding.locationText.getLayoutParams();
            params1.width = timeWidth;
            params1.height = timeHeight;
            binding.locationText.requestLayout();

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.ageText.getLayoutParams();
            params.width = timeWidth;
            params.height = timeHeight;
            binding.ageText.requestLayout();

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) binding.likeText.getLayoutParams();
            params2.width = timeWidth;
            params2.height = timeHeight;
            binding.likeText.requestLayout();
            binding.likeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a follow state to the button look. Zero and 1 both show the unfollowed style, and any
     * value from 2 up, including 3, shows the followed style.
     */
    public final void refreshFollowButton(int state) {
        if (state <= 1) {
            binding.locationText.setBackgroundResource(2131230926);
            binding.locationText.setText("关注");
            binding.locationText.setTextColor(0xFFFFFFFF);

        } else {
            binding.locationText.setBackgroundResource(2131230923);
            binding.locationText.setText("已关注");
            binding.locationText.setTextColor(0xFF999999);
        }
    }

    /**
     * The name, gender, avatar, decorations, cover and ID are bound on every call. The size,
     * follow, live, badge and counter sections run only for new data, so a cached-only pass leaves
     * them untouched.
     */
    public final void bindProfile(boolean isNewData) {
        binding.fansText.setText(profile.name);
        setTitle(profile.name);
        CommonViewHelper.setGenderIcon(profile.gender, binding.separatorView);

        // 头像长按
        ProfileDataManager.getInstance().bindLongClickInfo(this, binding.avatarImage, userId, profile.name);

        // 加载头像
        ImageUtil.loadHeadCircle(binding.avatarImage, profile.head);

        // The decoration and frame animations load only when URLs exist. An empty value leaves
        // whatever was loaded before.
        if (!TextUtils.isEmpty(profile.headDecorate)) {
            // 头像背景动画
            binding.svgaBackground.loadImage(profile.headDecorate, ImageView.ScaleType.FIT_CENTER);
        }
        if (!TextUtils.isEmpty(profile.headFrame)) {
            // 头像前景动画
            binding.svgaForeground.loadImage(profile.headFrame, ImageView.ScaleType.FIT_CENTER);
        }


        //封面图片
        if (!TextUtils.isEmpty(profile.coverUrl)) {
            ImageUtil.loadPlain(binding.coverImage, profile.coverUrl);
        } else {
            ImageUtil.loadResourceImage(binding.coverImage, 2131231712);
        }
        // Only the owner can tap the cover.
        binding.coverImage.setEnabled(isSelf);

        // A positive suid replaces the plain uid: suidText is shown and levelText hidden.
        // Otherwise levelText shows "ID: " followed by the uid, replacing the bare id that
        // initView wrote.
        if (profile.suid > 0) {
            binding.suidText.setText(String.valueOf(profile.suid));

            if (!TextUtils.isEmpty(profile.suidContentColor)) {
                // suidContentColor is expected to be hex digits without "#". Color.parseColor
                // throws IllegalArgumentException on anything it cannot parse.
                SuidBadge.show(self, binding.suidText, profile.suidImage2x, Color.parseColor("#" + profile.suidContentColor), 0);
            }

            // 连击三次显示原情咖号
            binding.suidText.setOnClickListener(new View.OnClickListener() {
                // Click state lives inside this listener. Each bindProfile call installs a new
                // listener, which restarts the count.
                long lastTime;
                int clickCount;

                @Override
                public void onClick(View v) {
                    // The time is taken at the first click, and the third click is compared with
                    // it. Example: clicks at 0, 400 and 900 ms show the real uid; clicks at 0, 600
                    // and 1200 ms do not. The counter resets to zero on the third click either
                    // way.
                    clickCount++;
                    if (clickCount == 1) {
                        lastTime = System.currentTimeMillis();
                    } else if (clickCount == 3) {
                        if (System.currentTimeMillis() - lastTime < 1000) {
                            new ConfirmDialog(self, true, "原情咖号", Long.toString(userId), null).show();
                        }
                        clickCount = 0;
                    }
                }
            });
            binding.levelText.setVisibility(View.GONE);
            binding.suidText.setVisibility(View.VISIBLE);

        } else {
            binding.levelText.setText(String.valueOf("ID: " + profile.uid));
            binding.levelText.setTextColor(0xFFFFFFFF);
            binding.levelText.setVisibility(View.VISIBLE);
            binding.suidText.setVisibility(View.GONE);
        }


        // 新数据
        if (isNewData) {
            resizeImages();

            // The follow button is painted only for other users, because the owner cannot follow
            // themselves.
            if (!isSelf) {
                refreshFollowButton(profile.flwState);
            }

            // 直播状态
            if (profile.isUnregister || profile.isBan || LiveRoomStatus.isRestricted()) {

            } else {
                if (isFromLive) {
                    binding.statsContainer.setVisibility(View.GONE);

                } else if (profile.liveState == 1) {
                    binding.backIcon.setImageResource(2131230978);
                    ((AnimationDrawable) binding.backIcon.getDrawable()).start();
                    binding.followText.setText("去踩房");
                    binding.statsContainer.setVisibility(View.VISIBLE);

                } else if (profile.liveState == 2) {
                    binding.backIcon.setImageResource(2131231718);
                    binding.followText.setText("围观中");
                    binding.statsContainer.setVisibility(View.VISIBLE);

                } else {
                    binding.statsContainer.setVisibility(View.GONE);
                }
            }

            LiveViewBinder.showUserLevel(profile.level, binding.bottomView);
            LiveViewBinder.showAnchorLevel(profile.anchorLevel, binding.dividerView);
            ViewHelper.bindAvatar(profile.vipStatus, profile.vipIcon, vipView);
            ViewHelper.setVisibleForType(profile.vipStatus, profile.bookMemberStatus, bookMemberView);
            LiveViewBinder.loadThumbIcon(profile.signTypeUrl, signTypeView);
            LiveViewBinder.loadThumb(profile.activityMedal1, medalView1);
            LiveViewBinder.loadThumb(profile.activityMedal2, medalView2);
            LiveViewBinder.loadThumb(profile.activityMedal3, medalView3);
            LiveViewBinder.showWealth(binding.overlayView, profile.wealthIcon, profile.levelIcon, ScreenUtil.dp2px(18), ScreenUtil.dp2px(8));

            //设置用户nickName渐变
            LiveViewBinder.applyGradientColors(binding.fansText, profile.nameColors);
            if (!TextUtils.isEmpty(profile.qkAuthDes) && !TextUtils.isEmpty(profile.verifyIcon)) {
                ImageUtil.loadSimple(binding.backgroundImage, profile.verifyIcon);
                binding.backgroundImage.setVisibility(View.VISIBLE);
                binding.editIcon.setVisibility(View.VISIBLE);
                binding.nicknameText.setText(profile.qkAuthDes);
                binding.nicknameText.setVisibility(View.VISIBLE);
            } else {
                binding.backgroundImage.setVisibility(View.GONE);
                binding.editIcon.setVisibility(View.GONE);
                binding.nicknameText.setVisibility(View.GONE);
            }

            //我关注的
            binding.constellationText.setText(AppUtils.formatCountWan(profile.myFollowNum, null));

            // The inner test drops isOpenDHFan. When only that flag is true, the fans counter text
            // is left as it was.
            if (!TextUtils.isEmpty(profile.fansName) || profile.followMeNum > 0 || profile.isOpenDHFan) {
                if (!TextUtils.isEmpty(profile.fansName) || profile.followMeNum > 0) {
                    //我的粉丝
                    binding.signatureText.setText(AppUtils.formatCountWan(profile.followMeNum, null));
                }
            }

        }
        compareAndSetLoadable(false, true);
    }

    /**
     * Unregistered takes priority over banned. In both cases the tabs and contentLayout are
     * hidden, a fixed name text replaces the user's name, and bindProfile is skipped. Only the
     * normal branch makes the views visible again, so a later normal load restores them.
     */
    public final void updateProfileView(boolean isNewData) {
        if (profile.isUnregister) {
            binding.tabContainer.setVisibility(View.INVISIBLE);
            binding.menuView.setVisibility(View.GONE);
            binding.viewPager.setVisibility(View.GONE);
            binding.fansText.setText("账号已注销");
            ImageUtil.loadHeadCircle(binding.avatarImage, profile.head);
            binding.separatorView.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.GONE);

        } else if (profile.isBan) {
            binding.tabContainer.setVisibility(View.INVISIBLE);
            binding.menuView.setVisibility(View.GONE);
            binding.viewPager.setVisibility(View.GONE);
            ImageUtil.loadHeadCircle(binding.avatarImage, profile.head);
            binding.fansText.setText("账号已封禁");
            binding.separatorView.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.GONE);


        } else {
            binding.tabContainer.setVisibility(View.VISIBLE);
            binding.menuView.setVisibility(View.VISIBLE);
            binding.viewPager.setVisibility(View.VISIBLE);
            binding.separatorView.setVisibility(View.VISIBLE);
            bindProfile(isNewData);
        }
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // A missing "uid" extra means the caller's own profile. Only an explicit or resolved zero
        // is rejected, with a toast, finish() and false.
        userId = intent.getLongExtra("uid", MyInfo.getUid());
        if (userId == 0) {
            ToastUtil.show("uid不存在");
            finish();
            return false;
        }

        tabIndex = intent.getIntExtra("tabIndex", 0);
        // Writes a shared static that code outside this class reads: "13" when the page opens on
        // tab 3 and "8" for every other tab.
        if (tabIndex == 3) {
            StringConstants.text = "13";
        } else {
            StringConstants.text = "8";
        }

        isFromLive = intent.getBooleanExtra("is_from_live", false);
        isSelf = userId == MyInfo.getUid();
        // The owner's name comes from memory and a visitor's from the "name" extra. A null becomes
        // "" so the title never receives null.
        userName = isSelf ? MyInfo.getProfile().name : intent.getStringExtra("name");
        if (userName == null) {
            userName = "";
        }
        chatBanReason = LiveRoomManager.getInstance().getExtraInfo();
        isFollowPage = intent.getBooleanExtra("is_follow_page", false);
        return true;
    }

    /**
     * Relies on userId, isSelf and userName from checkIntent. It looks up the extra views before
     * any listener uses them, then builds the tabs and starts the privacy request last.
     */
    @Override
    public void initView() {
        // Only the owner gets a title bar with the edit button, its custom margin and padding, and
        // the clip. Visitors just see the name.
        if (isSelf) {
            setTitleInfoFull("", userName, "编辑资料", 2131231396);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById(R.id.rightBtn1).getLayoutParams();
            layoutParams.rightMargin = ScreenUtil.dp2px(12);
            findViewById(R.id.rightBtn1).setPadding(ScreenUtil.dp2px(4), ScreenUtil.dp2px(10), ScreenUtil.dp2px(4), ScreenUtil.dp2px(10));
            setTitleColorMode(12);

            setTitleClip(2131234460, new RectF(ScreenUtil.dp2px(8), ScreenUtil.dp2px(4), ScreenUtil.dp2px(8), ScreenUtil.dp2px(4)), 12);

        } else {
            showTitleMessage(userName);
        }

        //超管长按
        binding.fansText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long-press menu is offered only to super users viewing someone else.
                // Returning false leaves the long press unconsumed.
                if (!MyInfo.checkSuper() || isSelf) {
                    return false;
                }
                List<String> list = new ArrayList<>();
                list.add("超管处理");
                list.add("解除全平台禁言");

                DialogHelper.showListDialog(self, true, 0, list, new ItemClickListener() {
                    @Override
                    public void onItemClick(int tag, int position) {
                        switch (position) {
                            case 0:
                                ActivityRouter.openReportUser(userId, 4, userName, "", userId, true, -1);
                                break;
                            case 1:
                                new ConfirmDialog(self, true, null, "确定解除禁言？", "取消", "确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showLoadingMessage("正在解除禁言...");
                                        ThreadPoolUtil.execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Runs on a pool thread. The loading dialog is
                                                // dismissed whether or not the submit succeeds, and
                                                // the toast appears only on success.
                                                if (ReportManager.getInstance().submitRoomStatus(userId, 4, 2, null, 0, 0)) {
                                                    ToastUtil.show("已解除禁言");
                                                }
                                                dismissLoadingDialog();
                                            }
                                        });
                                    }
                                }, true).show();
                                break;
                        }
                    }
                }).show();

                return false;
            }
        });

        // Binds with the intent name first. bindProfile rebinds with profile.name once data
        // arrives.
        ProfileDataManager.getInstance().bindLongClickInfo(this, binding.avatarImage, userId, userName);

        // These views come from findViewById rather than the binding. They must be assigned here
        // because listeners below and bindProfile dereference them.
        vipView = findViewById(R.id.vipContainer);
        bookMemberView = findViewById(R.id.container);
        signTypeView = findViewById(R.id.item_sign_icon);
        medalView1 = findViewById(R.id.activity_medal_1);
        medalView2 = findViewById(R.id.activity_medal_2);
        medalView3 = findViewById(R.id.activity_medal_3);
        binding.nicknameText.setVisibility(View.GONE);

        //关注 || 粉丝
        binding.bottomContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (followListVisible || isSelf) {
                    EventLogger.logEvent("profile_click_follows");
                    // Uses profile.uid, not userId. It is the loaded bean's uid, or 0 on the
                    // initial empty bean.
                    startActivity(new Intent(self, ContactActivity.class).putExtra("type", 2).putExtra("uid", profile.uid));
                } else {
                    ToastUtil.show("由于该用户隐私设置，关注列表不可见");
                }
            }
        });
        binding.infoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fansListVisible || isSelf) {
                    EventLogger.logEvent("profile_click_fans_num");
                    startActivity(new Intent(self, MyFansActivity.class).putExtra("desUid", profile.uid).putExtra("type", 2));
                } else {
                    ToastUtil.show("由于该用户隐私设置，粉丝列表不可见");
                }
            }
        });

        // 拷贝 ID
        binding.levelText.setText(Long.toString(userId));
        binding.levelText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventLogger.logEvent("profile_click_copy_id");
                AppUtils.copyToClipboard(self, binding.levelText.getText().toString(), true);
                return false;
            }
        });

        // 关注
        binding.locationText.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                EventLogger.logEvent("profile_click_follow");
                Map<String, String> params = new HashMap<>();
                params.put("from", "个人资料页_关注");
                // Visitors are stopped here with a "from" tag for tracking, before the blacklist
                // and follow checks.
                if (checkVisitorWithTracking(v, null, null, params)) {
                    return;
                }

                if (profile.blackState == 1) {
                    ToastUtil.show("你已被对方拉黑");
                    return;
                }

                // States up to 1 follow immediately. Higher states ask for confirmation first,
                // because unfollowing stops the user's updates from arriving.
                boolean isFollow = profile.flwState <= 1;
                if (!isFollow) {
                    new ConfirmDialog(self, true, null
                            , "取消关注，你将收不到TA的动态"
                            , "我点错了", "忍痛取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggleFollow(false);
                        }
                    }, true).show();

                } else {
                    toggleFollow(true);
                }
            }
        });

        // 直播按钮
        binding.statsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLive(v);
            }
        });

        // 点击头像
        binding.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickHead(v);
            }
        });

        // 聊天
        binding.ageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChat(v);
            }
        });

        binding.likeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("profile_click_ta_store");
                AppletNavigator.openApplet(self, profile.shopAppletId, profile.shopUrl);
            }
        });

        // Restricted mode hides both the live entry and contentLayout. Otherwise contentLayout is
        // hidden only on the owner's own page.
        if (LiveRoomStatus.isRestricted()) {
            binding.statsContainer.setVisibility(View.GONE);
            binding.contentLayout.setVisibility(View.GONE);
        } else {
            binding.contentLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        }

        // 滚动时头部渐隐, 标题栏渐显
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Stays 0 until the toolbar has a measured height. It is then fixed at 322 dp minus
            // the toolbar height for the listener's lifetime.
            int scrollRange = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (scrollRange == 0) {
                    if (binding.toolbar.getHeight() <= 0) {
                        return;
                    }

                    int mh = ScreenUtil.dp2px(322);
                    scrollRange = mh - binding.toolbar.getHeight();
                }

                // Remaining scroll as an integer percent. Example: with a range of 800 and an
                // offset of -200, (800 - 200) * 100 / 800 = 75, so the header is at 0.75 alpha and
                // the title hidden. At -800 the percent reaches 0 and the title becomes fully
                // visible.
                int alpha = (scrollRange - Math.abs(offset)) * 100 / scrollRange;

                binding.headerLayout.setAlpha(alpha * 0.01f);
                getTitleView().setAlpha(alpha <= 0 ? 1 : 0);
            }
        });

        // The level, wealth and anchor badges each open their own web page.
        binding.bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.getInstance().openMyLevel(self);
            }
        });


        binding.overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.getInstance().openUrlWithType(self, HttpManager.buildUrl("app/level_privilege/pay_user1.html"), 7);
            }
        });

        binding.dividerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.getInstance().openUrl(self, CommonHttpManager.encryptParams("app/level/my_level.html?tab=1"));
            }
        });

        // The verification text, the three medals and the sign icon all open the same page with
        // request code 3. onActivityResult handles its result.
        binding.nicknameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.getInstance().openUrlForResult(self, 3, HttpManager.buildUrl("app/qk_information/index.html"));
            }
        });

        medalView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.getInstance().openUrlForResult(self, 3, HttpManager.buildUrl("app/qk_information/index.html"));
            }
        });

        medalView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.getInstance().openUrlForResult(self, 3, HttpManager.buildUrl("app/qk_information/index.html"));
            }
        });

        medalView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.getInstance().openUrlForResult(self, 3, HttpManager.buildUrl("app/qk_information/index.html"));
            }
        });

        signTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebRouter.getInstance().openUrlForResult(self, 3, HttpManager.buildUrl("app/qk_information/index.html"));
            }
        });

        // The VIP and book-member views share the same logic after the login check: members go to
        // the member center and everyone else to the purchase page, with a stats label.
        vipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLoginWithListener(v, null, null)) {
                    return;
                }

                if (profile != null && profile.vipStatus) {
                    WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/vip_center_v600/index.html"));
                } else {
                    WebRouter.getInstance().openUrlWithStats(self, HttpManager.buildUrl("app/vip_pay_v600/main.html?tab=1"), "我的页面会员卡片");

                }
            }
        });


        bookMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLoginWithListener(v, null, null)) {
                    return;
                }

                if (profile != null && profile.vipStatus) {
                    WebRouter.getInstance().openUrl(self, HttpManager.buildUrl("app/vip_center_v600/index.html"));
                } else {
                    WebRouter.getInstance().openUrlWithStats(self, HttpManager.buildUrl("app/vip_pay_v600/main.html?tab=1"), "我的页面会员卡片");
                }
            }
        });

        // Tabs are built after all views and listeners are in place, because setupTabs may call
        // loadProfile, which binds those views.
        setupTabs();

        // 获取隐私设置
        loadPrivacyStatus();
    }

    /**
     * Only RESULT_OK results are handled. Code 1 comes from the cover page, 2 from the edit page
     * and 3 from the web pages opened above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // After a cover change, `profile` is replaced with MyInfo's copy so later reads
                // see the new coverUrl.
                profile = MyInfo.getProfile();

                //设置返回数据
                if (!TextUtils.isEmpty(profile.coverUrl)) {
                    ImageUtil.loadPlain(binding.coverImage, profile.coverUrl);
                } else {
                    ImageUtil.loadResourceImage(binding.coverImage, 2131231712);
                }
                break;

            case 2:
                // Repaints the name, title and avatar from the current `profile` field, and
                // rebinds the avatar long press with the new name.
                binding.fansText.setText(profile.name);
                setTitle(profile.name);
                ImageUtil.loadHeadCircle(binding.avatarImage, profile.head);
                ProfileDataManager.getInstance().bindLongClickInfo(this, binding.avatarImage, userId, profile.name);
                break;

            case 3:
                // data is dereferenced without a null check. The fan-club label changes only when
                // the returned uid is this page's user.
                long uid = data.getLongExtra("uid", 0);
                if (uid == userId) {
                    if (profileFragment != null) {
                        profileFragment.binding.fanClubText.setText("续费铁杆粉丝");
                    }
                }
                break;
        }
    }

    /**
     * The gates run in order: visitor check, global chat ban, being blacklisted by the target,
     * then chat permission. Only then does ChatActivity open.
     */
    public void onClickChat(View v) {
        EventLogger.logEvent("profile_click_chat");
        Map<String, String> params = new HashMap<>();
        params.put("from", "个人资料页_聊天");
        if (checkVisitorWithTracking(v, null, null, params)) {
            return;
        }

        if (!TextUtils.isEmpty(chatBanReason)) {
            ToastUtil.show(chatBanReason);
            return;
        }

        if (profile.blackState == 1) {
            ToastUtil.show("你已被对方拉黑");
            return;
        }

        // A user at level 10 or above skips the target's no-chat setting. Example: level 12 can
        // chat when isCanChat is false, but level 9 sees noChatDes.
        if (!profile.isCanChat && MyInfo.level < 10) {
            ToastUtil.show(profile.noChatDes);
            return;
        }

        startActivity(new Intent(this, ChatActivity.class).putExtra("uid", userId).putExtra("name", profile.name).putExtra("head", profile.head));
    }

    @Override
    public void onClickTopRight(View v) {
        // A non-empty violation text blocks editing and is shown instead. Otherwise the edit page
        // opens with request code 2.
        if (TextUtils.isEmpty(profile.violation)) {
            EventLogger.logEvent("profile_click_edit_btn");
            startActivityForResult(new Intent(self, ProfileEditActivity.class), 2);
        } else {
            new ConfirmDialog(self, true, null, profile.violation, "确认").show();
        }
    }

    @Override
    public void onClickTopRight2(View v) {
        EventLogger.logEvent("profile_click_cover");
        // The violation dialog appears for any viewer. The cover page opens, with request code 1,
        // only for the owner.
        if (TextUtils.isEmpty(profile.violation)) {
            if (isSelf) {
                startActivityForResult(new Intent(self, ProfileCoverActivity.class), 1);
            }
        } else {
            new ConfirmDialog(self, true, null, profile.violation, "确认").show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();

        // binding is assigned here; every method that touches views depends on it.
        binding = ActivityProfileBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        StatusBarHelper.setTransparent(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The player view is attached only on the owner's page, before super.onResume.
        if (isSelf) {
            attachPlayerView();
        }
        super.onResume();
        // Unregistered or banned profiles skip the night-mode check, the ban refresh and the
        // follow query.
        if (profile.isUnregister || profile.isBan) {
            return;
        }

        checkNightMode();
        chatBanReason = LiveRoomManager.getInstance().getExtraInfo();

        if (!isSelf && userId > 0) {
            binding.contentLayout.setVisibility(LiveRoomStatus.isRestricted() ? View.GONE : View.VISIBLE);
            new HttpLoadHelper(self, false) {
                @Override
                public Object loadData() {
                    return ProfileDataManager.getInstance().getFollowState(userId);
                }

                @Override
                public void loadOK(View v, Object dt) {
                    int state = (Integer) dt;
                    // Only positive states are applied, so a 0 result leaves both the stored state
                    // and the button unchanged.
                    if (state > 0 && profile != null) {
                        profile.flwState = state;
                        refreshFollowButton(profile.flwState);
                    }
                }
            };
        }
    }

    @Override
    public void onViewReady() {
        // Pairs with removeUiListener in onCleanup.
        ProgramPlayer.getInstance().addUiListener(this);
    }

    @Override
    public void onVisitorModeChanged() {
        // Recomputes ownership after a login change, then reloads the header and follow state.
        // Finally it shows or hides contentLayout for the new isSelf.
        isSelf = userId == MyInfo.getUid();
        loadProfile();

        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                return ProfileDataManager.getInstance().getFollowState(userId);
            }

            @Override
            public void loadOK(View v, Object dt) {
                int state = (Integer) dt;
                if (state > 0 && profile != null) {
                    refreshFollowButton(state);
                    profile.flwState = state;
                }
            }
        };

        binding.contentLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
    }

    /**
     * Left empty, so playback changes do not alter this page.
     */
    @Override
    public void onPlayStateChanged(int tab) {

    }

    @Override
    public void onPageInfoChanged(ProgramPageInfo page) {
    }

    @Override
    public void onBuyRequired() {
    }
}
