/*
 * Runs the home follow tab: a paged list of followed content, plus a recommended-anchor list shown
 * as that list's empty view when a page has no items. Every page result goes through updateUI,
 * which stores it in pageBean, and onLoadMore asks for pageBean.pageNum + 1 and appends it.
 * Visitor mode shows a login prompt instead, and collect-state events from EventBus patch
 * followAdapter in place.
 */
package com.qk.qingka.module.home;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.databinding.FragmentHomeFindFollowBinding;
import com.qk.qingka.main.activity.MyFragment;
import com.qk.qingka.view.SimpleRefreshLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AsyncLoadHelper;
import unnamed.ClickListener;
import unnamed.DataLoadTask;
import unnamed.EventLogger;
import unnamed.HomeRepository;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;

public class HomeFindFollowFragment extends MyFragment implements XRecyclerView.LoadingListener {

    public HomeRepository pageRepo = HomeRepository.getInstance();
    public FragmentHomeFindFollowBinding binding;
    public HomeFollowAdapter followAdapter;
    public AuthorAdapter authorAdapter;
    /**
     * Raw position of the previous touch event; ACTION_MOVE overwrites it, so each comparison uses
     * the movement since the last event, not since the press.
     */
    public int touchDownX, touchDownY;
    /**
     * Latest page received, replaced by both first-page loads and load-more; onLoadMore reads its
     * pageNum, so it must be set before paging starts.
     */
    public HomeFollowPageBean pageBean;

    @Override
    public void onLoadMore() {
        // 加载更多
        new AsyncLoadHelper(activity, binding.listView, false) {
            @Override
            public Object loadData() {
                return pageRepo.getHomeFollowPage(pageBean.pageNum + 1);
            }

            @Override
            public void onDataReceived(Object data) {
                // While isUpdate() is true the page is dropped without touching pageBean or the
                // list.
                if (isUpdate())
                    return;
                pageBean = (HomeFollowPageBean) data;
                BaseList<SpecialBean> dataList = pageBean.list;
                followAdapter.addDataAndSetLoadMoreEnabled(binding.listView, dataList, 1);
            }

        };
    }

    @Override
    public void doUpdate(boolean isLoadData) {
        // Acts only when isLoadData is false: an empty adapter gets the full-screen loading state
        // with a reload image, otherwise the list starts its own refresh.
        if (!isLoadData) {
            if (followAdapter.isEmpty()) {
                loading(null, false, R.drawable.empty_reload, null, "刷新");
            } else {
                binding.listView.refresh();
            }
        }
    }

    @Override
    public void initView() {
        // listView holds followed content with paging and a footer; recyclerView holds recommended
        // anchors with default item animations.
        RecyclerUtil.createVerticalLinear(binding.listView, true);
        binding.listView.setLoadingListener(HomeFindFollowFragment.this);
        followAdapter = new HomeFollowAdapter(activity);
        binding.listView.setAdapter(followAdapter);
        binding.listView.setFooterHeight((int) getResources().getDimension(R.dimen.base_separate_view_height));
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        authorAdapter = new AuthorAdapter(activity);
        binding.recyclerView.setAdapter(authorAdapter);
        // This refresh reloads page 1 and calls finishRefresh on both the no-data and the data
        // path; isUpdate(false, true) before the load is paired with isUpdate(true, false) after
        // it.
        binding.refreshLayout.setOnRefresh(new SimpleRefreshLayout.OnRefreshListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                isUpdate(false, true);
                new AsyncLoadHelper(activity, binding.listView, true) {
                    @Override
                    public Object loadData() {
                        return pageRepo.getHomeFollowPage(1);
                    }

                    @Override
                    public void onAfterLoad(Object t) {
                        isUpdate(true, false);
                    }

                    @Override
                    public void onNoData() {
                        binding.refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onDataReceived(Object data) {
                        binding.refreshLayout.finishRefresh();
                        updateUI(data);
                    }
                };
            }
        });

