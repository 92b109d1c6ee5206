/*
 * Reuses the album poster share, then loads the host's head image as a circle into binding.ivBg.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.ShareBean;

/**
 * 以海报图片分享节目：与专辑海报相同，另显示主播头像。
 */
public class ProgramShareDialog extends AlbumShareDialog {

    public ProgramShareDialog(BaseActivity activity) {
        super(activity);
    }

    public void share(BaseActivity activity, ShareBean shareBean, String cover, String title, String head, String name) {
        share(activity, shareBean, cover, title, name);
        // Runs after the parent's share, so this is the last image load on ivBg.
        ImageUtil.loadHeadCircle(binding.ivBg, head);
    }
}
