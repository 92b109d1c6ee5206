/*
 * Routes each row of a home-screen list to item delegates held by an AdapterDelegatesManager, so
 * view types, holder creation and binding are all decided by the delegate matched for the item.
 * Delegates are registered through addDelegate and removeDelegate. Positions at or past the end of
 * data plus headers get the -1 type. Those rows skip delegate binding and fall back to the base
 * adapter's own holder creation.
 */
package com.qk.qingka.module.home.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;

import java.util.Objects;

import unnamed.AdapterDelegatesManager;
import unnamed.ItemDelegate;

public class HomeAdapter<T extends BaseBean> extends RecyclerViewAdapter<T> {
    /**
     * Shared by the three RecyclerView callbacks below; the type it returns from getItemViewType
     * is the value later handed to onCreateViewHolder, so a delegate must be registered before its
     * items are shown.
     */
    public AdapterDelegatesManager delegatesManager;
    /**
     * Sentinel type for positions with no data item; it must not collide with any type the manager
     * returns.
     */
    public final int noViewType = -1;

    /**
     * Starts with an empty manager; until addDelegate is called, no data item has a delegate to
     * handle it.
     */
    public HomeAdapter(BaseActivity activity) {
        this(activity, new AdapterDelegatesManager());
    }

    public HomeAdapter(BaseActivity activity, @NonNull AdapterDelegatesManager delegatesManager) {
        super(activity);

        // Fails fast with a NullPointerException here rather than on the first bind.
        Objects.requireNonNull(delegatesManager, "AdapterDelegatesManager is null.");
        this.delegatesManager = delegatesManager;
    }


    public void addDelegate(ItemDelegate itemDelegate) {
        delegatesManager.addDelegate(itemDelegate);
    }

    public void removeDelegate(ItemDelegate itemDelegate) {
        delegatesManager.removeDelegate(itemDelegate);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 data items and 1 header, positions 0 to 5 go to the manager, and
        // position 6 or later gets noViewType.
        if (position >= mData.size() + getHeaderViewCount()) {
            return noViewType;
        }

        return delegatesManager.getItemViewType(getItem(position), position);
    }

    @Override
    public void convert(RecyclerViewHolder holder, T item, final int position) {

    }

    @Override
    public int getItemViewLayoutId(int position, T item) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        // Recomputes the type so positions past the data never reach getItem or the delegates.
        if (getItemViewType(position) == noViewType) {
            return;
        }

        delegatesManager.onBindViewHolder(holder, position, getItem(position));
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        if (viewType == noViewType) {
            // Rows without a data item are created by the base adapter instead of a delegate.
            return super.onCreateViewHolder(parent, 0x00000011);
        }

        return delegatesManager.onCreateViewHolder(parent, viewType);
    }
}
