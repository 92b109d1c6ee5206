/*
 * Shows one page of backpack items in a four-column grid and tracks which item is selected and how
 * many of it to send. onCreate reads back the arguments packed by newInstance and inflates the
 * binding, and initView builds the grid and loads the list. A tap does five things: it clears
 * every other item's selection, selects the tapped item or steps it through its quantity presets,
 * reports it to the Listener, redraws the page and logs a click event. clearSelect later resets
 * only the item stored by the most recent tap.
 */
package com.qk.live.room.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.bean.LiveBackpackBean;
import com.qk.live.databinding.LiveDialogGiftFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.LogUtil;

public class LiveBackpackFragment extends BaseFragment {

    private LiveDialogGiftFragmentBinding mBinding;

    private LiveBackpackPageAdapter mAdapterPage;
    private GridLayoutManager layoutManager;

    private Listener mListener;

    private ArrayList<LiveBackpackBean> mDataList;
    private LiveBackpackBean mLiveBackpack;

    private long mRoomId;
    private String mBackpackType;
    private int mPageIndex;

    /**
     * Packs the page data into the fragment arguments so it survives recreation. onCreate reads
     * the list, room id, backpack type and page index back under these same keys, so a key renamed
     * here must also be renamed there.
     */
    public static LiveBackpackFragment newInstance(ArrayList<LiveBackpackBean> data, LiveBackpackBean liveGiftBean, long roomId, String backpackType, int pageIndex) {
        LiveBackpackFragment liveGiftFragment = new LiveBackpackFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", data);
        bundle.putSerializable("default", liveGiftBean);
        bundle.putLong("room_id", roomId);
        bundle.putInt("page_index", pageIndex);
        bundle.putString("backpack_type", backpackType);
        liveGiftFragment.setArguments(bundle);
        return liveGiftFragment;
    }

    /**
     * Receives the tapped bean after its selection flag and count have been updated, together with
     * its adapter position.
     */
    public interface Listener {
        void onItemSelect(LiveBackpackBean liveBackpackBean, int index);
    }

    // 恢复到默认状态
    public void clearSelect() {
        // mLiveBackpack is only assigned inside the click listener created in initView, so
        // whenever it is non-null mAdapterPage already exists. The other items need no reset here
        // because each tap has already cleared them.
        if (mLiveBackpack != null) {
            mLiveBackpack.isSelectLocal = false;
            mLiveBackpack.count = 1;
            mLiveBackpack.selectNumIndex = -1;
            mAdapterPage.notifyDataSetChanged();
        }
    }


    @Override
    public void initView() {
        super.initView();
        // Four columns means adapter position 6 is logged as column 6 % 4 + 1 = 3 and row 6 / 4 +
        // 1 = 2.
        layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mAdapterPage = new LiveBackpackPageAdapter(activity);
        mBinding.recyclerView.setAdapter(mAdapterPage);
        mAdapterPage.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                List<LiveBackpackBean> dataList = mAdapterPage.getDataList();
                // Resetting every other item keeps at most one item on the page selected, with
                // default count 1 and no preset chosen.
                for (int i = 0; i < dataList.size(); i++) {
                    if (i != position) {
                        dataList.get(i).isSelectLocal = false;
                        dataList.get(i).count = 1;
                        dataList.get(i).selectNumIndex = -1;
                    }
                }

                LiveBackpackBean backpackBean = (LiveBackpackBean) object;
                // A repeat tap on an unlocked item with presets cycles through num_list. For
                // example, with num_list [10, 66] and num 50, starting from index -1: the first
                // repeat tap moves to index 0 and count 10 (50 >= 10). The next tap moves to index
                // 1, but 50 < 66, so it drops back to index -1 and count 1. Locked items, or items
                // with no presets, keep their current count.
                if (backpackBean.isSelectLocal) {
                    if (TextUtils.isEmpty(backpackBean.lock) && backpackBean.num_list.size() > 0) {
                        if (backpackBean.selectNumIndex >= backpackBean.num_list.size() - 1) {
                            backpackBean.selectNumIndex = -1;
                            backpackBean.count = 1;
                        } else {
                            backpackBean.selectNumIndex++;
                            if (backpackBean.num >= backpackBean.num_list.get(backpackBean.selectNumIndex)) {
                                backpackBean.count = backpackBean.num_list.get(backpackBean.selectNumIndex);
                            } else {
                                backpackBean.count = 1;
                                backpackBean.selectNumIndex = -1;
                            }
                        }
                    }
                } else {
                    // The first tap on an item selects it with count 1 and no preset.
                    backpackBean.isSelectLocal = true;
                    backpackBean.count = 1;
                    backpackBean.selectNumIndex = -1;
                }
                mLiveBackpack = backpackBean;

                if (mListener != null) {
                    mListener.onItemSelect(backpackBean, position);
                }
                // The whole page is redrawn so that both the previously selected cell and the new
                // one update their highlight.
                mAdapterPage.notifyDataSetChanged();
                // Logging is wrapped so that any exception while building the event cannot undo or
                // interrupt the selection already made.
                try {
                    LogUtil.info(TAG, "stats: " + mBackpackType + " " + mPageIndex + " " + (position % 4 + 1) + " " + (position / 4 + 1));
                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("gift_id", String.valueOf(mLiveBackpack.id));
                    eventMap.put("gift_num", String.valueOf(mLiveBackpack.count));
                    eventMap.put("type", mBackpackType);
                    eventMap.put("page", String.valueOf(mPageIndex));
                    // Columns and rows are zero-based in the event map, while the log line above
                    // prints them one-based.
                    eventMap.put("lines", String.valueOf(position % 4));
                    eventMap.put("rows", String.valueOf(position / 4));
                    eventMap.put("room_id", String.valueOf(mRoomId));
                    EventLogger.logEventWithParams("live_room_gift_panel_click_gift", eventMap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mAdapterPage.loadData(mDataList);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDataList = (ArrayList<LiveBackpackBean>) bundle.getSerializable("list");
            mRoomId = bundle.getLong("room_id");
            mBackpackType = bundle.getString("backpack_type");
            mPageIndex = bundle.getInt("page_index");
        }

        // The binding is inflated here and handed to the base class's init. The mBinding field is
        // what initView later uses to reach the recyclerView.
        mBinding = LiveDialogGiftFragmentBinding.inflate(getLayoutInflater());
        init(mBinding);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

}
