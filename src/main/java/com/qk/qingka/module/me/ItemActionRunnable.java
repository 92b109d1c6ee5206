/*
 * Reports a share event for one item position to ExposureReporter, passing 4 for albums and 3 for
 * programs together with the fragment's mId; ItemEventListener runs it on a thread pool.
 */
package com.qk.qingka.module.me;

import unnamed.ExposureReporter;

/**
 * 在后台线程上报条目数据
 * */
public class ItemActionRunnable implements Runnable {
    private final ItemEventListener eventListener;
    private final int position;

    public ItemActionRunnable(ItemEventListener eventListener, int position) {
        this.eventListener = eventListener;
        this.position = position;
    }

    @Override
    public void run() {
        ExposureReporter.getInstance().submitShare(eventListener.actionListener.fragment.isSpecial?4:3,
                eventListener.actionListener.fragment.mId,
                position
        );
    }
}
