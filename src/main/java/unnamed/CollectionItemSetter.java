/*
 * Stores a value into one of three targets chosen by the constructor: a list slot, a map key or a
 * collection. setValue checks the map first, then the collection, then the list, and ignores the
 * object it is handed. For a list that is an RPJSONArray, it also copies the value into the linked
 * Java array, converting it to the array's component type when one is known. visitValue does
 * nothing.
 */
package unnamed;

import com.alibaba.security.common.json.RPJSONArray;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class CollectionItemSetter extends ObjectDeserializer {

    /**
     * Set only by the list constructor; only the list path reads its config, for the type
     * conversion.
     */
    public final JsonContext context;

    public final int index;

    public final List list;

    public final Object k;

    public final Map map;

    public final Collection collection;

    public CollectionItemSetter(JsonContext context, List list, int index){
        super(null, null, 0);
        this.context = context;
        this.index  = index;
        this.list   = list;
        this.k      = null;
        this.map    = null;
        this.collection = null;
    }

    public CollectionItemSetter(Map map, Object k){
        super(null, null, 0);
        this.context = null;
        // -1 and the nulls mark unused targets; setValue tells the modes apart by which target
        // field is non-null.
        this.index  = -1;
        this.list   = null;
        this.k      = k;
        this.map    = map;
        this.collection = null;
    }

    public CollectionItemSetter(Collection collection){
        super(null, null, 0);
        this.context    = null;
        this.index      = -1;
        this.list       = null;
        this.k          = null;
        this.map        = null;
        this.collection = collection;
    }

    @Override
    public void visitValue(JsonContext context, Object parent, Type fieldType, 
                           Map<String, Object> extra) {

    }

    @Override
    public void setValue(Object currentObject, Object value) {
        Map map = this.map;
        if (map != null) {
            map.put(k, value);
            return;
        }
        Collection collection = this.collection;
        if (collection != null){
            collection.add(value);
            return;
        }
        // Replaces an existing element, so index must already be within the list's size.
        list.set(index, value);

        if (list instanceof RPJSONArray){
            RPJSONArray array = (RPJSONArray)list;
            Object rpArray = array.getRelatedArray();
            // Copying is skipped when no array is linked or when it is too short; for example,
            // index 5 with an array of length 5 is not copied.
            if (rpArray != null && Array.getLength(rpArray) > index){
                Type componentType = null;
                if ((componentType = array.getComponentType()) != null){
                    Object converted = TypeConverter.cast(value, componentType, context.config);
                    Array.set(rpArray, index, converted);
                } else {
                    Array.set(rpArray, index, value);
                }
            }
        }
    }
}
