/*
 * Runs an image-picking flow for a host BaseActivity and reports the outcome through
 * UploadCallback. pickImage shows an album/camera dialog and launches the picker or the camera;
 * the host forwards results to onActivityResult, which tells capture, picker, crop and URL-list
 * results apart by request code. Depending on needProcess, images are either compressed and
 * uploaded with the resulting URLs reported through onUploaded, or handed over as files.
 * cameraFile and outputFile are mutable state shared by the dialog, the result handler and
 * pool-thread runnables, and each new capture or copy replaces and deletes the previous file.
 * selectType is saved as an activity extra before every launch and checked on return, so several
 * helpers on one activity each react only to their own launches.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.image.select.ImageSelectActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Is not an Activity itself, so nothing is handled unless the host activity passes its
 * onActivityResult and onRequestPermissionsResult calls to the methods of the same name here.
 */
public class ImageSelectHelper {

    public BaseActivity activity;
    public UploadCallback callback;
    /**
     * When true, images are compressed and uploaded and URLs reach onUploaded; when false, the
     * files are passed on untouched through onFilesReady or onPhotosReady.
     */
    public boolean needProcess;

    /**
     * Serves three roles: the type argument for uploads, the value saved to and compared against
     * the activity extra, and the first argument of every callback.
     */
    public int selectType;
    /**
     * Used only on the crop path: if it is above 0, the uncropped source is also uploaded with
     * this value as its type, and its URL is reported as url2.
     */
    public int maxSize;
    /**
     * Set by pickImage and read later by both picker launches (from the dialog and after the
     * storage permission grant), so it must be set before either runs.
     */
    public int maxCount;
    /**
     * Holds the raw camera capture or a private copy of the single album image. Before a new one
     * is created, the old file is deleted; after an upload attempt, it is cleared.
     */
    public File cameraFile;
    /**
     * Crop destination. A fresh file is created before each crop launch, and the previous one is
     * deleted first.
     */
    public File outputFile;
    /**
     * When true, camera and single album results go through the crop screen (request 10003)
     * instead of being processed directly.
     */
    public boolean cropEnabled;
    /**
     * aspectX and aspectY are passed to every crop launch; setCropEnabled resets both to 1.
     */
    public int aspectX;
    public int aspectY;
    /**
     * Only notified before a launch; it cannot stop the launch.
     */
    public PickListener pickListener;
    public String tag = ImageSelectHelper.class.getSimpleName();

    /**
     * @param needProcess 是否压缩并上传图片
     * @param selectType  调用方指定的类型，避免其它地方调用
     * @param maxSize     大于0时裁剪前的原图也以此类型上传
     */
    public ImageSelectHelper(BaseActivity activity, UploadCallback callback, boolean needProcess, int selectType, int maxSize, PickListener listener) {
        // Only stores collaborators; nothing is launched until pickImage or requestPermissions is
        // called.
        this.activity = activity;
        this.callback = callback;
        this.needProcess = needProcess;
        this.selectType = selectType;
        this.maxSize = maxSize;
        pickListener = listener;
    }

    /**
     * Leaves pickListener null; setPickListener can attach one later.
     */
    public ImageSelectHelper(BaseActivity activity, UploadCallback callback, boolean needProcess, int selectType, int maxSize) {
        this(activity, callback, needProcess, selectType, maxSize, null);
    }

    /**
     * Both methods are called from the pick dialog just before the matching camera or picker
     * launch.
     */
    public interface PickListener {

        void takePhoto();

        void chooseGallery();

    }

