/*
 * Renders home feed items of type 6 as a titled block holding a three-column program grid.
 * createViewHolder builds the inner list and its HomeProgramGridAdapter once per holder.
 * bindViewHolder reuses that adapter, loads the item's programs into it and sets a click listener.
 * A click reports stats and starts playback from the tapped program.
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
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.module.home.adapter.HomeProgramGridAdapter;
import com.qk.qingka.module.home.adapter.ProgramGridDelegateAdapter;

import java.util.ArrayList;

/**
 * 首页板块：1*3 节目列表（type 6），三列网格，点条目播放。
 */
public class ThemeDelegateAdapter implements ItemDelegate<HomeDataBean> {
    public BaseActivity activity;
    /**
     * Sent as the label in both the click report and the StatsDataBean passed to playback.
     */
    public String statsLabel;

    public ThemeDelegateAdapter(BaseActivity activity, String label) {
        this.activity = activity;
        this.statsLabel = label;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.home_item_programgrid, parent, false);
        RecyclerView recyclerView = itemView.findViewById(R.id.rv_list);
        RecyclerUtil.setupGridLayout(recyclerView, false, 3);
        // Three columns with 16 dp of spacing between cells.
        recyclerView.addItemDecoration(new ProgramGridDelegateAdapter.GridSpacingItemDecoration(3, ScreenUtil.dp2px(16)));
        recyclerView.setAdapter(new HomeProgramGridAdapter(activity));
        return new RecyclerViewHolder(itemView, activity);
    }

    @Override
    public boolean matches(HomeDataBean item, int position) {
        return item.type == 6;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, int position, final HomeDataBean item) {
        holder.setTextValue(R.id.tv_title, item.title);
        holder.setVisible(R.id.iv_btn, View.GONE);
        // The cast holds only because createViewHolder always installs a HomeProgramGridAdapter.
        HomeProgramGridAdapter adapter = (HomeProgramGridAdapter) ((RecyclerView) holder.findView(R.id.rv_list)).getAdapter();
        // A null list shows an empty grid and returns before a listener is set. Any listener set
        // when this holder showed an earlier item stays on the adapter.
        if (item.programList == null) {
            adapter.loadData(new ArrayList<ProgramBean>());
            return;
        }
        adapter.loadData(item.programList);
        // The listener captures this item, so clickPosition indexes into this item's own
        // programList.
        adapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int clickPosition, int id) {
                ProgramBean program = item.programList.get(clickPosition);
                BannerStats.report(statsLabel, String.valueOf(item.type), item.statsIndex, clickPosition, String.valueOf(program.id), 9);
                StatsDataBean statsDataBean = new StatsDataBean();
                statsDataBean.label = statsLabel;
                // Passes the whole list along with the tapped program, so playback has the rest of
                // the block available.
                JumpHelper.playProgramFromList(activity, program, item.programList, 1, true, statsDataBean);
            }
        });
    }
}
