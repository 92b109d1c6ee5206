/*
 * Shows a party ranking for the `type` and `cat` given in the fragment arguments. The top three
 * entries go into a header with podium slots, and any further entries go into the recycler
 * adapter. A bottom bar shows the viewer's own rank, and tapping it scrolls to that row. Both
 * `load` and `onRefresh` fetch the same rank page and pass it to `bindRankData`, which sets
 * `rankList` and `mineIndex` and reports the formatted total to `resultListener`. `bindRankViews`
 * must fill the per-slot view arrays from `headerView` before `bindTopThree` or `showPlaceholder`
 * touch them.
 */
package com.qk.live.rank;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.R;
import com.qk.live.bean.LivePartyRankBean;
import com.qk.live.databinding.LiveFragmentPartyRankBinding;
import com.qk.live.room.LiveRoomActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AsyncLoadHelper;
import unnamed.ColorCache;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.LiveViewBinder;
import unnamed.RecyclerUtil;
import unnamed.StringResultCallback;
import unnamed.UserSession;

public class LivePartyRankFragment extends BaseFragment implements XRecyclerView.LoadingListener {


    private LiveFragmentPartyRankBinding binding;

    private LivePartyRankAdapter adapter;
    private LinearLayoutManager layoutManager;
    private List<LivePartyRankBean.LiveRankClass> rankList;
    private View headerView;
    /**
     * The viewer's rank from the last response; zero or less means unranked, and then the bottom
     * bar ignores taps.
     */
    private int mineIndex;

    private int type;
    // cat == 1 shows points instead of gold
    private int cat;
    private boolean isSuper;

