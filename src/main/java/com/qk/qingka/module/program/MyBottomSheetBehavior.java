package com.qk.qingka.module.program;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The album page's bottom sheet. Its callback reports the sheet's top in pixels (both as the slide
 * offset and with each state change), and updateScrollState picks which page inside the sheet
 * takes part in nested scrolling.
 */
public class MyBottomSheetBehavior extends BottomSheetBehavior<View> {

    public abstract static class BottomSheetCallback {
        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);

        public abstract void onStateChanged(@NonNull View bottomSheet, int newState, int offset);
    }

    public MyBottomSheetBehavior() {
    }

    /** As the layout names it (app:layout_behavior), with its peek height. */
    public MyBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The behavior set on view's CoordinatorLayout params; one is created and set when there is
     * none.
     */
    public static MyBottomSheetBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (behavior instanceof MyBottomSheetBehavior) {
                return (MyBottomSheetBehavior) behavior;
            }
            MyBottomSheetBehavior created = new MyBottomSheetBehavior();
            ((CoordinatorLayout.LayoutParams) params).setBehavior(created);
            return created;
        }
        return new MyBottomSheetBehavior();
    }

    public void setBottomSheetCallback(final BottomSheetCallback callback) {
        addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                callback.onStateChanged(bottomSheet, newState, bottomSheet.getTop());
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                callback.onSlide(bottomSheet, bottomSheet.getTop());
            }
        });
    }

    /**
     * enabled lets scrollingChild's nested scrolling drive the sheet; false keeps it out.
     */
    public void updateScrollState(View scrollingChild, boolean enabled) {
        if (scrollingChild != null && ViewCompat.isNestedScrollingEnabled(scrollingChild) != enabled) {
            ViewCompat.setNestedScrollingEnabled(scrollingChild, enabled);
            // The sheet picks its scrolling child when it is laid out, so lay it out again when
            // the flag changes (this is called on every scroll step of the comment page).
            scrollingChild.requestLayout();
        }
    }
}
