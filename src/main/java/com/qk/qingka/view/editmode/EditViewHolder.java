/*
 * Holder for an editable row: subclasses locate each view EditAdapter needs through the abstract
 * find methods, all called once from the constructor. Because these calls run during construction,
 * subclass fields are not yet initialized, so the find methods should use only itemView.
 * EditAdapter reads content's left edge to decide whether delete proceeds, and dims cover for
 * audio rows.
 */
package com.qk.qingka.view.editmode;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public abstract class EditViewHolder extends RecyclerView.ViewHolder {
    public EditLayout swipeLayout;
    public View content;
    public View preDeleteView;
    public ImageView cover;
    public View deleteView;
    public View sortView;
    public View sortingIndicator;

    public EditViewHolder(View itemView) {
        super(itemView);
        swipeLayout = findSwipeLayout(itemView);
        content = findContent(itemView);
        preDeleteView = findPreDeleteView(itemView);
        cover = findCover(itemView);
        deleteView = findDeleteView(itemView);
        sortView = findSortView(itemView);
        sortingIndicator = findSortingIndicator(itemView);
    }

    public abstract EditLayout findSwipeLayout(View itemView);

    public abstract View findContent(View itemView);

    public abstract View findPreDeleteView(View itemView);

    public abstract ImageView findCover(View itemView);

    public abstract View findDeleteView(View itemView);

    public abstract View findSortView(View itemView);

    public abstract View findSortingIndicator(View itemView);
}
