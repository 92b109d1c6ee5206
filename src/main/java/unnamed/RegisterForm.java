/*
 * Plain holder with public fields: the empty constructor leaves strings null and ints 0, while the
 * full constructor sets all seven fields in declaration order.
 */
package unnamed;

/**
 * 第三方登录后待注册的资料：登录类型、账号、token、unionId、昵称、头像、性别
 */
public class RegisterForm {
    public int type;
    public String account;
    public String accessToken;
    public String unionId;
    public String name;
    public String head;
    public int gender;

    public RegisterForm() {
    }

    /**
     * Arguments are taken in the same order as the fields, so the two ints (type first, gender
     * last) are easy to swap by mistake.
     */
    public RegisterForm(int type, String account, String accessToken, String unionId, String name, String head, int gender) {
        this.type = type;
        this.account = account;
        this.accessToken = accessToken;
        this.unionId = unionId;
        this.name = name;
        this.head = head;
        this.gender = gender;
    }
}
