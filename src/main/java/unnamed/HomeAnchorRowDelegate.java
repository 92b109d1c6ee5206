/*
 * Renders the home-feed row of type 8 as a titled horizontal strip of anchors. createViewHolder
 * gives each holder one HomeAnchorAdapter on its inner RecyclerView. bindViewHolder fetches that
 * same adapter back, sizes its items by anchor count and loads the list. A tap opens the live room
 * of a live anchor, or else the anchor's profile, and reports the tap to BannerStats under the
 * statsPage given at construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.bean.HomeDataBean;
import com.qk.qingka.module.home.adapter.HomeAnchorAdapter;

public class HomeAnchorRowDelegate implements ItemDelegate<HomeDataBean> {

    public BaseActivity activity;
    public String statsPage;
    public HomeAnchorRowDelegate(BaseActivity activity, String statsPage){
        this.activity = activity;
        this.statsPage = statsPage;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(activity).inflate(R.layout.item_home_anchor_row, parent, false);

        // The adapter stays with the holder, and bindViewHolder casts getAdapter() back to
        // HomeAnchorAdapter, so the inner list must keep this adapter type.
        HomeAnchorAdapter adapter = new HomeAnchorAdapter(activity);
        RecyclerView rv = view.findViewById(R.id.rv);
        RecyclerUtil.createHorizontalLinear(rv, true);
        rv.setAdapter(adapter);

        return new RecyclerViewHolder(view, activity);
    }

    /**
     * @Description 判断是否为主播专栏
     */
    @Override
    public boolean matches(HomeDataBean homeDataBean, int position) {
        return homeDataBean.type == 8;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, int position, HomeDataBean data) {
        holder.setTextValue(R.id.tv_row_desc, data.title);

        if(data.anchorList != null && data.anchorList.size() > 0) {
            HomeAnchorAdapter adapter = (HomeAnchorAdapter) ((RecyclerView) holder.findView(R.id.rv)).getAdapter();
            int width = 0;
            // Up to four anchors share the width left after 74dp equally; with more, each gets
            // 3/13 of it, so about four and a third fit. Example: a 1080px screen with 74dp =
            // 222px leaves 858px, giving 214px per item for four anchors and 198px for five.
            if(data.anchorList.size() < 1 || data.anchorList.size() > 4) {
                width = (ScreenUtil.screenWidth - ScreenUtil.dp2px(74.0F)) * 3 / 13;
            } else{
                width = (ScreenUtil.screenWidth - ScreenUtil.dp2px(74.0F)) / 4;
            }
            adapter.setItemWidth(width);
            // 加载数据
            adapter.loadData(data.anchorList);
            // The listener is replaced on every bind, so a tap resolves position2 against the
            // anchorList of the row bound now; the last report argument is 6 for a live anchor and
            // 5 otherwise.
            adapter.setOnClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position2, int index) {
                    AnchorBean bean = data.anchorList.get(position2);
                    if (bean.is_live) {
                        LiveRoomEntry.enterRoomWithStats(activity, bean.uid, "11");
                        BannerStats.report(statsPage, String.valueOf(data.type), data.statsIndex, position2, String.valueOf(bean.uid), 6);
                    } else {
                        ActivityRouter.openProfileByName(bean.uid, bean.name);
                        BannerStats.report(statsPage, String.valueOf(data.type), data.statsIndex, position2, String.valueOf(bean.uid), 5);
                    }
                }
            });
        }
    }
}
