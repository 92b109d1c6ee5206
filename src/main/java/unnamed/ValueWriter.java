/*
 * Base for fastjson serialize filters whose writeValue reads the active context and separator from
 * per-thread holders that writeChar fills.
 */
package unnamed;

public abstract class ValueWriter implements com.alibaba.fastjson.serializer.SerializeFilter {

	public final static ThreadLocal<SerializeContext> CONTEXT_HOLDER = new ThreadLocal<SerializeContext>();

	public final static ThreadLocal<Character> SEPARATOR_HOLDER = new ThreadLocal<Character>();

    public final char writeChar(SerializeContext context, Object bean, char separator){
    	CONTEXT_HOLDER  .set(context);
    	SEPARATOR_HOLDER.set(separator);
    	writeValue(bean);
    	// Only the context is cleared here; the separator is returned as writeValue left it, so
    	// ',' comes back unchanged unless writeValue stored a different one.
    	CONTEXT_HOLDER  .set(null);
    	return SEPARATOR_HOLDER.get();
    }
    
    public final static Character COMMA = ',';
    
    public abstract void writeValue(Object value);
}
