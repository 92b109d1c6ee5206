/*
 * File helpers for the recording tool. getDirPath resolves a folder under audio_tool in external
 * files storage, falling back to internal storage, and newFilePath builds time-stamped names
 * inside the folder for an encoded key. The other methods are small wrappers for existence checks,
 * creating, deleting, reading assets and writing bytes, each returning false or null on empty
 * input or failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qk.lib.common.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 录音工具的文件操作：每个用户一个目录（应用外部文件目录下的 audio_tool/）
 */
public class FileUtil {

    public static final String ROOT_DIR = "audio_tool";

    /**
     * 目录路径（以 / 结尾），不存在时创建
     */
    public static String getDirPath(String name) {
        File base = BaseApplication.appContext.getExternalFilesDir(null);
        if (base == null) {
            base = BaseApplication.appContext.getFilesDir();
        }
        // name may contain slashes; mkdirs creates every missing level.
        File dir = new File(base, ROOT_DIR + "/" + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    /**
     * 新文件路径：目录由 key 编码得到，文件名为当前时间，后缀为 suffix
     */
    public static synchronized String newFilePath(String key, String suffix) {
        // The name holds year, month and day, then hour, minute, second and millisecond, separated
        // by underscores.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.SIMPLIFIED_CHINESE);
        String path = getDirPath(KeyUtil.encode(key)) + dateFormat.format(new Date()) + "." + suffix;
        // 同一毫秒内的第二个文件名加序号
        int i = 1;
        // Each retry reads the clock again and adds _1, _2 and so on, stopping at the first path
        // not on disk.
        while (new File(path).exists()) {
            path = getDirPath(KeyUtil.encode(key)) + dateFormat.format(new Date()) + "_" + (i++) + "." + suffix;
        }
        return path;
    }

    public static boolean fileExists(String path) {
        // A null or empty path counts as missing, with no File built from it.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 文件存在且不为空
     */
    public static boolean isValidFile(String path) {
        // Directories also fail this check, not just empty files.
        return fileExists(path) && new File(path).isFile() && new File(path).length() > 0;
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // Also true when the directory already existed.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * 创建文件（及其父目录）；已存在时不变
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // If the parent cannot be made, createNewFile throws, and that case returns false.
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // Only regular files are deleted; a directory path returns false, and delete handles
        // directories.
        return file.isFile() && file.delete();
    }

    /**
     * 删除文件或目录（含其内容）
     */
    public static boolean delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // Children are removed first because File.delete fails on a non-empty directory; if
        // listFiles returns null, only the directory delete is tried.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File sub : files) {
                    delete(sub);
                }
            }
        }
        return file.delete();
    }

    /**
     * 读取 assets 中的文件，失败返回 null
     */
    public static byte[] readAssetBytes(Context context, String name) {
        try {
            InputStream in = context.getAssets().open(name);
            // The buffer is sized from available(); the loop keeps reading until the buffer is
            // full or the stream ends.
            byte[] data = new byte[in.available()];
            int off = 0, read;
            while (off < data.length && (read = in.read(data, off, data.length - off)) > 0) {
                off += read;
            }
            in.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean writeBytes(String path, byte[] data) {
        // createFile makes any missing parent directories first; FileOutputStream then replaces
        // whatever the file held.
        createFile(path);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
