/*
 * Drives the live-room gift panel as a dialog with two panels, gifts and backpack, and mPanelType
 * decides which one every shared listener and the give button act on. loadAndShow must run first:
 * it sets activity and vMode, which initView, load() and every network callback read. Each panel
 * is filled by requestData, which builds one fragment per tab into its pager. The fragments report
 * picks back through listeners that set mLiveGiftBean or mLiveBackpackBean, the count label and
 * the wealth preview. For party and space rooms, the seat list from setLiveCallUser supplies the
 * recipients as a comma-terminated uid string in mUserUids.
 */
package com.qk.live.room.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseDialogFragment;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.bean.ShareBean;
import com.qk.lib.common.bean.WebBean;
import com.qk.lib.common.view.MarqueeText;
import com.qk.lib.common.view.MyViewPager;
import com.qk.lib.common.view.SlidingTabLayout;
import com.qk.live.R;
import com.qk.live.bean.LiveBackpackBean;
import com.qk.live.bean.LiveBoxBean;
import com.qk.live.bean.LiveGiftBean;
import com.qk.live.bean.LiveLightGiftInfoBean;
import com.qk.live.bean.LiveLoadSpeakerBean;
import com.qk.live.bean.LivePageBackpackBean;
import com.qk.live.bean.LivePageGiftBean;
import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.bean.LiveWealthInfoBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConfirmDialog;
import unnamed.HttpLoadHelper;
import unnamed.EventLogger;
import unnamed.LiveViewBinder;
import unnamed.LogUtil;
import unnamed.LiveGiftWallDialog;
import unnamed.LiveWebDialogHelper;
import unnamed.ImageUtil;
import unnamed.StringResultCallback;
import unnamed.LiveDialogs;
import unnamed.LiveRoomManager;
import unnamed.UserSession;
import unnamed.CommonJump;
import unnamed.ScreenUtil;
import unnamed.RecyclerUtil;
import unnamed.ToastUtil;
import unnamed.ActivityRouter;

// 直播间礼物、背包面板
public class LiveGiftDialog extends BaseDialogFragment {
    /**
     * Values of mPanelType. They are also passed into LiveGiveBean and handed to LiveLoadingView
     * so a retry reloads the same panel.
     */
    public static final int BACKPACK_PANEL = 0;
    public static final int GIFT_PANEL = 1;
    public final String TAG = "LiveGiftDialog";

    private TextView vBackpackMenuBg;
    private TextView vGiftMenuBg;
    private View flContainer;
    private View vGiftTop;
    private View vGiftTopView;

    private MyViewPager vpBackpack;

    private MyViewPager vpGift;

    public TextView tvGold;
    public TextView tvDiamond;

    private SimpleDraweeView ivActive;

    private SimpleDraweeView ivHead;
    private TextView tvDes;
    private TextView tvTextNum1;
    private TextView tvTextNum2;
    private TextView tvName;
    private SimpleDraweeView ivGiftBg;
    private TextView tvAll;
    private View vWallNew;

    private ImageView ivWallNext;
    private ImageView vWallGuide;

    private TextView tvGiftName;
    private MarqueeText tvGiftDes;

    private SlidingTabLayout tbLiveBackpackMenu;
    private SlidingTabLayout tbLiveGiftMenu;

    private TextView tvGiftNum;

    private ImageView ivGiftNumIcon;

    private SimpleDraweeView ivCharge;

    private TextView tvGive;

    /**
     * The gift currently picked in the gift panel. It is kept across reloads so requestData can
     * ask for the same tab and reselect it. It is dropped when a positive defaultGiftId is
     * requested, and onDestroy does not clear it.
     */
    private LiveGiftBean mLiveGiftBean;
    /**
     * Index of the picked gift inside its page. The give event splits it into lines (index % 4)
     * and rows (index / 4).
     */
    private int mLiveGiftIndex;
    private LiveBackpackBean mLiveBackpackBean;
    /**
     * Set to the last checked user whenever the seat list is walked. The name and detail button
     * show only this user, and only when exactly one user is checked.
     */
    private LiveRoomSeatBean mOnlyUser;

    /**
     * Index of the picked backpack item in its page, split like mLiveGiftIndex for the backpack
     * event.
     */
    private int mLiveBackpackIndex;

    private View vParent;

    /**
     * Either BACKPACK_PANEL or GIFT_PANEL. The shared page listener, the count picker, the give
     * button and the wealth preview all branch on it, so it must be updated before the panel's
     * views are refreshed.
     */
    private int mPanelType;

    /**
     * Gift id to preselect on the next gift page load. It is only used when no earlier selection
     * survives.
     */
    private int mDefaultGiftId;

    /**
     * Set true once a panel's page data has loaded. The header switches then reuse the existing
     * pages instead of requesting again, and onDestroy resets both flags.
     */
    private boolean mIsLoadPageGift;
    private boolean mIsLoadPageBackpack;
    private int mCurSelectBackpackPage;

    /**
     * Backpack pages in tab order: gifts, discount coupons, and props when the room is not a space
     * room. The pager adapter is built from a copy of this list.
     */
    private List<BaseFragment> mBackpackFragmentList = new ArrayList<>();

    private int mCurSelectGiftPage;
    /**
     * One LiveGiftFragment per gift type, in the order of the server's type_list. Its indexes
     * match both the gift tab strip and the gift pager.
     */
    private List<BaseFragment> mGiftFragmentList = new ArrayList<>();
    private FragmentPagerAdapter mBackpackFragmentAdapter;
    private FragmentPagerAdapter mGiftFragmentAdapter;
    private WebBean mWebBean;
    /**
     * pbStation shows real progress inside the current wealth level. pbStation1 shows the preview
     * that includes the value of the current selection.
     */
    private ProgressBar pbStation;

    private ProgressBar pbStation1;

    private LiveWealthInfoBean mWealthInfo;
    private TextView tvWealthContent;
    private TextView tvContentNone;
    private View vPbMax;
    private View tvMax;
    private View vWealth;

    private LiveModeView vMode;
    public LiveGiftOnDismissListener mLiveGiftOnDismissListener;

    private View vPartyUser;

    private RecyclerView rvGiftUsers;
    private TextView tvUserName;
    private View vUserAll;
    private View vUserDetail;

    private TextView tvGiftLeft;

    private LiveGiftUserAdapter mUserAdapter;

    /**
     * Seats offered as recipients in party and space rooms. Each bean's isChecked flag is the
     * source of truth that mUserUids and mSize are rebuilt from.
     */
    private List<LiveRoomSeatBean> mUserList;
    private StringBuffer mUserUids = new StringBuffer(); // 判断单选还是多选
    private String mChargeIconUrl;
    /**
     * Set by the give button and reported to the dismiss listener from onDestroy. requestData
     * reads it to skip restoring a backpack selection that was just given, then clears it.
     */
    private boolean mIsGive;
    /**
     * Number of checked recipients. In party rooms it multiplies the wealth preview, so 3 users ×
     * price 10 × count 2 previews +60.
     */
    private int mSize;
    /**
     * Gift-wall info from the last getLightGiftInfo call. Its image is shown right away on the
     * next open, before the new request returns. Its uid decides whether the top bar may appear.
     */
    private LiveLightGiftInfoBean mMoreBean;
    public boolean mIsFansMember;
    private LiveLoadingView lvBackpack;
    private LiveLoadingView lvGift;
    private String mPropTip;

