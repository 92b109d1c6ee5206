/*
 * Wraps OkHttp to run blocking GET, POST, file-download and multipart-upload calls, and returns
 * each outcome as a string map. The key "10" holds the body of a 200 response and "20" holds an
 * error text. Each public do* method first checks connectivity through the application context
 * kept in GlobalUtilFactory. When offline it returns an empty map, or null for downloads;
 * otherwise it hands off to a private worker. Every worker sends through the one lazily built
 * client from client(), and on a 3xx status it calls itself again with the response's Location
 * header.
 */
package cn.lorrolor.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.network.connect.http.util.SSLSocketClient;
import cn.lorrolor.network.imInf.utils.NLogger.NLogger;
import cn.lorrolor.utils.base.GlobalUtilFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;


/**
 * OkHttp 请求工具类
 *
 */
public class NHttpUitls {
    /**
     * Shared client, null until the first request reaches client(), then reused by every worker in
     * this class.
     */
    static private OkHttpClient sClient;


    //========================================== 对外方法 ====================================
    // 请求数据-GET
    public Map<String, String> doGet(String url) {
        // With no usable network the caller gets an empty map, so it can't tell going offline from
        // a call that produced no entries.
        if (!isNetWorkConnected(GlobalUtilFactory.appContext)) {

            return new HashMap<>();
        }

        // A null filter means no token header is added by xnGet.
        return xnGet(url, null);
    }

    public Map<String, String> doGet(String url, Map<String, String> filter) {
        if (!isNetWorkConnected(GlobalUtilFactory.appContext)) {

            return new HashMap<>();
        }

        // Only the "action" entry of the filter is read, and it becomes the token header; nothing
        // from the map is added to the URL.
        return xnGet(url, filter);
    }

    //======== 下载字节
    public File doGetFile(String url, File save) {
        if (!isNetWorkConnected(GlobalUtilFactory.appContext)) {

            // Offline downloads return null, the same value xnGetFile returns for any failed
            // download.
            return null;
        }

        return xnGetFile(url, save);
    }


    // 编辑数据 POST
    public Map<String, String> doPost(String url, Map<String, Object> editMap) {
        if (!isNetWorkConnected(GlobalUtilFactory.appContext)) {

            return new HashMap<>();
        }

        // The "action" entry of editMap picks JSON, form or key=value encoding in xnPost.
        return xnPost(url, editMap);
    }


    // 上传图片
    public Map<String, String> doPostFile(String url, Map<String, File> fileMap, Map<String, String> textMap) {
        if (!isNetWorkConnected(GlobalUtilFactory.appContext)) {

            return new HashMap<>();
        }
        // Text fields and files are both written into one multipart body by postImg.
        return postImg(url, fileMap, textMap);
    }


    private NHttpUitls() {

    }

    public static NHttpUitls getInstance() {
        // The holder class is initialized on the first getInstance call, and JVM
        // class-initialization locking creates the instance once even with concurrent callers.
        return XNHttpUitlsFactory.instance;
    }


    public Object readResolve() {
        // Returns the shared instance in place of this object.
        return getInstance();
    }

    static class XNHttpUitlsFactory {

        /**
         * Built when the holder class is first initialized, not when NHttpUitls itself loads.
         */
        private static NHttpUitls instance = new NHttpUitls();

        private XNHttpUitlsFactory() {
        }

    }

    //=========================================== POST 上传数据

    /**
     * POST请求
     *
     * @param callbackURL
     * @param postParams
     * @return
     */

