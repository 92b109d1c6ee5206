/*
 * Shows the likes of user uid in a three-column grid, with a tab menu that switches between
 * programs (likeType 2), specials (3) and theme playbills (10). A tab click or a later resume
 * hides the grid and calls loading. That leads to loadData fetching the first page with a zero
 * cursor, and loadDataOK then shows the grid and binds the result through updateUI. onLoadMore
 * fetches further pages using the last item's tms. The fragment registers as a ProgramPlayer UI
 * listener in load and unregisters in clean, redrawing the grid when the play state changes.
 */
package com.qk.qingka.module.me;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.databinding.FragmentMyLikeBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.program.ProgramPageInfo;
import com.qk.qingka.module.program.ProgramPlayer;
import com.qk.qingka.module.program.ThemePlaybillPageAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncLoadHelper;
import unnamed.ContentRepository;
import unnamed.EventLogger;
import unnamed.RecyclerUtil;
import unnamed.ListLoadCallback;
import unnamed.ScreenUtil;

public class MyLikeFragment extends BaseFragment implements XRecyclerView.LoadingListener, ListLoadCallback {

    public long uid;
    public int likeType;
    public FragmentMyLikeBinding binding;
    public ThemePlaybillPageAdapter adapter;
    public ContentRepository repository = ContentRepository.getInstance();
    /**
     * Set in initView so that the first onResume after creation does not start a second load on
     * top of the one from load().
     */
    public boolean skipNextResume;
    /**
     * Only play states 0 to 3 trigger a redraw; the null check covers callbacks that arrive before
     * initView has created the adapter.
     */
    private void refreshAdapter(int status) {
        if (status == 0 || status == 1 || status == 2 || status == 3) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The arguments are stored in a Bundle so they survive fragment recreation; onCreate reads
     * them back into uid and likeType.
     */
    public static MyLikeFragment newInstance(long uid, int likeType) {
        MyLikeFragment fragment = new MyLikeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putInt("likeType", likeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // Any exception thrown while building the load-more helper is caught and ignored here,
        // which leaves the grid as it was.
        try {
            new AsyncLoadHelper(activity, binding.recyclerView, false) {
                @Override
                public Object loadData() {
                    ContentBaseInfo item = (ContentBaseInfo) adapter.getLastData();
                    // Branch order here is 2, 10, then everything else, which goes to specials;
                    // loadData checks 2, 3, then everything else, which goes to playbills. Both
                    // map the three tab values the same way.
                    if(likeType==2) {
                        return repository.getProgramListByAlbum(uid, 2, item.tms);
                    }else if(likeType==10){
                        return repository.getThemePlaybillList(uid,item.tms);
                    }else{
                        return repository.getSpecialListPage(uid, 2, -1,
                                item.tms);
                    }
                }

                @Override
                public void onDataReceived(Object data) {
                    if (MyLikeFragment.this.isUpdate())
                        return;
                    adapter.addDataAndSetLoadMoreEnabled(binding.recyclerView, (List) data);
                }
            };
        } catch (Exception e) {

        }    }

    @Override
    public void clean() {
        ProgramPlayer.getInstance().removeUiListener(this);
    }

    @Override
    public void initView() {
        skipNextResume = true;
        adapter = new ThemePlaybillPageAdapter(activity, 0, uid,1);
        RecyclerUtil.setupGridLayout(binding.recyclerView, true, 3);
        // The bottom footer is added only when viewing another user's likes.
        if (uid !=MyInfo.getUid()) {
            View footerView = View.inflate(activity, R.layout.item_search_bottom, null);
            adapter.addFooterView(footerView);
        }
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingListener(this);
        binding.recyclerView.setFooterHeight((int) getResources().getDimension(R.dimen.dimen20));
        List<String> titles=new ArrayList<>();
        titles.add("节目");
        titles.add("专辑");
        titles.add("主题播单");
        binding.menuView.setExpand(false);
        binding.menuView.setTabPadding(8);
        binding.menuView.setTabStyle(titles,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,
                0xFF999999,getResources().getColor(R.color.home_tab_normal),
                -2,-2, R.drawable.shape_radius2_solid_d8d7e7,R.drawable.shape_radius2_solid_fb469c,
                new Rect(ScreenUtil.dp2px(8.0F),ScreenUtil.dp2px(4.0F),ScreenUtil.dp2px(8.0F),ScreenUtil.dp2px(4.0F)),-2,-2,0,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The first tab, programs, is highlighted at start.
        binding.menuView.setSelectPosition(0);
        binding.menuView.setOnTabClickListener(new HorizontalMenuView.OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean isRepeat) {
                // Positions map to type codes: 0 gives 2, 1 gives 3, and anything else gives 10.
                if(position==0){
                    EventLogger.logEvent("profile_click_profile_like_voice_btn");
                    likeType=2;
                }else if(position==1){
                    EventLogger.logEvent("profile_click_profile_like_album_btn");
                    likeType=3;
                }else{
                    EventLogger.logEvent("profile_click_profile_like_theme_btn");
                    likeType=10;
                }
                // The grid stays hidden while reloading; loadDataOK makes it visible again.
                binding.recyclerView.setVisibility(View.GONE);
                loading(null);
            }
        });
    }

    @Override
    public void onPlayStateChanged(int action) {
        // The player may call back off the main thread, so the redraw is posted to the UI thread
        // before the adapter is touched.
        activity.runOnUiThread(() -> refreshAdapter(action));
    }

    @Override
    public void load() {
        loading(null);
        // Registration here is undone in clean; without that, the player would keep a reference to
        // this fragment.
        ProgramPlayer.getInstance().addUiListener(this);
    }

    @Override
    public Object loadData() {
        if(likeType==2) {
            return repository.getProgramListByAlbum(uid, 2, 0L);
        }else if(likeType==3) {
            return repository.getSpecialListPage(uid, 2, -1, 0L);
        }else{
            return repository.getThemePlaybillList(uid,0L);
        }
    }

    @Override
    public void loadDataOK(View loadingLayout, Object result, boolean isFrist) {
        binding.recyclerView.setVisibility(View.VISIBLE);
        updateUI(result);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            uid = bundle.getLong("uid");
            likeType=bundle.getInt("likeType");
        }
        // binding is assigned before being passed to init, and all later methods reach the grid
        // and menu through it.
        init(binding= FragmentMyLikeBinding.inflate(getLayoutInflater()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: initView sets the flag true, the first onResume only clears it, and any later
        // resume, such as returning from another screen, reloads the current tab.
        if (!skipNextResume) {
            binding.recyclerView.setVisibility(View.GONE);
            loading(null);
        }else{
            skipNextResume=false;
        }
    }

    @Override
    public void updateUI(Object result) {
        BaseList data= (BaseList)result;
        // There are three outcomes: a successful non-empty page is bound; a successful empty page
        // clears the grid and shows the nothing view; a failure clears the grid and shows the
        // network error view.
        if (data.isOK()) {
            if (data.size() > 0) {
                adapter.loadData(data);
                closeLoading(null);
            } else {
                adapter.mData.clear();
                adapter.notifyDataSetChanged();
                binding.recyclerView.setVisibility(View.VISIBLE);
                showLoadingNothing(null);
            }
        } else {
            adapter.mData.clear();
            adapter.notifyDataSetChanged();
            binding.recyclerView.setVisibility(View.VISIBLE);
            showLoadingNet(null);
        }
        // Load-more stays on only when the page holds at least 10 items; for example, 7 items turn
        // it off, while 10 keep it on because more may follow.
        binding.recyclerView.setLoadMoreEnabled(data.size() >= 10);
    }

    @Override
    public void onBuyRequired() {
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPageInfoChanged(ProgramPageInfo pageInfo) {
    }
}
