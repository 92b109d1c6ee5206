/*
 * Recycler item delegate that shows a banner carousel for home feed entries of type 1.
 * createViewHolder builds one BannerController per holder and gives the item 8dp top and bottom
 * margins. bindViewHolder points the holder at the current item and hands the controller a copy of
 * its banner list. On a click, the holder attaches stats data to the banner's jump target, reports
 * the click, logs an audio-book event for web jumps, and then performs the jump.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.BannerBean;
import com.qk.qingka.bean.HomeDataBean;
import com.qk.qingka.bean.StatsDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告代理人
 */

public class BannerItemDelegate implements ItemDelegate<HomeDataBean> {

    public BaseActivity activity;
    public String fromPage;

    public BannerItemDelegate(BaseActivity activity, String fromPage) {
        this.activity = activity;
        this.fromPage = fromPage;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.qk_unit_banner, parent, false);
        // The cast to RecyclerView params relies on the layout being inflated with parent, which
        // gives the view layout params of the parent's type.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.bottomMargin = ScreenUtil.dp2px(8);
        params.topMargin = ScreenUtil.dp2px(8);
        // Only the left and right insets come from the BannerController defaults; the other
        // arguments are fixed values passed straight through.
        BannerController bannerController = new BannerController(activity, (RelativeLayout) view.findViewById(R.id.rvBanner), 0, null, 0,
                new Rect(BannerController.defaultLeft, 0, BannerController.defaultRight, 0),
                -1, -1);
        return new BannerViewHolder(view, activity, bannerController);
    }

    @Override
    public boolean matches(HomeDataBean data, int position) {
        return data.type == 1;
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, int position, HomeDataBean data) {
        BannerViewHolder viewHolder = (BannerViewHolder) holder;
        // The click listener reads the holder's own item.
        viewHolder.data = data;
        // bannerList must not be null; it is copied so that the controller's list is separate from
        // the bean's list.
        viewHolder.bannerView.setBanners(new ArrayList<>(data.bannerList));
    }

    public class BannerViewHolder extends RecyclerViewHolder {
        public BannerController bannerView;
        public HomeDataBean data;

        public BannerViewHolder(@NonNull View itemView, Context context, BannerController bannerView) {
            super(itemView, context);
            this.bannerView = bannerView;
            bannerView.setClickListener(new BannerController.BannerClickListener() {
                @Override
                public void onBannerClick(int position, BaseBannerBean bean) {
                    // Stats are built from the holder's current item at click time, so a recycled
                    // holder reports the item that was bound to it last.
                    BannerBean bannerBean = (BannerBean) bean;
                    StatsDataBean statsBean = new StatsDataBean();
                    statsBean.label = fromPage;
                    statsBean.index = data.statsIndex;
                    statsBean.type = data.type;
                    bannerBean.jump.statsBean = statsBean;

                    try {
                        // Jump type 3 reports the web URL as the title; every other type reports
                        // the banner id as text.
                        String title = bannerBean.jump.type == 3 ? bannerBean.jump.web.web_url : String.valueOf(bean.id);
                        //广告统计
                        BannerStats.report(fromPage, String.valueOf(data.type), data.statsIndex, position, title, bannerBean.jump.type);
                        //听书卡片
                        if (bannerBean.jump.type == 3) {
                            Map<String, String> params = new HashMap<>();
                            params.put("url", bannerBean.jump.web.web_url);
                            params.put("from", "首页banner");
                            EventLogger.logEventWithParams("enter_audio_book_card_page", params);
                        }
                    } catch (Exception e) {
                    }
                    // Runs after the try block, so a failure in stats or event logging still lets
                    // the jump happen.
                    bean.jump(activity);
                }
            });
        }
    }
}
