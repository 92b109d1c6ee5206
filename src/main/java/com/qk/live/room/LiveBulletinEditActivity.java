/*
 * Lets the host edit the room bulletin, plus the room title while live in mode 0 or 3.
 * `checkIntent` sets `hasTitleField` and `liveMode`, and `initView` reads both to decide which
 * fields to wire up and what bulletin limit applies. `onViewReady` starts an async load:
 * `fetchData` gets the current user's room info, and `onDataBound` stores the original title and
 * bulletin and fills the fields. Leaving the page or saving compares the edits with those
 * originals, and `saveBulletin` sends only the fields that changed.
 */
package com.qk.live.room;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.bean.LiveRoomBean;

import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class LiveBulletinEditActivity extends BaseActivity {

    private TextView titleLengthView;
    private EditText titleEdit;
    private TextView bulletinLengthView;
    private EditText bulletinEdit;

    private String originalTitle;
    private String originalBulletin;
    /**
     * The bulletin limit that the remaining-characters counter subtracts from: 500 in mode 3,
     * otherwise 100.
     */
    private int maxLength;
    private boolean hasTitleField;
    private int liveMode;

    private LiveRoomManager manager = LiveRoomManager.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.live_activity_bulletin_edit);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        boolean living = intent.getBooleanExtra("is_living", false);
        liveMode = intent.getIntExtra("live_mode", 0);

        // The title field appears only while living and only in mode 0 or 3; for example, living
        // in mode 1 shows the bulletin alone.
        hasTitleField = (living && liveMode == 0) || (living && liveMode == 3);

        return true;
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return manager.getRoomInfo(UserSession.getUid());
    }

    @Override
    public void onDataBound(Object data) {
        LiveRoomBean bean = (LiveRoomBean) data;
        originalTitle = bean.title;
        originalBulletin = bean.bulletin;

        if (hasTitleField) {
            titleEdit.setText(originalTitle);
        }
        bulletinEdit.setText(originalBulletin);
        // Puts the caret after the loaded text before the keyboard opens.
        bulletinEdit.setSelection(bulletinEdit.length());
        AppUtils.showKeyboard(bulletinEdit);
    }

    @Override
    public void initView() {
        showTitleWithData("编辑房间公告", "保存");

        if (hasTitleField) {
            titleLengthView = findViewById(R.id.tv_title_length);
            titleEdit = findViewById(R.id.et_title);
            titleEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Shows how many of 16 characters remain; typing 5 characters shows 11.
                    titleLengthView.setText(Integer.toString(16 - s.length()));
                    EventLogger.logEventWithParam("edit_room_bulletin_input_text", "type", "1");
                }
            });
            findViewById(R.id.v_title_body).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_title_body).setVisibility(View.GONE);
        }

        bulletinLengthView = findViewById(R.id.tv_bulletin_length);
        bulletinEdit = findViewById(R.id.et_bulletin);


        // Only mode 3 both sets the counter text up front and adds a `LengthFilter`; other modes
        // just set the counter base to 100, so the counter changes only after the first edit.
        if (liveMode == 3) {
            maxLength = 500;
            bulletinLengthView.setText(String.valueOf(maxLength));
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            bulletinEdit.setFilters(filters);
        } else {
            maxLength = 100;
        }

        bulletinEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                bulletinLengthView.setText(Integer.toString(maxLength - s.length()));
                EventLogger.logEventWithParam("edit_room_bulletin_input_text", "type", "2");
            }
        });
    }

    @Override
    public void onClickBack(boolean viewOnly) {

        EventLogger.logEvent("click_edit_room_bulletin_back_btn");

        AppUtils.hideActivityKeyboard(activity);

        // This check compares untrimmed text with the originals, while `saveBulletin` compares the
        // trimmed bulletin. Added trailing spaces can therefore open this dialog, and then saving
        // simply finishes without a request.
        if ((hasTitleField && !titleEdit.getText().toString().equals(originalTitle))
                || !bulletinEdit.getText().toString().equals(originalBulletin)) {
            ConfirmDialog dialog = new ConfirmDialog(activity, false, true, "提示",
                    "小主，你的公告板还没保存哟～", "下次吧", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEvent("click_edit_room_bulletin_back_cancel_btn");
                    finish();
                }
            }, "帮我存好", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEvent("click_edit_room_bulletin_back_confirm_btn");

                    // 保存主播资料
                    saveBulletin();
                }
            }, true);

            // The close button only dismisses the dialog, so the user stays on the page with the
            // edits intact.
            dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEvent("click_edit_room_bulletin_back_close_btn");

                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClickTopRight(View view) {
        EventLogger.logEvent("click_edit_room_bulletin_save_btn");

        // 保存主播资料
        saveBulletin();
    }

    private void saveBulletin() {
        AppUtils.hideActivityKeyboard(activity);
        String newTitle = null;
        if (hasTitleField) {
            newTitle = titleEdit.getText().toString();

            // An empty title stops the save with a toast, and nothing is sent.
            if (TextUtils.isEmpty(newTitle)) {
                ToastUtil.show("标题不能为空");
                return;
            }
        }

        String newBulletin = AppUtils.trimText(bulletinEdit.getText().toString(), false);
        // With nothing changed, this shows the success toast and finishes without a request.
        // `newTitle` is read only when `hasTitleField` is true, which is exactly when it is
        // non-null.
        if ((!hasTitleField || newTitle.equals(originalTitle)) && newBulletin.equals(originalBulletin)) {
            ToastUtil.show("保存成功");
            finish();
            return;
        }

        final String nt = newTitle, nb = newBulletin;
        new HttpLoadHelper(activity) {
            @Override
            public Object loadData() {
                // Passes null for each unchanged field, and the title is always null when the
                // title field is hidden.
                return LiveRoomManager.getInstance().updateLiveInfo(UserSession.getUid(),
                        (hasTitleField && !nt.equals(originalTitle)) ? nt : null,
                        !nb.equals(originalBulletin) ? nb : null, liveMode);
            }

            @Override
            public void loadOK(View view, Object data) {
                // The page closes only on a true result; on false it stays open and shows no toast
                // here.
                if ((boolean) data) {
                    ToastUtil.show("保存成功");

                    LiveBulletinEditActivity.this.finish();
                }
            }
        };
    }

}
