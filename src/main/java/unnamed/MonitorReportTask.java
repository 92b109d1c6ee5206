/*
 * Reports a failed request to a fixed monitoring endpoint. run first gathers a JSON record: the
 * time, the failing URL, a ping result for its host, the user's IP info, the device model and OS
 * release, and the ids passed in. It then POSTs that record over an HTTPS or plain connection with
 * 15-second timeouts, reading the body only on status 200. Exceptions while gathering and sending
 * are printed or ignored rather than rethrown.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public final class MonitorReportTask implements Runnable {
    public final String exceptionUrl;
    public final String captchaId;
    public final String challenge;
    /**
     * Unboxed when the elapsed time is computed, so it must not be null.
     */
    public final Long startTimeNanos;

    public MonitorReportTask(String exceptionUrl, String captchaId, String challenge, Long startTimeNanos) {
        this.exceptionUrl = exceptionUrl;
        this.captchaId = captchaId;
        this.challenge = challenge;
        this.startTimeNanos = startTimeNanos;
    }

    @Override
    public void run() {
        String response = "";
        JSONObject paramsJson = new JSONObject();
        try {
            // Any exception while collecting, such as a malformed URL or a missing "ping" or "ip"
            // key, stops filling paramsJson. The fields put before it are still sent.
            JSONObject networkJson = NetworkUtils2.pingHost(new URL(this.exceptionUrl).getHost());
            long currentTimeMillis = System.currentTimeMillis();
            // Formatted in the device's default time zone and locale.
            paramsJson.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis)));
            paramsJson.put("exception_url", this.exceptionUrl);
            paramsJson.put("domain_ip", networkJson.getJSONObject("ping").getString("ip"));
            // The returned text is parsed as JSON and nested as an object, not as a string.
            paramsJson.put("user_ip", new JSONObject(NetworkUtils2.getUserIpInfo()));
            paramsJson.put("captcha_id", this.captchaId);
            paramsJson.put("client_type", "android");
            paramsJson.put("challenge", this.challenge);
            paramsJson.put("device_type", Build.MODEL);
            paramsJson.put("device_os_version", Build.VERSION.RELEASE);
            paramsJson.put("sdk_version", "4.1.7");
            paramsJson.put("network", networkJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsJson.toString();
        String.format("消耗时间为:%sMS", (System.nanoTime() - startTimeNanos) / 1000000L);

        URL url = null;
        try {
            url = new URL("https://monitor.geetest.com/monitor/send");
        } catch (Exception ignored) {
        }

        if (url != null) {
            HttpsURLConnection httpsURLConnection = null;
            HttpURLConnection httpURLConnection = null;

            try {
                // The protocol is compared case-insensitively; with the fixed https address, the
                // HttpsURLConnection branch is the one taken.
                if ("https".equals(url.getProtocol().toLowerCase())) {
                    try {
                        httpsURLConnection = (HttpsURLConnection) url.openConnection();
                        httpsURLConnection.setConnectTimeout(15000);
                        httpsURLConnection.setReadTimeout(15000);
                        httpsURLConnection.setDoInput(true);
                        httpsURLConnection.setDoOutput(true);
                        httpsURLConnection.setRequestMethod("POST");
                        httpsURLConnection.setUseCaches(false);
                        httpsURLConnection.connect();
                        OutputStream outputStream = httpsURLConnection.getOutputStream();
                        // The body is the JSON text encoded with the platform default charset.
                        outputStream.write(paramsJson.toString().getBytes());
                        outputStream.flush();
                        outputStream.close();
                        int responseCode = httpsURLConnection.getResponseCode();
                        // Any status other than 200 leaves response empty.
                        if (responseCode == 200) {
                            response = NetworkUtils2.readStream(httpsURLConnection.getInputStream());
                        } else {
                            response = "";
                        }
                    } catch (Exception unused) {
                    } finally {
                        // Disconnects in finally whether the exchange succeeded or threw.
                        if (httpsURLConnection != null) {
                            httpsURLConnection.disconnect();
                        }
                    }

                } else {
                    // Same steps as the HTTPS branch, on a plain HttpURLConnection.
                    try {
                        httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setConnectTimeout(15000);
                        httpURLConnection.setReadTimeout(15000);
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.setDoOutput(true);
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setUseCaches(false);
                        httpURLConnection.connect();
                        OutputStream outputStream = httpURLConnection.getOutputStream();
                        outputStream.write(paramsJson.toString().getBytes());
                        outputStream.flush();
                        outputStream.close();
                        int responseCode = httpURLConnection.getResponseCode();
                        if (responseCode == 200) {
                            response = NetworkUtils2.readStream(httpURLConnection.getInputStream());
                        } else {
                            response = "";
                        }
                    } catch (Exception unused) {
                    } finally {
                        if (httpURLConnection != null) {
                            httpURLConnection.disconnect();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        TextUtils.isEmpty(response);
    }
}
