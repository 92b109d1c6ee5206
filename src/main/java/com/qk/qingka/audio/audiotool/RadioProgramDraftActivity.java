/*
 * Shows the current user's saved program drafts, newest first. Each draft is read from a
 * serialized RadioProgramDraftBean file in a per-user folder under the app files directory. Each
 * row's buttons delete the draft, reopen a recording screen, open the publish screen, or preview
 * the audio in one shared AuditionDialog. Dismissing that dialog clears every row's playing
 * marker. Results from the publish and record screens decide whether this screen closes or reloads
 * the list.
 */
package com.qk.qingka.audio.audiotool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.qk.qingka.databinding.ActivityRadioProgramDraftBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.program.RadioProgramDraftBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.FileUtil;
import unnamed.ItemClickListener;
import unnamed.LogUtil;
import unnamed.RecyclerUtil;
import unnamed.ToastUtil;

/**
 * @Description 节目草稿箱
 */
public class RadioProgramDraftActivity extends MyActivity {

    public ActivityRadioProgramDraftBinding binding;
    public RadioProgramDraftAdapter adapter;

    public final int publishRequestCode = 1;//广播剧发布对应的请求码
    public final int recordRequestCode = 2;//广播剧继续录制对应的请求码

    public AuditionDialog auditionDialog;//试听Dialog

