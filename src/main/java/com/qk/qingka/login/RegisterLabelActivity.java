/*
 * Lets a new user pick interest labels after the gender step, then saves the avatar, gender and
 * labels and moves to the home screen. The intent supplies the head URL and gender. onViewReady
 * turns the avatar into two temp files on a pool thread and loads the label list into a
 * three-column grid whose adapter tracks the selections. Both finish and skip go through
 * submitLabels, which uploads the files, sends the request and, on a positive tms, stores the
 * profile, plays an animation and enters home after delayMillis. The gender value also decides
 * whether back is allowed.
 */
package com.qk.qingka.login;

import android.annotation.SuppressLint;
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

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.JsonArrayUtil;
import unnamed.LoginManager;
import unnamed.ProfileDataManager;
import unnamed.RecyclerUtil;
import unnamed.ThreadPoolUtil;

public class RegisterLabelActivity extends MyActivity {

    private final LoginManager dataManager = LoginManager.getInstance();
    /**
     * Set in onCreate; every view lookup in this class goes through it.
     */
    ActivityRegisterLableBinding binding;

    /**
     * Filled only by the original-image upload in submitLabels; while it is empty, src_head is
     * left out of the request.
     */
    private String srcHead;
    /**
     * Starts as the intent's URL and is replaced by the cropped upload's URL when one exists; it
     * serves both as the download source and as the value saved to the profile.
     */
    private String head;
    private int gender;
    List<TypeBean> types;//创建时的标签集合
    RegisterLabelAdapter adapter;

    private File headFile;
    private File cropHeadFile;
    /**
     * How long the overlay animation plays after a successful submit before enterHome runs.
     */
    final int delayMillis = 3000;//进入首页前的等待时间(毫秒)

    @Override
    public boolean checkIntent(Intent intent) {
        head = intent.getStringExtra("head");
        gender = intent.getIntExtra("gender", 0);
        return true;
    }

    @Override
    public void initView() {
        binding.secondImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回
                EventLogger.logEvent("click_newcomer_choose_tag_back_btn");
                finish();
            }
        });

        binding.secondTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳过
                EventLogger.logEvent("click_newcomer_choose_tag_skip_btn");
                submitLabels(true);
            }
        });

        binding.firstTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成
                submitLabels(false);
            }
        });

        // When a gender is passed in, the back arrow is hidden, which matches onKeyDown ignoring
        // back in the same case.
        if(gender == 0){
            //未选择性别时才允许返回
            binding.secondImageView.setVisibility(View.VISIBLE);
        }else {
            binding.secondImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterLableBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed; it logs the back event and finishes the screen only when
            // gender is 0.
            if(gender == 0){
                //未选择性别时才允许返回
                EventLogger.logEvent("click_newcomer_choose_tag_back_btn");
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewReady() {
        if (!TextUtils.isEmpty(head)) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // This repeats the gender screen's conversion, the original plus a 350 by 350
                    // copy saved as temp files, but here without a loading dialog.
                    Bitmap srcBitmap = ImageUtil.getBitmap(head);
                    if (srcBitmap != null) {
                        Bitmap headBitmap = ImageUtil.scaleBitmap(srcBitmap, 350.0F, 350.0F);
                        headFile = ImageUtil.saveTempFile("register_head", srcBitmap);
                        cropHeadFile = ImageUtil.saveTempFile("register_head_crop", headBitmap);
                    }
                }
            });
        }

        //拉取标签列表
        new HttpLoadHelper(self) {
            @Override
            public Object loadData() {
                return LoginManager.getInstance().getTypeList();
            }

            @Override
            public void loadOK(View v, Object obj) {
                // A null or empty list leaves adapter unset and the grid empty.
                if (obj != null) {
                    types = (List<TypeBean>) obj;

                    if (types.size() > 0) {
                        adapter = new RegisterLabelAdapter(self);
                        binding.recyclerView.setAdapter(adapter);
                        RecyclerUtil.setupGridLayout(binding.recyclerView, true, 3);
                        adapter.loadData(types);
                    }
                }
            }
        };


    }

    private void submitLabels(boolean isSkip) {

        // isSkip only decides whether labels are sent; the avatar fields go into the request
        // either way.
        new HttpLoadHelper(self) {
            @Override
            public Object loadData() {
                JSONObject json = new JSONObject();
                try {

                    if (headFile != null) {
                        srcHead = dataManager.uploadHeadImage(headFile, 1);//原图
                    }
                    if (cropHeadFile != null) {
                        head = dataManager.uploadHeadImage(cropHeadFile, 2);//裁图
                    }

                    // Empty values are left out of the body rather than sent as blanks.
                    if (!TextUtils.isEmpty(srcHead)) {
                        json.put("src_head", srcHead);
                    }
                    if (!TextUtils.isEmpty(head)) {
                        json.put("head", head);
                    }

                    if (!isSkip) {
                        //非跳过
                        List<Long> selectLabels = new ArrayList<>();//只保存选中的标签id
                        // Walks the adapter's whole list and keeps the ids whose isSelect flag is
                        // set; with nothing selected, an empty list is sent.
                        for (int i = 0; i < adapter.mData.size(); i++) {
                            TypeBean temp = adapter.mData.get(i);
                            if (temp.isSelect) {
                                selectLabels.add(temp.id);
                            }
                        }

                        // Only the selected ids are sent, for example [3, 7, 12], serialized by
                        // JsonArrayUtil.
                        json.put("labels", JsonArrayUtil.toJsonString(selectLabels));

                        HashMap<String, String> param = new HashMap<>();
                        // The log uses List.toString output, which is separate from the JSON
                        // string put into the request above.
                        param.put("ids", selectLabels.toString());
                        EventLogger.logEventWithParams("click_newcomer_choose_tag_create_btn", param);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return ProfileDataManager.getInstance().parseTmsWithFlags(json, false, true);
            }

            @Override
            public void loadOK(View v, Object obj) {
                // A tms of 0 or below leaves the user here without saving anything.
                long tms = (Long) obj;
                if (tms > 0) {
                    ProfileBean profile = MyInfo.getProfile();

                    // The local profile takes this screen's tms, head and gender and is saved
                    // before the delayed move to home.
                    profile.tms = tms;
                    profile.head = head;
                    profile.gender = gender;
                    profile.saveProfile();
                    binding.frameLayout.setVisibility(View.VISIBLE);
                    try {
                        // The cast and start sit inside the try, so a drawable that is not an
                        // AnimationDrawable does not stop the move to home.
                        AnimationDrawable animationDrawable = (AnimationDrawable) binding.firstImageView.getDrawable();
                        animationDrawable.start();
                    }catch (Exception e){

                    }
                    // After delayMillis (3000 ms) on uiHandler, the animation is stopped and then
                    // enterHome runs.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                AnimationDrawable animationDrawable = (AnimationDrawable) binding.firstImageView.getDrawable();
                                animationDrawable.stop();
                            }catch (Exception e){

                            }
                            LoginManager.getInstance().enterHome(self);
                        }
                    },delayMillis);


                }
            }
        };
    }

    @SuppressLint("SetTextI18n")
    public void updateCreateButton(int selectNum) {
        // Finish is enabled from three selections up; the caption shows the count over 3, so 2
        // gives (2/3) and 5 gives (5/3), and it drops the count at 0.
        binding.firstTextView.setEnabled(selectNum >= 3);
        if(selectNum <= 0){
            binding.firstTextView.setText("生成声音地图");
        }else {
            binding.firstTextView.setText("生成声音地图（"+selectNum+"/3）");
        }
    }
}
