/*
 * Abstract callback that takes one character sequence per accept call; subclasses decide what to
 * do with it.
 */
package unnamed;

public abstract class CharSequenceConsumer {
    public abstract void accept(CharSequence v);
}
