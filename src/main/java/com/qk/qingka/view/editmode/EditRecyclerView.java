/*
 * RecyclerView that drives row reordering and edit-mode touch handling for an EditAdapter. The
 * constructor attaches an ItemTouchHelper whose callback calls move, and setAdapter registers this
 * view as the adapter's move listener, so a sort-handle touch leads to startDrag, then onMove,
 * then a swap in the adapter's data. Touch events also slide an open right menu back during moves
 * and clear audio sorting flags when a gesture ends.
 */
package com.qk.qingka.view.editmode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.audiotool.addaudio.AudioInfo;

import java.util.ArrayList;
import java.util.Collections;

public class EditRecyclerView extends RecyclerView implements EditLayout.ItemMoveListener {
    public ItemTouchHelper touchHelper;

    public EditRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(new DefaultItemAnimator());
        touchHelper = new ItemTouchHelper(new EditTouchHelperCallback(this));
        touchHelper.attachToRecyclerView(this);
    }

    @Override
    public void startDrag(ViewHolder holder) {
        touchHelper.startDrag(holder);
    }

    @Override
    public void move(int fromPosition, int toPosition) {
        // Requires an EditAdapter. Example: from 2 to 3 swaps those two elements, then animates
        // the row move.
        EditAdapter adapter = (EditAdapter) getAdapter();
        final ArrayList<?> data = adapter.getData();
        Collections.swap(data, fromPosition, toPosition);
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Refreshed from the adapter on each ACTION_MOVE; the last values remain if the adapter is not
     * an EditAdapter.
     */
    public EditLayout openedLayout;
    public boolean editing;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (getAdapter() instanceof EditAdapter) {
                    EditAdapter adapter = (EditAdapter) getAdapter();
                    openedLayout = adapter.getCurrentLayout();
                    editing = adapter.isEditMode();
                }
                // Any move while a right menu is open in edit mode slides that row back to the
                // edit position.
                if (editing && openedLayout != null) {
                    openedLayout.openMenu();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getAdapter() instanceof EditAdapter) {
                    EditAdapter adapter = (EditAdapter) getAdapter();
                    // The gesture end clears every audio row's sorting flag; the full refresh
                    // rebinds rows so their indicators turn invisible again.
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        if (adapter.getData().get(i) instanceof AudioInfo) {
                            ((AudioInfo) adapter.getData().get(i)).isSorting = false;
                        }
                    }
                    getAdapter().notifyDataSetChanged();
                }
                break;
        }
        // The event still goes to RecyclerView, so normal scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        // super runs first; only an EditAdapter gets this view as its move listener.
        super.setAdapter(adapter);
        if (adapter instanceof EditAdapter) {
            ((EditAdapter) adapter).setMoveListener(this);
        }
    }

}
