package com.qk.lib.common.view.rv.recycleradapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemClickListener;

/**
 * 通用列表适配器
 * <p>
 * Each item's view type is its layout id from {@link #getItemViewLayoutId}; a layout id of 0 gives
 * an empty row. Header views come before the data and footer views after it; positions given to
 * {@link #getItem} and {@link #convert} are adapter positions, so with headers they are shifted by
 * the header count.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    /**
     * View type of an empty row, used for a layout id of 0.
     */
    public static final int TYPE_EMPTY = 0x00000011;
    public static final int TYPE_HEADER = 0x00100000;
    public static final int TYPE_FOOTER = 0x00200000;

    public final String TAG = getClass().getSimpleName();
    public Context context;
    /**
     * The context when it is a BaseActivity, else null.
     */
    public BaseActivity activity;
    public List<T> mData = new ArrayList<>();
    /**
     * 选中项
     */
    public int mIndex;
    public final List<View> headerViews = new ArrayList<>();
    public final List<View> footerViews = new ArrayList<>();
    public OnItemClickListener<T> onItemClickListener;
    public OnItemLongClickListener<T> onItemLongClickListener;
    /**
     * Gets (position, type) from the rows' own click handlers through {@link #onClickListener}.
     */
    public ItemClickListener clickListener;
    /**
     * Layout ids whose rows take the full width of a grid.
     */
    public List<Integer> spanSizeLookupLayoutIdList;

    public RecyclerViewAdapter(Context context) {
        this.context = context;
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
    }

    /**
     * 条目布局
     */
    public abstract int getItemViewLayoutId(int position, T item);

    /**
     * 绑定条目
     */
    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    /**
     * Called once for each created item view, before any binding.
     */
    public void whenCreateViewHolder(View itemView, int viewType) {
    }

    public int getHeaderViewCount() {
        return headerViews.size();
    }

    public int getFooterViewCount() {
        return footerViews.size();
    }

    public void addHeaderView(View view) {
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (view != null && !footerViews.contains(view)) {
            footerViews.add(view);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + mData.size() + getFooterViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderViewCount();
        if (position < headers) {
            return TYPE_HEADER + position;
        }
        if (position >= headers + mData.size()) {
            return TYPE_FOOTER + position - headers - mData.size();
        }
        int layoutId = getItemViewLayoutId(position, getItem(position));
        return layoutId == 0 ? TYPE_EMPTY : layoutId;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            itemView = wrap(parent, headerViews.get(viewType - TYPE_HEADER));
        } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            itemView = wrap(parent, footerViews.get(viewType - TYPE_FOOTER));
        } else if (viewType == TYPE_EMPTY) {
            itemView = new View(parent.getContext());
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            whenCreateViewHolder(itemView, viewType);
        }
        return new RecyclerViewHolder(itemView, context != null ? context : parent.getContext());
    }

    /**
     * A header or footer view goes into its own full-width frame, taken out of any former parent.
     */
    public View wrap(ViewGroup parent, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frame.addView(view);
        return frame;
    }

    public boolean isHeaderOrFooter(int position) {
        return position < getHeaderViewCount() || position >= getHeaderViewCount() + mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        if (isHeaderOrFooter(position)) {
            return;
        }
        final T item = getItem(position);
        // The listeners report the item's index in the data, without the headers.
        final int index = position - getHeaderViewCount();
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, item, index);
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(v, item, index);
                    }
                    return true;
                }
            });
        }
        convert(holder, item, position);
    }

    /**
     * Item at an adapter position (header count taken off), or null outside the data.
     */
    public T getItem(int position) {
        int index = position - getHeaderViewCount();
        if (index >= 0 && index < mData.size()) {
            return mData.get(index);
        }
        return null;
    }

    public List<T> getDataList() {
        return mData;
    }

    public int getCount() {
        return mData.size();
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public T getFirstData() {
        return mData.isEmpty() ? null : mData.get(0);
    }

    public T getLastData() {
        return mData.isEmpty() ? null : mData.get(mData.size() - 1);
    }

    /**
     * Replaces the data; null clears it.
     */
    public void loadData(List<T> list) {
        mData.clear();
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null && !list.isEmpty()) {
            mData.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void addData(int index, List<T> list) {
        if (list != null && !list.isEmpty()) {
            mData.addAll(index, list);
            notifyDataSetChanged();
        }
    }

    public void addDataFirst(T item) {
        if (item != null) {
            mData.add(0, item);
            notifyDataSetChanged();
        }
    }

    public void removeItem(T item) {
        if (mData.remove(item)) {
            notifyDataSetChanged();
        }
    }

    public void setIndex(int index) {
        mIndex = index;
        notifyDataSetChanged();
    }

    /**
     * First page: loads the list, and lets the list load more only when the page is not empty.
     */
    public void loadDataAndSetLoadMoreEnabled(XRecyclerView recyclerView, List<T> list) {
        loadData(list);
        if (recyclerView != null) {
            recyclerView.setLoadMoreEnabled(list != null && !list.isEmpty());
        }
    }

    /**
     * Next page: appends the list; an empty page ends loading more.
     */
    public void addDataAndSetLoadMoreEnabled(XRecyclerView recyclerView, List<T> list) {
        addData(list);
        if (recyclerView != null) {
            recyclerView.setLoadMoreEnabled(list != null && !list.isEmpty());
        }
    }

    /**
     * First page of a list paged by size: load more stays on while a page holds at least pageSize
     * items.
     */
    public void loadDataAndSetLoadMoreEnabled(XRecyclerView recyclerView, List<T> list, int pageSize) {
        loadData(list);
        if (recyclerView != null) {
            recyclerView.setLoadMoreEnabled(list != null && list.size() >= pageSize);
        }
    }

    public void addDataAndSetLoadMoreEnabled(XRecyclerView recyclerView, List<T> list, int pageSize) {
        addData(list);
        if (recyclerView != null) {
            recyclerView.setLoadMoreEnabled(list != null && list.size() >= pageSize);
        }
    }

    /**
     * First page of a list paged by ids: load more stays on while ids for further pages remain.
     */
    public void loadDataAndSetLoadMoreEnabledById(XRecyclerView recyclerView, List<T> list, List<Long> ids) {
        loadData(list);
        if (recyclerView != null) {
            recyclerView.setLoadMoreEnabled(ids != null && !ids.isEmpty());
        }
    }

    public void addDataAndSetLoadMoreEnabledById(XRecyclerView recyclerView, List<T> list, List<Long> ids) {
        addData(list);
        if (recyclerView != null) {
            recyclerView.setLoadMoreEnabled(ids != null && !ids.isEmpty());
        }
    }

    public int getIndex() {
        return mIndex;
    }

    public void addDataPosition(int position, T item) {
        if (item != null && position >= 0 && position <= mData.size()) {
            mData.add(position, item);
            notifyDataSetChanged();
        }
    }

    /**
     * Hides the divider of the last row and shows it on the others.
     */
    public void setLastLineGone(View divider, int position) {
        if (divider != null) {
            divider.setVisibility(position == getHeaderViewCount() + mData.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }

    public void setOnClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void onClickListener(int position, int type) {
        if (clickListener != null) {
            clickListener.onItemClick(position, type);
        }
    }

    public void setSpanSizeLookupLayoutIdList(List<Integer> layoutIds) {
        this.spanSizeLookupLayoutIdList = layoutIds;
    }

    /**
     * In a grid, headers, footers and rows whose layout is listed take the whole width. Inside an
     * XRecyclerView positions are shifted by its refresh header. Without a layout id list or
     * header/footer views at attach time, the grid's own span lookup is kept.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager && (spanSizeLookupLayoutIdList != null
                || !headerViews.isEmpty() || !footerViews.isEmpty())) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final int offset = recyclerView instanceof XRecyclerView ? 1 : 0;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int pos = position - offset;
                    if (pos < 0 || pos >= getItemCount() || isHeaderOrFooter(pos)
                            || spanSizeLookupLayoutIdList != null && spanSizeLookupLayoutIdList.contains(getItemViewType(pos))) {
                        return grid.getSpanCount();
                    }
                    return 1;
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T item, int position);
    }
}
