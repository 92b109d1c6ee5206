/*
 * Subclasses supply encode, which takes source bytes and a BitArray to write into.
 */
package unnamed;

/**
 * 编码操作链中的一步，previous 指向前一步
 */
public abstract class Token {

    public final Token previous;

    public Token(Token previous) {
        this.previous = previous;
    }

    public abstract void encode(BitArray dst, byte[] src);
}
