/*
 * Profile card fragment for the user whose uid comes from its arguments: it fills the bio, album
 * grid, achievement medals, fans and ranking areas, iron-fan section and gift wall. load shows any
 * cached ProfileBean at once, then fills that same object on a worker thread and posts a refresh
 * to the fragment's handler; onResume repeats the fetch once isInit() reports true.
 * refreshProfileInfo maps ProfileBean fields to views, and the registered ProfileLoadListener is
 * told of loads, with isFinal false for cached data and true for fetched data. Many static
 * accessors simply return the fragment's activity, handler or fields for the inner listeners.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.qk.live.bean.LiveGiftCenterBean;
import com.qk.qingka.R;
import com.qk.qingka.databinding.FragmentProfileBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.main.activity.MyFragment;
import com.qk.qingka.module.me.GiftWallActivity;
import com.qk.qingka.module.me.ProfileGiftListAdapter;
import com.qk.qingka.module.me.fansclub.FansClubActivity;

import unnamed.ActivityRouter;
import unnamed.ClickListener;
import unnamed.CommonHttpManager;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageListAdapter;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.LiveRoomStatus;
import unnamed.MiscUtils;
import unnamed.ProfileDataManager;
import unnamed.RecyclerUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.WebRouter;

//个人名片界面
public class ProfileFragment extends MyFragment {
    /**
     * Wires click handlers and adapters; the ranking area opens a two-tab web page with the
     * contribution ranking for this uid's room and the popularity ranking.
     */
    @Override
    public void initView() {

        // Starts hidden. refreshProfileInfo shows it only when the profile has its iron fans open.
        binding.settingsLayout.setVisibility(View.GONE);

        //点击贡献榜，人气榜区域
        binding.actionsLayout.setOnClickListener(view ->
                WebRouter.getInstance().startWebFull(getActivityForRank(this), -1, false, CommonHttpManager.encryptParams("app/rank/contribution.html") + "?room_id=" + uid, "贡献榜",
                        0, 0, 0L, 0, "人气榜",
                        CommonHttpManager.encryptParams("app/rank/popularity.html"), "排行榜", 0, 0));

        //点击粉丝区域
        binding.statsLayout.setOnClickListener(view -> {
            EventLogger.logEvent("profile_click_fans");
            // Own profile goes to the fans-club screen; another user's profile opens
            // ProfileFansClubActivity with that uid passed as anchor_uid.
            if (isSelf) {
                startActivity(new Intent(getActivityForFansClub(this), FansClubActivity.class));
            } else {
                Intent intent = new Intent(getActivityForOtherFansClub(this), ProfileFansClubActivity.class);
                intent.putExtra("anchor_uid", uid);
                startActivity(intent);
            }
        });

        achvAdapter = new ImageListAdapter(activity);
        binding.firstGrid.setAdapter(achvAdapter);

        binding.moreLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                // Restricted mode shows a dialog instead of logging and opening the medal page.
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(getActivityForMedal(ProfileFragment.this));
                    return;
                }
                EventLogger.logEvent("profile_click_achieve_medal");
                // Falls back to the logged-in uid when uid is 0 or less, as when the fragment got
                // no arguments; e.g. uid 0 links to the signed-in user's medals.
                WebRouter.getInstance().openUrl(getActivityForMedalUpload(ProfileFragment.this), CommonHttpManager.encryptParams("app/medal/main.html?user_id=" + (uid > 0 ? uid : MyInfo.getUid())));
            }
        });

        // The album footer stays hidden until refreshProfileInfo finds at least one picture.
        binding.footerLayout.setVisibility(View.GONE);
        //设置相册GridView
        albumAdapter = new ImageListAdapter(activity);

        binding.secondGrid.setAdapter(albumAdapter);

        binding.secondGrid.setOnItemClickListener((adapterView, view, position, j) -> {
            if (getProfile(ProfileFragment.this) == null || getProfile(ProfileFragment.this).picUrlList == null) {
                return;
            }
            //弹出照片浏览界面
            int size = getProfile(ProfileFragment.this).picUrlList.size();
            // The browser list is the head picture at index 0 followed by the album pictures, so
            // grid position p maps to urls[p + 1].
            String[] urls = new String[size + 1];
            urls[0] = MiscUtils.stripImageSuffix(getProfile(ProfileFragment.this).head);
            for (int i = 0; i < size; i++) {
                urls[i + 1] = MiscUtils.stripImageSuffix(getProfile(ProfileFragment.this).picUrlList.get(i));
            }

            EventLogger.logEvent("profile_click_album_photo");
            View[] viewArr = null;
            try {
                int firstVisiblePosition = adapterView.getFirstVisiblePosition();
                // One slot for the cover image plus one per visible grid cell: with first visible
                // 3 and last visible 5 the array has 4 entries.
                viewArr = new View[(((adapterView.getLastVisiblePosition() + 1) - firstVisiblePosition) + 1)];

                View findViewById = getActivityForCover(ProfileFragment.this).findViewById(R.id.coverImage);
                viewArr[0] = getActivityForCoverFallback(ProfileFragment.this).findViewById(R.id.coverImage);
                findViewById.setTransitionName(urls[0]);

                // Child i - 1 is the grid cell at position firstVisiblePosition + i - 1, so it
                // gets the transition name urls[position + 1]; e.g. with first visible 3, child 0
                // is named after urls[4].
                for (int i = 1; i < viewArr.length; i++) {
                    viewArr[i] = adapterView.getChildAt(i - 1);
                    if (viewArr[i] != null) {
                        viewArr[i].setTransitionName(urls[firstVisiblePosition + 1]);
                    }
                    firstVisiblePosition++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure here drops all shared-element views, and the browser is still
                // opened, just without transitions.
                viewArr = null;
            }
            // position + 1 skips the head picture at urls[0] so the browser starts on the tapped
            // album image.
            ImageUtil.openImageBrowserWithTransitions(getActivityForPicker(ProfileFragment.this), position + 1, urls, viewArr);
        });

        // Restricted mode hides the ranking and fans areas; refreshProfileInfo leaves them
        // untouched while restricted.
        if (LiveRoomStatus.isRestricted()) {
            binding.actionsLayout.setVisibility(View.GONE);

            binding.statsLayout.setVisibility(View.GONE);
        }

        setupGiftWall();
    }

    /**
     * Sets up a 4-column gift grid and a link to the full gift wall for this uid, then loads the
     * gift centre in the background.
     */
    public final void setupGiftWall() {
        RecyclerUtil.setupGridLayout(binding.listView, true, 4);
        giftAdapter = new ProfileGiftListAdapter(activity, 0xff999999);
        binding.listView.setAdapter(giftAdapter);
        binding.worksText.setOnClickListener(v -> startActivity(new Intent(ProfileFragment.getActivityForGiftWall(ProfileFragment.this), GiftWallActivity.class).putExtra("uid", ProfileFragment.getUid(ProfileFragment.this))));
        new HttpLoadHelper(activity, false) {
            @Override
            @Nullable
            public Object loadData() {
                return LiveRoomManager.getInstance().getGiftCenter(ProfileFragment.getUid(ProfileFragment.this));
            }

            @Override
            public void loadOK(View view, Object obj) {
                LiveGiftCenterBean liveGiftCenterBean = (LiveGiftCenterBean) obj;
                // The total count label is set even when the list is empty; the grid shows at most
                // the first 12 gifts, e.g. 20 gifts display 12.
                ProfileFragment.this.binding.worksText.setText(liveGiftCenterBean.total_num + "款");
              if (liveGiftCenterBean.gift_list == null || liveGiftCenterBean.gift_list.size() <= 0) {
                    return;
                }
                if (liveGiftCenterBean.gift_list.size() > 12) {
                    ProfileFragment.getGiftAdapter(ProfileFragment.this).loadData(liveGiftCenterBean.gift_list.subList(0, 12));
                    return;
                    }
                    ProfileFragment.getGiftAdapter(ProfileFragment.this).loadData(liveGiftCenterBean.gift_list);
            }
        };
    }

    public ProfileGiftListAdapter giftAdapter;

    public FragmentProfileBinding binding;
    /**
     * Shared between the UI thread and the pool threads in load and onResume, which fill this same
     * instance in place.
     */
    public ProfileBean profile;

    public ProfileDataManager profileRepo = ProfileDataManager.getInstance();

    public ProfileLoadListener listener;
    public ImageListAdapter albumAdapter;
    public long uid;
    public boolean isSelf;
    public final int columns = 3;

    public ImageListAdapter achvAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments uid stays 0 and isSelf stays false.
            uid = arguments.getLong("uid");
            isSelf = uid == MyInfo.getUid();
        }
        binding = FragmentProfileBinding.inflate(getLayoutInflater());
        initLayout(binding);
    }

    @Override
    public void load() {
        // 获取缓存的个人资料
        profile = profileRepo.getCachedProfile(uid);

        if (profile == null) // 若资料为空，新建空对象
        {
            // A fresh empty bean gives fillProfile an object to fill; the views are not refreshed
            // until that fetch succeeds.
            profile =  new ProfileBean();
        } else // 若资料不为空，直接刷新界面
        {
            // Cached data is reported with isFinal false before the network fetch replaces it.
            if (listener != null)
                listener.onProfileLoaded(profile, false);
            refreshProfileInfo();
        }

        // 获取个人资料
        ThreadPoolUtil.execute(new Runnable() {
            // fillProfile writes into the same profile instance the views read from; a refresh is
            // posted only after it returns true.
            @Override
            public void run() {
                // 获取个人资料
                boolean isOK = profileRepo.fillProfile(uid, profile);

                // 若获取失败，直接返回
                if (!isOK)
                    return;

                // 获取完毕，刷新界面
                MyActivity activity = getActivityForLoad(ProfileFragment.this);
                // No refresh is posted once the hosting activity is finishing.
                if (activity.isFinishing())
                    return;

                // The listener call and view updates are posted to the fragment's handler rather
                // than made on the pool thread.
                getLoadHandler(ProfileFragment.this).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (listener != null)
                                listener.onProfileLoaded(profile, true);

                            refreshViews(ProfileFragment.this);
                            isInit(false, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /**
     * Maps profile fields to views; called for cached data in load and from the posted refreshes,
     * so the same views may be updated several times.
     */
    public final void refreshProfileInfo() {
        // 个人介绍
        if (TextUtils.isEmpty(profile.note)) {
            binding.bioText.setText("这个人很懒，什么也没留下");
        } else {
            binding.bioText.setText(profile.note);
        }


        // 相册
        try {
            // A null picture list leaves the footer as it was; an empty one hides it.
            if (profile.picUrlList != null) {
                int count = profile.picUrlList.size();
                if (count == 0) {
                    binding.footerLayout.setVisibility(View.GONE);
                } else {
                    albumAdapter.setImageUrls(profile.picUrlList);
                    binding.footerLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unregistered, banned or restricted profiles skip this block entirely, leaving the
        // ranking and fans areas in whatever state they already had.
        if (!profile.isUnregister && !profile.isBan && !LiveRoomStatus.isRestricted()) {
            if (profile.isAnchor) {
                // The fan-club count is shown to its owner or when it is positive; otherwise a tag
                // drawable replaces it, e.g. another user's anchor profile with 0 members shows
                // the tag.
                if (isSelf || profile.fansClubNum > 0) {
                    binding.logoutText.setBackgroundResource(0);
                    binding.logoutText.setText("人");
                    binding.fansText.setText(String.valueOf(profile.fansClubNum));
                } else {
                    binding.logoutText.setBackgroundResource(R.drawable.tag_catalogue);
                    binding.logoutText.setText("");
                    binding.fansText.setText("");
                }
                binding.actionsLayout.setVisibility(View.VISIBLE);
                binding.statsLayout.setVisibility(View.VISIBLE);

                View[] viewArr = {binding.avatarImage, binding.badgeImage, binding.coverImage};
                // Fills three rank avatars in order from rankHeadList, using the default avatar
                // for slots past the list length; a list of 2 leaves the third slot as default.
                for (int i = 0; i < 3; i++) {
                    if (profile.rankHeadList != null && profile.rankHeadList.size() > i)
                        ImageUtil.loadWithPlaceholder(viewArr[i], profile.rankHeadList.get(i), R.drawable.default_avatar_bg);
                    else
                        ImageUtil.loadResource(viewArr[i], R.drawable.default_avatar_bg);
                }
            } else {
                binding.actionsLayout.setVisibility(View.GONE);

                binding.statsLayout.setVisibility(View.GONE);
            }
        }

        if (profile != null && profile.achvList != null) {
            // At most 8 medals are shown, while the count label below reports the full list size,
            // e.g. 11 medals show 8 images and "11枚".
            achvAdapter.setImageUrls(profile.achvList.size() > 8 ? profile.achvList.subList(0, 8) : profile.achvList);
        }

        if (profile.achvList != null && profile.achvList.size() > 0)
            binding.idText.setText("" + profile.achvList.size() + "枚");
        else
            binding.idText.setText("0枚");


        // The iron-fan section is visible only when the profile has it open; tapping buy on one's
        // own profile only shows a toast.
        if (profile.isOpenDHFan) {
            binding.settingsLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(profile.fansName))
                binding.followText.setText("(" + profile.fansName + ") ");
            binding.levelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent("profile_click_become_dfans");
                    if (isSelf) {
                        ToastUtil.show("对不起，无法购买自己的铁粉");
                    } else {
                        // Opens the iron-fan purchase screen for this profile's uid.
                        ActivityRouter.openDhfanBuyForResult(getActivityForFansDialog(ProfileFragment.this),
                                getProfile(ProfileFragment.this).uid, 0L, 3);
                    }
                }
            });
        } else {
            binding.settingsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the same activity field as the other getActivityFor methods.
     */
    public static MyActivity getActivityForFansDialog(ProfileFragment p){
        return p.activity;
    }

    public ProfileFragment() {

    }

    /**
     * Factory that stores uid in the arguments Bundle that onCreate reads.
     */
    public static ProfileFragment newInstance(long uid) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MyActivity getActivityForFinishCheck(ProfileFragment profileFragment){
        return profileFragment.activity;
    }

    public static MyActivity getActivityForLoad(ProfileFragment profileFragment){
        return profileFragment.activity;
    }

    /**
     * getLoadHandler and getUiHandler both return mHandler.
     */
    public static Handler getLoadHandler(ProfileFragment profileFragment){
        return profileFragment.mHandler;
    }

    /**
     * Static wrapper over refreshProfileInfo used from the posted runnables.
     */
    public static void refreshViews(ProfileFragment profileFragment){
        profileFragment.refreshProfileInfo();
    }

    public static ProfileLoadListener getListener(ProfileFragment profileFragment){
        return profileFragment.listener;
    }

    public static ProfileDataManager getProfileRepo(ProfileFragment profileFragment){
        return profileFragment.profileRepo;
    }

    public static ProfileGiftListAdapter getGiftAdapter(ProfileFragment profileFragment){
        return profileFragment.giftAdapter;
    }

    public static MyActivity getActivityForGiftWall(ProfileFragment profileFragment){
        return profileFragment.activity;
    }

    public static long getUid(ProfileFragment profileFragment){
        return profileFragment.uid;
    }

    public static MyActivity getActivityForPicker(ProfileFragment profileFragment){
        return profileFragment.activity;
    }

    public static MyActivity getActivityForCoverFallback(ProfileFragment profileFragment){
        return profileFragment.activity;
    }

    public static MyActivity getActivityForCover(ProfileFragment profileFragment){
        return profileFragment.activity;
    }

    public static ProfileBean getProfile(ProfileFragment profileFragment){
        return profileFragment.profile;
    }

    public static MyActivity getActivityForMedalUpload(ProfileFragment profileFragment){
        return profileFragment.activity;
    }

    public static MyActivity getActivityForMedal(ProfileFragment profileFragment){
        return profileFragment.activity;
    }

    public static MyActivity getActivityForOtherFansClub(ProfileFragment profileFragment){
        return profileFragment.activity;
    }

    public static MyActivity getActivityForFansClub(ProfileFragment profileFragment){
        return profileFragment.activity;
    }


    public static Handler getUiHandler(ProfileFragment profileFragment){
        return profileFragment.mHandler;
    }

    public static boolean isSelf(ProfileFragment profileFragment){
        return profileFragment.isSelf;
    }

    public static MyActivity getActivityForRank(ProfileFragment profileFragment){
        return profileFragment.activity;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNightMode();

        // 获取个人资料
        if (isInit()) {
            // Refetches only after isInit() returns true; the first fetch happens in load.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // 获取个人资料
                    boolean isOK = profileRepo.fillProfile(uid, profile);

                    // 若获取失败，直接返回
                    if (!isOK)
                        return;

                    // Checked on the pool thread before anything is posted.
                    if (getActivityForFinishCheck(ProfileFragment.this).isFinishing())
                        return;

                    // Unlike load, the posted refresh here does not call isInit.
                    try{
                        getUiHandler(ProfileFragment.this).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // 账号已注销或被封禁时不刷新
                                    if (profile.isUnregister || profile.isBan) return;
                                    // 获取完毕，刷新界面
                                    if (listener != null)
                                        listener.onProfileLoaded(profile, true);

                                    refreshViews(ProfileFragment.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setListener(ProfileLoadListener listener) {
        this.listener = listener;
    }

    /**
     * isFinal is false when load reports cached data and true after a successful fetch.
     */
    public interface ProfileLoadListener {
        void onProfileLoaded(ProfileBean profile, boolean isFinal);
    }
}
