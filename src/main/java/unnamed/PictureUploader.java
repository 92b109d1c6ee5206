/*
 * Shows a grid of picture URLs and, while fewer than maxCount are held, one extra cell at the end
 * that opens the image picker for the free slots. The pictures list is the state shared by the
 * adapter, the upload callback and the delete dialog. Uploads append to it and long-press deletion
 * removes from it, and both paths then call refresh to redraw and notifyChanged to pass a copy to
 * the Callback. The owning activity must forward its onActivityResult and
 * onRequestPermissionsResult calls here so ImageSelectHelper can finish picking and uploading.
 * setPictures loads a list without firing the Callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片墙：在网格中显示已上传的图片，末尾的加号格选图并上传，长按图片可删除。每次增删后把整组图片地址交给
 * Callback。
 */
public class PictureUploader {

    public interface Callback {
        void onPicturesChanged(int type, List<String> fileNames);
    }

    public BaseActivity activity;
    public Callback callback;
    public GridView albumView;
    public View albumHintView;
    public int type;
    public int maxCount;
    /**
     * Uploaded picture URLs in display order; adapter positions index straight into this list.
     */
    public List<String> pictures = new ArrayList<>();
    public ImageSelectHelper imageSelectHelper;
    public PictureAdapter adapter = new PictureAdapter();

    /**
     * @param type       回调时带回的类型
     * @param selectType 上传图片的类型，也用来区分同一页面中的多个选图器
     * @param maxCount   最多图片数
     * @param numColumns 网格列数
     */
    public PictureUploader(BaseActivity activity, Callback callback, GridView albumView, View albumHintView,
                           int type, int selectType, int maxCount, int numColumns, ImageSelectHelper.PickListener listener) {
        this.activity = activity;
        this.callback = callback;
        this.albumView = albumView;
        this.albumHintView = albumHintView;
        this.type = type;
        this.maxCount = maxCount;
        // Uploaded one by one; the list is handed over once the last picture of a pick is in.
        imageSelectHelper = new ImageSelectHelper(activity, new ImageSelectHelper.UploadCallback() {
            @Override
            public void onUploaded(int requestCode, String url, String url2, boolean isLast) {
                // Uploads that arrive once maxCount is reached are dropped; for example, with
                // maxCount 9 and 9 already held, the URL is not added.
                if (pictures.size() < PictureUploader.this.maxCount) {
                    pictures.add(url);
                }
                // Redraw and callback wait for the last upload of a pick, so the Callback sees one
                // change per pick rather than one per picture.
                if (isLast) {
                    refresh();
                    notifyChanged();
                }
            }

            @Override
            public void onFilesReady(int requestCode, List<File> files) {
            }

            @Override
            public void onPhotosReady(int requestCode, File sourceFile, File cropFile) {
            }

            @Override
            public void onUrlsReady(int requestCode, ArrayList<String> list) {
            }
        }, true, selectType, 0, listener);
        albumView.setNumColumns(numColumns);
        albumView.setAdapter(adapter);
        // Draws the starting state before any pictures are set: hint shown and only the add cell
        // in the grid.
        refresh();
    }

    /**
     * Replaces the list and redraws but does not call the Callback, so loading existing pictures
     * is not reported as a change.
     */
    public void setPictures(List<String> list) {
        pictures.clear();
        if (list != null) {
            pictures.addAll(list);
        }
        refresh();
    }

    /**
     * Both result callbacks must be forwarded from the activity; otherwise picks and permission
     * grants never reach ImageSelectHelper and nothing is uploaded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        imageSelectHelper.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        imageSelectHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The hint view is optional and, when present, is visible only while the list is empty.
     */
    private void refresh() {
        if (albumHintView != null) {
            albumHintView.setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    private void notifyChanged() {
        if (callback != null) {
            // A copy is passed, so later edits here do not show up in the list the receiver holds.
            callback.onPicturesChanged(type, new ArrayList<>(pictures));
        }
    }

    public class PictureAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell for adding while there is room.
            return pictures.size() < maxCount ? pictures.size() + 1 : pictures.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell sits at index pictures.size() and has no item, so null is returned
            // there.
            return position < pictures.size() ? pictures.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            SimpleDraweeView imageView = view instanceof SimpleDraweeView ? (SimpleDraweeView) view : new SimpleDraweeView(activity);
            // Each cell's height is the grid width divided by the column count; for example, 360
            // px over 3 columns gives 120 px. Before the grid is measured, 100 dp is used.
            int size = parent.getWidth() > 0 && albumView.getNumColumns() > 0 ? parent.getWidth() / albumView.getNumColumns() : ScreenUtil.dp2px(100);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            if (position < pictures.size()) {
                ImageUtil.loadPlain(imageView, pictures.get(position));
                // Views are reused between picture cells and the add cell, so the listener of the
                // other kind is cleared every time.
                imageView.setOnClickListener(null);
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new ConfirmDialog(activity, true, null, "确定删除这张照片？", "取消", "删除", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is checked again when the user confirms, because
                                // the list may have shrunk while the dialog was open.
                                if (position < pictures.size()) {
                                    pictures.remove(position);
                                    refresh();
                                    notifyChanged();
                                }
                            }
                        }, true).show();
                        return true;
                    }
                });
            } else {
                ImageUtil.loadResource(imageView, R.drawable.image_add);
                imageView.setOnLongClickListener(null);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks only for the free slots; for example, maxCount 9 with 4 held
                        // requests 5.
                        imageSelectHelper.pickImage(maxCount - pictures.size());
                    }
                });
            }
            return imageView;
        }
    }
}
