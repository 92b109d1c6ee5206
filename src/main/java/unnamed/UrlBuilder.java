package unnamed;

import java.io.File;

/**
 * Page addresses, uploads and the blacklist call. A page path goes through HttpManager.buildUrl:
 * "app…" pages to the live host, "wap/…" pages under the base host's doc/.
 */
public class UrlBuilder {

    public static String build(String uri) {
        return HttpManager.buildUrl(uri);
    }

    public static String getUrl(String uri) {
        return build(uri);
    }

    public static String buildWapUrl(String uri) {
        return build(uri);
    }

    public static String wapUrl(String uri) {
        return build(uri);
    }

    public static String appUrl(String uri) {
        return build(uri);
    }

    public static String buildAppUrl(String uri) {
        return build(uri);
    }

    public static String page(String uri) {
        return build(uri);
    }

    /**
     * Uploads the file as the given type and name (file/httpupload); the answer text.
     */
    public static String build(int type, File file, String name) {
        return CommonHttpRequest.uploadFile(type, file, name);
    }

    /**
     * type 1 puts peerUid on uid's blacklist, 2 takes it off.
     */
    public static String buildBlacklistUrl(long uid, long peerUid, boolean add) {
        return ApiRequests.blockUser(uid, peerUid, add ? 1 : 2);
    }

    public static String shortenUrl(String url) {
        return ApiRequests.shortenSinaUrl(url);
    }
}
