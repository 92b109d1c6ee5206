/*
 * Renders a home section of type 3 or 4 as a title, an optional more button and a three-column
 * grid of items. createViewHolder builds the nested grid and its adapter once per holder.
 * bindViewHolder gets that adapter back, fills it with programs when subType is 3 and with
 * specials otherwise, and sets click handlers that report stats before jumping to the matching
 * page. GridSpacingItemDecoration splits the horizontal spacing so that both gaps between the
 * three columns come out equal.
 */
package com.qk.qingka.module.home.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.HomeDataBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.StatsDataBean;

import unnamed.BannerStats;
import unnamed.ClickListener;
import unnamed.ItemClickListener;
import unnamed.ItemDelegate;
import unnamed.JumpHelper;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;
import unnamed.StringConstants;

/**
 * Description：网格展示类型适配
 */
public class ProgramGridDelegateAdapter implements ItemDelegate<HomeDataBean> {
    /**
     * label tags every stats report and every StatsDataBean built here.
     */
    public BaseActivity activity;
    public String label;

    public ProgramGridDelegateAdapter(BaseActivity baseActivity, String label) {
        this.activity = baseActivity;
        this.label = label;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.home_item_programgrid, parent, false);

        // The grid and its HomeProgramGridAdapter are created once here; the cast in
        // bindViewHolder relies on getAdapter returning this same instance.
        RecyclerView recyclerView = itemView.findViewById(R.id.rv_list);
        HomeProgramGridAdapter adapter = new HomeProgramGridAdapter(activity);
        RecyclerUtil.setupGridLayout(recyclerView, false, 3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(16)));
        recyclerView.setAdapter(adapter);

        return new RecyclerViewHolder(itemView, activity);
    }

    @Override
    public boolean matches(HomeDataBean data, int position) {
        // Types 3 and 4 both land here; which list is shown depends on subType, not on type.
        return data.type == 3 || data.type == 4;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, int position, final HomeDataBean data) {

        holder.setTextValue(R.id.tv_title, data.title);
        holder.setVisible(R.id.iv_btn, data.moreBtn ? View.VISIBLE : View.GONE);
        holder.setClickListener(R.id.iv_btn, new ClickListener() {
            @Override
            public void onClicked(View v) {
                StatsDataBean statsDataBean = new StatsDataBean();
                statsDataBean.label = label;
                statsDataBean.index = data.statsIndex;
                statsDataBean.type = data.type;
                JumpHelper.openThemePlaybillPageWithStats(activity, data.themePlaybillBean.id, statsDataBean);
                BannerStats.reportMoreClick(label, String.valueOf(data.type), data.statsIndex, data.title);

            }
        });

        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_list);
        HomeProgramGridAdapter adapter = (HomeProgramGridAdapter) recyclerView.getAdapter();
        // subType 3 shows program_list; any other subType falls back to special_list.
        if (data.subType == 3){
            adapter.loadData(data.themePlaybillBean.program_list);
        }else {
            adapter.loadData(data.themePlaybillBean.special_list);
        }

        // The listener is replaced on every bind so that it captures the current data. For subType
        // 3 and 4, clickPosition indexes the list loaded above; clicks on other subTypes do
        // nothing.
        adapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int clickPosition, int itemPosition) {
                if (data.subType == 3){
                    ProgramBean program = data.themePlaybillBean.program_list.get(clickPosition);
                    BannerStats.report(label,String.valueOf(data.type),data.statsIndex,clickPosition,String.valueOf(program.id),9);
                    StringConstants.text="28";
                    StatsDataBean statsDataBean = new StatsDataBean();
                    statsDataBean.label=label;
                    // Only the label is filled in here, while the more button and the special
                    // branch also pass index and type.
                    JumpHelper.playOrResumeProgram(activity,1,data.themePlaybillBean.id,program,false,statsDataBean);

                }else if (data.subType == 4){
                    SpecialBean specialBean = data.themePlaybillBean.special_list.get(clickPosition);
                    BannerStats.report(label,String.valueOf(data.type),data.statsIndex,clickPosition,String.valueOf(specialBean.id),10);
                    StatsDataBean specialStats = new StatsDataBean();
                    specialStats.label = label;
                    specialStats.index =  data.statsIndex;
                    specialStats.type =  data.type;
                    JumpHelper.openSpecialPageWithStats(activity,specialBean.id,specialStats);

                }

            }
        });
    }


    /**
     * Section 添加横向的边距
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int spacing;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {

            // The position is shifted by one before taking it modulo 3. Position 0 gives 1 (first
            // column), 1 gives 2 (middle), 2 gives 0 (last), and 3 starts over at 1. A view with
            // no adapter position (-1) yields 0 and gets last-column offsets.
            int column = (parent.getChildAdapterPosition(view) + 1) % 3;

            /*
             * 式Ⅰ：中间列：外侧==间距/2：左侧==右侧==间距/4
             */
            if (column == 0) {
                // With a spacing of 48px the offsets (left/right) are 0/24 for the first column,
                // 12/12 for the middle and 24/0 for the last. Both inner gaps are then 24+12=36px,
                // and the outer edges get no offset.
                outRect.right = 0;
                outRect.left = spacing / 2;
            } else if (column == 1) {
                outRect.right = spacing / 2;
                outRect.left = 0;
            } else {
                outRect.right = spacing / 4;
                outRect.left = spacing / 4;
            }

        }
    }

}
