/*
 * Shows one tab of the home live page: a header with a rotating banner and, for type 1, a flipping
 * strip of activities, above a two-column grid of live entries that loads further pages on scroll.
 * Page data arrives as a HomeLivePageBean, first from the fragment arguments and later from the
 * repository in onRefresh. updateUI pushes that bean into the banner, the activity strip and the
 * adapter, and records lastUpdateTime. doUpdate chooses between a manual list refresh, an
 * automatic refresh, a loading placeholder, or just marking the page updated. Banner autoplay and
 * activity flipping run only between onResume and onPause.
 */
package com.qk.qingka.module.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.ExposureBean;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.LiveListAdapter;
import com.qk.live.bean.LiveListBean;
import com.qk.qingka.R;
import com.qk.qingka.databinding.FragmentHomeLiveListBinding;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsHelper;
import unnamed.AppUtils;
import unnamed.BannerController;
import unnamed.ChannelInfo;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.ExposureReporter;
import unnamed.AsyncLoadHelper;
import unnamed.HomeLiveRepository;
import unnamed.LogUtil;
import unnamed.LiveRoomManager;
import unnamed.MiscUtils;
import unnamed.RecyclerUtil;
import unnamed.TypedResultCallback;
import unnamed.ScreenUtil;
import unnamed.TimeFormatter;
import unnamed.UserSession;
import unnamed.WebRouter;
import unnamed.LiveAdapterHelper;

public class HomeLiveListFragment extends BaseFragment implements XRecyclerView.LoadingListener {

    /**
     * Value 1 selects the richer layout: the activity strip, the index item layout, the combined
     * live list and the liveNum calculation.
     */
    public int type;
    public String typeName;
    /**
     * Stays null when the argument bean has no data, so load() shows the loading placeholder
     * instead of an empty page.
     */
    public HomeLivePageBean livePageBean;
    public BannerController bannerView;
    public View activeContainer;
    public EasyLayoutScroll activeScroll;
    /**
     * Activity JSON string from the previous render, compared in updateActiveViews to skip
     * rebuilding the text views.
     */
    public String lastActiveData;
    public LiveListAdapter liveAdapter;
    public HomeLiveRepository repository = HomeLiveRepository.getInstance();
    /**
     * Set at the end of updateUI and read by doUpdate for the three-minute automatic refresh rule.
     */
    public long lastUpdateTime;
    /**
     * Receives true when a drag starts and false when scrolling goes idle; when it is null, scroll
     * state is not reported.
     */
    public TypedResultCallback<Boolean> scrollStateListener;

