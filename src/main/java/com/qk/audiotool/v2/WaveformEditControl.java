/*
 * Coordinates a horizontal multi-clip audio editor: it holds the list of AudioWaveformData clips,
 * tracks which clip is selected for trimming and which is being dragged, and positions two trim
 * markers and two selection lines over the WaveformView. Touch events from the waveform view
 * (down, tap, drag, release) and from the markers (start, move, end) arrive through the two
 * listener interfaces and change a clip's start, end or timeline offset in milliseconds. After
 * such a change, refreshView redraws the waveforms and re-lays out the markers. A timeline
 * position maps to screen x as (ms - groupOffsetMs) * pixelsPerMs + viewWidth / 2, so
 * groupOffsetMs is the timeline point under the view centre. Drags first anchor touchBaseMs and
 * touchX and compute clamp limits, later moves are measured from that anchor, and edge
 * auto-scrolling is requested through EditListener, which must be set before any callback arrives.
 */
package com.qk.audiotool.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qk.audiotool.MarkerView;

import java.util.ArrayList;

import unnamed.AudioUtils;
import unnamed.ScreenUtil;
import unnamed.LogUtil;
import unnamed.ToastUtil;

/**
 * Implements both the marker and the waveform touch callbacks, so one object holds the gesture
 * state shared by trimming and moving; the isScrolling flags and touchBaseMs/touchX are reused by
 * both kinds of gesture.
 */
public class WaveformEditControl implements MarkerView.MarkerListener, WaveformView.WaveformListener {
    public final String tag = getClass().getSimpleName();
    public Context context;
    public WaveformEditView editView;
    public MarkerView leftMarker, rightMarker;
    public View lineTop, lineBottom;
    public int viewWidth;

    public ArrayList<AudioWaveformData> waveforms = new ArrayList<>();
    public WaveformView waveformView;
    /**
     * The clip whose start and end markers are shown; it is null when nothing is selected, and
     * every marker method returns early in that case.
     */
    public AudioWaveformData selectedData;//持有左右滑标记数据
    /**
     * Index of selectedData in waveforms, or -1; removeTouched and replaceTouched keep it in step
     * when the list changes.
     */
    public int selectedIndex = -1;
    /**
     * The clip under the finger during a waveform drag; it is set in onWaveformDown and cleared in
     * onRelease.
     */
    public AudioWaveformData touchedData;//持有触摸数据
    /**
     * Snapshot of touchedData taken on touch down, handed to onTouchEnd together with the final
     * state so the receiver can compare before and after.
     */
    public AudioWaveformData originalData;//持有触摸原始数据
    public int touchedIndex;

    /**
     * Timeline millisecond shown at the horizontal centre of the view, used by onTap,
     * updateMarkerLayout and splitSelected.
     */
    public int groupOffsetMs = 0;
    /**
     * Clamp limits in ms for marker trimming, computed when a marker drag is anchored: how far the
     * start may move left (expand) or right (shrink), and how far the end may move left (shrink)
     * or right (expand).
     */
    public int startExpandRoom, startShrinkRoom, endShrinkRoom, endExpandRoom;
    /**
     * Clamp limits in ms for moving the touched clip: totalL is how far it may go left, and totalR
     * how far it may go right.
     */
    public int totalR, totalL;//判断拖动temp暂存空间占满的参数

    public EditListener listener;

    /**
     * Anchor value in ms captured when a drag starts or re-anchors: the marker's startMs or endMs,
     * or the clip's waveform offset; each move sets the value to this anchor plus a clamped delta.
     */
    public int touchBaseMs;
    /**
     * Finger x in pixels at the anchor; each move converts (current x - touchX) to ms.
     */
    public float touchX;
    /**
     * Replaced in the constructor by 20 dp; it shifts the left marker left so that its handle sits
     * before the clip's start line.
     */
    public int handleOffsetPx = 30;

    /**
     * Accumulated per-call deltas used by the drag* methods during edge auto-scroll; they are
     * reset to 0 whenever the matching anchor is taken.
     */
    public int startLeftDelta = 0;
    public int startRightDelta = 0;
    public int endLeftDelta = 0;
    public int endRightDelta = 0;
    /**
     * Whether the finger is in the right or left edge zone; while set, direct moves are skipped
     * and the listener is asked to scroll instead.
     */
    public boolean isScrollingRight = false, isScrollingLeft = false;
    public int waveformLeftDelta = 0;
    public int waveformRightDelta = 0;
    /**
     * Gates logd output only; the LogUtil.info calls elsewhere are unaffected.
     */
    public boolean logEnabled=true;

