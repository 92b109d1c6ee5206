/*
 * Adds report response fields to BaseResult, with helpers deriving a status code, an enabled flag
 * and a non-null version.
 */
package unnamed;

public class ReportResult extends BaseResult {

    public String host;
    public String channel;
    public String port;
    public String sessionId;
    public String token;
    public String deviceId;
    public String extra = "";
    public String enabledFlag;

    /** 数据版本号 */
    public String version;

    public int getStatusCode() {
        if (success) {
            // Success without a sessionId counts as 2, the same as an ordinary failure;
            // APPKEY_ERROR gives 3.
            return TextUtil.isEmpty(sessionId) ? 2 : 1;
        } else if ("APPKEY_ERROR".equals(resultCode)) {
            return 3;
        } else {
            return 2;
        }
    }

    public boolean isEnabled() {
        return "1".equals(enabledFlag);
    }

    public String getVersion(){
        return version==null?"0":version;
    }

}
