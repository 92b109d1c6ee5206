/*
 * Acts as the list delegate for home feed items with type 5 and subType 4. It inflates a card that
 * holds a vertical nested list with its own SpecialListAdapter, and on each bind it fills in the
 * title, the more button and the list. Clicks on the more button or on a list entry build a
 * StatsDataBean from statsLabel and open the matching page. Those clicks are also reported through
 * BannerStats. Because holders are reused, each bind reloads the existing nested adapter instead
 * of creating a new one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.HomeDataBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.bean.ThemePlaybillBean;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.program.SpecialListAdapter;

// 专题策划
public class ThemePlaybillItemProvider implements ItemDelegate<HomeDataBean> {
    //如果是本控件用于首页，本label在首页组件中定义为模块标识，如果是用于其他页面，则传递控件所在页面的模块标识。
    public BaseActivity activity;
    public String statsLabel;

    public  ThemePlaybillItemProvider(BaseActivity activity,String label) {
        this.activity = activity;
        this.statsLabel = label;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.home_special, parent, false);
        RecyclerView mRvList = view.findViewById(R.id.rv_list);
        RecyclerUtil.createVerticalLinear(mRvList, true);
        // The cast means this provider works only with an activity that is a MyActivity; any other
        // BaseActivity throws ClassCastException when a holder is created.
        mRvList.setAdapter(new SpecialListAdapter((MyActivity) activity, false));
        return new RecyclerViewHolder(view, activity);
    }

    @Override
    public boolean matches(HomeDataBean item, int position) {
        return item.type == 5 && item.subType == 4;
    }


    @Override
    public void bindViewHolder(RecyclerViewHolder holder, int position, final HomeDataBean item) {
        holder.setTextValue(R.id.tv_title, item.title);
        holder.setVisible(R.id.tv_more, item.moreBtn ? View.VISIBLE : View.GONE);
        holder.setClickListener(R.id.tv_more, new ClickListener() {
            @Override
            public void onClicked(View v) {
                // The bean is checked at click time because the more button is wired up even when
                // the item has no bean.
                if (item.themePlaybillBean == null) {
                    return;
                }
                StatsDataBean statsDataBean = new StatsDataBean();
                statsDataBean.label = statsLabel;
                statsDataBean.index = item.statsIndex;
                statsDataBean.type = item.type;
                JumpHelper.openThemePlaybillPageWithStats(activity, item.themePlaybillBean.id, statsDataBean);
                BannerStats.reportMoreClick(statsLabel, String.valueOf(item.type), item.statsIndex,item.title);// 更多按钮点击统计
            }
        });
        ThemePlaybillBean themePlaybillBean = item.themePlaybillBean;
        // With no bean or fewer than 3 specials, the list is hidden.
        if (themePlaybillBean == null || themePlaybillBean.special_list.size() < 3) {
            holder.setVisible(R.id.rv_list, View.GONE);
            return;
        }
        holder.setVisible(R.id.rv_list, View.VISIBLE);
        // The adapter fetched here is the SpecialListAdapter set in createViewHolder, which is
        // what makes this cast hold.
        RecyclerViewAdapter adapter = (SpecialListAdapter)((RecyclerView)holder.findView(R.id.rv_list)).getAdapter();
        adapter.loadData(item.themePlaybillBean.special_list);
        // A new listener is set on each bind so that clicks use this item's list, not the list
        // from an earlier bind of the same holder.
        adapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, int id) {
                // position indexes the bean's special_list, which was just loaded into the
                // adapter, and each entry is cast to SpecialBean.
                ContentBaseInfo clickItem = (SpecialBean) item.themePlaybillBean.special_list.get(position);
                BannerStats.report(statsLabel,String.valueOf(item.type),item.statsIndex,position,String.valueOf(clickItem.id),10);
                StatsDataBean statsDataBean = new StatsDataBean();
                statsDataBean.label = statsLabel;
                statsDataBean.index = item.statsIndex;
                statsDataBean.type = item.type;
                JumpHelper.openSpecialPageWithStats(activity, clickItem.id, statsDataBean);

            }
        });
    }
}
