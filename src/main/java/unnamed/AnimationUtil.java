/*
 * Plays frames by reposting one Runnable on the view. Each run shows frames[index %
 * frames.length], advances index and schedules itself frameDuration ms later. The Runnable's own
 * index is its only state, so each playFrames call runs its own sequence and can't be stopped from
 * outside except by detaching the view in loop mode.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

// 帧动画工具：逐帧显示一组图片资源(ImageView 换图片，其它控件换背景)
public class AnimationUtil {

    /** 延迟 delay 毫秒后播放一遍，停在最后一帧 */
    public static void playFrames(View view, int[] frames, int frameDuration, int delay) {
        playFrames(view, frames, frameDuration, delay, 1, 0);
    }

    /**
     * 延迟 delay 毫秒后每 frameDuration 毫秒换一帧。repeat 为播放遍数，不大于 0 时循环到控件离开窗口；
     * clearAtEnd 为 1 时播完清空图片，否则停在最后一帧。
     */
    public static void playFrames(final View view, final int[] frames, final int frameDuration, int delay,
                                  final int repeat, final int clearAtEnd) {
        // A null view, null frames or an empty array schedules nothing.
        if (view == null || frames == null || frames.length == 0) {
            return;
        }
        // For example, 4 frames and repeat 3 give 12 runs, while repeat 0 uses Integer.MAX_VALUE,
        // so only detachment ends the loop.
        final int total = repeat > 0 ? frames.length * repeat : Integer.MAX_VALUE;
        view.postDelayed(new Runnable() {
            int index = 0;

            @Override
            public void run() {
                // The detach test is skipped at index 0, so the first frame shows even if the view
                // is not yet attached.
                if (index >= total || (repeat <= 0 && index > 0 && !view.isAttachedToWindow())) {
                    if (clearAtEnd == 1) {
                        // Resource id 0 means clear: an ImageView drops its drawable, and any
                        // other view gets background id 0, which removes it.
                        show(view, 0);
                    }
                    return;
                }
                show(view, frames[index % frames.length]);
                index++;
                view.postDelayed(this, frameDuration);
            }
        }, Math.max(0, delay));
    }

    private static void show(View view, int resId) {
        if (view instanceof ImageView) {
            if (resId == 0) {
                ((ImageView) view).setImageDrawable(null);
            } else {
                ((ImageView) view).setImageResource(resId);
            }
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
