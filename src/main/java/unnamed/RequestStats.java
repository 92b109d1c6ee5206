/*
 * Counts successful and failed requests and, per error code, how often it occurred and its latest
 * message, adding these to the JSON built by BaseStats. Every method is synchronized on the
 * instance, so counting and serialising never interleave.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestStats extends BaseStats {
    public int successCount = 0;
    public int failCount = 0;

    /**
     * Both maps stay null until the first recordError with a non-empty code and are created
     * together; clean empties them but keeps them.
     */
    public Map<String, Integer> errorCounts;
    public Map<String, String> errorMessages;

    @Override
    public synchronized void clean() {
        super.clean();
        successCount = 0;
        failCount = 0;
        if (errorMessages != null) {
            errorMessages.clear();
        }
        if (errorCounts != null) {
            errorCounts.clear();
        }
    }

    @Override
    public synchronized JSONObject toJson() {
        JSONObject o = super.toJson();
        try {
            o.put("successCount", successCount);
            o.put("failCount", failCount);
            if (errorCounts != null) {
                // The array and its entries come from the CacheManager pool; with no errors
                // recorded the errors key is left out, and any exception returns what was added so
                // far.
                JSONArray errors = CacheManager.getInstance().obtain(CleanableJsonArray.class);
                for (Map.Entry<String, Integer> pair : errorCounts.entrySet()) {
                    JSONObject error = CacheManager.getInstance().obtain(CleanableJsonObject.class);
                    String code = pair.getKey();
                    error.put("errorCode", code);
                    error.put("errorCount", pair.getValue());
                    if (errorMessages.containsKey(code)) {
                        error.put("errorMsg", errorMessages.get(code));
                    }
                    errors.put(error);
                }
                o.put("errors", errors);
            }
        } catch (Exception e) {
        }
        return o;
    }

    public synchronized void recordSuccess() {
        successCount++;
    }

    public synchronized void recordFailure() {
        failCount++;
    }

    public synchronized void recordError(String errorCode, String errorMessage) {
        if (TextUtils.isEmpty(errorCode)) {
            return;
        }
        if (errorMessages == null) {
            errorMessages = new HashMap<>();
        }
        if (errorCounts == null) {
            errorCounts = new HashMap<>();
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            // Messages are cut to their first 100 characters, so a 150-character message keeps
            // characters 0 to 99; a later non-empty message replaces the earlier one, and an empty
            // one keeps it.
            String storeMessage = errorMessage.substring(0, errorMessage.length() <= 100 ? errorMessage.length() : 100);
            errorMessages.put(errorCode, storeMessage);
        }
        if (!errorCounts.containsKey(errorCode)) {
            errorCounts.put(errorCode, 1);
        } else {
            int count = errorCounts.get(errorCode);
            errorCounts.put(errorCode, count + 1);
        }
    }
}
