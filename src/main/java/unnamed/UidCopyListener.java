/*
 * Click handler that copies the loader's title to the clipboard, using its host activity; the
 * loader attaches it only when the title is non-empty.
 */
package unnamed;

import android.view.View;

/**
 * 点击复制标题
 */

public class UidCopyListener implements  View.OnClickListener{
    public final ProfileInfoLoader profileLoader;
    public UidCopyListener(ProfileInfoLoader profileLoader) {
        this.profileLoader = profileLoader;
    }
    @Override
    public void onClick(View v) {
        //点击复制
        AppUtils.copyToClipboard(profileLoader.hostActivity, profileLoader.title, true);
    }

}
