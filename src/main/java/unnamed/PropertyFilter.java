/*
 * Serialize filter whose apply judges each property from the object, its name and its value.
 */
package unnamed;

public interface PropertyFilter extends com.alibaba.fastjson.serializer.SerializeFilter {
	public boolean apply(Object javaObj, String name, Object value);
}
