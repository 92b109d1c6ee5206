/*
 * Abstract base for a request whose subclasses supply headers, a validity check and response
 * parsing into a typed result. The base holds the outcome fields (code, message, raw bytes, parsed
 * result, content), a cancellation flag, a tag and a Context. The JSON parameter hook returns null
 * unless overridden.
 */
package unnamed;

import android.content.Context;

import com.geetest.sdk.R;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRequest<T> {
    public int code;
    public byte[] data;
    public String message;
    public T result;
    public String content;
    public boolean cancelled = false;
    public String tag;
    public Context context;

    public BaseRequest(String tag, Context context) {
        this.tag = tag;
        this.context = context;
    }

    /**
     * The returned text is the generic localized error resource and does not include the field
     * name; context must be non-null.
     */
    public final String getRequestDataError(String field) {
        String.format("%s %s", "absent", field);
        gj0.b(field);
        return this.context.getString(R.string.gt3_request_data_error);
    }

    public final void checkType(int et) {
        // Accepts only 0, 1 or 2; any other value, e.g. 3 or -1, throws an unchecked
        // RuntimeException.
        if (et != 0 && et != 1 && et != 2) {
            throw new RuntimeException("unknown et.");
        }
    }

    public final void setCodeAndMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public JSONObject getJsonParams() {
        return null;
    }

    public abstract Map<String, String> getHeaders();

    public abstract boolean isValid();

    public abstract boolean parseResponse(int resultCode, ResultPair<String, T> resultPair, JSONObject responseJson);
}
