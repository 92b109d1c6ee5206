/*
 * ItemTouchHelper callback that allows vertical drag only and forwards each move to an
 * ItemMoveListener. Swiping is disabled by zero swipe flags and long-press drag is off, so drags
 * begin only through an explicit startDrag.
 */
package com.qk.qingka.view.editmode;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class EditTouchHelperCallback extends ItemTouchHelper.Callback {
    public EditLayout.ItemMoveListener moveListener;

    public EditTouchHelperCallback(EditLayout.ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was applied to the data.
        moveListener.move(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * With zero swipe flags no swipe happens, so this stays empty.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
