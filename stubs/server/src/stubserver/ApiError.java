package stubserver;

/**
 * Stand-in server part: a refused request; rc, msg and any data go back as they are (the app shows
 * msg).
 */
public class ApiError extends RuntimeException {
    public final int rc;
    public final Object data;

    public ApiError(int rc, String msg) {
        this(rc, msg, null);
    }

    public ApiError(int rc, String msg, Object data) {
        super(msg);
        this.rc = rc;
        this.data = data;
    }
}
