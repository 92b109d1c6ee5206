/*
 * Binds one seat avatar in the row of gift recipients. A background ring and an order badge show
 * whether the seat is checked. Taps go to the listener given at construction. The adapter never
 * changes isChecked itself: the listener gets the requested new state and the position, and it
 * decides what happens.
 */
package com.qk.live.room.gift;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveRoomSeatBean;

import unnamed.ImageUtil;

public class LiveGiftUserAdapter extends RecyclerViewAdapter<LiveRoomSeatBean> {
    /**
     * Badge drawables for unchecked seats, indexed by item.getOrder(). There are nine entries, so
     * the order must be 0 to 8.
     */
    private int[] indexS = new int[]{R.drawable.live_party_gift_user_index_top, R.drawable.live_party_gift_user_index_1, R.drawable.live_party_gift_user_index_2, R.drawable.live_party_gift_user_index_3, R.drawable.live_party_gift_user_index_4, R.drawable.live_party_gift_user_index_5, R.drawable.live_party_gift_user_index_6, R.drawable.live_party_gift_user_index_7, R.drawable.live_party_gift_user_index_8};
    private UserGiftResultLister userGiftResultLister;
    /**
     * Badges for checked seats, with the same nine slots and the same order index as indexS.
     */
    private int[] tops = new int[]{R.drawable.live_party_gift_user_top, R.drawable.live_party_gift_user_1, R.drawable.live_party_gift_user_2, R.drawable.live_party_gift_user_3, R.drawable.live_party_gift_user_4, R.drawable.live_party_gift_user_5, R.drawable.live_party_gift_user_6, R.drawable.live_party_gift_user_7, R.drawable.live_party_gift_user_8};

    public interface UserGiftResultLister {
        /**
         * checked is the state the tap asks for, which is the inverse of the seat's current
         * isChecked.
         */
        void userResult(boolean checked, int position);
    }

    public LiveGiftUserAdapter(Context activity, UserGiftResultLister userGiftResultLister) {
        super(activity);
        this.userGiftResultLister = userGiftResultLister;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveRoomSeatBean item, final int position) {
        SimpleDraweeView ivHead = (SimpleDraweeView) holder.findView(R.id.iv_head);
        ImageView vIndex = (ImageView) holder.findView(R.id.v_index);
        ImageUtil.loadHeadCircle(ivHead, item.head);
        // A checked seat gets the ring background and its badge from tops. An unchecked seat loses
        // the background (resource 0) and gets its badge from indexS.
        if (item.isChecked) {
            ivHead.setBackgroundResource(R.drawable.live_shape_gift_user_bg_s);
            vIndex.setImageResource(this.tops[item.getOrder()]);
        } else {
            ivHead.setBackgroundResource(0);
            vIndex.setImageResource(this.indexS[item.getOrder()]);
        }
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sends the opposite of the state captured at bind time. For example, a
                // checked seat reports false along with its position.
                LiveGiftUserAdapter.this.userGiftResultLister.userResult(!item.isChecked, position);
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveRoomSeatBean item) {
        return R.layout.live_item_gift_user;
    }
}
