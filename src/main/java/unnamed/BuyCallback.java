/*
 * Passes on the number of magic stones the user chose to buy.
 */
package unnamed;

/**
 * 购买魔法石数量选定后的回调
 */
public interface BuyCallback {

    void sendMagicStone(int count);
}
