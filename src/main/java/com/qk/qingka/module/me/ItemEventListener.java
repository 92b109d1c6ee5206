/*
 * Callback given to the share dialog: when an item reports state 1, it queues an
 * ItemActionRunnable on ThreadPoolUtil so the report runs off the calling thread; all other states
 * are ignored.
 */
package com.qk.qingka.module.me;

import unnamed.ItemMoveListener;
import unnamed.ThreadPoolUtil;

/**
 * 弹窗条目的回调，状态为1时上报
 * */
public class ItemEventListener implements ItemMoveListener {
    final ItemActionListener actionListener;

    public ItemEventListener(ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onItemMove(int position, int state) {
        if (state == 1) {
           ThreadPoolUtil.execute(new ItemActionRunnable(this,position));
        }
    }
}
