/*
 * Shows and edits a live room's bulletin in a dialog. On creation it loads the room info, fills
 * the title, a read-only bulletin view and an edit field, and may start a countdown that keeps the
 * release button disabled until the loaded overTime passes. Three views switch between read mode
 * (endTextView shown) and edit mode (moreView and endEditView shown): the exit button enters edit
 * mode, and a successful save or the back view returns to read mode. savedBulletin is compared
 * with the edit field to decide whether leaving should first offer to save through confirmDiscard,
 * and dismiss clears pending countdown messages.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.bean.LiveRoomBean;

import java.util.HashMap;
import java.util.Map;

public class BulletinEditDialog extends BaseDialog {

    /**
     * True when LiveRoomManager's liveMode equals 3 at view setup. It picks the length limit,
     * whether the loaded room title or a fixed title is shown, and whether the title changes on
     * entering and leaving edit mode.
     */
    private boolean owner;

    /**
     * End time in the same milliseconds as System.currentTimeMillis(), taken from the room info
     * and read by the countdown.
     */
    private long overTime;
    /**
     * Text last loaded or saved, and null until loadOK runs; since equals(null) is false, leaving
     * before then, or after a null bulletin loads, always reaches confirmDiscard.
     */
    private String savedBulletin;

    private TextView titleView;
    private TextView bulletinView;
    private TextView counterView;
    private EditText bulletinEdit;
    private TextView releaseButton;

    private View moreView;
    private View endTextView;
    private View endEditView;

    /**
     * Limit the counter subtracts from: 100 with a matching LengthFilter for non-owners, or 500
     * with no input filter for the owner.
     */
    private int maxLength;
    /**
     * Message code for countdownHandler; dismiss removes pending messages with this code.
     */
    private int countdownWhat = 22;

    /**
     * Placeholder shown in bulletinView for an empty bulletin; the release button refuses to act
     * while it is displayed.
     */
    private String defaultBulletin = "暂无公告";

    public BulletinEditDialog(Activity activity, boolean fullscreen, int styleResId) {
        super(activity, fullscreen, styleResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before bindActions, which attaches listeners to the views looked up
        // there and reads owner.
        initWindow();
        initViews();
        bindActions();
    }

    public void initViews() {
        owner = LiveRoomManager.getInstance().liveMode == 3;

        titleView = (TextView) findViewById(R.id.tv_title);
        bulletinView = (TextView) findViewById(R.id.tv_bulletin);
        bulletinEdit = (EditText) findViewById(R.id.et_bulletin);

        moreView = findViewById(R.id.v_title_more);
        endTextView = findViewById(R.id.v_end_text);
        endEditView = findViewById(R.id.v_end_edit);
        counterView = (TextView) findViewById(R.id.tv_bulletin_length);
        releaseButton = (TextView) findViewById(R.id.tv_release);

        if (!owner) {
            maxLength = 100;
            // Only the non-owner counter gets a starting value here; the owner's counter is first
            // filled by the text watcher when loadOK sets the text.
            counterView.setText(String.valueOf(maxLength));
            bulletinEdit.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxLength)
            });
        } else {
            maxLength = 500;
        }
    }

    private void bindActions() {
        // Room info comes back through loadData into loadOK, which fills the fields that the back
        // checks and the countdown depend on.
        new HttpLoadHelper((BaseActivity) activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getRoomInfo(0L);
            }

            @Override
            public void loadOK(View view, Object data) {
                LiveRoomBean result = (LiveRoomBean) data;
                overTime = result.overTime;
                savedBulletin = result.bulletin;
                if (owner) {
                    titleView.setText(result.title);
                } else {
                    titleView.setText("房间公告");
                }

                bulletinView.setText(TextUtils.isEmpty(result.bulletin) ? defaultBulletin : result.bulletin);

                // Setting the text fires the text watcher, which updates the counter and logs an
                // input event; the cursor then moves to the end.
                bulletinEdit.setText(result.bulletin);
                bulletinEdit.setSelection(bulletinEdit.length());

                // Integer division truncates to whole seconds: overTime 2,500 ms ahead gives 2 and
                // starts the countdown, while 900 ms ahead gives 0 and leaves the button enabled.
                long leftTime = (overTime - System.currentTimeMillis()) / 1000;
                if (leftTime > 0) {
                    releaseButton.setEnabled(false);
                    countdownHandler.sendEmptyMessage(countdownWhat);
                }
            }
        };

        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!owner) {
                    titleView.setText("编辑房间公告");
                }

                // Log type 1 marks the exit button; the back view logs 0, release 2 and save 3.
                Map<String, String> params = new HashMap<>();
                params.put("room_id", LiveRoomManager.getInstance().getRoomIdString());
                params.put("type", "1");
                EventLogger.logEventWithParams("live_room_click_notice_some_btn", params);

                moreView.setVisibility(View.VISIBLE);
                endTextView.setVisibility(View.GONE);
                endEditView.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                params.put("room_id", LiveRoomManager.getInstance().getRoomIdString());
                params.put("type", "3");
                EventLogger.logEventWithParams("live_room_click_notice_some_btn", params);
                saveBulletin();
            }
        });

        findViewById(R.id.v_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                params.put("room_id", LiveRoomManager.getInstance().getRoomIdString());
                params.put("type", "0");
                EventLogger.logEventWithParams("live_room_click_notice_some_btn", params);
                // Unsaved changes take priority: the save prompt is offered before either leaving
                // edit mode or dismissing.
                if (!bulletinEdit.getText().toString().equals(savedBulletin)) {
                    confirmDiscard();
                } else if (moreView.getVisibility() == View.VISIBLE) {
                    moreView.setVisibility(View.GONE);
                    endTextView.setVisibility(View.VISIBLE);
                    endEditView.setVisibility(View.GONE);

                    if (!owner) {
                        titleView.setText("房间公告");
                    }
                } else {
                    dismiss();
                }
            }
        });

        releaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Map<String, String> params = new HashMap<>();
                params.put("room_id", LiveRoomManager.getInstance().getRoomIdString());
                params.put("type", "2");
                EventLogger.logEventWithParams("live_room_click_notice_some_btn", params);
                // Compares the read-only view, not the edit field, so release is refused whenever
                // the last loaded or saved bulletin is shown as the placeholder.
                if (defaultBulletin.equals(bulletinView.getText().toString())) {
                    ToastUtil.show("请先编辑公告");
                    return;
                }
                new HttpLoadHelper((BaseActivity) activity, "发布中...") {
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().checkState();
                    }

                    @Override
                    public void loadOK(View view, Object result) {
                        // The dialog is cancelled only when checkState returns true; otherwise it
                        // stays open.
                        if ((Boolean) result) {
                            BulletinEditDialog.this.cancel();
                        }
                    }
                };
            }
        });

        bulletinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Remaining characters, e.g. 30 typed with a limit of 100 shows 70; the owner has
                // no filter, so past 500 the value goes negative.
                counterView.setText(Integer.toString(maxLength - editable.length()));
                EventLogger.logEventWithParam("edit_room_bulletin_input_text", "type", "2");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The back key is always consumed: with unchanged text nothing happens, otherwise the save
        // prompt appears, so the key itself never closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bulletinEdit.getText().toString().equals(savedBulletin)) {

            } else {
                confirmDiscard();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Ticks once a second, showing whole seconds left on the release button, then re-enables it
     * with its normal label once overTime has passed.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                long leftTime = (overTime - System.currentTimeMillis()) / 1000;
                if (leftTime > 0) {
                    releaseButton.setText(leftTime + "s");
                    // Re-posts itself; the chain ends when leftTime reaches 0 or when dismiss
                    // removes the pending message.
                    countdownHandler.sendEmptyMessageDelayed(countdownWhat, 1000);
                } else {
                    releaseButton.setEnabled(true);
                    releaseButton.setText("发布");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the countdown so no further ticks touch the views after the dialog is gone.
        countdownHandler.removeMessages(countdownWhat);
    }

    private void saveBulletin() {
        AppUtils.hideActivityKeyboard(activity);
        // Title and trimmed bulletin are captured before the request, so edits made while it runs
        // don't change what is saved or restored.
        final String title = titleView.getText().toString();
        final String bulletin = AppUtils.trimText(bulletinEdit.getText().toString(), false);
        new HttpLoadHelper((BaseActivity) activity, "保存中...") {
            @Override
            public Object loadData() {
                 // Only the bulletin is passed, with 0L, a null second argument and the current
                 // liveMode.
                 return LiveRoomManager.getInstance().updateLiveInfo(0L, null, bulletin, LiveRoomManager.getInstance().liveMode);
            }

            @Override
            public void loadOK(View view, Object result) {
                if ((Boolean) result) {
                    ToastUtil.show("已保存");

                    if (owner) {
                        titleView.setText(title);
                    } else {
                        titleView.setText("房间公告");
                    }

                    bulletinView.setText(TextUtils.isEmpty(bulletin) ? defaultBulletin : bulletin);
                    // On success the saved text becomes the new baseline for change detection, and
                    // the view returns to read mode.
                    savedBulletin = bulletin;
                    bulletinEdit.setText(bulletin);
                    bulletinEdit.setSelection(bulletinEdit.length());

                    titleView.setVisibility(View.VISIBLE);
                    moreView.setVisibility(View.GONE);
                    endTextView.setVisibility(View.VISIBLE);
                    endEditView.setVisibility(View.GONE);
                }
            }
        };
    }

    public void confirmDiscard() {
        // The left button closes the editor without saving; the right button runs saveBulletin,
        // which itself never dismisses this editor but returns it to read mode on success.
        final ConfirmDialog dialog = new ConfirmDialog(activity, false, true,
                "提示", "小主，你的公告板还没保存哟～", "下次吧", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("click_edit_room_bulletin_back_cancel_btn");
                BulletinEditDialog.this.dismiss();
            }
        }, "帮我存好", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("click_edit_room_bulletin_back_confirm_btn");
                saveBulletin();
            }
        }, true);
        // The close view dismisses only the prompt, leaving the editor and its unsaved text in
        // place.
        dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_edit_room_bulletin_back_close_btn");
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
