/*
 * Intercepts each web resource request. WebResourceManager gets the first chance to answer, and a
 * non-null response from it wins; otherwise the request falls through to the default handling.
 */
package unnamed;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ResourceWebViewClient extends WebViewClient {
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        WebResourceResponse response = WebResourceManager.interceptRequest(request);
        if (response != null) return response;
        return super.shouldInterceptRequest(webView, request);
    }
}
