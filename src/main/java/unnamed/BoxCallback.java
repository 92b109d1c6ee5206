/*
 * Implemented by the caller of the box-opening flow to receive the result list and the show and
 * close events of the result dialog.
 */
package unnamed;

import com.qk.lib.common.base.BaseList;
import com.qk.live.room.box.LiveBoxResultBean;

/**
 * 开宝箱的回调：拿到结果、结果弹窗显示、结果弹窗关闭
 */
public interface BoxCallback {

    void onResult(BaseList<LiveBoxResultBean> list);

    void onShow();

    void onClose();
}
