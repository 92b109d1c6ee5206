/*
 * Integer constants for download types, with isValid accepting only PROGRAM.
 */
package unnamed;

/**
 * 下载的类型：1 节目音频（下载管理页列出的），2 背景音乐等素材
 */
public class DownloadType {
    public static final int PROGRAM = 1;
    public static final int MATERIAL = 2;

    /**
     * 下载管理页只处理节目的下载
     */
    public static boolean isValid(int type) {
        return type == PROGRAM;
    }
}
