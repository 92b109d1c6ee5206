// Stand-in for the Geetest captcha SDK's sensor collector (com.geetest.sdk internals), which no
// registry serves: it collects nothing.
package unnamed;

public class SensorCollector {
    public String getSensorData() {
        return null;
    }

    public void stop() {
    }
}