        binding.headerLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                try {
                    EventLogger.logEvent("click_home_follow_recommend_user_change_btn");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                new DataLoadTask() {
                    @Override
                    public Object loadData() {
                        // Asks for the next batch after the tms of the last anchor shown, so
                        // getLastData() must return an anchor, meaning the recommend list must be
                        // non-empty when the header is tapped.
                        return pageRepo.getAnchorList(authorAdapter.getLastData().tms);
                    }

                    @Override
                    public void loadOK(View view, Object dataObj) {
                        BaseList<AnchorBean> list = (BaseList<AnchorBean>) dataObj;
                        // An empty batch leaves the current anchors on screen instead of clearing
                        // them.
                        if (!list.isNoDate())
                            authorAdapter.loadData(list);
                    }
                }.showLoading("换一换", true).execute(activity);
            }
        });

        binding.recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // width and height restart at 0 on each event, so they hold only this event's
                // movement: 10px across and 3px down lets the parent take the gesture, while 2px
                // across and 8px down keeps it blocked.
                int width = 0;
                int height = 0;
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    // 按下时禁止父布局拦截，滑动时纵向位移不小于横向位移则继续禁止
                    case MotionEvent.ACTION_DOWN:
                        binding.recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                        touchDownX = x;
                        touchDownY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        width += Math.abs(x - touchDownX);
                        height += Math.abs(y - touchDownY);
                        if (height >= width) {
                            binding.recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            binding.recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        touchDownX = x;
                        touchDownY = y;
                        break;
                }

                return false;
            }
        });
    }

    @Override
    public void load() {
        // Visitors get a login prompt with its event keys; signed-in users get the loading state
        // with an empty-content message.
        if (isVisitorMode()) {
            showVisitorMode(null, 0, "登录后可查看关注信息", "home_follow_page_sign_btn", null, "首页关注_登录");
        } else {
            loading(null, false, R.drawable.empty_reload, "暂无发布内容", "刷新");
        }
    }

    @Override
    public Object loadData() {
        return pageRepo.getHomeFollowPage(1);
    }

    @Override
    public void loadDataOK(View view, Object dataObj, boolean is) {
        updateUI(dataObj);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVisitorMode();
        binding = FragmentHomeFindFollowBinding.inflate(getLayoutInflater());
        initLayout(binding);

        // Makes the anchor area fill the screen minus 118dp, since refreshLayout serves as the
        // list's empty view.
        binding.refreshLayout.getLayoutParams().height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.dp2px(118);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        // eventBean.type must be non-null and value must box a long for the cast; events that
        // arrive before initView are skipped because followAdapter is created there.
        if (eventBean.type.equals("is_collect")) {
            long specialId = (long) eventBean.value;
            boolean follow = eventBean.state;
            if (followAdapter != null) {
                followAdapter.updateCollectState(specialId, follow);
            }
        }
    }

    @Override
    public void onLoginSuccess() {
        // Reloads only when the layout has already been loaded; otherwise nothing runs here.
        if (mIsLoadLayout) {
            load();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh of listView: unlike the refreshLayout path it has no onNoData and calls
        // no finishRefresh.
        isUpdate(false, true);
        new AsyncLoadHelper(activity, binding.listView, true) {
            @Override
            public Object loadData() {
                return pageRepo.getHomeFollowPage(1);
            }

            @Override
            public void onAfterLoad(Object t) {
                isUpdate(true, false);
            }

            @Override
            public void onDataReceived(Object data) {
                updateUI(data);
            }

        };
    }

    @Override
    public void onTabClick() {
        if (isVisitorMode())
            return;
        checkUpdate(false);
    }

    @Override
    public void screenAdapt() {
        // The spacer takes the screen height minus 238dp, which is the 118dp used for
        // refreshLayout plus 120dp more.
        v.findViewById(R.id.space).getLayoutParams().height = ScreenUtil.getScreenHeight(activity) - ScreenUtil.dp2px(118 + 120);
    }

    @Override
    public synchronized void updateUI(Object data) {
        binding.scrollView.setVisibility(View.GONE);

        // data must be a HomeFollowPageBean; storing it here sets the pageNum that the next
        // load-more builds on.
        pageBean = (HomeFollowPageBean) data;
        BaseList<SpecialBean> dataList = pageBean.list;
        // With items, the list replaces its rows and paging is enabled; with a null or empty list,
        // the anchors are filled from pageBean.anchorList and refreshLayout becomes the empty
        // view.
        if (dataList != null && dataList.size() > 0) {
            closeLoading(null);
            followAdapter.loadDataAndSetLoadMoreEnabled(binding.listView, dataList, 1);
        } else {
            closeLoading(null);
            followAdapter.loadData(pageBean.list);
            authorAdapter.loadData(pageBean.anchorList);
            binding.listView.setEmptyView(binding.refreshLayout);
        }

    }
}
