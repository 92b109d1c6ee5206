package unnamed;

public interface FieldFilter extends Callback {
	/**
	 * Receives the owning object, the field name and that field's value, and returns a boolean
	 * decision.
	 */
	public boolean apply(Object javaObj, String name, Object value);
}
