/*
 * Runs one BaseRequest and reports its code, message and result to a callback. enqueueRequest must
 * be called on the main thread. It wraps the callback with MainThreadCallback and hands an
 * ArgRunnable holding this requester, the request and that wrapper to TaskExecutor. executeRequest
 * must run off the main thread: it checks xk0.a, builds the body, calls wd0.a and turns the reply
 * into the request's code, message and result. The cancelled flag is checked before and after the
 * wd0.a call, and a cancelled run returns without calling back.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import com.geetest.sdk.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {
    /**
     * Each requester made through create is appended here. Constructing one with new is not
     * tracked.
     */
    public static List<HttpRequester> requestList = new ArrayList();

    public static HttpRequester create() {
        HttpRequester httpRequester = new HttpRequester();
        requestList.add(httpRequester);
        return httpRequester;
    }

    /**
     * Read after the body is built and again after wd0.a returns. Once it is true, executeRequest
     * returns without calling the callback.
     */
    public boolean cancelled = false;

    public <T> void enqueueRequest(final BaseRequest<T> rpBaseRequest, RequestResultCallback<T> mainThreadCallback) {
        // May only be called on the main thread; any other thread throws. The work itself is
        // handed to TaskExecutor.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("This thread(non_ui) forbids invoke.");
        } else {
            MainThreadCallback<T> wrappedCallback = MainThreadCallback.wrap(mainThreadCallback);
            TaskExecutor.getInstance().execute(new ArgRunnable(this, rpBaseRequest, wrappedCallback));
        }
    }


    /**
     * Blocking path. It logs, fills the request's code, message and result, then invokes
     * rpCallback once, unless the run was cancelled.
     */
    public <T> void executeRequest(BaseRequest<T> rpBaseRequest, RequestResultCallback<T> rpCallback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("This thread(ui) forbids invoke.");
        } else {
            gj0.b(rpBaseRequest.tag + " REQUEST START");
            gj0.b(rpBaseRequest.tag + " REQUEST URL: " + rpBaseRequest.content);
            System.currentTimeMillis();
            // When xk0.a fails, the request records -1 with a string resource message, and the
            // callback fires at once with its code, message and result.
            if (!xk0.a(rpBaseRequest.context)) {
                String.format("Network Not Avaliable");
                rpBaseRequest.setCodeAndMessage(-1, rpBaseRequest.context.getString(R.string.gt3_request_net_erroe));
                if (rpCallback != null) {
                    try {
                        rpCallback.onResult(rpBaseRequest.code, rpBaseRequest.message, rpBaseRequest.result);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                return;
            } else {
                // data is cleared so a body left from an earlier run is never resent.
                rpBaseRequest.data = null;
                // Holds the bytes passed to wd0.a. It stays null when getJsonParams gives no JSON.
                byte[] dataStr = null;
                try {
                    JSONObject dataJson = rpBaseRequest.getJsonParams();
                    String jsonStr = null;
                    if (dataJson != null) {
                        jsonStr = dataJson.toString();
                    }
                    // When cancelled is set, the body comes from vi0.k. If that throws or returns null,
                    // the plain JSON bytes are used; with no JSON, the body stays null.
                    if (rpBaseRequest.cancelled) {
                        byte[] temp = null;
                        try {
                            temp = vi0.k(jsonStr.getBytes());
                        } catch (Exception e) {
                            e.printStackTrace();
                            gj0.b(e.toString());
                        }
                        if (temp != null) {
                            rpBaseRequest.data = temp;
                            dataStr = rpBaseRequest.data;
                        }
                    }
                    // Example: params {"a":1} with cancelled false make the bytes of {"a":1} both
                    // dataStr and data.
                    if (dataStr == null) {
                        if (!TextUtils.isEmpty(jsonStr)) {
                            dataStr = jsonStr.getBytes();
                            rpBaseRequest.data = dataStr;
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                if (this.cancelled) {
                    gj0.b("request cancel");
                    return;
                }
                // The request's isValid result is passed as the third argument. A null or empty
                // reply is handled just below.
                String response = wd0.a(rpBaseRequest.content, rpBaseRequest.getHeaders(), rpBaseRequest.isValid(), dataStr, rpBaseRequest.tag);
                gj0.b(rpBaseRequest.tag + "REQUEST END");

                if (this.cancelled) {
                    gj0.b("request cancel");
                    return;
                }
                // -2 marks every failure after sending, which keeps it apart from the -1 set when
                // xk0.a fails.
                if (TextUtils.isEmpty(response)) {
                    rpBaseRequest.setCodeAndMessage(-2, "response null!");
                    gj0.b(rpBaseRequest.tag + " parse error: response null!");
                } else if (response.startsWith("GT3_Error_Info: ")) {
                    response = response.replace("GT3_Error_Info: ", "");
                    rpBaseRequest.setCodeAndMessage(-2, response);
                    gj0.b(rpBaseRequest.tag + " parse error: response null!");
                } else {
                    String decrypt = response;
                    // Only an outer pair of parentheses is removed, so a wrapped body like ({"result":1})
                    // becomes {"result":1}.
                    String resultJsonStr = decrypt;
                    String trimmed = decrypt.trim();
                    if (trimmed.startsWith("(") && trimmed.endsWith(")")) {
                        resultJsonStr = trimmed.substring(1, trimmed.length() - 1);
                    }
                    // response is non-empty here, so this branch is reached only when the trimmed
                    // reply is exactly ().
                    if (TextUtils.isEmpty(resultJsonStr)) {
                        rpBaseRequest.setCodeAndMessage(-2, "decrypt error: " + resultJsonStr);
                    } else {
                        try {
                            JSONObject resultJson = new JSONObject(resultJsonStr);
                            // optInt yields 0 when "result" is absent or not numeric, and that
                            // code goes to parseResponse unchanged.
                            int code = resultJson.optInt("result");
                            // parseResponse fills this holder: first carries the message and
                            // second the typed result.
                            ResultPair<String, T> holder = new ResultPair<>(null, null);
                            // parseResponse decides success. On failure holder.first becomes the -2 message; on
                            // success code, message and result are stored.
                            if (!rpBaseRequest.parseResponse(code, holder, resultJson)) {
                                String val = holder.first;
                                rpBaseRequest.setCodeAndMessage(-2, val);
                            } else {
                                String message = holder.first;
                                T result = holder.second;
                                rpBaseRequest.code = code;
                                rpBaseRequest.message = message;
                                rpBaseRequest.result = result;
                            }
                        } catch (JSONException e4) {
                            e4.printStackTrace();
                            rpBaseRequest.setCodeAndMessage(-2, "parse json error：" + resultJsonStr + " Exception: " + e4.toString());
                            gj0.b(rpBaseRequest.tag + " parse error: " + e4.toString());
                        }
                    }
                }
            }
            // Reached on every non-cancelled path except the -1 early return, which has already
            // called back. An exception thrown by the callback is only printed.
            if (rpCallback != null) {
                try {
                    rpCallback.onResult(rpBaseRequest.code, rpBaseRequest.message, rpBaseRequest.result);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }
    }
}
