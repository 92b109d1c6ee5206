/*
 * Shows the playbills of one sound type as a selectable list, with a second list for the content
 * of the selected playbill. newInstance packs the type, sub-type index, playbill list and stats
 * into arguments, and onCreate reads them back before inflating the layout. initView builds both
 * lists, and choosing a playbill updates selectedIndex and reloads. loadData and onRefresh fetch
 * the theme playbill at playbills.get(selectedIndex), and updateUI fills the content list only
 * while the result's id still matches that selection. load registers with ProgramPlayer and clean
 * unregisters, so changes in play state redraw the content list in between.
 */
package com.qk.qingka.module.program;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.databinding.FragmentThemePlaybillListBinding;
import com.qk.qingka.main.activity.MyFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncLoadHelper;
import unnamed.ContentRepository;
import unnamed.EventLogger;
import unnamed.ListLoadCallback;
import unnamed.LogUtil;
import unnamed.RecyclerUtil;

/**
 * Description : 优质播单,二级菜单列表
 */
public class ThemePlaybillListFragment extends MyFragment implements XRecyclerView.LoadingListener, ListLoadCallback {

    public List<SoundPlaybillBean> playbills;
    public FragmentThemePlaybillListBinding binding;
    public SoundPlaybillTypeListAdapter typeAdapter;
    public SoundTypePageAdapter pageAdapter;
    /**
     * Read from the sub_type argument and used directly as an index into playbills; -1 keeps the
     * default selection.
     */
    public int subTypeIndex;
    /**
     * Index into playbills of the current playbill; it starts at 0 and is read by loadData,
     * onRefresh, onResume and updateUI.
     */
    public int selectedIndex;
    public StatsDataBean statsData;

    public static ThemePlaybillListFragment newInstance(int curType, int subType, ArrayList<SoundPlaybillBean> subTypes, StatsDataBean statsData) {
        ThemePlaybillListFragment f = new ThemePlaybillListFragment();
        Bundle args = new Bundle();
        args.putInt("cur_type", curType);
        args.putInt("sub_type", subType);
        args.putSerializable("sub_type_list", subTypes);
        args.putSerializable("statsBean", statsData);
        f.setArguments(args);
        return f;
    }


    @Override
    public void clean() {
        ProgramPlayer.getInstance().removeUiListener(this);
    }


    @Override
    public void initView() {
        // With no playbills the adapters are never created, so pageAdapter stays null, and
        // onPlayStateChanged checks for that.
        if (playbills.isEmpty()) {
            showLoadingNothing(null);
            return;
        }

        List<String> mTitles = new ArrayList<>();
        for (int i = 0; i < playbills.size(); i++) {
            SoundPlaybillBean bean = playbills.get(i);
            mTitles.add(bean.title);
        }

        typeAdapter = new SoundPlaybillTypeListAdapter(activity);
        RecyclerUtil.createVerticalLinear(binding.playbillList, true);
        binding.playbillList.setAdapter(typeAdapter);
        // Example: sub_type 2 selects the third playbill, while the -1 given to the activity's
        // other tabs leaves the first one selected.
        if (subTypeIndex != -1) {
            selectedIndex = subTypeIndex;
        }
        typeAdapter.setSelectedPosition(selectedIndex);
        typeAdapter.setSelectedId(playbills.get(selectedIndex).id);
        typeAdapter.loadData(playbills);
        binding.contentList.setLoadingListener(this);
        RecyclerUtil.createVerticalLinear(binding.contentList, true);
        pageAdapter = new SoundTypePageAdapter(activity, 1, playbills.get(selectedIndex).id, statsData);
        binding.contentList.setAdapter(pageAdapter);
        // A selection only stores the index and highlighted id and then reloads; the content
        // adapter is reused and refilled in updateUI.
        typeAdapter.setListener(new SoundPlaybillTypeListAdapter.OnTypeSelectedListener() {
            @Override
            public void onSelected(int index) {
                selectedIndex = index;
                typeAdapter.setSelectedId(playbills.get(selectedIndex).id);
                EventLogger.logEventWithParam("voice_class_list_list_click_nav_second", "label", playbills.get(index).title);
                loading(null);
            }
        });
        // Content comes back in one fetch, so paging is turned off and onLoadMore does nothing.
        binding.contentList.setLoadMoreEnabled(false);
    }

    @Override
    public void onPlayStateChanged(int state) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The redraw runs on the UI thread; only states 0 to 3 trigger it, and a null
                // pageAdapter is skipped.
                if (state == 0 || state == 1 || state == 2 || state == 3) {
                    if (pageAdapter != null)
                        pageAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void load() {
        // Same empty check as initView, and in that case the player listener is never registered.
        if (playbills.size() <= 0) {
            showLoadingNothing(null);
            return;
        }
        loading(null);
        ProgramPlayer.getInstance().addUiListener(this);
    }

    @Override
    public Object loadData() {
        // Reads selectedIndex when it runs, so the fetch follows the latest selection.
        return ContentRepository.getInstance().getThemePlaybill(playbills.get(selectedIndex).id);
    }


    @Override
    public void onLoadMore() {

    }

    @Override
    public void onBuyRequired() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            playbills = (List<SoundPlaybillBean>) args.getSerializable("sub_type_list");
            subTypeIndex = args.getInt("sub_type");
            statsData = (StatsDataBean) args.getSerializable("statsBean");
        }
        binding = FragmentThemePlaybillListBinding.inflate(getLayoutInflater());
        initLayout(binding);
    }

    @Override
    public void onPageInfoChanged(ProgramPageInfo pageInfo) {

    }


    @Override
    public void onRefresh() {
        // isUpdate is called with (false, true) before the refresh load and with (true, false)
        // after it.
        isUpdate(false, true);
        new AsyncLoadHelper(activity, binding.contentList, true) {

            @Override
            public Object loadData() {
                return ContentRepository.getInstance().getThemePlaybill(playbills.get(selectedIndex).id);
            }

            @Override
            public void onAfterLoad(Object data) {
                ThemePlaybillListFragment.this.isUpdate(true, false);
            }

            @Override
            public void onDataReceived(Object data) {
                ThemePlaybillListFragment.this.updateUI(data);
            }

        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because get(selectedIndex) throws on an empty list.
        if (!playbills.isEmpty()) {
            EventLogger.logEventWithParam("voice_class_list_list_click_nav_second", "label", playbills.get(selectedIndex).title);
        }

    }


    @Override
    public void updateUI(Object obj) {
        final ThemePlaybillBean themePlaybillBean = (ThemePlaybillBean) obj;
        LogUtil.debugLogging(tag, "themePlaybillBean:" + themePlaybillBean.id);
        // A result for a playbill that is no longer selected is ignored, for example a slow
        // response that arrives after another entry was picked.
        if (themePlaybillBean.id == playbills.get(selectedIndex).id) {
            // special_list takes priority over program_list; an empty list still goes to the
            // adapter, replacing the old rows, and also shows the empty state, while two null
            // lists show only the empty state.
            if (themePlaybillBean.special_list != null) {
                if (themePlaybillBean.special_list.isEmpty()) {
                    showLoadingNothing(null);
                }
                pageAdapter.setSourceId(themePlaybillBean.id);
                pageAdapter.loadData(themePlaybillBean.special_list);
            } else if (themePlaybillBean.program_list != null) {
                pageAdapter.setSourceId(themePlaybillBean.id);
                pageAdapter.loadData(themePlaybillBean.program_list);
                if (themePlaybillBean.program_list.isEmpty()) {
                    showLoadingNothing(null);
                }
            } else {
                showLoadingNothing(null);
            }
        }
    }
}
