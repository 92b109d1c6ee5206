/*
 * Shows guide-award rows with an icon, a name and a price, and reports the tapped row's position
 * to the listener as a string.
 */
package com.qk.live.adapter;

import android.content.Context;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveGuideAwardBean;

import unnamed.ImageUtil;
import unnamed.StringResultCallback;

public class LiveFollowBackAdapter extends RecyclerViewAdapter<LiveGuideAwardBean.GuideAwardBean> {
    public StringResultCallback listener;

    public LiveFollowBackAdapter(Context context, StringResultCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, LiveGuideAwardBean.GuideAwardBean data, int position) {
        ImageUtil.loadSimple(viewHolder.findView(R.id.iv_icon), data.icon);
        viewHolder.setTextValue(R.id.tv_name, data.name);
        // A count of zero is shown as free and hides the gold icon. Any other value is printed as
        // it is.
        if (data.count == 0) {
            viewHolder.setTextValue(R.id.tv_gold, "本次免费");
            viewHolder.setVisible(R.id.iv_gold, View.GONE);
        } else {
            viewHolder.setTextValue(R.id.tv_gold, data.count + "");
            viewHolder.setVisible(R.id.iv_gold, View.VISIBLE);
        }
        // v_base marks rows whose isClicked flag is set, and it is hidden again on recycled views
        // that are not clicked.
        viewHolder.setVisible(R.id.v_base, data.isClicked ? View.VISIBLE : View.GONE);
        viewHolder.setClickListener(R.id.v_center, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at this bind is sent, so a tap on the third row reports
                // "2".
                listener.result(position + "");
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int position, LiveGuideAwardBean.GuideAwardBean data) {
        return R.layout.live_item_follow_back;
    }

}
