/*
 * Mutable holder for a single int value.
 */
package unnamed;

/**
 * 事件总线上传递的一个整数值（如关注状态）
 */
public class IntBox {
    public int value;

    public IntBox(int value) {
        this.value = value;
    }
}
