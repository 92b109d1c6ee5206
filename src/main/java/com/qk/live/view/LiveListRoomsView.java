/*
 * Shows a rotating stack of four room cover cards, with each card made of a container view, a
 * cover image and a shadow overlay, and steps through roomList either on a 3000 ms timer or when
 * the user drags the stack. updateRoomList lays out the stack, binds the first four rooms and
 * starts the timer. Each tick or committed drag runs animateSlide, whose end callback calls
 * showNextCover. showNextCover moves the front card to the back, loads the next room into it and
 * advances currentIndex. The autoChanging flag is shared by the timer, the slide animation and the
 * touch listener. When it is false, pending ticks and animation-end handling do nothing.
 */
package com.qk.live.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;
import com.qk.live.bean.LiveListBean;

import java.util.List;

import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class LiveListRoomsView extends RelativeLayout {
    public final String logTag = LiveListRoomsView.class.getSimpleName();
    public final int marginLarge = ScreenUtil.dp2px(10);
    public final int marginSmall = ScreenUtil.dp2px(8);
    /**
     * Width of one cover card in pixels: screen width minus three 12 dp gaps, halved. For example,
     * with a 1080 px screen and dp2px(12) returning 36, the width is (1080 - 108) / 2 = 486.
     */
    public final int coverWidth = (ScreenUtil.screenWidth - ScreenUtil.dp2px(12) * 3) / 2;

    public List<LiveListBean.LiveRoomListBean> roomList;
    public View[] coverViews;
    public View[] shadowViews;
    public SimpleDraweeView[] coverImages;
    /**
     * Ever-growing position in the room sequence. The card slot is currentIndex mod 4 and the room
     * is currentIndex mod roomList.size(), so the front card and its room are always looked up
     * from this single counter.
     */
    public int currentIndex;
    public boolean autoChanging;
    /**
     * Stamp taken on each startAutoChange. Every posted tick captures it, so a tick left over from
     * an earlier start sees a different value and stops itself.
     */
    public long autoChangeTime;
    public Runnable autoChangeRunnable;
    public Animator slideAnimator;

    /**
     * True once updateRoomList has bound a list. It lets a repeat call with the same list instance
     * be skipped, and release clears it so that call reloads.
     */
    public boolean roomsShown;

    public LiveListRoomsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveListRoomsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the uid of the room on the front card, or 0 if the lookup throws, for example before
     * any list has been bound.
     */
    public long getCurRoomUid() {
        long curRoomUid = 0;
        try {
            curRoomUid = getRoomBean(currentIndex).uid;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.info(logTag, "getCurRoomUid " + curRoomUid);
        return curRoomUid;
    }

    /**
     * 停止自动切换，下次 updateRoomList 时重新加载
     */
    public synchronized void release() {
        if (!roomsShown) {
            return;
        }

        LogUtil.info(logTag, "clean");
        stopAutoChange();
        roomsShown = false;
    }

    /**
     * Schedules one tick 3000 ms ahead. A tick that passes both guards slides the front card left
     * and schedules the next tick, so the timer keeps itself going until autoChanging turns false
     * or autoChangeTime changes.
     */
    public final void postAutoChange() {
        LogUtil.info(logTag, "doAutoChange postDelayed " + autoChangeTime);
        final long expectedTime = autoChangeTime;
        autoChangeRunnable = new Runnable() {
            @Override
            public void run() {
                if (!autoChanging) {
                    LogUtil.info(logTag, "doAutoChange mRunnableChange autoChange stopped");
                    return;
                }
                // A stop followed by a start leaves the old runnable queued, and this check keeps
                // that old chain from running alongside the new one.
                if (expectedTime != autoChangeTime) {
                    LogUtil.info(logTag, "doAutoChange mRunnableChange old " + expectedTime);
                    return;
                }
                animateSlide(true, true);
                postAutoChange();
                LogUtil.info(logTag, "doAutoChange mRunnableChange start");
            }
        };
        postDelayed(autoChangeRunnable, 3000);
    }

    /**
     * Animates the "X" property of the front card off to the left or right. Automatic slides take
     * 250 ms and finger-driven slides take 100 ms. The animator is kept in slideAnimator so
     * stopAutoChange can cancel it.
     */
    public final synchronized void animateSlide(final boolean isAuto, boolean isLeft) {
        View nextView = getCoverView(currentIndex);
        ObjectAnimator animator = ObjectAnimator.ofFloat(nextView, "X", nextView.getTranslationX(), isLeft ? -coverWidth : coverWidth).setDuration(isAuto ? 250 : 100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 滑动
                View nextView2 = getCoverView(currentIndex + 1);
                // As the front card leaves, the second card moves into the front resting offset
                // (-2 × marginLarge) and loses its shadow, and the third card moves to the second
                // offset (-marginLarge).
                ObjectAnimator.ofFloat(nextView2, "X", nextView2.getTranslationX(), -marginLarge * 2).setDuration(isAuto ? 200 : 50).start();
                shadowViews[wrapIndex(currentIndex + 1)].setVisibility(GONE);
                View nextView3 = getCoverView(currentIndex + 2);
                ObjectAnimator.ofFloat(nextView3, "X", nextView3.getTranslationX(), -marginLarge).setDuration(isAuto ? 200 : 50).start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an Animator also fires onAnimationEnd, and stopAutoChange clears
                // autoChanging before it cancels. Because of that order, a cancelled slide never
                // rotates the stack here.
                if (!autoChanging) {
                    LogUtil.info(logTag, "doAutoChange onAnimationEnd autoChange stopped");
                    return;
                }
                showNextCover();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        slideAnimator = animator;
    }

    /**
     * Maps any non-negative index onto one of the four card slots. It returns 0 if coverViews has
     * not been built yet.
     */
    public final int wrapIndex(int index) {
        try {
            return index % coverViews.length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public final View getCoverView(int index) {
        View nextView = null;
        try {
            nextView = coverViews[wrapIndex(index)];
        } catch (Exception e) {
            e.printStackTrace();
            nextView = coverViews[0];
        }
        return nextView;
    }

    /**
     * Cycles through roomList by taking the index modulo its size. If that throws, it falls back
     * to the first room.
     */
    public final LiveListBean.LiveRoomListBean getRoomBean(int index) {
        try {
            return roomList.get(index % roomList.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roomList.get(0);
    }

    /**
     * Looks the views up only once per array. Each array is filled only while it is still null, so
     * repeated calls keep the same references.
     */
    public final void findViews() {
        if (coverViews == null) {
            coverViews = new View[4];
            coverViews[0] = findViewById(R.id.v_cover_1);
            coverViews[1] = findViewById(R.id.v_cover_2);
            coverViews[2] = findViewById(R.id.v_cover_3);
            coverViews[3] = findViewById(R.id.v_cover_4);
        }
        if (coverImages == null) {
            coverImages = new SimpleDraweeView[4];
            coverImages[0] = findViewById(R.id.iv_cover_1);
            coverImages[1] = findViewById(R.id.iv_cover_2);
            coverImages[2] = findViewById(R.id.iv_cover_3);
            coverImages[3] = findViewById(R.id.iv_cover_4);
        }
        if (shadowViews == null) {
            shadowViews = new View[4];
            shadowViews[0] = findViewById(R.id.v_cover_shadow_1);
            shadowViews[1] = findViewById(R.id.v_cover_shadow_2);
            shadowViews[2] = findViewById(R.id.v_cover_shadow_3);
            shadowViews[3] = findViewById(R.id.v_cover_shadow_4);
            for (View shadowView : shadowViews) {
                // Each shadow overlay is given a height equal to the card width.
                shadowView.getLayoutParams().height = coverWidth;
            }
        }
    }

    /**
     * Does nothing while the timer is already running, so extra calls from touch handling never
     * post a second chain of ticks.
     */
    public final synchronized void startAutoChange() {
        if (autoChanging) {
            return;
        }
        LogUtil.info(logTag, "startAutoChange");
        autoChanging = true;
        autoChangeTime = System.currentTimeMillis();
        postAutoChange();
    }

    public final void stopAutoChange() {
        if (!autoChanging) {
            return;
        }
        LogUtil.info(logTag, "stopAutoChange");
        autoChanging = false;
        // Stops an in-flight slide. Its end callback then sees autoChanging == false and skips
        // showNextCover.
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
    }

    public synchronized void updateRoomList(List<LiveListBean.LiveRoomListBean> list) {
        // Compares the list by reference, so a new list object with the same contents is still
        // rebound.
        if (roomList == list && roomsShown) {
            LogUtil.info(logTag, "updateRoomList same");
            return;
        }

        if (coverImages == null) {
            findViews();
            setOnTouchListener(new OnTouchListener() {
                // Raw-pixel distance a finger must move before the gesture is treated as either a
                // horizontal drag or a vertical scroll.
                public final float touchSlop = ScreenUtil.dp2px(3);// 判断头像是否滑动的滑动门槛
                public final float slideLimit = marginLarge + marginSmall * 2;// 判断是否触发切换至下一个直播间的滑动门槛
                public float touchDownX;
                public float touchDownY;
                public float startTranslation; // 记录开始滑动时第一个头像的 translation
                public boolean isSliding; // 是否在滑动头像

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float curX = event.getRawX();
                    float curY = event.getRawY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // A touch pauses the timer and the slide animation, and keeps the
                            // parent from taking over the gesture until its direction is known.
                            stopAutoChange();
                            isSliding = false;
                            touchDownX = curX;
                            touchDownY = curY;
                            requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (!isSliding) {
                                float slideX = Math.abs(touchDownX - curX);
                                float slideY = Math.abs(touchDownY - curY);
                                // 判定阈值 是否滑动了特定像素
                                if (slideX > touchSlop || slideY > touchSlop) {
                                    if (slideX > slideY) {// 判定这时候是左右滑动
                                        LogUtil.info(logTag, "onTouch isSlide X");
                                        isSliding = true;
                                        startTranslation = getCoverView(currentIndex).getTranslationX();
                                        shadowViews[wrapIndex(currentIndex + 1)].setVisibility(GONE);
                                    } else {
                                        LogUtil.info(logTag, "onTouch isSlide Y");
                                        requestDisallowInterceptTouchEvent(false);
                                    }
                                }
                                // The move that decides the direction does not move any card.
                                // Dragging begins with the next move event.
                                break;
                            }

                            // The front card's translation is its start value plus the finger's
                            // horizontal distance, clamped between -coverWidth and -2 ×
                            // marginLarge, its resting offset. As a result it can only be pulled
                            // to the left.
                            float offsetX = startTranslation + (curX - touchDownX);
                            if (offsetX < -coverWidth) {
                                offsetX = -coverWidth;
                            } else if (offsetX > -marginLarge * 2) {
                                offsetX = -marginLarge * 2;
                            }
                            getCoverView(currentIndex).setTranslationX(offsetX);
                            if (offsetX < -marginLarge * 2) {
                                // tmpOffset runs from 0 at rest to -1 when the front card is fully
                                // out. For example, with marginLarge 30 and coverWidth 486,
                                // offsetX -273 gives -213 / 426 = -0.5. The second card then sits
                                // at -45 and the third at -15, halfway to their next positions.
                                float tmpOffset = (offsetX - -marginLarge * 2) / (coverWidth - marginLarge * 2);
                                getCoverView(currentIndex + 1).setTranslationX(marginLarge * tmpOffset - marginLarge);
                                getCoverView(currentIndex + 2).setTranslationX(marginLarge * tmpOffset);
                            } else if (offsetX < 0) {
                                // 下一个头像的移动offset
                                float tmpOffset = (offsetX - -marginLarge * 2) / (marginLarge * 2);
                                // Because of the clamp, this branch is reached when offsetX sits
                                // exactly at rest (-2 × marginLarge). Then tmpOffset is 0 and the
                                // second and third cards are at their resting offsets.
                                getCoverView(currentIndex + 1).setTranslationX(marginLarge * tmpOffset - marginLarge);
                                getCoverView(currentIndex + 2).setTranslationX(0);
                            } else {
                                getCoverView(currentIndex + 1).setTranslationX(0);
                                getCoverView(currentIndex + 2).setTranslationX(0);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            // The timer restarts before any slide. This must come first: a
                            // finger-driven slide's end callback calls showNextCover only while
                            // autoChanging is true.
                            startAutoChange();
                            if (isSliding) {
                                offsetX = startTranslation + (curX - touchDownX);
                                if (offsetX < -coverWidth) {
                                    offsetX = -coverWidth;
                                } else if (offsetX > -marginLarge * 2) {
                                    offsetX = -marginLarge * 2;
                                }
                                // slideLimit is marginLarge + 2 × marginSmall, which is 26 dp
                                // against a 20 dp resting offset, so the card must be pulled about
                                // 6 dp past rest to commit. Otherwise all three cards animate back
                                // to their resting offsets over 200 ms.
                                if (Math.abs(offsetX) > slideLimit) {
                                    LogUtil.info(logTag, "onTouch slide change");
                                    animateSlide(false, offsetX < 0);
                                } else {
                                    LogUtil.info(logTag, "onTouch slide reset");
                                    // reset
                                    View nextView2 = getCoverView(currentIndex);
                                    ObjectAnimator.ofFloat(nextView2, "X", nextView2.getTranslationX(), -marginLarge * 2).setDuration(200).start();
                                    View nextView3 = getCoverView(currentIndex + 1);
                                    ObjectAnimator.ofFloat(nextView3, "X", nextView3.getTranslationX(), -marginLarge).setDuration(200).start();
                                    shadowViews[wrapIndex(currentIndex + 1)].setVisibility(VISIBLE);
                                    View nextView4 = getCoverView(currentIndex + 2);
                                    ObjectAnimator.ofFloat(nextView4, "X", nextView4.getTranslationX(), 0).setDuration(200).start();
                                }
                                // A drag is consumed here. Only a touch that never became a
                                // horizontal drag is logged as an event and returns false.
                                return true;
                            }
                            EventLogger.logEvent("live_page_slide_recommend_seat");
                            break;
                    }
                    return false;
                }
            });
        }

        stopAutoChange();
        // Starts at a large multiple of the card count. This puts the front card in slot 0, and
        // the counter can keep growing without its modulo lookups going negative.
        currentIndex = 3000000 * coverImages.length;
        roomList = list;
        autoChanging = false;
        for (int i = 0; i < coverImages.length; i++) {
            // Builds the resting stack. Slot 0 is at -2 × marginLarge with elevation 3, slot 1 is
            // at -marginLarge with elevation 2, and slots 2 and 3 are at 0 with elevations 1 and
            // 0. Only the front card has no shadow.
            coverViews[i].setTranslationX(i < 2 ? -marginLarge * (2 - i) : 0);
            coverViews[i].setElevation(coverImages.length - i - 1);
            ImageUtil.loadWithNoImageRadius(coverImages[i], getRoomBean(currentIndex + i).cover, marginSmall);
            shadowViews[i].setVisibility(i == 0 ? GONE : VISIBLE);
        }
        roomsShown = true;
        // A new autoChangeTime is stamped here, so ticks posted before this update stop at their
        // time check.
        startAutoChange();
    }

    /**
     * Finishes one step of the rotation. The three cards behind the front card move up in
     * elevation (3, 2, 1), and the front card drops to elevation 0 with its translation reset. It
     * then shows the room four places ahead, which keeps four consecutive rooms on the four cards.
     * For example, at currentIndex 12000000, slot 1 becomes the front card and slot 0 loads the
     * room for index 12000004.
     */
    public final synchronized void showNextCover() {
        getCoverView(currentIndex + 1).setElevation(coverImages.length - 1);
        getCoverView(currentIndex + 2).setElevation(coverImages.length - 2);
        getCoverView(currentIndex + 3).setElevation(coverImages.length - 3);
        // Move current to bottom
        View currentCover = getCoverView(currentIndex);
        currentCover.setElevation(0);
        currentCover.setTranslationX(0);
        ImageUtil.loadWithNoImageRadius(coverImages[wrapIndex(currentIndex)], getRoomBean(currentIndex + 4).cover, marginSmall);
        shadowViews[wrapIndex(currentIndex)].setVisibility(VISIBLE);
        currentIndex++;
    }
}
