/*
 * Wraps a screen's content view to log touches for a TouchRecorder without consuming them. The
 * constructor moves contentLayout's first child into this frame and puts the frame back at index
 * 0. On a down event it clears recorder.params and stores the position and start time. On the
 * matching up event it adds the release position, elapsed time and the touched view's id and
 * bounds, then appends the params text to recorder.records.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.math.BigDecimal;

/**
 * 用来监听布局的touch事件的ViewGroup
 */
public class TouchRecordLayout extends FrameLayout {
    public TouchRecorder recorder;

    public TouchRecordLayout(Context context, ViewGroup contentLayout, TouchRecorder recorder) {
        super(context);
        this.recorder = recorder;

        // contentLayout must have a child at index 0. Focus is read before the move and requested
        // again at the end, since removing the view detaches it.
        View contentView = contentLayout.getChildAt(0);
        View currentFocus = contentView.findFocus();
        contentLayout.removeViewAt(0); //先移除contentView，之后由本layout作为contentView的父View

        // 把contentView加到本Layout，自己作为contentLayout的第一个子View
        addView(contentView); // 先把contentView加入到本layout
        ViewGroup parent = (ViewGroup) getParent(); // 取出本layout的父View
        if (parent != null) {
            parent.removeView(this); // 把本layout从原父View中移除
        }

        getParent();
        // Index 0 puts the frame in the content view's old place.
        contentLayout.addView(this, 0);
        if (currentFocus != null) {
            currentFocus.requestFocus();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                /* 记录按下的坐标和起始时间 */
                if (recorder != null) {
                    View touchView = recorder.findTouchedView(ev);
                    if (touchView != null) {
                        touchView.toString();
                    }
                    // Down and up are recorded only when the recorder finds a touched view and is
                    // enabled.
                    if (touchView != null && recorder.enabled) {
                        recorder.params.clear();
                        recorder.startTimeMillis = System.currentTimeMillis();
                        // Coordinates are rounded half-up to whole pixels. For example, raw 120.5
                        // and 300.4 give "d" = "121,300,0".
                        recorder.params.put("d", new BigDecimal(ev.getRawX()).setScale(0, BigDecimal.ROUND_HALF_UP) + ","
                                + new BigDecimal(ev.getRawY()).setScale(0, BigDecimal.ROUND_HALF_UP) + ",0");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                /* 记录抬起的坐标、耗时和View的ID及位置 */
                if (recorder != null) {
                    View touchView = recorder.findTouchedView(ev);
                    if (touchView != null) {
                        touchView.toString();
                    }
                    if (touchView != null && recorder.enabled) {
                        // The third field is the milliseconds since the stored start time.
                        recorder.params.put("u", new BigDecimal(ev.getRawX()).setScale(0, BigDecimal.ROUND_HALF_UP) + ","
                                + new BigDecimal(ev.getRawY()).setScale(0, BigDecimal.ROUND_HALF_UP) + ","
                                + (System.currentTimeMillis() - recorder.startTimeMillis));
                        // Format is id, then top/right/bottom/left, then width/height. Example:
                        // "5,10/110/60/10,100/50".
                        recorder.params.put("v", touchView.getId() + ","
                                + touchView.getTop() + "/"
                                + touchView.getRight() + "/"
                                + touchView.getBottom() + "/"
                                + touchView.getLeft() + ","
                                + touchView.getWidth() + "/"
                                + touchView.getHeight());
                        recorder.records.add(recorder.params.toString());
                        // The oldest record is dropped once the list passes 20, so it holds at
                        // most 20 entries.
                        if (recorder.records.size() > 20) {
                            recorder.records.remove(0);
                        }
                    }
                }
                break;
        }
        // The result comes from the superclass, so recording does not change how touches are
        // dispatched.
        return super.onInterceptTouchEvent(ev);
    }
}
