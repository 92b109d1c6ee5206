/*
 * Shows a tip dialog built from the live_dialog_active_play_tip layout and keeps the BaseActivity
 * as its activity; tapping the v_close view dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;

public class ActivePlayTipDialog extends BaseDialog {

    public ActivePlayTipDialog(BaseActivity ctx, boolean showInternal) {
        super(ctx, showInternal, R.layout.live_dialog_active_play_tip);
        this.activity = ctx;
        findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivePlayTipDialog.this.dismiss();
            }
        });
    }

}
