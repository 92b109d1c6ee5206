/*
 * Lets the user finish and publish a recorded audio program, or save it as a local draft. Launch
 * extras pick one of four ways to get the final MP3. A raw PCM recording is wrapped as WAV and
 * encoded. A multi-track mix is rendered by FMOD into a WAV and then encoded. A single track is
 * encoded directly, or a saved draft's files are reused. Background runnables post
 * MSG_CONVERT_TO_MP3 and MSG_MIX_DONE to uiHandler, and mixReady gates publishing, draft saving
 * and audition. Publishing uploads the dry and mixed audio and then submits the program through
 * the repository, either as free material or as a regular album program.
 */
package com.qk.qingka.audio.audiotool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.audiotool.fmod.FmodUtils;
import com.qk.audiotool.lame.LameUtil;
import com.qk.audiotool.v2.FmodMixParams;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.R;
import com.qk.qingka.bean.MaterialBean;
import com.qk.qingka.bean.MaterialSubTypeBean;
import com.qk.qingka.bean.MaterialTypeBean;
import com.qk.qingka.bean.ReleaseProgramAwardBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.databinding.ActivityPublishBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.me.MyWorksActivity;
import com.qk.qingka.module.program.RadioProgramDraftBean;
import com.qk.qingka.view.dialog.EasyPickerResultBean;
import com.qk.qingka.view.dialog.EasyPickerTypeBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ConfirmDialog;
import unnamed.EasyPickerDialog;
import unnamed.HttpLoadHelper;
import unnamed.ItemClickListener;
import unnamed.HashUtils;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.JumpHelper;
import unnamed.ThreadPoolUtil;
import unnamed.ContentRepository;
import unnamed.StatusBarHelper;
import unnamed.WavWriter;
import unnamed.ImageSelectHelper;
import unnamed.ImageUtil;
import unnamed.BaseDialog;
import unnamed.CommonHttpManager;
import unnamed.CommonHttpRequest;
import unnamed.ScreenUtil;
import unnamed.RecyclerUtil;
import unnamed.ToastUtil;
import unnamed.FileUtil;
import unnamed.ColorCache;

/**
 * 节目发布
 */
public class RadioProgramPublishActivity extends MyActivity {
    public final int REQUEST_CODE_ALBUM = 1;
    public final int REQUEST_CODE_CONTENT = 2;
    /**
     * Message codes handled by handleUiMessage; a MSG_CONVERT_TO_MP3 message carries the WAV path
     * to encode in obj, and MSG_MIX_DONE carries nothing.
     */
    public final int MSG_CONVERT_TO_MP3 = 1,MSG_MIX_DONE=2;
    public ActivityPublishBinding binding;
    public Context context;
    public ImageSelectHelper imageSelectHelper;
    public final ContentRepository repository = ContentRepository.getInstance();

    /**
     * Copies the launch extras into fields; initView later branches on fromRecord, fromDraft and
     * fromRecordMaterial. needMix defaults to true and time to 0 when the extra is absent.
     */
    @Override
    public boolean checkIntent(Intent intent) {
        fromRecord = intent.getBooleanExtra("from_record", false);
        fromDraft = intent.getBooleanExtra("from_draft", false);
        fromRecordMaterial = intent.getBooleanExtra("from_record_material", false);
        recordPcmPath = intent.getStringExtra("record_pcm");
        needMix = intent.getBooleanExtra("need_mix", true);
        dryAudioPath = intent.getStringExtra("dry_audio_path");
        mixParams = (FmodMixParams) intent.getSerializableExtra("mix_params");
        time = intent.getIntExtra("time", 0);

        draftBean = (RadioProgramDraftBean) intent.getSerializableExtra("draft");
        material = (MaterialBean) intent.getSerializableExtra("material");
        bgmInfo = (AudioInfo) intent.getSerializableExtra("material_bg");
        return super.checkIntent(intent);
    }