    /**
     * One listener serves both pagers, so the branch is chosen by mPanelType and the list sizes,
     * not by which pager fired.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            LogUtil.info(TAG, "onPageChangeListener " + position);
            String title;
            // The size check keeps get(position) in range. Positions past the gift list fall
            // through to the backpack branch.
            if (mPanelType == GIFT_PANEL && position < mGiftFragmentList.size()) {
                // In party rooms, changing gift pages rebuilds the recipient uid string from the
                // seats' checked flags.
                if (vMode.isParty) {
                    loadUserList();
                }
                mCurSelectGiftPage = position;
                // The page's own current pick becomes the panel selection. Swiping to another type
                // therefore switches the gift being sent.
                if (mGiftFragmentList.get(position) instanceof LiveGiftFragment) {
                    mLiveGiftBean = ((LiveGiftFragment) mGiftFragmentList.get(position)).getSelectLiveGift();
                    if (mLiveGiftBean != null) {
                        // Makes sure the quantity choices start with 1. A null list becomes [1],
                        // an empty list becomes [1], and [10, 99] becomes [1, 10, 99]; [1, 10] is
                        // left as is. get(0) is unboxed to compare with the int 1.
                        if (mLiveGiftBean.num_list == null) {
                            mLiveGiftBean.num_list = new ArrayList<>();
                            mLiveGiftBean.num_list.add(1);
                        } else if (mLiveGiftBean.num_list.size() > 0) {
                            if (mLiveGiftBean.num_list.get(0) != 1)
                                mLiveGiftBean.num_list.add(0, 1);
                        } else {
                            mLiveGiftBean.num_list.add(0, 1);
                        }
                        tvGiftNum.setText(String.valueOf(mLiveGiftBean.count));
                        if (mLiveGiftBean.num_list != null && mLiveGiftBean.num_list.size() > 0) {
                            ivGiftNumIcon.setVisibility(View.VISIBLE);
                            tvGiftNum.setText(String.valueOf(mLiveGiftBean.count));
                        } else {
                            ivGiftNumIcon.setVisibility(View.GONE);
                        }
                        // The selected gift or count changed, so the wealth preview is recomputed.
                        setWealthPbSecond();
                    }
                    // This also runs when the page has no pick, which clears the name line and
                    // disables the give button.
                    setSelectGiftInfo();
                }
                // Keeps the tab strip in step when the page changes by swipe rather than by tab
                // tap.
                tbLiveGiftMenu.setCurrentTab(position);
                // Analytics only. Any exception while building or logging the event is dropped so
                // a page change never fails.
                try {
                    Map<String, String> data = new HashMap<>();
                    title = tbLiveGiftMenu.getTitle(position);
                    data.put("type", title);
                    data.put("page", String.valueOf(mCurSelectGiftPage));
                    data.put("room_id", String.valueOf(vMode.roomInfo.id));
                    EventLogger.logEventWithParams("live_room_click_gift_panel", data);
                } catch (Exception e) {
                }
            } else if (position < mBackpackFragmentList.size()) {
                // Changing backpack pages clears both the page's pick and the panel selection.
                // Give stays disabled until a new item is chosen.
                mCurSelectBackpackPage = position;
                if (mBackpackFragmentList.get(position) instanceof LiveBackpackFragment) {
                    ((LiveBackpackFragment) mBackpackFragmentList.get(position)).clearSelect();
                    mLiveBackpackBean = null;
                    setSelectBackpackInfo();
                }
                // Page 0 is the gift tab, so its button reads give (赠送). Coupon and prop pages
                // read use (使用).
                if (position == 0) {
                    tvGive.setText("赠送");
                } else {
                    tvGive.setText("使用");
                }
                tbLiveBackpackMenu.setCurrentTab(position);
                try {
                    Map<String, String> data = new HashMap<>();
                    title = tbLiveBackpackMenu.getTitle(position);
                    data.put("type", title);
                    data.put("page", String.valueOf(mCurSelectBackpackPage));
                    data.put("room_id", String.valueOf(vMode.roomInfo.id));
                    EventLogger.logEventWithParams("live_room_click_package_panel", data);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    private SlidingTabLayout.OnTabSelectListener onTabSelectListener = new SlidingTabLayout.OnTabSelectListener() {
        @Override
        public void onTabSelect(int position) {
            try {
                if (mPanelType == GIFT_PANEL) {
                    vpGift.setCurrentItem(position);
                } else {
                    vpBackpack.setCurrentItem(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTabReselect(int position) {

        }
    };

    private long mStartTime = 0;

    public static LiveGiftDialog newInstance() {
        return new LiveGiftDialog();
    }

    @Override
    public View getRootView() {
        // The inflated root is kept in vParent because initView looks up every view through it.
        // This must therefore run before initView.
        vParent = getLayoutInflater().inflate(R.layout.live_dialog_gift, null);
        return vParent;
    }

    @Override
    public void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        flContainer = vParent.findViewById(R.id.fl_container);
        vBackpackMenuBg = vParent.findViewById(R.id.v_backpack_menu_bg);
        // Two loading overlays sit in fl_container, one per panel. Retry reruns requestData with
        // the panel and gift id of the failed request and isOpenDialog false, so no open event is
        // logged again.
        lvBackpack = new LiveLoadingView(getContext());
        ((ViewGroup) vParent.findViewById(R.id.fl_container)).addView(lvBackpack);

        lvBackpack.setListener(new LiveLoadingView.Listener() {
            @Override
            public void onRetry(int panelType, int defaultGiftId) {
                requestData(panelType, defaultGiftId, false);
            }
        });

        lvGift = new LiveLoadingView(getContext());
        ((ViewGroup) vParent.findViewById(R.id.fl_container)).addView(lvGift);
        lvGift.setListener(new LiveLoadingView.Listener() {
            @Override
            public void onRetry(int panelType, int defaultGiftId) {
                requestData(panelType, defaultGiftId, false);
            }
        });
        vGiftTop = (View) vParent.findViewById(R.id.v_gift_top);
        vGiftTopView = (View) vParent.findViewById(R.id.v_gift_top_view);
        ivHead = vParent.findViewById(R.id.iv_head);
        tvDes = vParent.findViewById(R.id.tv_des);
        tvTextNum1 = vParent.findViewById(R.id.tv_text_num1);
        tvTextNum2 = vParent.findViewById(R.id.tv_text_num2);
        tvName = vParent.findViewById(R.id.tv_name);
        ivGiftBg = vParent.findViewById(R.id.iv_gift_bg);
        tvAll = vParent.findViewById(R.id.tv_all);
        vWallNew = vParent.findViewById(R.id.v_wall_new);
        ivWallNext = vParent.findViewById(R.id.iv_wall_next);
        vWallGuide = vParent.findViewById(R.id.v_wall_guide);
        // Opening the gift wall hides its new badge and the guide image first, so they are gone
        // when the wall closes.
        vParent.findViewById(R.id.iv_gift_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_gift_panel_lighten_flag", "room_id", String.valueOf(vMode.roomInfo.id));
                vWallNew.setVisibility(View.GONE);
                vWallGuide.setVisibility(View.GONE);
                LiveGiftWallDialog favoriteDialog = new LiveGiftWallDialog(activity, true, R.layout.live_dialog_gift_wall, vMode);
                favoriteDialog.setTag("GiftWall");
                favoriteDialog.show();
            }
        });

        // The top area closes the dialog only while the gift-wall bar is hidden. The empty space
        // then behaves like an outside tap, and a visible bar keeps its own click.
        vGiftTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vGiftTop.getVisibility() == View.INVISIBLE)
                    dismiss();
            }
        });
        vGiftTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vGiftTop.getVisibility() == View.INVISIBLE)
                    dismiss();
            }
        });
        vGiftMenuBg = (TextView) vParent.findViewById(R.id.v_gift_menu_bg);

        tvGiftName = (TextView) vParent.findViewById(R.id.tv_gift_name);
        tvGiftDes = (MarqueeText) vParent.findViewById(R.id.tv_gift_des);
        tbLiveGiftMenu = (SlidingTabLayout) vParent.findViewById(R.id.tb_live_gift_menu);
        tbLiveBackpackMenu = (SlidingTabLayout) vParent.findViewById(R.id.tb_live_backpack_menu);
        vpGift = (MyViewPager) vParent.findViewById(R.id.vp_gift);
        vpBackpack = (MyViewPager) vParent.findViewById(R.id.vp_backpack);
        tvGold = vParent.findViewById(R.id.tv_gold);
        tvDiamond = vParent.findViewById(R.id.tv_diamond);
        ivActive = vParent.findViewById(R.id.iv_active);

        tvGive = vParent.findViewById(R.id.tv_give);
        ivCharge = vParent.findViewById(R.id.iv_charge);
        tvGiftNum = vParent.findViewById(R.id.tv_gift_num);
        ivGiftNumIcon = vParent.findViewById(R.id.iv_gift_num_icon);

        // Both tab strips use the same gradient indicator.
        tbLiveBackpackMenu.setIndicator(R.drawable.common_shape_line_theme_gradient_round);
        tbLiveGiftMenu.setIndicator(R.drawable.common_shape_line_theme_gradient_round);

        // These backpack tabs are fixed here, and requestData builds one fragment per tab in the
        // same order. The props tab and props fragment share the same not-space condition so the
        // counts match.
        tbLiveBackpackMenu.addTab("礼物");
        tbLiveBackpackMenu.addTab("折扣券");
        if (vMode != null && !vMode.isSpace) {
            tbLiveBackpackMenu.addTab("道具");
        }

        // Both pagers and both tab strips share one listener each. They separate the panels by
        // mPanelType.
        vpGift.addOnPageChangeListener(onPageChangeListener);
        tbLiveGiftMenu.setOnTabSelectListener(onTabSelectListener);

        vpBackpack.addOnPageChangeListener(onPageChangeListener);
        tbLiveBackpackMenu.setOnTabSelectListener(onTabSelectListener);

        // The gold balance doubles as a recharge link. A visitor check that returns true stops the
        // jump, and tracking runs first either way.
        tvGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<>();
                data.put("panel", "1");
                data.put("room_id", String.valueOf(vMode.roomInfo.id));
                EventLogger.logEventWithParams("live_room_click_gold_charge", data);
                Map<String, String> data2 = new HashMap<>();
                data2.put("from", "直播间_礼物金币充值连接");
                data2.put("room_id", String.valueOf(vMode.roomInfo.id));
                if (activity.checkVisitorWithTracking(null, null, null, data2)) {
                    return;
                }
                ActivityRouter.openCharge("直播间_礼物面板金币充值链接");
            }
        });

        // The quantity picker applies to the selection of the visible panel. It opens only when
        // that selection has at least one quantity choice.
        vParent.findViewById(R.id.v_gift_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPanelType == GIFT_PANEL) {
                    if (mLiveGiftBean != null) {
                        if (mLiveGiftBean.num_list != null && mLiveGiftBean.num_list.size() > 0) {
                            LiveDialogs.showGiftNumDialog(activity, mLiveGiftBean.num_list, new StringResultCallback() {
                                @Override
                                public void result(String data) {
                                    // The selection is checked again because it can be cleared
                                    // while the picker is open. The picked string is parsed as an
                                    // int and becomes the count that the give button sends.
                                    if (mLiveGiftBean != null) {
                                        mLiveGiftBean.count = Integer.parseInt(data);
                                        tvGiftNum.setText(String.valueOf(mLiveGiftBean.count));
                                        Map<String, String> data2 = new HashMap<>();
                                        data2.put("room_id", String.valueOf(vMode.roomInfo.id));
                                        data2.put("gift_id", String.valueOf(mLiveGiftBean.id));
                                        data2.put("gift_num", String.valueOf(mLiveGiftBean.count));
                                        EventLogger.logEventWithParams("live_room_click_gift_num_btn", data2);
                                        setWealthPbSecond();
                                    }
                                }
                            }).show();
                        }
                    }
                } else {
                    if (mLiveBackpackBean != null) {
                        if (mLiveBackpackBean.num_list != null && mLiveBackpackBean.num_list.size() > 0) {
                            LiveDialogs.showGiftNumDialog(activity, mLiveBackpackBean.num_list, new StringResultCallback() {
                                @Override
                                public void result(String data) {
                                    if (mLiveBackpackBean != null) {
                                        mLiveBackpackBean.count = Integer.parseInt(data);
                                        tvGiftNum.setText(String.valueOf(mLiveBackpackBean.count));
                                        Map<String, String> data2 = new HashMap<>();
                                        data2.put("room_id", String.valueOf(vMode.roomInfo.id));
                                        data2.put("gift_id", String.valueOf(mLiveBackpackBean.id));
                                        data2.put("gift_num", String.valueOf(mLiveBackpackBean.count));
                                        EventLogger.logEventWithParams("live_room_click_gift_num_btn", data2);
                                        setWealthPbSecond();
                                    }
                                }
                            }).show();
                        }
                    }
                }
            }
        });

        tvGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from checkLogin means the user cannot act here, so the panel
                // closes instead of sending.
                if (vMode.checkLogin(null, null)) {
                    dismiss();
                    return;
                }
                Map<String, String> extra = new HashMap<>();
                if (mPanelType == GIFT_PANEL) {
                    // 礼物面板
                    if (mLiveGiftBean != null) {
                        // Party and space rooms need at least one checked recipient. Other rooms
                        // send with whatever mUserUids holds, possibly empty.
                        if (vMode.isParty || vMode.isSpace) {
                            if (mUserUids == null || TextUtils.isEmpty(mUserUids.toString())) {
                                ToastUtil.show("至少选择一个送礼用户");
                                return;
                            }
                        }
                        // Locked fans-club gifts are checked before the general lock. They close
                        // the panel, while other locked gifts only show their lock text and leave
                        // the panel open. Members see the server's lock text. Non-members get the
                        // join prompt and showFansClubDialog(true).
                        if (mLiveGiftBean.is_fans_gift && !TextUtils.isEmpty(mLiveGiftBean.lock)) {
                            dismiss();
                            if (mIsFansMember) {
                                ToastUtil.show(mLiveGiftBean.lock);
                            } else {
                                ToastUtil.show("加入粉丝团解锁专属礼物");
                                vMode.showFansClubDialog(true);
                            }
                            return;
                        }
                        if (!TextUtils.isEmpty(mLiveGiftBean.lock)) {
                            ToastUtil.show(mLiveGiftBean.lock);
                            return;
                        }

                        // Sends the selected gift bean with no backpack bean, using the picked
                        // count, the panel type and the comma-terminated recipient uids. The give
                        // event is logged afterwards.
                        vMode.roomFunc.sendGift(new LiveGiveBean(0, mLiveGiftBean, null,
                                mLiveGiftBean.count, mPanelType, mUserUids.toString()), false);
                        try {
                            extra.put("gift_id", String.valueOf(mLiveGiftBean.id));
                            extra.put("gift_num", String.valueOf(mLiveGiftBean.count));
                            extra.put("type", tbLiveGiftMenu.getTitle(tbLiveGiftMenu.currentTab));
                            extra.put("page", String.valueOf(mCurSelectGiftPage));
                            extra.put("ids", mUserUids.toString());
                            extra.put("lines", String.valueOf(mLiveGiftIndex % 4));
                            extra.put("rows", String.valueOf(mLiveGiftIndex / 4));
                            extra.put("room_id", String.valueOf(vMode.roomInfo.id));
                            EventLogger.logEventWithParams("live_room_gift", extra);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // 背包面板
                    if (mLiveBackpackBean != null) {
                        // The event fields shared by all backpack actions are filled first. Each
                        // branch below adds its own type before the single log at the end.
                        try {
                            extra.put("gift_id", String.valueOf(mLiveBackpackBean.id));
                            extra.put("gift_num", String.valueOf(mLiveBackpackBean.count));
                            extra.put("page", String.valueOf(mCurSelectBackpackPage));
                            extra.put("lines", String.valueOf(mLiveBackpackIndex % 4));
                            extra.put("rows", String.valueOf(mLiveBackpackIndex / 4));
                            extra.put("room_id", String.valueOf(vMode.roomInfo.id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // backpackType 2 marks items from the props list, as stamped in
                        // requestData. A PK prop goes through getDiamondRecommend and closes the
                        // panel on success without asking for confirmation.
                        if (mLiveBackpackBean.backpackType == 2) {
                            if (mLiveBackpackBean.isPkProp()) {
                                new HttpLoadHelper(activity, false) {
                                    @Override
                                    public Object loadData() {
                                        return LiveRoomManager.getInstance().getDiamondRecommend(vMode.roomInfo.uid,
                                                22, mLiveBackpackBean.id, mLiveBackpackBean.user_gid, null);
                                    }

                                    @Override
                                    public void loadOK(View view, Object data) {
                                        dismiss();
                                    }
                                };
                            } else {
                                // 使用道具
                                String message = TextUtils.isEmpty(mLiveBackpackBean.prompt) ? "确认要使用" + mLiveBackpackBean.name + "?" : mLiveBackpackBean.prompt;
                                new ConfirmDialog(activity, true, null, message, "否", "是", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The selection is checked again when the user confirms.
                                        // An item with a box_id opens that box for the current
                                        // recipients, marked locked when the item has lock text,
                                        // and closes the panel. Other props go to useProp with the
                                        // picked count.
                                        if (mLiveBackpackBean != null) {
                                            if (mLiveBackpackBean.box_id > 0) {
                                                LiveBoxBean bean = new LiveBoxBean();
                                                bean.id = mLiveBackpackBean.box_id;
                                                bean.lock = !TextUtils.isEmpty(mLiveBackpackBean.lock);
                                                bean.name = "福袋钥匙";
                                                bean.uids = mUserUids.toString();
                                                vMode.openBox(bean, 1, 0, null);
                                                dismiss();
                                            } else {
                                                vMode.roomFunc.useProp(new LiveGiveBean(mLiveBackpackBean, mLiveBackpackBean.count));
                                            }
                                        }
                                    }
                                }, true).show();
                            }
                            // The prop event type is set as soon as the confirm dialog is shown,
                            // so it is logged whether or not the user confirms.
                            extra.put("type", "道具");
                        } else {
                            // 赠送礼物
                            LogUtil.info("派对送礼用户", mUserUids.toString() + "用户");
                            // An empty recipient string blocks sending only in party and space
                            // rooms.
                            if (TextUtils.isEmpty(mUserUids.toString())) {
                                if (vMode.isParty || vMode.isSpace) {
                                    ToastUtil.show("至少选择一个送礼用户");
                                    return;
                                }
                            }
                            // Gift items and coupons from the backpack are sent with the backpack
                            // bean in place of a shop gift.
                            vMode.roomFunc.sendGift(new LiveGiveBean(0,
                                    null, mLiveBackpackBean, mLiveBackpackBean.count, mPanelType, mUserUids.toString()), false);
                            // Types 0 and 1 map to the gift and coupon tabs. Props never reach
                            // here, so the switch has no other case.
                            switch (mLiveBackpackBean.backpackType) {
                                case 0:
                                    extra.put("type", "礼物");
                                    break;
                                case 1:
                                    extra.put("type", "折扣券");
                                    break;
                            }
                        }
                        EventLogger.logEventWithParams("live_room_click_package_gift", extra);
                    }
                }
                // Reached whenever no early return fired, including when nothing was selected or a
                // prop confirmation is later declined.
                mIsGive = true;
            }
        });

        ivActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity banner acts only when it has a URL. A share payload opens it
                // through jumpToTopic with the share fields, otherwise through jumpToProfile, and
                // the panel closes either way.
                if (mWebBean != null && !TextUtils.isEmpty(mWebBean.web_url)) {
                    Map<String, String> extra = new HashMap<>();
                    extra.put("url", mWebBean.web_url);
                    extra.put("room_id", String.valueOf(vMode.roomInfo.id));
                    EventLogger.logEventWithParams("live_room_click_gift_panel_h5", extra);
                    ShareBean share = mWebBean.share;
                    if (share != null) {
                        CommonJump.jumpToTopic(activity, -1, mWebBean.web_url, mWebBean.web_title, 0, 0, 0L,
                                share.title, share.content, share.image_url, share.web_url);
                    } else {
                        CommonJump.jumpToProfile(activity, mWebBean.web_url, mWebBean.web_title);
                    }
                    dismiss();
                }
            }
        });
        ivCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The charge icon opens recharge with mChargeIconUrl as its argument after the
                // login check, then closes the panel.
                if (vMode.checkLogin(null, null)) {
                    dismiss();
                    return;
                }
                try {
                    Map<String, String> data = new HashMap<>();
                    data.put("from", "礼物面板充值礼包");
                    data.put("room_id", String.valueOf(vMode.roomInfo.id));
                    EventLogger.logEventWithParams("enter_gold_recharge_page", data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActivityRouter.openCharge(mChargeIconUrl);
                dismiss();
            }
        });
        vBackpackMenuBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.info(TAG, "vBackpackMenuBg onClick mPanelType " + mPanelType + " " + mIsLoadPageBackpack);
                // Switching to backpack only acts from the gift panel, so tapping the active
                // header does nothing. The gift-wall bar and description are hidden, and give is
                // disabled until setSelectBackpackInfo restores a selection.
                if (mPanelType == GIFT_PANEL) {
                    vGiftTop.setVisibility(View.INVISIBLE);
                    setNameAndDes("", "");
                    tvGive.setEnabled(false);
                    mPanelType = BACKPACK_PANEL;
                    setBackPackPanelVisible();
                    // The first switch loads backpack data. Later switches reuse the built pages
                    // and only restore the previous item's description and button state.
                    if (!mIsLoadPageBackpack) {
                        lvBackpack.loading(flContainer.getMeasuredHeight());
                        lvGift.setVisibility(View.GONE);
                        requestData(mPanelType, 0, false);
                    } else {
                        lvGift.setVisibility(View.GONE);
                        lvBackpack.setVisibility(View.GONE);
                        setSelectBackpackInfo();
                    }
                    // The button label follows the page that is already showing, the same way
                    // onPageSelected sets it.
                    if (vpBackpack.getCurrentItem() == 0) {
                        tvGive.setText("赠送");
                    } else {
                        tvGive.setText("使用");
                    }
                    Map<String, String> data = new HashMap<>();
                    data.put("type", "1");
                    data.put("room_id", String.valueOf(vMode.roomInfo.id));
                    EventLogger.logEventWithParams("live_room_click_gift_panel_top", data);
                }
            }
        });
        vGiftMenuBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.info(TAG, "vGiftMenuBg onClick mPanelType " + mPanelType + " " + mIsLoadPageGift);
                if (mPanelType == BACKPACK_PANEL) {
                    // The gift-wall bar comes back only for an anchor outside a QK room whose
                    // light info has a positive uid. This matches the rule in LoadGiftWall.
                    if (vMode.isAnchor && !vMode.roomInfo.isQK && mMoreBean != null && mMoreBean.uid > 0) {
                        vGiftTop.setVisibility(View.VISIBLE);
                        vGiftTopView.setVisibility(View.VISIBLE);
                    } else {
                        vGiftTop.setVisibility(View.INVISIBLE);
                    }
                    // Every backpack page loses its pick, not only the visible one, so returning
                    // to backpack starts with nothing selected.
                    for (int i = 0; i < mBackpackFragmentList.size(); i++) {
                        if (mBackpackFragmentList.get(i) instanceof LiveBackpackFragment) {
                            ((LiveBackpackFragment) mBackpackFragmentList.get(i)).clearSelect();
                        }
                    }
                    mLiveBackpackBean = null;
                    setSelectBackpackInfo();

                    // The kept gift selection's count and picker icon are restored. Its
                    // description comes back through setSelectGiftInfo once the pages are ready.
                    if (mLiveGiftBean != null) {
                        tvGiftNum.setText(String.valueOf(mLiveGiftBean.count));
                        if (mLiveGiftBean.num_list != null && mLiveGiftBean.num_list.size() > 0) {
                            ivGiftNumIcon.setVisibility(View.VISIBLE);
                        } else {
                            ivGiftNumIcon.setVisibility(View.GONE);
                        }
                    }
                    setNameAndDes("", "");
                    tvGive.setEnabled(false);
                    // mPanelType changes before the gift pager is shown and before requestData,
                    // because both read it.
                    mPanelType = GIFT_PANEL;
                    setGiftPanelVisible();
                    if (!mIsLoadPageGift) {
                        lvGift.loading(flContainer.getMeasuredHeight());
                        lvBackpack.setVisibility(View.GONE);
                        requestData(mPanelType, 0, false);
                    } else {
                        lvGift.setVisibility(View.GONE);
                        lvBackpack.setVisibility(View.GONE);
                        setSelectGiftInfo();
                    }
                    tvGive.setText("赠送");
                    Map<String, String> data = new HashMap<>();
                    data.put("type", "2");
                    data.put("room_id", String.valueOf(vMode.roomInfo.id));
                    EventLogger.logEventWithParams("live_room_click_gift_panel_top", data);
                }
            }
        });
        pbStation = (ProgressBar) vParent.findViewById(R.id.pb_station);
        pbStation1 = (ProgressBar) vParent.findViewById(R.id.pb_station_1);
        vWealth = (View) vParent.findViewById(R.id.v_wealth);
        tvWealthContent = (TextView) vParent.findViewById(R.id.tv_wealth_content);
        tvContentNone = (TextView) vParent.findViewById(R.id.tv_content_none);
        vPbMax = (View) vParent.findViewById(R.id.v_pb_max);
        tvMax = vParent.findViewById(R.id.tv_max);
        vParent.findViewById(R.id.tv_wealth_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wealth privileges open in a web dialog at mWealthInfo.url only after the login
                // check, and only once the wealth info has loaded. activity is cast to
                // LiveRoomActivity, which loadAndShow stores.
                if (vMode.checkLogin(null, null)) {
                    dismiss();
                    return;
                }
                EventLogger.logEvent("live_room_gift_panel_click_look_wealth_privilege");
                if (mWealthInfo != null)
                    LiveWebDialogHelper.getInstance().showWebNormalDialog((LiveRoomActivity) activity, mWealthInfo.url, "");
            }
        });
        // Party views are set up last, after the other views they share, such as the count label.
        initParty();
    }

    @Override
    public void load() {
        // The first load is posted 50 ms later on the calling thread's looper. It passes
        // isOpenDialog true, so the open event is logged once the data arrives.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(mPanelType, mDefaultGiftId, true);
                loadUserList();
            }
        }, 50);
    }

    public void loadAndShow(LiveRoomActivity activity, final int panelType, int defaultGiftId) {
        // activity and vMode must be set before show, because view setup and loading read them. If
        // the dialog is already visible, show is skipped and only the panel fields, the gift wall
        // and the wealth info are refreshed here.
        this.activity = activity;
        vMode = activity.modeView;
        LogUtil.info(TAG, "之前选中的礼物：" + (mLiveGiftBean != null ? mLiveGiftBean.name : "") + " defaultGiftId:" + defaultGiftId + " activity is exist:"+(getActivity()!=null));

        if(!isVisible())
            show(activity);
        mPanelType = panelType;
        mDefaultGiftId = defaultGiftId;
        LoadGiftWall();
        loadWealth();
    }

    /**
     * Waits 100 ms on the activity's UI handler so the views may exist. vGiftTop is checked for
     * null, and the other views are guarded through tvAll in the response.
     */
    private void LoadGiftWall() {
        activity.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(vGiftTop!=null) {
                    if (mPanelType == GIFT_PANEL) {
                        if (vMode.isAnchor && !vMode.roomInfo.isQK)
                            vGiftTop.setVisibility(View.VISIBLE);
                        else
                            vGiftTop.setVisibility(View.INVISIBLE);
                    } else {
                        vGiftTop.setVisibility(View.INVISIBLE);
                    }
                }
                // The image from the previous light info is shown at once. The request below then
                // replaces it.
                if (mMoreBean != null) {
                    ImageUtil.displayImage(ivGiftBg, null, (mMoreBean.light_image), 0, 0, 0, 0, ScalingUtils.ScaleType.FIT_XY,
                            null, 0, 1, 0f, 0, 0, 0);
                }
                new HttpLoadHelper(activity, false) {
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().getLightGiftInfo();
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        final LiveLightGiftInfoBean bean = (LiveLightGiftInfoBean) data;
                        mMoreBean = bean;
                        if (tvAll != null) {
                            if (bean.uid > 0) {
                                ImageUtil.loadHeadCircle(ivHead, bean.head);
                                ImageUtil.displayImage(ivGiftBg, null, (bean.light_image), 0, 0, 0, 0, ScalingUtils.ScaleType.FIT_XY,
                                        null, 0, 1, 0f, 0, 0, 0);
                                // A light_status of 1 shows the all label and clears the counters.
                                // Otherwise the counters read light_count and "/light_total", for
                                // example "3" and "/10", next to light_index_name.
                                if (bean.light_status == 1) {// 礼物点亮
                                    tvAll.setVisibility(View.VISIBLE);
                                    tvTextNum1.setText("");
                                    tvTextNum2.setText("");
                                    tvName.setText("");
                                    ivWallNext.setImageResource(R.drawable.live_ic_gift_wall_next_red);
                                } else {
                                    tvAll.setVisibility(View.GONE);
                                    tvTextNum1.setText("" + bean.light_count);
                                    tvTextNum2.setText("/" + bean.light_total);
                                    tvName.setText(bean.light_index_name);
                                    ivWallNext.setImageResource(R.drawable.live_ic_gift_wall_next);
                                }
                                vWallNew.setVisibility(bean.light_new == 1 ? View.VISIBLE : View.GONE);
                                // The guide flag comes from lightGuideAnchor while live and from
                                // lightGuide otherwise. Inside each branch vMode.live is already
                                // fixed, so the live branch always shows the anchor image and the
                                // other branch the user image.
                                if (vMode.live) {
                                    if (vMode.roomInfo.lightGuideAnchor == 1) {
                                        vWallGuide.setVisibility(View.VISIBLE);
                                        vWallGuide.setImageResource(vMode.live ? R.drawable.live_ic__wall_guide_anchor_2 : R.drawable.live_ic__wall_guide_user_2);
                                    } else {
                                        vWallGuide.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (vMode.roomInfo.lightGuide == 1) {
                                        vWallGuide.setVisibility(View.VISIBLE);
                                        vWallGuide.setImageResource(vMode.live ? R.drawable.live_ic__wall_guide_anchor_2 : R.drawable.live_ic__wall_guide_user_2);
                                    } else {
                                        vWallGuide.setVisibility(View.GONE);
                                    }
                                }
                                tvDes.setText(bean.light_title);
                            } else {
                                // Light info without a positive uid hides the top bar whatever
                                // LoadGiftWall chose earlier.
                                vGiftTop.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                };
            }
        }, 100);
    }