    /**
     * 获取草稿箱中草稿箱数量
     */
    public static int countDrafts(Activity activity) {
        // Builds the same per-user path that loadDrafts uses, so both must change together.
        String filePath = activity.getFilesDir() + "/radio_program_draft_" + MyInfo.getUid();

        File dirFile = new File(filePath);
        if (!dirFile.exists()) {
            return 0;
        }
        File[] fileList = dirFile.listFiles();
        if (fileList == null || fileList.length == 0) {
            return 0;
        }
        List<RadioProgramDraftBean> list = new ArrayList<>();
        // Counts only regular files that deserialize to a non-null draft. A file that cannot be
        // opened, read or cast is logged and skipped, so the count can be lower than the number of
        // files.
        for (File sonFile : fileList) {
            if (sonFile.isFile()) {
                try (FileInputStream fis = new FileInputStream(sonFile.getPath());
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    RadioProgramDraftBean draftBean = (RadioProgramDraftBean) ois.readObject();
                    ois.close();
                    fis.close();
                    if (draftBean != null) {
                        list.add(draftBean);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return list.size();
    }

    @Override
    public void initView() {
        super.initView();
        showTitleMessage("草稿箱");
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        adapter = new RadioProgramDraftAdapter(self);
        adapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(final int position, int index) {
                // Index codes come from the adapter: 1 deletes, 2 continues recording, 3 publishes
                // and 4 previews.
                if (index == 1) {//删除
                    ConfirmDialog tcd = new ConfirmDialog(self, true, "删除节目", "删除后无法恢复，是否确认删除", "删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the serialized draft file and both audio files from disk
                            // before dropping the row from the adapter.
                            FileUtil.delete(adapter.getItem(position).file);
                            FileUtil.delete(adapter.getItem(position).audio_path);
                            FileUtil.delete(adapter.getItem(position).wav_path);
                            adapter.removeItem(adapter.getItem(position));
                            adapter.notifyDataSetChanged();
                        }
                    }, "取消", null, true);
                    tcd.show();
                    EventLogger.logEvent("transcribe_draft_click_delete_btn");
                } else if (index == 2) {//继续录制
                    RadioProgramDraftBean draftBean = adapter.getItem(position);
                    // Continuing a recording needs the wav file. A missing path or a missing file
                    // shows a corrupted-draft toast and stops here.
                    if (TextUtils.isEmpty(draftBean.wav_path)) {
                        LogUtil.info(tag2, "draft wav is null");
                        ToastUtil.show("草稿已经损坏");
                        return;
                    }
                    File wavePathFile = new File(draftBean.wav_path);
                    if (!wavePathFile.exists()) {
                        LogUtil.info(tag2, "draft " + draftBean.wav_path);
                        ToastUtil.show("草稿已经损坏");
                        return;
                    }
                    draftBean.toString();
                    // Drafts with material open MaterialRecordActivity, and the others open
                    // RadioProgramRecordActivity. Both use recordRequestCode, so onActivityResult
                    // handles them the same way.
                    if (draftBean.material != null) {
                        Intent intent = new Intent(self, MaterialRecordActivity.class);
                        intent.putExtra("draft", draftBean);
                        startActivityForResult(intent, recordRequestCode);
                    } else {
                        Intent intent = new Intent(self, RadioProgramRecordActivity.class);
                        intent.putExtra("draft", draftBean);
                        startActivityForResult(intent, recordRequestCode);
                    }
                    EventLogger.logEvent("transcribe_draft_click_continue_tape_btn");
                } else if (index == 3) {//发布
                    RadioProgramDraftBean draftBean = adapter.getItem(position);
                    // An empty wav path only logs here and shows no toast. A path whose file is
                    // missing shows the corrupted-draft toast.
                    if (TextUtils.isEmpty(draftBean.wav_path)) {
                        LogUtil.info(tag2, "INDEX_PUBLISH wav is null");
                        return;
                    }
                    File wavePathFile = new File(draftBean.wav_path);
                    if (!wavePathFile.exists()) {
                        LogUtil.info(tag2, "draft " + draftBean.wav_path);
                        ToastUtil.show("草稿已经损坏");
                        return;
                    }
                    Intent intent = new Intent(self, RadioProgramPublishActivity.class);
                    intent.putExtra("draft", draftBean);
                    // Tells the publish screen that it was opened from this draft list.
                    intent.putExtra("from_draft", true);
                    startActivityForResult(intent, publishRequestCode);
                    EventLogger.logEvent("transcribe_draft_click_publish_btn");
                } else if (index == 4) {//试听
                    // The preview plays audio_path, not wav_path, and uses the row title. For
                    // untitled drafts, the adapter has already filled the title in while binding
                    // the row.
                    auditionDialog.setAudioInfo(adapter.getItem(position).title, adapter.getItem(position).audio_path, adapter.getItem(position).duration);
                    auditionDialog.show();
                    // Clears every row's flag, then sets only the chosen one, so at most one row
                    // shows the playing animation.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        adapter.getItem(i).is_playing = false;
                    }
                    adapter.getItem(position).is_playing = true;
                    adapter.notifyDataSetChanged();
                    EventLogger.logEvent("transcribe_draft_click_play_btn");
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // The dialog is created after the adapter listener is set. This is fine because that
        // listener only runs on later clicks.
        auditionDialog = new AuditionDialog(this);
        auditionDialog.setDismissListener(new AuditionDialog.DismissListener() {
            @Override
            public void onDismiss() {
                for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.getItem(i).is_playing = false;
                }
                adapter.notifyDataSetChanged();
            }
        });
        loadDrafts();
    }

    /**
     * 读取草稿箱内容
     */
    public final void loadDrafts() {
        // Same per-user folder as countDrafts.
        String filePath = self.getFilesDir() + "/radio_program_draft_" + MyInfo.getUid();
        File dirFile = new File(filePath);
        // A missing folder or an empty folder takes the same path: emptyText is hidden, titleText
        // is shown, and the adapter is not loaded.
        if (!dirFile.exists()) {
            binding.emptyText.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);
            return;
        }
        File[] fileList = dirFile.listFiles();
        if (fileList == null || fileList.length == 0) {
            binding.emptyText.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);
            return;
        }
        LogUtil.info(tag2, "" + fileList.length);
        List<RadioProgramDraftBean> list = new ArrayList<>();
        for (File sonFile : fileList) {
            if (sonFile.isFile()) {
                LogUtil.info(tag2, "initData " + sonFile.getPath());
                try (FileInputStream fis = new FileInputStream(sonFile.getPath());
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    RadioProgramDraftBean draftBean = (RadioProgramDraftBean) ois.readObject();
                    ois.close();
                    fis.close();
                    if (draftBean != null) {
                        LogUtil.info(tag2, "initData " + draftBean.tms);
                        // Insertion keeps the list sorted by tms, newest first. A new draft goes
                        // before the first entry with a smaller tms, or at the end if there is
                        // none. For example, [300, 100] plus 200 becomes [300, 200, 100]. An equal
                        // tms lands after the existing entries with that value.
                        int index = -1;
                        //按时间戳从大到小排序
                        for (int i = 0; i < list.size(); i++) {
                            if (draftBean.tms > list.get(i).tms) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            list.add(index, draftBean);
                        } else {
                            list.add(draftBean);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.info(tag2, "" + sonFile.getPath());
            }
        }
        for (int i = 0; i < list.size(); i++) {
            LogUtil.info(tag2, "initData " + list.get(i).tms);
        }
        // When every file failed to read, the visibility matches the no-folder case, but the count
        // text is still set and an empty list is still passed to the adapter.
        if (list.size() == 0) {
            binding.emptyText.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.VISIBLE);
        }
        // Fills the count of unpublished drafts into the message text.
        binding.emptyText.setText(String.format("发布后才能让大家听到哦（%d条声音未发布）", list.size()));
        adapter.loadData(list);
    }


    /**
     * A successful publish closes this screen and reports RESULT_OK to its caller. An unsuccessful
     * publish reloads the list, since the draft files may have changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == publishRequestCode) {//广播剧发布页面返回的
            if (resultCode == RESULT_OK) {//发布成功
                setResult(RESULT_OK);
                finish();
            } else {//发布未成功
                loadDrafts();
            }
        } else if (requestCode == recordRequestCode) {//继续录制页面返回的
            // A successful continued recording closes this screen without setting a result. Other
            // result codes leave the list as it is.
            if (resultCode == RESULT_OK) {
                finish();
            }
        }

    }

    @Override
    public void onClickBack(boolean finish) {
        super.onClickBack(finish);
        EventLogger.logEvent("transcribe_draft_click_back_btn");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns binding, which initView and loadDrafts read, so this assignment must come before
        // they run.
        binding = ActivityRadioProgramDraftBinding.inflate(this.getLayoutInflater());
        initBindingLayout(binding);
    }

}
