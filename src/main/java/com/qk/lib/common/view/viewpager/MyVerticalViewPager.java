/*
 * Pager whose touch coordinates are swapped across the view's proportions before the base class
 * sees them, so vertical drags page it. Touch handling stays off until setCanScroll(true), and
 * while it is off the pager never intercepts and consumes every touch it receives. A page
 * transformer cancels the horizontal slide and shifts the pages vertically instead.
 */
package com.qk.lib.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyVerticalViewPager extends VerticalViewPager {

    public final String tag = MyVerticalViewPager.class.getSimpleName();
    public boolean canScroll;
    public MyVerticalViewPager(Context context, AttributeSet attr) {
        super(context,attr);
        init();
    }

    /**
     * 切换动画样式
     */
    public final void init(){
        setPageTransformer(true, new AlphaSlideTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * verticalViewPager, transform the original coordinate.
     */
    public final MotionEvent swapCoordinates(MotionEvent event) {

        float width = getWidth();
        float height = getHeight();

        // Example: with width 100 and height 200, touch (20, 150) becomes (75, 40), and a second
        // swap gives (20, 150) again. The mapping is its own inverse and changes the event in
        // place.
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;

        event.setLocation(newX, newY);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        /* swap the original coordinates */
        if(canScroll){
            try {
                boolean intercepted = super.onInterceptTouchEvent(swapCoordinates(event));
                /* restore the original coordinates */
                swapCoordinates(event);
                return intercepted;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }else{
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if( canScroll){
            try {
                return super.onTouchEvent(swapCoordinates(event));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        // While scrolling is off this returns true, so the touch is consumed and not passed on to
        // parents.
        return true;
    }

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    public class AlphaSlideTransformer implements PageTransformer {

        @Override
        public void transformPage(View view, float position) {

            // Pages more than one position away are made transparent.
            if (position < -1) {
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);//水平方向移动
                // Example: position 0.5 with height 800 shifts the page down by 400 px.
                float yPosition = position * view.getHeight();//垂直方向移动
                view.setTranslationY(yPosition);

            } else {
                view.setAlpha(0);
            }

        }
    }
}
