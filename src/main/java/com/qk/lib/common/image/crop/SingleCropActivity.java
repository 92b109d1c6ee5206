/*
 * Shows the image given by the intent's data URI in a square crop view and writes the cropped
 * result as a JPEG to the EXTRA_OUTPUT URI. onCreate downsamples the image while decoding it,
 * rotates it by its EXIF orientation and hands the rotated bitmap to the view. It also wires the
 * discard and save buttons to cancelCrop and saveCrop. saveCrop goes through saveCroppedImage and
 * saveBitmapToFile and relies on saveUri, which onCreate sets. Any failure to load the image ends
 * the activity.
 */
package com.qk.lib.common.image.crop;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.qk.lib.common.R;
import com.qk.lib.common.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.LogUtil;
import unnamed.ImageUtil;

public class SingleCropActivity extends BaseActivity {
    public CropImageView cropView;
    public Bitmap croppedBitmap;
    public Uri saveUri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // saveUri is both the destination file for saveCroppedImage and the action string of the
        // result intent in saveCrop.
        saveUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
        LogUtil.info(tag, "mSaveUri " + saveUri);

        setContentView(R.layout.common_activity_image_crop);
        cropView = (CropImageView) findViewById(R.id.crop_view);
        // Rotation gestures are disabled and the crop frame is held at 1:1 with no margin, so
        // results are square.
        cropView.setMaxScale(7f);
        cropView.setRotateEnable(false);
        cropView.enable();
        cropView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cropView.setBounceEnable(true);
        cropView.setCropMargin(0);
        cropView.setAspectRatio(1, 1);
        cropView.setCircle(false);

        InputStream bitmapStream = null;
        try {
            final Intent intent = getIntent();
            final Uri dataUri = intent.getData();
            ContentResolver contentResolver = getContentResolver();
            // Without a data URI the activity finishes without setting a result.
            if (dataUri == null) {
                finish();
                return;
            }
            bitmapStream = contentResolver.openInputStream(dataUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = ImageUtil.calculateSampleSizeByStream(bitmapStream);
            // The sample size from ImageUtil shrinks the decoded bitmap, and full pixel decoding
            // is requested.
            options.inJustDecodeBounds = false;
            Bitmap decodeStream = BitmapFactory.decodeStream(bitmapStream, null, options);
            if (decodeStream == null) {
                finish();
                return;
            }
            // Resolve the real file path of the uri to read its EXIF orientation
            String filePath = null;
            try {
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = managedQuery(dataUri, proj, null, null, null);
                // A null cursor or a provider without a DATA column falls back to the URI's own
                // path, which suits file URIs.
                if(null == cursor || cursor.getColumnIndex(MediaStore.Images.Media.DATA) == -1){
                    filePath = dataUri.getPath();
                }else {
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String imgPath = cursor.getString(index);
                    File imgSrcFile = new File(imgPath);
                    String imgAbsolutePath = imgSrcFile.getAbsolutePath();
                    filePath = imgAbsolutePath;
                    if(!cursor.isClosed()){
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                filePath = dataUri.getPath();
            }
            // readExifRotation yields 0 when EXIF cannot be read, so the matrix then leaves the
            // image unrotated.
            int rotation = readExifRotation(filePath);
            Matrix m = new Matrix();
            m.setRotate(rotation);
            // For example, with a rotation of 90 a 400×300 decoded bitmap becomes 300×400;
            // filtering smooths the resampling.
            croppedBitmap = Bitmap.createBitmap(decodeStream, 0, 0, decodeStream.getWidth(), decodeStream.getHeight(), m,true);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        } finally {
            try {
                if (null != bitmapStream) {
                    bitmapStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // croppedBitmap holds the rotated source image, not a crop result.
        if (croppedBitmap != null) {
            cropView.setImageBitmap(croppedBitmap);
        }

        findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelCrop();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
    }

    /**
     * Creates the file and its parent directories if they do not exist yet.
     *
     * @param filePath path of the file
     * @return the file, or null if the path is empty
     */
    public static File createFileIfAbsent(String filePath) {
        File newFile = null;
        if (filePath != null && filePath.length() > 0) {
            newFile = new File(filePath);
            File dir = newFile.getParentFile();
            // Parent directories must exist before createNewFile, which otherwise throws; that
            // IOException is only logged and the File is still returned.
            if (!dir.exists()) dir.mkdirs();
            try {
                if (!newFile.exists()) {
                    newFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newFile;
    }

    /**
     * 将图片保存在指定目录下
     */
    public static String saveBitmapToFile(Bitmap bitmap, String filePath) {
        // Invalid input returns "" without touching the disk, the same value a write failure
        // gives.
        if (bitmap == null || filePath == null || filePath.length() == 0) {
            return "";
        }
        FileOutputStream fileOutputStream = null;
        createFileIfAbsent(filePath);
        try {
            fileOutputStream = new FileOutputStream(filePath);
            // 将位图输出到指定文件
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                    fileOutputStream)) {
                filePath = "";
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            filePath = "";
        } finally {
            try {
                if (null != fileOutputStream) {
                    // Flushed and closed whether or not compress succeeded.
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns "" if the file could not be opened or written.
        return filePath;
    }

    public final void cancelCrop() {
        setResult(RESULT_CANCELED);
        finish();
    }

    public final String saveCroppedImage() {
        // The URI's path is used directly as a file system path.
        File newFile = new File(saveUri.getPath());

        // Takes the bitmap from the crop view, not the field of the same name.
        Bitmap croppedBitmap = cropView.getCroppedBitmap();
        return SingleCropActivity.saveBitmapToFile(croppedBitmap, newFile.getAbsolutePath());
    }

    public final int readExifRotation(String srcPath){
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(srcPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(null != exifInterface){
            // The default of -1 marks a missing tag, and only the three rotation values are
            // mapped. Flipped, transposed or normal orientations all give 0.
            int attribute = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            int rotation = 0;
            if(attribute != -1) {
                switch (attribute){
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            }
            return rotation;
        }else {
            return 0;
        }
    }

    public final void saveCrop() {
        // Taps while the crop view is busy are ignored, and the user can tap again later.
        if(cropView.isBusy()){
            return;
        }
        String savePath = saveCroppedImage();
        // Both "" and an "Exception:" prefix count as failure, and the activity then closes
        // without setting a result.
        if (savePath.length() == 0 || savePath.startsWith("Exception:")) {
            finish();
            return;
        }
        Bundle extras = new Bundle();
        // The result intent's action is the output URI as a string, and its extras bundle is
        // empty.
        setResult(RESULT_OK, new Intent(saveUri.toString()).putExtras(extras));
        finish();
    }
}