    private void setBackPackPanelVisible() {
        // The active header gets the rounded background and dimmed 0x99FFFFFF text. The inactive
        // one has no background and white text, and only the active panel's tab strip and pager
        // stay visible.
        vBackpackMenuBg.setBackgroundResource(R.drawable.live_shape_3d3d3d_fillet15);
        vBackpackMenuBg.setTextColor(0x99FFFFFF);
        vGiftMenuBg.setBackgroundResource(0);
        vGiftMenuBg.setTextColor(0xFFFFFFFF);
        tbLiveBackpackMenu.setVisibility(View.VISIBLE);
        vpBackpack.setVisibility(View.VISIBLE);

        tbLiveGiftMenu.setVisibility(View.GONE);
        vpGift.setVisibility(View.GONE);
    }

    private void setGiftPanelVisible() {
        tbLiveGiftMenu.setVisibility(View.VISIBLE);
        vpGift.setVisibility(View.VISIBLE);
        vGiftMenuBg.setBackgroundResource(R.drawable.live_shape_3d3d3d_fillet15);
        vGiftMenuBg.setTextColor(0x99FFFFFF);
        vBackpackMenuBg.setBackgroundResource(0);
        vBackpackMenuBg.setTextColor(0xFFFFFFFF);
        tbLiveBackpackMenu.setVisibility(View.GONE);
        vpBackpack.setVisibility(View.GONE);
    }

