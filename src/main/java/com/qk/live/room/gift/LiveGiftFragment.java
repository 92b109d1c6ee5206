/*
 * Shows one gift category page in a four-column grid, optionally led by a web entry spanning two
 * columns, and keeps one selected gift that is reported to a Listener. onCreate reads the
 * arguments and inflates the binding, and initView sets up the grid and tap handling. load either
 * uses gifts already present in mTypeContent or fetches them through loadData and updateUI; both
 * paths end in setPageInfo. setPageInfo restores the earlier selection by id, or picks the first
 * gift, then reports it after a short delay. Tapping the web entry opens a page, and tapping a
 * gift updates the selection and logs an event.
 */
package com.qk.live.room.gift;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.bean.ShareBean;
import com.qk.lib.common.bean.WebBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.R;
import com.qk.live.bean.LiveGiftBean;
import com.qk.live.bean.LivePageGiftBean;
import com.qk.live.databinding.LiveDialogGiftFragmentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonJump;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;

public class LiveGiftFragment extends BaseFragment {
    private LiveDialogGiftFragmentBinding mBinding;

    private LiveGiftPageAdapter mAdapterPage;
    private GridLayoutManager layoutManager;

    private Listener mListener;

    private LiveGiftBean mLiveGiftBean;
    private LivePageGiftBean.TypeContentBean mTypeContent;

    private long mRoomId;
    private long mUid;
    private int mPageIndex;
    private boolean mIsSpace;

    private boolean mHasActiveH5;

    /**
     * isSpace is stored so that loadData can choose which LiveRoomManager query fetches this page.
     */
    public static LiveGiftFragment newInstance(LivePageGiftBean.TypeContentBean typeContentBean, LiveGiftBean liveGiftBean, long uid, long roomId, int position, boolean isSpace) {
        LiveGiftFragment liveGiftFragment = new LiveGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("type_content", typeContentBean);
        bundle.putSerializable("gift", liveGiftBean);
        bundle.putLong("uid", uid);
        bundle.putLong("room_id", roomId);
        bundle.putInt("page_index", position);
        bundle.putBoolean("is_space", isSpace);
        liveGiftFragment.setArguments(bundle);
        return liveGiftFragment;
    }

    public interface Listener {
        void onItemSelect(LiveGiftBean liveGiftBean, int index);
    }

