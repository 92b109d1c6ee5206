/*
 * Adds the producerIndex field above the padded buffer base. Its Unsafe offset is looked up by the
 * field's name, so renaming the field breaks that lookup.
 */
package unnamed;

import rx.internal.util.SuppressAnimalSniffer;

@SuppressAnimalSniffer
public abstract class ProducerIndexBase<E> extends PaddedBufferBase<E> {

    public static final long PRODUCER_INDEX_OFFSET = UnsafeAccess.fieldOffset(
            ProducerIndexBase.class, "producerIndex");

    public long producerIndex;


    public ProducerIndexBase(int capacity) {
        super(capacity);

    }

}
