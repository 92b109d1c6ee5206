/*
 * Keeps a cache directory of SVGA files in step with a list of URLs. Each URL maps to a file name
 * through HashUtils.hash, and the file is saved and looked up under that name in getCacheDirPath.
 * refreshResources first deletes every cached file whose name does not come from the list, then
 * downloads each listed URL whose file is missing. It is synchronized so that two refreshes cannot
 * interleave deletion and download. openSvgaStream returns null when getSvgaFile gives null or
 * opening the file fails.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class SvgaResourceManager {

    //刷新资源列表
    public static synchronized void refreshResources(List<String> urlList) {
        // A null list also skips cleaning, so the cache is left untouched, whereas an empty list
        // makes cleanUnusedFiles delete every cached file.
        if (urlList == null) {
            return;
        }

        // 清理落单的资源文件
        cleanUnusedFiles(urlList);
        // 执行下载流程
        downloadFiles(urlList);
    }

    //清理没有使用的SVGA文件
    public static void cleanUnusedFiles(List<String> urlList) {
        LogUtil.info("SvgaResourceManager", "clean start");

        // Names are joined with a trailing &. For example, names ab and cd give ab&cd&, and a file
        // named cd is kept because cd& occurs in that string.
        StringBuilder keepFileNames = new StringBuilder();
        Iterator<String> iterator = urlList.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String fileName = getResourceName(key);
            keepFileNames.append(fileName + "&");
        }

        String keepFileNameList = keepFileNames.toString();

        try {
            File baseDir = new File(getCacheDirPath());
            // With no directory there is nothing to clean, and the directory is not created here.
            if (!baseDir.exists()) {
                LogUtil.info("SvgaResourceManager", "clean needless");
                return;
            }

            File[] files = baseDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String fileName = file.getName();
                    if (!keepFileNameList.contains(file.getName() + "&")) {
                        try {
                            file.delete();
                            LogUtil.info("SvgaResourceManager", "clean fileName " + fileName + " DELETE!");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            LogUtil.error("SvgaResourceManager", "clean fileName " + fileName + " ERROR!");
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LogUtil.info("SvgaResourceManager", "clean over");
    }

    //下载SVGA文件
    public static void downloadFiles(List<String> urlList) {
        if (urlList == null || urlList.isEmpty()) {
            LogUtil.info("SvgaResourceManager", "downloadFile nothing");
            return;
        }

        LogUtil.info("SvgaResourceManager", "downloadFile new start");
        try {
            // getCacheDir creates the directory if needed; its result only stops the loop when
            // that fails, because downloadFile rebuilds the path as a string.
            File dir = getCacheDir();
            if (dir == null) {
                LogUtil.info("SvgaResourceManager", "downloadFile getDir fail");
                return;
            }

            Iterator<String> iterator = urlList.iterator();
            while (iterator.hasNext()) {
                // URLs are handled in list order, and an exception from one ends the loop, so
                // later URLs are not tried in this pass.
                downloadFile(iterator.next());
            }

            LogUtil.info("SvgaResourceManager", "downloadFile finish");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //下载SVGA文件
    public static void downloadFile(String key) {
        String fileName = getResourceName(key);
        String savePath = getCacheDirPath() + fileName;
        // An existing file is kept without checking its content, so only missing files are
        // fetched.
        if (FileUtils.fileExists(savePath)) {
            LogUtil.info("SvgaResourceManager", "downloadFile url " + key + " EXIST");
        } else {
            LogUtil.info("SvgaResourceManager", "downloadFile url " + key);
            FileUtils.downloadFile(key, savePath);
        }
    }

    //获取资源文件保存路径
    public static String getCacheDirPath() {
        // The path ends with a slash so a file name can be appended to it directly.
        return MiscUtils.getExternalFilesDirectory() + "/qk/svga_res/";
    }

    //获取资源文件保存目录
    public static File getCacheDir() {
        File baseDir = new File(getCacheDirPath());
        // mkdirs also creates missing parent directories; null means the directory could not be
        // made.
        if (!baseDir.exists() && !baseDir.mkdirs()) {
            return null;
        }
        return baseDir;
    }

    //获取SVGA文件输入流
    public static InputStream openSvgaStream(String url) {
        try {
            File file = getSvgaFile(url);
            if (file != null) {
                // The caller receives an open stream and is responsible for closing it.
                InputStream inputStream = new FileInputStream(file);
                LogUtil.info("SvgaResourceManager", "getSvga OK!");
                return inputStream;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.info("SvgaResourceManager", "getSvga ERROR");
        }
        return null;
    }

    //获取SVGA文件
    public static File getSvgaFile(String key) {
        try {
            String savePath = getCacheDirPath() + getResourceName(key);
            return FileUtils.findExistingFile(savePath);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    //获取资源名称
    public static String getResourceName(String key) {
        // Saving, lookup and cleaning all use this same name. If the mapping changes, every cached
        // file stops matching and the next refresh deletes it.
        return HashUtils.hash(key);
    }
}
