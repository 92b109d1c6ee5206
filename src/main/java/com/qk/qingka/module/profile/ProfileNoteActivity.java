/*
 * Edits the user's profile note. The current note arrives as the intent extra "note", is shown in
 * an edit field with a live counter, and is sent to the server through an HTTP loader when the
 * user saves. The back press asks for confirmation only when the typed text is non-empty and
 * differs from the starting note. A save counts as done only when the server returns a positive
 * tms; the shared profile is then updated, RESULT_OK is set and the screen closes.
 */
package com.qk.qingka.module.profile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.HttpLoadHelper;
import unnamed.ProfileDataManager;
import unnamed.ToastUtil;

public class ProfileNoteActivity extends MyActivity {
    public TextView countView;
    public EditText noteEdit;
    /**
     * Starting note from the intent; it stays null when no extras were passed, and it is the
     * reference the back press compares against.
     */
    public String note;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            note = bundle.getString("note");
        }
        setContentLayout(R.layout.activity_profile_data_note);
    }

    @Override
    public void initView() {
        showTitleWithData("个性签名", "保存");
        countView=findViewById(R.id.countView);
        if(!TextUtils.isEmpty(note)) countView.setText(Integer.toString(note.length()));
        noteEdit=findViewById(R.id.edittext);
        noteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the characters left out of 180, not the length; for example, 45 typed
                // characters display 135.
                countView.setText(Integer.toString(180 - editable.length()));
            }
        });
    }

    @Override
    public void onViewReady() {
        // Needs initView to have run first, since noteEdit is assigned there; setText also fires
        // the watcher, so a 20-character note leaves the counter at 160.
        if(note!=null){
            noteEdit.setText(note);
        }
    }

    @Override
    public void onClickBack(boolean fromTouch) {
        AppUtils.hideActivityKeyboard(self);
        String text=noteEdit.getText().toString();
        // An empty field or unchanged text closes the screen at once. For example, with note "hi",
        // both "" and "hi" finish without the dialog.
        if(!TextUtils.isEmpty(text)&&!text.equals(note)){
            new ConfirmDialog(self, false, true, "提示",
                    "小主，你的个性签名还没保存哟～",
                    "下次吧", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            },
                    "帮我存好", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    save();
                }
            }, true).show();
        }else {
            finish();
        }
    }

    @Override
    public void onClickTopRight(View v) {
        AppUtils.hideActivityKeyboard(self);
        save();
    }

    /**
     * Posts a JSON body whose only key is "note". The result of parseTmsWithFlag is unboxed as a
     * long in loadOK, so it must be a Long.
     */
    public final void save(){
        new HttpLoadHelper(self, "正在提交更新，请稍候...") {
            @Override
            public Object loadData() {
                JSONObject jo = new JSONObject();
                try {
                    jo.put("note", noteEdit.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ProfileDataManager.getInstance().parseTmsWithFlag(jo, false);
            }

            @Override
            public void loadOK(View v, Object data) {
                long tms = (long) data;
                // A zero or negative tms leaves the screen open with the profile untouched and no
                // toast from this code.
                if (tms > 0) {
                    // The cached profile is updated here so that other screens reading MyInfo see
                    // the new note and tms without reloading.
                    MyInfo.getProfile().note=noteEdit.getText().toString();
                    MyInfo.getProfile().tms = tms;
                    ToastUtil.show("更新成功");
                    ProfileNoteActivity.this.setResult(Activity.RESULT_OK);
                    ProfileNoteActivity.this.finish();
                }
            }
        };
    }
}
