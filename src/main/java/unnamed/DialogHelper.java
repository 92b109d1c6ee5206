/*
 * Builds BaseDialog instances for choosing from a list and for asking the user to grant a
 * permission. showListDialog inflates one row per string and styles each row by its position. A
 * click reports the groupId and the row index, then cancels the dialog. showPhotoPickDialog passes
 * it two fixed entries and maps their indexes to the camera and album callbacks.
 * showPermissionDialog builds a ConfirmDialog whose confirm action opens the app's system
 * settings.
 */
package unnamed;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.lib.common.R;
import com.qk.lib.common.view.CommonViewHelper;

import java.util.Arrays;
import java.util.List;

public class DialogHelper {

    public interface PhotoPickListener {
        void onCameraSelected();
        void onAlbumSelected();
    }

    public static BaseDialog showPhotoPickDialog(Activity activity, final PhotoPickListener listener) {
        return showListDialog(activity, true, 0, Arrays.asList("拍照", "相册"),
                new ItemClickListener() {
                    @Override
                    public void onItemClick(int groupId, int itemId) {
                        // Index 0 is the first entry and goes to camera, and index 1 goes to
                        // album. Any other index is ignored.
                        switch (itemId) {
                            case 0:
                                listener.onCameraSelected();
                                break;
                            case 1:
                                listener.onAlbumSelected();
                                break;
                        }
                    }
                });
    }

    public static BaseDialog showListDialog(Activity activity, boolean cancelable, final int groupId,
                                           List<String> itemList, final ItemClickListener listener) {
        final BaseDialog dialog = new BaseDialog(activity, cancelable, R.layout.common_dialog_list);
        LinearLayout vList = (LinearLayout) dialog.findViewById(R.id.v_list);
        int size = itemList.size();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < size; ++i) {
            View menu_item = inflater.inflate(R.layout.common_item_dialog_list_menu, null);
            TextView tvContent = (TextView)menu_item.findViewById(R.id.tv_content);
            tvContent.setText(itemList.get(i));
            // A single row gets the single background. With several rows, the first gets the top
            // background, the last gets the bottom one and middle rows keep the layout default.
            // For example, with 3 rows, row 0 gets up, row 1 gets the default and row 2 gets down.
            if (i == 0) {
                tvContent.setBackgroundResource(size == 1 ? R.drawable.common_bg_dialog_list_menu_single
                        : R.drawable.common_bg_dialog_list_menu_up);
            } else if (i == size - 1) {
                tvContent.setBackgroundResource(R.drawable.common_bg_dialog_list_menu_down);
            }
            // Every row except the last shows its divider. An empty list adds no rows at all.
            menu_item.findViewById(R.id.v_line).setVisibility(i == size - 1 ? View.GONE : View.VISIBLE);
            vList.addView(menu_item);
            // A per-iteration copy is needed because the click handler must capture the index of
            // its own row.
            final int itemId = i;
            menu_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(groupId, itemId);
                    // The listener runs before the dialog is cancelled.
                    dialog.cancel();
                }
            });
        }
        return dialog;
    }


    public static BaseDialog showPermissionDialog(final Activity activity, String permission, boolean cancelable) {
        SpannableString msg = CommonViewHelper.createColoredText("示例应用检测到您未开启",
                permission + "权限", 0xFFFF8700, "，快去系统设置中开启权限吧");
        final BaseDialog dialog = new ConfirmDialog(activity, false, "温馨提示",
                msg, "算了", "去开启", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.openAppSettings(activity);
            }
        }, cancelable);
        // Only a non-cancelable dialog gets this listener, which cancels the dialog when its
        // cancel control is clicked.
        if (!cancelable) {
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            }, true);
        }
        return dialog;
    }
}
