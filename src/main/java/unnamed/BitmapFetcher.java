/*
 * Every text method ends in request, which retries readBytes; readBytes opens one
 * HttpURLConnection, adds the session headers, writes a fixed-length body and returns the response
 * bytes only for status 200. fetch reuses readBytes without a session to download images.
 * postNamedFile builds a multipart body in memory before sending one POST, and postFile hands its
 * work to UploadHelper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HttpURLConnection GET and POST. A given session goes out as the JSESSIONID cookie and the
 * sid and uid headers; retry is how many more times a failed request is sent. Every failure gives
 * "" (or a null bitmap).
 */
public class BitmapFetcher {
    /**
     * Timeouts in milliseconds, shared by every request; changing them affects all later calls
     * from any thread.
     */
    public static int connectTimeout = 15000;
    public static int readTimeout = 30000;

    public static String get(String url, String sessionId, int retry) {
        return request("GET", url, null, null, sessionId, retry);
    }

    /**
     * fetch, httpGet and get send the same GET.
     */
    public static String fetch(String url, String sessionId, int retry) {
        return get(url, sessionId, retry);
    }

    public static String httpGet(String url, String sessionId, int retry) {
        return get(url, sessionId, retry);
    }

    public static String post(String url, String body, String sessionId, int retry) {
        // The body is sent as UTF-8 JSON.
        return request("POST", url, "application/json; charset=UTF-8", body.getBytes(CryptoUtil.UTF8), sessionId, retry);
    }

    /**
     * Body: the params text, '|', then the file's bytes.
     */
    public static String postFile(String url, String params, File file, String sessionId) {
        return UploadHelper.uploadFile(url, params, file, sessionId);
    }

    /**
     * multipart/form-data: the params as field "param", the file under the given name as "file".
     */
    public static String postNamedFile(String url, String params, File file, String fileName, String sessionId) {
        try {
            // The boundary comes from the current time, so it changes with each call.
            String boundary = "----qk" + System.currentTimeMillis();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Part one is the params text in field "param" and part two is the file's bytes; the
            // whole file is read into memory.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"param\"\r\n\r\n" + params + "\r\n").getBytes(CryptoUtil.UTF8));
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CryptoUtil.UTF8));
            InputStream in = new FileInputStream(file);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            // The closing boundary ends with "--", as multipart requires.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(CryptoUtil.UTF8));
            // retry 0 means a single attempt; request turns its own failures into "", so the catch
            // below covers building the body, for example when the file is missing.
            return request("POST", url, "multipart/form-data; boundary=" + boundary, out.toByteArray(), sessionId, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An http(s) address is downloaded; anything else is read as a local file.
     */
    public static Bitmap fetch(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Any text not starting with "http", which also covers "https", is decoded as a file path.
        if (!url.startsWith("http")) {
            return BitmapFactory.decodeFile(url);
        }
        try {
            byte[] bytes = readBytes("GET", url, null, null, null);
            return bytes == null ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String request(String method, String url, String contentType, byte[] body, String sessionId, int retry) {
        // retry 2 means up to three attempts, and a negative retry makes none and returns "". A
        // non-200 status gives null from readBytes and is retried just like an exception.
        for (int i = 0; i <= retry; i++) {
            try {
                byte[] bytes = readBytes(method, url, contentType, body, sessionId);
                if (bytes != null) {
                    return new String(bytes, CryptoUtil.UTF8);
                }
            } catch (Exception e) {
                LogUtil.info("BitmapFetcher", method + " " + url + " failed: " + e);
            }
        }
        return "";
    }

    /**
     * null when the answer's status is not 200.
     */
    public static byte[] readBytes(String method, String url, String contentType, byte[] body, String sessionId) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(method);
            conn.setUseCaches(false);
            conn.setRequestProperty("Charset", "UTF-8");
            if (!TextUtils.isEmpty(sessionId)) {
                conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
                conn.setRequestProperty("sid", sessionId);
                // uid comes from UserIdProvider and is sent only together with a session.
                conn.setRequestProperty("uid", Long.toString(UserIdProvider.getUserId()));
            }
            if (body != null) {
                conn.setDoOutput(true);
                if (contentType != null) {
                    conn.setRequestProperty("Content-Type", contentType);
                }
                // Fixed-length mode sends the body with a Content-Length of body.length instead of
                // in chunks.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream os = conn.getOutputStream();
                os.write(body);
                os.close();
            }
            // getResponseCode sends the request and waits for the answer.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtil.info("BitmapFetcher", url + " responseCode = " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            in.close();
            return out.toByteArray();
        } finally {
            // disconnect runs even when reading or writing throws.
            conn.disconnect();
        }
    }

    /**
     * Copies in 8 KB steps until the end of the stream; neither stream is closed here, so callers
     * close them.
     */
    public static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
