/*
 * add, remove and removeAt share one probe rule: start at hash(hashCode) & mask and step forward,
 * wrapping around, until an equal item or a null slot is found. A null slot therefore always ends
 * a chain, and removeAt shifts later entries back rather than leaving markers, so no chain is
 * broken. Items must be non-null because hashCode is called on them. All fields and the backing
 * array are public.
 */
package unnamed;

/**开放地址法（线性探测）存储hashset的数据
 * 达到扩容阈值时容量翻倍
 */
public final class ObjectHashSet<T> {

    public int size;              //这个就是size
    public final float loadFactor;      //负载因子
    public int mask;              //用hash的时候取模
    public int threshold;         //扩容阈值
    public T[] table;             //数据

    public boolean isEmpty() {
        return size == 0;
    }

    @SuppressWarnings("unchecked")
    public ObjectHashSet(int initialCapacity, float loadFactor) {
        this.loadFactor = loadFactor;
        // mask = capacity - 1 works as a modulo only for a power-of-two capacity: 16 gives mask
        // 15.
        initialCapacity = MathUtil.nextPowerOfTwo(initialCapacity);
        mask = initialCapacity - 1;
        // With the defaults, threshold is (int)(16 * 0.75) = 12, so the add that brings size to 12
        // triggers rehash.
        threshold = (int) (initialCapacity * loadFactor);
        table = (T[]) new Object[initialCapacity];
    }

    public ObjectHashSet() {
        this(16, 0.75f);
    }

    @SuppressWarnings("unchecked")
    public void rehash() {
        T[] oldTable = table;
        int oldCapacity = oldTable.length;
        int newCapacity = oldCapacity << 1;
        int newMask = newCapacity - 1;
        Object[] newTable = new Object[newCapacity];
        // Walks the old table from the end; the inner loop skips nulls, and exactly size entries
        // are non-null, so every entry is moved once.
        for (int a = size - 1; a >= 0; --a) {
            while (oldTable[--oldCapacity] == null);
            int index = hash(oldTable[oldCapacity].hashCode()) & newMask;
            if (newTable[index] != null) {
                do {
                    index = ++index & newMask;
                } while (newTable[index] != null);
            }
            newTable[index] = oldTable[oldCapacity];
        }
        this.mask = newMask;
        this.threshold = (int) (newCapacity * loadFactor);
        this.table = (T[]) newTable;
    }

    public boolean add(T item) {
        Object[] t = table;
        int mask = this.mask;
        int idx = hash(item.hashCode()) & mask;
        Object e = t[idx];
        if (e != null) {
            if (e.equals(item)) {
                return false;
            }
            while (true) {
                idx = ++idx  & mask;
                e = t[idx];
                if (e == null) break;
                if (e.equals(item)) {
                    return false;
                }
            }
        }
        t[idx] = item;
        size += 1;
        // Growing at the threshold keeps free slots in the table (with loadFactor 0.75), so the
        // probe loops always reach a null.
        if (size >= threshold) rehash();
        return true;
    }

    public boolean remove(T item) {
        T[] table = this.table;
        int mask = this.mask;
        int keyIndex = hash(item.hashCode()) & mask;
        Object key = table[keyIndex];
        // An empty home slot means the item is absent, since add would have placed it there.
        if (key == null) return false;
        if (key.equals(item)) return removeAt(keyIndex, table, mask);
        while (true) {
            keyIndex = ++keyIndex & mask;
            key = table[keyIndex];
            if (key == null) return false;
            if (key.equals(item)) return removeAt(keyIndex, table, mask);
        }
    }

    @SuppressWarnings("unchecked")
    public boolean removeAt (int index, T[] table, int mask) {
        size -= 1;
        for (int next = index + 1;; ++next) {
            next &= mask;
            Object key = table[next];
            if (key == null) break;
            int slot = hash(key.hashCode()) & mask;
            // The entry at next moves into the hole only if its home slot is not cyclically within
            // (index, next]. With a hole at 2, an entry at 4 whose home is 2 moves and the hole
            // becomes 4, while an entry at 3 whose home is 3 stays.
            if ((index <= next) ? (index >= slot || slot > next) : (index >= slot && slot > next)) {
                table[index] = (T) key;
                index = next;
            }
        }
        table[index] = null;
        return true;
    }

    @SuppressWarnings("unchecked")
    public void clear() {
        // Keeps the current capacity, mask and threshold; only the contents are dropped.
        size = 0;
        table = (T[]) new Object[table.length];
    }

    public T[] getTable() {
        return table;
    }

    /**
     * 传入哈希值，返回打散后的哈希值，用于减少哈希碰撞。
     * @param d 整数
     * @return 整数
     */
    public static int hash(int d) {
        // Multiplying and then xoring the high half into the low half lets keys that differ only
        // in high bits land in different slots after masking.
        int big = 0x9e3779b9;
        d *= big;  //*-1640531527
        return d ^ d >>> 16;
    }


}
