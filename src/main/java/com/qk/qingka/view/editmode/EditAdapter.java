/*
 * Base RecyclerView adapter for editable lists whose rows are EditLayout swipe containers.
 * Subclasses create and bind rows, while onBindViewHolder wires each row's pre-delete, delete and
 * sort handles and records its EditLayout so edit mode can be switched for all rows at once. Rows
 * report slides back through DragStateListener, which keeps currentLayout pointing at the row
 * whose right menu is open. An owning EditRecyclerView registers itself as moveListener and runs
 * drags and swaps on the same data list.
 */
package com.qk.qingka.view.editmode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.audiotool.addaudio.AudioInfo;

import java.util.ArrayList;

import unnamed.AnalyticsHelper;
import unnamed.LogUtil;
import unnamed.ToastUtil;

public abstract class EditAdapter<T> extends RecyclerView.Adapter {

    public Context context;

    /**
     * The list passed to the constructor, not copied; deletion removes from it here and
     * EditRecyclerView.move swaps its elements in place.
     */
    public ArrayList<T> data;
    public boolean editMode;
    /**
     * Row whose right menu was slid open by openRightMenu, or null when none; it is changed only
     * by the slide listener and by deletion.
     */
    public EditLayout currentLayout;
    public EditLayout.ItemMoveListener moveListener;
    /**
     * Each EditLayout seen in onBindViewHolder, added once, so setEditMode and the bulk open and
     * close calls reach all of them.
     */
    public ArrayList<EditLayout> layouts = new ArrayList<>();
    public final String tag = EditAdapter.class.getSimpleName();

    public EditAdapter(Context context, ArrayList<T> data) {
        this.context = context;
        this.data = data;
    }

    public ArrayList<T> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public abstract EditViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public EditLayout getCurrentLayout() {
        return currentLayout;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public final void closeAllLayouts() {
        for (EditLayout layout : layouts) {
            layout.closeMenu();
        }
    }

    public final void openAllLayouts() {
        for (EditLayout layout : layouts) {
            layout.openMenu();
        }
    }

    /**
     * The slides start before each layout's flag changes; the flag only affects where onLayout
     * places children on later layout passes.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            openAllLayouts();
        } else {
            closeAllLayouts();
        }
        for (EditLayout layout : layouts) {
            layout.setEdit(editMode);
        }
    }

    public void setMoveListener(EditLayout.ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        EditViewHolder viewHolder = (EditViewHolder) holder;
        final EditLayout swipeLayout = viewHolder.swipeLayout;
        // The contains check keeps a recycled holder's layout from being added twice.
        if (!layouts.contains(swipeLayout)) {
            layouts.add(swipeLayout);
        }
        // Re-applied on every bind because a recycled row may last have been laid out under the
        // other mode.
        swipeLayout.setEdit(editMode);

        bindItemView(viewHolder, position);

        // For audio rows, a play time above the crop time dims the cover, and the same test blocks
        // removal below. Example: play 5000, crop 3000 → alpha 0.5.
        if (data.get(position) instanceof AudioInfo) {
            if (((AudioInfo) data.get(position)).getPlayMilliseconds() > ((AudioInfo) data.get(position)).cropMilliseconds) {
                viewHolder.cover.setAlpha(0.5f);
            } else {
                viewHolder.cover.setAlpha(1f);
            }

            if (((AudioInfo) data.get(position)).isSorting) {
                viewHolder.sortingIndicator.setVisibility(View.VISIBLE);
            } else {
                viewHolder.sortingIndicator.setVisibility(View.INVISIBLE);
            }
        }

        // Acts only on ACTION_DOWN but returns true for every event, so this handle consumes the
        // whole gesture.
        viewHolder.preDeleteView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        boolean isEditable = true;
                        if (data.get(position) instanceof AudioInfo) {
                            AudioInfo tempInfo = (AudioInfo) data.get(position);
                            LogUtil.info(tag, "onClick PreDelete " + position + " " + tempInfo.name);
                            if (tempInfo.getPlayMilliseconds() > tempInfo.cropMilliseconds) {
                                isEditable = false;
                                ToastUtil.show("正在使用的音乐不可移除");
                            }
                        }

                        if (isEditable) {
                            // If another row's right menu is open in edit mode, the tap slides
                            // that row back to the edit position (openMenu fires onSlideEnd,
                            // clearing currentLayout) instead of opening this one; openRightMenu
                            // does nothing unless this row sits at leftMenuWidth.
                            if (isEditMode() && getCurrentLayout() != null) {
                                getCurrentLayout().openMenu();
                            } else {
                                swipeLayout.openRightMenu();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is printed and sent as an analytics event instead of
                        // leaving the touch handler.
                        e.printStackTrace();
                        AnalyticsHelper.logEvent(tag, "viewHolder.vPreDelete onTouch e : " + e.toString());
                    }
                }
                return true;
            }
        });

        viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.info(tag, "vDelete " + viewHolder.content.getLeft());
                // A positive left means the content is still at its edit position with the right
                // menu closed, so the click is ignored; openRightMenu moves the content to a
                // negative left.
                if (viewHolder.content.getLeft() > 0) {
                    return;
                }

                int adapterPosition = viewHolder.getAdapterPosition();
                // getAdapterPosition gives -1 while the holder has no current position, so that
                // case removes nothing.
                if (adapterPosition >= 0) {
                    data.remove(adapterPosition);
                    // The open row is gone, so no layout stays current.
                    currentLayout = null;
                    notifyItemRemoved(adapterPosition);
                    // Rows after the removed one are rebound so their listeners capture the
                    // shifted positions. Example: 5 items, remove index 1 → size 4, 3 rows rebound
                    // from index 1; removing the last index skips this.
                    if (adapterPosition != data.size()) {
                        notifyItemRangeChanged(adapterPosition, data.size() - adapterPosition);
                    }
                }
            }
        });

        viewHolder.sortView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With a right menu open in edit mode, touching any sort handle only slides that
                // menu back to the edit position.
                if (isEditMode() && getCurrentLayout() != null) {
                    getCurrentLayout().openMenu();
                } else {
                    // startDrag goes to EditRecyclerView, which hands the holder to
                    // ItemTouchHelper; it is called for each event reaching here, while the
                    // sorting flag and indicator are set only on ACTION_DOWN and cleared by
                    // EditRecyclerView when the gesture ends.
                    moveListener.startDrag(viewHolder);
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (data.get(position) instanceof AudioInfo) {
                            ((AudioInfo) data.get(position)).isSorting = true;
                            viewHolder.sortingIndicator.setVisibility(View.VISIBLE);
                        }

                    }
                }
                // Returning false leaves the event unconsumed.
                return false;
            }
        });

        // openRightMenu sets currentLayout; openMenu and closeMenu clear it only if it still
        // points at this layout, so another row's open state survives.
        swipeLayout.setOnDragStateChangeListener(new EditLayout.DragStateListener() {
            @Override
            public void onSlideStart(EditLayout layout) {
                if (getCurrentLayout() != layout) {
                    currentLayout = layout;
                }
            }

            @Override
            public void onSlideCancel(EditLayout layout) {
                if (getCurrentLayout() == layout) {
                    currentLayout = null;
                }
            }

            @Override
            public void onSlideEnd(EditLayout layout) {
                if (getCurrentLayout() == layout) {
                    currentLayout = null;
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder must be an EditViewHolder, since onBindViewHolder casts to it.
        return createItemViewHolder(parent, viewType);
    }

    public abstract void bindItemView(EditViewHolder viewHolder, int position);

}
