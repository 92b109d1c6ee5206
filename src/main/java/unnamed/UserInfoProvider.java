/*
 * Describes a user's id, online and mute state, level, age, avatar, name, mic seat and status.
 * Level, age, avatar, name and status can be set, while the rest are read-only through this
 * interface.
 */
package unnamed;

public interface UserInfoProvider {

    /**
     * 获取用户id
     */
    long getUid();

    boolean isOnline();

    /**
     * 获取等级
     */
    int getLevel();

    /**
     * 设置等级
     */
    void setLevel(int level);

    /**
     * 获取年龄
     */
    int getAge();

    /**
     * 设置年龄
     */
    void setAge(int age);

    /**
     * 获取头像url
     */
    String getAvatar();

    /**
     * 设置头像url
     */
    void setAvatar(String avatar);

    /**
     * 是否被禁麦
     */
    boolean isMuted();

    /**
     * 用户名字
     */
    String getName();

    /**
     * 设置名字
     */
    void setName(String name);

    /**
     * 获取麦位
     */
    int getSeatIndex();

    /**
     * 获取状态
     */
    int getStatus();

    /**
     * 设置状态
     */
    void setStatus(int status);
}
