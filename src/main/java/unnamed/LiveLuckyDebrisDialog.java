/*
 * Builds the dialog from its layout, keeps the count label and makes the close view dismiss the
 * dialog. showRemain fills in the label and then shows the dialog.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qk.live.R;

/**
 * 碎片不足弹窗：没有召唤券时显示当前碎片数。
 */
public class LiveLuckyDebrisDialog extends BaseDialog {
    public TextView remainView;

    public LiveLuckyDebrisDialog(Activity activity, boolean cancelable) {
        super(activity, cancelable, R.layout.live_dialog_lucky_fragment_no_enough);
        remainView = (TextView) findViewById(R.id.tv_current_fragment);
        findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showRemain(int remainNum) {
        // The text is set before show, so the dialog does not open with an older count.
        remainView.setText("当前碎片：" + remainNum);
        show();
    }
}
