/*
 * Reruns the SVGA load with retryCount + 1 after a timeout, posted on the UI thread.
 */
package com.qk.live.room.anim;

class SvgaOvertimeRetryTask implements Runnable {
    private final SvgaAnimTask task;

    public SvgaOvertimeRetryTask(SvgaAnimTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.gift.showBigGiftSvgaAnim(task.msg, task.callback, task.retryCount + 1);
    }
}
