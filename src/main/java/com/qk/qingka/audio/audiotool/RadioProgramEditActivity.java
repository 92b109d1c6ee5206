/*
 * Runs a multi-track audio editing screen. A recorded PCM take and picked music files become
 * waveform rows, and the user can drag, trim, split, copy, delete and re-pitch or re-level the
 * clips in those rows. The result is then passed as a mix description to the publish screen. Each
 * row is a WaveformEditControl in editControls, kept in the same order as its view inside
 * trackContainer, whose last child is the add label. The group offset in milliseconds acts as the
 * playhead: WaveformGroup reports gestures, applyGroupOffset pushes the offset to every row, the
 * time axis and the drag preview, and PlayThread starts Fmod playback from it. Loading runs on
 * worker threads and ends in loadWaveformData, which posts row creation to the UI thread while
 * rules on row count, a clip at 0 ms and kept recordings are rechecked at each edit.
 */
package com.qk.qingka.audio.audiotool;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qk.audiotool.RecordAudioParams;
import com.qk.audiotool.VerticalScrollView;
import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.audiotool.fmod.FmodUtils;
import com.qk.audiotool.lame.LameUtil;
import com.qk.audiotool.v1.TimeAxisView;
import com.qk.audiotool.v2.AudioBean;
import com.qk.audiotool.v2.AudioWaveformData;
import com.qk.audiotool.v2.FmodMixParams;
import com.qk.audiotool.v2.WaveformEditControl;
import com.qk.audiotool.v2.WaveformEditView;
import com.qk.audiotool.v2.WaveformGroup;
import com.qk.audiotool.v2.WaveformView;
import com.qk.lib.common.view.GuideRoundRectView;
import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.program.RadioProgramDraftBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import unnamed.AudioFileUtils;
import unnamed.FileUtil;
import unnamed.AudioUtils;
import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.Mp3Decoder;
import unnamed.PcmReader;
import unnamed.ScreenUtil;
import unnamed.ShortAudioPrefs;
import unnamed.ToastUtil;
import unnamed.WavWriter;

/**
 * Implements View.OnClickListener only so that onCreate can register the activity itself as the
 * play button's click handler.
 */
