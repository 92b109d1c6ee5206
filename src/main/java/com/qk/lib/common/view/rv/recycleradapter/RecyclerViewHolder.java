/*
 * Generic RecyclerView holder that looks up the child views of its item by id, caches them, and
 * offers chainable setters that each return the holder. Every setter first resolves its view
 * through findView. It then either calls a method on that view directly or hands the view and a
 * string to an ImageUtil loader. The context given at construction is used to resolve color
 * resources.
 */
package com.qk.lib.common.view.rv.recycleradapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ImageUtil;

/**
 * 通用ViewHolder
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public Context context;
    /**
     * Cache from view id to the child view found for it. findView fills it lazily, so after one
     * successful search an id is never searched for in the item layout again.
     */
    public final SparseArray<View> views;

    public RecyclerViewHolder(View itemView, Context context) {
        super(itemView);
        this.views = new SparseArray<>();
        this.context = context;
    }

    /**
     * Returns the cached view for viewId, or searches itemView and caches a hit. A miss returns
     * null and is not cached, so the next call searches again. The cast is unchecked, so asking
     * for the wrong view type fails only where the caller assigns the result.
     */
    public <TView extends View> TView findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view == null)
                return null;
            views.put(viewId, view);
        }
        return (TView) view;
    }

    /**
     * Like every ImageUtil-based setter below, this passes the looked-up view, which may be null,
     * and the string straight through to the loader.
     */
    public RecyclerViewHolder loadImage(int viewId, String value) {
        ImageUtil.loadPlain(findView(viewId), value);
        return this;
    }


    public RecyclerViewHolder setHint(int viewId, String value) {
        ImageUtil.loadRoundedCorners(findView(viewId), value);
        return this;
    }

    /**
     * textSize is forwarded unchanged as the int argument of loadCoverWithRadius.
     */
    public RecyclerViewHolder setTextSize(int viewId, String value, int textSize) {

        ImageUtil.loadCoverWithRadius(findView(viewId), value, textSize);
        return this;
    }

    public RecyclerViewHolder setTextStyle(int viewId, String value, int style) {

        ImageUtil.loadWithDefaultStroke(findView(viewId), value, style);
        return this;
    }

    public RecyclerViewHolder setTooltip(int viewId, String value) {

        ImageUtil.loadRounded5(findView(viewId), value);
        return this;
    }

    public RecyclerViewHolder setTextWithIcon(int viewId, String value, int resId) {

        ImageUtil.loadRounded(findView(viewId), value, resId);
        return this;
    }

    /**
     * wNums and maxLine go to loadWithNoImageSized unchanged and in that order.
     */
    public RecyclerViewHolder setTextWithColor(int viewId, String value, int wNums, int maxLine) {

        ImageUtil.loadWithNoImageSized(findView(viewId), value, wNums, maxLine);
        return this;
    }


    public RecyclerViewHolder setTitle(int viewId, String value) {

        ImageUtil.loadWithNoImageFillet(findView(viewId), value);
        return this;
    }

    public RecyclerViewHolder setTextGravity(int viewId, String value, int radius) {

        ImageUtil.loadWithNoImageRadius(findView(viewId), value, radius);
        return this;
    }


    public RecyclerViewHolder setSubtitle(int viewId, String value) {

        ImageUtil.loadFitCenter(findView(viewId), value);
        return this;
    }

    public RecyclerViewHolder setLabel(int viewId, String value) {

        ImageUtil.loadFitCenterOnce(findView(viewId), value);
        return this;
    }

    public RecyclerViewHolder setDescription(int viewId, String value) {

        ImageUtil.loadHeadCircle(findView(viewId), value);
        return this;
    }


    public RecyclerViewHolder setError(int viewId, String value) {

        ImageUtil.loadPlain(findView(viewId), value);
        return this;
    }


    public RecyclerViewHolder setPlaceholder(int viewId, String value) {

        ImageUtil.loadWithThinStroke(findView(viewId), value);
        return this;
    }


    /**
     * The int goes to setBackgroundResource, so it must be a resource id rather than a packed
     * color value.
     */
    public RecyclerViewHolder setBackground(int viewId, int color) {
        findView(viewId).setBackgroundResource(color);
        return this;
    }

    /**
     * viewId must name an ImageView in the item; an id that is not found throws
     * NullPointerException here.
     */
    public RecyclerViewHolder setImageRes(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = findView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }


    /**
     * As with the other TextView setters, viewId must name a TextView in the item.
     */
    public RecyclerViewHolder setTextValue(int viewId, CharSequence text) {
        TextView textView = findView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * color is a packed ARGB value; for a resource id use setTextColorRes.
     */
    public RecyclerViewHolder setTextColor(int viewId, int color) {
        TextView textView = findView(viewId);
        textView.setTextColor(color);
        return this;
    }

    /**
     * Resolves colorRes through the context given to the constructor, so that context must not be
     * null.
     */
    public RecyclerViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView textView = findView(viewId);
        textView.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    /**
     * visible takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public RecyclerViewHolder setVisible(int viewId, int visible) {
        View view = findView(viewId);
        view.setVisibility(visible);
        return this;
    }
}
