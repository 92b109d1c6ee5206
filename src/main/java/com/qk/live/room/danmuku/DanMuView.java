/*
 * Queues danmaku items handed in from any thread and draws them flying horizontally across the
 * view. waiting is guarded by its own lock. showing and lanes are used only on the UI thread, in
 * onDraw and in posted runnables. Each frame, placeWaiting moves queued items into free lanes,
 * then every shown item is advanced, dropped once it is off screen, or drawn. onDraw keeps asking
 * for the next animation frame while anything is shown or waiting, and stops once both are empty.
 */
package com.qk.live.room.danmuku;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import unnamed.CanvasItem;
import unnamed.DanmakuListener;
import unnamed.DimenUtils;

/**
 * 直播间弹幕层：DanmakuDispatcher 做好的弹幕项在这里按 40dp 一条的弹道横向飘过。
 * 弹幕项的 alpha 为方向(1 从右往左，2 从左往右)，scale 为每帧移动的像素；
 * priority 为 100 的插到等待队列最前。同一弹道上前一条走出 60px 后才放下一条。
 * 一项从左到右依次为：iconX 留白、头像(iconWidth x iconHeight，外圈 background 头像框
 * paddingLeft x paddingTop)、等级图标(textX x textY)、contentY + contentX + badgeY 间距、文字，
 * 右边留 marginBottom；文字背景 badgeDrawable 从头像中线铺到右端，上下各留 marginTop、marginRight。
 */
public class DanMuView extends View implements DanmakuListener {
    /**
     * GAP is in raw pixels, not dp.
     */
    public static final int GAP = 60;
    public final List<CanvasItem> waiting = new ArrayList<>();
    public final List<Entry> showing = new ArrayList<>();
    /**
     * lanes holds, for each lane, the last entry placed in it. That entry decides when the lane
     * can take the next one.
     */
    public Entry[] lanes = new Entry[0];
    public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final RectF rect = new RectF();
    public final Random random = new Random();
    public int laneHeight;

    /**
     * Entry pairs an item with its text layout. The layout is measured once in measure and reused
     * every frame.
     */
    public static class Entry {
        public CanvasItem item;
        public StaticLayout layout;
    }

    public DanMuView(Context context) {
        this(context, null);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        laneHeight = DimenUtils.dpToPx(context, 40);
    }

    public void init() {
        clear();
    }

    @Override
    public void clear() {
        // waiting empties at once under its lock, but the reset of showing and lanes is posted.
        // Items already on screen stay until that runnable runs.
        synchronized (waiting) {
            waiting.clear();
        }
        post(new Runnable() {
            @Override
            public void run() {
                showing.clear();
                lanes = new Entry[0];
                invalidate();
            }
        });
    }