    private Map<String, String> xnPost(String callbackURL, Map<String, Object> postParams) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        Request.Builder requestBuilder = new Request.Builder();
        Map<String, String> returnMap = new HashMap<>();//返回、请求错误的错误信息
        try {

            if (!callbackURL.startsWith("http:")) {

                if (callbackURL.startsWith("https:")) {
                    builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                            .hostnameVerifier(SSLSocketClient.getHostnameVerifier());
                }
            }
            // 设置超时时间
            builder.connectTimeout(10, TimeUnit.SECONDS);//设置连接超时时间
            builder.readTimeout(20, TimeUnit.SECONDS);//设置读取超时时间
            builder.followRedirects(true);//默认为true，自动重定向


            // Json 编辑风格
            if ("json".equals(postParams.get("action"))) {
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("token", SDKCoreManager.getInstance().getToken());
            }
            // 表单风格
            else if ("form".equals(postParams.get("action"))) {
                requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");
            }
            // java序列化风格 Java 类
            else {
                requestBuilder.addHeader("Content-Type", "application/x-java-serialized-object");
            }

            StringBuilder stringBuilder = new StringBuilder();
            RequestBody requestBody = null;

            if (postParams != null) {

                if ("json".equals(postParams.get("action"))) {
                    requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postParams.get("param").toString());
                } else if ("form".equals(postParams.get("action"))) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    // The unchecked cast lets a map with non-String values through until
                    // formParams.get(key) is used as a String inside the loop.
                    Map<String, String> formParams = (Map) postParams.get("param");

                    Iterator iterator = formParams.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // FormBody.Builder URL-encodes each name and value itself, so they are
                        // passed raw here.
                        bodyBuilder.add(key, formParams.get(key));
                    }
                    requestBody = bodyBuilder.build();
                } else {

                    // Every entry, including "action" if present, is joined as key=encodedValue&.
                    // For example {a:"x y", b:1} gives "a=x+y&b=1", with pair order following
                    // HashMap iteration. An empty map makes deleteCharAt(-1) throw, which is
                    // reported under "20".
                    for (Map.Entry<String, Object> entry : postParams.entrySet()) {
                        // 拼接键值对
                        stringBuilder.append(entry.getKey())
                                .append("=")
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"))
                                .append("&");
                    }
                    // 去掉最后一个&
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);

                    // The encoded string is sent as the body under this content type, with UTF-8
                    // in the charset parameter.
                    requestBody = RequestBody.create(MediaType.parse("application/x-java-serialized-object; charset=utf-8"), stringBuilder.toString());
                }
            }

            requestBuilder.post(requestBody).url(callbackURL);

            Request request = requestBuilder.build();

            // execute() blocks until the response arrives or a timeout or IO error throws into the
            // catch.
            Response response = client().newCall(request).execute();
            // code 状态码；body内容；message消息 (code 不等于200时才有)
            int code = response.code();
            // Only exactly 200 counts as success; a 201 or 204 falls to the error branch.
            if (code == 200) {
                // string() reads the whole body into memory and closes it.
                returnMap.put("10", response.body().string());
            } else {
                // 响应错误
                if (code / 100 == 3) {
                    // 重定向
                    returnMap.putAll(xnPost(response.headers().get("Location"), postParams));
                } else {
                    // For example a 404 stores the prefix text followed by 404.
                    returnMap.put("20", "状态码　：" + code);
                }
            }
        } catch (Exception ex) {
            // 打印请求时的错误信息
            ex.printStackTrace();
            // Some exceptions carry no message, so the "20" value can be null.
            returnMap.put("20", ex.getLocalizedMessage());
        }
        return returnMap;
    }


    /**
     * 2: ----- GET请求：
     * 注意：android中实现发送http Get请求应该是放在非UI线程中的，
     * 即是放在子进程中的，否则会抛出android.os.NetworkOnMainThreadException
     * 的异常，并且请求拿不到数据，因为发送Http请求必须要联网，而联网就是一个耗时的动作，
     * 如果不将这段代码放在子线程中，则当前联网程序会阻塞，其他动作也会受到影响，用户体验较差
     *
     * @param callbackURL
     * @param getParams
     * @return
     */
    private Map<String, String> xnGet(String callbackURL, Map<String, String> getParams) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        Request.Builder requestBuilder = new Request.Builder();
        Map<String, String> returnMap = new HashMap<>();//返回、请求错误的错误信息

        // 设置超时时间
        builder.connectTimeout(10, TimeUnit.SECONDS);//设置连接超时时间
        builder.readTimeout(20, TimeUnit.SECONDS);//设置读取超时时间
        builder.followRedirects(true);//默认为true，自动重定向

        try {

            // The token header's value is whatever the caller put under "action".
            if (getParams != null && getParams.containsKey("action")) {
                requestBuilder.addHeader("token", getParams.get("action"));
            }
            requestBuilder.addHeader("Content-Type", "application/json");


            requestBuilder.get().url(callbackURL);

            Request request = requestBuilder.build();
            Response response = client().newCall(request).execute();
            // code 状态码；body内容；message消息 (code 不等于200时才有)
            int code = response.code();
            // As with POST, only status 200 stores the body under "10".
            if (code == 200) {
                // 明文下载
                returnMap.put("10", response.body().string());
            } else {
                // 响应错误
                if (code / 100 == 3) {
                    // 重定向
                    returnMap.putAll(xnGet(response.headers().get("Location"), getParams));
                } else {
                    returnMap.put("20", "状态码　：" + code);
                }
            }
        } catch (Exception ex) {
            // 打印请求时的错误信息
            ex.printStackTrace();
            returnMap.put("20", ex.getLocalizedMessage());
        }
        return returnMap;
    }


    // ===========================================3: 客户端单例模式，配置重写如下

    private static OkHttpClient client() {
        // Double-checked lazy creation: the unsynchronized check skips locking once the client
        // exists, and the second check inside the lock stops two threads from both calling
        // create().
        if (sClient == null) {
            synchronized (OkHttpClient.class) {
                if (sClient == null) {
                    sClient = create();
                }
            }
        }
        return sClient;
    }

    private static OkHttpClient create() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // These 30-second connect and 10-second read timeouts are the ones every request in this
        // class runs with, since all calls go through client().
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .followRedirects(true);

        OkHttpClient client = builder.build();
        // The dispatcher applies this per-host cap of 10 to calls queued with enqueue; the
        // blocking execute() calls used here aren't counted by it.
        client.dispatcher().setMaxRequestsPerHost(10);

        return client;
    }


    // ------------------------------------下载文件：
    private File xnGetFile(String callbackURL, File file) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        Request.Builder requestBuilder = new Request.Builder();
        Map<String, String> returnMap = new HashMap<>();


        // 设置超时时间
        builder.connectTimeout(10, TimeUnit.SECONDS);//设置连接超时时间
        builder.readTimeout(20, TimeUnit.SECONDS);//设置读取超时时间
        builder.followRedirects(true);//默认为true，自动重定向

        try {

            requestBuilder.addHeader("Content-Type", "application/json");

            requestBuilder.get().url(callbackURL);

            Request request = requestBuilder.build();
            // The file is written only when the response is exactly 200.
            Response response = client().newCall(request).execute();
            // code 状态码；body内容；message消息 (code 不等于200时才有)
            int code = response.code();
            if (code == 200) {

                // 创建文件的输入流
                InputStream is = response.body().byteStream();
                // 创建方向相同的输出流
                OutputStream os = new FileOutputStream(file);
                //创建存储容器
                byte[] buffer = new byte[1024];
                //创建从位置0开始读取
                int start = 0;
                while (true) {
                    // start stays 0, so each read fills the 1024-byte buffer from its beginning; a
                    // return of -1 marks the end of the body.
                    int length = is.read(buffer, start, buffer.length);
                    if (length == -1) {
                        break;
                    }
                    // Only length bytes are written, so a short final read such as 300 bytes
                    // writes exactly 300.
                    os.write(buffer, start, length);
                }
                is.close();
                os.close();
                // The same File object passed in is returned, now holding the downloaded bytes.
                return file;
            } else {
                // 响应错误
                if (code / 100 == 3) {
                    // 重定向
                    return xnGetFile(response.headers().get("Location"), file);
                }
            }
        } catch (Exception ex) {
            // 打印下载时的错误信息
            ex.printStackTrace();
        }

        // 请求失败
        return null;
    }

    /**
     * 上传图片
     *
     * @param fileMap
     * @param textMap
     * @return map
     */
    private Map<String, String> postImg(String callbackURL, final Map<String, File> fileMap, final Map<String, String> textMap) {
        // A random UUID per call keeps the part delimiter from matching text in the fields or
        // files. It must be the same value in the header and in every delimiter written by
        // writeTo.
        final String BOUNDARY = UUID.randomUUID().toString();
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        Request.Builder requestBuilder = new Request.Builder();
        Map<String, String> returnMap = new HashMap<>();

        try {

            if (!callbackURL.startsWith("http:")) {

                if (callbackURL.startsWith("https:")) {
                    builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory())
                            .hostnameVerifier(SSLSocketClient.getHostnameVerifier());
                }
            }
            builder.connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .followRedirects(true);//默认为true，自动重定向

            // 协议界定符
            requestBuilder.addHeader("connection", "keep-alive");
            requestBuilder.addHeader("Charsert", "UTF-8");
            // This header carries the boundary that writeTo uses, because the custom body reports
            // no content type of its own.
            requestBuilder.addHeader("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);


            MultipartBody.Builder imaBuilde = new MultipartBody.Builder();
            if (textMap != null) {
                for (Map.Entry<String, String> entry : textMap.entrySet()) {
                    imaBuilde.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
            if (fileMap != null) {
                for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                    imaBuilde.addFormDataPart(entry.getKey(),
                            entry.getValue().getName(),
                            RequestBody.create(MediaType.parse("octet-stream"), entry.getValue()));
                }
            }


            // 自定义 RequestBody，按 multipart 格式直接写出流
            requestBuilder.post(new RequestBody() {
                @Override
                public MediaType contentType() {
                    // With null here OkHttp doesn't replace the Content-Type header set above. The
                    // default unknown length (-1) makes the body go out chunked.
                    return null;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {

                    try {
                        // 每一个属性前缀 ——标准格式如下【不得改动】
                        // --«BOUNDARY»
                        // Content-Disposition: form-data; name="«PARAM_NAME»"  {; filename="«FILE_NAME»"}
                        // Content-Type: «HEADER_VALUE»   【可选，针对文件类型】
                        // Content-Transfer-Encoding: «ENCODING»  【可选，针对文件类型】
                        //【必须添加】

                        //BOUNDARY是在请求开始是定义的值；

                        if (null != textMap) {
                            // All text parts are gathered into one string and written with a
                            // single sink.write.
                            StringBuilder textBody = new StringBuilder();
                            for (Map.Entry<String, String> entry : textMap.entrySet()) {
                                textBody.append("--");
                                textBody.append(BOUNDARY);
                                textBody.append("\r\n");
                                // name:表名name的值；filename没有，视为表单数据
                                textBody.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                                // Each text part declares UTF-8 plain text with 8bit transfer
                                // encoding, then a blank line, the value and a closing CRLF.
                                textBody.append("Content-Type: text/plain; charset=UTF-8\r\n");
                                textBody.append("Content-Transfer-Encoding: 8bit\r\n");
                                textBody.append("\r\n");
                                textBody.append(entry.getValue());
                                textBody.append("\r\n");
                            }
                            try {

                                // getBytes() uses the platform default charset, which is UTF-8 on
                                // Android, matching the declared charset.
                                sink.write(textBody.toString().getBytes());
                            } catch (IOException e) {
                                e.printStackTrace();
                                throw e;
                            }
                        }

                        if (null != fileMap) {
                            // 循环多个文件发送
                            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                                //--boundary
                                //Content-Disposition: form-data; name=""; filename=""
                                //Content-Type: application/octet-stream
                                // 组拼报头
                                StringBuilder fileBody = new StringBuilder();
                                fileBody.append("--");
                                fileBody.append(BOUNDARY);
                                fileBody.append("\r\n");
                                // The filename comes from File.getName(), so only the last path
                                // segment is sent.
                                fileBody.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().getName() + "\"\r\n");
                                fileBody.append("Content-Type: application/octet-stream; charset=UTF-8\r\n");
                                fileBody.append("\r\n");

                                // 写入报头
                                sink.write(fileBody.toString().getBytes());

                                // 读取文件
                                InputStream inputStream = new FileInputStream(entry.getValue());
                                // The file is streamed in 10240-byte chunks, so large files are
                                // never held in memory whole.
                                byte[] b = new byte[10240];
                                int n = 0;

                                // 读取数据（既非有效数据长度），如果为-1则表示读取完成
                                while ((n = inputStream.read(b)) != -1) {
                                    //写入数据，
                                    sink.write(b, 0, n);
                                }
                                // 流写完关闭
                                inputStream.close();
                                // The CRLF ends the file's part content before the next delimiter
                                // or the closing line.
                                sink.write("\r\n".getBytes());
                            }
                        }

                        // A trailing "--" after the boundary marks the end of the multipart body.
                        String endData = "--" + BOUNDARY + "--\r\n";
                        // 数据结束
                        sink.write(endData.getBytes());

                        // Flushing pushes any buffered bytes to the connection before writeTo
                        // returns.
                        sink.flush();
                    } catch (Exception e) {
                        // A file that can't be read or a failed write fails the call, so the
                        // caller gets "20" rather than a truncated upload.
                        throw new IOException(e);
                    }
                }
            }).url(callbackURL);

            Request request = requestBuilder.build();
            Response response = client().newCall(request).execute();
            // code 状态码；body内容；message消息 (code 不等于200时才有)
            int code = response.code();
            if (code == 200) {
                returnMap.put("10", response.body().string());
            } else {
                // 响应错误
                if (code / 100 == 3) {
                    // 重定向
                    returnMap.putAll(postImg(response.headers().get("Location"), fileMap, textMap));
                } else {
                    returnMap.put("20", "状态码　：" + code);
                }
            }
        } catch (Exception ex) {
            // 打印上传时的错误信息
            ex.printStackTrace();
            // Errors thrown inside writeTo arrive here wrapped in IOException, so the message is
            // the wrapped exception's text.
            returnMap.put("20", ex.getLocalizedMessage());
        }
        return returnMap;

    }

    /**
     * 3: 用来转换请求体的处理方法,
     * 首先将Map中的数据Key和Value拿出来并且用UTF-8编码为请求体的
     * 最后将Map中的所有处理过的数据放在一个String中存储或者返回
     */
    public static StringBuffer getRequestData(Map<String, String> params,
                                              String encode) {
        // Returns key=value pairs joined by "&", with each value URL-encoded in the given charset.
        // For example {"q":"a&b"} with "UTF-8" gives "q=a%26b".
        StringBuffer stringBuffer = new StringBuffer(); //存储封装好的请求体信息
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), encode))
                        .append("&");
            }
            // An empty map makes deleteCharAt(-1) throw; the catch then returns the empty buffer.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            //删除最后的一个"&"
        } catch (Exception e) {
            // A null value or an unknown charset name stops the loop, and the pairs built so far
            // are returned.
            e.printStackTrace();
        }
        return stringBuffer;
    }


    /**
     * 判断网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean isNetWorkConnected(Context context) {
        // A null context, as on a call before GlobalUtilFactory.appContext is set, skips the check
        // and reports no network.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // No active network gives a null NetworkInfo and falls through to the log and false.
            if (networkInfo != null) {
                // When an active network exists, its isAvailable() result is returned as is and
                // nothing is logged, even when it is false.
                return networkInfo.isAvailable();
            }
        }
        NLogger.i("网络连接异常!");
        return false;
    }


}
