/*
 * Callback for a selected user with a message, and for mode changes.
 */
package unnamed;

public interface UserActionListener {
    void onUserSelected(long uid, String msg);
    void onModeChanged(int mode);
}