    public WaveformEditControl(Context context, WaveformEditView editView, int viewWidth) {
        this.context = context;
        this.editView = editView;

        // Registers this object for waveform touches and marker touches; markers and selection
        // lines stay hidden until a clip is selected.
        waveformView = editView.getWaveformView();
        waveformView.setListener(this);

        leftMarker = editView.getMarkerViewLeft();
        rightMarker = editView.getMarkerViewRight();

        leftMarker.setListener(this);
        leftMarker.setVisibility(View.INVISIBLE);
        rightMarker.setListener(this);
        rightMarker.setVisibility(View.INVISIBLE);

        lineTop = editView.getLineTop();
        lineTop.setVisibility(View.INVISIBLE);
        lineBottom = editView.getLineBottom();
        lineBottom.setVisibility(View.INVISIBLE);
        this.viewWidth = viewWidth;


        // Sets the left marker's handle offset from density-independent pixels, so the offset
        // scales with screen density.
        handleOffsetPx = ScreenUtil.dp2px(context, 20.0f);
        editView.getWaveformView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listener must be set through setEditListener before any touch, tap or setBackground
                // call, because every callback uses it directly.
                listener.onWaveformClick();
            }
        });

    }

    /**
     * Computes trim limits for the start marker in timeline ms. The shrink room leaves at least
     * 100 ms of clip. The expand room stops at whichever lies further right: the point where
     * startMs would reach 0 (the waveform offset, floored at 0), or the end of any other clip
     * lying wholly left of this start. Example: offset 1000, start 500, end 3000 gives abs start
     * 1500, shrink room 2400, and, with another clip ending at 1200, lim1 = max(1000, 1200) = 1200
     * and expand room 300.
     */
    public final void computeStartLimits() {
        if (selectedData == null)
            return;
        int innerLeftPos = selectedData.getStartMs() + selectedData.getWaveformOffsetMs();
        int innerRightPos = selectedData.getEndMs() + selectedData.getWaveformOffsetMs();
        startShrinkRoom = innerRightPos - innerLeftPos - 100;//将游标left移动到right - 100处
        int lim1 = (selectedData.getWaveformOffsetMs() > 0 ? selectedData.getWaveformOffsetMs() : 0);
        for (int i = 0; i < waveforms.size(); i++) {
            if (i == selectedIndex)
                continue;
            // Only clips that end at or before this clip's start count as neighbours; overlapping
            // clips are ignored.
            if (waveforms.get(i).getEndMs() + waveforms.get(i).getWaveformOffsetMs() <= innerLeftPos) {
                if (lim1 < waveforms.get(i).getEndMs() + waveforms.get(i).getWaveformOffsetMs()) {
                    lim1 = waveforms.get(i).getEndMs() + waveforms.get(i).getWaveformOffsetMs();
                }
            }
        }
        startExpandRoom =innerLeftPos-lim1;//左游标向左可扩展的空间
    }

    /**
     * Computes trim limits for the end marker. The expand limit is the smallest of one hour, the
     * absolute position of maxOffsetMs, and the start of any other clip beginning at or after this
     * end. Example: offset 1000, end 3000, maxOffsetMs 10000, next clip starting at 6000 gives lim
     * = min(3600000, 11000) = 11000, then 6000, so endExpandRoom = 6000 - 4000 = 2000.
     */
    public final void computeEndLimits() {
        if (selectedData == null)
            return;
        int leftPos = selectedData.getStartMs() + selectedData.getWaveformOffsetMs();
        int rightPos = selectedData.getEndMs() + selectedData.getWaveformOffsetMs();
        endShrinkRoom = rightPos - leftPos - 100;
        //最长一小时
        int lim1 = 3600000;
        int lim2 = selectedData.getMaxOffsetMs() + selectedData.getWaveformOffsetMs();
        int lim = Math.min(lim1, lim2);
        for (int i = 0; i < waveforms.size(); i++) {
            if (i == selectedIndex)
                continue;
            if (rightPos <= waveforms.get(i).getStartMs() + waveforms.get(i).getWaveformOffsetMs()) {
                if (lim > waveforms.get(i).getStartMs() + waveforms.get(i).getWaveformOffsetMs()) {
                    lim = waveforms.get(i).getStartMs() + waveforms.get(i).getWaveformOffsetMs();
                }
            }
        }
        endExpandRoom = lim - rightPos;
    }

    /**
     * totalL equals the clip's absolute start, so moving the whole clip left can at most bring its
     * start to timeline 0.
     */
    public final void computeLeftTotal() {
        if (touchedData == null)
            return;
        int leftPos = touchedData.getStartMs() + touchedData.getWaveformOffsetMs();
        totalL = leftPos;
    }

    /**
     * totalR leaves room up to the one-hour timeline limit. Example: abs end 3590000 gives totalR
     * 10000 ms.
     */
    public final void computeRightTotal() {
        if (touchedData == null)
            return;
        int rightPos = touchedData.getEndMs() + touchedData.getWaveformOffsetMs();
        //最长一小时
        totalR = 3600000 - rightPos;
    }

    /**
     * 向左拖动start游标，按累计的偏移delta改变start
     */
    public boolean dragStartLeft(float d) {
        if (selectedData==null)return false;
        if (startExpandRoom>startLeftDelta+d){
            startLeftDelta+=d;
        }else if (startExpandRoom>startLeftDelta){
            startLeftDelta=startExpandRoom;
        }else if (startExpandRoom==startLeftDelta){
            return false;
        }
        selectedData.setStartMs(touchBaseMs - startLeftDelta);
        listener.onChanged();
        return true;
    }
    /**
     * Mirror of dragStartLeft for shrinking: it moves the start right by the accumulated delta,
     * capped at startShrinkRoom so that 100 ms of clip remain.
     */
    public boolean dragStartRight(float d){
        if (selectedData==null)return false;
        if (startShrinkRoom>startRightDelta+d){
            startRightDelta+=d;
        }else if (startShrinkRoom>startRightDelta){
            startRightDelta=startShrinkRoom;
        }else if (startShrinkRoom==startRightDelta){
            return false;
        }
        selectedData.setStartMs(touchBaseMs+startRightDelta);
        listener.onChanged();
        return true;
    }

    /**
     * Moves the end left by the accumulated delta, capped at endShrinkRoom; it returns false once
     * the cap has already been reached.
     */
    public boolean dragEndLeft(float d){
        if (selectedData==null)return false;
        if (endShrinkRoom>endLeftDelta+d){
            endLeftDelta+=d;
        }else if (endShrinkRoom>endLeftDelta){
            endLeftDelta=endShrinkRoom;
        }else if (endShrinkRoom==endLeftDelta){
            return false;
        }
        selectedData.setEndMs(touchBaseMs-endLeftDelta);
        listener.onChanged();
        return true;
    }
    /**
     * Moves the end right by the accumulated delta, capped at endExpandRoom (the next clip,
     * maxOffsetMs or one hour).
     */
    public boolean dragEndRight(float d) {
        if (selectedData==null)return false;
        if (endExpandRoom>endRightDelta+d){
            endRightDelta+=d;
        }else if (endExpandRoom>endRightDelta){
            endRightDelta=endExpandRoom;
        }else if (endExpandRoom==endRightDelta){
            return false;
        }
        selectedData.setEndMs(touchBaseMs+endRightDelta);
        listener.onChanged();
        return true;
    }

    /**
     * Shifts the touched clip's waveform offset left by an accumulated delta capped at totalL,
     * then redraws; it returns false at the cap.
     */
    public boolean dragWaveformLeft(float d) {
        if (touchedData==null)return false;
        if (totalL>waveformLeftDelta+d){
            waveformLeftDelta+=d;
        }else if (totalL>waveformLeftDelta){
            waveformLeftDelta=totalL;
        }else if (waveformLeftDelta==totalL){
            return false;
        }
        touchedData.setWaveformOffsetMs(touchBaseMs-waveformLeftDelta);
        listener.onChanged();
        refreshView();
        return true;
    }

    /**
     * Shifts the touched clip's offset right by an accumulated delta capped at totalR, the
     * one-hour limit.
     */
    public boolean dragWaveformRight(float d) {
        if (touchedData==null)return false;
        if (totalR>waveformRightDelta+d){
            waveformRightDelta+=d;
        }else if (totalR>waveformRightDelta){
            waveformRightDelta=totalR;
        }else if (totalR==waveformRightDelta){
            return false;
        }
        touchedData.setWaveformOffsetMs(touchBaseMs+waveformRightDelta);
        listener.onChanged();
        refreshView();
        return true;
    }
    /**
     * topIndex is the clip index reported by WaveformView, -1 for empty space; touching empty
     * space leaves no drag target, so onDrag and onRelease then do nothing clip-specific.
     */
    @Override
    public void onWaveformDown(float x, int topIndex) {
        touchedIndex=topIndex;
        if (topIndex!=-1){
            touchedData=waveforms.get(topIndex);
        }else touchedData=null;

        if (touchedData==null)return;
        // Keeps an untouched copy for onTouchEnd, while the listener gets its own copy so that it
        // cannot alter the live clip.
        originalData= (AudioWaveformData) touchedData.clone();
        listener.onWaveformTouched((AudioWaveformData) touchedData.clone(), groupOffsetMs);
        touchX = x;
        touchBaseMs = touchedData.getWaveformOffsetMs();
        isScrollingLeft = false;
        isScrollingRight = false;
        // Limits must be computed after touchBaseMs is set, because later moves clamp the delta
        // from this offset against them.
        computeLeftTotal();
        computeRightTotal();
        waveformLeftDelta = 0;
        waveformRightDelta = 0;
        logd("waveform touch start ts:"+touchX+" tioMS:"+touchBaseMs);
    }

    /**
     * Anchors a trim: the left marker bases on startMs and computes start limits, and any other
     * marker bases on endMs and computes end limits.
     */
    @Override
    public void onMarkerStart(MarkerView markerView, float touchX) {
        if (selectedData==null)return;
        logd("MarkerView start "+touchX+" getX:"+markerView.getX());
        isScrollingRight=false;
        isScrollingLeft=false;
        if (markerView==leftMarker){
            touchBaseMs=selectedData.getStartMs();
            this.touchX=touchX;
            startLeftDelta=0;
            startRightDelta=0;
            computeStartLimits();
        }else {
            touchBaseMs=selectedData.getEndMs();
            this.touchX=touchX;
            endLeftDelta=0;
            endRightDelta=0;
            computeEndLimits();
        }
    }

    /**
     * Edge zones are one marker width wide at each side of the view. Entering a zone anchors once,
     * asks the listener to scroll and returns without moving the marker. Leaving the zone stops
     * the scroll, recomputes limits and re-anchors to the current finger x and the marker's
     * current time. Without the re-anchor the first move would jump by the scrolled distance.
     */
    @Override
    public void onMarkerMove(MarkerView markerView, float touchX) {
        logd("MarkerView move (tiO + ts - x):"+(touchBaseMs + (this.touchX - touchX)));
        if (selectedData==null)return;
        if (markerView==leftMarker) {
            if (touchX > viewWidth - leftMarker.getMeasuredWidth()) {
                // The anchor is taken only on entry; repeated moves inside the zone keep the same
                // base for the drag* deltas.
                if (!isScrollingRight) {
                    touchBaseMs = selectedData.getStartMs();
                    this.touchX = touchX;
                    startLeftDelta = 0;
                    startRightDelta = 0;
                    computeStartLimits();

                }
                listener.onStartForward(true);
                isScrollingRight = true;
                return;
            } else if (touchX < leftMarker.getMeasuredWidth()) {
                if (!isScrollingLeft) {
                    touchBaseMs = selectedData.getStartMs();
                    this.touchX = touchX;
                    startLeftDelta = 0;
                    startRightDelta = 0;
                    computeStartLimits();

                }
                listener.onStartBackward(true);
                isScrollingLeft = true;
                return;
            } else {
                // The start may have changed during auto-scroll, so both the limits and the base
                // are refreshed from selectedData.
                if (isScrollingRight || isScrollingLeft) {
                    if (isScrollingRight){
                        listener.onStartForward(false);
                        isScrollingRight=false;
                        computeStartLimits();

                    }
                    if (isScrollingLeft){
                        listener.onStartBackward(false);
                        isScrollingLeft=false;
                        computeStartLimits();

                    }
                    touchBaseMs = selectedData.getStartMs();
                    this.touchX = touchX;

                }
            }
            logd("MarkerView move start tiO:"+touchBaseMs+" ts:"+(int)this.touchX+" x:"+(int)touchX);
            // Converts the pixel distance since the anchor into a clamped new startMs.
            moveStartMarker(touchX - this.touchX);
        } else if (markerView==rightMarker){
            // Same edge-zone handling for the end marker; the zone width is taken from the left
            // marker's measured width.
            if (touchX>viewWidth-leftMarker.getMeasuredWidth()){
                if (!isScrollingRight){
                    touchBaseMs=selectedData.getEndMs();
                    this.touchX=touchX;
                    endLeftDelta = 0;
                    endRightDelta = 0;
                    computeEndLimits();
                }
                listener.onEndForward(true);
                isScrollingRight=true;
                return;
            }else if (touchX <leftMarker.getMeasuredWidth()){
                if (!isScrollingLeft){
                    touchBaseMs=selectedData.getEndMs();
                    this.touchX=touchX;
                    endLeftDelta = 0;
                    endRightDelta = 0;
                    computeEndLimits();
                }
                listener.onEndBackward(true);
                isScrollingLeft=true;
                return;
            }else {
                if (isScrollingRight||isScrollingLeft) {
                    if (isScrollingRight) {
                        listener.onEndForward(false);
                        isScrollingRight = false;
                        computeEndLimits();
                    }
                    if (isScrollingLeft) {
                    listener.onEndBackward(false);
                    isScrollingLeft = false;
                        computeEndLimits();
                    }
                    // After auto-scroll the base is the current endMs, so later moves continue
                    // from where scrolling left the end.
                    touchBaseMs = selectedData.getEndMs();
                    this.touchX = touchX;
                }
            }
            logd("MarkerView move end tiO:"+touchBaseMs+" ts:"+(int)this.touchX+" x:"+(int)touchX);
            moveEndMarker(touchX-this.touchX);
        }
        // Both marker branches end here; edge-zone returns skip this redraw, since scrolling is
        // driven by the listener.
        listener.onChanged();
        refreshView();
    }

    /**
     * Converts the tap to a timeline ms relative to the view centre. Example: viewWidth 1000, tapX
     * 700, 10 ms/px gives 200 * 10 + groupOffsetMs = 2000 + groupOffsetMs. A clip strictly
     * containing that time has its selection toggled and every other clip is deselected, so
     * tapping the selected clip again clears the selection.
     */
    @Override
    public void onTap(float tapX) {
        float scaleX = tapX - viewWidth / 2.0f;
        int offsetMs =
                (int) (scaleX * AudioUtils.getMsPerPixel(context))
                        + groupOffsetMs;

        LogUtil.info(tag, "jimwind waveformClick " + offsetMs);
        // Selection is rebuilt from scratch on each tap; it stays null when no clip contains the
        // tap or when the tapped clip was toggled off.
        selectedData = null;
        selectedIndex = -1;
        for (int i = 0; i < waveforms.size(); i++) {
            LogUtil.info(tag, "click pos is [" +
                    waveforms.get(i).getStartMs() + "," +
                    waveforms.get(i).getEndMs() + "]");
            if (offsetMs > waveforms.get(i).getStartMs() +
                    waveforms.get(i).getWaveformOffsetMs()
                    && offsetMs < waveforms.get(i).getEndMs() +
                    waveforms.get(i).getWaveformOffsetMs()) {
                waveforms.get(i).setSelect(!waveforms.get(i).isSelect());
                if (waveforms.get(i).isSelect()) {
                    selectedData = waveforms.get(i);
                    selectedIndex = i;
                }
                LogUtil.info(tag, "I am be selected," +
                        " my id is " + i +
                        ", because " + offsetMs + " is in [" +
                        waveforms.get(i).getStartMs() + "," +
                        waveforms.get(i).getEndMs() + "]");
            } else {
                waveforms.get(i).setSelect(false);
            }
        }
        if (selectedData == null) {
            listener.onSelectionChanged(false);
        } else {
            listener.onSelectionChanged(selectedData.isSelect());

        }
        updateSelectionVisibility();
        refreshView();
    }

    /**
     * dx and dy are finger coordinates in the edit view. A vertical offset outside the view is
     * turned into whole rows of view height. Example with height 100: dy -30 gives (30 + 50) / 100
     * = 0.8, so 0, dy -60 gives -1, dy 160 gives (160 - 50) / 100 = 1.1, so 1; any dy from 0 to
     * the height gives 0.
     */
    @Override
    public void onDrag(float dx, float dy) {
        logd("waveform touch move (x,y):("+dx+","+dy+")");
        if (touchedData==null)return;
        int moveY=0;
        if (dy<0){
            moveY=-(int)((Math.abs(dy)+editView.getMeasuredHeight()/2.0f)/editView.getMeasuredHeight());
        }else if (dy>editView.getMeasuredHeight()){
            moveY=(int)((dy-editView.getMeasuredHeight()/2.0f)/editView.getMeasuredHeight());
        }
        // Marks the live clip as cloned and hides the selection decorations while it is dragged.
        touchedData.setCloned(true);
        if (touchedData.isSelect()) {
            lineTop.setVisibility(View.INVISIBLE);
            lineBottom.setVisibility(View.INVISIBLE);
            leftMarker.setVisibility(View.INVISIBLE);
            rightMarker.setVisibility(View.INVISIBLE);
        }
        // Reports each move with a copy of the clip, a fixed 58 dp distance, the view height and
        // the row offset.
        listener.onWaveformMove((AudioWaveformData) touchedData.clone(),
                ScreenUtil.dp2px(context, 58.0f), editView.getMeasuredHeight(), moveY);
        waveformView.setPressedView(true);
        if (dx > viewWidth - leftMarker.getMeasuredWidth()) {
            LogUtil.info("jimwind", "waveform touch move isForwarding:" + isScrollingRight);
            // Forward scrolling is switched off, and the clip is left where it is, once dx exceeds
            // the screen x of the clip's timeline end.
            if (dx > (touchedData.getEndMs() +
                    touchedData.getWaveformOffsetMs() -
                    groupOffsetMs) * AudioUtils.getPixelsPerMs(context) + viewWidth / 2f) {
                listener.onWaveformForward(false);
                isScrollingRight = false;
                return;
            }
            // Entering the right edge zone re-anchors the base and limits once, then lets the
            // listener scroll, with drag deltas starting from 0.
            if (!isScrollingRight) {
                touchX = dx;
                touchBaseMs = touchedData.getWaveformOffsetMs();
                computeLeftTotal();
                computeRightTotal();
                waveformLeftDelta = 0;
                waveformRightDelta = 0;
                logd("waveform touch move forward");
                listener.onWaveformForward(true);
                isScrollingRight = true;
            }
            return;
        } else if (dx < leftMarker.getMeasuredWidth()) {
            if (!isScrollingLeft) {
                touchX = dx;
                touchBaseMs = touchedData.getWaveformOffsetMs();
                computeLeftTotal();
                computeRightTotal();
                waveformLeftDelta = 0;
                waveformRightDelta = 0;
                logd("waveform touch move backward");
                listener.onWaveformBackward(true);
                isScrollingLeft = true;
            }
            return;
        } else {
            // Leaving an edge zone stops scrolling and re-anchors to the current offset and finger
            // x, so the next move does not jump.
            if (isScrollingRight || isScrollingLeft) {
                logd("waveform touch move cancel forward & backward");
                if (isScrollingRight) {
                    listener.onWaveformForward(false);
                    isScrollingRight = false;
                    computeLeftTotal();
                    computeRightTotal();
                    waveformLeftDelta = 0;
                    waveformRightDelta = 0;
                }
                if (isScrollingLeft) {
                    listener.onWaveformBackward(false);
                    isScrollingLeft = false;
                    computeLeftTotal();
                    computeRightTotal();
                    waveformLeftDelta = 0;
                    waveformRightDelta = 0;
                }
                touchX = dx;
                touchBaseMs = touchedData.getWaveformOffsetMs();

            }
        }
        // Direct move: the pixel distance since the anchor becomes a clamped new waveform offset.
        moveWaveform(dx - touchX);

    }

    /**
     * Stops both waveform scroll requests whether or not a drag was active. When a clip was
     * touched, the same row rounding as onDrag is applied to tapY, and the listener gets the
     * original and final copies with 58 dp plus moveY view heights. touchedData is then cleared,
     * so later drag calls are ignored until the next touch down.
     */
    @Override
    public void onRelease(float tapX, float tapY) {
        isScrollingRight = false;
        isScrollingLeft = false;
        listener.onWaveformForward(false);
        listener.onWaveformBackward(false);

        if (touchedData!=null){
            int moveY=0;
            if (tapY<0){
                moveY=-(int)((Math.abs(tapY)+editView.getMeasuredHeight()/2.0f)/editView.getMeasuredHeight());
            }else if (tapY>editView.getMeasuredHeight()){
                moveY=(int)((tapY-editView.getMeasuredHeight()/2.0f)/editView.getMeasuredHeight());
            }
            listener.onTouchEnd((AudioWaveformData) originalData.clone(),
                    (AudioWaveformData) touchedData.clone(),
                    ScreenUtil.dp2px(context, 58.0f) + editView.getMeasuredHeight() * moveY, moveY);
        }
        touchedData=null;
        waveformView.setPressedView(false);
        listener.onChanged();
        logd("waveform touch end ts:"+touchX+" tiO:"+touchBaseMs+" x:"+(int)tapX+" --------------- ");
    }
    /**
     * Stops all four marker scroll requests and reports the absolute timeline position of the edge
     * that was moved. The local groupOffsetMs shadows the field, which keeps its value.
     */
    @Override
    public void onMarkerEnd(MarkerView markerView) {
        logd("MarkerView end");
        if (selectedData==null)return;
        listener.onStartForward(false);
        listener.onStartBackward(false);
        listener.onEndForward(false);
        listener.onEndBackward(false);
        isScrollingRight=false;
        isScrollingLeft=false;
        if (markerView==leftMarker) {
            int groupOffsetMs = selectedData.getWaveformOffsetMs() +
                    selectedData.getStartMs();
            LogUtil.info("jimwind", "MarkerView start" +
                    " groupOffsetMs " + groupOffsetMs);
            listener.onMarkerEnd(selectedData, true, groupOffsetMs);
        } else if (markerView==rightMarker) {
            int groupOffsetMs = selectedData.getWaveformOffsetMs() +
                    selectedData.getEndMs();
            LogUtil.info("jimwind", "MarkerView end" +
                    " groupOffsetMs " + groupOffsetMs);
            listener.onMarkerEnd(selectedData, false, groupOffsetMs);
        }
    }

    /**
     * Converts a pixel distance to ms and clamps it to [-endShrinkRoom, endExpandRoom] around the
     * anchored end. Example: d -50 px at 10 ms/px gives -500, which is clamped by a shrink room of
     * 400 to -400, so end = touchBaseMs - 400.
     */
    public final void moveEndMarker(float d){
        if (selectedData==null)return;
        int t=(int)(d*AudioUtils.getMsPerPixel(context));
        if (t<-endShrinkRoom) {
            t=-endShrinkRoom;
        }else if (t>endExpandRoom){
            t=endExpandRoom;
        }
        selectedData.setEndMs(touchBaseMs + t);
    }

    /**
     * Clamps to [-startExpandRoom, startShrinkRoom]: a negative t moves the start left (expanding
     * the clip), and a positive t shrinks it.
     */
    public final void moveStartMarker(float d){
        if (selectedData==null)return;
        logd("MarkerView_trapStart: d:"+((int)d)+" l:"+startExpandRoom+" r:"+startShrinkRoom+" i:"+touchBaseMs);
        int t=(int)(d*AudioUtils.getMsPerPixel(context));
        if (t<-startExpandRoom) {
            t=-startExpandRoom;
        }else if (t>startShrinkRoom){
            t=startShrinkRoom;
        }

        selectedData.setStartMs(touchBaseMs + t);
    }

    /**
     * Clamping to [-totalL, totalR] keeps the clip's absolute start at 0 or later and its end
     * within one hour, both measured from the anchored offset.
     */
    public final void moveWaveform(float d) {
        if (touchedData ==null)return;
        int dis = (int) (d * AudioUtils.getMsPerPixel(context));
        if (dis < -totalL) {
            dis = -totalL;
        }else if (dis>totalR){
            dis=totalR;
        }
        LogUtil.info("jimwind","trapV dis_ms "+dis+" totalR:"+totalR);
        touchedData.setWaveformOffsetMs(touchBaseMs + dis);
        listener.onChanged();
        refreshView();
    }

    /**
     * The group offset is pushed to the view before invalidating, so the redraw and the marker
     * layout use the same scroll position.
     */
    public synchronized void refreshView() {
        waveformView.setGroupOffsetMs(groupOffsetMs);
        waveformView.invalidate();
        updateMarkerLayout();
    }

    /**
     * Places markers and lines from selectedData's absolute start and end. Lines are clipped at
     * the left edge: with left -50 px and right 300 px the line starts at x 0 with width 300. When
     * the right edge is off-screen to the left, the width becomes 0 and x is left unchanged.
     */
    public final void updateMarkerLayout() {
        if (selectedData==null){
            lineTop.setVisibility(View.INVISIBLE);
            lineBottom.setVisibility(View.INVISIBLE);
            leftMarker.setVisibility(View.INVISIBLE);
            rightMarker.setVisibility(View.INVISIBLE);
            return;
        }
        // The marker and line views are used only after this check.
        if (leftMarker == null ||
                rightMarker == null || lineTop == null || lineBottom == null)
            return;
        float startXWithOffset = (float)
                (selectedData.getStartMs() + selectedData.getWaveformOffsetMs()
                        - groupOffsetMs);
        float viewLeftWithOffset = startXWithOffset *
                AudioUtils.getPixelsPerMs(context)
                - handleOffsetPx + viewWidth / 2;
        leftMarker.setX(viewLeftWithOffset);
        float viewRightWithOffset = (float)
                (selectedData.getEndMs() + selectedData.getWaveformOffsetMs() -
                        groupOffsetMs)
                * AudioUtils.getPixelsPerMs(context) + viewWidth / 2;
        rightMarker.setX(viewRightWithOffset);
        float lineLeftWithOffset = (float) (selectedData.getStartMs() +
                selectedData.getWaveformOffsetMs() - groupOffsetMs)
                * AudioUtils.getPixelsPerMs(context) + viewWidth / 2f;
        float lineRightWithOffset = (float) (selectedData.getEndMs() +
                selectedData.getWaveformOffsetMs() - groupOffsetMs)
                * AudioUtils.getPixelsPerMs(context) + viewWidth / 2f;


        // The casts require lineTop and lineBottom to sit in a RelativeLayout.
        ViewGroup.LayoutParams top = lineTop.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsTop = (RelativeLayout.LayoutParams) top;
        if (lineRightWithOffset < 0) {
            layoutParamsTop.width = 0;
        } else if (lineRightWithOffset < viewWidth) {
            if (lineLeftWithOffset < 0) {
                lineTop.setX(0);
                layoutParamsTop.width = (int) Math.abs(lineRightWithOffset);
            } else {
                lineTop.setX(lineLeftWithOffset);
                layoutParamsTop.width = (int) Math.abs(lineRightWithOffset - lineLeftWithOffset);
            }
        } else {
            if (lineLeftWithOffset < 0) {
                lineTop.setX(0);
                layoutParamsTop.width = (int) Math.abs(lineRightWithOffset);
            } else {
                lineTop.setX(lineLeftWithOffset);
                layoutParamsTop.width = (int) Math.abs(lineRightWithOffset - lineLeftWithOffset);
            }
        }

        lineTop.setLayoutParams(layoutParamsTop);
        logd("line width "+layoutParamsTop.width);

        ViewGroup.LayoutParams bottom = lineBottom.getLayoutParams();
        RelativeLayout.LayoutParams layoutParamsBottom = (RelativeLayout.LayoutParams) bottom;
        if (lineRightWithOffset < 0) {
            layoutParamsBottom.width = 0;
        } else if (lineRightWithOffset < viewWidth) {
            if (lineLeftWithOffset < 0) {
                lineBottom.setX(0);
                layoutParamsBottom.width = (int) Math.abs(lineRightWithOffset);
            } else {
                lineBottom.setX(lineLeftWithOffset);
                layoutParamsBottom.width = (int) Math.abs(lineRightWithOffset - lineLeftWithOffset);
            }
        } else {
            if (lineLeftWithOffset < 0) {
                lineBottom.setX(0);
                layoutParamsBottom.width = (int) Math.abs(lineRightWithOffset);
            } else {
                lineBottom.setX(lineLeftWithOffset);
                layoutParamsBottom.width = (int) Math.abs(lineRightWithOffset - lineLeftWithOffset);
            }
        }

        lineBottom.setLayoutParams(layoutParamsBottom);
    }

    /**
     * Markers and lines are shown only when selectedData exists and is flagged selected; otherwise
     * all four are hidden.
     */
    public void updateSelectionVisibility() {
        boolean selected = selectedData!=null?selectedData.isSelect():false;
        int visibility=selected?View.VISIBLE:View.INVISIBLE;
        lineTop.setVisibility(visibility);
        lineBottom.setVisibility(visibility);
        leftMarker.setVisibility(visibility);
        rightMarker.setVisibility(visibility);
    }

    /**
     * 复制选中的音频波形，根据重叠规则检查那是否成功
     */
    public boolean copySelected() {

        AudioWaveformData data = null;
        for (int i = 0; i < waveforms.size(); i++) {
            if (waveforms.get(i).isSelect()) {
                data = waveforms.get(i);
                break;
            }
        }
        if (data != null) {
            AudioWaveformData newData = (AudioWaveformData) data.clone();
            newData.setSelect(true);
            newData.setStartMs(data.getStartMs());
            newData.setEndMs(data.getEndMs());
            newData.setWaveformOffsetMs(
                    data.getWaveformOffsetMs() +
                            Math.abs(data.getEndMs() - data.getStartMs())
            );

            float s2 = (float) (newData.getStartMs() + newData.getWaveformOffsetMs());
            float e2 = (float) (newData.getEndMs() +
                    newData.getWaveformOffsetMs());
            if (e2 > 3600 * 1000) {
                return false;
            }
            boolean isInFilterRange = false;
            for (int i = 0; i < waveforms.size(); i++) {
                float s1 = (float) (waveforms.get(i).getStartMs() +
                        waveforms.get(i).getWaveformOffsetMs());
                float e1 = (float) (waveforms.get(i).getEndMs() +
                        waveforms.get(i).getWaveformOffsetMs());
                LogUtil.info("jimwind", "WaveformEditControl copy" +
                        " s1 s e1 e: " + s1 + "|" + s2 + "|" + e1 + "|" + e2);

                // The four cases catch: the copy starting inside a clip, ending inside a clip,
                // covering a clip, or lying inside one. Shared edges pass, so the copy may touch
                // the original's end.
                if (s1 <= s2 && s2 < e1) {
                    isInFilterRange = true;
                    break;
                } else if (s1 < e2 && e2 <= e1) {
                    isInFilterRange = true;
                    break;
                } else if (s2 <= s1 && e1 <= e2) {
                    isInFilterRange = true;
                    break;
                } else if (s1 <= s2 && e2 <= e1) {
                    isInFilterRange = true;
                    break;
                } else {
                    isInFilterRange = false;
                }
            }

            if (isInFilterRange) {
                return false;
            } else {

                // The selection moves to the copy: the original is deselected and the appended
                // copy becomes selectedData.
                data.setSelect(false);
                waveforms.add(newData);
                selectedData = newData;
                selectedIndex = waveforms.size() - 1;

                LogUtil.info("jimwind", "WaveformEditControl copy data " + data.isSelect() + " newData " + newData.isSelect());
                refreshView();

                return true;

            }

        }
        return false;

    }

    /**
     * Splits the last selected clip at groupOffsetMs, the time under the view centre. The split
     * point must lie strictly inside the clip and leave at least 100 ms on each side; otherwise a
     * toast is shown and nothing changes. Example: offset 1000, start 0, end 5000, groupOffsetMs
     * 3000 gives local time 2000, so the original keeps [0, 2000] and the clone gets [2000, 5000]
     * with the same offset, inserted right after it.
     */
    public void splitSelected() {
        AudioWaveformData data = null;
        int idx = -1;
        for (int i = 0; i < waveforms.size(); i++) {
            if (waveforms.get(i).isSelect()) {
                data = waveforms.get(i);
                idx = i;
            }
        }
        if (data != null) {
            if (groupOffsetMs >= data.getEndMs() + data.getWaveformOffsetMs() ||
                    groupOffsetMs <= data.getStartMs() + data.getWaveformOffsetMs()) {
                ToastUtil.show("当前位置不能分割");
                return;
            }
            AudioWaveformData newData = (AudioWaveformData) data.clone();
            // end and start hold the same local time, the split point converted from timeline ms
            // into the clip's own ms.
            int end = groupOffsetMs - data.getWaveformOffsetMs();
            int start = groupOffsetMs - data.getWaveformOffsetMs();
            if (data.getEndMs() - end < 100 ||
                    start - data.getStartMs() < 100) {
                ToastUtil.show("当前位置不能分割");
                return;
            }
            newData.setSelect(false);
            newData.setStartMs(end);
            data.setEndMs(start);
            waveforms.add(idx + 1, newData);
        }
        refreshView();
        LogUtil.info("jimwind", "I am be cutted, now my size is " + waveforms.size());
    }
    public AudioWaveformData getSelectedData(){
        return selectedData;
    }
    public ArrayList<AudioWaveformData> getWaveforms(){
        return waveforms;
    }

    public WaveformEditView getEditView() {
        return editView;
    }

    public final void logd(String text){
        if (logEnabled)LogUtil.verbose("jimwind",text);
    }

    /**
     * Removes the clip picked on the last touch down, so touchedIndex must still be valid. The
     * selection index is shifted to follow the list. Example: touched 1, selected 3 gives selected
     * 2. Removing the selected clip clears the selection.
     */
    public void removeTouched() {
        waveforms.remove(touchedIndex);
        if (waveforms.size()>0){
            if (touchedIndex==selectedIndex){
                selectedIndex=-1;
                selectedData=null;
            }else if (touchedIndex<selectedIndex){
                selectedIndex--;
            }
        }else{
            selectedIndex=-1;
            selectedData=null;
        }
        waveformView.setData(waveforms);
        refreshView();
    }

    /**
     * Appends one clip built from an audio bean. Audio longer than 3600 seconds is capped at one
     * hour, and maxOffsetMs takes the end so that computeEndLimits cannot trim past it. When
     * isSelected is set, every other clip is deselected first; the isPlaying parameter is not read
     * here.
     */
    public void setBackground(AudioBean audio, int startMs, int endMs,final int groupOffsetMs, int offsetMs, boolean isSelected, boolean isPlaying) {
        waveformView.setVisibility(View.VISIBLE);
        this.groupOffsetMs = groupOffsetMs;
        LogUtil.info("jimwind","now mGroupOffset is "+this.groupOffsetMs);
        if (audio.getSeconds()>3600){
            endMs=3600*1000;
        }
        AudioWaveformData audioData = new AudioWaveformData();
        audioData.setAudioBean(audio);
        audioData.setVolume(1.0f);
        LogUtil.info("jimwind", "setBgData" +
                " sm:" + startMs +
                " em:" + endMs);
        audioData.setWaveformOffsetMs(offsetMs);
        audioData.setStartMs(startMs);
        audioData.setEndMs(endMs);
        audioData.setMaxOffsetMs(endMs);
        waveforms.add(audioData);

        if (isSelected) {
            selectedData = audioData;
            selectedIndex=waveforms.size()-1;
            for (int i = 0; i < waveforms.size(); i++) {
                waveforms.get(i).setSelect(false);
            }
            selectedData.setSelect(true);
        }
        this.waveformView.setData(waveforms);
        updateSelectionVisibility();
        refreshView();
        listener.onChanged();

    }

    /**
     * Appends a ready-made clip. Its own select flag decides whether it becomes selectedData, and
     * other clips' flags are not cleared.
     */
    public void addWaveform(AudioWaveformData audio, int groupOffsetMs) {
        waveformView.setVisibility(View.VISIBLE);
        this.groupOffsetMs = groupOffsetMs;

        waveforms.add(audio);
        if (audio.isSelect()) {
            selectedIndex = waveforms.size() - 1;
            selectedData = waveforms.get(selectedIndex);
        }
        waveformView.setData(waveforms);
        listener.onChanged();
        updateSelectionVisibility();
        refreshView();
    }

    /**
     * Callbacks to the host: the boolean methods start or stop auto-scroll for the clip, start
     * marker or end marker; the move, marker-end and touch methods report copies or absolute
     * positions; onChanged follows every edit.
     */
    public interface EditListener {
        void onWaveformBackward(boolean isBackward);

        void onWaveformForward(boolean isForward);

        void onStartForward(boolean isForward);

        void onStartBackward(boolean isBackward);

        void onEndForward(boolean isForward);

        void onEndBackward(boolean isBackward);

        void onWaveformMove(AudioWaveformData touchData,
                            float delImgMaxMoveDistance, float viewHeightPx, int direction);

        void onMarkerEnd(AudioWaveformData audioData, boolean isStart,
                         int groupOffsetMs);

        void onTouchEnd(AudioWaveformData audioData, AudioWaveformData touchData,
                        float delImgMaxMoveDistance, int direction);

        void onWaveformTouched(AudioWaveformData audioData,
                               int groupOffset);

        void onWaveformClick();

        void onSelectionChanged(boolean selected);

        void onChanged();
    }

    public void setEditListener(EditListener listener) {
        this.listener = listener;

    }

    /**
     * Swaps the clip at touchedIndex for newData and does nothing when no clip was touched.
     * Selection is updated only when newData is flagged selected.
     */
    public void replaceTouched(AudioWaveformData newData, int groupOffset) {
        if (touchedIndex==-1)return;
        waveformView.setVisibility(View.VISIBLE);
        this.groupOffsetMs = groupOffset;

        waveforms.remove(touchedIndex);
        waveforms.add(touchedIndex, newData);
        if (newData.isSelect()) {
            selectedData = newData;
            selectedIndex=touchedIndex;
        }
        waveformView.setData(waveforms);

        updateSelectionVisibility();
        refreshView();
    }

    /**
     * Changes the scroll position and redraws; the markers follow because updateMarkerLayout
     * subtracts the new offset.
     */
    public void setGroupOffset(int groupOffset){
        groupOffsetMs=groupOffset;
        refreshView();
    }
}
