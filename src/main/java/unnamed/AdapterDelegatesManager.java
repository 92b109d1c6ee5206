package unnamed;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 多类型Item分发器
 *
 */
public class AdapterDelegatesManager {
    /**
     * 各个 delegate 处理的数据实体类名，按 viewType 索引
     */
    public SparseArray<String> delegateClassNames = new SparseArray<>();
    public SparseArray<ItemDelegate<Object>> delegates = new SparseArray<>();
    /**
     * Fallback，即当找不到对应类型的 delegate（{@link #delegates} 里没有对应的 delegate）时会使用 fallbackDelegate
     * 来处理对应的数据。
     */
    public ItemDelegate fallbackDelegate;

    /**
     * Keys the delegate by the class named in the first type argument of its first generic
     * interface. A class with no parameterized interface, or whose argument is not a plain class,
     * throws IllegalArgumentException.
     */
    public AdapterDelegatesManager addDelegate(ItemDelegate<Object> delegate) {
        Type[] types = delegate.getClass().getGenericInterfaces();
        try {
            ParameterizedType parameterizedType = (ParameterizedType) types[0];
            Class<?> dataEntityClass = (Class<?>) parameterizedType.getActualTypeArguments()[0];

            String className = dataEntityClass.getName();
            //维护一个有序的key-value对
            int viewType = delegates.size();
            delegates.put(viewType, delegate);
            delegateClassNames.put(viewType, className);
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    String.format("Please set the correct generic parameters on %s.", delegate.getClass().getName()));
        }
        return this;
    }

    /**
     * Removes the delegate; the later ones move down one so that keys stay contiguous from 0.
     */
    public AdapterDelegatesManager removeDelegate(ItemDelegate delegate) {
        int index = delegates.indexOfValue(delegate);
        if (index >= 0) {
            for (int i = index; i < delegates.size() - 1; i++) {
                delegates.setValueAt(i, delegates.valueAt(i + 1));
                delegateClassNames.setValueAt(i, delegateClassNames.valueAt(i + 1));
            }
            delegates.removeAt(delegates.size() - 1);
            delegateClassNames.removeAt(delegateClassNames.size() - 1);
        }
        return this;
    }

    /**
     * Returns the delegate for the viewType, or the fallback delegate if there is none.
     *
     * @param viewType The viewType of the delegate.
     * @return The delegate.
     */
    public ItemDelegate<Object> getDelegate(int viewType) {
        return delegates.get(viewType, fallbackDelegate);
    }

    /**
     * Matching uses the exact runtime class name, so subclasses of a registered entity class do
     * not match.
     */
    public int getItemViewType(@NonNull Object item, int position) {
        Objects.requireNonNull(item, "Item data source is null.");
        String itemClassName = item.getClass().getName();
        ArrayList<Integer> delegateIndexes = findDelegateIndexes(delegateClassNames, itemClassName);
        // There can be more than one delegate per class.
        // If so, try asking those if they can handle it, return the first if so.
        if (delegateIndexes.size() > 0) {
            for (Integer index : delegateIndexes) {
                ItemDelegate<Object> delegate = delegates.valueAt(index);
                if (delegate != null && delegate.matches(item, position)) {
                    // A position equals its viewType only because keys are contiguous from 0.
                    return index;
                }
            }
        }

        // Without a fallback delegate the item cannot be handled.
        if (fallbackDelegate == null) {
            // Thrown only when no registered delegate accepts the item and no fallback is set.
            throw new NullPointerException("No AdapterDelegate added that matches position=" + position + " item="
                    + item + " in data source.");
        }

        // The fallback delegate is used for the viewType after the registered ones
        return delegates.size();
    }

    /**
     * Returns array positions rather than keys. A null value throws NullPointerException.
     */
    public final ArrayList<Integer> findDelegateIndexes(SparseArray<String> array, String value) {
        ArrayList<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < array.size(); ++i) {
            if (value.equals(array.valueAt(i))) {
                indexes.add(i);
            }
        }
        return indexes;
    }


    public void onBindViewHolder(RecyclerViewHolder holder, int position, Object item) {
        int viewType = holder.getItemViewType();
        ItemDelegate<Object> delegate = getDelegate(viewType);

        // Reached only when the viewType has no delegate and no fallback is set.
        if (delegate == null) {
            throw new NullPointerException("No delegate found for item at position = " + position
                    + " for viewType = " + viewType);
        }

        delegate.bindViewHolder(holder, position, item);
    }

    /**
     * This method internally asks the {@link ItemDelegate} to create a new ViewHolder
     * that can bind data items of that type.
     *
     * @param parent   The ViewGroup parent of the given viewType.
     * @param viewType The viewType for which we want to create the ViewHolder.
     * @return The newly created ViewHolder.
     */

    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDelegate<Object> delegate = getDelegate(viewType);
        if (delegate == null) {
            throw new NullPointerException("No AdapterDelegate added for ViewType " + viewType);
        }

        RecyclerViewHolder vh = delegate.createViewHolder(parent, viewType);
        if (vh == null) {
            throw new NullPointerException("ViewHolder returned from AdapterDelegate " + delegate + " for ViewType ="
                    + viewType + " is null!");
        }

        return vh;
    }

    /**
     * Sets the FallbackDelegate.
     * A FallbackDelegate gets called if the delegate is not found
     *
     * @return itself
     */
    public AdapterDelegatesManager setFallbackDelegate(ItemDelegate delegate) {
        fallbackDelegate = delegate;
        return this;
    }
}
