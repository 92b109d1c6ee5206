/*
 * Serializes calls from several threads onto one Observer. The first caller to find no emission in
 * progress becomes the emitter, delivers its value outside the lock, then drains whatever other
 * callers queued meanwhile; those callers only enqueue and return. Terminal events mark the
 * subscriber terminated at once, so later calls are dropped, but they are queued behind pending
 * values while an emission is running.
 */
package unnamed;

import rx.exceptions.OnErrorThrowable;
import rx.internal.operators.NotificationLite;

public class SerializedSubscriber<T> implements Observer<T> {
  public final Observer<? super T> actual;

  public boolean emitting;
  public NotificationQueue queue;

  /**
   * Volatile so the unlocked fast-path checks see termination; the lock guards emitting and queue.
   */
  public volatile boolean terminated;

  public SerializedSubscriber(Observer<? super T> actual) {
    this.actual = actual;
  }

  @Override public void onCompleted() {
    if (terminated) {
      return;
    }
    synchronized (this) {
      if (terminated) {
        return;
      }
      terminated = true;

      boolean emit;
      if (emitting) {
        emit = false;
        NotificationQueue q = queue;
        if (q == null) {
          q = new NotificationQueue();
          queue = q;
        }
        q.add(NotificationLite.completed());
      } else {
        emitting = true;
        emit = true;
      }

      if (emit == false) {
        return;
      }
    }

    actual.onCompleted();
  }

  @Override public void onError(Throwable e) {
    // Runs for every error, even one that arrives after termination and is then dropped.
    ErrorHooks.handleError(e);
    if (terminated) {
      return;
    }
    synchronized (this) {
      if (terminated) {
        return;
      }
      terminated = true;

      boolean emit;
      if (emitting) {
        emit = false;

        NotificationQueue q = queue;
        if (q == null) {
          q = new NotificationQueue();
          queue = q;
        }
        q.add(NotificationLite.error(e));
      } else {
        emitting = true;
        emit = true;
      }

      if (emit == false) {
        return;
      }
    }

    actual.onError(e);
  }

  @Override public void onNext(T value) {
    if (terminated) {
      return;
    }
    synchronized (this) {
      if (terminated) {
        return;
      }

      if (emitting) {
        NotificationQueue q = queue;
        if (q == null) {
          q = new NotificationQueue();
          queue = q;
        }
        q.add(NotificationLite.g(value));
        return;
      }
      emitting = true;
    }

    try {
      actual.onNext(value);
    } catch (Throwable e) {
      // A throwing observer ends the stream, so later calls are dropped at the terminated check.
      terminated = true;
      ErrorHooks.handleOnNextError(e, actual, value);
      return;
    }
    // drain notifications queued while emitting
    for (;;) {
      NotificationQueue q;
      // Takes the whole queue and clears the field under the lock, then delivers outside it;
      // emitting is cleared only when the queue is found empty, so anything queued before that
      // check still gets drained.
      synchronized (this) {
        q = queue;
        if (q == null) {
          emitting = false;
          return;
        }
        queue = null;
      }

      for (Object o : q.items) {
        // Slots beyond size are never filled, so the first null marks the end of the queued items.
        if (o == null) {
          break;
        }
        try {
          // accept returns true after delivering a completion or error, which ends the stream and
          // stops draining.
          if (NotificationLite.accept(actual, o)) {
            terminated = true;

            return;
          }
        } catch (Throwable e) {
          terminated = true;
          ErrorHooks.handleError(e);
          actual.onError(OnErrorThrowable.addValueAsLastCause(e, value));
          return;
        }
      }
    }
  }

  public static final class NotificationQueue {
    public Object[] items;
    public int size;
    public void add(Object value) {
      Object[] str = items;
      int cap;
      if (str == null) {
        cap = 16;
        str = new Object[cap];
        items = str;
      } else if (size == (cap = str.length)) {
        // Grows by a quarter each time it fills: 16 slots become 20, then 25, then 31.
        cap = cap + (cap >> 2);
        Object[] a = new Object[cap];
        System.arraycopy(str, 0, a, 0, size);
        str = a;
        items = str;
      }
      str[size++] = value;
    }
  }
}
