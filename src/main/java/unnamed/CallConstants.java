package unnamed;

import com.qk.qingka.R;

/**
 * 通话界面用到的固定文案和样式
 */
public class CallConstants {
    /**
     * 按性别称呼对方：0 未知，1 男，2 女
     */
    public static final String[] sexNames = {"TA", "他", "她"};

    /**
     * 情感标签名称，下标即标签序号
     */
    public static final String[] emotionNames = {"单身", "恋爱中", "已婚", "求陪伴", "求倾诉", "失恋", "暗恋", "异地恋", "想脱单", "保密"};

    /**
     * 情感标签的背景
     */
    public static final int[] emotionBackgrounds = {R.color.color_ea545b, R.color.color_78d758, R.color.zise};

    /**
     * 每行是一套配色：三个标签位置各自取 emotionBackgrounds 中的下标
     */
    public static final int[][] emotionStyles = {{0, 1, 2}, {1, 2, 0}, {2, 0, 1}};
}
