package unnamed;

/**
 * 内置范围（ResultCodes.isBuiltinRange）以外仍支持的系统号
 */
public class KnownCodes {

    // 10018 动态消息（喜欢、评论、关注）
    public static final long[] codes = {10018L};
}
