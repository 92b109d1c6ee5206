/*
 * Delegate for home-feed theme rows. It claims items with type 5 and subType 3, inflates a card
 * holding a vertical program list, and fills the list from the item's theme playbill. The nested
 * ProgramListAdapter is created once per view holder and reused, receiving new data on each bind.
 * Tapping the more button opens the theme playbill page with stats and reports the click.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.HomeDataBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.program.ProgramListAdapter;

/**
 * 首页板块：1*3 布局主题里的节目列表（type 5，subType 3），点条目播放，“更多”打开主题页。
 */
public class ColumnDelegateAdapter implements ItemDelegate<HomeDataBean> {
    public BaseActivity activity;
    public String statsLabel;

    public ColumnDelegateAdapter(BaseActivity activity, String label) {
        this.activity = activity;
        this.statsLabel = label;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_special, parent, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        RecyclerUtil.createVerticalLinear(recyclerView, true);
        // The cast requires the hosting activity to be a MyActivity; any other BaseActivity throws
        // ClassCastException here.
        recyclerView.setAdapter(new ProgramListAdapter((MyActivity) activity, 0));
        return new RecyclerViewHolder(view, activity);
    }

    @Override
    public boolean matches(HomeDataBean item, int position) {
        return item.type == 5 && item.subType == 3;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, int position, final HomeDataBean item) {
        holder.setTextValue(R.id.tv_title, item.title);
        holder.setVisible(R.id.tv_more, item.moreBtn ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so it always refers to the item currently shown
        // in this holder.
        holder.setClickListener(R.id.tv_more, new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Without a playbill a tap does nothing, even though the button may be visible
                // because moreBtn is set.
                if (item.themePlaybillBean == null) {
                    return;
                }
                StatsDataBean statsDataBean = new StatsDataBean();
                statsDataBean.label = statsLabel;
                // statsIndex and type go both to the opened page and to the click report, so the
                // two stay consistent.
                statsDataBean.index = item.statsIndex;
                statsDataBean.type = item.type;
                JumpHelper.openThemePlaybillPageWithStats(activity, item.themePlaybillBean.id, statsDataBean);
                BannerStats.reportMoreClick(statsLabel, String.valueOf(item.type), item.statsIndex, item.title);
            }
        });
        // When the playbill or its program list is missing, only the list is hidden; the title and
        // more button stay bound.
        if (item.themePlaybillBean == null || item.themePlaybillBean.program_list == null) {
            holder.setVisible(R.id.rv_list, View.GONE);
            return;
        }
        holder.setVisible(R.id.rv_list, View.VISIBLE);
        // This cast relies on createViewHolder having installed a ProgramListAdapter on rv_list
        // for this holder.
        ProgramListAdapter adapter = (ProgramListAdapter) ((RecyclerView) holder.findView(R.id.rv_list)).getAdapter();
        adapter.loadData(item.themePlaybillBean.program_list);
    }
}
