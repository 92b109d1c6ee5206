/*
 * Static helpers that start the image picker, the camera and the cropper with
 * startActivityForResult, and prepare the camera's output file. createImageFile gives a file in
 * the app's camera folder, and that file's Uri can be passed to captureImage. startCrop reads a
 * source file and writes the crop to a destination file. Each result comes back to the caller's
 * onActivityResult under the request code it passed. The picker and the camera start only when
 * PermissionUtils reports the permission as granted.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.qk.lib.common.image.crop.SingleCropActivity;

import java.io.File;
import java.io.IOException;

/**
 * 处理图片选择、拍摄和裁剪的工具类
 *
 */
public class ImageCaptureHelper {

    /**
     * 创建临时图片文件
     *
     * @return 创建的文件对象，存储目录不可用时为 null
     */
    public static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = "IMG_" + System.currentTimeMillis();
        // Name example: the prefix IMG_<millis>, then the random digits that createTempFile adds,
        // then .jpg. The method returns null when the folder is unavailable.
        File storageDir = getImageDir();
        if (storageDir != null) {
            return File.createTempFile(timeStamp, ".jpg", storageDir);
        }
        return null;
    }

    /**
     * 获取图片存储目录
     *
     * @return 存储目录，无法创建时为 null
     */
    public static File getImageDir() {
        File imageDir = new File(MiscUtils.getExternalFilesDirectory() + "/qk/image/camera/");
        // The folder is created on demand. Null means it neither existed nor could be made, and
        // callers of getImageDir and createImageFile must handle that.
        if (!imageDir.exists() && !imageDir.mkdirs()) {
            imageDir = null;
        }
        return imageDir;
    }

    /**
     * 启动图片选择器
     *
     * @param maxSelect    最大选择数量
     */
    public static void startPicker(Activity activity, int maxSelect, int requestCode, Class<?> pickerClazz) {
        // When the storage permission is not reported as granted, nothing starts and the caller
        // gets no result.
        if (PermissionUtils.requestStoragePermission(activity, 0)) {
            activity.startActivityForResult(new Intent(activity, pickerClazz)
                    .putExtra("max_select_num", maxSelect), requestCode);
        }
    }

    public static void startPickerDefault(Activity activity, int requestCode, Class<?> pickerClazz) {
        // Passes 0 as max_select_num; how the picker treats 0 depends on the picker class passed
        // in.
        startPicker(activity, 0, requestCode, pickerClazz);
    }

    /**
     * 启动相机拍摄
     *
     * @param imgFileUri 拍摄结果的输出位置，可为 null
     */
    public static void captureImage(Activity activity, int requestCode, Uri imgFileUri) {
        if (PermissionUtils.requestCameraPermission(activity, 0)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With a null Uri no EXTRA_OUTPUT is set, and the camera app decides where its result
            // goes.
            if (imgFileUri != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The camera writes into the file through the app's FileProvider: the media
                    // store takes no file path (DATA) from an app of this target SDK.
                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(imgFileUri.getPath()));
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // The write grant lets the camera app write into the content Uri that the
                    // app's FileProvider serves.
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    // Before Android N the file Uri is passed to the camera as it is.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgFileUri);
                }
            }
            // Ensure that there's a camera activity to handle the intent
            if (activity.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                activity.startActivityForResult(takePictureIntent, requestCode);
            } else {
                ToastUtil.show("无法开启相机");
            }
        }
    }

    /**
     * 开始裁剪图片
     */
    public static void startCrop(Activity activity, final int requestCode, final File srcFile, final File dstFile) {
        // Square crop: both aspect values are 1.
        startCropWithAspect(activity, requestCode, srcFile, dstFile, 1, 1);
    }

    /**
     * 开始裁剪图片
     *
     * @param widthAspect  宽比例
     * @param heightAspect 高比例
     */
    public static void startCropWithAspect(Activity activity, final int requestCode, final File srcFile, final File dstFile, int widthAspect, int heightAspect) {
        // The source file goes in as the intent data and the destination as EXTRA_OUTPUT, both as
        // file Uris. The crop result arrives under requestCode.
        Intent intent = new Intent(activity.getApplicationContext(), SingleCropActivity.class);
        intent.setData(Uri.fromFile(srcFile));
        Uri uri = Uri.fromFile(dstFile);
        // crop：进入裁剪；aspectX与aspectY：裁剪框的宽高比，任一为0时按1:1
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", widthAspect == 0 || heightAspect == 0 ? 1 : widthAspect);
        intent.putExtra("aspectY", widthAspect == 0 || heightAspect == 0 ? 1 : heightAspect);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

}
