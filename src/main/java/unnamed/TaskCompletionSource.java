package unnamed;

/**
 * A {@link TaskImpl} holder which also exposes methods for completing the task.
 */
public class TaskCompletionSource<TResult> {
    // region fields
    public final TaskImpl<TResult> task = new TaskImpl<>();
    // endregion fields

    // region task methods
    /**
     * Gets the task associated with this {@code TaskCompletionSource}.
     *
     * @return task associated with this {@code TaskCompletionSource}.
     */
    public TaskImpl<TResult> getTask() {
        return task;
    }
    // endregion task methods

    // region completion methods
    /**
     * Completes the task as cancelled.
     */
    public void cancel() {
        // False means the task already completed. The throwing variants turn that into
        // IllegalStateException.
        if (!trySetCancelled()) {
            throw new IllegalStateException("Cannot cancel a completed task.");
        }
    }

    /**
     * Completes the task with the specified exception.
     */
    public void setException(Exception e) {
        if (!trySetException(e)) {
            throw new IllegalStateException("Cannot set the error on a completed task.");
        }
    }

    /**
     * Completes the task with the specified result value.
     */
    public void setResult(TResult result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Cannot set the result of a completed task.");
        }
    }

    /**
     * The try variants return false instead of throwing when the task already completed.
     */
    public boolean trySetCancelled() {
        return task.trySetCancelled();
    }


    public boolean trySetException(Exception e) {
        return task.trySetException(e);
    }


    public boolean trySetResult(TResult result) {
        return task.trySetResult(result);
    }
    // endregion completion methods
}