public class RadioProgramEditActivity extends MyActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate before any view is built; used for creating views and for
     * dp-to-pixel conversions throughout.
     */
    public Context context;
    /**
     * Tip area under the rows; tapping it deselects every clip in every row and resets the tool
     * menu.
     */
    public View blankView;
    /**
     * Vertical scroller holding the rows; its scrollY is subtracted when the floating drag preview
     * is positioned, and the guides measure its window location.
     */
    public VerticalScrollView scrollView;
    public TextView playTimeText;
    public TimeAxisView timeAxisView;
    public ImageView playButton;
    /**
     * Floating single-clip preview used while a clip is dragged between rows; every exit path of
     * onTouchEnd hides it again.
     */
    public WaveformView groupWaveformView;
    /**
     * Owns the playhead offset in milliseconds and turns horizontal gestures into the
     * OffsetListener and ScaleListener callbacks set in onCreate.
     */
    public WaveformGroup waveformGroup;
    /**
     * Children are one WaveformEditView per row followed by the add label, so child index i
     * matches editControls index i for every row.
     */
    public LinearLayout trackContainer;
    public AudioToolMenu audioToolMenu;
    public AudioToolMenuSub audioToolMenuSub;
    /**
     * Optional draft read from the launching intent and forwarded unchanged to the publish screen.
     */
    public RadioProgramDraftBean draft;

    /**
     * Request codes for the two child screens; onActivityResult branches on them.
     */
    public final int requestCodeAddAudio = 1;
    public final int requestCodePublish = 2;
    /**
     * Message codes handled in handleUiMessage, usually posted with a 200 ms delay through
     * uiHandler.
     */
    public final int msgStartPlay = 2;
    public final int msgUpdateOffset = 3;
    public final int msgShowLongPressGuide = 4;
    /**
     * Peak height in dp that decoded sample frames are scaled down to before they are drawn as a
     * waveform.
     */
    public final int waveformMaxDp = 25;

    public int screenWidth;
    /**
     * Read once in onCreate from preferences; onResume shows at most one of the two guides per
     * resume and clears the flag it used.
     */
    public boolean needGuideAdd, needGuideEdit;
    /**
     * Timestamp of the last accepted Next tap; taps within 1000 ms of it are ignored.
     */
    public long lastClickTime = 0;
    /**
     * Total length shown in the time label. It starts as the recording length, updateMixLength
     * sets it to the latest clip end, and Next sets it to latest end minus earliest start.
     */
    public int totalMixMs = 0;
    /**
     * Comes from the "params" extra; supplies the raw PCM path and the recorded length in
     * milliseconds.
     */
    public RecordAudioParams recordParams;
    /**
     * Target mp3 path for the raw recording, created fresh on each accepted Next tap.
     */
    public String dryAudioPath;
    /**
     * One control per row, top to bottom; createTrack refuses to add an eleventh.
     */
    public ArrayList<WaveformEditControl> editControls = new ArrayList<>();
    /**
     * When true, the play progress callback leaves the play button icon as it is after playback
     * ends.
     */
    public boolean groupScrolling = false;
    public boolean pendingSelect = false;
    /**
     * Written by the WAV export thread started in onCreate; onClickTopRight returns early until it
     * is true.
     */
    public boolean wavReady = false;
    /**
     * Set and cleared by PlayThread around its Fmod effects call; the play button and msgStartPlay
     * stop playback instead of starting it while this is true.
     */
    public boolean isPlaying = false;
    /**
     * Each flag keeps one repeat thread looping: a press sets it and starts the thread, a release
     * clears it and the loop ends at its next check.
     */
    public boolean backForwardRunning = false;
    public boolean scrollRunning = false;
    public boolean waveformMoveRunning = false;

    /**
     * Puts the shared static zoom in AudioUtils.dpScale back to 0.1, which onScaleChanged changes
     * during pinch zoom, and stops any Fmod playback.
     */
    @Override
    public void onCleanup() {
        AudioUtils.dpScale = 0.1F;
        FmodUtils.getInstance(null).stop();
    }

    /**
     * Runs posted UI messages. msgStartPlay re-checks isPlaying at delivery time, so a delayed
     * start becomes a stop if playback began meanwhile; msgUpdateOffset reapplies the group's
     * current offset to rows, axis and preview after code that moved the playhead with
     * waveformGroup.setOffsetMs.
     */
    @Override
    public void handleUiMessage(Message msg) {
        switch (msg.what) {
            case msgStartPlay:
                if (isPlaying) {
                    stopPlayback();
                } else {
                    int startMs = waveformGroup.getOffsetMs();
                    PlayThread t = new PlayThread(startMs);
                    t.start();
                }
                break;
            case msgUpdateOffset:
                applyGroupOffset(waveformGroup.getOffsetMs());
                break;
            case msgShowLongPressGuide:
                showLongPressGuide();
                break;
        }
    }

    /**
     * Sets an empty left label, the screen title and the right-hand Next label, and colours the
     * title bar with the background colour.
     */
    @Override
    public void initView() {
        setTitleInfo("", "编辑", "下一步");
        bindTitle("下一步");
        setTitleMode(getResources().getColor(R.color.background));
    }

    /**
     * Opens the audio picker in single-item mode, passing whether online music is enabled in
     * preferences; the result comes back under requestCodeAddAudio.
     */
    public final void startAddAudioActivity() {
        Intent intent = new Intent(context, AddAudioActivity.class);
        intent.putExtra("online", ShortAudioPrefs.isNetworkBgmEnabled());
        intent.putExtra("single", true);
        startActivityForResult(intent, requestCodeAddAudio);
        overridePendingTransition(R.anim.bottom_in, 0);
    }

    /**
     * The add label is the last child. With two or more rows there are more than two children and
     * the label is hidden; for example one row plus the label is two children, so the label stays
     * visible.
     */
    public final void updateAddButtonVisibility() {
        if (trackContainer.getChildCount() > 2) {
            trackContainer.getChildAt(trackContainer.getChildCount() - 1).setVisibility(View.INVISIBLE);
        } else {
            trackContainer.getChildAt(trackContainer.getChildCount() - 1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by the Fmod progress callback once playback is marked finished; the next play request
     * rewinds to 0 before starting.
     */
    public boolean playFinished = false;
    /**
     * Called before each play start so a finished playback restarts from 0 ms instead of from its
     * end; both the rows and the group offset are rewound.
     */
    public final void checkPlayFinished() {
        LogUtil.info(tag, "checkPlayFinish mIsPlayFinished " + playFinished);
        if (playFinished) {
            playFinished = false;
            applyGroupOffset(0);
            waveformGroup.setOffsetMs(0);
        }
    }

    /**
     * Builds a new row, wires its edit callbacks, inserts it, optionally seeds one clip and
     * selects the row, then posts a scroll to the bottom after 50 ms and closes the loading dialog
     * after 500 ms. It is synchronized and must run on the UI thread because it touches views.
     */
    public final synchronized void createTrack(final AudioWaveformData waveformData, boolean addToFront, boolean select) {
        LogUtil.info(tag, "createSoundtrack select " + select);
        // Hard limit of ten rows; the toast states that limit and no row is created.
        if (editControls.size() >= 10) {
            ToastUtil.show("至多可添加10条音轨哦");
            return;
        }

        WaveformEditView editView = new WaveformEditView(context);
        // The control gets the screen width in pixels, the same value used to place the add label
        // and the guides.
        WaveformEditControl editControl = new WaveformEditControl(context, editView, screenWidth);
        // Every callback captures this row's editControl and finds the row index by identity in
        // editControls, so the index stays correct after rows above it are inserted or removed.
        editControl.setEditListener(new WaveformEditControl.EditListener() {
            @Override
            public void onWaveformTouched(AudioWaveformData audioWaveformData, int startMs) {
                ArrayList<AudioWaveformData> audioList = new ArrayList<>();
                audioList.add(audioWaveformData);
                groupWaveformView.setData(audioList);
                groupWaveformView.setGroupOffsetMs(startMs);
            }

            @Override
            public void onWaveformMove(AudioWaveformData data, float eventY, float rowHeight, int offsetDifference) {
                ArrayList<AudioWaveformData> audioList = new ArrayList<>();
                if (null != data) {
                    audioList.add(data);
                    groupWaveformView.setVisibility(View.VISIBLE);
                } else {
                    groupWaveformView.setVisibility(View.GONE);
                }
                // Identity scan; the index stays -1 if this row is no longer in editControls.
                int index = -1;
                for (int i = 0; i < editControls.size(); i++) {
                    if (editControls.get(i) == editControl) {
                        index = i;
                    }
                }
                if (index != -1) {
                    int moveIndex = index + offsetDifference;
                    // Targets outside the allowed row range leave the preview where it last was.
                    if (moveIndex < 0 || moveIndex > 10) {
                        return;
                    }
                    groupWaveformView.setData(audioList);
                    groupWaveformView.setY(eventY - scrollView.getScrollY() + rowHeight * moveIndex);
                }
            }

            @Override
            public void onTouchEnd(AudioWaveformData touchedData, AudioWaveformData originData, float eventY, int offsetDifference) {
                int index = -1;
                for (int i = 0; i < editControls.size(); i++) {
                    if (editControls.get(i) == editControl) {
                        index = i;
                    }
                }
                LogUtil.info(tag, "onWaveformMoveEnd index:" + index + " jump:" + offsetDifference + " ctrls:" + editControls.size());
                if (index == -1) {
                    groupWaveformView.setVisibility(View.GONE);
                    return;
                }

                // If the dragged clip itself starts at absolute 0 ms (start plus waveform offset),
                // the rule holds; otherwise some clip in any row must start at absolute 0.
                boolean stand0 = false;
                if ((originData.getStartMs() + originData.getWaveformOffsetMs()) != 0) {
                    for (int i = 0; i < editControls.size(); i++) {
                        for (int j = 0; j < editControls.get(i).getWaveforms().size(); j++) {
                            if ((editControls.get(i).getWaveforms().get(j).getStartMs() + editControls.get(i).getWaveforms().get(j).getWaveformOffsetMs()) == 0) {
                                stand0 = true;
                            }
                        }
                    }
                } else {
                    stand0 = true;
                }

                if (!stand0) {
                    ToastUtil.show("请保证至少一条音频从0秒开始");
                    editControl.replaceTouched(touchedData, waveformGroup.getOffsetMs());
                    groupWaveformView.setVisibility(View.GONE);
                    return;
                }

                // Target row index after the drop; negative means it was dropped above the first
                // row, and the drag is cancelled.
                int moveIndex = index + offsetDifference;
                if (moveIndex < 0) {//取消移动
                    editControl.replaceTouched(touchedData, waveformGroup.getOffsetMs());
                    groupWaveformView.setVisibility(View.GONE);
                    return;
                }
                // Only rows 0 to 9 exist, so a drop onto a would-be eleventh row is refused with
                // the ten-track toast.
                if (moveIndex > 9) {
                    editControl.replaceTouched(touchedData, waveformGroup.getOffsetMs());
                    ToastUtil.show("至多可添加10条音轨哦");
                    groupWaveformView.setVisibility(View.GONE);
                    return;
                }
                // Dropping onto an existing row is allowed only when the clip's absolute interval
                // does not overlap any non-cloned clip already there.
                if (moveIndex <= editControls.size() - 1) {//覆盖区域校验
                    boolean invalid = false;
                    float origin_s = (originData.getStartMs() + originData.getWaveformOffsetMs());
                    float origin_e = (originData.getEndMs() + originData.getWaveformOffsetMs());

                    WaveformEditControl target = editControls.get(moveIndex);
                    for (int i = 0; i < target.getWaveforms().size(); i++) {
                        // Cloned clips in the target row are left out of the overlap test.
                        if (target.getWaveforms().get(i).isCloned()) {
                            continue;
                        }
                        float s1 = (target.getWaveforms().get(i).getStartMs() + target.getWaveforms().get(i).getWaveformOffsetMs());
                        float e1 = (target.getWaveforms().get(i).getEndMs() + target.getWaveforms().get(i).getWaveformOffsetMs());
                        LogUtil.info(tag, "onWaveformMoveEnd s1 s e1 e: " + s1 + "|" + origin_s + "|" + e1 + "|" + origin_e);
                        // The four tests catch a start inside, an end inside, the existing clip
                        // fully covered, or the dragged clip fully inside. For example, an
                        // existing clip at 0 to 5000 ms and a dragged clip at 3000 to 8000 ms
                        // match the first test, so the drop is refused.
                        if ((s1 <= origin_s && origin_s < e1) ||
                                (s1 < origin_e && origin_e <= e1) ||
                                (origin_s <= s1 && e1 <= origin_e) ||
                                (s1 <= origin_s && origin_e <= e1)) {
                            invalid = true;
                            break;
                        }
                    }
                    if (invalid) {
                        editControl.replaceTouched(touchedData, waveformGroup.getOffsetMs());
                    } else {
                        // Accepted move: the clip leaves its source row, loses the cloned flag and
                        // joins the target row at the current group offset.
                        editControl.removeTouched();
                        originData.setCloned(false);
                        target.addWaveform(originData, waveformGroup.getOffsetMs());
                    }
                } else {//创建新音轨
                    // A drop below the last row creates a new row, which again needs fewer than
                    // ten rows.
                    if (editControls.size() >= 10) {
                        ToastUtil.show("至多可添加10条音轨哦");
                        groupWaveformView.setVisibility(View.GONE);
                        return;
                    }
                    editControl.removeTouched();
                    originData.setCloned(false);
                    // The new row is appended above the add label and keeps the clip's own
                    // selected state.
                    createTrack(originData, false, originData.isSelect());
                }
                // Removes the first row left without clips and its view; the break stops the scan
                // because the list was just changed under the loop.
                for (int i = 0; i < editControls.size(); i++) {
                    if (editControls.get(i).getWaveforms().size() == 0) {
                        trackContainer.removeView(editControls.get(i).getEditView());
                        editControls.remove(editControls.get(i));
                        break;
                    }
                }
                updateAddButtonVisibility();
                groupWaveformView.setVisibility(View.GONE);
            }

            @Override
            public void onWaveformClick() {
            }

            @Override
            public void onSelectionChanged(boolean select) {
                LogUtil.info(tag, "ctrl onSelect " + select);
                if (select) {
                    audioToolMenu.setTrack(editControl);
                } else {
                    audioToolMenu.reset();
                }
                for (int i = 0; i < editControls.size(); i++) {
                    if (editControls.get(i) != editControl) {//取消其他音轨中Waveform的选中
                        for (int j = 0; j < editControls.get(i).getWaveforms().size(); j++) {
                            editControls.get(i).getWaveforms().get(j).setSelect(false);
                        }
                        editControls.get(i).updateSelectionVisibility();
                        editControls.get(i).refreshView();
                    }
                }
                stopPlayback();
            }

            @Override
            public void onMarkerEnd(AudioWaveformData audioWaveformData, boolean startMarkerTouch, int offsetMs) {
                if(startMarkerTouch){
                    boolean stand0 = false;
                    for (int i = 0; i < editControls.size(); i++) {//校验是否存在从0开始的音轨
                        for (int j = 0; j < editControls.get(i).getWaveforms().size(); j++) {
                            AudioWaveformData data = (AudioWaveformData) editControls.get(i).getWaveforms().get(j);
                            if (data.getStartMs() + data.getWaveformOffsetMs() == 0) {
                                stand0 = true;
                                break;
                            }
                        }
                    }
                    if(!stand0){
                        audioWaveformData.setWaveformOffsetMs(audioWaveformData.getStartMs());//拉满音轨
                        editControl.updateSelectionVisibility();
                        editControl.refreshView();
                        //加载00s波形
                        waveformGroup.setOffsetMs(0);
                        uiHandler.sendEmptyMessageDelayed(msgUpdateOffset, 200);
                        return;
                    }

                    waveformGroup.setOffsetMs(offsetMs);
                    uiHandler.sendEmptyMessageDelayed(msgUpdateOffset, 200);
                } else {
                    waveformGroup.setOffsetMs(offsetMs);
                    uiHandler.sendEmptyMessageDelayed(msgUpdateOffset, 200);
                }
            }

            @Override
            public void onWaveformForward(boolean start) {
                if (start) {
                    if (!waveformMoveRunning) {
                        waveformMoveRunning = true;
                        WaveformBackForwardThread f = new WaveformBackForwardThread(true, editControl);
                        f.start();
                    }
                } else {
                    waveformMoveRunning = false;
                }
            }

            @Override
            public void onWaveformBackward(boolean start) {
                if (start) {
                    if (!waveformMoveRunning) {
                        waveformMoveRunning = true;
                        WaveformBackForwardThread f = new WaveformBackForwardThread(false, editControl);
                        f.start();
                    }
                } else {
                    waveformMoveRunning = false;
                }
            }

            @Override
            public void onEndForward(boolean start) {
                if (start) {
                    if (!scrollRunning) {
                        scrollRunning = true;
                        WaveformScrollThread t = new WaveformScrollThread(true, editControl);
                        t.start();
                    }
                } else {
                    scrollRunning = false;
                }
            }

            @Override
            public void onEndBackward(boolean start) {
                if (start) {
                    if (!scrollRunning) {
                        scrollRunning = true;
                        WaveformScrollThread t = new WaveformScrollThread(false, editControl);
                        t.start();
                    }
                } else {
                    scrollRunning = false;
                }
            }

            @Override
            public void onStartForward(boolean start) {
                if (start) {
                    if (!backForwardRunning) {
                        backForwardRunning = true;
                        BackForwardThread f = new BackForwardThread(true, editControl);
                        f.start();
                    }
                } else {
                    backForwardRunning = false;
                }
            }

            @Override
            public void onStartBackward(boolean start) {
                if (start) {
                    if (!backForwardRunning) {
                        backForwardRunning = true;
                        BackForwardThread f = new BackForwardThread(false, editControl);
                        f.start();
                    }
                } else {
                    backForwardRunning = false;
                }
            }

            @Override
            public void onChanged() {
                updateMixLength();
            }
        });

        // Front insertion puts the view and the control at index 0 together. Otherwise the view
        // goes just before the add label and the control is appended. For example, with two rows
        // and the label, the view is inserted at child 2 and the control becomes index 2.
        if (addToFront) {
            trackContainer.addView(editView, 0);
            editControls.add(0, editControl);
        } else {
            trackContainer.addView(editView, trackContainer.getChildCount() - 1);
            editControls.add(editControl);
        }
        updateAddButtonVisibility();
        // waveformData is null when called from loadWaveformData, which fills the new row
        // afterwards through setBackground.
        if (waveformData != null) {
            editControl.addWaveform(waveformData, waveformGroup.getOffsetMs());
            editControl.updateSelectionVisibility();
        }
        if (select) {
            audioToolMenu.setTrack(editControl);
        }
        // Posted 50 ms later so the list scrolls to its bottom after the row has been added to the
        // container.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN); // 滚动到底部
            }
        }, 50);

        // Closes the loading dialog that onCreate opens for the recording; each row creation
        // schedules this close 500 ms later.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelLoadingDialog();
            }
        }, 500);
    }

    /**
     * Pushes one offset to every row, the time axis and the preview, but not to waveformGroup
     * itself, so code that moves the playhead also calls waveformGroup.setOffsetMs.
     */
    public final void applyGroupOffset(int groupOffset) {
        for (int i = 0; i < editControls.size(); i++) {
            editControls.get(i).setGroupOffset(groupOffset);
        }
        timeAxisView.setGroupOffsetMs(groupOffset);
        groupWaveformView.setGroupOffsetMs(groupOffset);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeAddAudio) {
            if (resultCode == RESULT_OK) {
                for (int i = 0; i < editControls.size(); i++) {//取消所有音轨中Waveform的选中
                    for (int j = 0; j < editControls.get(i).getWaveforms().size(); j++) {
                        editControls.get(i).getWaveforms().get(j).setSelect(false);
                    }
                    editControls.get(i).updateSelectionVisibility();
                    editControls.get(i).refreshView();
                    audioToolMenu.reset();
                }
                if (null != data) {
                    // The picker returns a serializable list under "list"; a null or empty list
                    // leaves path empty and nothing is loaded.
                    ArrayList<AudioInfo> dataList = (ArrayList) data.getSerializableExtra("list");
                    long time = 0;
                    String path = "";
                    String name = "";
                    if (null != dataList && dataList.size() > 0) {
                        path = dataList.get(0).getPath();
                        if (dataList.get(0).isOnline) {
                            // Online items carry their length in the time field and their display
                            // name in name, local items in getDuration and getTitle. The length in
                            // ms becomes the clip's end.
                            time = (long) dataList.get(0).time;
                        } else {
                            time = (long) dataList.get(0).getDuration();
                        }
                        if (dataList.get(0).isOnline) {
                            name = dataList.get(0).name;
                        } else {
                            name = dataList.get(0).getTitle();
                        }
                    }
                    if (!TextUtils.isEmpty(path)) {
                        // A cached serialized AudioBean for this path is read directly; otherwise
                        // the mp3 is decoded. Both routes end in loadWaveformData with isRecord
                        // false and pendingSelect true, covering 0 ms to the item's length.
                        if (new File(AudioFileUtils.getDataFilePath(path)).exists()) {
                            LoadAudioFileThread l = new LoadAudioFileThread(path, false, 0, (int) time, true);
                            l.start();
                        } else {
                            loadMp3File(path, name, false, 0, (int) time, true);
                        }
                    }
                }
            }
        } else if (requestCode == requestCodePublish) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            LogUtil.info(tag, "iv_play: start playing");
            if (isPlaying) {
                LogUtil.info(tag, "iv_play: is playing");
                stopPlayback();
            } else {
                LogUtil.info(tag, "iv_play: mIsPlayFinished " + playFinished);
                checkPlayFinished();
                playButton.setImageResource(R.mipmap.ic_pause_white);
                uiHandler.sendEmptyMessageDelayed(msgStartPlay, 200);
            }
        }
    }

    @Override
    public void onClickBack(boolean onTitle) {
        EventLogger.logEvent("radio_edit_click_back_btn");
        ConfirmDialog dialog = new ConfirmDialog(self, true, "确认返回？", "返回将无法保留您的编辑操作", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, true);
        dialog.show();
    }

    @Override
    public void onClickTopRight(View v) {
        EventLogger.logEvent("radio_edit_click_next_btn");
        // The recorded clip's AudioBean path points at the WAV file the onCreate thread writes, so
        // nothing is exported before that file is complete.
        if (!wavReady) {
            LogUtil.verbose(tag, "devuser 录音pcm转wav还没有完成");
            return;
        }
        // Taps within one second of the last accepted tap are dropped.
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
            stopPlayback();
            boolean hasStandard0 = false;

            // Earliest absolute start and latest absolute end over all clips, with -1 meaning not
            // yet set. For example, clips at 0 to 12000 ms and 5000 to 30000 ms give a total of
            // 30000 ms.
            int groupMinStartMs = -1;
            int groupMaxEndMs = -1;
            for (int i = 0; i < editControls.size(); i++) {
                ArrayList<AudioWaveformData> waveforms = editControls.get(i).getWaveforms();
                for (int j = 0; j < waveforms.size(); j++) {
                    if (waveforms.get(j).getStartMs() + waveforms.get(j).getWaveformOffsetMs() == 0) {
                        hasStandard0= true;
                    }

                    if (groupMinStartMs == -1) {
                        groupMinStartMs = waveforms.get(j).getStartMs() + waveforms.get(j).getWaveformOffsetMs();
                    } else {
                        if (groupMinStartMs > waveforms.get(j).getStartMs() + waveforms.get(j).getWaveformOffsetMs()) {
                            groupMinStartMs = waveforms.get(j).getStartMs() + waveforms.get(j).getWaveformOffsetMs();
                        }
                    }

                    if (groupMaxEndMs == -1) {
                        groupMaxEndMs = waveforms.get(j).getEndMs() + waveforms.get(j).getWaveformOffsetMs();
                    } else if (groupMaxEndMs < waveforms.get(j).getEndMs() + waveforms.get(j).getWaveformOffsetMs()) {
                        groupMaxEndMs = waveforms.get(j).getEndMs() + waveforms.get(j).getWaveformOffsetMs();
                    }
                }
            }

            if (!hasStandard0) {
                ToastUtil.show("请至少保证一个音频从0秒开始哦！");
                return;
            }

            int totalMillisecondInMix = groupMaxEndMs - groupMinStartMs;

            // Same extent over recorded clips only. With no recorded clip both stay -1, the span
            // is 0, and the 10 s rule rejects it; clips at 0 to 4000 and 6000 to 9000 ms span 9000
            // ms, so they are rejected too.
            int recordMinStartMs = -1;
            int recordMaxEndMs = -1;
            for (int i = 0; i < editControls.size(); i++) {
                ArrayList<AudioWaveformData> waveforms = editControls.get(i).getWaveforms();
                for (int j = 0; j < waveforms.size(); j++) {
                    if (waveforms.get(j).getAudioBean().isRecord()) {
                        if (recordMinStartMs == -1) {
                            recordMinStartMs = waveforms.get(j).getStartMs() + waveforms.get(j).getWaveformOffsetMs();
                        } else {
                            if (recordMinStartMs > waveforms.get(j).getStartMs() + waveforms.get(j).getWaveformOffsetMs()) {
                                recordMinStartMs = waveforms.get(j).getStartMs() + waveforms.get(j).getWaveformOffsetMs();
                            }
                        }

                        if (recordMaxEndMs == -1) {
                            recordMaxEndMs = waveforms.get(j).getEndMs() + waveforms.get(j).getWaveformOffsetMs();
                        } else if (recordMaxEndMs < waveforms.get(j).getEndMs() + waveforms.get(j).getWaveformOffsetMs()) {
                            recordMaxEndMs = waveforms.get(j).getEndMs() + waveforms.get(j).getWaveformOffsetMs();
                        }
                    }
                }
            }

            LogUtil.info(tag, "[minStartMs, maxEndMs]:[" + recordMinStartMs + "," + recordMaxEndMs + "]");
            if ((recordMaxEndMs - recordMinStartMs) < 10000) {
                ToastUtil.show("录音长度必须大于10秒哦");
                return;
            }

            totalMixMs = totalMillisecondInMix;
            LogUtil.info(tag, "devuser mTotalMillisecondInMix " + totalMillisecondInMix);

            // Flattens all clips row by row; index i in every mixParams array refers to the same
            // clip.
            ArrayList<AudioWaveformData> waveList = new ArrayList<>();
            int waveSize = 0;
            for (int i = 0; i < editControls.size(); i++) {
                for (int j = 0; j < editControls.get(i).getWaveforms().size(); j++) {
                    waveSize++;
                    waveList.add(editControls.get(i).getWaveforms().get(j));
                }
            }

            final FmodMixParams mixParams = new FmodMixParams(waveSize);
            for (int i = 0; i < waveList.size(); i++) {
                mixParams.paths[i] = waveList.get(i).getAudioBean().getPath();
                mixParams.pitches[i] = waveList.get(i).getPitch();
                mixParams.volumes[i] = waveList.get(i).getVolume();
                // position is the start within the source file, delay is the absolute start on the
                // timeline, and milliseconds is the absolute end, all in ms.
                mixParams.positions[i] = waveList.get(i).getStartMs();
                mixParams.delays[i] = waveList.get(i).getStartMs() + waveList.get(i).getWaveformOffsetMs();

                LogUtil.info(tag, "ExportFileThread position:" + mixParams.positions[i] + " delay:" + mixParams.delays[i] + " pitch:" + mixParams.pitches[i] + " volume:" + mixParams.volumes[i]);

                mixParams.milliseconds[i] = waveList.get(i).getEndMs() + waveList.get(i).getWaveformOffsetMs();
            }
            boolean isMix = true;
            // No mix is needed when the only clip is untouched: it starts at 0, its end equals its
            // maximum offset, volume and pitch are 1 and it has no waveform offset. In that case
            // no mp3 is encoded and need_mix is sent as false.
            if (waveList.size() == 1
                    && waveList.get(0).getStartMs() == 0
                    && Math.abs(waveList.get(0).getEndMs()) == waveList.get(0).getMaxOffsetMs()
                    && waveList.get(0).getVolume() == 1.0f
                    && waveList.get(0).getPitch() == 1.0f
                    && waveList.get(0).getWaveformOffsetMs() == 0) {
                isMix = false;
            }

            dryAudioPath = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "mp3");
            if (isMix) {
                // The encode runs on its own thread and is not waited for; the publish screen is
                // opened right away with the target path.
                Thread mp3ExportThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LameUtil.init(44100, 2, 44100, 128, 7);
                        LameUtil.encodeFile(recordParams.getRecordPCM(), dryAudioPath);
                    }
                });
                mp3ExportThread.start();
            }

            // The publish screen gets the mix parameters, the mp3 path, the total length, the mix
            // flag and the draft when present; its OK result closes this screen.
            Intent intent = new Intent(self, RadioProgramPublishActivity.class);
            intent.putExtra("mix_params", mixParams);
            intent.putExtra("dry_audio_path", dryAudioPath);
            intent.putExtra("time", totalMixMs);
            intent.putExtra("need_mix", isMix);
            if (null != draft) {
                intent.putExtra("draft", draft);
            }

            startActivityForResult(intent, requestCodePublish);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_radio_program_edit);
        context = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        needGuideAdd = !ShortAudioPrefs.isAddBgGuideShown();
        needGuideEdit = !ShortAudioPrefs.isTouchGuideShown();

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            draft = (RadioProgramDraftBean) bundle.getSerializable("draft");
            recordParams = (RecordAudioParams) bundle.getSerializable("params");
            // 录音文件的路径不为空时加载录音音轨并转为wav
            if (!TextUtils.isEmpty(recordParams.getRecordPCM())) {
                showLoadingMessage("正在加载录音音轨...");
                AudioBean bean = new AudioBean();
                bean.setName("录音");
                bean.setRecord(true);
                bean.setSampleRate(44100);
                bean.setChannels(2);
                String path = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "wav");
                bean.setPath(path);
                loadRecordFile(bean);
                // Cleared before the writer thread starts so Next stays blocked until the file is
                // fully written.
                wavReady = false;
                Thread wavExportThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        WavWriter wavWriter = new WavWriter(44100,
                                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                        wavWriter.write(recordParams.getRecordPCM(), path);
                        wavReady = true;
                    }
                });
                wavExportThread.start();
            }
        }

        blankView = findViewById(R.id.ll_tip);
        blankView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < editControls.size(); i++) {//取消所有音轨中Waveform的选中
                    for (int j = 0; j < editControls.get(i).getWaveforms().size(); j++) {
                        editControls.get(i).getWaveforms().get(j).setSelect(false);
                    }
                    editControls.get(i).updateSelectionVisibility();
                    editControls.get(i).refreshView();
                    audioToolMenu.reset();
                }
            }
        });
        scrollView = (VerticalScrollView) findViewById(R.id.scroll_view);
        // A plain tap on the scroll area clears the selection in all rows and resets the tool menu
        // once.
        scrollView.setListener(new VerticalScrollView.ClickListener() {
            @Override
            public void onClick() {
                for (int i = 0; i < editControls.size(); i++) {//取消所有音轨中Waveform的选中
                    for (int j = 0; j < editControls.get(i).getWaveforms().size(); j++) {
                        editControls.get(i).getWaveforms().get(j).setSelect(false);
                    }
                    editControls.get(i).updateSelectionVisibility();
                    editControls.get(i).refreshView();
                }
                audioToolMenu.reset();
            }
        });
        playTimeText = (TextView) findViewById(R.id.tv_play_time);
        timeAxisView = (TimeAxisView) findViewById(R.id.time_axis_view);
        playButton = (ImageView) findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);

        groupWaveformView = (WaveformView) findViewById(R.id.waveform_view);
        groupWaveformView.showEdgeLines();

        waveformGroup = (WaveformGroup) findViewById(R.id.waveform_group);
        // Each try callback asks the given row to perform one drag step and, only if the row
        // accepts it, applies offset i to all views. The return value tells the group whether the
        // step happened: scroll maps to dragging the end handle, nudge to moving the clip, and
        // jump to dragging the start handle.
        waveformGroup.setListener(new WaveformGroup.OffsetListener() {
            @Override
            public boolean tryScrollLeft(int i, WaveformEditControl track, float v) {
                if ( track.dragEndLeft(v)) {
                    applyGroupOffset(i);
                    return true;
                }
                return false;
            }

            @Override
            public void onTouchEnd() {
                LogUtil.info(tag, "GroupCallback: onGroupScrollFinished " + groupScrolling);
            }

            @Override
            public boolean tryNudgeLeft(int i, WaveformEditControl track, float v) {
                if (track.dragWaveformLeft(v)) {
                    applyGroupOffset(i);
                    return true;
                }
                return false;
            }

            @Override
            public boolean tryJumpLeft(int i, WaveformEditControl track, float v) {
                if (track.dragStartLeft(v)) {
                    applyGroupOffset(i);
                    return true;
                }
                return false;
            }

            @Override
            public void onOffsetChanged(int offsetMs) {
                LogUtil.info(tag, "GroupCallback: onGroupTouchOffsetMs " + offsetMs);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isPlaying) {
                            stopPlayback();
                        }
                        applyGroupOffset(offsetMs);
                        updatePlayTimeText(offsetMs, totalMixMs);
                    }
                });
            }

            @Override
            public boolean tryJumpRight(int i, WaveformEditControl track, float v) {
                if (track.dragStartRight(v)) {
                    applyGroupOffset(i);
                    return true;
                }
                return false;
            }

            @Override
            public boolean tryScrollRight(int i, WaveformEditControl track, float v) {

                if (track.dragEndRight(v)) {
                    applyGroupOffset(i);
                    return true;
                }
                return false;
            }

            @Override
            public boolean tryNudgeRight(int i, WaveformEditControl track, float v) {
                if (track.dragWaveformRight(v)){
                    applyGroupOffset(i);
                    return true;
                }
                return false;
            }

            @Override
            public void onClick() {
            }
        });
        // Pinch zoom writes the shared static AudioUtils.dpScale, which the rows and the time axis
        // read when they redraw.
        waveformGroup.setScaleListener(new WaveformGroup.ScaleListener() {
            @Override
            public void onScaleChanged(float scale) {
                LogUtil.info(tag, "devuser waveform group scale:" + scale);
                AudioUtils.dpScale = scale;
                for (int i = 0; i < editControls.size(); i++) {
                    editControls.get(i).refreshView();
                }
                timeAxisView.invalidate();
            }
        });
        waveformGroup.reset();

        // 添加音轨
        trackContainer = (LinearLayout) findViewById(R.id.ll_track_container);
        // The add label is half the screen wide, 50 dp tall and shifted to x = screenWidth / 2. It
        // is added last so it stays the final child that createTrack inserts before and
        // updateAddButtonVisibility shows or hides.
        TextView bgmText = new TextView(context);
        LinearLayout.LayoutParams bgText_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bgText_layoutParams.height = ScreenUtil.dp2px(context, 50);
        bgText_layoutParams.width = screenWidth / 2;
        bgmText.setGravity(Gravity.CENTER_VERTICAL);
        bgmText.setCompoundDrawablePadding(ScreenUtil.dp2px(context, 8));
        bgmText.setPadding(ScreenUtil.dp2px(context, 11), 0, 0, 0);
        bgmText.setLayoutParams(bgText_layoutParams);
        bgmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("radio_edit_click_mid_add_music");
                startAddAudioActivity();
            }
        });
        bgmText.setText("添加");
        bgmText.setTextSize(15.0F);
        bgmText.setBackgroundColor(0xFF292A2E);
        bgmText.setTextColor(0xFFFFFFFF);
        bgmText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_add_17, 0, 0, 0);
        bgmText.setX(screenWidth / 2);
        trackContainer.addView(bgmText);
        LogUtil.info(tag, "group children count:" + trackContainer.getChildCount());

        audioToolMenu = (AudioToolMenu) findViewById(R.id.toolMenu);
        // Tool menu actions for the selected row; each action that changes clips ends by stopping
        // playback.
        audioToolMenu.setListener(new AudioToolMenu.AudioToolMenuListener() {
            @Override
            public void onEditClick(WaveformEditControl selectedTrack) {
                boolean trackRemove = selectedTrack.copySelected();

                if (editControls.size() >= 10) {
                    selectedTrack.getSelectedData().setSelect(true);
                    ToastUtil.show("至多可添加10条音轨哦");
                    return;
                }

                if (trackRemove) {
                    waveformGroup.setOffsetMs(selectedTrack.getSelectedData().getStartMs());
                    uiHandler.sendEmptyMessageDelayed(msgUpdateOffset, 200);
                } else {
                    AudioWaveformData data = (AudioWaveformData) selectedTrack.getSelectedData().clone();
                    data.setSelect(true);
                    data.setWaveformOffsetMs(Math.abs(data.getStartMs()));
                    selectedTrack.getSelectedData().setSelect(false);
                    selectedTrack.updateSelectionVisibility();
                    selectedTrack.refreshView();
                    createTrack(data, false, data.isSelect());
                    waveformGroup.setOffsetMs(0);
                    uiHandler.sendEmptyMessageDelayed(msgUpdateOffset, 200);
                }
                updateMixLength();
                stopPlayback();
            }

            @Override
            public void onCutClick(WaveformEditControl selectedTrack) {
                selectedTrack.splitSelected();
                stopPlayback();
            }

            @Override
            public void onVolumeClick(WaveformEditControl selectedTrack) {
                float volume = selectedTrack.getSelectedData().getVolume();
                audioToolMenuSub.showVolume(selectedTrack, volume);
            }

            @Override
            public void onToneClick(WaveformEditControl selectedTrack) {
                float pitch = selectedTrack.getSelectedData().getPitch();
                audioToolMenuSub.showPitch(selectedTrack, pitch);
            }

            @Override
            public void onAddMusicClick() {
                startAddAudioActivity();
            }

            @Override
            public void onDeleteClick(WaveformEditControl selectedTrack) {
                int selectedIndex = -1;
                for (int i = 0; i < selectedTrack.getWaveforms().size(); i++) {
                    if (selectedTrack.getWaveforms().get(i).isSelect()) {
                        selectedIndex = i;
                        break;
                    }
                }
                if (selectedIndex != -1) {
                    boolean canDelete;
                    int stand0Count = 0;
                    for (int i = 0; i < editControls.size(); i++) {//统计从0开始的音频数量
                        for (int j = 0; j < editControls.get(i).getWaveforms().size(); j++) {
                            if ((editControls.get(i).getWaveforms().get(j).getStartMs() + editControls.get(i).getWaveforms().get(j).getWaveformOffsetMs()) == 0) {
                                stand0Count++;
                            }
                        }
                    }
                    canDelete = stand0Count > 1 || selectedTrack.getWaveforms().get(selectedIndex).getStartMs() + selectedTrack.getWaveforms().get(selectedIndex).getWaveformOffsetMs() != 0;
                    if (!canDelete) {
                        ToastUtil.show("此条音轨不可删除");
                        return;
                    }
                    int recordWaveformCount = 0;
                    // Stays true for music clips, so only the recorded-clip count can block their
                    // deletion.
                    boolean hasMusic = true;

                    if (selectedTrack.getWaveforms().get(selectedIndex).getAudioBean().isRecord()) {//至少保留一条录音
                        for (int i = 0; i < editControls.size(); i++) {
                            for (int j = 0; j < editControls.get(i).getWaveforms().size(); j++) {
                                if (editControls.get(i).getWaveforms().get(j).getAudioBean().isRecord()) {
                                    recordWaveformCount++;
                                }
                            }
                        }
                        hasMusic = false;
                    }

                    if (recordWaveformCount > 1 || hasMusic) {
                        selectedTrack.getWaveforms().get(selectedIndex).setSelect(false);
                        selectedTrack.getWaveforms().remove(selectedIndex);
                        // A row left empty is removed from both the container and editControls,
                        // keeping their indices aligned.
                        if (selectedTrack.getWaveforms().size() == 0) {
                            trackContainer.removeView(selectedTrack.getEditView());
                            editControls.remove(selectedTrack);
                            updateAddButtonVisibility();
                        }
                        selectedTrack.updateSelectionVisibility();
                        selectedTrack.refreshView();
                        audioToolMenu.reset();
                        updateMixLength();
                    }else {
                        ToastUtil.show("此条音轨不可删除");
                    }
                }
                stopPlayback();
            }
        });

        audioToolMenuSub = (AudioToolMenuSub) findViewById(R.id.toolMenuSub);
        // Writes slider values straight into the selected clip; any exception from the write is
        // caught and ignored.
        audioToolMenuSub.setListener(new AudioToolMenuSub.SubMenuListener() {
            @Override
            public void onVolumeChanged(WaveformEditControl selectedTrack, float volume) {
                try {
                    selectedTrack.getSelectedData().setVolume(volume);
                } catch (Exception e) {

                }
            }

            @Override
            public void onTrackingChanged(boolean isTracking) {
                if (isTracking) {
                    stopPlayback();
                } else {
                    checkPlayFinished();
                    uiHandler.sendEmptyMessageDelayed(msgStartPlay, 200);
                    playButton.setImageResource(R.mipmap.ic_pause_white);
                }
            }

            @Override
            public void onPitchChanged(WaveformEditControl selectedTrack, float pitch) {
                try {
                    selectedTrack.getSelectedData().setPitch(pitch);
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void onPause() {
        FmodUtils.getInstance(null).stop();
        playButton.setImageResource(R.mipmap.ic_play_white);
        super.onPause();
    }

    @Override
    public void onResume() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needGuideAdd) {
                    needGuideAdd = false;
                    ShortAudioPrefs.markAddBgGuideShown();
                    showAddMusicGuide();
                } else if (needGuideEdit) {
                    needGuideEdit = false;
                    ShortAudioPrefs.markTouchGuideShown();
                    showTrackEditGuide();
                }
            }
        }, 200);
        super.onResume();
    }

    /**
     * Repeats a one-step clip nudge every 100 ms on the UI thread while waveformMoveRunning stays
     * true. Steps already posted still run after the flag is cleared.
     */
    public class WaveformBackForwardThread extends Thread {
        public boolean forward;
        public WaveformEditControl track;

        public WaveformBackForwardThread(boolean forward, WaveformEditControl track) {
            this.forward = forward;
            this.track = track;
        }

        @Override
        public void run() {
            while (waveformMoveRunning) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (forward) {
                            waveformGroup.nudgeRight(track);
                        } else {
                            waveformGroup.nudgeLeft(track);
                        }
                    }
                });
                LogUtil.info(tag, "WaveformBackForwardThread is running");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Repeats scrollRight or scrollLeft on the group for the given row every 100 ms while
     * scrollRunning stays true.
     */
    public class WaveformScrollThread extends Thread {
        public boolean forward;
        public WaveformEditControl track;

        public WaveformScrollThread(boolean forward, WaveformEditControl track) {
            this.forward = forward;
            this.track = track;
        }

        @Override
        public void run() {
            while (scrollRunning) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (forward) {
                            waveformGroup.scrollRight(track);
                        } else {
                            waveformGroup.scrollLeft(track);
                        }
                    }
                });
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Repeats jumpRight or jumpLeft on the group for the given row every 100 ms while
     * backForwardRunning stays true.
     */
    public class BackForwardThread extends Thread {
        public boolean forward;
        public WaveformEditControl track;

        public BackForwardThread(boolean forward, WaveformEditControl track) {
            this.forward = forward;
            this.track = track;
        }

        @Override
        public void run() {
            while (backForwardRunning) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (forward) {
                            waveformGroup.jumpRight(track);
                        } else {
                            waveformGroup.jumpLeft(track);
                        }
                    }
                });
                LogUtil.info(tag, "MyBackForwardThread is running");
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Plays every clip that has not ended before the playhead through Fmod. It builds parallel
     * arrays with each clip's source position and delay relative to the playhead, and isPlaying
     * stays true until the effects call returns.
     */
    public class PlayThread extends Thread {
        public int startMs;

        public PlayThread(int startMs) {
            this.startMs = startMs;
        }

        @Override
        public void run() {
            isPlaying = true;
            LogUtil.info(tag, "PlayThread start");
            int centerMs = waveformGroup.getOffsetMs();
            LogUtil.info(tag, "devuser PlayThread centerMs " + centerMs);

            int skipCount = 0;
            int playSize = 0;
            ArrayList<AudioWaveformData> playWaveformList = new ArrayList<>();
            for (int i = 0; i < editControls.size(); i++) {
                ArrayList<AudioWaveformData> waveforms = editControls.get(i).getWaveforms();
                for (int j = 0; j < waveforms.size(); j++) {
                    // Clips whose absolute end lies before the playhead are left out, so the
                    // arrays hold only clips still audible.
                    if (waveforms.get(j).getEndMs() + waveforms.get(j).getWaveformOffsetMs() < centerMs) {
                        LogUtil.info(tag, "PlayThread skip index is " + i + " " + j);
                        skipCount++;
                        continue;
                    }
                    playSize++;
                    playWaveformList.add(waveforms.get(j));
                }
            }

            LogUtil.info(tag, "PlayThread skipCount " + skipCount + " playSize " + playSize);

            String[] paths = new String[playSize];
            float[] pitches = new float[playSize];
            float[] volumes = new float[playSize];
            float[] positions = new float[playSize];
            float[] delays = new float[playSize];
            float[] milliseconds = new float[playSize];
            for (int i = 0; i < playWaveformList.size(); i++) {
                paths[i] = playWaveformList.get(i).getAudioBean().getPath();
                LogUtil.info(tag, "PlayThread path:" + paths[i]);

                pitches[i] = playWaveformList.get(i).getPitch();
                volumes[i] = playWaveformList.get(i).getVolume();

                // A clip that starts after the playhead plays from its own start after a delay.
                // For example, start 2000 with offset 3000 gives absolute 5000; with the playhead
                // at 1000 the delay is 4000 ms. With the playhead at 6000, it plays at once from
                // source position 6000 - 3000 = 3000.
                if ((playWaveformList.get(i).getStartMs() + playWaveformList.get(i).getWaveformOffsetMs()) > centerMs) {
                    positions[i] = playWaveformList.get(i).getStartMs();
                    delays[i] = playWaveformList.get(i).getStartMs() + playWaveformList.get(i).getWaveformOffsetMs() - centerMs;
                } else {
                    positions[i] = centerMs - playWaveformList.get(i).getWaveformOffsetMs();
                    delays[i] = 0;
                }
                milliseconds[i] = playWaveformList.get(i).getEndMs() + playWaveformList.get(i).getWaveformOffsetMs();
            }

            // Progress arrives off the UI thread and is posted. Each update moves the time label,
            // all rows and the group offset to the played position, and marks the playback
            // finished when progress reaches max or isPlayFinish is false.
            FmodUtils.getInstance(new FmodUtils.FmodProgressListener() {
                @Override
                public void onProgress(final int progress, final int max, boolean isPlayFinish) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progress >= max || !isPlayFinish) {
                                playFinished = true;
                                if (!groupScrolling) {
                                    playButton.setImageResource(R.mipmap.ic_play_white);
                                }
                            }
                            updatePlayTimeText(progress, max);
                            applyGroupOffset(progress);
                            waveformGroup.setOffsetMs(progress);
                        }
                    });
                }
            }).effects(paths, pitches, volumes, positions, delays, milliseconds, startMs);
            super.run();
            isPlaying = false;
            LogUtil.info(tag, "PlayThread end mIsPlaying " + isPlaying);
        }
    }

    /**
     * Reads a previously serialized AudioBean for a picked item from the file given by
     * AudioFileUtils.getDataFilePath. Read or class errors are only printed, and no row is added.
     */
    public class LoadAudioFileThread extends Thread {
        public String path;
        public boolean pendingSelect;
        public int startMs, endMs;
        public boolean select = false;

        public LoadAudioFileThread(String path, boolean pendingSelect, int startMs, int endMs, boolean select) {
            this.path = path;
            this.pendingSelect = pendingSelect;
            this.startMs = startMs;
            this.endMs = endMs;
            this.select = select;
        }

        @Override
        public void run() {
            try {
                AudioBean audioBean;
                try (FileInputStream fis = new FileInputStream(AudioFileUtils.getDataFilePath(path));
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    audioBean = (AudioBean) ois.readObject();
                }

                // The constructor's pendingSelect goes to loadWaveformData's isRecord parameter,
                // and select goes to its pendingSelect parameter.
                loadWaveformData(audioBean, startMs, endMs, pendingSelect, select);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            super.run();
        }
    }

    /**
     * Decodes an mp3 on a new thread, names and tags the bean, scales the frames to the waveform
     * height, then adds a row through loadWaveformData.
     */
    public final void loadMp3File(final String path, final String name, final boolean isRecord, final int startMs, final int endMs, final boolean pendingSelect) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Mp3Decoder decoder2 = new Mp3Decoder(path);
                AudioBean audioBean2 = decoder2.decode();
                audioBean2.setName(name);
                audioBean2.setPath(path);
                audioBean2.setRecord(isRecord);

                ArrayList<Short> allFrames2 = audioBean2.getFrames();
                audioBean2.print();
                LogUtil.info(tag, "loadMp3ByMPG123 mp3 size=" + allFrames2.size());

                int px = ScreenUtil.dp2px(context, waveformMaxDp);
                LogUtil.verbose(tag, "loadMp3ByMPG123 max " + px);
                // Peak search starts at 0 and counts positive values only; if no frame exceeds the
                // pixel height, the frames are left unscaled.
                short max = 0;
                for (int i = 0; i < allFrames2.size(); i++) {
                    if (allFrames2.get(i) > max) {
                        max = allFrames2.get(i);
                    }
                }

                // Scales every frame by px / max. For example, px 75 and a peak of 15000 give a
                // factor of 0.005, so a frame of 8000 becomes 40.
                if (max > px) {
                    float p = (px / (float)max);
                    for (int i = 0; i < allFrames2.size(); i++) {
                        allFrames2.set(i, (short) (allFrames2.get(i) * p));
                    }
                }

                loadWaveformData(audioBean2, startMs, endMs, isRecord, pendingSelect);
            }
        }.start();
    }

    /**
     * Reads the raw recording with PcmReader. When frames arrive, it stores them on the bean,
     * scales them to waveformMaxDp like loadMp3File, and adds a recorded, unselected row. A
     * rejected argument from the reader closes the loading dialog instead.
     */
    public final void loadRecordFile(final AudioBean audioBean){
        if (TextUtils.isEmpty(recordParams.getRecordPCM())) {
            return;
        }
        try {
            PcmReader pcmReader = new PcmReader(recordParams.getRecordPCM(), 5);
            pcmReader.setReadListener(new PcmReader.ReadListener() {
                @Override
                public void onFramesRead(ArrayList<Short> frames, long readSizeInBytes) {
                    LogUtil.info(tag, "loadRecordFile allFrames.size " + frames.size() + " totalReadSizeInBytes " + readSizeInBytes);
                    int px = ScreenUtil.dp2px(context, waveformMaxDp);
                    audioBean.setFrames(frames);

                    short max = 0;
                    for (int i = 0; i < frames.size(); i++) {
                        if (frames.get(i) > max) {
                            max = frames.get(i);
                        }
                    }
                    LogUtil.info(tag, "loadRecordFile max:" + max + " px:" + px);
                    if (max > px) {
                        float p = (px / (float)max);
                        for (int i = 0; i < frames.size(); i++) {
                            frames.set(i, (short) (frames.get(i) * p));
                        }
                    }
                    // The row covers at most one hour, but the total length keeps the full
                    // recording. For example, 4,000,000 ms gives an end of 3,600,000 and a
                    // totalMixMs of 4,000,000.
                    int endMs = recordParams.getTotalRecordMillisecond() > 3600 * 1000 ? 3600 * 1000 : recordParams.getTotalRecordMillisecond();
                    totalMixMs = recordParams.getTotalRecordMillisecond();
                    loadWaveformData(audioBean, 0, endMs, true, false);
                }
            });
            pcmReader.start();
        } catch (IllegalArgumentException e) {
            LogUtil.info(tag, "load record " + e.toString());
            cancelLoadingDialog();
        }
    }

    /**
     * All work is posted to the UI thread, so the synchronized lock covers only the posting.
     * Recorded rows are inserted at the top, and setBackground is then applied to the last entry
     * of editControls with the clip range and margins.
     */
    public final synchronized void loadWaveformData(final AudioBean audioBean, final int start, final int end, final boolean isRecord, final boolean pendingSelect) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (editControls.size() >= 10) {
                    ToastUtil.show("至多可添加10条音轨哦");
                    return;
                }
                LogUtil.info(tag, "loadWaveformData [" + start + "," + end + "]");
                int canLeftMs = 0;
                int canRightMs = 0;
                // If the clip fits between the playhead and the one-hour limit, both margins equal
                // the playhead. For example, a playhead at 600000 and a 120000 ms clip fits.
                // Otherwise the playhead returns to 0 and both margins stay 0.
                if (end - start < 3600 * 1000 - waveformGroup.getOffsetMs()) {
                    canLeftMs = waveformGroup.getOffsetMs();
                    canRightMs = waveformGroup.getOffsetMs();
                } else {
                    // 超出一小时范围时回到起点
                    applyGroupOffset(0);
                    waveformGroup.setOffsetMs(0);
                    uiHandler.sendEmptyMessageDelayed(msgUpdateOffset, 200);
                }

                createTrack(null, isRecord, pendingSelect);
                editControls.get(editControls.size() - 1).setBackground(audioBean, start, end, canLeftMs, canRightMs, pendingSelect, isRecord);
                updatePlayTimeText(0, totalMixMs);
                if (isRecord) {
                    // Sets the activity-level pendingSelect, which is separate from this method's
                    // parameter of the same name.
                    RadioProgramEditActivity.this.pendingSelect = true;
                }
            }
        });
    }

    /**
     * The total is the latest absolute clip end, or 0 with no clips; the label shows it next to
     * the current playhead.
     */
    public final void updateMixLength() {
        int max = 0;
        // 更新混音总时长
        for (int i = 0; i < editControls.size(); i++) {
            for (int j = 0; j < editControls.get(i).getWaveforms().size(); j++) {
                if (max < editControls.get(i).getWaveforms().get(j).getEndMs() + editControls.get(i).getWaveforms().get(j).getWaveformOffsetMs()) {
                    max = editControls.get(i).getWaveforms().get(j).getEndMs() + editControls.get(i).getWaveforms().get(j).getWaveformOffsetMs();
                }
            }
        }
        LogUtil.info(tag, "onMixLengthChanged max=" + max);
        totalMixMs = max;
        updatePlayTimeText(waveformGroup.getOffsetMs(), totalMixMs);
    }

    public void configureDialogWindow(BaseDialog dialog) {
        // The guide covers the whole screen. A dim amount of 0 leaves the activity undimmed.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setDimAmount(0);
    }

    /**
     * Formats both times as minutes:seconds, with minutes not wrapped at an hour. For example,
     * 75500 ms gives 01:15, and 3,600,000 ms gives 60:00.
     */
    public final void updatePlayTimeText(int startMs, int totalMs) {
        LogUtil.info(tag, "setPlayTimeText " + startMs + "/" + totalMs);
        playTimeText.setText(String.format("%02d:%02d/%02d:%02d", startMs / 1000 / 60, startMs / 1000 % 60, totalMs / 1000 / 60, totalMs / 1000 % 60));
    }

    /**
     * Full-screen guide highlighting a label at half screen width, which lines up with the add
     * label at x = screenWidth / 2. Label and arrow are placed 100 dp and 150 dp below the scroll
     * view's window position, minus the status bar height. Tapping the label opens the picker, and
     * tapping the tip area just closes the guide.
     */
    public final void showAddMusicGuide() {
        final BaseDialog dialog = new BaseDialog(self, false, R.layout.dialog_audio_tool_guide_view_add_music);
        configureDialogWindow(dialog);
        dialog.setWindowAnim(0);
        final GuideRoundRectView rectView = (GuideRoundRectView) dialog.findViewById(R.id.next_course_guide_view);
        int[] location = new int[2];
        scrollView.getLocationInWindow(location);

        final View v = dialog.findViewById(R.id.tv_add_bgm);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParams2.leftMargin = screenWidth / 2;
        layoutParams2.topMargin = location[1] + ScreenUtil.dp2px(context, 100) - ScreenUtil.statusBarHeight;
        v.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialog.findViewById(R.id.iv_add_bgm).getLayoutParams();
        layoutParams.leftMargin = screenWidth / 2 - ScreenUtil.dp2px(context, 22);
        layoutParams.topMargin = location[1] + ScreenUtil.dp2px(context, 150) - ScreenUtil.statusBarHeight;
        dialog.findViewById(R.id.iv_add_bgm).setLayoutParams(layoutParams);

        rectView.highlight(v, ScreenUtil.dp2px(context, 5), ScreenUtil.dp2px(context, 5));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("radio_edit_click_mid_add_music");
                startAddAudioActivity();
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.ll_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Same layout as the add guide. A tap or a long press on the label, or a tap on the tip area,
     * closes it; the long press returns false, so it is not consumed.
     */
    public final void showLongPressGuide() {
        final BaseDialog dialog = new BaseDialog(self, false, R.layout.dialog_audio_tool_guide_view_long_press);
        configureDialogWindow(dialog);
        dialog.setWindowAnim(0);
        final GuideRoundRectView rectView = (GuideRoundRectView) dialog.findViewById(R.id.next_course_guide_view);
        int[] location = new int[2];
        scrollView.getLocationInWindow(location);

        final View v = dialog.findViewById(R.id.tv_add_bgm);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParams2.leftMargin = screenWidth / 2;
        layoutParams2.topMargin = location[1] + ScreenUtil.dp2px(context, 100) - ScreenUtil.statusBarHeight;
        v.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialog.findViewById(R.id.iv_add_bgm).getLayoutParams();
        layoutParams.leftMargin = screenWidth / 2 - ScreenUtil.dp2px(context, 22);
        layoutParams.topMargin = location[1] + ScreenUtil.dp2px(context, 150) - ScreenUtil.statusBarHeight;
        dialog.findViewById(R.id.iv_add_bgm).setLayoutParams(layoutParams);

        rectView.highlight(v, ScreenUtil.dp2px(context, 5), ScreenUtil.dp2px(context, 5));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                dialog.cancel();
                return false;
            }
        });

        dialog.findViewById(R.id.ll_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Like the add guide, but the arrow sits 62 dp left of centre. Either tap clicks the last
     * row's waveform view to select it, then queues the long-press guide 1000 ms later.
     */
    public final void showTrackEditGuide() {
        final BaseDialog dialog = new BaseDialog(self, false, R.layout.dialog_audio_tool_guide_view_edit);
        configureDialogWindow(dialog);
        dialog.setWindowAnim(0);
        final GuideRoundRectView rectView = (GuideRoundRectView) dialog.findViewById(R.id.next_course_guide_view);
        int[] location = new int[2];
        scrollView.getLocationInWindow(location);

        final View v = dialog.findViewById(R.id.tv_add_bgm);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) v.getLayoutParams();
        layoutParams2.leftMargin = screenWidth / 2;
        layoutParams2.topMargin = location[1] + ScreenUtil.dp2px(context, 100) - ScreenUtil.statusBarHeight;
        v.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dialog.findViewById(R.id.iv_add_bgm).getLayoutParams();
        layoutParams.leftMargin = screenWidth / 2 - ScreenUtil.dp2px(context, 62);
        layoutParams.topMargin = location[1] + ScreenUtil.dp2px(context, 150) - ScreenUtil.statusBarHeight;
        dialog.findViewById(R.id.iv_add_bgm).setLayoutParams(layoutParams);

        rectView.highlight(v, ScreenUtil.dp2px(context, 5), ScreenUtil.dp2px(context, 5));

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editControls.size() > 0) {
                    editControls.get(editControls.size() - 1).getEditView().getWaveformView().performClick();
                }
                uiHandler.sendEmptyMessageDelayed(msgShowLongPressGuide, 1000);
                dialog.cancel();
            }
        });

        dialog.findViewById(R.id.ll_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editControls.size() > 0) {
                    editControls.get(editControls.size() - 1).getEditView().getWaveformView().performClick();
                }
                uiHandler.sendEmptyMessageDelayed(msgShowLongPressGuide, 1000);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Stops Fmod and shows the play icon; isPlaying is left to PlayThread, which clears it after
     * its effects call returns.
     */
    public final void stopPlayback() {
        FmodUtils.getInstance(null).stop();
        playButton.setImageResource(R.mipmap.ic_play_white);
    }
}
