/*
 * A CountDownLatch whose countDownToZero keeps counting down until the count reaches zero,
 * releasing all waiting threads.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public class ForcedCountDownLatch extends CountDownLatch {

    public ForcedCountDownLatch(int count) {
        super(count);
    }

    public void countDownToZero() {
        while (this.getCount() > 0) {
            this.countDown();
        }
    }
}
