/*
 * Node in a chain of JSON locations: each holds its parent, the key that reached it, and the value
 * and type found there.
 */
package unnamed;

import java.lang.reflect.Type;

/**
 * JSON 路径节点，toString 返回如 $.a[0] 形式的路径
 */
public class JsonPath {
    public Type type;
    private final JsonPath parent;
    public Object value;
    private final Object key;
    private transient String cachedPath;

    public JsonPath(JsonPath parent, Object value, Object key) {
        this.parent = parent;
        this.value = value;
        this.key = key;
    }

    /**
     * Built once and cached, parents first: the root gives "$", key "a" gives "$.a", then Integer
     * key 0 gives "$.a[0]"; any non-Integer key uses the dot form.
     */
    @Override
    public String toString() {
        if (cachedPath == null) {
            if (parent == null) {
                cachedPath = "$";
            } else {
                if (key instanceof Integer) {
                    cachedPath = parent.toString() + "[" + key + "]";
                } else {
                    cachedPath = parent.toString() + "." + key;
                }
            }
        }
        return cachedPath;
    }
}
