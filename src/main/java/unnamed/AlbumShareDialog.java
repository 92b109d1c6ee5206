/*
 * Shows an album as a poster in a dialog and saves or shares that poster as an image. The
 * constructor inflates the layout and wires the buttons, and share must be called after it to fill
 * in the cover, title, author and note. Saving and sharing both capture the vPostCard view as it
 * looks when tapped, so a poster tapped before share shows the layout's defaults. sharePoster
 * cancels the dialog, captures the poster and hands the bitmap to ShareHelper with host as the
 * activity.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.ShareBean;
import com.qk.lib.common.databinding.CommonViewBillShareBinding;

/**
 * 以海报图片分享专辑：海报上是封面、标题和主播名，可保存到相册，或作为图片分享给微信好友、朋友圈。
 */
public class AlbumShareDialog extends BaseDialog {
    /**
     * Activity used for sharing; the constructor sets it and each share call replaces it.
     */
    public BaseActivity host;
    public CommonViewBillShareBinding binding;
    /**
     * Bean from the last share call; only its content text is used here, and it may be null.
     */
    public ShareBean shareBean;

    public AlbumShareDialog(BaseActivity activity) {
        super(activity, true);
        host = activity;
        binding = CommonViewBillShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initWindow(true, false);
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        binding.tvSaveToAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each save gets a name from the current time in milliseconds, so repeated saves
                // get distinct names.
                AppUtils.saveViewToAlbum(binding.vPostCard, "share_" + System.currentTimeMillis(), true);
            }
        });
        binding.tvShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true sends the poster to a friend; the circle button below passes false.
                sharePoster(true);
            }
        });
        binding.tvShareCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePoster(false);
            }
        });
        // Only the poster image is shared, which goes to WeChat alone.
        binding.tvShareQq.setVisibility(View.GONE);
        binding.tvShareQzone.setVisibility(View.GONE);
        binding.tvShareSina.setVisibility(View.GONE);
    }

    public void share(BaseActivity activity, ShareBean shareBean, String cover, String title, String name) {
        host = activity;
        this.shareBean = shareBean;
        ImageUtil.loadPlain(binding.ivCover, cover);
        binding.tvTitle.setText(title);
        binding.tvAuth.setText(name);
        // A null bean leaves the note empty instead of failing.
        binding.tvNote.setText(shareBean != null ? shareBean.content : "");
    }

    /**
     * @param friend true 分享给好友，false 分享到朋友圈
     */
    public void sharePoster(boolean friend) {
        // The dialog is cancelled first; the poster view is still captured afterwards through
        // binding.
        cancel();
        ShareHelper.shareImage(host, friend, AppUtils.captureViewBitmap(binding.vPostCard));
    }
}
