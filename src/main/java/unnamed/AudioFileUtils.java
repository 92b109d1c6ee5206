/*
 * Builds paths for derived audio files in the app's internal files directory, naming each by a
 * hash of the input path plus the input file's byte length.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.lib.common.BaseApplication;

import java.io.File;

public class AudioFileUtils {

    /**
     * 获取data文件的路径
     */
    public static String getDataFilePath(String inputFile) {
        return BaseApplication.appContext.getFilesDir() + "/" + HashUtils.hash(inputFile) + "_" + new File(inputFile).length() + ".data";
    }

    /**
     * 获取pcm文件的路径
     */
    public static String getPcmFilePath(String inputFile) {
        // Empty or null input logs and returns an empty string instead of a path.
        if (TextUtils.isEmpty(inputFile)) {
            LogUtil.debugLogging("AudioToolUtils", "getPCMFile is empty inputFile " + inputFile);
            return "";
        }
        return BaseApplication.appContext.getFilesDir() + "/" + HashUtils.hash(inputFile) + "_" + new File(inputFile).length() + ".pcm";
    }

    /**
     * 获取临时pcm文件的路径
     */
    public static String getTempPcmFilePath(String inputFile) {
        // Same name as the pcm path but prefixed with temp_, keeping the two files apart.
        return BaseApplication.appContext.getFilesDir() + "/temp_" + HashUtils.hash(inputFile) + "_" + new File(inputFile).length() + ".pcm";
    }

}
