/*
 * Dialog that lists the party ranking and the current user's own position. onCreate binds the
 * views and sets up a vertical list with pull-to-refresh turned off, backed by a
 * LiveGamePassAdapter that gets the callback. loadRank fetches the ranking through HttpLoadHelper,
 * fills in the user's own row, then pads the list to at least three entries before handing it to
 * the adapter. loadRank and updateMineRank use views bound in onCreate, so they must run after it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.R;
import com.qk.live.bean.LivePartyRankBean;
import com.qk.live.room.game.microphone.LiveGamePassAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveRankView extends BaseDialog {
    public StringResultCallback callback;
    public SimpleDraweeView headView;
    public TextView rankTextView, countView, nameView;
    public LiveGamePassAdapter adapter;
    public XRecyclerView rankList;
    public View emptyView;
    /**
     * Rebuilt on each loadRank, and always holds at least three entries.
     */
    public List<LivePartyRankBean.LiveRankClass> rankItems;

    /**
     * The callback is kept only for the adapter, which is built in onCreate.
     */
    public LiveRankView(Activity context, boolean cancelable, int style, StringResultCallback callback) {
        super(context, cancelable, style);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankList = (XRecyclerView) findViewById(R.id.rcv_live_rank);
        emptyView = (View) findViewById(R.id.v_rank_empty);
        rankTextView = (TextView) findViewById(R.id.tv_rank);
        headView = (SimpleDraweeView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        countView = (TextView) findViewById(R.id.tv_count);
        rankItems = new ArrayList<>();
        RecyclerUtil.createVerticalLinear(rankList, true);
        rankList.setPullRefreshEnabled(false);
        // activity is the field inherited from BaseDialog.
        adapter = new LiveGamePassAdapter(activity, callback);
        rankList.setAdapter(adapter);
    }

    public void loadRank() {
        // A fresh list for each load, so rows from an earlier load are never appended to.
        rankItems = new ArrayList<>();
        // The cast requires the Activity given to the constructor to be a BaseActivity.
        new HttpLoadHelper((BaseActivity) activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getPartyRank();
            }

            @Override
            public void loadOK(View rootView, Object result) {
                LivePartyRankBean bean = (LivePartyRankBean) result;
                // The user's own row is updated even when the list comes back empty.
                updateMineRank(bean.mine_index, bean.mine_time, bean.mine_head);
                // A null or empty list shows the empty view and three blank entries. This keeps
                // the adapter at a minimum of three rows.
                if (null == bean.pass_list || bean.pass_list.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    rankItems.add(new LivePartyRankBean.LiveRankClass());
                    rankItems.add(new LivePartyRankBean.LiveRankClass());
                    rankItems.add(new LivePartyRankBean.LiveRankClass());
                } else {
                    emptyView.setVisibility(View.GONE);
                    // Padding to three rows: one result gives one row plus two blanks, two results
                    // give one blank, and three or more are used as they are.
                    if (bean.pass_list.size() == 1) {
                        rankItems.add(bean.pass_list.get(0));
                        rankItems.add(new LivePartyRankBean.LiveRankClass());
                        rankItems.add(new LivePartyRankBean.LiveRankClass());
                    } else if (bean.pass_list.size() == 2) {
                        rankItems.add(bean.pass_list.get(0));
                        rankItems.add(bean.pass_list.get(1));
                        rankItems.add(new LivePartyRankBean.LiveRankClass());
                    } else {
                        rankItems.addAll(bean.pass_list);
                    }
                }
                adapter.loadData(rankItems);
            }
        };
    }

    public void updateMineRank(int mine_index, int mine_time, String mine_head) {
        // A rank of zero or less shows "-". A rank above 99 is then replaced, so 150 shows "99+"
        // and 42 shows "42".
        rankTextView.setText((mine_index > 0 ? mine_index + "" : "-"));
        if (mine_index > 99) rankTextView.setText("99+");
        ImageUtil.loadHeadCircle(headView, mine_head);
        nameView.setText(UserSession.getName());
        // A ranked user sees the time in white, for example mine_time 30 shows "30s". An unranked
        // user sees the not-ranked label in gray.
        if (mine_index > 0) {
            countView.setTextColor(Color.parseColor("#ffffff"));
            countView.setText(mine_time + "s");
        } else {
            countView.setText("未上榜");
            countView.setTextColor(Color.parseColor("#999999"));
        }
    }

}