    @Override
    public void onDanmakuItem(CanvasItem item) {
        if (item == null) {
            return;
        }
        synchronized (waiting) {
            // Priority 100 goes to the head of the queue. If several arrive, the newest one is
            // placed first.
            if (item.getPriority() == 100) {
                waiting.add(0, item);
            } else {
                waiting.add(item);
            }
        }
        // postInvalidate is safe from any thread and restarts the draw loop if it had stopped.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        placeWaiting();
        Iterator<Entry> iterator = showing.iterator();
        while (iterator.hasNext()) {
            Entry entry = iterator.next();
            CanvasItem item = entry.item;
            // A scale of 0 or less falls back to 3px a frame. Movement is per frame, so the
            // on-screen speed follows the frame rate.
            float speed = item.getScale() > 0 ? item.getScale() : 3;
            item.setLeft(item.getAlpha() == 2 ? item.getLeft() + speed : item.getLeft() - speed);
            // Marking the item inactive frees its lane at once in isLaneFree.
            if (item.getLeft() + item.getWidth() < 0 || item.getLeft() > getWidth()) {
                item.setActive(false);
                iterator.remove();
                continue;
            }
            drawItem(canvas, entry);
        }
        boolean pending;
        synchronized (waiting) {
            pending = !waiting.isEmpty();
        }
        if (!showing.isEmpty() || pending) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * 把等待的弹幕放进空出来的弹道，没有空弹道就继续等。
     */
    public void placeWaiting() {
        // Example: a 300px-high view with 120px lanes (40dp at density 3) gives 2 lanes. A view
        // lower than one lane still gets 1.
        int count = Math.max(1, getHeight() / laneHeight);
        if (lanes.length != count) {
            // A change in height replaces the array, so all lanes become free.
            lanes = new Entry[count];
        }
        synchronized (waiting) {
            while (!waiting.isEmpty()) {
                CanvasItem item = waiting.get(0);
                List<Integer> free = new ArrayList<>();
                for (int i = 0; i < lanes.length; i++) {
                    if (isLaneFree(lanes[i], item.getAlpha())) {
                        free.add(i);
                    }
                }
                // Only the head of the queue is tried. If it fits nowhere, everything behind it
                // waits too.
                if (free.isEmpty()) {
                    return;
                }
                waiting.remove(0);
                int lane = free.get(random.nextInt(free.size()));
                Entry entry = measure(item);
                // This centres the item in its lane. Example: lane 1, lane height 120, item height
                // 80 → top 140.
                item.setTop(lane * laneHeight + (laneHeight - item.getHeight()) / 2f);
                // The item starts just outside the edge it enters from: left-to-right items at
                // minus their width, the others at the view's width.
                item.setLeft(item.getAlpha() == 2 ? -item.getWidth() : getWidth());
                lanes[lane] = entry;
                showing.add(entry);
            }
        }
    }

    public boolean isLaneFree(Entry last, int direction) {
        // An empty lane, a finished item or an item going the other way doesn't block the lane.
        if (last == null || !last.item.isActive() || last.item.getAlpha() != direction) {
            return true;
        }
        if (direction == 2) {
            // A left-to-right item starts at minus its width, so the lane frees once its left edge
            // is past 60px.
            return last.item.getLeft() > GAP;
        }
        // Example: width 1080, last item at left 900 with width 100 → 1080 − 900 − 100 = 80 > 60,
        // so the lane is free.
        return getWidth() - last.item.getLeft() - last.item.getWidth() > GAP;
    }

    public Entry measure(CanvasItem item) {
        Entry entry = new Entry();
        entry.item = item;
        textPaint.setTextSize(item.labelSize);
        textPaint.setColor(item.badgeX);
        CharSequence label = item.label == null ? "" : item.label;
        // The layout width is the text's desired width, so the label stays on one line unless it
        // holds line breaks.
        entry.layout = new StaticLayout(label, textPaint, (int) Math.ceil(StaticLayout.getDesiredWidth(label, textPaint)),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // The width is the sum of every horizontal part described in the class comment, with the
        // text width in the middle.
        item.setWidth(item.iconX + item.iconWidth + item.textX + item.contentY + item.contentX + item.badgeY
                + entry.layout.getWidth() + item.marginBottom);
        int textHeight = entry.layout.getHeight() + item.marginTop + item.marginRight;
        // The height is the taller of the padded text and the avatar. The avatar counts only if
        // its bitmap is set.
        item.setHeight(Math.max(textHeight, item.iconBitmap != null ? item.iconHeight : 0));
        // The active flag is what isLaneFree reads to keep the lane occupied.
        item.setActive(true);
        return entry;
    }

    public void drawItem(Canvas canvas, Entry entry) {
        CanvasItem item = entry.item;
        float left = item.getLeft();
        float top = item.getTop();
        int height = item.getHeight();
        float avatarLeft = left + item.iconX;
        float centerY = top + height / 2f;
        if (item.badgeDrawable != null) {
            // The text background is drawn first and starts at the avatar's centre, so the avatar
            // and frame cover its left end.
            item.badgeDrawable.setBounds((int) (avatarLeft + item.iconWidth / 2f), (int) top, (int) (left + item.getWidth()), (int) (top + height));
            item.badgeDrawable.draw(canvas);
        }
        if (item.iconBitmap != null) {
            rect.set(avatarLeft, centerY - item.iconHeight / 2f, avatarLeft + item.iconWidth, centerY + item.iconHeight / 2f);
            canvas.drawBitmap(item.iconBitmap, null, rect, bitmapPaint);
        }
        // The frame is drawn after the avatar so it sits on top, centred on the avatar whatever
        // its size.
        if (item.background != null) {
            float frameCenterX = avatarLeft + item.iconWidth / 2f;
            item.background.setBounds((int) (frameCenterX - item.paddingLeft / 2f), (int) (centerY - item.paddingTop / 2f),
                    (int) (frameCenterX + item.paddingLeft / 2f), (int) (centerY + item.paddingTop / 2f));
            item.background.draw(canvas);
        }
        float iconLeft = avatarLeft + item.iconWidth + item.contentY;
        if (item.selectedBitmap != null) {
            rect.set(iconLeft, centerY - item.textY / 2f, iconLeft + item.textX, centerY + item.textY / 2f);
            canvas.drawBitmap(item.selectedBitmap, null, rect, bitmapPaint);
        }
        textPaint.setTextSize(item.labelSize);
        textPaint.setColor(item.badgeX);
        canvas.save();
        // The text starts after the level-icon slot and the spacings, and is centred on the item's
        // vertical middle.
        canvas.translate(iconLeft + item.textX + item.contentX + item.badgeY, centerY - entry.layout.getHeight() / 2f);
        entry.layout.draw(canvas);
        canvas.restore();
    }
}
