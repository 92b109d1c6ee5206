/*
 * Callback contract for receiving one extra as a key and an untyped value.
 */
package unnamed;

public interface ExtraHandler {
	public void processExtra(String key, Object value);
}
