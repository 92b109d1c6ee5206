/*
 * Grid adapter for one playlist row that draws either programs or specials in the same cell
 * layout. onBindViewHolder is overridden and does all the binding, branching on each item's
 * runtime class, so convert is left empty. Each cell's tap goes to the base onClickListener with
 * type 0 for a program and 1 for a special. Program cells also show whether that program is the
 * player's current one and whether it is playing. Special titles can carry a leading tag drawn by
 * setCornerMark.
 */
package com.qk.qingka.module.listen;

import android.content.Context;
import android.text.SpannableString;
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
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.module.program.ProgramPlayer;

import unnamed.ImageUtil;
import unnamed.AppUtils;
import unnamed.ClickListener;
import unnamed.TagSpan;
import unnamed.ScreenUtil;

public class ListenLibraryGridAdapter<T extends ContentBaseInfo> extends RecyclerViewAdapter {

    /**
     * Shared ProgramPlayer instance. onBindViewHolder compares its state with each program cell.
     */
    public ProgramPlayer programHelper = ProgramPlayer.getInstance();

    public ListenLibraryGridAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void convert(RecyclerViewHolder holder, Object item, final int position) {

    }

    @Override
    public int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.fragment_listen_list_grid_item;
    }


    /**
     * Wraps the first cornerMarkDes.length() characters of fullText in a TagSpan, so fullText must
     * start with cornerMarkDes. For example, "听书卡" + title tags the first 3 characters. The two
     * colour ints are passed as they are, the padding and radius values are converted from dp, and
     * the tag font is 10sp converted to pixels.
     */
    public final void setCornerMark(Context context, boolean isLeft, String cornerMarkDes, String fullText, TextView textView) {
        SpannableString spannable = new SpannableString(fullText);
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, activity.getResources().getDisplayMetrics());
        TagSpan tagBitmapSpan = new TagSpan(context, isLeft, cornerMarkDes,
                -1381654,
                -6710887,
                ScreenUtil.dp2px(8),
                ScreenUtil.dp2px(4), ScreenUtil.dp2px(2),
                ScreenUtil.dp2px(1), fontSize);
        spannable.setSpan(tagBitmapSpan, 0, cornerMarkDes.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        Object itemBean = getItem(position);
        // An item that is neither a ProgramBean nor a SpecialBean is left unbound and keeps
        // whatever the recycled view last showed.
        if (itemBean instanceof ProgramBean) {
            holder.setVisible(R.id.fragment_listen_special_top_it_flag_text, View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.findView(R.id.fragment_listen_info_layout).getLayoutParams();
            // A recycled view may come from a special cell with a -94dp top margin, so program
            // cells must reset the margin to 0.
            layoutParams.topMargin = 0;
            ProgramBean programBean = (ProgramBean) itemBean;
            //封面
            holder.setTextSize(R.id.fragment_listen_cover_bg, programBean.cover, ScreenUtil.dp2px(12));
            holder.setTextValue(R.id.fragment_listen_title_text, programBean.title);
            holder.setTextValue(R.id.fragment_listen_play_num_text, AppUtils.formatCountWanCeil(programBean.playNum, "0"));
            holder.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onClickListener(position, 0);
                }
            });
            // Only the player's current program gets the animated icon and the tip, and only while
            // the player is active. Every other case resets both, because views are recycled.
            if (ProgramPlayer.getInstance().programId == programBean.id) {
                if (programHelper.isActive()) {
                    ImageUtil.setImageResourceAnimated((ImageView) holder.findView(R.id.fragment_listen_play_icon), R.drawable.anim_playing);
                    holder.setVisible(R.id.fragment_listen_play_tips_text, View.VISIBLE);
                } else {
                    ImageUtil.setImageResource((ImageView) holder.findView(R.id.fragment_listen_play_icon), R.drawable.home_channel_play_icon);
                    holder.setVisible(R.id.fragment_listen_play_tips_text, View.INVISIBLE);
                }
            } else {
                ImageUtil.setImageResource((ImageView) holder.findView(R.id.fragment_listen_play_icon), R.drawable.home_channel_play_icon);
                holder.setVisible(R.id.fragment_listen_play_tips_text, View.INVISIBLE);
            }
        } else if (itemBean instanceof SpecialBean) {
            holder.setVisible(R.id.fragment_listen_special_top_it_flag_text, View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.findView(R.id.fragment_listen_info_layout).getLayoutParams();
            // The negative margin moves the info block 94dp up for special cells. Program cells
            // undo this by setting the margin back to 0.
            layoutParams.topMargin = ScreenUtil.dp2px(-94);
            SpecialBean specialBean = (SpecialBean) itemBean;
            holder.setTextSize(R.id.fragment_listen_cover_bg, specialBean.cover, ScreenUtil.dp2px(12));
            // cornerMarkType -1 shows the fixed "听书卡" tag with isLeft true, 0 shows the plain
            // title, and any other value uses cornerMarkDes as the tag with isLeft false.
            if (specialBean.cornerMarkType == -1) {
                setCornerMark(activity, true, "听书卡", "听书卡" + specialBean.title,
                        (TextView) holder.findView(R.id.fragment_listen_title_text));
            } else if (specialBean.cornerMarkType == 0) {
                holder.setTextValue(R.id.fragment_listen_title_text, specialBean.title);
            } else {
                // cornerMarkDes must not be null here, since setCornerMark concatenates it and
                // measures its length.
                setCornerMark(activity, false, specialBean.cornerMarkDes, specialBean.cornerMarkDes + specialBean.title,
                        (TextView) holder.findView(R.id.fragment_listen_title_text));
            }
            holder.setTextValue(R.id.fragment_listen_play_num_text, AppUtils.formatCountWanCeil(specialBean.playNum, "0"));
            holder.itemView.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View v) {
                    onClickListener(position, 1);
                }
            });
        }
    }
}
