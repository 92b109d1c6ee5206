/*
 * Binds a horizontal row of anchor cards, each with a caller-set width, avatar, name, optional
 * verify icon, recommend text and a follow button. Tapping the button when not following calls
 * toggleFollow directly, but when following a confirm dialog must be accepted first. toggleFollow
 * hands the request to MiscUtils. In either callback it writes the new follow_state into the bean
 * and redraws the whole list, so the button text comes from the bean on the next bind.
 */
package com.qk.qingka.module.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.bean.AnchorBean;

import unnamed.ClickListener;
import unnamed.ConfirmDialog;
import unnamed.ImageUtil;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;

public class HomeAnchorAdapter extends RecyclerViewAdapter<AnchorBean> {

    /**
     * Width in pixels given to every card; stays 0 until setItemWidth is called, so it has to be
     * set before the first bind.
     */
    public int itemWidth = 0;

    public HomeAnchorAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final AnchorBean anchor, final int position) {
        RecyclerView.LayoutParams anchorLP = (RecyclerView.LayoutParams) holder.findView(2131299559).getLayoutParams();

        FrameLayout.LayoutParams avatarParams = (FrameLayout.LayoutParams) holder.findView(2131296954).getLayoutParams();
        anchorLP.width = itemWidth;
        // Edge cards get a 16dp outer margin and 7dp toward neighbours, and middle cards get 7dp
        // on both sides. With a single item, position 0 is also the last and the first branch
        // wins, giving 16dp left and 7dp right.
        if (position == 0) {
            anchorLP.leftMargin = ScreenUtil.dp2px(16);
            anchorLP.rightMargin = ScreenUtil.dp2px(7);
        } else if (position == mData.size() - 1) {
            anchorLP.rightMargin = ScreenUtil.dp2px(16);
            anchorLP.leftMargin = ScreenUtil.dp2px(7);
        } else {
            anchorLP.rightMargin = ScreenUtil.dp2px(7);
            anchorLP.leftMargin = ScreenUtil.dp2px(7);
        }

        // The avatar is a square 5dp narrower than the card, e.g. a 100px card where 5dp is 10px
        // gives a 90x90px avatar.
        avatarParams.width = (itemWidth - ScreenUtil.dp2px(5));
        avatarParams.height = (itemWidth - ScreenUtil.dp2px(5));

        holder.setTextValue(2131298429, anchor.name);
        holder.setPlaceholder(2131296954, anchor.head);

        // Visibility is set in both cases because holders are recycled; a card without an icon
        // must hide one left over from an earlier item.
        boolean hasVerifyIcon = !TextUtils.isEmpty(anchor.verifyIcon);
        holder.findView(2131296961).setVisibility(hasVerifyIcon ? View.VISIBLE : View.GONE);
        if (hasVerifyIcon) ImageUtil.loadSimple(holder.findView(2131296961), anchor.verifyIcon);
        holder.setTextValue(2131298576, anchor.recommendText);

        // A follow_state of 1 or lower counts as not following; toggleFollow writes 3 after a
        // follow and 1 after an unfollow.
        if(anchor.follow_state <= 1){
            holder.setTextValue(2131298250, "关注");
            holder.findView(2131298250).setSelected(true);
            holder.setClickListener(2131298250, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFollow(true, anchor);
                }
            });
        }else {
            holder.findView(2131298250).setSelected(false);
            holder.setTextValue(2131298250, "已关注");
            holder.setClickListener(2131298250, new ConfirmUnfollowListener(anchor));
        }
        // The position is captured at bind time and reported with type 0 to the base adapter's
        // click handler.
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                onClickListener(position, 0);
            }
        });
    }

    /**
     * Both callbacks passed to MiscUtils do the same thing: set follow_state to 3 for a follow or
     * 1 for an unfollow, then redraw every row, so the button shows the requested state whichever
     * callback runs.
     */
    public void toggleFollow(final boolean isFollow, final AnchorBean anchor) {
        MiscUtils.toggleFollow(activity, anchor.uid, isFollow, 0, new Runnable() {
            @Override
            public void run() {
                anchor.follow_state = isFollow ? 3 : 1;
                HomeAnchorAdapter.this.notifyDataSetChanged();
            }
        }, new Runnable() {
            @Override
            public void run() {
                anchor.follow_state = isFollow ? 3 : 1;
                HomeAnchorAdapter.this.notifyDataSetChanged();
            }
        }, true);
    }


    /**
     * Defers the unfollow: the tap only opens a ConfirmDialog. CancelFollowListener, passed beside
     * the "取消关注" label, performs the unfollow, while the "我点错了" label gets no listener.
     */
    public class ConfirmUnfollowListener implements View.OnClickListener {
        public final AnchorBean anchor;

        public ConfirmUnfollowListener(AnchorBean anchor) {
            this.anchor = anchor;
        }

        @Override
        public void onClick(View v) {
            new ConfirmDialog(activity, true, "确定取消关注", null, "取消关注",new CancelFollowListener(), "我点错了", null, true).show();
        }

        public class CancelFollowListener implements  View.OnClickListener {

            @Override
            public void onClick(View v) {
                toggleFollow(false, anchor);
            }
        }
    }




    /**
     * 设置item宽度
     */
    public void setItemWidth(int itemWidth) {
        // Does not refresh rows; only cards bound after this call use the new width.
        this.itemWidth = itemWidth;
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
    }


    @Override
    public int getItemViewLayoutId(int i, AnchorBean anchorBean) {
        return 2131493155;
    }


}
