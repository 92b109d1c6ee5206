/*
 * Collects the user's gender during sign-up and, when the intent carries an avatar URL, prepares
 * that image for upload. checkIntent fills name, head and gender; initView preselects a gender
 * image and wires the two gender taps, which share the gender field with the submit-button
 * enabling. onViewReady downloads the avatar on a pool thread and writes an original and a 350 by
 * 350 temp file. Submitting uploads those files, sends the gender through ProfileDataManager and,
 * on a positive tms, opens RegisterLabelActivity with the head and gender.
 */
package com.qk.qingka.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LoginManager;
import unnamed.ProfileDataManager;
import unnamed.ThreadPoolUtil;

public class RegisterInfoActivity extends MyActivity {

    private final LoginManager dataManager = LoginManager.getInstance();

    private int type;
    private String name;//平台名字
    private String head;
    /**
     * Stays 0 when the intent carries no gender, which keeps the submit button disabled until a
     * tap sets 1 or 2.
     */
    private int gender;//1: male 2: female

    private ImageView maleView;
    private ImageView femaleView;
    private TextView maleText;
    private TextView femaleText;
    private View submitButton;

    /**
     * Both files are set from the pool thread in onViewReady and read in submitRegister; they stay
     * null when there is no head URL or no bitmap can be loaded, and each upload is then skipped.
     */
    private File headFile;
    private File cropHeadFile;

    @Override
    public boolean checkIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        // Only login types 1, 2 and 3 read a platform name and avatar; for any other type name and
        // head stay null, so onViewReady starts no download.
        if (type == 2
                || type == 3
                || type == 1) {
            name = intent.getStringExtra("name");
            head = intent.getStringExtra("head");
        }
        gender = intent.getIntExtra("gender", 0);
        return true;
    }

    @Override
    public void initView() {
        maleView = (ImageView) findViewById(R.id.male_select_image);
        femaleView = (ImageView) findViewById(R.id.female_select_image);
        maleText = (TextView) findViewById(R.id.male_select_text);
        femaleText = (TextView) findViewById(R.id.female_select_text);
        submitButton = findViewById(R.id.submit_view);

        // Preselection marks only the image views and leaves the text views unselected, so the
        // first tap on the preselected gender still runs its click handler.
        if (gender == 1) {
            maleView.setSelected(true);
        } else if (gender == 2) {
            femaleView.setSelected(true);
        }
        updateSubmitEnabled();

        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard reads the text view's state, so tapping the gender already chosen
                // changes nothing and logs no event.
                if (!maleText.isSelected()) {
                    gender = 1;
                    maleText.setSelected(true);
                    femaleText.setSelected(false);
                    // The other image is reset without animation, while the chosen one animates to
                    // its selected drawable.
                    ImageUtil.setImageResource(femaleView, R.drawable.signup_gender_bg_1);
                    ImageUtil.setImageResourceAnimated(maleView, R.drawable.signup_gender_bg_selected_1);
                    updateSubmitEnabled();

                    HashMap<String, String> param = new HashMap<>();
                    param.put("type", String.valueOf(gender));
                    param.put("status", "0");
                    // Status 0 marks a gender tap; submitRegister logs the same event with status
                    // 1.
                    EventLogger.logEventWithParams("click_user_choose_sex_affirm_btn", param);
                }
            }
        });

        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!femaleText.isSelected()) {
                    gender = 2;
                    maleText.setSelected(false);
                    femaleText.setSelected(true);
                    ImageUtil.setImageResource(maleView, R.drawable.signup_gender_bg_2);
                    ImageUtil.setImageResourceAnimated(femaleView, R.drawable.signup_gender_bg_selected_2);
                    updateSubmitEnabled();

                    try {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("type", String.valueOf(gender));
                        param.put("status", "0");
                        EventLogger.logEventWithParams("click_user_choose_sex_affirm_btn", param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusBarMode = 2;
        // FLAG_SECURE keeps this window out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentLayout(R.layout.activity_register);
    }

    @Override
    public void onViewReady() {
        if (!TextUtils.isEmpty(name)) {
        }
        if (!TextUtils.isEmpty(head)) {
            showLoadingMessage("请稍候...");
            // The download and the file writes run on a pool thread; the loading message shown
            // just before is cancelled whether or not a bitmap came back.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap srcBitmap = ImageUtil.getBitmap(head);
                    if (srcBitmap != null) {
                        // The original goes to register_head and the scaled copy to
                        // register_head_crop; they are uploaded later as types 1 and 2.
                        Bitmap headBitmap = ImageUtil.scaleBitmap(srcBitmap, 350.0F, 350.0F);
                        headFile = ImageUtil.saveTempFile("register_head", srcBitmap);
                        cropHeadFile = ImageUtil.saveTempFile("register_head_crop", headBitmap);
                    }
                    cancelLoadingDialog();
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true swallows the hardware back key; onClickBack is the only shown call to
            // finish.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickSubmit(View view) {
        submitRegister();
    }

    /**
     * Returns the state it applied: false while gender is 0, true once 1 or 2 is chosen.
     */
    private boolean updateSubmitEnabled() {
        if (gender == 0) {
            return setSubmitEnabled(false);
        }
        return setSubmitEnabled(true);
    }

    private boolean setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
        return enabled;
    }

    private void submitRegister() {
        HashMap<String, String> param = new HashMap<>();
        param.put("type", String.valueOf(gender));
        param.put("status", "1");
        EventLogger.logEventWithParams("click_user_choose_sex_affirm_btn", param);
        new HttpLoadHelper(self, false) {

            @Override
            public Object loadData() {
                JSONObject json = new JSONObject();
                try {
                    // Only the cropped upload's returned URL is stored in head; with no cropped
                    // file, head keeps the URL from the intent and is passed on unchanged.
                    if (headFile != null) {
                        dataManager.uploadHeadImage(headFile, 1);
                    }
                    if (cropHeadFile != null) {
                        head = dataManager.uploadHeadImage(cropHeadFile, 2);
                    }
                    // Only gender goes into the request body here; the avatar goes up through the
                    // separate upload calls.
                    json.put("gender", gender);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ProfileDataManager.getInstance().parseTmsWithFlags(json, false, true);
            }

            @Override
            public void loadOK(View v, Object obj) {
                // The result of loadData is unboxed as a Long here, so parseTmsWithFlags must
                // return one; a tms of 0 or below leaves the user on this screen.
                long tms = (Long) obj;
                if (tms > 0) {
                    Intent intent = new Intent(self, RegisterLabelActivity.class);
                    // The next screen hides its back arrow whenever this gender is non-zero.
                    intent.putExtra("head", head);
                    intent.putExtra("gender", gender);
                    startActivity(intent);
                }
            }
        };
    }
}
