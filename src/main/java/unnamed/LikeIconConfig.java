/*
 * Bundles the drawable ids for a like icon's normal and active states with its IconType. The
 * constructor sets the public fields, and the getters only read them.
 */
package unnamed;

import androidx.annotation.DrawableRes;

import com.qk.qingka.view.likebutton.IconType;

/**
 * 喜欢图标配置
 */
public class LikeIconConfig {
    public int iconRes;
    public int activeIconRes;
    public IconType iconType;

    public LikeIconConfig(@DrawableRes int iconRes, @DrawableRes int activeIconRes, IconType iconType) {
        this.iconRes = iconRes;
        this.activeIconRes = activeIconRes;
        this.iconType = iconType;
    }

    public IconType getIconType() {
        return iconType;
    }

    public int getActiveIconRes() {
        return activeIconRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
