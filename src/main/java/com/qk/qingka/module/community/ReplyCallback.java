/*
 * Menu callback for the ShopDialogs comment menu: whatever item is chosen, it ignores both
 * arguments and opens the CommentBar menu for the same comment when the adapter has a presenter.
 */
package com.qk.qingka.module.community;

import unnamed.ItemClickListener;

public class ReplyCallback implements ItemClickListener {

    private final ReplyClickListener listener;

    public ReplyCallback(ReplyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(int where, int menuAction) {
        if (listener.adapter.getPresenter() != null){
            listener.adapter.getPresenter().showCommentMenu(listener.adapter.getActivityForCount(), listener.comment, listener.adapter.getShowMode(), listener.adapter.getReviewState());
        }
    }
}
