// Stand-in for the Geetest captcha SDK's request parameters (com.geetest.sdk internals), which no
// registry serves: a plain holder.
package unnamed;

import org.json.JSONObject;

public class ApiParams {
    public String motionString;
    public String sensorData;
    public JSONObject extraParams;
    public boolean retry;
    public String apiServer;
    public String language;
    public int timeout;
    public Object sessionData;
    public String challenge;
}
