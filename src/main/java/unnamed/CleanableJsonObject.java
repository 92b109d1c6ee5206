/*
 * Hands each Cleanable value stored in this JSON object to the shared CacheManager for recycling
 * when clean() runs, so nested cleanable objects go back with their parent. fill accepts arguments
 * but does nothing.
 */
package unnamed;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanableJsonObject extends JSONObject implements Cleanable {
    @Override
    public void clean() {
        Iterator<String> keys = keys();
        if (keys != null) {
            while (keys.hasNext()) {
                String key = keys.next();
                // A failed lookup is printed and skipped, so the remaining keys are still
                // recycled.
                try {
                    Object obj = get(key);
                    if (obj != null && (obj instanceof Cleanable)) {
                        CacheManager.getInstance().recycle((Cleanable) obj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void fill(Object... args) {
    }
}
