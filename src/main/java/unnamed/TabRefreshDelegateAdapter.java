/*
 * Fills a home-feed slot for an entry type this version cannot show with a centered, full-width
 * "点击刷新" row. matches picks items whose type is TYPE_NO, createViewHolder builds the TextView in
 * code, and bindViewHolder hooks a click that hands the bound item to the callback set through
 * setResultCallback.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.bean.HomeDataBean;

/**
 * 首页里当前版本不认识的板块（HomeDataBean.TYPE_NO）：显示一行“点击刷新”，点击后由回调重新加载整个 tab。
 */
public class TabRefreshDelegateAdapter implements ItemDelegate<HomeDataBean> {
    public BaseActivity activity;
    public String statsLabel;
    public TypedResultCallback resultCallback;

    public TabRefreshDelegateAdapter(BaseActivity activity, String label) {
        this.activity = activity;
        this.statsLabel = label;
    }

    public void setResultCallback(TypedResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(activity);
        // The height is 44 dp converted to pixels, so the row keeps the same physical size on
        // every screen density.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(44)));
        textView.setGravity(Gravity.CENTER);
        textView.setText("点击刷新");
        return new RecyclerViewHolder(textView, activity);
    }

    @Override
    public boolean matches(HomeDataBean item, int position) {
        return item.type == HomeDataBean.TYPE_NO;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindViewHolder(RecyclerViewHolder holder, int position, final HomeDataBean item) {
        // The listener is set again on every bind and captures that bind's item, so a recycled row
        // reports the item it currently shows.
        holder.itemView.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                // Clicks before a callback is set are ignored.
                if (resultCallback != null) {
                    resultCallback.result(item);
                }
            }
        });
    }
}