    /**
     * The keys written here must match the ones onCreate reads back. Keeping the values in the
     * arguments Bundle lets them survive fragment recreation.
     */
    public static HomeLiveListFragment newInstance(int type, String typeName, HomeLivePageBean pageBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("typeName", typeName);
        bundle.putSerializable("live_page_bean", pageBean);
        HomeLiveListFragment fragment = new HomeLiveListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getInt("type");
            typeName = bundle.getString("typeName");
            Serializable serializable = bundle.getSerializable("live_page_bean");
            if (serializable != null) {
                HomeLivePageBean bean = (HomeLivePageBean) serializable;
                // A bean with no content is dropped here, so livePageBean remains null and load()
                // falls through to its loading branch.
                if (!bean.checkNoData()) {
                    livePageBean = bean;
                    if (BaseApplication.isDebugBuild()) {
                        livePageBean.printBaseInfo(TAG + " onCreate mLivePageBean");
                    }
                }
            }
        }
        // The binding is created before init is called, because initView dereferences
        // binding.recyclerView.
        binding = FragmentHomeLiveListBinding.inflate(getLayoutInflater());
        init(binding);
    }

    public FragmentHomeLiveListBinding binding;

    @Override
    public void initView() {
        //top
        View top_col = View.inflate(activity, R.layout.item_home_live_adapter_top, null);
        //banner
        bannerView = new BannerController(activity, (RelativeLayout) top_col.findViewById(R.id.rl_banner), "click_home_live_top_banner");
        bannerView.setClickListener(new BannerController.BannerClickListener() {
            @Override
            public void onBannerClick(int position, BaseBannerBean bannerBean) {
                try {
                    Map<String, String> map = new HashMap<>();
                    // Position indexes livePageBean.bannerList, so a null list or out-of-range
                    // index throws here; catching it still lets the jump below run.
                    map.put("content_id", String.valueOf(livePageBean.bannerList.get(position).id));
                    map.put("num", String.valueOf(position));
                    EventLogger.logEventWithParams("click_home_live_top_banner", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bannerBean.jump(activity);
            }
        });
        bannerView.setPageListener(new BannerController.PageSelectListener() {
            @Override
            public void onPageChanged(int position, int count) {
                //广告曝光
                try {
                    // Failures from a null bannerList or a stale position are caught, so paging
                    // continues without an exposure record.
                    ExposureBean exposureBean = new ExposureBean(4, position, livePageBean.bannerList.get(position).id);
                    ExposureReporter.getInstance().addExposure(exposureBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //活动
        activeContainer = top_col.findViewById(R.id.cl_activity);
        // This sets only the initial visibility; updateActiveViews later hides the strip again
        // when there are no activities.
        activeContainer.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        activeScroll = top_col.findViewById(R.id.easy_scroll);
        activeScroll.setOnItemClickListener(new EasyLayoutScroll.OnItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                try {
                    // Index matches the activeList entry because updateActiveViews adds one view
                    // per entry, in list order.
                    WebRouter.getInstance().openUrl(activity, livePageBean.activeList.get(index).url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //列表
        RecyclerUtil.setupGridLayout(binding.recyclerView, true, 2);
        binding.recyclerView.setLoadingListener(this);
        binding.recyclerView.setLoadMoreLimit(50);
        float dpY = getResources().getDimension(R.dimen.dp_12);
        binding.recyclerView.setFooterHeight((int) dpY);
        liveAdapter = new LiveListAdapter(activity);
        liveAdapter.setLabel(typeName, type);
        liveAdapter.setUseIndexLayout(type == 1);
        liveAdapter.setSpanSizeLookupLayoutIdList(Arrays.asList(R.layout.item_live_index_list));
        LiveAdapterHelper.setup(activity, liveAdapter);
        binding.recyclerView.setAdapter(liveAdapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SETTLING reports nothing, so after a fling the listener keeps the last true
                // until the list reaches IDLE.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (scrollStateListener != null) {
                        scrollStateListener.result(true);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollStateListener != null) {
                        scrollStateListener.result(false);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        
        // Adding the top view as an adapter header makes the banner and activity strip scroll with
        // the grid.
        liveAdapter.addHeaderView(top_col);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(TAG, "onResume " + type);
        if (BaseApplication.isDebugBuild() && type == 1 && livePageBean != null) {
            livePageBean.printBaseInfo(TAG + " onResume mLivePageBean");
        }
        if (bannerView != null) {
            bannerView.startAutoPlay();
        }
        if (activeScroll != null) {
            activeScroll.startAutoFlip();
        }
        // Passing true takes the automatic-update branch of doUpdate, not the manual list refresh.
        checkUpdate(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerView != null) {
            bannerView.stopAutoPlay();
        }
        if (activeScroll != null) {
            activeScroll.stopAutoFlip();
        }
    }

    @Override
    public void load() {
        // If argument data is present, it is rendered without a network call and the page is
        // marked updated. Otherwise the placeholder with a refresh button is shown.
        if (isUpdate(false, true)) {
            if (livePageBean != null) {
                updateUI(null);
                isUpdate(true, false);
            } else {
                loading(null, false, R.mipmap.ico_photo_frame_def, "主播正在赶来的路上", "刷新");
            }
        }
    }

    @Override
    public Object loadData() {
        return repository.loadHomeLivePage(type, true);
    }

    @Override
    public void onRefresh() {
        new AsyncLoadHelper(activity, binding.recyclerView, true) {
            @Override
            public Object loadData() {
                return repository.loadHomeLivePage(type, true);
            }

            @Override
            public void onDataReceived(Object result) {
                // An empty response shows the empty placeholder, but it is still stored, so later
                // renders and doUpdate work from this newest response rather than the older bean.
                HomeLivePageBean bean = (HomeLivePageBean) result;
                if (bean.isNoDate()) {
                    HomeLiveListFragment.this.showLoadingNothing(null, R.mipmap.ico_photo_frame_def, "主播正在赶来的路上", "刷新");
                    livePageBean = bean;
                } else {
                    HomeLiveListFragment.this.updateUI(result);
                }
            }

            @Override
            public void onAfterLoad(Object result) {
                // Marks the page as updated once the refresh has finished loading.
                HomeLiveListFragment.this.isUpdate(true, false);
            }
        };
    }

    @Override
    public void onLoadMore() {
        new AsyncLoadHelper(activity, binding.recyclerView, false) {
            @Override
            public Object loadData() {
                return repository.loadLiveList(type);
            }

            @Override
            public void onDataReceived(Object result) {
                // A page arriving while isUpdate() reports true is dropped rather than appended.
                if (HomeLiveListFragment.this.isUpdate()) {
                    return;
                }
                // Computed only once, for type 1, when the server sent 0. It is the result's index
                // plus the sizes of the two extra lists. For example, an index of 20 with 3 Qk and
                // 5 Sys entries gives 28.
                if (type == 1 && livePageBean.liveNum == 0) {
                    livePageBean.liveNum = ((BaseList<LiveListBean>) result).getIndex();
                    if (livePageBean.liveQkList != null) {
                        livePageBean.liveNum += livePageBean.liveQkList.size();
                    }
                    if (livePageBean.liveSysList != null) {
                        livePageBean.liveNum += livePageBean.liveSysList.size();
                    }
                }
                //数据加载
                liveAdapter.addDataAndSetLoadMoreEnabled(binding.recyclerView, (List) result, 6);
            }
        };
    }

    @Override
    public void doUpdate(boolean isAutoUpdate) {
        // False means the user asked for the update, so the list's own refresh is started instead
        // of calling onRefresh directly.
        if (!isAutoUpdate) {
            //手动刷新
            binding.recyclerView.refresh();
        } else {
            // Coming back from a live room forces one refresh. The flag is cleared first so later
            // updates return to the normal rules.
            if (LiveRoomManager.getInstance().inRoom) {
                LiveRoomManager.getInstance().inRoom = false;
                onRefresh();
            } else if (UserSession.isUpdateBlocked()) {
                isUpdate(true, false);
            } else if (livePageBean == null || livePageBean.checkNoData()) {
                LogUtil.info(TAG, "update isAuto loading");
                loading(null, false, R.mipmap.ico_photo_frame_def, "主播正在赶来的路上", "刷新");
            } else {
                //3分钟刷新一次
                if (System.currentTimeMillis() > lastUpdateTime + 3 * 60 * 1000) {
                    LogUtil.info(TAG, "update isAuto onRefresh");
                    onRefresh();
                } else {
                    isUpdate(true, false);
                }
            }
        }
    }

    /**
     * Replaces the adapter contents with one flat list, so livePageBean must be non-null. For type
     * 1 the order is Qk lives, the banner2 card, Sys lives, the banner3 card, then liveList. Other
     * types use liveList only. Each banner group becomes a single LiveListBean holding a copy of
     * the list, flagged true for banner2 and false for banner3, together with its data string.
     */
    public void refreshLiveList() {
        List list = new ArrayList<>();
        if (type == 1) {
            if (livePageBean.liveQkList != null) {
                list.addAll(livePageBean.liveQkList);
            }
            if (livePageBean.banner2List != null && !livePageBean.banner2List.isEmpty()) {
                list.add(new LiveListBean(new ArrayList<>(livePageBean.banner2List), true, livePageBean.banner2List.getDataStr()));
            }
            if (livePageBean.liveSysList != null) {
                list.addAll(livePageBean.liveSysList);
            }
            if (livePageBean.banner3List != null && !livePageBean.banner3List.isEmpty()) {
                list.add(new LiveListBean(new ArrayList<>(livePageBean.banner3List), false, livePageBean.banner3List.getDataStr()));
            }
        }
        if (livePageBean.liveList != null) {
            list.addAll(livePageBean.liveList);
        }
        liveAdapter.loadDataAndSetLoadMoreEnabled(binding.recyclerView, list, 6);
    }
    /**
     * Returns 0 when no page has been loaded.
     */
    public int getLiveNum() {
        return livePageBean != null ? livePageBean.liveNum : 0;
    }

    @SuppressLint("SetTextI18n")
    public final void updateActiveViews(String activeDataStr) {
        // The comparison runs before lastActiveData is overwritten. Views are rebuilt only when
        // the JSON string differs, so a re-render with the same activities leaves the flipping
        // views untouched.
        boolean changed = !AppUtils.isStringEqual(activeDataStr, lastActiveData);
        lastActiveData = activeDataStr;
        if (TextUtils.isEmpty(activeDataStr)) {
            activeContainer.setVisibility(View.GONE);
        } else {
            activeContainer.setVisibility(View.VISIBLE);
            if (changed) {
                List<View> list = new ArrayList<>();
                for (int i = 0; i < livePageBean.activeList.size(); i++) {
                    TextView tv = new TextView(activity);
                    tv.setTextColor(0xFF222222);
                    tv.setTextSize(15);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setPadding(0, 0, ScreenUtil.dp2px(24F), 0);
                    // Each line shows the title followed by the start and end times, both
                    // formatted against the server time.
                    tv.setText(livePageBean.activeList.get(i).title + " " + TimeFormatter.formatTime(livePageBean.activeList.get(i).start_tms, MiscUtils.getServerTime()) + "-" + TimeFormatter.formatTime(livePageBean.activeList.get(i).end_tms, MiscUtils.getServerTime()));
                    list.add(tv);
                }
                activeScroll.setEasyViews(list);
            }
        }
    }

    @Override
    public void updateUI(Object result) {
        // A null result re-renders the current livePageBean, as load() does with argument data.
        if (result != null) {
            livePageBean = (HomeLivePageBean) result;
            if (type == 1) {
                try {
                    HomeLiveFragment parentFragment = (HomeLiveFragment) getParentFragment();
                    // When the parent reports a changed tab type list, rendering stops here. In
                    // that case neither the banners, the list nor lastUpdateTime is updated.
                    if (parentFragment.setTypeIfChanged(livePageBean.typeList.getDataStr())) {
                        return;
                    }
                } catch (Exception e) {
                    // A failed cast or a null parent is logged to analytics and, on the special
                    // channel, shown in a dialog. Rendering then continues with the new bean.
                    e.printStackTrace();
                    AnalyticsHelper.logEvent("HomeLiveListFragment updateUI", e.toString());
                    if (ChannelInfo.isSpecialChannel) {
                        new ConfirmDialog(activity, false, "内部版本错误提示", e.toString()).show();
                    }
                }
            }
        }
        updateBanners(livePageBean.bannerList != null ? livePageBean.bannerList.getDataStr() : null);
        if (type == 1) {
            // Null is passed when the list is missing or empty, so updateActiveViews hides the
            // strip.
            updateActiveViews(livePageBean.activeList != null && livePageBean.activeList.size() > 0 ? livePageBean.activeList.getDataStr() : null);
        }
        //list
        refreshLiveList();
        lastUpdateTime = System.currentTimeMillis();
    }

    public final void updateBanners(String bannerDataStr) {
        // setUrl reports whether the banner data string changed; only then are the banners
        // replaced, using a copy of bannerList.
        boolean changed = bannerView.setUrl(bannerDataStr);
        if (changed) {
            bannerView.setBanners(new ArrayList<>(livePageBean.bannerList));
        }
    }

    @Override
    public void onTabClick() {
        // A tab click takes the manual branch of doUpdate, which starts the list refresh.
        checkUpdate(false);
    }

}