    private LiveRoomManager manager = LiveRoomManager.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            type = bundle.getInt("type");
            cat = bundle.getInt("cat");
            // Missing arguments leave all three at their defaults: 0, 0 and false.
            isSuper = bundle.getBoolean("super");
        }

        binding = LiveFragmentPartyRankBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void onLoadMore() {

    }

    public static LivePartyRankFragment newInstance(int type, int cat, boolean isSuper) {
        LivePartyRankFragment fragment = new LivePartyRankFragment();
        Bundle bundle = new Bundle();

        bundle.putInt("type", type);
        bundle.putInt("cat", cat);
        bundle.putBoolean("super", isSuper);
        fragment.setArguments(bundle);

        return fragment;
    }

    private int[] headIds = {R.id.iv_rank_head_1, R.id.iv_rank_head_2, R.id.iv_rank_head_3};
    private int[] levelIds = {R.id.v_rank_head_level_1, R.id.v_rank_head_level_2, R.id.v_rank_head_level_3};
    private int[] nameIds = {R.id.tv_rank_name_1, R.id.tv_rank_name_2, R.id.tv_rank_name_3};
    private int[] goldBgIds = {R.id.v_rank_head_gold_1, R.id.v_rank_head_gold_2, R.id.v_rank_head_gold_3};
    private int[] goldIds = {R.id.tv_rank_gold_1, R.id.tv_rank_gold_2, R.id.tv_rank_gold_3};
    private int[] pointIds = {R.id.iv_rank_point_1, R.id.iv_rank_point_2, R.id.iv_rank_point_3};

    private SimpleDraweeView[] headImages = new SimpleDraweeView[3];
    private View[] levelViews = new View[3];
    private TextView[] nameViews = new TextView[3];
    private View[] goldBgViews = new View[3];
    private TextView[] goldViews = new TextView[3];
    private ImageView[] pointImages = new ImageView[3];
    /**
     * The original name colors from the layout, kept so `bindTopThree` can restore them after
     * `showPlaceholder` has turned a slot translucent gray.
     */
    private ColorStateList[] nameColors = new ColorStateList[3];

    @Override
    public void initView() {
        // This is overridden below: `isSuper` hides the bottom bar even outside visitor mode.
        binding.vMine.setVisibility(activity.isVisitorMode() ? View.GONE : View.VISIBLE);

        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.live_view_party_rank_header, null);
        // Must run after `headerView` is inflated, because it looks up every slot view inside it.
        bindRankViews();

        layoutManager = (LinearLayoutManager) RecyclerUtil.createVerticalLinear(binding.xrvLiveRank, true);
        binding.xrvLiveRank.setLoadingListener(this);
        // Paging is off, so the loading listener matters only for pull-to-refresh.
        binding.xrvLiveRank.setLoadMoreEnabled(false);

        // The adapter gets `cat` so its rows can show points or gold to match the header.
        adapter = new LivePartyRankAdapter(getActivity(), cat);
        adapter.addHeaderView(headerView);
        binding.xrvLiveRank.setAdapter(adapter);

        binding.vMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mineIndex <= 0) {
                    return;
                }
                scrollToRank(mineIndex);
            }
        });

        if (isSuper) {
            binding.vMine.setVisibility(View.GONE);
        }
        if (cat == 1) {
            binding.vGold.setBackgroundResource(R.drawable.live_ic_point_live_rank);
        }
    }

    @Override
    public void load() {
        // A failed load leaves whatever was bound before, because `loadFail` does nothing.
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return manager.getPartyRankPage(type, cat);
            }

            @Override
            public void loadOK(View view, Object obj) {
                LivePartyRankBean data = (LivePartyRankBean) obj;
                bindRankData(data);
            }

            @Override
            public void loadFail(View view) {

            }
        };
    }

    @Override
    public void onRefresh() {
        new AsyncLoadHelper(activity, binding.xrvLiveRank, true) {
            @Override
            public Object loadData() {
                return manager.getPartyRankPage(type, cat);
            }

            @Override
            public void onDataReceived(Object obj) {
                bindRankData((LivePartyRankBean) obj);
            }
        };
    }

    /**
     * Fills the slot arrays index by index from the three parallel id arrays, so entry i of every
     * array belongs to podium place i+1. Each podium view's tap handler captures its own
     * `position`.
     */
    public void bindRankViews() {
        for (int index = 0; index < 3; index++) {
            headImages[index] = headerView.findViewById(headIds[index]);
            levelViews[index] = headerView.findViewById(levelIds[index]);
            nameViews[index] = headerView.findViewById(nameIds[index]);
            nameColors[index] = nameViews[index].getTextColors();
            goldBgViews[index] = headerView.findViewById(goldBgIds[index]);
            goldViews[index] = headerView.findViewById(goldIds[index]);
            pointImages[index] = headerView.findViewById(pointIds[index]);
            if (cat == 1) {
                pointImages[index].setImageResource(R.drawable.live_ic_point_live_rank);
            }
        }
        View[] rankViews = {headerView.findViewById(R.id.v_rank_1), headerView.findViewById(R.id.v_rank_2), headerView.findViewById(R.id.v_rank_3)};
        for (int index = 0; index < 3; index++) {
            int position = index;
            rankViews[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard covers an empty ranking (`rankList` null) and a podium with fewer
                    // than three entries, where the tapped slot is only a placeholder.
                    if (rankList == null || rankList.size() <= position) {
                        return;
                    }
                    LivePartyRankBean.LiveRankClass mData = rankList.get(position);
                    if (mData == null) {
                        return;
                    }
                    ((LiveRoomActivity) activity).modeView.roomFunc
                            .sendGiftToUserNamed(mData.uid, mData.name, mData.head, mData.role, false);
                    Map<String, String> map = new HashMap<>();
                    map.put("room_id", LiveRoomManager.getInstance().getRoomIdString());
                    map.put("user_id", String.valueOf(mData.uid));
                    EventLogger.logEventWithParams("live_room_click_rank_party_user_head", map);
                }
            });
        }
    }

    public void bindMineInfo(int index, int gold, String head) {
        // Rank 0 or below shows "-", 1 to 99 shows the number, and anything above 99 is
        // overwritten with "99+", so 150 shows as "99+".
        binding.tvRank.setText(index > 0 ? "" + index : "-");
        if (index > 99) {
            binding.tvRank.setText("99+");
        }
        ImageUtil.loadHeadCircle(binding.ivHead, head);
        binding.tvName.setText(UserSession.getName());
        if (index > 0) {
            binding.tvCount.setTextColor(ColorCache.getYellowColor());
            binding.tvCount.setText("" + gold);
            binding.vGold.setVisibility(View.VISIBLE);
        } else {
            binding.vGold.setVisibility(View.GONE);
            binding.tvCount.setText("未上榜");
            binding.tvCount.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Callers pass at most three entries, because the slot arrays hold exactly three.
     */
    public void bindTopThree(List<LivePartyRankBean.LiveRankClass> top) {
        if (top != null) {
            for (int index = 0; index < top.size(); index++) {
                LivePartyRankBean.LiveRankClass mData = top.get(index);
                ImageUtil.loadHeadCircle(headImages[index], mData.head);
                levelViews[index].setVisibility(View.VISIBLE);
                LiveViewBinder.showUserLevel(mData.level, levelViews[index]);
                nameViews[index].setText(mData.name);
                nameViews[index].setTextColor(nameColors[index]);
                goldViews[index].setText("" + mData.gold);
                goldBgViews[index].setVisibility(View.VISIBLE);
                if (cat == 1) {
                    // In point mode, values of 10000 or more are shortened to tens of thousands
                    // with one decimal, so 12345 becomes 1.2345, shown as "1.2w"; 9999 stays
                    // "9999".
                    goldViews[index].setText(mData.gold >= 10000 ? String.format("%.1f", (mData.gold / 10000.0)) + "w" : "" + mData.gold);
                }
            }
            // The cases fall through on purpose: one entry blanks slots 1 and 2, two entries blank
            // slot 2, and three entries match no case.
            switch (top.size()) {
                case 1:
                    showPlaceholder(1);
                case 2:
                    showPlaceholder(2);
            }
        } else {
            for (int index = 0; index < 3; index++) {
                showPlaceholder(index);
            }
        }
    }

    /**
     * Returns slot `index` to its empty state: placeholder name in translucent gray, no head
     * image, and level and amount hidden but still taking up layout space.
     */
    private void showPlaceholder(int index) {
        nameViews[index].setText("虚位以待");
        nameViews[index].setTextColor(Color.parseColor("#66F8F8F8"));
        headImages[index].setImageURI((Uri) null);
        levelViews[index].setVisibility(View.INVISIBLE);
        goldViews[index].setText("");
        goldBgViews[index].setVisibility(View.INVISIBLE);
    }

    private StringResultCallback resultListener;
    public void setResultListener(StringResultCallback listener) {
        resultListener = listener;
    }

    /**
     * Places the row two before the viewer's rank at the top, so with `mineIndex` 10 it scrolls to
     * position 8. Ranks of 2 or less scroll to the very top.
     */
    public void scrollToRank(int position) {
        int pos = position -2;
        if (pos <= 0) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            layoutManager.scrollToPositionWithOffset(pos, 0);
        }
    }

    /**
     * Splits the list at three entries. `rankList` becomes a `subList` view of the first three,
     * the rest go to the adapter, and a list of three or fewer leaves the adapter empty.
     */
    private void bindRankData(LivePartyRankBean data) {
        if (data != null && data.list != null) {

            mineIndex = data.mine_index;
            bindMineInfo(data.mine_index, data.mine_gold, data.mine_head);

            binding.vRankEmpty.setVisibility(View.GONE);
            if (data.list.size() > 3) {
                rankList = data.list.subList(0, 3);
                bindTopThree(rankList);
                adapter.loadData(data.list.subList(3, data.list.size()));
            } else if (data.list.size() == 0) {
                binding.vRankEmpty.setVisibility(View.VISIBLE);
                rankList = null;
                bindTopThree(null);
                adapter.loadData(new ArrayList<>());
            } else {
                rankList = data.list;
                bindTopThree(rankList);
                adapter.loadData(new ArrayList<>());
            }
        } else {
            // With null data or a null list, only the empty view is shown; the previous
            // `rankList`, podium and adapter rows stay as they were.
            binding.vRankEmpty.setVisibility(View.VISIBLE);
        }
        // The total is reported whenever `data` is non-null, even when its list is null. For
        // example, 25000 is shown as "2.5w" and 800 as "800".
        if (data != null && resultListener != null) {
            String gold= "";
            if (data.total >= 10000) {
                gold = "总积分：" + String.format("%.1f", (data.total / 10000.0)) + "w";
            } else {
                gold = "总积分：" + data.total;
            }
            resultListener.result(gold);
        }
    }

}
