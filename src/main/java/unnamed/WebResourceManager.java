package unnamed;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.qk.lib.common.BaseApplication;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 网页离线资源
 * Serves a page's GET requests from the offline resource directory (files/web_resource/host/path)
 * when a file for that address is there; otherwise the page loads from the network.
 */
public class WebResourceManager {

    public static File getResourceDir() {
        return new File(BaseApplication.appContext.getFilesDir(), "web_resource");
    }

    /**
     * The offline copy of the requested address, or null to load it normally.
     */
    public static WebResourceResponse interceptRequest(WebResourceRequest request) {
        if (request == null || request.getUrl() == null || !"GET".equalsIgnoreCase(request.getMethod())) {
            return null;
        }
        Uri uri = request.getUrl();
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null || path.contains("..")) {
            return null;
        }
        File file = new File(new File(getResourceDir(), host), path);
        if (!file.isFile()) {
            return null;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        try {
            return new WebResourceResponse(mimeType == null ? "application/octet-stream" : mimeType, "UTF-8", new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
