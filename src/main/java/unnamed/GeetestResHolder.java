/*
 * Keeps a logo drawable id in a public, non-final static field, so other code can replace it.
 */
package unnamed;

import com.geetest.sdk.R;

/**
 * Geetest 资源持有者
 */
public class GeetestResHolder {
    public static int logoRes = R.drawable.gt3_new_bind_logo;
}
