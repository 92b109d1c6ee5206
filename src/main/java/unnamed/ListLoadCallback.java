/*
 * Each of the three notifications has an empty default body, so any that are not overridden do
 * nothing.
 */
package unnamed;

import com.qk.qingka.module.program.ProgramPageInfo;

/**
 * 节目播放器通知界面的回调：播放状态、需要购买、节目页信息变化。界面只实现用到的方法。
 */
public interface ListLoadCallback {

    default void onPlayStateChanged(int state) {
    }

    default void onBuyRequired() {
    }

    default void onPageInfoChanged(ProgramPageInfo pageInfo) {
    }
}
