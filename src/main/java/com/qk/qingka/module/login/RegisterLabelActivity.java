/*
 * Final registration step, where the user picks interest labels or skips. onViewReady saves the
 * head image as original and scaled files on a worker thread and loads the label types into a
 * RegisterLabelAdapter shown as a grid. Skip and generate both go through submitLabels. It uploads
 * the saved head files and sends the head URLs, plus the ids of the selected labels unless
 * skipping. A positive result is written into the cached profile, a loading animation plays for
 * three seconds, and then the main screen opens. The back control is shown, and the back key
 * works, only when sex is 0.
 */
package com.qk.qingka.module.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.qk.qingka.bean.TypeBean;
import com.qk.qingka.databinding.ActivityRegisterLableBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.profile.ProfileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventLogger;
import unnamed.HttpApi;
import unnamed.ImageUtils;
import unnamed.JsonUtils;
import unnamed.LoadTask;
import unnamed.RecyclerUtil;
import unnamed.ShareManager;
import unnamed.ThreadPoolUtil;

public class RegisterLabelActivity extends MyActivity {
    public String head;
    /**
     * 0 when the previous step passed no gender; it decides whether going back is allowed.
     */
    public int sex;


    public File headFile;
    public File headCropFile;
    public String srcHead;
    public List<TypeBean> typeList;
    public RegisterLabelAdapter adapter;
    public ShareManager api = ShareManager.getInstance();

    public ActivityRegisterLableBinding binding;

    @Override
    public boolean checkIntent(Intent intent) {
        intent.getStringExtra("name");
        head = intent.getStringExtra("head");
        sex = intent.getIntExtra("sex", 0);
        return true;
    }

    @Override
    public void initView() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_newcomer_choose_tag_back_btn");
                finish();
            }
        });
        binding.tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("click_newcomer_choose_tag_skip_btn");
                submitLabels(true);
            }
        });
        binding.tvGenerate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitLabels(false);
            }
        });

        // Users who arrived with a chosen gender cannot return to the previous screen; onKeyDown
        // follows the same rule.
        if (sex == 0) {
            binding.ivBack.setVisibility(View.VISIBLE);
        } else {
            binding.ivBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewReady() {

        if (!TextUtils.isEmpty(head)) {

            // Same head download as the gender step but without a progress dialog; if submitLabels
            // runs before the files are saved, it sends head as received.
            ThreadPoolUtil.execute(new Runnable() {

                @Override
                public void run() {
                    Bitmap bitmap = ImageUtils.loadBitmap(head);
                    if (bitmap != null) {
                        Bitmap cropBitmap = ImageUtils.scaleBitmap(bitmap, 350.0F, 350.0F);
                        headFile = ImageUtils.saveBitmap("register_head", bitmap);
                        headCropFile = ImageUtils.saveBitmap("register_head_crop", cropBitmap);
                    }
                }
            });
        }

        new LoadTask(activity) {

            @Override
            public Object loadData() {
                return ShareManager.getInstance().getTypes();
            }

            @Override
            public void loadOK(View view, Object obj) {
                if (obj != null) {
                    typeList = (List<TypeBean>) obj;
                    if (typeList.size() > 0) {
                        adapter = new RegisterLabelAdapter(RegisterLabelActivity.this.activity);
                        binding.rvLabel.setAdapter(adapter);

                        RecyclerUtil.setupGridLayout(binding.rvLabel, true, 3);

                        adapter.loadData(typeList);
                    }
                }
            }

        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is assigned here; initView, the load callbacks and updateGenerateButton all
        // dereference it.
        binding = ActivityRegisterLableBinding.inflate(getLayoutInflater());
        setBinding(binding);

    }

    public final void submitLabels(boolean isSkip) {
        new LoadTask(activity) {

            @Override
            public Object loadData() {
                JSONObject json = new JSONObject();
                try {
                    // Upload type 1 takes the original and fills srcHead, type 2 takes the scaled
                    // copy and replaces head. Each URL goes into the JSON only if non-empty, so a
                    // skip with no head sends an empty object.
                    if (headFile != null) {
                        srcHead = api.uploadFile(headFile, 1);
                    }
                    if (headCropFile != null) {
                        head = api.uploadFile(headCropFile, 2);
                    }
                    if (!TextUtils.isEmpty(srcHead)) {
                        json.put("src_head", srcHead);
                    }
                    if (!TextUtils.isEmpty(head)) {
                        json.put("head", head);
                    }

                    // Skipping sends no labels field and logs no create event.
                    if (!isSkip) {
                        List<Long> ids = new ArrayList<Long>();
                        // Reads adapter.mData, so this path needs the type load to have created
                        // the adapter. Example: selected items with ids 4, 7 and 9 give a labels
                        // array built from those three ids.
                        for (int i = 0; i < adapter.mData.size(); i++) {
                            TypeBean bean = adapter.mData.get(i);
                            if (bean.isSelect) {
                                ids.add(bean.id);
                            }
                        }
                        json.put("labels", JsonUtils.toJsonArray(ids));


                        Map<String, String> map = new HashMap<String, String>();
                        map.put("ids", ids.toString());
                        EventLogger.logEventWithParams("click_newcomer_choose_tag_create_btn", map);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return HttpApi.getInstance().request(json, false, true);
            }


            @Override
            public void loadOK(View view, Object obj) {
                long tms = (Long) obj;

                // Only a positive result updates the cached profile with tms, the uploaded head
                // and the gender, then saves it.
                if (tms > 0) {
                    ProfileBean my = MyInfo.getProfile();
                    my.tms = tms;
                    my.head = head;
                    my.gender = sex;
                    my.saveProfile();

                    binding.layoutLoading.setVisibility(View.VISIBLE);
                    // The cast is wrapped so that a drawable that is not an AnimationDrawable only
                    // skips the animation instead of stopping navigation.
                    try {
                        ((AnimationDrawable) binding.ivLoading.getDrawable()).start();
                    } catch (Exception e) {

                    }

                    // enterMain runs 3000 ms later on uiHandler, after the animation is stopped.
                    RegisterLabelActivity.this.uiHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                ((AnimationDrawable) binding.ivLoading.getDrawable()).stop();
                            } catch (Exception e) {
                            }
                            ShareManager.getInstance().enterMain(RegisterLabelActivity.this.activity);
                        }
                    }, 3000);
                }
            }

        };
    }

    public void updateGenerateButton(int size) {
        // Enabled from 3 selections up. Example: size 2 shows the count 2/3 and stays disabled;
        // size 0 shows the plain label with no count.
        binding.tvGenerate.setEnabled(size >= 3);
        if (size <= 0) {
            binding.tvGenerate.setText("生成声音地图");
        } else {
            binding.tvGenerate.setText("生成声音地图（" + size + "/" + 3 + "）");
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed; it closes the screen only when sex is 0, logging the same
            // event as the back icon.
            case KeyEvent.KEYCODE_BACK:
                if (sex == 0) {
                    EventLogger.logEvent("click_newcomer_choose_tag_back_btn");
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
