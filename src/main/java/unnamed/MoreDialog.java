/*
 * Holds the share content for a card dialog and shows it. showShareInfo has to run before the
 * share button is tapped, because it stores shareInfo and fills in the image, title and text. Both
 * buttons close the dialog first. Sharing then needs shareInfo to be set and the host activity to
 * be a BaseActivity; if either fails, a toast appears instead.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.ShareBean;
import com.qk.qingka.R;
import com.qk.qingka.view.dialog.ShareMoreBean;

import java.util.ArrayList;

/**
 * 分享卡片：图片、标题和说明，点“分享”打开分享面板分享 shareInfo 的内容
 */
public class MoreDialog extends BaseDialog {
    public ShareBean shareInfo;

    public MoreDialog(Activity activity) {
        super(activity, true, R.layout.dialog_more_share);
        initWindow();
        findViewById(R.id.tv_more_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        findViewById(R.id.tv_more_share_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                // cancel() runs before this check, so the card closes even when sharing is
                // refused.
                if (shareInfo == null || !(MoreDialog.this.activity instanceof BaseActivity)) {
                    ToastUtil.show("暂时无法分享");
                    return;
                }
                // The share panel gets an empty list of extra items and shareInfo as the content.
                ShopDialogs.showShareMore((BaseActivity) MoreDialog.this.activity, new ArrayList<ShareMoreBean>(), null, 0, 0, shareInfo).show();
            }
        });
    }

    public void showShareInfo(Activity activity, ShareBean shareInfo, String image, String title, String text) {
        this.shareInfo = shareInfo;
        ImageUtil.loadSimple(findViewById(R.id.iv_more_share_image), image);
        ((TextView) findViewById(R.id.tv_more_share_title)).setText(title);
        ((TextView) findViewById(R.id.tv_more_share_text)).setText(text);
    }
}
