/*
 * Binds each background skin to a row and turns taps into string codes for one
 * StringResultCallback. Tapping a row reports "-1" for the default entry (id -1) or the skin_id
 * for others. A user background (skin_type 2) that is pending or rejected only shows a toast. The
 * remove button hands the row's skin to RemoveSkinClickListener, which reads the page through
 * activityOf and starts RemoveSkinTask, and that task reports "-100" after a successful removal.
 */
package com.qk.live.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.room.skin.LiveSkinBean;

import unnamed.ImageUtil;
import unnamed.StringResultCallback;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

/**
 * 切换背景列表adapter
 */
public class LiveBgChangeAdapter extends RecyclerViewAdapter<LiveSkinBean> {

    //当前选中的
    public int selectedIndex = 0;
    /**
     * Receives "-1" for the default background, a skin_id for any other row, and "-100" from
     * RemoveSkinTask.
     */
    public StringResultCallback listener;

    public LiveBgChangeAdapter(Context context, StringResultCallback listener) {
        super(context);
        this.listener = listener;
    }

    // 供移除按钮的点击监听获取页面
    public static BaseActivity activityOf(LiveBgChangeAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Only stores the value: convert draws the highlight from skin.isChecked, and selectedIndex is
     * read only by RemoveSkinTask when it removes a skin.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveSkinBean skin) {
        return R.layout.live_item_bg_change;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveSkinBean skin, int position) {
        View vBg = holder.findView(R.id.v_bg);
        //加载默认背景
        ImageUtil.loadRounded(holder.findView(R.id.iv_bg), skin.effect, ScreenUtil.dp2px(12.0f));
        // Other rows pass 0, so a recycled view does not keep the default row's time badge.
        if (skin.id == -1) { //显示默认的时效
            holder.setImageRes(R.id.iv_bg_first, skin.time);
        } else { //隐藏默认的时效
            holder.setImageRes(R.id.iv_bg_first, 0);
        }
        holder.setClickListener(R.id.v_bg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending (audit_status 0) and rejected (2) user backgrounds are stopped here with
                // a toast and never reach the listener.
                if (skin.audit_status == 0 && skin.skin_type == 2) { // 0：待审核，2：审核拒绝
                    ToastUtil.show("背景正在审核中，请稍后再试");
                    return;
                }
                if (skin.audit_status == 2 && skin.skin_type == 2) { // 0：待审核，2：审核拒绝
                    ToastUtil.show("背景审核不通过，暂不能使用");
                    return;
                }
                if (skin.id == -1) { //恢复默认:值为-1
                    listener.result("-1");
                } else {
                    listener.result(skin.skin_id + "");
                }
            }
        });
        // The else branch clears the border, because a recycled view may still carry the checked
        // one.
        if (skin.isChecked) {
            vBg.setBackgroundResource(R.drawable.live_shape_d56eff_stoke_fillet12);
        } else {
            vBg.setBackgroundResource(0);
        }

        TextView tvName = holder.findView(R.id.tv_name);
        // 记录布局中的原始文字颜色，供复用时恢复
        if (tvName.getTag(R.id.tv_name) == null) {
            // The layout's ColorStateList is kept in the view's tag on the first bind, so a name
            // greyed for an audited skin can be restored when the view is reused for a normal
            // skin.
            tvName.setTag(R.id.tv_name, tvName.getTextColors());
        }
        //展示皮肤名称
        if (TextUtils.isEmpty(skin.name)) {
            tvName.setVisibility(View.GONE);
        } else {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(skin.name);
            if (skin.audit_status == 0 && skin.skin_type == 2) { // 正在审核中
                //设置灰色
                tvName.setVisibility(View.VISIBLE);
                // White at alpha 0x73, which is 115 of 255, or about 45% opaque.
                tvName.setTextColor(0x73FFFFFF);
            } else if (skin.audit_status == 2 && skin.skin_type == 2) { // 审核未通过
                //设置灰色
                tvName.setVisibility(View.VISIBLE);
                tvName.setTextColor(0x73FFFFFF);
            } else {
                //恢复原始颜色
                tvName.setTextColor((ColorStateList) tvName.getTag(R.id.tv_name));
            }
        }

        //显示时效
        if (!TextUtils.isEmpty(skin.expire_desc)) { //有过期时间
            holder.setVisible(R.id.tv_time, View.VISIBLE);
            holder.setTextValue(R.id.tv_time, skin.expire_desc);
        } else { //没有过期时间
            holder.setVisible(R.id.tv_time, View.GONE);
        }

        //移除皮肤
        holder.setClickListener(R.id.v_delete, new RemoveSkinClickListener(this, skin));

        // The button shows only for a user background that is not pending and has select_status 0,
        // so a rejected background can still be removed.
        if (skin.skin_type == 2 && skin.audit_status != 0 && skin.select_status == 0) { //背景 && 不在审核中 && 未选中
            //展示移除按钮
            holder.setVisible(R.id.v_delete, View.VISIBLE);
        } else {
            //隐藏移除按钮
            holder.setVisible(R.id.v_delete, View.GONE);
        }
    }

}
