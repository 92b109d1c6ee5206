/*
 * Reruns the SVGA load for the same message after a parse error, one retry count higher, so the
 * next SvgaAnimTask applies its limits to the new count.
 */
package com.qk.live.room.anim;

class SvgaErrorRetryTask implements Runnable {
    private final SvgaParseCallback parseCallback;

    public SvgaErrorRetryTask(SvgaParseCallback parseCallback) {
        this.parseCallback = parseCallback;
    }

    @Override
    public void run() {
        parseCallback.task.gift.showBigGiftSvgaAnim(parseCallback.task.msg, parseCallback.task.callback, parseCallback.task.retryCount + 1);
    }
}
