/*
 * Reusable field holder: clean resets every field to null or zero, and fill ignores its arguments
 * and only creates extras when it is absent.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ResetableState implements Cleanable {
    public String text;
    public int count;
    public String label;
    public String subtitle;
    public String description;
    public Map<String, String> extras;

    @Override
    public void clean() {
        text = null;
        count = 0;
        label = null;
        subtitle = null;
        description = null;
        // The map is cleared rather than set to null, so later fills reuse the same instance.
        if (extras != null) {
            extras.clear();
        }
    }

    @Override
    public void fill(Object ... objs) {
        if (extras == null) {
            extras = new HashMap<>();
        }
    }
}
