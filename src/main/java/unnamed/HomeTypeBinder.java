/*
 * Binds home feed entries of type 2 to a nested RecyclerView of category items. createViewHolder
 * builds the nested list and its HomeTypeAdapter once per holder. bindViewHolder fetches that
 * adapter back to give it spacing, data and a click handler. A click reports the chosen item to
 * BannerStats, then LiveBannerManager handles its jump.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.HomeDataBean;
import com.qk.qingka.bean.HomeTypeBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.module.home.adapter.HomeTypeAdapter;
import com.qk.qingka.module.jump.JumpBean;

public class HomeTypeBinder implements ItemDelegate<HomeDataBean> {

    public BaseActivity activity;

    public String statsLabel;

    public HomeTypeBinder(BaseActivity baseActivity, String label) {
        this.activity = baseActivity;
        this.statsLabel = label;
    }

    public static String getStatsLabel(HomeTypeBinder binder) {
        return binder.statsLabel;
    }

    public static BaseActivity getActivity(HomeTypeBinder binder) {
        return binder.activity;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // The adapter is attached here so that bindViewHolder can find it again through
        // getAdapter() on every recycled holder.
        View v = LayoutInflater.from(activity).inflate(2131493267, viewGroup, false);
        HomeTypeAdapter adapter = new HomeTypeAdapter(activity);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerTypes);
        RecyclerUtil.createVerticalLinear(recyclerView, true);
        recyclerView.setAdapter(adapter);
        return new RecyclerViewHolder(v, activity);
    }

    @Override
    public boolean matches(HomeDataBean data, int position) {
        return data.type == 2;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder viewHolder, int position, final HomeDataBean data) {
        // A null or empty typeList leaves the adapter holding whatever it last held.
        if (data.typeList != null && data.typeList.size() > 0) {
            int itemMargin;
            if (data.typeList.size() >= 1 && data.typeList.size() <= 5) {
                // Up to five items share the screen width evenly. With a width of 1080 and
                // dp2px(48) of 144, three items give (1080 - 432) / 6 = 108.
                itemMargin = (ScreenUtil.screenWidth - data.typeList.size() * ScreenUtil.dp2px(48)) / (data.typeList.size() * 2);
            } else {
                // More than five items use a fixed margin of five 48dp items plus 12dp over 11
                // gaps. At 3 px per dp this is (1080 - 756) / 11 = 29, after integer division.
                itemMargin = (ScreenUtil.screenWidth - ScreenUtil.dp2px(48 * 5 + 12)) / 11;
            }

            RecyclerView recyclerView = (RecyclerView) viewHolder.findView(R.id.recyclerTypes);
            HomeTypeAdapter adapter = (HomeTypeAdapter) recyclerView.getAdapter();
            adapter.setItemMargin(itemMargin);
            adapter.loadData(data.typeList);
            // A new listener that captures this data is set on each bind.
            adapter.setOnClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int pos, int viewId) {
                    final HomeTypeBean typeBean = data.typeList.get(pos);
                    // Any failure while building the report is ignored, so the jump below still
                    // happens.
                    try {
                        String cid;
                        JumpBean jumpBean = typeBean.jump;
                        // The reported id depends on the jump type: type 3 uses the web url, and
                        // types 11, 9 and 10 use the playbill, program or special id. Any other
                        // type uses the item's own id.
                        if (jumpBean.type == 3) {
                            cid = jumpBean.web.web_url;
                        } else if (jumpBean.type == 11) {
                            cid = String.valueOf(jumpBean.themePlaybill.id);
                        } else if (jumpBean.type == 9) {
                            cid = String.valueOf(((ContentBaseInfo) jumpBean.program).id);
                        } else if (jumpBean.type == 10) {
                            cid = String.valueOf(((ContentBaseInfo) jumpBean.special).id);
                        } else {
                            cid = String.valueOf(typeBean.id);
                        }
                        BannerStats.report(statsLabel, String.valueOf(data.type), data.statsIndex, pos, cid, typeBean.jump.type);
                    } catch (Exception e) {
                    }
                    // The stats bean is attached to the jump before the jump is handed to
                    // LiveBannerManager.
                    StatsDataBean statsDataBean = new StatsDataBean();
                    statsDataBean.label = statsLabel;
                    statsDataBean.index = data.statsIndex;
                    statsDataBean.type = data.type;
                    typeBean.jump.statsBean = statsDataBean;

                    LiveBannerManager.getInstance().handleJump(activity, typeBean.jump);
                }
            });
        }
    }
}
