package unnamed;

import org.json.JSONObject;

/**
 * What CommonHttpManager asks of the app's HTTP layer; AppBridges.requestSigner forwards each
 * call to HttpManager.
 */
public interface CommonHttpListener {

    String getDefaultHost();

    String getStoreHost();

    String postWithSession(String path, JSONObject body);

    String postRaw(String url, JSONObject body);

    String buildUrl(String path);

    JSONObject unwrapData(JSONObject root);

    String postWithParams(String path, JSONObject params);

    String getSessionId();
}
