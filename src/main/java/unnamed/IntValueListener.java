/*
 * Callback interface that receives one int value.
 */
package unnamed;

/**
 * 接收一个整数值(如画布宽度)的回调。
 */
public interface IntValueListener {
    void setValue(int value);
}
