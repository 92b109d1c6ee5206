/*
 * Binds LiveListBean items as circular avatars. Tapping an avatar reports that item's uid through
 * HeadClickListener.
 */
package com.qk.live.room.perform;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveListBean;

import unnamed.ImageUtil;

public class PerformEndAdapter extends RecyclerViewAdapter<LiveListBean> {

    /**
     * This is assigned from outside the class, and convert's click handler calls it directly, so
     * it must be set before any avatar tap.
     */
    public HeadClickListener listener;

    public interface HeadClickListener {
        void onHeadClick(long uid);
    }

    /**
     * The constructor is protected, so only subclasses and code in this package can create the
     * adapter. It gives the base class no Context.
     */
    protected PerformEndAdapter() {
        super((Context) null);
    }

    @Override
    public void convert(RecyclerViewHolder helper, final LiveListBean item, int position) {
        SimpleDraweeView ivHead = (SimpleDraweeView) helper.findView(R.id.iv_head);
        ImageUtil.loadHeadCircle(ivHead, item.head);
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onHeadClick(item.uid);
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveListBean o) {
        return R.layout.live_item_perform_end;
    }
}
