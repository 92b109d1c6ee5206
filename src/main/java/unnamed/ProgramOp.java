package unnamed;

/**
 * 编码操作链中的一步，previous 指向前一步
 */
public abstract class ProgramOp {

    public final ProgramOp previous;

    public ProgramOp(ProgramOp previous) {
        this.previous = previous;
    }

    public abstract void encode(BitArray dst, byte[] src);
}
