package unnamed;

/**
 * 直播模块里的当前用户
 * The live module's view of the signed-in user. The account itself (uid, profile, balances) is
 * kept by the app, which hands it in through setUserInfoProvider; every getter and setter here
 * reads or writes through that provider at call time, so nothing is cached. Only the live
 * privileges (power, pushed by the room's power-update message) are held here.
 * Before a provider is set the user counts as signed out: uid 0, empty name and head.
 */
public class UserSession {

    // Bits of power, the live privileges of the signed-in user.
    public static final int POWER_MANAGER = 1;     // 房管
    public static final int POWER_ADMIN = 2;       // 管理员
    public static final int POWER_SUPER_ADMIN = 4; // 超管
    public static final int POWER_OFFICIAL = 8;    // 官方
    public static final int POWER_PATROL = 16;     // 巡查
    public static final int POWER_VIP = 32;        // vip

    private static UserInfoProvider provider;
    private static int power;
    public static String headFrame;
    public static boolean updateBlocked;

    public static void setUserInfoProvider(UserInfoProvider userInfoProvider) {
        provider = userInfoProvider;
    }

    public static long getUid() {
        return provider == null ? 0 : provider.getUid();
    }

    public static boolean isLoggedIn() {
        return getUid() > 0 && !isVisitor();
    }

    public static boolean isVisitor() {
        return provider != null && provider.isOnline();
    }

    public static String getName() {
        return provider == null ? "" : provider.getName();
    }

    public static void setName(String name) {
        if (provider != null) {
            provider.setName(name);
        }
    }

    public static String getHead() {
        return provider == null ? "" : provider.getAvatar();
    }

    public static void setHead(String head) {
        if (provider != null) {
            provider.setAvatar(head);
        }
    }

    public static String getHeadFrame() {
        return headFrame;
    }

    public static int getGold() {
        return provider == null ? 0 : provider.getStatus();
    }

    public static void setGold(int gold) {
        if (provider != null) {
            provider.setLevel(gold);
        }
    }

    public static int getDiamond() {
        return provider == null ? 0 : provider.getAge();
    }

    public static void setDiamond(int diamond) {
        if (provider != null) {
            provider.setAge(diamond);
        }
    }

    public static int getLevel() {
        return provider == null ? 0 : provider.getLevel();
    }

    public static void setLevel(int level) {
        if (provider != null) {
            provider.setStatus(level);
        }
    }

    /**
     * 权限更新
     */
    public static void setPower(int newPower) {
        power = newPower;
    }

    public static boolean isManager() {
        return (power & POWER_MANAGER) != 0;
    }

    public static boolean isAdmin() {
        return (power & POWER_ADMIN) != 0;
    }

    public static boolean isSuperAdmin() {
        return (power & POWER_SUPER_ADMIN) != 0;
    }

    public static boolean isOfficial() {
        return (power & POWER_OFFICIAL) != 0;
    }

    public static boolean isPatrol() {
        return (power & POWER_PATROL) != 0;
    }

    public static boolean isVip() {
        return (power & POWER_VIP) != 0;
    }

    public static boolean isUpdateBlocked() {
        return updateBlocked;
    }

    /**
     * 按用户分表的表名后缀
     */
    public static String getTableSuffix() {
        return Long.toString(getUid());
    }
}