    /**
     * Blocks the calling thread with one compress and one upload per file, in list order; the
     * picker path calls it from a pool thread. isLast is true only for the file whose position
     * equals files.size(). For example, with 3 files the third upload reports isLast true, but if
     * the third file fails, no call reports isLast true.
     */
    public final void processImages(final List<File> files) {
        if (needProcess) {
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                // One-based, so the progress messages read 1..n and the isLast comparison against
                // files.size() lines up.
                final int position = i + 1;
                activity.showLoadingMessage("正在处理第" + position + "张图片...");
                boolean success = ImageUtil.compressImageFile(file, 80);
                if (success) {
                    activity.showLoadingMessage("正在上传第" + position + "张图片...");
                    final String url = ImageUploader.getInstance().uploadTypedFileAndGetUrl(file, selectType, false);
                    if (!TextUtils.isEmpty(url)) {
                        // The upload runs on this thread, while the callback is posted to the UI
                        // thread; url and position are final copies, so each posted runnable keeps
                        // its own values.
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    try {
                                        callback.onUploaded(selectType, url, null, position == files.size());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } else {
                        ToastUtil.show("上传图片" + position + "失败");
                        LogUtil.info(tag, "处理图片" + position + "失败");
                    }
                    // Runs only after a successful compression, and deletes the temporary copy
                    // whether or not the upload returned a URL; a file whose compression failed is
                    // left on disk.
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.show("处理图片" + position + "失败");
                    LogUtil.info(tag, "处理图片" + position + "失败!");
                }
            }
            // Dismissed once, after the whole loop, so the dialog keeps showing the last progress
            // message until every file is done.
            activity.dismissLoadingDialog();
        } else {
            // Unprocessed files are handed over as they are; this helper does not delete them
            // afterwards.
            activity.dismissLoadingDialog();
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            callback.onFilesReady(selectType, files);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Reads back the value stored by saveSelectType, and returns 0 when there is no activity.
     */
    public final int readSelectType() {
        if (activity != null) {
            return (int) activity.getExtra("image_select_type", 0);
        }
        return 0;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When two helpers share an activity, a result launched by one fails this check in the
        // other. A helper whose selectType is 0 also accepts results when nothing was saved,
        // because the default is 0.
        if (readSelectType() != selectType) {
            return;
        }
        // A cancelled capture, pick or crop is ignored without a message, and cameraFile keeps
        // whatever it held.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Result of the camera launched with cameraFile as the output URI, either from the
            // dialog or after the camera permission grant.
            case 10001:
                if (cropEnabled) {
                    try {
                        // Only one crop target is kept alive, so the one from a previous attempt
                        // is removed before a new one is made.
                        if (outputFile != null) {
                            outputFile.delete();
                            outputFile = null;
                        }
                        outputFile = ImageCaptureHelper.createImageFile();
                        if (cameraFile != null && outputFile != null) {
                            // A non-empty file means the camera has already finished writing.
                            // Otherwise a pool thread polls for the data before cropping.
                            if (cameraFile.length() > 0) {
                                ImageCaptureHelper.startCropWithAspect(activity, 10003, cameraFile, outputFile, aspectX, aspectY);
                            } else {
                                activity.showLoadingMessage("正在获取图片，请稍候...");
                                ThreadPoolUtil.execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        // 等待相机把照片写入文件，最多约10秒
                                        for (int i = 0; i < 100; i++) {
                                            if (cameraFile.length() > 0) {
                                                break;
                                            }
                                            try {
                                                Thread.sleep(100);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Only this delayed branch compresses the capture before
                                        // cropping; when the file is already filled, the branch
                                        // above crops the raw capture.
                                        activity.cancelLoadingDialog();
                                        if (cameraFile.length() > 0) {
                                            ImageUtil.compressImageFile(cameraFile, 80);
                                            ImageCaptureHelper.startCropWithAspect(activity, 10003, cameraFile, outputFile, aspectX, aspectY);
                                        } else {
                                            ToastUtil.show("保存照片失败");
                                        }
                                    }
                                });
                            }
                        } else {
                            ToastUtil.show("获取图片失败，请重试");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.show("无法创建文件，请检查SD卡");
                    }
                } else {
                    // When the capture is already written, processSingleImage runs right away on
                    // this calling thread; otherwise it runs on the pool thread after the polling
                    // loop.
                    if (cameraFile != null && cameraFile.length() > 0) {
                        processSingleImage();
                    } else {
                        activity.showLoadingMessage("正在获取图片，请稍候...");
                        ThreadPoolUtil.execute(new Runnable() {

                            @Override
                            public void run() {
                                // 等待相机把照片写入文件，最多约10秒
                                for (int i = 0; i < 100; i++) {
                                    // The null check lets the wait end early if cameraFile is
                                    // cleared while polling.
                                    if (cameraFile == null || cameraFile.length() > 0) {
                                        break;
                                    }
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (cameraFile != null && cameraFile.length() > 0) {
                                    processSingleImage();
                                } else {
                                    activity.dismissLoadingDialog();
                                    ToastUtil.show("保存照片失败");
                                }
                            }
                        });
                    }
                }
                break;
            // Picker result: "url" carries a single path and "urls" carries several. With cropping
            // on, only "url" is read, so a result that has only "urls" ends in the failure toast.
            case 10002:
                final String url = data == null ? null : data
                        .getStringExtra("url");
                final String[] urls = data == null ? null : data
                        .getStringArrayExtra("urls");
                // An empty url with no urls array, or a null Intent, fails right away without
                // starting a thread.
                if (!TextUtils.isEmpty(url) || urls != null) {
                    activity.showLoadingMessage("正在获取图片，请稍候...");
                    ThreadPoolUtil.execute(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                // The selected image is copied into a fresh file, so the crop and
                                // the later deletes only touch the copy and never the picker's
                                // original path.
                                if (cropEnabled) {
                                    if (cameraFile != null) {
                                        cameraFile.delete();
                                        cameraFile = null;
                                    }
                                    if (outputFile != null) {
                                        outputFile.delete();
                                        outputFile = null;
                                    }
                                    if (!TextUtils.isEmpty(url)) {
                                        try {
                                            cameraFile = ImageCaptureHelper.createImageFile();
                                            ImageUtil.copyStreamToFile(cameraFile,
                                                    new FileInputStream(new File(url)));
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            if (cameraFile != null) {
                                                cameraFile.delete();
                                                cameraFile = null;
                                            }
                                        }
                                    }
                                    // Created even when the copy failed, and the null check below
                                    // then decides between cropping and the failure toast.
                                    outputFile = ImageCaptureHelper.createImageFile();
                                    activity.dismissLoadingDialog();
                                    if (cameraFile != null && outputFile != null) {
                                        ImageCaptureHelper.startCropWithAspect(activity, 10003, cameraFile, outputFile, aspectX, aspectY);
                                    } else {
                                        ToastUtil.show("获取图片失败，请重试");
                                        LogUtil.info(tag, "获取图片失败，请重试 2");
                                    }
                                } else {
                                    // When url is non-null, the urls array is ignored. A non-null
                                    // but empty url skips the copy, leaves cameraFile null, and so
                                    // ends in failure.
                                    if (url != null) {
                                        if (cameraFile != null) {
                                            cameraFile.delete();
                                            cameraFile = null;
                                        }
                                        if (!TextUtils.isEmpty(url)) {
                                            try {
                                                cameraFile = ImageCaptureHelper.createImageFile();
                                                ImageUtil.copyStreamToFile(cameraFile,
                                                        new FileInputStream(new File(url)));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                if (cameraFile != null) {
                                                    cameraFile.delete();
                                                    cameraFile = null;
                                                }
                                            }
                                        }
                                        if (cameraFile != null) {
                                            processSingleImage();
                                        } else {
                                            activity.dismissLoadingDialog();
                                            ToastUtil.show("获取图片失败，请重试");
                                            LogUtil.info(tag, "获取图片失败，请重试 3");
                                        }

                                    } else if (urls != null) {
                                        // Each path is copied on its own, and a failed copy is
                                        // only skipped. For example, 3 paths with one unreadable
                                        // give 2 files, and isLast in processImages is then
                                        // counted against 2.
                                        List<File> files = new ArrayList<>();
                                        for (final String url : urls) {
                                            try {
                                                File file = ImageCaptureHelper.createImageFile();
                                                ImageUtil.copyStreamToFile(file, new FileInputStream(new File(url)));
                                                files.add(file);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        if (files.size() > 0) {
                                            processImages(files);
                                        } else {
                                            activity.dismissLoadingDialog();
                                            ToastUtil.show("获取图片失败，请重试");
                                            LogUtil.info(tag, "获取图片失败，请重试 4");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("无法创建文件，请检查SD卡");
                                LogUtil.debugLogging(tag, "无法创建文件，请检查SD卡");
                                activity.dismissLoadingDialog();
                            }
                        }
                    });
                } else {
                    ToastUtil.show("获取图片失败，请重试");
                    LogUtil.info(tag, "获取图片失败，请重试 1");
                }
                break;
            // Crop result. Both the source and the crop file must still be set from the launch
            // that led here.
            case 10003:
                if (cameraFile != null && outputFile != null) {
                    if (needProcess) {
                        activity.showLoadingMessage("正在处理图片，请稍候...");
                        ThreadPoolUtil.execute(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    boolean success = true;
                                    String url = null;
                                    String url2 = null;
                                    // The && means that if the source fails to compress, the crop
                                    // output is not compressed at all and success stays false.
                                    success = ImageUtil.compressImageFile(cameraFile,
                                            80);
                                    success = success
                                            && ImageUtil.compressImageFile(
                                            outputFile,
                                            80);
                                    if (success) {
                                        // Both files must be larger than 1024 bytes after
                                        // compression. For example, a 900-byte crop shows the
                                        // quality toast and sets success to false, so both files
                                        // are kept.
                                        if (cameraFile.length() > 1024
                                                && outputFile.length() > 1024) {
                                            if (needProcess) {
                                                activity.showLoadingMessage("正在上传图片，请稍候...");
                                                // The source is uploaded first, and the crop is
                                                // uploaded only if the source returned a URL. If
                                                // either upload returns empty, no callback and no
                                                // toast follow, yet success stays true and both
                                                // files are deleted below.
                                                if (maxSize > 0) {
                                                    url2 = ImageUploader.getInstance().uploadTypedFileAndGetUrl(
                                                            cameraFile, maxSize, true);
                                                    if (!TextUtils.isEmpty(url2)) {
                                                        url = ImageUploader.getInstance().uploadTypedFileAndGetUrl(
                                                                outputFile, selectType, true);
                                                        if (!TextUtils.isEmpty(url)) {
                                                            final String thumbUrl = url;
                                                            final String imageUrl = url2;
                                                            activity.runOnUiThread(new Runnable() {

                                                                @Override
                                                                public void run() {
                                                                    if (callback != null) {
                                                                        try {
                                                                            callback.onUploaded(selectType, thumbUrl, imageUrl, true);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                } else {
                                                    // Without maxSize, only the cropped output is
                                                    // uploaded and url2 is null.
                                                    url = ImageUploader.getInstance().uploadTypedFileAndGetUrl(
                                                            outputFile, selectType, true);
                                                    if (!TextUtils.isEmpty(url)) {
                                                        final String fUrl = url;
                                                        activity.runOnUiThread(new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                if (callback != null) {
                                                                    try {
                                                                        callback.onUploaded(selectType, fUrl, null, true);
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        } else {
                                            ToastUtil.show("图片质量太差，请重新上传");
                                            success = false;
                                        }
                                    } else {
                                        ToastUtil.show("处理图片失败，请重试");
                                        LogUtil.info(tag, "处理图片失败，请重试");
                                    }
                                    try {
                                        // Files and fields are cleared after any upload attempt,
                                        // whatever its result; after a compression failure or the
                                        // size rejection they stay set.
                                        if (success) {
                                            if (cameraFile != null) {
                                                cameraFile.delete();
                                                cameraFile = null;
                                            }
                                            if (outputFile != null) {
                                                outputFile.delete();
                                                outputFile = null;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show("处理图片异常，请重试");
                                    LogUtil.debugLogging(tag, "处理图片异常，请重试");
                                }
                                // Reached on every outcome, including after the catch above, so
                                // the loading dialog always closes on this path.
                                activity.dismissLoadingDialog();
                            }
                        });
                    } else {
                        // Both files are handed to the caller, and the fields still point at them.
                        // The next capture or album copy deletes those same files, so the caller
                        // must use or copy them first.
                        activity.dismissLoadingDialog();
                        activity.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (callback != null) {
                                    try {
                                        callback.onPhotosReady(selectType, cameraFile, outputFile);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.show("获取图片失败，请重试");
                    LogUtil.info(tag, "获取图片失败，请重试 5");
                }
                break;
            // Passes the string list from the result straight to onUrlsReady, without touching any
            // file fields or showing a loading dialog.
            case 10004:
                final ArrayList<String> list = data.getStringArrayListExtra("list");

                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (callback != null) {
                            try {
                                callback.onUrlsReady(selectType, list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Request 2 continues to the camera with the existing cameraFile, and request 3 opens the
     * picker with the stored maxCount. A denial without a rationale to show, which Android reports
     * after the user chose not to be asked again, leads to the settings dialog. Only
     * permissions[0] is checked for that.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (readSelectType() != selectType) {
            return;
        }
        switch (requestCode) {
            case 2:
                if (PermissionUtils.allGranted(grantResults)) {
                    ImageCaptureHelper.captureImage(activity, 10001, Uri.fromFile(cameraFile));
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    DialogHelper.showPermissionDialog(activity, "拍照、读写手机存储", true).show();
                }
                break;
            case 3:
                if (PermissionUtils.allGranted(grantResults)) {
                    ImageCaptureHelper.startPicker(activity, maxCount, 10002, ImageSelectActivity.class);
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    DialogHelper.showPermissionDialog(activity, "读写手机存储", true).show();
                }
                break;
        }
    }

    /**
     * Resets the aspect ratio to 1:1 whether cropping is being turned on or off; any other ratio
     * has to be set on the public fields after this call.
     */
    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        aspectX = 1;
        aspectY = 1;
    }

    public void setPickListener(PickListener pickListener) {
        this.pickListener = pickListener;
    }

    /**
     * Must run before any launch so that the returning result passes the selectType check;
     * pickImage and requestPermissions both call it first.
     */
    public final void saveSelectType() {
        if (activity != null) {
            activity.putExtra("image_select_type", selectType);
        }
    }

    /**
     * 弹出相册/拍照选择对话框
     */
    public void pickImage(int maxCount) {
        // Kept in a field because the dialog listener and the permission path read it later, after
        // this call has returned.
        this.maxCount = maxCount;
        saveSelectType();
        DialogHelper.showPhotoPickDialog(activity,
                new DialogHelper.PhotoPickListener() {

                    @Override
                    public void onAlbumSelected() {
                        // The listener is notified before the picker starts, not after an image is
                        // chosen.
                        if (pickListener != null) {
                            pickListener.chooseGallery();
                        }
                        ImageCaptureHelper.startPicker(activity, ImageSelectHelper.this.maxCount, 10002, ImageSelectActivity.class);
                    }

                    @Override
                    public void onCameraSelected() {
                        try {
                            if (pickListener != null) {
                                pickListener.takePhoto();
                            }
                            // Each camera launch gets a new empty file, and the previous capture
                            // is deleted even if it had been handed to a caller.
                            if (cameraFile != null) {
                                cameraFile.delete();
                                cameraFile = null;
                            }
                            cameraFile = ImageCaptureHelper.createImageFile();
                            if (cameraFile != null) {
                                ImageCaptureHelper.captureImage(activity, 10001, Uri.fromFile(cameraFile));
                            } else {
                                ToastUtil.show("无法创建文件，请检查SD卡");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).show();
    }

    /**
     * Saves selectType before delegating, so that the later result or permission callback passes
     * the check; does nothing without an activity.
     */
    public void requestPermissions(int requestCode, String[] permissions, int mode, boolean force) {
        if (activity == null) {
            return;
        }
        saveSelectType();
        ImageUtil.openImageBrowserForResult(activity, requestCode, permissions, mode, force);
    }

    /**
     * Compresses on the calling thread, which is the main thread when the capture was already
     * written and a pool thread otherwise, then uploads on a pool thread. A single image always
     * reports isLast true, and a result of 1024 bytes or less is rejected with the quality toast.
     */
    public final void processSingleImage() {
        if (needProcess) {
            activity.showLoadingMessage("正在处理图片，请稍候...");
            if (ImageUtil.compressImageFile(cameraFile,
                    80)) {
                if (cameraFile.length() > 1024) {
                    activity.showLoadingMessage("正在上传图片，请稍候...");
                    ThreadPoolUtil.execute(new Runnable() {

                        @Override
                        public void run() {
                            String url = ImageUploader.getInstance().uploadTypedFileAndGetUrl(
                                    cameraFile, selectType, true);
                            // The dialog is dismissed before the callback is posted. cameraFile is
                            // then deleted and cleared whether or not a URL came back.
                            activity.dismissLoadingDialog();
                            if (!TextUtils.isEmpty(url)) {
                                final String fUrl = url;
                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            try {
                                                callback.onUploaded(selectType, fUrl, null, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }
                            try {
                                if (cameraFile != null) {
                                    cameraFile.delete();
                                    cameraFile = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    ToastUtil.show("图片质量太差，请重新上传");
                    activity.dismissLoadingDialog();
                }
            } else {
                ToastUtil.show("处理图片失败，请重试!");
                LogUtil.info(tag, "处理图片失败，请重试!");
                activity.dismissLoadingDialog();
            }
        } else {
            // Without processing, the single file is wrapped in a one-item list for onFilesReady.
            // cameraFile stays set, so the next capture or album copy deletes it.
            activity.dismissLoadingDialog();
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (callback != null) {
                        try {
                            List<File> files = new ArrayList<>();
                            // Reads cameraFile when the runnable runs, not when it is posted, so
                            // any change to the field in between is what the callback receives.
                            files.add(cameraFile);
                            callback.onFilesReady(selectType, files);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * In every call the first argument is the helper's selectType, not an Android request code.
     */
    public interface UploadCallback {

        /**
         * url2 is non-null only on the crop path with maxSize above 0, where it carries the
         * uncropped source URL. isLast is false only for earlier files of a multi-image batch.
         */
        void onUploaded(int requestCode, String url, String url2, boolean isLast);

        /**
         * Called when needProcess is false, with either the copied album files or a one-item list
         * holding the capture.
         */
        void onFilesReady(int requestCode, List<File> files);

        /**
         * sourceFile is the uncropped source and cropFile is the crop output.
         */
        void onPhotosReady(int requestCode, File sourceFile, File cropFile);

        /**
         * Receives the string list from result 10004 as it was delivered, without any processing
         * here.
         */
        void onUrlsReady(int requestCode, ArrayList<String> list);

    }
}
