package unnamed;

/**
 * 本地图片
 */
public class ImageItem {
    public String path;
    /**
     * Modification time in milliseconds.
     */
    public long time;
    /**
     * Pick order starting at 1; 0 means not picked.
     */
    public int selectIndex;
}
