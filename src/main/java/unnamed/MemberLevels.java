/*
 * Static level start value and four membership status label strings.
 */
package unnamed;

public class MemberLevels {
    public static int levelStart = 10001;

    public static final String[] levelNames = {"非会员", "过期会员", "会员", "会员"};
}
