/*
 * Shows a list of image URLs, inflating one image row per entry and loading each URL into the
 * row's drawee view with fit-center scaling. The list is replaced whole through setImageUrls,
 * which also refreshes the views; a null list shows zero rows. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

public class ImageListAdapter extends BaseListAdapter {
    public List<String> imageUrls;

    public ImageListAdapter(MyActivity activity) {
        // activity is inherited and serves as the inflater's context in getView.
        this.activity = activity;
    }

    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (this.imageUrls != null) {
            return this.imageUrls.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.imageUrls != null) {
            // position must be within the list's size, or the list's get throws.
            return this.imageUrls.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder in its tag, so inflation and findViewById
        // run only for new rows.
        if (view == null) {
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_comment_img, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (SimpleDraweeView) view.findViewById(R.id.image);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A null URL skips loading for that row.
        if (!(this.imageUrls == null || this.imageUrls.get(position) == null)) {
            ImageUtil.loadFitCenter(viewHolder.image, this.imageUrls.get(position));
        }
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids follow positions rather than items when the list
        // changes.
        return (long) position;
    }

    public static class ViewHolder {
        public SimpleDraweeView image;
    }
}
