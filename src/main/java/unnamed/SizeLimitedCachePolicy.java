/*
 * Trim policy that accepts whenever the size argument is at most maxSize, ignoring file and count;
 * the constructor rejects zero or negative limits.
 */
package unnamed;

import java.io.File;

public class SizeLimitedCachePolicy extends CacheTrimStrategy {

    public final long maxSize;

    public SizeLimitedCachePolicy(long maxSize) {
        if (maxSize <= 0) throw new IllegalArgumentException("Max size must be positive number!");
        this.maxSize = maxSize;
    }

    @Override
    public boolean accept(File file, long size, int count) {
        return size <= maxSize;
    }
}
