package unnamed;

/**
 * Implemented by the followed-rooms list page (HomeLiveFollowListFragment).
 */
public interface FollowListCallback {
    void onCallback();
}
