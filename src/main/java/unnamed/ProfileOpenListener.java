/*
 * Click handler that opens the profile page for the uid held by the given loader.
 */
package unnamed;

import android.view.View;

/**
 * 跳转到主页
 */

public class ProfileOpenListener implements View.OnClickListener {
    public final ProfileInfoLoader profileLoader;

    public ProfileOpenListener(ProfileInfoLoader profileLoader) {
        this.profileLoader = profileLoader;
    }

    @Override
    public void onClick(View v) {
        ActivityRouter.openProfile(profileLoader.uid);
    }
}
