/*
 * Response holder filled either by setError or by setData with code, message and JSON.
 */
package unnamed;

import org.json.JSONObject;

public interface CommonResponse {

    boolean isDefault();

    boolean isNoDate();

    void setError(String error);

    void setData(int errorCode, String errorMsg, JSONObject data);

}
