/*
 * Binds ProfileCoverInfo rows so that entries whose id equals selectedId show iv_show disabled and
 * hide rl_show. Other entries show rl_show, and its click reports the row position through
 * onClickListener(position, 0).
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.module.profile.ProfileCoverInfo;

public class ProfileCoverAdapter extends RecyclerViewAdapter<ProfileCoverInfo> {
    /**
     * Starts at 0, so an item with id 0 counts as selected until setSelectedId is called.
     */
    public int selectedId;

    public ProfileCoverAdapter(BaseActivity context) {
        super(context);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final ProfileCoverInfo info, final int position) {
        // An empty or null url shows the placeholder drawable with the same 12dp corner radius.
        if (TextUtils.isEmpty(info.url)) {
            ImageUtil.loadResourceWithRadius(holder.findView(R.id.iv_avatar), R.drawable.shape_default_img, ScreenUtil.dp2px(12.0F));
        } else {
            holder.setTextWithIcon(R.id.iv_avatar, info.url, ScreenUtil.dp2px(12.0F));
        }
        if (selectedId == info.id) {
            holder.setVisible(R.id.iv_show, View.VISIBLE);
            holder.setVisible(R.id.rl_show, View.GONE);
            // Both branches set visibility and enabled state, because a recycled holder keeps
            // whatever the previous binding left.
            holder.findView(R.id.iv_show).setEnabled(false);
        } else {
            holder.setVisible(R.id.rl_show, View.VISIBLE);
            holder.setVisible(R.id.iv_show, View.GONE);
            holder.findView(R.id.iv_show).setEnabled(true);
        }
        holder.setTextValue(R.id.tv_name, info.name);
        holder.setClickListener(R.id.rl_show, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener(position, 0);
            }
        });

    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // Rebinds every row, since the positions of the previously and newly selected items are
        // not tracked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewLayoutId(int position, ProfileCoverInfo info) {
        // Every row uses the same layout.
        return R.layout.profile_item_show;
    }
}
