/*
 * A RecyclerView adapter for the frame list or the mark list, depending on type. It draws
 * thumbnails, marks the row whose id equals selectedId, and shows the plain layout for the default
 * id-0 entry. When it binds the selected row, it calls back
 * LiveCoverDecorateActivity.showSelected, so the host must be that activity.
 */
package com.qk.live.room.coverdecorate;

import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.room.coverdecorate.LiveCoverDecorateBean.CoverInfo;

import unnamed.ImageUtil;

public class LiveCoverDecorateAdapter extends RecyclerViewAdapter<CoverInfo> {
    public int type;
    /**
     * The starting value 0 selects the default entry until setSelection is called.
     */
    public int selectedId = 0;

    public LiveCoverDecorateAdapter(BaseActivity context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public void convert(RecyclerViewHolder helper, CoverInfo item, int pos) {
        SimpleDraweeView ivCover = (SimpleDraweeView) helper.findView(R.id.iv_cover);
        View viewSelect = helper.findView(R.id.view_select);
        RelativeLayout rlNormal = (RelativeLayout) helper.findView(R.id.rl_normal);
        // Frames use the full url for their thumbnail, while marks use urlCenter with fit-center
        // scaling.
        if (type == 1) {
            ImageUtil.loadPlain(ivCover, item.url);
        } else {
            ImageUtil.loadFitCenter(ivCover, item.urlCenter);
        }
        viewSelect.setVisibility(item.id == selectedId ? View.VISIBLE : View.GONE);
        if (item.id == 0) {
            rlNormal.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
        } else {
            rlNormal.setVisibility(View.GONE);
            ivCover.setVisibility(View.VISIBLE);
        }
        // The preview is updated only when the selected row is bound, so a selected item that
        // never scrolls into view does not reach showSelected.
        if (selectedId == item.id) {
            ((LiveCoverDecorateActivity) activity).showSelected(type, item);
        }
    }

    @Override
    public int getItemViewLayoutId(int viewType, CoverInfo data) {
        return R.layout.live_item_cover_decorate;
    }

    /**
     * This overwrites type as well as the selection, then redraws every row so the highlight and
     * the preview callback follow the new id.
     */
    public void setSelection(int id, int type) {
        selectedId = id;
        this.type = type;
        notifyDataSetChanged();
    }
}
