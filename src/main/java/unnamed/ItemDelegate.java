package unnamed;

import android.view.ViewGroup;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;

/**
 * One item type in a list. matches picks the delegate for an item, which then creates and binds
 * its holder.
 */
public interface ItemDelegate<T> {

    /**
     * 条目匹配条件
     * @param item
     * @param position
     * @return
     */
    boolean matches(T item, int position);

    /**
     * 创建ViewHolder
     * @param parent
     * @param itemViewType
     * @return
     */
    RecyclerViewHolder createViewHolder(ViewGroup parent, int itemViewType);

    /***
     * 绑定ViewHolder
     * @param viewHolder
     * @param position
     * @param item
     */
    void bindViewHolder(RecyclerViewHolder viewHolder, int position, T item);
}
