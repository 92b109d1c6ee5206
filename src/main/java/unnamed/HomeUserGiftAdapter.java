/*
 * Binds HomeUserGiftBean.Content items to RecyclerView rows that all use one fixed layout. Each
 * row passes the item's url to setTextGravity along with 10dp converted by ScreenUtil, and shows
 * the item's content as text.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.qk.qingka.R;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.bean.HomeUserGiftBean;

public class HomeUserGiftAdapter extends RecyclerViewAdapter<HomeUserGiftBean.Content> {
    public HomeUserGiftAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewLayoutId(int position, HomeUserGiftBean.Content content) {
        return 2131493271;
    }

    @Override
    public void convert(RecyclerViewHolder holder, HomeUserGiftBean.Content content, int position) {
        holder.setTextGravity(2131296985,content.url,ScreenUtil.dp2px(10.0F));
        holder.setTextValue(2131298157,content.content);
        // The divider is hidden on the first row and shown on every other row, so it appears only
        // between items. Both branches are needed because holders are reused across positions.
        if (position == 0){
            holder.setVisible(R.id.divider,View.GONE);
        }else {
            holder.setVisible(R.id.divider,View.VISIBLE);
        }

    }
}
