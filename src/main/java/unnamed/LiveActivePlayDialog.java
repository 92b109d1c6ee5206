/*
 * Dialog that lists activities the user can join and submits the one selected. loadActivities
 * fetches the list in the background, fills the adapter or shows the empty placeholder, updates
 * the count label and shows the dialog if it is hidden. The confirm button finds the first
 * selected entry in the adapter's data, logs it and sends one request for it, then dismisses the
 * dialog on success. The submitting flag blocks repeated taps while a request is pending. The tip
 * view creates a question dialog on first use and reuses it.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.bean.WebBean;
import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.more.LiveActivePlayAdapter;
import com.qk.live.room.more.LiveActivePlayBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 参与活动
 */
public class LiveActivePlayDialog extends BaseDialog {
    private RecyclerView recyclerView;
    private TextView countText;
    private View confirmButton;
    private LiveActivePlayAdapter adapter;
    private LiveActivePlayBean activePlayBean;
    private BaseActivity activity;
    public LiveModeView modeView;
    //防止连点的标记
    private volatile boolean submitting;

    /**
     * Every findViewById lookup comes after the super call, which sets the layout, and after
     * initWindow.
     */
    public LiveActivePlayDialog(final BaseActivity activity, boolean cancelable,LiveModeView modeView) {
        super(activity, cancelable, R.layout.live_dialog_active_play);
        initWindow();
        this.modeView = modeView;
        this.activity = activity;
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        countText = (TextView) findViewById(R.id.tv_num);
        confirmButton = findViewById(R.id.tv_ok);
        RecyclerUtil.createVerticalLinear(recyclerView, true);
        adapter = new LiveActivePlayAdapter(activity,this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.v_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("live_room_click_more_activity_question_btn", "room_id", String.valueOf(modeView.roomInfo.id));
                // The tip dialog is built on the first tap, and the same instance is shown on
                // later taps.
                if(questionDialog == null){
                    questionDialog = new ActivePlayTipDialog(activity,false);
                }
                questionDialog.show();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored when there is no data yet or when a request is still in
                // flight.
                if(adapter.mData == null || submitting){
                    return;
                }

                submitting = true;
                // Only the first selected entry is submitted, because the loop returns once its
                // request starts. "num" is that entry's index, so selecting the third row logs 2.
                for(int i=0;i<adapter.mData.size();i++){
                    final WebBean bean = adapter.mData.get(i);
                    if(bean.is_select){
                        Map<String,String> params = new HashMap<>();
                        params.put("num",String.valueOf(i));
                        params.put("label",bean.web_title);
                        EventLogger.logEventWithParams("live_room_click_more_activity_confirm_btn",params);
                        new HttpLoadHelper(activity,false){

                            @Override
                            public Object loadData() {
                                try {
                                    // Sends request type 24 with the selected entry's id. The
                                    // finally block clears submitting whether the call returns or
                                    // throws, so the button works again after a failure.
                                    return LiveRoomManager.getInstance().requestWithMode(UserSession.getUid(),24,null,bean.id);
                                } finally {
                                    submitting = false;
                                }
                            }

                            @Override
                            public void loadOK(View loadingView, Object data) {
                                BaseBean baseBean = (BaseBean) data;
                                // The dialog is dismissed only on success. Otherwise the server's
                                // error is shown and the dialog stays open for another try.
                                if(baseBean.isOK()){
                                    ToastUtil.show("选择成功");
                                    LiveActivePlayDialog.this.dismiss();
                                } else {
                                    baseBean.promptError();
                                }
                            }
                        };
                        return;
                    }

                }

                // This line is reached only when no entry is selected. It releases the flag set
                // above so later taps still work.
                submitting = false;
            }
        });
    }

    //活动问题弹框
    private ActivePlayTipDialog questionDialog;

    public void loadActivities(){
        new HttpLoadHelper(activity,false){

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getActivePlay();
            }

            @Override
            public void loadOK(View loadingView, Object data) {
                activePlayBean = (LiveActivePlayBean) data;
                if(activePlayBean.isOK()){
                    // A null or empty list shows the empty placeholder and the label "活动（0）".
                    // Otherwise the label shows the size, for example "活动（3）".
                    if(activePlayBean.list == null || activePlayBean.list.size() <= 0) {
                        findViewById(R.id.v_active_null).setVisibility(View.VISIBLE);
                        findViewById(R.id.v_active_play).setVisibility(View.GONE);
                        countText.setText("活动（0）");
                    }else {
                        findViewById(R.id.v_active_null).setVisibility(View.GONE);
                        findViewById(R.id.v_active_play).setVisibility(View.VISIBLE);
                        countText.setText("活动（" + activePlayBean.list.size() + "）");
                        // The adapter receives the list together with the current server time.
                        adapter.loadActivities(activePlayBean.list, MiscUtils.getServerTime());
                    }
                    // Because the dialog is shown only when hidden, calling loadActivities again
                    // refreshes a dialog that is already open.
                    if(!LiveActivePlayDialog.this.isShowing()) {
                        LiveActivePlayDialog.this.show();
                    }
                }else {
                    activePlayBean.promptError();
                }
            }
        };
    }

    public void setConfirmEnabled(boolean able) {
        confirmButton.setEnabled(able);
    }
}
