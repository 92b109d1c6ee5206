/*
 * Builds three rank items inside an EasyLayoutScroll that flips between them, then fills them from
 * a LiveRoomBean. The constructor configures the scroller and inflates the items before any
 * update, so updateRank and setLevel can index items 0 to 2 directly. The scroller is handed this
 * same list, so edits to these views show in whichever item is on screen.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.R;
import com.qk.live.bean.LiveRoomBean;

import java.util.ArrayList;
import java.util.List;

public class AnchorRankView {
    private Context context;
    private EasyLayoutScroll scrollView;
    private List<View> itemViews;

    public AnchorRankView(Context context, EasyLayoutScroll scrollView) {
        this.context = context;
        this.scrollView = scrollView;
        this.scrollView.configure(4500, 500, true);
        itemViews = new ArrayList<>();
        initViews();

    }

    /**
     * Item 0 gets a fixed label, item 1 the rank value and item 2 the rank order, and all three
     * get the same anchor level badge. Auto flip starts on the first update only; later calls see
     * isFlipping and leave the running cycle alone.
     */
    public void updateRank(LiveRoomBean data) {
        View viewOne = itemViews.get(0);
        View levelViewOne = viewOne.findViewById(R.id.v_level_anchor);
        View viewTwo = itemViews.get(1);
        View levelViewTwo = viewTwo.findViewById(R.id.v_level_anchor);
        View viewThree = itemViews.get(2);
        View levelViewThree = viewThree.findViewById(R.id.v_level_anchor);
        TextView nametView = itemViews.get(0).findViewById(R.id.tv_anchor_rank);


        TextView nameViewTwo = itemViews.get(1).findViewById(R.id.tv_anchor_rank);

        TextView nameViewThree = itemViews.get(2).findViewById(R.id.tv_anchor_rank);
        LiveViewBinder.showAnchorLevel(data.anchorLevel, levelViewOne);
        LiveViewBinder.showAnchorLevel(data.anchorLevel, levelViewThree);
        LiveViewBinder.showAnchorLevel(data.anchorLevel, levelViewTwo);

        nametView.setText("魅力榜 >");
        nameViewTwo.setText(data.rankValue);
        nameViewThree.setText(data.rankOrder);
        if (!scrollView.isFlipping()) {
            scrollView.startAutoFlip();
        }
    }

    //初始化view
    private void initViews() {
        for (int i = 0; i < 3; i++) {
            // Inflated with no parent, so the layout params on the XML root are not applied here.
            View view = LayoutInflater.from(context).inflate(R.layout.live_view_mode_top_anchor_rank, null);
            View rankValue = view.findViewById(R.id.v_anchor_rank_value);
            // Only the middle item, the one that later shows rankValue, keeps the value view; GONE
            // on the others also frees its space.
            if (i == 1) {
                rankValue.setVisibility(View.VISIBLE);
            } else {
                rankValue.setVisibility(View.GONE);
            }
            itemViews.add(view);
        }
        scrollView.setEasyViews(itemViews);
    }

    /**
     * Touches every item's level badge only, unlike updateRank, which also rewrites the texts.
     */
    public void setLevel(int newLevel) {
        for (int i = 0; i < itemViews.size(); i++) {
            View view = itemViews.get(i).findViewById(R.id.v_level_anchor);
            LiveViewBinder.showAnchorLevel(newLevel, view);
        }
    }
}
