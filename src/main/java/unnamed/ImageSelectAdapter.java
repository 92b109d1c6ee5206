/*
 * Backs an image-picker grid. setData swaps in a list and refreshes the view. getView reuses row
 * views and loads each thumbnail at a fixed square size. In multi-select mode a badge's selected
 * state and number come from each item's selectIndex.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qk.lib.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择网格: square thumbnails, four to a row; in multi-select mode each picked image shows its
 * pick number.
 */
public class ImageSelectAdapter extends BaseAdapter {

    public final Context context;
    public final boolean multiSelect;
    public List<ImageItem> items = new ArrayList<>();
    /**
     * Read once when the adapter is built, so a screen width of 1080 gives 270 px thumbnails; a
     * later change to screenWidth does not resize them.
     */
    public final int itemSize = ScreenUtil.screenWidth / 4;

    public ImageSelectAdapter(Context context, boolean multiSelect) {
        this.context = context;
        this.multiSelect = multiSelect;
    }

    public void setData(List<ImageItem> items) {
        // A null list becomes an empty one, so getCount and getView never hit a null list; a
        // non-null list is kept as given.
        this.items = items == null ? new ArrayList<ImageItem>() : items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ImageItem getItem(int position) {
        // Positions outside the list return null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_item_image_select, parent, false);
        }
        // Indexes directly, relying on the framework asking only for positions below getCount.
        ImageItem item = items.get(position);
        View image = convertView.findViewById(R.id.iv_image);
        ImageUtil.loadLocalFileWithSize(image, item.path, itemSize, itemSize);
        TextView selectView = convertView.findViewById(R.id.v_select);
        // Layouts without the badge view skip the pick display entirely.
        if (selectView != null) {
            selectView.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
            selectView.setSelected(item.selectIndex > 0);
            // Unpicked items (selectIndex 0) clear any number left over from a reused view.
            selectView.setText(item.selectIndex > 0 ? String.valueOf(item.selectIndex) : "");
        }
        return convertView;
    }
}