    private void setSelectBackpackInfo() {
        // A backpack item with lock text keeps give disabled. The empty selection also disables
        // it.
        if (mLiveBackpackBean != null) {
            setNameAndDes(mLiveBackpackBean.des_prefix, mLiveBackpackBean.des);
            if (!TextUtils.isEmpty(mLiveBackpackBean.lock)){
                tvGive.setEnabled(false);
            }else {
                tvGive.setEnabled(true);
            }
        } else {
            setNameAndDes("", "");
            tvGive.setEnabled(false);
        }
    }

    private void setSelectGiftInfo() {
        // Gift locks are not checked here. Locked gifts keep give enabled, and the give click
        // shows their lock text instead.
        if (mLiveGiftBean != null) {
            setNameAndDes(mLiveGiftBean.des_prefix, mLiveGiftBean.des);
            tvGive.setEnabled(true);
        } else {
            setNameAndDes("", "");
            tvGive.setEnabled(false);
        }
    }

    private void updatePanelData(int gold, int diamond, WebBean webBean, String chargeIconUrl) {
        // Balances from either panel's response are written to UserSession as well as to the
        // labels. A null webBean leaves the activity banner as it was, while the charge icon hides
        // whenever its URL is empty.
        UserSession.setGold(gold);
        UserSession.setDiamond(diamond);
        tvGold.setText(String.valueOf(gold));
        tvDiamond.setText(String.valueOf(diamond));
        mWebBean = webBean;
        if (mWebBean != null) {
            if (!TextUtils.isEmpty(mWebBean.img_url)) {
                ivActive.setVisibility(View.VISIBLE);
                ImageUtil.loadFitCenter(ivActive, mWebBean.img_url);
            } else {
                ivActive.setVisibility(View.GONE);
            }
        }
        mChargeIconUrl = chargeIconUrl;
        if (TextUtils.isEmpty(mChargeIconUrl)) {
            ivCharge.setVisibility(View.GONE);
        } else {
            ivCharge.setVisibility(View.VISIBLE);
            ImageUtil.loadSimple(ivCharge, mChargeIconUrl);
        }
    }

