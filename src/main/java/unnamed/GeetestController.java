/*
 * Wraps one captcha SDK object and drives its client and session objects directly. start stops
 * motion and sensor collection and builds a session with its request parameters. It then links six
 * handlers into a chain and hands the session to the first. pause, cancel and reportApiError act
 * on the current session's controller. destroy tears down lifecycle callbacks, sensors, pending
 * requests, controller handlers and the web view. It ends by restoring a static host string.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.geetest.sdk.U;

import java.util.Iterator;
import java.util.List;

public class GeetestController {
    public com.geetest.sdk.a captchaSdk;

    public GeetestController(Context context) {
        captchaSdk = new com.geetest.sdk.a(context);
    }

    /**
     * Each step checks its object for null and clears the field afterwards, so a second call skips
     * parts that are already torn down.
     */
    public void destroy() {
        com.geetest.sdk.b client = captchaSdk.c;
        if (client.e != null) {
            Context context = client.a;
            if (context != null) {
                ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(client.e);
                client.e.d();
                client.e = null;
            }
        }
        SensorCollector sensorCollector = client.g;
        if (sensorCollector != null) {
            sensorCollector.stop();
            client.g = null;
        }
        // The request list is static, so this marks every pending request in it as cancelled, then
        // empties the list.
        List<HttpRequester> list = HttpRequester.requestList;
        if ((list != null) && (list.size() > 0)) {
            Iterator<HttpRequester> iterator = HttpRequester.requestList.iterator();
            while (iterator.hasNext()) {
                iterator.next().cancelled = true;
            }
            HttpRequester.requestList.clear();
        }
        U session = client.c_3;
        if (session != null) {
            com.geetest.sdk.j controller = session.e;
            if (controller != null) {
                controller.e();
                Handler handler = controller.f;
                if (handler != null) {
                    // Messages 1 and 2 and their runnables are removed in separate try blocks, so
                    // a failure on one pair still lets the other pair be cleared and the handler
                    // be dropped.
                    try {
                        handler.removeMessages(1);
                        controller.f.removeCallbacks(controller.g);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        controller.f.removeMessages(2);
                        controller.f.removeCallbacks(controller.h);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    controller.f = null;

                }
                ScreenConst holder = controller.j_2;
                if (holder != null) {

                    CustomLayout webView = holder.webView;
                    // The script interface is removed and the view is detached from its parent
                    // before destroy is called, following the platform rule that a web view is
                    // taken out of the view hierarchy before it is destroyed.
                    if (webView != null) {
                        webView.removeJavascriptInterface("JSInterface");
                        ViewGroup parent = ((ViewGroup) webView.getParent());
                        if (parent != null)
                            parent.removeView(webView);
                        webView.removeAllViews();
                        webView.destroy();
                        holder.webView = null;
                    }

                    try {
                        Handler holderHandler = holder.handler;
                        if (holderHandler != null) {

                            holderHandler.removeCallbacks(holder.handlerRunnable);
                            holderHandler.removeMessages(1);
                            holder.handler = null;
                        }
                    } catch (Exception ignored) {
                        // teardown continues even if the handler cannot be cleared
                    }
                    controller.j_2 = null;

                }
            }
        }
        // Restores the static host string that start and cancel pass to sdk.c.a.
        com.geetest.sdk.a.d = "api.geetest.com";
    }

    public void start() {
        com.geetest.sdk.a sdk = captchaSdk;
        sdk.c.a(com.geetest.sdk.a.d);
        com.geetest.sdk.b client = sdk.c;

        // Collection must be stopped and its results stored in client.f and client.h before those
        // fields are copied into ApiParams below. Otherwise the request would carry values from an
        // earlier start.
        if (client.e != null)
        {
            ((Application)client.a.getApplicationContext()).unregisterActivityLifecycleCallbacks(client.e);
            client.f = client.e.b();
            client.e.d();
            client.e = null;
        }
        if (client.g != null)
            {
                client.h = client.g.getSensorData();
                client.g.stop();
                client.g = null;
            }
        MathUtil.toBuilder("sensorData-->").append(client.h);
        MathUtil.toBuilder("motionString-->").append(client.f);
        CaptchaSession newSession = new CaptchaSession(0);

        client.c_3 = newSession;
        newSession.h = client.i;
        newSession.c = client.a;
        newSession.d = client.b;
        newSession.i = client.l;
        newSession.j = new SessionConfig();
        ApiParams apiParams = new ApiParams();
        apiParams.motionString = client.f;
        apiParams.sensorData = client.h;
        apiParams.extraParams = client.b.g();
        apiParams.retry = false;
        apiParams.apiServer = client.b.b();
        apiParams.language = client.b.f();
        apiParams.timeout = client.b.h();
        apiParams.sessionData = client.j_2;
        client.c_3.f = apiParams;
        // The six handlers are linked in this fixed order and only the first is invoked here; the
        // others are reached only through the next links.
        ChainHandler first = new com.geetest.sdk.c();
        ChainHandler second = new SignHandler();
        ChainHandler third = new com.geetest.sdk.e();
        ChainHandler fourth = new com.geetest.sdk.d();
        ChainHandler fifth = new com.geetest.sdk.g();
        ChainHandler finalHandler = new FinalHandler();
        first.next = second;
        second.next = third;
        third.next = fourth;
        fourth.next = fifth;
        fifth.next = finalHandler;
        // When client.l is 1, an existing controller is kept across starts; any other value builds
        // a new controller on every start.
        if (client.l == 1) {

            if (client.d == null)
            {
                client.d = new com.geetest.sdk.j(client.a, client.b);
            }

        }
        else
        {
            client.d = new com.geetest.sdk.j(client.a, client.b);
        }

        client.d.b(client.l);
        com.geetest.sdk.j controller = client.d;
        controller.k = client.i;
        controller.m = client.b();
        U session = client.c_3;
        session.e = client.d;
        first.handle(session);

    }

    public com.geetest.sdk.a getCaptchaSdk() {
        return captchaSdk;
    }

    public void setHandler(CaptchaConfig config) {
        captchaSdk.a(config);
    }

    /**
     * Does nothing unless a session with a controller exists. It builds error 209 with the time
     * since the session's g timestamp, for example g at 1000 ms and now at 4500 ms gives 3500. It
     * adds the session's challenge, marks the error unreported and passes it to the controller's
     * c.
     */
    public void reportApiError() {
        com.geetest.sdk.b client = captchaSdk.c;
        U session = client.c_3;
        if ((session != null) && (session.e != null)) {
            gj0.b("api2接口错误，错误码为：209-->API2 Result Error !");
            long l = System.currentTimeMillis() - client.c_3.g;
            String s = client.c_3.f.challenge;
            com.geetest.sdk.j controller = client.c_3.e;
            GeetestError error = new GeetestError("209",
                    "API2 Result Error !  " + "{ 1. 客户端和服务端数据不通" +
                            "，检查数据请求get、post是否对应，检查数据格式json、form表" +
                            "单;" + " 2.服务端SDK二次校验失败，检查传入challenge、" +
                            "validate数据是否正常，排查md5处理后失败原因 }", l, s, "Sensebot", "4.1.7");
            error.setReported(false);
            controller.c(error);
        }
    }

    /**
     * Forwards to the current session's controller; does nothing before start has created a
     * session.
     */
    public void pause() {
        U session = captchaSdk.c.c_3;
        if (session != null) {
            com.geetest.sdk.j controller = session.e;
            if (controller != null) {
                controller.a();
            }
        }
    }

    /**
     * Passes the same static host string as start, then calls sdk.c.c().
     */
    public void cancel() {
        com.geetest.sdk.a sdk = captchaSdk;
        sdk.c.a(com.geetest.sdk.a.d);
        sdk.c.c();
    }
}
