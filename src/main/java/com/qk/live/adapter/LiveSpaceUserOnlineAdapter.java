/*
 * Binds online-user entries into rows with a round head image, and reports a tap to the callback
 * as the row's position. The first row is drawn flush with zero margins, and later rows get back
 * the layout's margins from a view tag.
 */
package com.qk.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveSpaceMoreLineClass;

import unnamed.ImageUtil;
import unnamed.StringResultCallback;

public class LiveSpaceUserOnlineAdapter extends RecyclerViewAdapter<LiveSpaceMoreLineClass> {

    public StringResultCallback callback;

    public LiveSpaceUserOnlineAdapter(Context context, StringResultCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveSpaceMoreLineClass liveSpaceMoreLineClass, int position) {
        View vBase = holder.findView(R.id.v_base);
        if(position == 0){
            // The original margins are recorded once, the first time this view is bound at
            // position 0, so zeroing them does not lose them.
            if(vBase.getTag(R.id.v_base) == null && vBase.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vBase.getLayoutParams();
                vBase.setTag(R.id.v_base, new int[]{lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin});
            }
            setViewMargins(vBase, 0,0,0,0);
        } else if(vBase.getTag(R.id.v_base) instanceof int[]){
            int[] m = (int[]) vBase.getTag(R.id.v_base);
            setViewMargins(vBase, m[0], m[1], m[2], m[3]);
        }
        // A nonzero iconBg draws a fixed resource as the head and clears any loaded image;
        // otherwise the background is reset to 0 so a recycled row drops an earlier resource.
        if(liveSpaceMoreLineClass.iconBg != 0){
            holder.findView(R.id.iv_head).setBackgroundResource(liveSpaceMoreLineClass.iconBg);
            ((ImageView) holder.findView(R.id.iv_head)).setImageDrawable(null);
        }else {
            holder.findView(R.id.iv_head).setBackgroundResource(0);
            // uid 0 puts the picture into iv_base and empties iv_head.
            if(liveSpaceMoreLineClass.uid == 0){
                ((ImageView) holder.findView(R.id.iv_head)).setImageDrawable(null);
                ImageUtil.loadHeadCircle(holder.findView(R.id.iv_base), liveSpaceMoreLineClass.head);
            }else {
                ImageUtil.loadHeadCircle(holder.findView(R.id.iv_head), liveSpaceMoreLineClass.head);
            }
        }
        holder.setClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is fixed when the row is bound and is sent as text; row 3 sends
                // "3".
                callback.result(position+"");
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int position, LiveSpaceMoreLineClass item) {
        return R.layout.live_item_space_user_online;
    }

    /**
     * Margins are applied only when the view's params support them; requestLayout makes the change
     * take effect.
     */
    public void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
