/*
 * Binds a grid that mixes ProgramBean and SpecialBean items in one layout, doing all the work in
 * onBindViewHolder rather than convert. Program cells hide one view, show the play count and mark
 * the cell whose id matches the shared ProgramPlayer's current program. Special cells show that
 * view, pull the title up and may prefix it with a TagSpan label through applyTag. Clicks report
 * the position with type 0 for programs and 1 for specials, so the listener can tell them apart.
 * Items of any other type are left unbound.
 */
package com.qk.qingka.module.home.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.module.program.ProgramPlayer;

import unnamed.AppUtils;
import unnamed.ClickListener;
import unnamed.ImageUtil;
import unnamed.ScreenUtil;
import unnamed.TagSpan;

public class HomeProgramGridAdapter<T extends ContentBaseInfo> extends RecyclerViewAdapter<T> {
    /**
     * Used for its isActive state; the current program id is read through getInstance at bind
     * time.
     */
    public ProgramPlayer player = ProgramPlayer.getInstance();

    public HomeProgramGridAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void convert(RecyclerViewHolder holder, T data, final int position) {
    }


    /**
     * The span covers the first tag.length() characters of content, so content must begin with
     * tag; both callers build it as the tag followed by the title.
     */
    public final void applyTag(Context context, boolean hasIcon, String tag, String content, TextView tvContent) {
        SpannableString spannableString = new SpannableString(content);
        // Converts 10sp to pixels with the activity's display metrics so the tag text scales with
        // the user's font setting.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, activity.getResources().getDisplayMetrics());
        TagSpan specialSpan = new TagSpan(
                context, hasIcon,
                tag,
                0xFFEAEAEA,
                0xFF999999,
                ScreenUtil.dp2px(8),
                ScreenUtil.dp2px(4),
                ScreenUtil.dp2px(2),
                ScreenUtil.dp2px(1),
                textSize
        );
        spannableString.setSpan(specialSpan, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);
        // LinkMovementMethod lets the TextView pass taps on to clickable spans in its text.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemViewLayoutId(int position, T data) {
        return 2131493746;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {
        Object item = getItem(position);
        if (item instanceof ProgramBean) {
            holder.setVisible(2131297376, View.GONE);
            // Both branches set this top margin because cells are recycled between the two item
            // types; a program cell reused from a special cell would otherwise keep the -94dp
            // offset.
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) holder.findView(2131299142).getLayoutParams();
            titleLayoutParams.topMargin = 0;
            final ProgramBean bean = (ProgramBean) item;
            holder.setTextStyle(2131296829, bean.cover, ScreenUtil.dp2px(12));
            holder.setTextValue(2131298794, bean.title);
            holder.setTextValue(2131298508, AppUtils.formatCountWanCeil(bean.playNum, "0"));
            holder.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onClickListener(position, 0);
                }
            });
            // The animated image and visible indicator appear only when this is the player's
            // current program and the player is active. A matching but inactive player, and any
            // other program, get the static image with the indicator invisible but still taking
            // space.
            if (ProgramPlayer.getInstance().programId == bean.id) {
                if (player.isActive()) {
                    ImageUtil.setImageResourceAnimated(((ImageView) holder.findView(2131297108)), 2131230805);
                    holder.setVisible(2131299593, View.VISIBLE);
                } else {
                    ImageUtil.setImageResource(((ImageView) holder.findView(2131297108)), 2131231267);
                    holder.setVisible(2131299593, View.INVISIBLE);
                }
            } else {
                ImageUtil.setImageResource(((ImageView) holder.findView(2131297108)), 2131231267);
                holder.setVisible(2131299593, View.INVISIBLE);
            }

        } else if (item instanceof SpecialBean) {
            holder.setVisible(2131297376, View.VISIBLE);
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) holder.findView(2131299142).getLayoutParams();
            titleLayoutParams.topMargin = ScreenUtil.dp2px(-94);
            final SpecialBean bean = (SpecialBean) item;
            holder.setTextStyle(2131296829, bean.cover, ScreenUtil.dp2px(12));
            // cornerMarkType -1 prefixes the fixed "听书卡" tag with an icon, 0 shows the plain
            // title, and any other value uses cornerMarkDes as a tag without an icon.
            if (bean.cornerMarkType == -1) {
                applyTag(activity, true, "听书卡", "听书卡" + bean.title, (TextView) holder.findView(2131298794));
            } else if (bean.cornerMarkType == 0) {
                holder.setTextValue(2131298794, bean.title);
            } else {
                applyTag(activity, false, bean.cornerMarkDes, bean.cornerMarkDes + bean.title, (TextView) holder.findView(2131298794));
            }
            holder.setTextValue(2131298508, AppUtils.formatCountWanCeil(bean.playNum, "0"));
            holder.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onClickListener(position, 1);
                }
            });
        }
    }

}
