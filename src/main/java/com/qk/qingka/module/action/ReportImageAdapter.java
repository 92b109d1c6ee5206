/*
 * Feeds a grid of report attachments: each ReportImageInfo becomes a cell with a delete badge, and
 * the slot right after the last item shows an add tile. The host supplies the list through
 * setImages and gets clicks through OnImageActionListener as raw positions, so it must tell the
 * add tile from an attachment itself, for example with isAddButton. Cells are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.qk.qingka.module.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.ImageUtil;

public class ReportImageAdapter extends BaseListAdapter {
    /**
     * Held by reference, not copied; null is treated like an empty list by getCount and
     * isAddButton.
     */
    public List<ReportImageInfo> images;
    public OnImageActionListener listener;

    /**
     * Both callbacks get the adapter position; onImageClick also fires for the add tile, whose
     * position equals the list size.
     */
    public interface OnImageActionListener {
        void onImageClick(int position);
        void onDeleteClick(int position);
    }

    public ReportImageAdapter(MyActivity activity, OnImageActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static class ViewHolder {
        public SimpleDraweeView image;
        public ImageView deleteButton;
        public ImageView playIcon;
    }

    /** The slot after the last image is the "add" button. */
    public final boolean isAddButton(int pos) {
        // With two images the add tile is at position 2; with a null list it is at 0, the only
        // cell.
        if (pos == (images == null ? 0 : images.size())) {
            return true;
        }
        return false;
    }

    public void setImages(List<ReportImageInfo> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // No images gives 1 cell (add tile only); exactly three gives 3 with no add tile, so
        // isAddButton never matches; any other size gives size + 1, e.g. 2 images give 3 cells.
        if (images == null || images.size() == 0) {
            return 1;
        } else if (images.size() == 3) {
            return 3;
        } else {
            return images.size() + 1;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a new cell is inflated and has its child views looked up; a recycled cell reuses
        // the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.report_image_item, viewGroup, false);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.playicon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isAddButton(position)) {
            ImageUtil.loadResourceImage(holder.image, R.drawable.image_add);
            holder.deleteButton.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // Type 1 is loaded from its url as-is with the play icon hidden; type 2 is loaded as a
            // local file scaled to 200x200 with the play icon shown.
            if (images.get(position).type == 1) {
                holder.playIcon.setVisibility(View.GONE);
                ImageUtil.loadPlain(holder.image, images.get(position).url);
            } else if (images.get(position).type == 2) {
                holder.playIcon.setVisibility(View.VISIBLE);
                ImageUtil.loadLocalFileWithSize(holder.image, images.get(position).url, 200, 200);
            }
        }

        // Listeners are set again on every bind so they capture this binding's position, not the
        // one a recycled cell had before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });

        return convertView;
    }
}