    /**
     * The adapter list puts the web entry first, then the gifts. The list is new but holds the
     * same gift objects, so the type id and selection changes made below still show in the
     * adapter.
     */
    private void setPageInfo(LivePageGiftBean.TypeContentBean typeContent) {
        List<BaseBean> gifts = new ArrayList<>();

        if (typeContent.active_h5 != null) {
            gifts.add(typeContent.active_h5);
            mHasActiveH5 = true;
        } else {
            mHasActiveH5 = false;
        }
        gifts.addAll(typeContent.gift_list);

        mAdapterPage.loadData(gifts);

        // 设置礼物类型id
        for (int i = 0; i < typeContent.gift_list.size(); i++) {
            LiveGiftBean giftBean = typeContent.gift_list.get(i);
            giftBean.liveGiftType = typeContent.type_id;
        }

        int curIndex = 0;
        // Matching by id lets a selection survive a reload. The old bean's preset index and count
        // are copied onto the matching new object, and that object then replaces mLiveGiftBean, so
        // later taps and getSelectLiveGift use what the adapter displays. For example, with a web
        // entry and a match at i = 2, curIndex becomes 3.
        if (mLiveGiftBean != null) {
            for (int i = 0; i < typeContent.gift_list.size(); i++) {
                if (typeContent.gift_list.get(i).id == mLiveGiftBean.id) {
                    typeContent.gift_list.get(i).selectNumIndex = mLiveGiftBean.selectNumIndex;
                    typeContent.gift_list.get(i).count = mLiveGiftBean.count;
                    mLiveGiftBean = typeContent.gift_list.get(i);
                    mLiveGiftBean.isSelectedLocal = true;
                    // curIndex is an adapter position, so it counts the web entry when present.
                    curIndex = mHasActiveH5 ? i + 1 : i;
                    break;
                }
            }
        }

        // The first gift is chosen only when no bean was passed in or kept. A bean whose id is not
        // in the list stays selected as it was, and an empty list leaves the selection null.
        if (mLiveGiftBean == null) {
            if (typeContent.gift_list.size() > 0) {
                mLiveGiftBean = typeContent.gift_list.get(0);
                mLiveGiftBean.isSelectedLocal = true;
            }
        }

        mBinding.recyclerView.scrollToPosition(curIndex);

        int finalCurIndex = curIndex;
        // The report waits 100 ms and is delivered only if the fragment is still visible and
        // resumed at that moment, so a page that is no longer shown does not override the
        // selection.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LiveGiftFragment.this.isVisible() && LiveGiftFragment.this.isResumed()) {
                    if (mListener != null) {
                        mListener.onItemSelect(mLiveGiftBean, finalCurIndex);
                    }
                }
            }
        }, 100);
    }

    public LiveGiftBean getSelectLiveGift() {
        return mLiveGiftBean;
    }

    @Override
    public void initView() {
        super.initView();
        layoutManager = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
        mBinding.recyclerView.setLayoutManager(layoutManager);
        mAdapterPage = new LiveGiftPageAdapter((BaseActivity) getActivity());
        mBinding.recyclerView.setAdapter(mAdapterPage);
        // The web entry takes two of the four columns, so only two gifts fit beside it in the
        // first row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapterPage.getItem(position) instanceof WebBean) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mAdapterPage.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                LogUtil.info(TAG, "onItemClick " + position);
                // If share data is present, the web entry opens through jumpToTopic with the share
                // fields. Otherwise jumpToProfile opens it with just the url and title.
                if (o instanceof WebBean) {
                    WebBean object = (WebBean) o;

                    Map<String, String> eventMap = new HashMap<>();
                    eventMap.put("url", object.web_url);
                    eventMap.put("label", mTypeContent.type_name);
                    eventMap.put("room_id", String.valueOf(mRoomId));
                    EventLogger.logEventWithParams("live_room_click_gift_panel_left_top_h5_enter", eventMap);

                    if (object.share != null) {
                        ShareBean shareBean = object.share;
                        CommonJump.jumpToTopic(activity, -1, object.web_url, object.web_title, 0, 0, 0, shareBean.title, shareBean.content, shareBean.image_url, shareBean.web_url);
                    } else {
                        CommonJump.jumpToProfile(activity, object.web_url, object.web_title);
                    }
                } else if (o instanceof LiveGiftBean) {
                    // This is a raw List because it mixes the WebBean and gift beans; the
                    // instanceof check below skips the web entry when clearing selections.
                    List dataList = mAdapterPage.getDataList();
                    for (int i = 0; i < dataList.size(); i++) {
                        if (i != position) {
                            if (dataList.get(i) instanceof LiveGiftBean) {
                                LiveGiftBean liveGiftBean = (LiveGiftBean) dataList.get(i);
                                liveGiftBean.isSelectedLocal = false;
                                liveGiftBean.count = 1;
                                liveGiftBean.selectNumIndex = -1;
                            }
                        }
                    }

                    LiveGiftBean gift = (LiveGiftBean) o;
                    // A locked gift that has jump info shows a confirm dialog whose button opens
                    // the jump url. The selection logic below still runs for that gift.
                    if (gift.lock_jump != null && !TextUtils.isEmpty(gift.lock)) {
                        ConfirmDialog confirmDialog = new ConfirmDialog(activity, true, "", gift.lock_jump.content, gift.lock_jump.action, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonJump.jumpToVideo(activity, -1, true, gift.lock_jump.url, "", 5,0 ,0 , R.drawable.live_ic_me_rule, "", "1", "", 0, 0);
                            }
                        }, true);
                        confirmDialog.show();
                    }

                    // A repeat tap resets to no preset and count 1 only when the last preset was
                    // already chosen; otherwise the current index and count are left unchanged.
                    if (gift.isSelectedLocal) {
                        if (TextUtils.isEmpty(gift.lock) && gift.num_list.size() > 0) {
                            if (gift.selectNumIndex >= gift.num_list.size() - 1) {
                                gift.selectNumIndex = -1;
                                gift.count = 1;
                            }
                        }
                    } else {
                        gift.isSelectedLocal = true;
                        gift.count = 1;
                        gift.selectNumIndex = -1;
                    }
                    mLiveGiftBean = gift;

                    if (mListener != null) {
                        // The type id is stamped again just before reporting, and only when a
                        // listener is set.
                        gift.liveGiftType = mTypeContent.type_id;
                        mListener.onItemSelect(gift, position);
                    }
                    try {
                        LogUtil.info(TAG, "stats: " + mTypeContent.type_name + " " + mPageIndex + " " + (position % 4 + 1) + " " + (position / 4 + 1));
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("gift_id", String.valueOf(mLiveGiftBean.id));
                        eventMap.put("gift_num", String.valueOf(mLiveGiftBean.count));
                        eventMap.put("type", mTypeContent.type_name);
                        // The page is logged as mPageIndex minus one.
                        eventMap.put("page", String.valueOf(mPageIndex - 1));
                        eventMap.put("lines", String.valueOf(position % 4));

                        if (mHasActiveH5)
                            position += 1;
                        eventMap.put("rows", String.valueOf(position / 4));
                        eventMap.put("room_id", String.valueOf(mRoomId));
                        EventLogger.logEventWithParams("live_room_gift_panel_click_gift", eventMap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mAdapterPage.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void load() {
        super.load();

        // Nothing happens if no type content arrived. A non-empty gift list is shown directly;
        // otherwise the base class's loading is called, and the overrides below fetch the page
        // (loadData) and apply it (updateUI).
        if (mTypeContent != null) {
            if (mTypeContent.gift_list != null && mTypeContent.gift_list.size() > 0) {
                setPageInfo(mTypeContent);
            } else {
                loading(null);
            }
        }
    }

    @Override
    public void updateUI(Object data) {
        super.updateUI(data);
        LivePageGiftBean values = (LivePageGiftBean) data;
        LivePageGiftBean.TypeContentBean typeContent = values.type_content;

        // Only the gift list and web entry are replaced, so mTypeContent keeps the type_id and
        // type_name that loadData, setPageInfo and the event logging read.
        mTypeContent.gift_list = typeContent.gift_list;
        mTypeContent.active_h5 = typeContent.active_h5;

        setPageInfo(mTypeContent);
    }

    @Override
    public Object loadData() {
        // Both queries take the user id and this page's type_id, with 0 as the last argument.
        if (mIsSpace) {
            return LiveRoomManager.getInstance().getPageGift(mUid, mTypeContent.type_id, 0);
        } else {
            return LiveRoomManager.getInstance().getGiftPage(mUid, mTypeContent.type_id, 0);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mLiveGiftBean = (LiveGiftBean) bundle.getSerializable("gift");
            mTypeContent = (LivePageGiftBean.TypeContentBean) bundle.getSerializable("type_content");
            mRoomId = bundle.getLong("room_id");
            mUid = bundle.getLong("uid");
            mPageIndex = bundle.getInt("page_index");
            mIsSpace = bundle.getBoolean("is_space");
        }

        mBinding = LiveDialogGiftFragmentBinding.inflate(getLayoutInflater());
        init(mBinding);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

}