    private void setNameAndDes(String name, String des) {
        // The name shows only with a description. For name X and description D the line reads
        // "【X】：" followed by D. The description is set only when it differs from the text on
        // screen.
        if (!TextUtils.isEmpty(des)) {
            tvGiftName.setText("【" + name + "】：");
            if (!TextUtils.equals(des, tvGiftDes.getText().toString())) {
                tvGiftDes.setText(des);
            }
        } else {
            tvGiftName.setText("");
            tvGiftDes.setText("");
        }
    }


    private void requestData(final int panelType, final int defaultGiftId, final boolean isOpenDialog) {
        LogUtil.info(TAG, "requestData " + panelType + " " + defaultGiftId);
        // Both fields are stored so the loading views can retry with them. A positive
        // defaultGiftId drops the earlier gift selection so the default wins.
        mPanelType = panelType;
        mDefaultGiftId = defaultGiftId;
        if (defaultGiftId > 0) {
            mLiveGiftBean = null;
        }

        // The request reuses the earlier selection's type and id so the server returns that tab. A
        // kept gift of type 3 and id 105 asks for (3, 105), and no kept gift with default 88 asks
        // for (0, 88).
        final long typeId = mLiveGiftBean != null ? mLiveGiftBean.liveGiftType : 0;
        final long giftId = mLiveGiftBean != null ? mLiveGiftBean.id : defaultGiftId;
        // The overlay and pager for the requested panel are shown before the request. The user
        // sees loading in the right panel at once.
        if (panelType == GIFT_PANEL) {
            lvGift.loading(flContainer.getMeasuredHeight());
            lvBackpack.setVisibility(View.GONE);
            setGiftPanelVisible();
        } else if (mPanelType == BACKPACK_PANEL) {
            lvBackpack.loading(flContainer.getMeasuredHeight());
            lvGift.setVisibility(View.GONE);
            setBackPackPanelVisible();
        }
        if (mPanelType == GIFT_PANEL) {
            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    // Space rooms use getPageGift with the room id. Other rooms use getGiftPage,
                    // keyed by room id in party rooms and by the host uid otherwise.
                    return vMode.isSpace ? LiveRoomManager.getInstance().getPageGift(vMode.roomId, typeId, giftId) : LiveRoomManager.getInstance().getGiftPage(vMode.isParty || vMode.isSpace ? vMode.roomId : vMode.roomInfo.uid, typeId, giftId);
                }

                @Override
                public void loadFail(View view) {
                    super.loadFail(view);
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvGift.loadFailed(panelType, defaultGiftId);
                        }
                    }, 1000);
                }

                @Override
                public void loadOK(View view, Object data) {
                    // A response that arrives after the room view is inactive is ignored, and the
                    // panel keeps its loading state.
                    if (!vMode.checkActive()) {
                        LogUtil.info(TAG, "vMode is not active");
                        return;
                    }
                    // Tabs and fragments are rebuilt from scratch on every successful load, so
                    // their indexes stay equal.
                    tbLiveGiftMenu.removeAllTabs();
                    mGiftFragmentList.clear();
                    LivePageGiftBean bean = (LivePageGiftBean) data;
                    mIsFansMember = bean.is_fans_member;
                    updatePanelData(bean.gold, bean.diamond, bean.charge_h5, bean.charge_page);
                    mIsLoadPageGift = true;
                    int currPagerTempIndex = 0;
                    for (int i = 0; i < bean.type_list.size(); i++) {
                        tbLiveGiftMenu.addTab(bean.type_list.get(i).type_name);
                        LiveGiftBean currSelectGiftBean = null;
                        // Only the type matching type_content receives its gift list and h5 here,
                        // and its index becomes the page to open. Other types get their fragment
                        // with whatever they came with.
                        if (bean.type_content != null && bean.type_content.type_id == bean.type_list.get(i).type_id) {
                            bean.type_list.get(i).gift_list = bean.type_content.gift_list;
                            bean.type_list.get(i).active_h5 = bean.type_content.active_h5;
                            // The kept selection wins. Otherwise the gift whose id equals
                            // defaultGiftId in that list is preselected, and if none matches
                            // nothing is.
                            if (mLiveGiftBean != null) {
                                currSelectGiftBean = mLiveGiftBean;
                            } else if (defaultGiftId > 0) {
                                for (int j = 0; j < bean.type_content.gift_list.size(); j++) {
                                    if (bean.type_content.gift_list.get(j).id == defaultGiftId) {
                                        currSelectGiftBean = bean.type_content.gift_list.get(j);
                                        break;
                                    }
                                }
                            }
                            currPagerTempIndex = i;
                        }
                        if (bean.type_list.get(i) != null)
                            LogUtil.info(TAG, "create LiveGiftFragment: " + bean.type_list.get(i).type_name);
                        // Each page gets its type, its preselected gift, the same room or host key
                        // as the request, the room id and a 1-based page number.
                        LiveGiftFragment fragment = LiveGiftFragment.newInstance(bean.type_list.get(i), currSelectGiftBean,
                                vMode.isParty || vMode.isSpace ? vMode.roomId : vMode.roomInfo.uid, vMode.roomInfo.id, i + 1, vMode.isSpace);
                        fragment.setListener(new LiveGiftFragment.Listener() {
                            @Override
                            public void onItemSelect(LiveGiftBean liveGiftBean, int index) {
                                // Same quantity normalization as onPageSelected, so the picker
                                // always offers 1 first. The index is kept for the give event's
                                // row and column.
                                mLiveGiftBean = liveGiftBean;
                                if (mLiveGiftBean != null) {
                                    if (mLiveGiftBean.num_list == null) {
                                        mLiveGiftBean.num_list = new ArrayList<>();
                                        mLiveGiftBean.num_list.add(1);
                                    } else if (mLiveGiftBean.num_list.size() > 0) {
                                        if (mLiveGiftBean.num_list.get(0) != 1)
                                            mLiveGiftBean.num_list.add(0, 1);
                                    } else {
                                        mLiveGiftBean.num_list.add(0, 1);
                                    }
                                    tvGiftNum.setText(String.valueOf(mLiveGiftBean.count));
                                    if (mLiveGiftBean.num_list != null && mLiveGiftBean.num_list.size() > 0) {
                                        ivGiftNumIcon.setVisibility(View.VISIBLE);
                                        tvGiftNum.setText(String.valueOf(mLiveGiftBean.count));
                                    } else {
                                        ivGiftNumIcon.setVisibility(View.GONE);
                                    }
                                    setWealthPbSecond();

                                }
                                mLiveGiftIndex = index;
                                setSelectGiftInfo();
                            }
                        });
                        mGiftFragmentList.add(fragment);
                    }
                    // The adapter gets a copy of the list. The offscreen limit equals the page
                    // count, which keeps every gift page alive.
                    mGiftFragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), new ArrayList<>(mGiftFragmentList));
                    vpGift.setAdapter(mGiftFragmentAdapter);
                    vpGift.setOffscreenPageLimit(mGiftFragmentList.size());
                    // With a kept or default gift, the pager jumps to the matching type. The tab
                    // strip is set again after 500 ms.
                    if (giftId > 0) {
                        LogUtil.info(TAG, "上次选中的礼物是：" + giftId + " 在 setCurrent " + currPagerTempIndex);
                        vpGift.setCurrentItem(currPagerTempIndex);
                        final int finalTypeContentIndex = currPagerTempIndex;
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tbLiveGiftMenu.setCurrentTab(finalTypeContentIndex);
                            }
                        }, 500);
                    }
                    lvGift.loadingSuccess();
                    if (isOpenDialog)
                        setStats("1", tbLiveGiftMenu, vpGift.getCurrentItem());
                }
            };
        } else if (mPanelType == BACKPACK_PANEL) {
            // mIsGive is cleared at the end of this method, before any response arrives. The
            // callback therefore needs this copy.
            final boolean isGive = mIsGive;

            new HttpLoadHelper(activity, false) {
                @Override
                public Object loadData() {
                    // Space rooms fetch by room id. Others use getBackpack, keyed by room id in
                    // party rooms and by the host uid otherwise.
                    return vMode.isSpace ? LiveRoomManager.getInstance().getBackpackByUid(vMode.roomId)
                            : LiveRoomManager.getInstance().getBackpack(vMode.isParty ? vMode.roomId : vMode.roomInfo.uid);
                }

                @Override
                public void loadFail(View view) {
                    super.loadFail(view);
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lvBackpack.loadFailed(panelType, defaultGiftId);
                        }
                    }, 1000);
                }

                @Override
                public void loadOK(View view, Object data) {
                    if (!vMode.checkActive()) {
                        LogUtil.info(TAG, "vMode is not active");
                        return;
                    }
                    // A null response fails at once, without the one-second delay used by
                    // loadFail.
                    if (data == null) {
                        lvBackpack.loadFailed(panelType, defaultGiftId);
                        return;
                    }
                    LivePageBackpackBean bean = (LivePageBackpackBean) data;
                    mPropTip = bean.prop_tip;
                    updatePanelData(bean.gold, bean.diamond, bean.charge_h5, bean.charge_page);
                    mIsLoadPageBackpack = true;
                    mBackpackFragmentList.clear();
                    // The list is copied, but the beans are not, so backpackType is stamped on the
                    // response's beans. The give button and wealth preview read it: 0 for gifts, 1
                    // for coupons, 2 for props.
                    ArrayList<LiveBackpackBean> list = new ArrayList<>(bean.gift_list);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).backpackType = 0;
                    }
                    // The earlier backpack pick is handed back only to the page of its own type,
                    // and only when the last action was not a give. The last argument is the
                    // page's index in the pager.
                    LiveBackpackFragment fragment = LiveBackpackFragment.newInstance(list,
                            (mLiveBackpackBean != null && mLiveBackpackBean.backpackType == 0) && !isGive ? mLiveBackpackBean : null,
                            vMode.roomInfo.id, "礼物", mBackpackFragmentList.size());
                    fragment.setListener(new LiveBackpackFragment.Listener() {
                        @Override
                        public void onItemSelect(LiveBackpackBean backpackBean, int index) {
                            onBackpackItemSelect(backpackBean, index);
                        }
                    });
                    mBackpackFragmentList.add(fragment);

                    ArrayList<LiveBackpackBean> list1 = new ArrayList<>(bean.discount_list);
                    for (int i = 0; i < list1.size(); i++) {
                        list1.get(i).backpackType = 1;
                    }
                    LiveBackpackFragment fragment1 = LiveBackpackFragment.newInstance(list1,
                            (mLiveBackpackBean != null && mLiveBackpackBean.backpackType == 1) && !isGive ? mLiveBackpackBean : null,
                            vMode.roomInfo.id, "折扣券", mBackpackFragmentList.size());
                    fragment1.setListener(new LiveBackpackFragment.Listener() {
                        @Override
                        public void onItemSelect(LiveBackpackBean backpackBean, int index) {
                            onBackpackItemSelect(backpackBean, index);
                        }
                    });
                    mBackpackFragmentList.add(fragment1);

                    // The props page is built under the same condition as the props tab in
                    // initView.
                    if (!vMode.isSpace) {
                        ArrayList<LiveBackpackBean> list2 = new ArrayList<>(bean.prop_list);
                        for (int i = 0; i < list2.size(); i++) {
                            list2.get(i).backpackType = 2;
                        }
                        LiveBackpackFragment fragment2 = LiveBackpackFragment.newInstance(list2,
                                (mLiveBackpackBean != null && mLiveBackpackBean.backpackType == 2) && !isGive ? mLiveBackpackBean : null,
                                vMode.roomInfo.id, "道具", mBackpackFragmentList.size());
                        fragment2.setListener(new LiveBackpackFragment.Listener() {
                            @Override
                            public void onItemSelect(LiveBackpackBean backpackBean, int index) {
                                onBackpackItemSelect(backpackBean, index);
                            }
                        });
                        mBackpackFragmentList.add(fragment2);
                    }

                    // Unlike the gift pager, no offscreen limit is set here.
                    mBackpackFragmentAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), new ArrayList<>(mBackpackFragmentList));
                    vpBackpack.setAdapter(mBackpackFragmentAdapter);
                    lvBackpack.loadingSuccess();
                    // The description and button state follow any selection kept from before the
                    // reload.
                    setSelectBackpackInfo();
                    if (isOpenDialog)
                        setStats("2", tbLiveBackpackMenu, vpBackpack.getCurrentItem());

                }
            };
        }
        // Runs right after the request is issued, so a later reload does not see this give.
        mIsGive = false;
    }

    private void onBackpackItemSelect(LiveBackpackBean backpackBean, int index) {
        mLiveBackpackBean = backpackBean;
        if (mLiveBackpackBean != null) {
            // Same normalization as for gifts, so the list starts with 1.
            if (mLiveBackpackBean.num_list == null) {
                mLiveBackpackBean.num_list = new ArrayList<>();
                mLiveBackpackBean.num_list.add(1);
            } else if (mLiveBackpackBean.num_list.size() > 0) {
                if (mLiveBackpackBean.num_list.get(0) != 1)
                    mLiveBackpackBean.num_list.add(0, 1);
            } else {
                mLiveBackpackBean.num_list.add(0, 1);
            }
            if (mLiveBackpackBean.num_list != null && mLiveBackpackBean.num_list.size() > 0) {
                ivGiftNumIcon.setVisibility(View.VISIBLE);
                tvGiftNum.setText(String.valueOf(mLiveBackpackBean.count));
            } else {
                tvGiftNum.setText(String.valueOf(mLiveBackpackBean.count));
                ivGiftNumIcon.setVisibility(View.GONE);
            }
            // Drops choices above the owned amount. Owning 15 with choices [10, 99] gives [1, 10,
            // 99] and then [1, 10]. Owning 0 leaves the list empty, and the count picker then does
            // not open.
            ArrayList<Integer> numList = new ArrayList<>();
            for (int ii : mLiveBackpackBean.num_list)
                if (backpackBean.num >= ii)
                    numList.add(ii);
            mLiveBackpackBean.num_list.clear();
            mLiveBackpackBean.num_list = numList;
            setWealthPbSecond();
        }
        mLiveBackpackIndex = index;
        setSelectBackpackInfo();
    }


    /**
     * Logs the panel open with the visible tab's title. The page field always uses
     * mCurSelectGiftPage, and any exception is ignored.
     */
    private void setStats(String type, SlidingTabLayout tbLiveMenu, int currentItem) {
        try {
            Map<String, String> data = new HashMap<>();
            data.put("panel", type);
            data.put("type", tbLiveMenu.getTitle(tbLiveMenu.currentTab));
            data.put("page", String.valueOf(mCurSelectGiftPage));
            data.put("room_id", String.valueOf(vMode.roomInfo.id));
            EventLogger.logEventWithParams("live_room_gift_panel_open", data);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDismiss");
        try {
            // Clearing the load flags makes the next open request both panels again.
            mIsLoadPageGift = false;
            mIsLoadPageBackpack = false;
            if (mPanelType == GIFT_PANEL) {
                // The panel type at close sets vMode.defaultMic: 1 for gifts, 0 for backpack.
                vMode.defaultMic = 1;
            } else {
                vMode.defaultMic = 0;
            }
            EventLogger.logEventWithParam("live_room_gift_panel_close", "room_id", String.valueOf(vMode.roomInfo.id));
            if (mLiveGiftOnDismissListener != null) {
                // The listener gets mIsGive, which is true if give was tapped since the last
                // reload.
                mLiveGiftOnDismissListener.OnDismissListener(mIsGive);
            }
            // Only the backpack selection is cleared. The gift selection stays on the instance.
            mLiveBackpackBean = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void loadWealth() {
        new HttpLoadHelper(activity, false) {
            @Nullable
            @Override
            public Object loadData() {
                // Wealth data comes from loadSpeaker for the signed-in user.
                return LiveRoomManager.getInstance().loadSpeaker(UserSession.getUid());
            }

            @Override
            public void loadOK(View view, Object data) {
                LiveLoadSpeakerBean bean = (LiveLoadSpeakerBean) data;
                LiveWealthInfoBean wealthBean = bean.wealth_info;
                if (wealthBean != null) {
                    mWealthInfo = wealthBean;
                    if (!mWealthInfo.is_max) {
                        // Progress is a percentage within the current level. With start 100, next
                        // 300 and wealth 150, max is 200, now is 50, and the bar shows 25.
                        int mMax = mWealthInfo.next_wealth - mWealthInfo.start_wealth;  //财富值最高是下一级减去本级
                        int mNow = mWealthInfo.wealth - mWealthInfo.start_wealth;  //当前的财富值
                        int offset = (int) (((float) mNow / mMax) * 100);
                        pbStation.setProgress(offset);
                        setWealthPbSecond();
                        tvWealthContent.setText(mWealthInfo.content);
                        LiveViewBinder.showWealth(vWealth, mWealthInfo.wealth_icon,
                                mWealthInfo.level_icon, ScreenUtil.dp2px(22), ScreenUtil.dp2px(10));
                        // Level 0 also shows the content text in its own label.
                        if (mWealthInfo.level == 0) {
                            tvContentNone.setVisibility(View.VISIBLE);
                            tvContentNone.setText(mWealthInfo.content);
                        } else {
                            tvContentNone.setVisibility(View.GONE);
                        }
                    } else {
                        // At the top level, the bar is replaced by the max label.
                        tvMax.setVisibility(View.VISIBLE);
                        vPbMax.setVisibility(View.GONE);
                        LiveViewBinder.showWealth(vWealth, mWealthInfo.wealth_icon,
                                mWealthInfo.level_icon, ScreenUtil.dp2px(22), ScreenUtil.dp2px(10));
                    }
                }
            }
        };
    }

    /**
     * Previews the level progress after the current selection is given, and puts the added value
     * in the wealth text. A newer call resets the restore timer. Each delayed task restores the
     * content only if 5 s have passed since the latest call.
     */
    private void setWealthPbSecond() {
        if (mWealthInfo != null) {
            int mMax = mWealthInfo.next_wealth - mWealthInfo.start_wealth; //依然算当前等级比后面等级所差
            int mNow = mWealthInfo.wealth - mWealthInfo.start_wealth;  //当前的财富值
            int offsetTemp = 0;// 预加财富值
            if (mLiveGiftBean != null && mPanelType == GIFT_PANEL) {
                tvWealthContent.setTextColor(activity.getResources().getColor(R.color.common_theme_n));
                // Only price_type 0 adds wealth. In party rooms, price 10 × count 5 × 3 recipients
                // gives +150.
                if (mLiveGiftBean.price_type == 0) {
                    if (vMode.isParty)
                        offsetTemp = mLiveGiftBean.price * mLiveGiftBean.count * mSize;
                    else
                        offsetTemp = mLiveGiftBean.price * mLiveGiftBean.count;
                    tvWealthContent.setText("+" + offsetTemp);
                } else {
                    tvWealthContent.setText("+" + 0);
                }
                mStartTime = System.currentTimeMillis();
                vMode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() - mStartTime >= 5000) {
                            tvWealthContent.setTextColor(0x99FFFFFF);
                            tvWealthContent.setText(mWealthInfo.content);
                        }
                    }
                }, 5000);
            }
            if (mLiveBackpackBean != null && mPanelType == BACKPACK_PANEL) {
                tvWealthContent.setTextColor(activity.getResources().getColor(R.color.common_theme_n));
                // Backpack items add wealth only with price_type 0 and a type other than 0. Gifts
                // from the backpack therefore always preview +0.
                if (mLiveBackpackBean.price_type == 0 &&  mLiveBackpackBean.backpackType != 0) {
                    if (vMode.isParty)
                        offsetTemp = mLiveBackpackBean.price * mLiveBackpackBean.count * mSize;
                    else
                        offsetTemp = mLiveBackpackBean.price * mLiveBackpackBean.count;
                    tvWealthContent.setText("+" + offsetTemp);
                } else {
                    tvWealthContent.setText("+" + 0);
                }
                mStartTime = System.currentTimeMillis();
                vMode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (System.currentTimeMillis() - mStartTime >= 5000) {
                            tvWealthContent.setTextColor(0x99FFFFFF);
                            tvWealthContent.setText(mWealthInfo.content);
                        }
                    }
                }, 5000);
            }
            // With now 50, max 200 and +150, the result is 100. Both bars are capped at 100, and
            // the secondary one sits one below the main one.
            int offset1 = (int) (((float) (mNow + offsetTemp) / mMax) * 100);
            pbStation1.setProgress(Math.min(offset1, 100));
            pbStation1.setSecondaryProgress(Math.min(offset1 - 1, 100));
        }
    }



    private void initParty() {
        // The recipient area shows only in party and space rooms. The views are still looked up in
        // every room.
        vPartyUser = vParent.findViewById(R.id.v_party_user);
        if (vMode != null && (vMode.isParty || vMode.isSpace)) {
            vPartyUser.setVisibility(View.VISIBLE);
        }
        rvGiftUsers = vParent.findViewById(R.id.rv_gift_users);
        tvUserName = vParent.findViewById(R.id.tv_user_name);
        vUserAll = vParent.findViewById(R.id.v_user_all);
        vUserDetail = vParent.findViewById(R.id.v_user_detail);
        tvGiftLeft = vParent.findViewById(R.id.tv_gift_left);
        RecyclerUtil.createVerticalLinear(rvGiftUsers, true);

        mUserAdapter = new LiveGiftUserAdapter(activity, new LiveGiftUserAdapter.UserGiftResultLister() {
            @Override
            public void userResult(boolean isChecked, int position) {

                // Counts the users checked before this toggle. Unchecking the last checked user is
                // refused with a toast.
                int checkSize = 0;
                for (LiveRoomSeatBean seatBean : mUserList)
                    if (seatBean.isChecked)
                        checkSize++;
                if (!isChecked && checkSize <= 1) {
                    ToastUtil.show("至少选择一个送礼用户");
                    return;
                }

                // Adjusts the count for this toggle. Unchecking any user clears select-all, and
                // reaching the full list sets it.
                if (isChecked) {
                    checkSize++;
                } else {
                    checkSize--;
                }
                if (!isChecked) {
                    vUserAll.setSelected(false);
                } else if (checkSize == mUserList.size()) {
                    vUserAll.setSelected(true);
                }
                mUserList.get(position).isChecked = isChecked;
                mUserAdapter.notifyDataSetChanged();
                // Rebuilds the recipient string from the flags, for example "12,34,". mOnlyUser
                // ends as the last checked user.
                mUserUids.setLength(0);
                for (int i=0;i< mUserList.size();i++){
                    if (mUserList.get(i).isChecked){
                        mOnlyUser = mUserList.get(i);
                        mUserUids.append(mUserList.get(i).uid).append(",");
                    }
                }
                // One recipient shows that user's name and the detail button. Several show a
                // count, and exactly 9 show 全麦 instead.
                if (checkSize == 1) {
                    tvUserName.setText(mOnlyUser.name);
                    vUserDetail.setVisibility(View.VISIBLE);
                } else if (checkSize > 1) {
                    tvUserName.setText(checkSize + "人");
                    vUserDetail.setVisibility(View.GONE);
                    if (checkSize == 9)
                        tvUserName.setText("全麦");
                } else {
                    tvUserName.setText("");
                    vUserDetail.setVisibility(View.GONE);
                }
                // The new count feeds the party multiplier of the wealth preview.
                mSize = checkSize;
                setWealthPbSecond();
            }
        });
        rvGiftUsers.setAdapter(mUserAdapter);
        vUserAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserList == null) return;
                // Select-all needs at least two users. Tapping it toggles between everyone and
                // only the first user.
                if (mUserList.size() < 2) {
                    ToastUtil.show("至少有两人才能使用该功能哦~");
                    return;
                }
                mUserUids.setLength(0);
                vUserAll.setSelected(!vUserAll.isSelected());
                mOnlyUser = null;
                for (int i=0;i< mUserList.size();i++){
                    if (vUserAll.isSelected()){
                        mUserList.get(i).isChecked = true;
                        mUserUids.append(mUserList.get(i).uid).append(",");
                    } else if (i==0){
                        mOnlyUser = mUserList.get(i);
                        mUserList.get(i).isChecked = true;
                        mUserUids.append(mUserList.get(i).uid).append(",");
                    } else {
                        mUserList.get(i).isChecked = false;
                    }
                }
                // With select-all, 9 users read 全麦 and other sizes show the count. Otherwise the
                // single remaining user's name and detail button are shown.
                if (vUserAll.isSelected()) {
                    tvUserName.setText(mUserList.size() == 9?"全麦":(mUserList.size() + "人"));
                    vUserDetail.setVisibility(View.GONE);
                } else {
                    if (mOnlyUser != null) {
                        tvUserName.setText(mOnlyUser.name);
                        vUserDetail.setVisibility(View.VISIBLE);
                    } else {
                        vUserDetail.setVisibility(View.GONE);
                    }
                }
                mUserAdapter.notifyDataSetChanged();
            }
        });

        vUserDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a profile closes the panel first. The uid and role of the single
                // selected user then go to the dismiss listener.
                EventLogger.logEventWithParam("live_room_click_package_guest_profile","room_id",LiveRoomManager.getInstance().getRoomIdString());
                if (mLiveGiftOnDismissListener != null && mOnlyUser != null) {
                    dismiss();
                    mLiveGiftOnDismissListener.onUserDetail(mOnlyUser.uid, mOnlyUser.role);
                }
            }
        });
    }

    private void loadUserList() {
        // Nothing happens until initParty has created the adapter.
        if (mUserAdapter != null) {
            if (mUserList != null && mUserList.size() > 0) {
                vUserAll.setVisibility(View.VISIBLE);
                // Rebuilds the recipient string from the seats' checked flags and shows the detail
                // button if any user is checked. The adapter is reloaded with the list even when
                // the list is null.
                mUserUids.setLength(0);
                for (int i=0;i< mUserList.size();i++){
                    if (mUserList.get(i).isChecked){
                        mOnlyUser = mUserList.get(i);
                        mUserUids.append(mUserList.get(i).uid).append(",");
                        vUserDetail.setVisibility(View.VISIBLE);
                    }
                }
                tvGiftLeft.setVisibility(View.VISIBLE);
                rvGiftUsers.setVisibility(View.VISIBLE);
            } else {
                vUserDetail.setVisibility(View.GONE);
                vUserAll.setVisibility(View.GONE);
                tvGiftLeft.setVisibility(View.GONE);
                rvGiftUsers.setVisibility(View.GONE);
                // An empty seat list hides the picker and shows a no-guest message.
                tvUserName.setText("    当前麦上暂无嘉宾");
            }
            if(mOnlyUser!=null){
                tvUserName.setText(mOnlyUser.name);
            }
            mUserAdapter.loadData(mUserList);
        }
    }

    public void setLiveCallUser(List<LiveRoomSeatBean> data) {
        // Replaces the seat list and clears the selection. The beans' isChecked flags are left as
        // they are, and loadUserList rebuilds from them. mSize starts at 1 for a non-empty list
        // and 0 otherwise.
        mUserList = data;
        mOnlyUser = null;
        mUserUids.setLength(0);
        mSize = mUserList != null && mUserList.size() > 0 ? 1 : 0;// 默认有幸送一个人
    }

    /**
     * OnDismissListener receives the give flag from onDestroy. onUserDetail receives the selected
     * user's uid and role after the panel closes.
     */
    public interface LiveGiftOnDismissListener {
        void OnDismissListener(boolean isGiveGiftSuccess);

        void onUserDetail(long uid, int role);
    }

    public void setLiveGiftOnDismissListener(LiveGiftOnDismissListener listener) {
        mLiveGiftOnDismissListener = listener;
    }

    /**
     * After this, closing the panel or opening a profile no longer reaches a listener.
     */
    public void unRegisterLiveGiftOnDismissListener() {
        mLiveGiftOnDismissListener = null;
    }

}
