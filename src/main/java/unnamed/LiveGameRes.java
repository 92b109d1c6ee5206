/*
 * Resolves each mini-game's animation frames and result images to drawable ids once, when the
 * class is first used, because every static array is filled by load during class initialisation.
 * getResultResId then picks one of those arrays by game id and turns the 1-based result into an
 * array index.
 */
package unnamed;

import com.qk.lib.common.BaseApplication;

/**
 * 麦位小游戏的帧动画与结果图片。图片按名字取：帧为 live_ic_game_<游戏>_<序号>，结果为
 * live_ic_game_<游戏>_result_<序号>；资源里还没有的图片得到 0，显示时按空图处理。
 * 游戏 2 的结果就是它的某一帧；游戏 4、6 至 12 没有结果图。
 */
public class LiveGameRes {
    public static final int[] game1Frames = load("live_ic_game_1_", 4);
    public static final int[] game1Results = load("live_ic_game_1_result_", 6);
    public static final int[] game2Frames = load("live_ic_game_2_", 3);
    public static final int[] game3Frames = load("live_ic_game_3_", 4);
    public static final int[] game3Results = load("live_ic_game_3_result_", 10);
    public static final int[] game4Frames = load("live_ic_game_4_", 4);
    public static final int[] game5Frames = load("live_ic_game_5_", 4);
    public static final int[] game5Results = load("live_ic_game_5_result_", 2);
    public static final int[] game6Frames = load("live_ic_game_6_", 4);
    public static final int[] game7Frames = load("live_ic_game_7_", 4);
    public static final int[] game8Frames = load("live_ic_game_8_", 4);
    public static final int[] game9Frames = load("live_ic_game_9_", 4);
    public static final int[] game10Frames = load("live_ic_game_10_", 4);
    public static final int[] game11Frames = load("live_ic_game_11_", 4);
    public static final int[] game12Frames = load("live_ic_game_12_", 4);

    /**
     * 结果图片；result 从 1 开始。没有结果图的游戏、未知游戏或越界的结果返回 -1。
     */
    public static int getResultResId(int id, int result) {
        int[] results;
        switch (id) {
            case 1:
                results = game1Results;
                break;
            case 2:
                results = game2Frames;
                break;
            case 3:
                results = game3Results;
                break;
            case 5:
                results = game5Results;
                break;
            default:
                return -1;
        }
        // Example: game 3 has ten results, so result 10 gives game3Results[9], while 0 or 11 gives
        // -1. For game 2, result 2 gives its second frame. A result inside the range can still
        // give 0 when the drawable is not in the resources.
        if (result < 1 || result > results.length) {
            return -1;
        }
        return results[result - 1];
    }

    /**
     * Names are numbered from 1: prefix live_ic_game_5_result_ with count 2 looks up
     * live_ic_game_5_result_1 and live_ic_game_5_result_2. getIdentifier returns 0 for an unknown
     * name, and BaseApplication.appContext must already be set when the class initialises.
     */
    public static int[] load(String prefix, int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = BaseApplication.appContext.getResources().getIdentifier(prefix + (i + 1), "drawable", BaseApplication.appContext.getPackageName());
        }
        return ids;
    }
}
