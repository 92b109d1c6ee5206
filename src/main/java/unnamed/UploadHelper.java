/*
 * Uploads a file by HTTP POST as a single body: the UTF-8 text in content, a '|' byte, then the
 * raw file bytes. It returns the response body with line breaks removed when the status is 200. On
 * any other status, or on any exception, which is only printed, it returns an empty string.
 * Session headers are added only when sessionId is non-empty.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UploadHelper {
  public static String uploadFile(String url, String content, File file, String sessionId) {

    if (LogUtil.isEnabled()) {
      LogUtil.info("HttpUrlConnect", url + "\n" + content);
    }

    HttpURLConnection conn = null;
    BufferedReader reader = null;
    StringBuilder stringBuilder = new StringBuilder();
    try {

      // 读取文件内容写到request数据流中
      URL url1 = new URL(url);
      conn = (HttpURLConnection) url1.openConnection();
      // Chunked streaming in 1 MiB (1024 × 1024 byte) chunks sends the body without buffering the
      // whole file or knowing its length in advance.
      conn.setChunkedStreamingMode(1048576);
      conn.setDoInput(true);
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");

      if (!TextUtils.isEmpty(sessionId)) {
        conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
        conn.setRequestProperty("sid", sessionId);
        // The uid header comes from UserIdProvider and is sent only together with the session
        // cookie and sid header.
        conn.setRequestProperty("uid", Long.toString( UserIdProvider.getUserId()));
      }
      conn.setConnectTimeout(BitmapFetcher.connectTimeout);
      conn.setReadTimeout(BitmapFetcher.readTimeout);
      conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
      conn.setRequestProperty("Charset", "UTF-8");

      DataOutputStream dos = null;

      byte[] buffer = content.getBytes("UTF-8");
      dos = new DataOutputStream(conn.getOutputStream());
      dos.write(buffer);
      // A single '|' byte marks where the text part ends and the file bytes begin.
      dos.write('|');

      DataInputStream dis = new DataInputStream(new FileInputStream(file));
      try {
        // Copies the file in 1 KB reads; the finally closes the file stream even if writing to the
        // connection throws.
        buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = dis.read(buffer)) != -1) {
          dos.write(buffer, 0, bytesRead);
        }
      } finally {
        dis.close();
      }

      dos.flush();
      // Closing the output ends the chunked request body before getResponseCode reads the reply.
      dos.close();

      if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
        LogUtil.info("HttpUrlConnect", "uploadFile responseCode = " + conn.getResponseCode());
      } else {
        InputStream is = conn.getInputStream();
        reader = new BufferedReader(new InputStreamReader(is));
        String line;
        // readLine drops line terminators, so a multi-line reply comes back joined into one line.
        while ((line = reader.readLine()) != null) {
          stringBuilder.append(line);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      // Runs on both success and failure, so the connection is always released once opened.
      if (conn != null) {
        conn.disconnect();
      }
    }

    String result = stringBuilder.toString();

    if (LogUtil.isEnabled()) {
      LogUtil.info("HttpUrlConnect", url + " result:" + result);
    }

    return result;
  }
}
