/*
 * Uploads a file through CommonHttpRequest and returns the url from the JSON reply, or an empty
 * string when the response check fails or the reply holds no url.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;

public class ImageUploader extends ComponentBase {

    public static ImageUploader instance;

    public static synchronized ImageUploader getInstance() {
        if (instance == null) {
            instance = new ImageUploader();
        }
        return instance;
    }

    @Override
    public void clean() {
    }

    public String uploadTypedFileAndGetUrl(File file, int type, boolean feedbackError) {
        // The file name is built from the type, so type 3 uploads as "type_3.jpg".
        return uploadFileAndGetUrl(file, type, "type_" + type + ".jpg", feedbackError);
    }

    public String uploadFileAndGetUrl(File file, int type, String fileName, boolean feedbackError) {
        String content = CommonHttpRequest.uploadFile(type, file, fileName);
        if (CommonHttpManager.checkResponse(content, feedbackError)) {
            JSONObject jobj = CommonHttpManager.parseJson(content);
            String url = jobj.optString("url");
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
            // feedbackError is also passed to checkResponse; here it alone decides whether a reply
            // without a url shows a toast.
            if (feedbackError) {
                ToastUtil.show("上传结果丢失，请重试");
            }
        }
        return "";
    }
}