    /**
     * initView tests these flags in the order fromRecord, fromDraft, fromRecordMaterial, so an
     * earlier flag wins if several are set; with none set, the edit branch runs.
     */
    public boolean fromRecord, fromDraft, fromRecordMaterial;
    /**
     * Becomes true only when Wav2Mp3Runnable finishes encoding, or at once when opened from a
     * draft; publish, save draft and audition refuse to proceed until then, and onClickBack picks
     * its warning from it.
     */
    public boolean mixReady = false;
    public MaterialBean material;
    public String recordPcmPath;
    public String dryAudioPath; //干声
    public boolean needMix;
    public RadioProgramDraftBean draftBean;
    public String coverUrl;
    public int time;
    /**
     * Rebuilt by onDataBound with a blank SpecialBean at index 0 followed by the server albums;
     * the chosen album is the entry whose isSelected is true.
     */
    public ArrayList<SpecialBean> specialList = new ArrayList<>();
    public AlbumAdapter albumAdapter;
    public BaseDialog albumDialog;
    public RecyclerView albumRecycler;
    public ArrayList<MaterialTypeBean> materialTypes = new ArrayList<>();
    public AuditionDialog auditionDialog;
    /**
     * Set inside the background loadData of a publish and cleared in loadEnd, so repeated taps on
     * publish are ignored while an upload is running.
     */
    public boolean publishing = false;
    public FmodMixParams mixParams;
    /**
     * Title of an album just created in CreateRadioAlbumActivity; the next onDataBound preselects
     * the album with this exact title instead of the first one.
     */
    public String specialName;
    /**
     * Empty URLs are ignored, so an existing cover stays in place; otherwise the URL is stored for
     * onClickPublish and onCoverClick and shown in both the cover view and the small preview.
     */
    public final void showCover(String coverUrl) {
        if (TextUtils.isEmpty(coverUrl)) return;
        this.coverUrl = coverUrl;
        ImageUtil.loadWithNoImageFillet(binding.coverImage, coverUrl);
        binding.fourthPhoto.setVisibility(View.VISIBLE);
        ImageUtil.loadSized(binding.fourthPhoto, coverUrl, 3, 15, 0);
        binding.textLabel7.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the RadioProgramEditBean from getRadioProgramEditInfo. With no specialName the
     * first server album is preselected; otherwise only an album whose title equals specialName is
     * marked, and if none matches nothing is selected. Example: albums A and B with specialName
     * "B" give the list [blank, A, B*] and the label shows B.
     */
    @Override
    public void onDataBound(Object data) {

        RadioProgramEditBean ev = (RadioProgramEditBean) data;
        specialList.clear();
        SpecialBean blankSpecialBean = new SpecialBean(true);
        specialList.add(blankSpecialBean);
        if (ev.specialList != null && ev.specialList.size() > 0){
            if (TextUtils.isEmpty(specialName)){
                ev.specialList.get(0).isSelected = true;
                binding.textLabel12.setText(""+ev.specialList.get(0).title);
            }else {
                for (int i=0;i<ev.specialList.size();i++){
                    if (ev.specialList.get(i).title.equals(specialName)){
                        ev.specialList.get(i).isSelected = true;
                        binding.textLabel12.setText(specialName);
                        break;
                    }
                }
            }

            specialList.addAll(ev.specialList);
        }
        albumAdapter.loadData(specialList);
        // Material types are taken only from the first load that has any, so later reloads after
        // creating an album keep the list the picker already uses.
        if (materialTypes.isEmpty() && !ev.materialTypeList.isEmpty()) {
            materialTypes = ev.materialTypeList;
        }

    }

    /**
     * Runs on the UI thread. Both cases return early once the activity is finishing, so no work
     * starts and no views change after the user leaves.
     */
    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONVERT_TO_MP3:
                LogUtil.info(tag2, "MSG_CONVERT_TO_MP3");
                if (self.isDestroyed() || self.isFinishing())
                    return;
                String wavPath = (String) msg.obj;
                File wavFile = new File(wavPath);
                if (wavFile.exists()) {
                    // Records the WAV as mixWav so that save draft can move it and a successful
                    // publish can delete it; the encoding itself runs on the thread pool.
                    mixParams.mixWav = wavPath;
                    ThreadPoolUtil.execute(new Wav2Mp3Runnable(wavPath, mixParams.output));
                } else {
                    LogUtil.info(tag2, "文件生成失败");
                }
                break;
            case MSG_MIX_DONE:
                if (self.isDestroyed() || self.isFinishing())
                    return;
                // Final step of every pipeline: the bar is forced to 100 and the success label and
                // button style are applied.
                binding.progressBar.setProgress(100);
                binding.textLabel10.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_selector_success,0,0,0);
                binding.textLabel10.setText("合成成功");
                binding.textLabel1.setBackgroundResource(R.drawable.bg_unselected032_theme4_solid_r4);
                binding.textLabel1.setTextColor(ColorCache.getCachedColor(R.color.theme));
                break;
            default:
                break;
        }
    }

    /**
     * Renders all tracks in mixParams into one WAV with FMOD. Each track's pitch, volume,
     * position, delay and length come from parallel arrays at the same index. FMOD reports
     * progress while rendering, and once it reports not playing, the WAV is handed to the MP3
     * step.
     */
    public class ExportRunnable implements Runnable {

        /**
         * Millisecond position of the last bar update; updates happen only after more than 500 ms
         * of new audio. Example: first callback at 120 sets 120, the next update needs more than
         * 620, and at 30000 of 60000 the bar becomes 30000*50/60000 = 25.
         */
        public int lastProgress = 0;
        public FmodMixParams mixParams;

        public ExportRunnable(FmodMixParams mixParams) {
            this.mixParams = mixParams;
        }

        @Override
        public void run() {
            // New per-user file names for the intermediate WAV and the final MP3; output is
            // overwritten here, so any output passed in is replaced and Wav2Mp3Runnable encodes
            // into this path.
            String wavPath = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "wav");
            mixParams.output = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "mp3");
            LogUtil.info(tag2, "fmod output: " + mixParams.output);
            // In debug builds, logs each track's length and whether its source file exists, to
            // help diagnose an empty mix.
            if(BaseApplication.isDebugBuild()){
                for (int i = 0; i < mixParams.getSize(); i++) {
                    LogUtil.info(tag2, "fmod milliseconds: " + mixParams.milliseconds[i]);
                    LogUtil.info(tag2, "fmod is file exist? " + FileUtil.fileExists(mixParams.paths[i]) + " " + mixParams.paths[i]);
                }
            }

            FmodUtils.getInstance(new FmodUtils.FmodProgressListener() {
                @Override
                public void onProgress(int currentMillisecond, int totalMillisecond, boolean isPlaying) {
                    if (self.isFinishing() || self.isDestroyed()) {
                        LogUtil.info(tag2, "ExportFileThread activity isFinishing");
                        return;
                    }
                    if (isPlaying) {
                        if (lastProgress == 0) {
                            lastProgress = currentMillisecond;
                        }
                        LogUtil.info(tag2, "ExportFileThread progress " + currentMillisecond + "/" + totalMillisecond);

                        if (currentMillisecond - lastProgress > 500) {
                            if (self.isFinishing() || self.isDestroyed()) {
                                LogUtil.info(tag2, "ExportFileThread activity isFinishing");
                                return;
                            }
                            lastProgress = currentMillisecond;
                            if (currentMillisecond > totalMillisecond) {
                                LogUtil.info(tag2, "ExportFileThread progress return");
                                return;
                            }
                            LogUtil.info(tag2, "ExportFileThread setProgress millisecond " + lastProgress);
                            // Rendering fills only the first half of the bar (0–50);
                            // Wav2Mp3Runnable fills 50–100 when needMix is true.
                            binding.progressBar.setProgress((int) ((lastProgress * 50f) / totalMillisecond));
                        }
                    } else {
                        //开始转mp3
                        LogUtil.info(tag2, "ExportFileThread start lame " + currentMillisecond);
                        // Rendering has stopped, so the WAV at wavPath is posted to the UI thread
                        // after 200 ms, where handleUiMessage starts the MP3 encoding.
                        Message convertFile = new Message();
                        convertFile.what = MSG_CONVERT_TO_MP3;
                        convertFile.obj = wavPath;
                        uiHandler.sendMessageDelayed(convertFile, 200);
                    }
                }
            }).saveEffects(mixParams.paths, mixParams.pitches, mixParams.volumes, mixParams.positions, mixParams.delays, mixParams.milliseconds, wavPath);
        }
    }

    /**
     * Background music chosen for the material; its id is sent on a free-material publish when it
     * is positive, and it is stored in and restored from drafts.
     */
    public AudioInfo bgmInfo;

    /**
     * Starts the audio pipeline that matches the launch flags, then wires the text fields, album
     * dialog and audition dialog, and prefills the title, intro and cover from any draft or
     * material.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        super.initView();
        showTitleMessage("发布节目");
        ScreenUtil.applyStatusBarHeight(binding.dividerView);
        // Fresh recording: the old draft's audio and draft file are deleted, because this
        // recording replaces them. A single-track FmodMixParams holds the target MP3 path.
        if (fromRecord) {
            LogUtil.info(tag2, "from record");
            if (draftBean != null) {
                FileUtil.deleteFile(draftBean.audio_path);
                FileUtil.deleteFile(draftBean.wav_path);
                FileUtil.deleteFile(draftBean.file);
            }
            mixParams = new FmodMixParams(1);
            mixParams.output = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "mp3");
            binding.progressBar.setVisibility(View.VISIBLE);
            binding.textLabel10.setText("音频合成中...");
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // The raw PCM recording is wrapped as a 44100 Hz stereo 16-bit WAV off the UI
                    // thread, and that WAV becomes the input of the MP3 step.
                    mixParams.paths[0] = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "wav");
                    WavWriter converter = new WavWriter(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                    converter.write(recordPcmPath, mixParams.paths[0]);
                    // The dry audio and the mixed output point at the same MP3 here, so publishing
                    // uploads one file as both.
                    dryAudioPath = mixParams.output;
                    Message msg = new Message();
                    msg.what = MSG_CONVERT_TO_MP3;
                    msg.obj = mixParams.paths[0];
                    uiHandler.sendMessageDelayed(msg, 200);
                }
            });
        } else if (fromDraft) {
            LogUtil.info(tag2, "from draft");
            mixReady = true;
            time = draftBean.duration;
            dryAudioPath = draftBean.audio_path;
            mixParams = new FmodMixParams(1);
            mixParams.output = draftBean.audio_path;
            mixParams.mixWav = draftBean.wav_path;
            bgmInfo = draftBean.bgm;
            material = draftBean.material;
            uiHandler.sendEmptyMessage(MSG_MIX_DONE);
        } else if (fromRecordMaterial) {
            if (draftBean != null) {
                FileUtil.deleteFile(draftBean.file);
            }
            if (mixParams != null) {
                if (needMix) {
                    ThreadPoolUtil.execute(new ExportRunnable(mixParams));
                } else {
                    mixParams.output = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "mp3");
                    Message msg = new Message();
                    msg.what = MSG_CONVERT_TO_MP3;
                    msg.obj = mixParams.paths[0];
                    LogUtil.info(tag2, "convert to mp3: (is exist? " + FileUtil.fileExists(mixParams.paths[0]) + ")" + mixParams.paths[0] + " -> " + mixParams.output);
                    uiHandler.sendMessageDelayed(msg, 200);
                }
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.textLabel10.setText("音频合成中...");
            }
            // Prefills the title and cover from the material, which the draft prefill further down
            // can override.
            if (material != null) {
                binding.contentEdit.setText(material.title);
                showCover(material.cover);
            }
        } else {
            LogUtil.info(tag2, "from edit");
            if (draftBean != null) {
                FileUtil.deleteFile(draftBean.audio_path);
                FileUtil.deleteFile(draftBean.wav_path);
                FileUtil.deleteFile(draftBean.file);
            }
            if (mixParams != null) {
                if (needMix) {
                    ThreadPoolUtil.execute(new ExportRunnable(mixParams));
                } else {
                    mixParams.output = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "mp3");
                    Message msg = new Message();
                    msg.what = MSG_CONVERT_TO_MP3;
                    msg.obj = mixParams.paths[0];
                    LogUtil.info(tag2, "convert to mp3: " + mixParams.paths[0] + " -> " + mixParams.output);
                    uiHandler.sendMessageDelayed(msg, 200);
                }
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.textLabel10.setText("音频合成中...");
            }
        }

        binding.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Live length counter for the title field, shown against a limit of 40 characters.
                int size = s.length();
                binding.textLabel14.setText(size+"/40");
            }
        });

        binding.contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    EventLogger.logEvent("transcribe_publish_click_edit_title_btn");
                }
            }
        });

        binding.titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    EventLogger.logEvent("transcribe_publish_click_edit_introduction_btn");
                }
            }
        });

        // Tapping the bottom area moves focus onto it and hides the soft keyboard; returning false
        // lets the touch continue to the child views.
        binding.bottomLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                binding.bottomLayout.setFocusable(true);
                binding.bottomLayout.setFocusableInTouchMode(true);
                binding.bottomLayout.requestFocus();
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                return false;
            }
        });

        albumAdapter = new AlbumAdapter(context);
        // Type 1 selects one album exclusively and shows its title. Type 2 opens album creation
        // with request code 1, whose result reloads the list. The dialog closes in both cases.
        albumAdapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                if (type == 1){
                    for (int i=0;i<specialList.size();i++){
                        specialList.get(i).isSelected = false;
                    }
                    specialList.get(position).isSelected = true;
                    albumAdapter.notifyDataSetChanged();
                    binding.textLabel12.setText(""+specialList.get(position).title);

                }else if (type == 2){
                    EventLogger.logEvent("radio_publish_click_new_album_btn");
                    Intent intent = new Intent(RadioProgramPublishActivity.this, CreateRadioAlbumActivity.class);
                    startActivityForResult(intent,1);
                }
                albumDialog.dismiss();
            }
        });

        auditionDialog = new AuditionDialog(this);

        // contentEdit holds the program title and titleEdit the introduction, matching the draft's
        // title and content fields.
        if (draftBean != null) {
            binding.contentEdit.setText(draftBean.title);
            binding.titleEdit.setText(draftBean.content);
            if (!TextUtils.isEmpty(draftBean.cover_url)) {
                showCover(draftBean.cover_url);
            }
        }
        // Only free material shows the script and category section and the submit layout;
        // onClickPublish then requires both to be filled.
        if (material != null) {
            if (material.isFree) {
                if (!TextUtils.isEmpty(material.contentTemplate)) {
                    binding.textLabel6.setText(material.contentTemplate);
                }
                binding.extraLayout.setVisibility(View.VISIBLE);
                binding.submitLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The image helper sees every result before the RESULT_OK check, so it can handle its own
     * requests, including cancelled ones.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imageSelectHelper.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Album created: its name is kept in specialName and the edit info is fetched again,
            // so onDataBound rebuilds the list with the new album preselected.
            case 1:
                if (data != null){
                    specialName = data.getStringExtra("name");
                }
                new HttpLoadHelper(self,"正在更新专辑列表"){
                    @Override
                    public Object loadData() {
                        return repository.getRadioProgramEditInfo();
                    }

                    @Override
                    public void loadOK(View view, Object result) {
                        specialList.clear();
                        onDataBound(result);
                    }
                };
                break;
            // Script edited in MaterialRecordContentActivity: a non-empty result replaces
            // material.contentTemplate, which is what a free-material publish sends.
            case 2:
                String content = data.getStringExtra("content");
                if (!TextUtils.isEmpty(content)) {
                    binding.textLabel6.setText(content);
                    material.contentTemplate = content;
                }
                break;

        }
    }

    /**
     * The album dialog and its list are built on the first tap and reused afterwards; the adapter
     * created in initView is attached once.
     */
    public void onClickSpecial(View view) {
        EventLogger.logEvent("transcribe_publish_click_album_classify_btn");
        if (albumDialog == null){
            albumDialog = new BaseDialog(self,true,2131493114);
            albumDialog.initWindow(0.5f,true);
            albumRecycler = (RecyclerView) albumDialog.findViewById(2131297795);
            RecyclerUtil.createVerticalLinear(albumRecycler,true);
            if (albumAdapter != null){
                albumRecycler.setAdapter(albumAdapter);
            }

        }
        albumDialog.show();
    }

    /**
     * Turns the material types into a two-level picker list in the same order. The picked indices
     * therefore map straight back into materialTypes. Example: type Story with sub-types [Kids,
     * Adult] and picks 0/1 show "Story-Adult", and Adult's id is stored in material.type.
     */
    public void onClickType(View view) {
        if (materialTypes.isEmpty()) {
            ToastUtil.show("暂未获取分类信息");
            return;
        }

        List<EasyPickerTypeBean> typeList = new ArrayList<>();
        for (MaterialTypeBean materialType : materialTypes) {
            EasyPickerTypeBean typeBean = new EasyPickerTypeBean();
            typeBean.name = materialType.name;
            typeBean.subNameList = new ArrayList<>();
            for (MaterialSubTypeBean subType : materialType.subTypeList) {
                typeBean.subNameList.add(subType.name);
            }
            typeList.add(typeBean);
        }
        new EasyPickerDialog(self, typeList, new EasyPickerDialog.ResultListener() {
            @Override
            public void onResult(EasyPickerResultBean result) {
                MaterialTypeBean typeBean = materialTypes.get(result.index);
                MaterialSubTypeBean subTypeBean = typeBean.subTypeList.get(result.subIndex);
                binding.textLabel15.setText(typeBean.name + "-" + subTypeBean.name);
                material.type = subTypeBean.id;
                LogUtil.info(tag2, "onClickType id " + material.type);
            }
        }).show();
    }

    /**
     * Without a cover, tapping picks and crops a new image, and its upload reaches showCover
     * through the helper callback. With a cover, the tap only previews it, and onCoverEdit is the
     * way to replace it.
     */
    public void onCoverClick(View view) {
        if (TextUtils.isEmpty(coverUrl)) {
            EventLogger.logEvent("transcribe_publish_click_upload_cover_btn");
            imageSelectHelper.pickImage(0);
        } else {
            String[] images = new String[]{coverUrl};
            ImageUtil.openImageBrowser(self, 0, images);
        }
    }

    public void onCoverEdit(View view) {
        imageSelectHelper.pickImage(0);
    }

    /**
     * Script editing applies only to material programs; the current template goes in and the
     * edited text comes back with request code 2.
     */
    public void onClickContent(View view) {
        EventLogger.logEvent("transcribe_publish_click_edit_text_btn");
        if (material != null) {
            Intent intent = new Intent(self, MaterialRecordContentActivity.class);
            intent.putExtra("content", material.contentTemplate);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Leaves the result panel. When not opened from a draft, main tab 3 is opened first; a draft
     * launch just returns RESULT_OK to its caller.
     */
    public void onClickCloseSubmitNote(View view) {
        EventLogger.logEvent("transcribe_aduit_click_close_btn");
        if (!fromDraft) {
            JumpHelper.openMainTab(self, 3, -1, false);
        }
        setResult(RESULT_OK);
        finish();
    }

    public void onClickGotoMyWorks(View view) {
        EventLogger.logEvent("transcribe_aduit_click_look_my_works_btn");
        openActivity(MyWorksActivity.class);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Checks run in this order: not already publishing, mix finished, and a title. Free material
     * also needs a script and a category. An album must be chosen, and the cover falls back to the
     * album's cover. Only after all checks does the upload start.
     */
    public void onClickPublish(View view) {
        if (publishing){
            LogUtil.info(tag2, "onClickPublish "+publishing);
            return;
        }
        EventLogger.logEvent("radio_publish_click_next_btn");
        if (!mixReady) {
            ToastUtil.show("正在合成，请稍后再试");
            return;
        }

        String name = binding.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请填写节目标题");
            return;
        }

        // Computed once and captured by the background and result callbacks, so the path chosen
        // cannot change mid-publish.
        boolean free = material != null && material.isFree;
        if (free) {
            if (TextUtils.isEmpty(material.contentTemplate)) {
                ToastUtil.show("请输入文稿内容");
                return;
            }
            if (TextUtils.isEmpty(binding.textLabel15.getText())) {
                ToastUtil.show("请选择节目分类");
                return;
            }
        }
        String introduce = binding.titleEdit.getText().toString().trim();

        long albumId = 0;
        String albumCover = "";
        // The last selected entry wins. albumId stays 0 when nothing is selected or the selected
        // entry's id is 0, and then publishing is refused.
        for (int i=0;i<specialList.size();i++) {
            if (specialList.get(i).isSelected) {
                albumId = specialList.get(i).id;
                albumCover = specialList.get(i).cover;
            }
        }
        if (albumId == 0){
            ToastUtil.show("请选择专辑");
            return;
        }

        // With no custom cover, the selected album's cover is used, and the publish is refused
        // only when that is empty as well.
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = albumCover;
            if(TextUtils.isEmpty(coverUrl)) {
                ToastUtil.show("请添加封面");
                return;
            }
        }

        EventLogger.logEvent("transcribe_publish_click_publish_btn");
        int album_id = (int) albumId;
        new HttpLoadHelper(self, "正在发布...") {
            @Override
            public Object loadData() {
                publishing = true;
                // The dry audio is uploaded first, and the mixed MP3 only if that upload's
                // response passes checkRC. If either fails, loadData returns null and no program
                // is submitted.
                String rc1 = CommonHttpRequest.uploadFile(23, new File(dryAudioPath), "dry_audio.mp3");
                BaseBean base1 = new BaseBean();
                if (CommonHttpManager.checkRC(base1, rc1, true)) {
                    String dry_audio_path = base1.getData().optString("url");
                    String rc = CommonHttpRequest.uploadFile(22, new File(mixParams.output), "mix_audio.mp3");
                    BaseBean base = new BaseBean();

                    if (CommonHttpManager.checkRC(base, rc, true)) {
                        String audio_path = base.getData().optString("url");

                        // Free material is submitted with its category, script and background
                        // music id. Other programs go through getReleaseProgramAwards with no
                        // music ids and the material id, or 0 when there is none, and return the
                        // award list shown in loadOK.
                        if (free) {
                            LogUtil.info(tag2, "releaseMaterial");
                            ArrayList<Long> bgmIds = new ArrayList<>();
                            if (bgmInfo != null && bgmInfo.id > 0) {
                                bgmIds.add(bgmInfo.id);
                                LogUtil.info(tag2, "releaseMaterial bgmId " + bgmInfo.id);
                            }
                            return repository.uploadProgram(material.type, name, material.contentTemplate,
                                    introduce, coverUrl, album_id, audio_path, dry_audio_path,
                                    time, bgmIds);
                        } else {
                            LogUtil.info(tag2, "releaseRadioProgram " + (material == null));
                            return repository.getReleaseProgramAwards(name, introduce,
                                    coverUrl, album_id, audio_path, dry_audio_path, time, new ArrayList<Long>(), material != null ? material.id : 0L);
                        }
                    }
                }
                return null;
            }

            @Override
            public void loadEnd(View view, Object result) {
                super.loadEnd(view, result);
                // Clears the guard after the request ends, so publish can be tried again.
                publishing = false;
            }

            @Override
            public void loadOK(View view, Object result) {
                // After a successful publish the local audio is no longer needed: a draft's files
                // when draftBean is set, otherwise the encoded MP3 and mixed WAV.
                if (draftBean != null) {
                    FileUtil.deleteFile(draftBean.audio_path);
                    FileUtil.deleteFile(draftBean.file);
                    FileUtil.deleteFile(draftBean.wav_path);
                } else {
                    FileUtil.deleteFile(mixParams.output);
                    FileUtil.deleteFile(mixParams.mixWav);
                }
                // Shows the result panel; while it is visible, onClickBack ignores back presses.
                binding.panelLayout.setVisibility(View.VISIBLE);
                if (free){
                   binding.textLabel13.setText("素材已提交审核，请耐心等待");
                   binding.textLabel9.setVisibility(View.GONE);
                }else {
                    // An award of type 2 in first place shows a card the user can close.
                    // Otherwise, with at least two awards, the first two are shown as tags that
                    // hide themselves after 3000 ms.
                    BaseList<ReleaseProgramAwardBean> list = (BaseList)result;

                    if (list.size()>0){
                        if (list.get(0).type == 2){
                            binding.cardView.setVisibility(View.VISIBLE);
                            ImageUtil.loadSimple(binding.thirdPhoto,list.get(0).icon);
                            binding.textLabel4.setText(list.get(0).des);
                            binding.textLabel5.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    binding.cardView.setVisibility(View.GONE);
                                }
                            });
                        }else {
                            if (list.size()>=2){
                                ImageUtil.loadSimple(binding.firstPhoto,list.get(0).icon);
                                ImageUtil.loadSimple(binding.secondPhoto,list.get(1).icon);
                                binding.textLabel2.setText(list.get(0).des);
                                binding.textLabel3.setText(list.get(1).des);
                                binding.tagLayout.setVisibility(View.VISIBLE);
                                uiHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.tagLayout.setVisibility(View.GONE);
                                    }
                                },3000);

                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Saves the current state as a serialized RadioProgramDraftBean under a per-user directory in
     * the app's files dir. When editing an existing draft, its old .draft record is deleted first
     * so only the new one remains.
     */
    public void onClickSaveDraft(View view) {
        if (!mixReady) {
            ToastUtil.show("正在合成，请稍后再试");
            return;
        }

        EventLogger.logEvent("transcribe_publish_click_save_draft_btn");
        File dir = new File(self.getFilesDir() + "/radio_program_draft_" + MyInfo.getUid());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (fromDraft) {
            FileUtil.deleteFile(draftBean.file);
        }

        RadioProgramDraftBean bean = new RadioProgramDraftBean();
        bean.title = binding.contentEdit.getText().toString().trim();
        bean.content = binding.titleEdit.getText().toString().trim();
        bean.cover_url = coverUrl;
        bean.duration = time;
        bean.tms = System.currentTimeMillis();
        bean.material = material;
        bean.bgm = bgmInfo;

        // One timestamp with millisecond precision names the MP3, the WAV and the .draft file, so
        // the three share a name stem.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SSS", Locale.SIMPLIFIED_CHINESE);
        String path = FileUtil.getDirPath(HashUtils.hash(String.valueOf(MyInfo.getUid())));
        String mp3 = path + String.format(Locale.getDefault(), "%s.mp3", dateFormat.format(new Date(bean.tms)));
        // Moves the encoded MP3 and the mix WAV into the hashed per-user directory instead of
        // copying them; file_size is read from the moved MP3.
        File mp3File = new File(mixParams.output);
        mp3File.renameTo(new File(mp3));
        bean.audio_path = mp3;
        LogUtil.info(tag2, "onClickSaveDraft audio_path " + bean.audio_path);
        try{
            bean.file_size = new File(bean.audio_path).length();
        }catch (Exception e){
            LogUtil.warn(tag2, "onClickSaveDraft "+e.toString());
        }


        String wav = path + String.format(Locale.getDefault(), "%s.wav", dateFormat.format(new Date(bean.tms)));
        File wavFile = new File(mixParams.mixWav);
        wavFile.renameTo(new File(wav));
        bean.wav_path = wav;
        LogUtil.info(tag2, "onClickSaveDraft wav_path " + bean.wav_path);

        String file = String.format(Locale.getDefault(), "%s.draft", dateFormat.format(new Date(bean.tms)));
        bean.file = dir.getPath() + "/" + file;

        // Only after the bean is written does the screen open the draft list and finish with
        // RESULT_OK; on an I/O error it stays open.
        FileOutputStream fos = null;
        try {
            LogUtil.info(tag2, "onClickSaveDraft " + bean.file);
            fos = new FileOutputStream(bean.file);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(bean);
            oos.close();
            fos.close();
            openActivity(RadioProgramDraftActivity.class);
            setResult(RESULT_OK);
            finish();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the encoded MP3 with the known duration; taps are ignored until encoding finishes.
     */
    public void onAuditionClick(View view) {
        EventLogger.logEvent("transcribe_publish_click_test_listen_btn");
        if (mixReady) {
            auditionDialog.setAudioInfo("", mixParams.output, time);
            auditionDialog.show();
        }
    }

    /**
     * Back is ignored while the result panel is shown. Otherwise a confirm dialog appears, warning
     * about abandoning the mix before mixReady and about losing entered text after it; only the
     * confirm button finishes the activity.
     */
    @Override
    public void onClickBack(boolean bySystem) {
        if (binding.panelLayout.getVisibility() == View.VISIBLE)
            return;
        EventLogger.logEvent("transcribe_publish_click_back_btn");
        if (!mixReady) {
            new ConfirmDialog(self, true, "", "确定要放弃合成音频吗", "放弃"
                    , new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "继续合成", null, true).show();
        } else {
            new ConfirmDialog(self, true, "", "已填写信息会丢失哦~", "退出"
                    , new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "取消", null, true).show();
        }
    }

    /**
     * Turns the WAV into an MP3. It skips a fixed-size header, copies the remaining raw PCM to a
     * temporary file, and encodes that with LAME into mp3Path. On success it sets mixReady and
     * posts MSG_MIX_DONE. If the WAV cannot be read, the temporary file is deleted and it returns
     * without either, so publishing stays blocked.
     */
    public class Wav2Mp3Runnable implements Runnable {
        public String wavPath, mp3Path;

        public Wav2Mp3Runnable(String wavPath, String mp3Path) {
            this.wavPath = wavPath;
            this.mp3Path = mp3Path;
        }

        @Override
        public void run() {
            String tempPcm = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "pcm");
            try (FileInputStream fi = new FileInputStream(new File(wavPath));
                 FileOutputStream fo = new FileOutputStream(new File(tempPcm))) {
                byte[] buffer = new byte[1024];
                // needMix is the activity's launch flag, not a per-run setting, so every
                // conversion in one screen uses the same header size.
                if (needMix)
                    fi.skip(68);// skip the WAV header: 68 bytes for the mixed file, 44 otherwise
                else
                    fi.skip(44);
                int read;
                while ((read = fi.read(buffer, 0, 1024)) != -1) {
                    fo.write(buffer, 0, read);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                LogUtil.warn(tag2, "Wav2Mp3Thread FileNotFoundException " + e.getMessage());
                FileUtil.deleteFile(tempPcm);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                LogUtil.warn(tag2, "Wav2Mp3Thread IOException " + e.getMessage());
                FileUtil.deleteFile(tempPcm);
                return;
            }
            LogUtil.info(tag2, "Wav2Mp3Thread pcm: " + tempPcm);
            LameUtil.setListener(new LameUtil.ProgressListener() {
                @Override
                public void onProgress(long progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With a mix, encoding fills the second half of the bar: a reported 40
                            // becomes 40*0.5+50 = 70. Without a mix, the value is used as is.
                            binding.progressBar.setProgress(needMix ? (int) (progress * 0.5f) + 50 : (int) progress);
                        }
                    });
                }
            });
            LameUtil.init(44100, 2, 44100, 128, 7);
            LameUtil.encodeFile(tempPcm, mp3Path);
            // Without a mix, the dry audio gets its own copy of the encoded MP3. If copying fails,
            // the partial copy is deleted and the dry audio falls back to the mixed MP3 itself.
            if (!needMix) {
                dryAudioPath = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "mp3");
                try (FileInputStream fi = new FileInputStream(mp3Path);
                     FileOutputStream fo = new FileOutputStream(dryAudioPath)) {
                    byte[] buffer = new byte[1024 * 4];
                    int read = 0;
                    while ((read = fi.read(buffer, 0, buffer.length)) > 0) {
                        fo.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    LogUtil.warn(tag2, "Wav2Mp3Thread copy dry audio " + e.getMessage());
                    FileUtil.deleteFile(dryAudioPath);
                    dryAudioPath = mp3Path;
                }
                LogUtil.info(tag2, "Wav2Mp3Thread dryAudioPath: " + dryAudioPath);
            }
            LogUtil.info(tag2, "Wav2Mp3Thread mp3: " + mp3Path);
            FileUtil.deleteFile(tempPcm);
            // mixReady is set before MSG_MIX_DONE is posted, so by the time the success UI
            // appears, publish and save are already allowed.
            mixReady = true;
            uiHandler.sendEmptyMessage(MSG_MIX_DONE);
        }
    }

    /**
     * The binding is inflated and handed to the base class here, so it exists before initView and
     * the click handlers use it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        binding = ActivityPublishBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        StatusBarHelper.setTransparent(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imageSelectHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Creates the image helper with cropping on; an uploaded image's URL becomes the cover through
     * showCover. Then it loads the album list and material types in the background and passes them
     * to onDataBound.
     */
    @Override
    public void onViewReady() {
        (imageSelectHelper = new ImageSelectHelper(self, new ImageSelectHelper.UploadCallback() {

            @Override
            public void onPhotosReady(int id, File sourceFile, File cropFile) {

            }

            @Override
            public void onUrlsReady(int id, ArrayList<String> list) {

            }

            @Override
            public void onFilesReady(int id,List<File> fileList) {

            }

            @Override
            public void onUploaded(int id, String url, String imageSize, boolean isAvatar) {
                showCover(url);
            }
        },true, 20, 0)).setCropEnabled(true);

        new HttpLoadHelper(self, false) {

            @Override
            public Object loadData() {
                return repository.getRadioProgramEditInfo();
            }

            @Override
            public void loadOK(View view, Object result) {
                onDataBound(result);
            }
        };
    }
}
