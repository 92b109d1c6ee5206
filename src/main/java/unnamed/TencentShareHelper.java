/*
 * Shares web links and images to QQ and Qzone through the Tencent SDK. Each share method except
 * shareBitmap builds a parameter Bundle, checks that a QQ app is installed, stores the caller's
 * listener in the static TencentShareActivity.shareCallback and starts TencentShareActivity with
 * the bundle. The two link methods report a missing QQ app to the listener with onItemMove(4, 0),
 * while the image methods only show the toast from isQqInstalled. shareBitmap instead writes the
 * bitmap to the media store and sends it through a chooser.
 */
package unnamed;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qk.qingka.third.qq.TencentShareActivity;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class TencentShareHelper {

    /**
     * getTencent creates this lazily on the first call and then returns the same instance for
     * every later call, whatever context is passed.
     */
    public static Tencent tencent;

    public static Tencent getTencent(Context context){
        if(tencent == null){
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID",context);
        }
        return tencent;
    }

    public static boolean isQqInstalled(Context cx, boolean showToast){
        // Either of two QQ packages counts as installed. The toast appears only when neither is
        // found and showToast is true.
        boolean installed = DownloadHelper.isPackageInstalled(cx, "com.tencent.mobileqq") || DownloadHelper.isPackageInstalled(cx, "com.tencent.qqlite");
        if (!installed && showToast)
            ToastUtil.show("未安装QQ");
        return installed;
    }

    /**
     *
     * @param activity
     * @param listener
     * @param url  分享链接
     * @param title *标题
     * @param summary 描述
     * @param thumburl 缩略图地址
     * @param audio_url 所播放音乐的URL
     */
    public static void shareWebLink(Activity activity, ItemMoveListener listener, String url, String title, String summary, String thumburl, String audio_url){
        Bundle params = new Bundle();
        // req_type 2 is chosen when an audio URL is given and 1 otherwise; the audio link is added
        // to the bundle under the same condition below.
        params.putInt("req_type", TextUtils.isEmpty(audio_url)?1:2);
        params.putString("targetUrl", url);
        params.putString("title", title);
        if(!TextUtils.isEmpty(summary))
            params.putString("summary",summary);
        if(!TextUtils.isEmpty(thumburl))
            params.putString("imageUrl",thumburl);
        if(!TextUtils.isEmpty(audio_url))
            params.putString("audio_url",audio_url);
        if (isQqInstalled(activity, true)){
            Intent intent = new Intent(activity, TencentShareActivity.class);
            intent.putExtra("params", params);
            // The listener goes into a static field, so starting another share before this one
            // finishes replaces the callback.
            TencentShareActivity.shareCallback = listener;
            activity.startActivity(intent);
        } else if (listener != null){
            // Without QQ, the listener gets onItemMove(4, 0) instead of a share result;
            // isQqInstalled has already shown the toast.
            listener.onItemMove(4, 0);
        }

    }

    public static void shareLocalImage(Activity activity, ItemMoveListener listener, String imgPath){
        if(isQqInstalled(activity, true)) {
            try{
                Bundle params = new Bundle();
                params.putString("imageLocalUrl", imgPath);
                params.putString("appName", AppInfo.getAppName());
                // req_type 5, with imgPath as imageLocalUrl, sends a local image file, and is_zone
                // false keeps this share on the QQ path rather than Qzone.
                params.putInt("req_type", 5);
                params.putInt("cflag", 2);
                Intent intent = new Intent(activity, TencentShareActivity.class);
                intent.putExtra("params", params);
                intent.putExtra("is_zone", false);
                TencentShareActivity.shareCallback = listener;
                activity.startActivity(intent);
            } catch (Exception e){
                e.printStackTrace();
                ToastUtil.show("图片分享失败");
            }

        }
    }

    @Deprecated
    public static void shareBitmap(Context cx, boolean showToast, Bitmap b){
        if (isQqInstalled(cx, showToast)){
            try {
                // insertImage returns the new image's content URI as a string, and any failure
                // from here on lands in the catch. Both intents carry FLAG_ACTIVITY_NEW_TASK
                // because cx may not be an Activity.
                String insert = MediaStore.Images.Media.insertImage(cx.getContentResolver(), b, null, null);
                Uri inp = Uri.parse(insert);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, inp);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.setType("image/*");
                // Only the full QQ package is targeted here, even though isQqInstalled also
                // accepts the lite package.
                share.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
                Intent chooser = Intent.createChooser(share, "Share");
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                cx.startActivity(chooser);
            } catch (Exception e){
                e.printStackTrace();
                ToastUtil.show("图片分享失败");
            }

        }
    }

    public static void shareImageToQzone(Activity activity, ItemMoveListener listener, String imgPath){
        // An empty path returns silently before the install check, so no toast is shown and the
        // listener is never called.
        if(TextUtils.isEmpty(imgPath)) return;
        if(isQqInstalled(activity, true)) {
            try{
                Bundle params = new Bundle();
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", imgPath);
                params.putInt("cflag", 1);

                Intent intent = new Intent(activity, TencentShareActivity.class);
                intent.putExtra("params", params);
                intent.putExtra("is_zone", true);
                TencentShareActivity.shareCallback = listener;
                activity.startActivity(intent);
            } catch (Exception e){
                e.printStackTrace();
                ToastUtil.show("图片分享失败");
            }

        }
    }

    public static void shareWebLinkToQzone(Activity activity, ItemMoveListener listener, String url, String title, String summary, String thumburl, String audio_url){
        Bundle params = new Bundle();
        // Qzone link shares always use req_type 1, even when an audio URL is added.
        params.putInt("req_type", 1);
        params.putString("title", title);
        if(!TextUtils.isEmpty(summary))
            params.putString("summary", summary);
        params.putString("targetUrl", url);
        // Unlike shareWebLink, this puts the thumbnail in as a one-element string list under
        // imageUrl rather than as a single string.
        if(!TextUtils.isEmpty(thumburl)){
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(thumburl);
            params.putStringArrayList("imageUrl", imageUrls);
        }
        if(!TextUtils.isEmpty(audio_url))
            params.putString("audio_url",audio_url);
        if (isQqInstalled(activity, true)) {
            Intent intent = new Intent(activity, TencentShareActivity.class);
            intent.putExtra("params", params);
            intent.putExtra("is_zone",  true);
            TencentShareActivity.shareCallback = listener;
            activity.startActivity(intent);
        } else if (listener != null){
            listener.onItemMove(4, 0);
        }
    }

}
