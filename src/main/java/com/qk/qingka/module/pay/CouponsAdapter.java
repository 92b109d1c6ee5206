/*
 * Binds each CouponBean into one shared card layout: coupon.type 1 uses the first view set
 * (bg1/bg2 and the texts ending in 1), and type 2 uses the second (bg3/bg4 and the texts ending in
 * 2). The list-wide state given at construction picks the look for every row. State 3 greys the
 * card and labels it expired. State 2 dims the texts to half alpha and shows an overlay background
 * labelled used. Any other value uses the full colour with a use label. Tapping the operate label
 * only acts when state is 1: a type 1 tap opens ChargeActivity with the coupon, and a type 2 tap
 * enters the coupon's live room.
 */
package com.qk.qingka.module.pay;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.CouponBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

import unnamed.ColorCache;
import unnamed.LiveRoomEntry;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;

public class CouponsAdapter extends RecyclerViewAdapter<CouponBean> {
    /**
     * Holds the owning fragment's type (1 unused, 2 used, 3 expired). The click listeners read it
     * when tapped, not when the row is bound.
     */
    public int state;

    public CouponsAdapter(BaseActivity activity, int state) {
        super(activity);

        this.state = state;
    }

    @Override
    public int getItemViewLayoutId(int viewType, CouponBean couponBean) {
        return R.layout.item_coupon;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final CouponBean coupon, int position) {
        View bg1 = holder.findView(R.id.iv_coupon_bg1);
        View bg2 = holder.findView(R.id.iv_coupon_bg2);
        View bg3 = holder.findView(R.id.iv_coupon_bg3);
        View bg4 = holder.findView(R.id.iv_coupon_bg4);

        TextView tvCouponValue1 = (TextView) holder.findView(R.id.tv_coupon_value1);
        TextView tvCouponName1 = (TextView) holder.findView(R.id.tv_coupon_name1);
        TextView tvCouponDesc1 = (TextView) holder.findView(R.id.tv_coupon_desc1);
        TextView tvCouponTime1 = (TextView) holder.findView(R.id.tv_coupon_time1);
        TextView tvOperate1 = (TextView) holder.findView(R.id.tv_operate1);
        TextView tvVip1 = (TextView) holder.findView(R.id.tv_vip1);

        TextView tvCouponValue2 = (TextView) holder.findView(R.id.tv_coupon_value2);
        TextView tvCouponName2 = (TextView) holder.findView(R.id.tv_coupon_name2);
        TextView tvCouponDesc2 = (TextView) holder.findView(R.id.tv_coupon_desc2);
        TextView tvCouponTime2 = (TextView) holder.findView(R.id.tv_coupon_time2);
        TextView tvOperate2 = (TextView) holder.findView(R.id.tv_operate2);
        TextView tvVip2 = (TextView) holder.findView(R.id.tv_vip2);

        // Hiding every background first stops a holder reused from the other type or state from
        // keeping a stale layer visible.
        bg1.setVisibility(View.GONE);
        bg2.setVisibility(View.GONE);
        bg3.setVisibility(View.GONE);
        bg4.setVisibility(View.GONE);

        // A type other than 1 or 2 leaves all four backgrounds hidden.
        if (coupon.type == 1) {
            bg1.setVisibility(View.VISIBLE);
            bg1.setAlpha(1f);
            // Full opacity is restored here because a previous used-state bind may have left these
            // views at 0.5.
            tvCouponValue1.setAlpha(1f);
            tvCouponName1.setAlpha(1f);
            tvCouponDesc1.setAlpha(1f);
            tvCouponTime1.setAlpha(1f);
            tvVip1.setAlpha(1f);
            tvOperate1.setAlpha(1f);
            // The expired look comes first: grey background and grey text, with no overlay.
            if (state == 3) {
                bg1.setBackgroundResource(R.drawable.ic_coupon_bg3);
                tvCouponValue1.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));
                tvCouponName1.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));
                tvCouponDesc1.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));
                tvCouponTime1.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));
                tvVip1.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));
                tvOperate1.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));

                tvOperate1.setText("已过期");
            } else {
                // The unused and used states both start from the active gold look; the used state
                // then overrides part of it below.
                bg1.setBackgroundResource(R.drawable.ic_coupon_bg1);
                tvCouponValue1.setTextColor(ColorCache.getCachedColor(R.color.gold_cost));
                tvCouponName1.setTextColor(ColorCache.getCachedColor(R.color.gold_cost));
                tvCouponDesc1.setTextColor(ColorCache.getCachedColor(R.color.gold_cost));
                tvCouponTime1.setTextColor(ColorCache.getCachedColor(R.color.gold_cost));
                tvVip1.setTextColor(ColorCache.getCachedColor(R.color.gold_cost));
                tvOperate1.setTextColor(ColorCache.getCachedColor(R.color.gold_cost));

                tvOperate1.setText("去使用");

                if (state == 2) {
                    // Used state: bg1's own drawable is cleared and bg2 is shown in its place,
                    // keeping the gold text colour at half opacity.
                    bg1.setBackgroundResource(0);
                    bg2.setVisibility(View.VISIBLE);
                    tvCouponValue1.setAlpha(0.5f);
                    tvCouponName1.setAlpha(0.5f);
                    tvCouponDesc1.setAlpha(0.5f);
                    tvCouponTime1.setAlpha(0.5f);
                    tvVip1.setAlpha(0.5f);
                    tvOperate1.setAlpha(0.5f);

                    tvOperate1.setText("已使用");
                }
            }

            // The shown value is discount divided by 100, while the second layout divides the same
            // field by 10.
            tvCouponValue1.setText(coupon.discount / 100 + "");
            tvCouponName1.setText(coupon.name);
            tvCouponDesc1.setText(coupon.desc);
            // expire_tms is formatted as a yyyy-MM-dd date after a fixed valid-until prefix.
            tvCouponTime1.setText("有效期至" + TimeFormatter.format(coupon.expire_tms, "yyyy-MM-dd"));
            // Each bind sets a new listener that replaces the previous one and captures this row's
            // coupon.
            tvOperate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only unused coupons navigate; taps on used and expired rows are ignored. The
                    // extras carry the user-coupon id, the coupon name and a source label for the
                    // coupon page.
                    if (state == 1) {
                        Intent intent = new Intent(activity, ChargeActivity.class);
                        intent.putExtra("coupon_id", coupon.couponUserId);
                        intent.putExtra("coupon_name", coupon.name);
                        intent.putExtra("from", "优惠券页");
                        activity.startActivity(intent);
                    }
                }
            });
        } else if (coupon.type == 2) {
            // Type 2 mirrors type 1 on the second view set, with bg4 as the used overlay and a
            // pink active colour.
            bg3.setVisibility(View.VISIBLE);
            bg3.setAlpha(1f);
            tvCouponValue2.setAlpha(1f);
            tvCouponName2.setAlpha(1f);
            tvCouponDesc2.setAlpha(1f);
            tvCouponTime2.setAlpha(1f);
            tvVip2.setAlpha(1f);
            tvOperate2.setAlpha(1f);
            if (state == 3) {
                bg3.setBackgroundResource(R.drawable.ic_coupon_bg3);
                tvCouponValue2.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));
                tvCouponName2.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));
                tvCouponDesc2.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));
                tvCouponTime2.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));
                tvVip2.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));
                tvOperate2.setTextColor(ColorCache.getCachedColor(R.color.coupon_un3));

                tvOperate2.setText("已过期");
            } else {
                bg3.setBackgroundResource(R.drawable.ic_coupon_bg2);
                tvCouponValue2.setTextColor(ColorCache.getCachedColor(R.color.color_ff77AF));
                tvCouponName2.setTextColor(ColorCache.getCachedColor(R.color.color_ff77AF));
                tvCouponDesc2.setTextColor(ColorCache.getCachedColor(R.color.color_ff77AF));
                tvCouponTime2.setTextColor(ColorCache.getCachedColor(R.color.color_ff77AF));
                tvVip2.setTextColor(ColorCache.getCachedColor(R.color.color_ff77AF));
                tvOperate2.setTextColor(ColorCache.getCachedColor(R.color.color_ff77AF));

                tvOperate2.setText("去使用");
                if (state == 2) {
                    bg3.setBackgroundResource(0);
                    bg4.setVisibility(View.VISIBLE);
                    tvCouponValue2.setAlpha(0.5f);
                    tvCouponName2.setAlpha(0.5f);
                    tvCouponDesc2.setAlpha(0.5f);
                    tvCouponTime2.setAlpha(0.5f);
                    tvVip2.setAlpha(0.5f);
                    tvOperate2.setAlpha(0.5f);

                    tvOperate2.setText("已使用");
                }
            }
        }

        // These texts and the listener below are set after the type branch. They therefore run for
        // every coupon, including type 1 rows, whose second view set has no visible background.
        tvCouponValue2.setText(coupon.discount / 10 + "");
        tvCouponName2.setText(coupon.name);
        tvCouponDesc2.setText(coupon.desc);
        tvCouponTime2.setText("有效期至" + TimeFormatter.format(coupon.expire_tms, "yyyy-MM-dd"));
        tvOperate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 1) {
                    // A positive live_uid names the room to enter; zero or a negative value shows
                    // a toast asking the user to use the coupon in a live room.
                    if (coupon.live_uid > 0) {
                        LiveRoomEntry.enterRoomWithStats(activity, coupon.live_uid, "0");
                    } else {
                        ToastUtil.show("请前往直播间使用～");
                    }
                }
            }
        });
    }
}
