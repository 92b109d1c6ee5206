/*
 * A LinearLayout the user drags with one finger, kept inside the screen. The limits come from
 * ScreenUtil, with the status bar height as the top edge. On each move event the view shifts by
 * the raw pointer change since the previous event. On release, resultListener is told of a click
 * if the view has barely moved since the press. onTouchEvent returns true for every event, so the
 * view keeps getting the whole gesture.
 */
package com.qk.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import unnamed.StringResultCallback;
import unnamed.ScreenUtil;

/**
 * 可以拖动的光环
 */
public class LiveMoveLinearlayout extends LinearLayout {

    public int lastRawX, lastRawY;
    public int screenWidth;
    public int screenHeight;
    public int topBound;
    public int bottomOffset;
    public StringResultCallback resultListener;         //布局点击事件监听
    public LiveMoveLinearlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * The screen size is read once, at construction. A bottomOffset of 0 lets the view reach the
     * very bottom edge.
     */
    public final void init(){
        screenWidth = ScreenUtil.screenWidth;
        screenHeight = ScreenUtil.screenHeight;
        topBound = ScreenUtil.statusBarHeight;
        bottomOffset = 0;
    }

    //记录第一次点击的起点，判断是拖动还是点击
    public float startX,startY;
    /**
     * downRawX and downRawY are set only while downRawX is still 0, so they keep the first press
     * seen by this view rather than each new one.
     */
    public int downRawX = 0;                      //记录按下时的x坐标,
    public int downRawY = 0;                      //记录按下时的y坐标,

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // The view position at the press is saved, so the release can measure the net
                // move.
                lastRawX = rawX;
                lastRawY = rawY;
                startX = this.getX();
                startY = this.getY();

                if(downRawX==0){
                    downRawX = rawX;
                    downRawY = rawY;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // The change is measured from the previous event, not from the press, so small
                // steps add up.
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;

                float l = this.getX() + dx;
                float t = this.getY() + dy;

                // Keeps the view in [0, screenWidth - width]. For example, with screen 1080 and
                // width 200, l = 950 becomes 880.
                if(l < 0){
                    l = 0;
                }else if(l > screenWidth-this.getWidth()){
                    l = screenWidth - this.getWidth();
                }

                // Top is limited by the status bar. The bottom edge must stay above screenHeight -
                // bottomOffset.
                if(t < topBound){
                    t = topBound;
                }else if(t + this.getHeight()> screenHeight - bottomOffset){
                    t = screenHeight - this.getHeight() - bottomOffset;
                }
                this.setX(l);
                this.setY(t);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                float areaX = this.getX() - startX;
                float areaY = this.getY() - startY;
                // A click is reported when the net move since the press is under 5dp on both
                // axes. A purely horizontal or purely vertical drag therefore does not count.
                if(resultListener!=null && (Math.abs(areaY) < ScreenUtil.dp2px(5.0F) &&
                        Math.abs(areaX) < ScreenUtil.dp2px(5.0F))){
                    resultListener.result("");
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setResultListener(StringResultCallback listener){
        resultListener = listener;
    }
}
