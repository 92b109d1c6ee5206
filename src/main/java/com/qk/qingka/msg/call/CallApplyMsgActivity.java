/*
 * Lists call-application messages loaded from MsgDb and lets the user play, accept or ignore each
 * one. Opening the screen marks the 10004L message channel read in both UnreadStore and
 * SystemMsgManager, and the top-bar action clears the list, the stored messages and that channel.
 * Voice playback runs through one lazily created VoicePlayer, and the adapter's playingPosition
 * marks the row being played. Accepting, ignoring and downloading a voice run as tasks in the
 * thread pool, which reach the player, adapter and activity through the static getters.
 */
package com.qk.qingka.msg.call;

import android.os.Bundle;
import unnamed.AppUtils;
import android.widget.ListView;

import com.qk.qingka.MyActivity;
import com.qk.qingka.R;

import java.util.List;

import unnamed.AcceptApplyTask;
import unnamed.CallApplyAdapter;
import unnamed.CallApplyMsg;
import unnamed.DownloadVoiceTask;
import unnamed.IgnoreApplyTask;
import unnamed.MsgDb;
import unnamed.NotifyHelper;
import unnamed.ItemClickListener;
import unnamed.ServiceManager;
import unnamed.SystemMsgManager;
import unnamed.ToastUtil;
import unnamed.UnreadStore;
import unnamed.VoicePlayer;
import unnamed.ThreadPoolUtil;

/**
 * 通话申请的消息Activity
 */
public class CallApplyMsgActivity extends MyActivity implements VoicePlayer.OnVoicePlayResultListener, ItemClickListener {
    private CallApplyAdapter applyAdapter;
    private ListView applyListView;
    private List<CallApplyMsg> applyList;
    /**
     * Created on the first play click and null until then, which onPause checks.
     */
    private VoicePlayer applyManager;

    //供外部任务类访问
    public static VoicePlayer getApplyManager(CallApplyMsgActivity activity) {
        return activity.applyManager;
    }

    public static CallApplyAdapter getApplyAdapter(CallApplyMsgActivity activity) {
        return activity.applyAdapter;
    }

    public static MyActivity getSelf(CallApplyMsgActivity activity) {
        return activity.self;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_call_apply_msg);
    }

    @Override
    protected void initData() {
        setupTopBar("通话申请", true, R.drawable.btn_clean);

        applyListView = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    protected void initListeners() {
        applyList = MsgDb.getCallApplyList();
        applyAdapter = new CallApplyAdapter(self, handler, this);
        applyAdapter.setData(applyList);
        applyListView.setAdapter(applyAdapter);

        UnreadStore.clear(10004L);

        SystemMsgManager.getInstance().markRead(10004L);
    }

    @Override
    public void onItemClick(int position, int type) {
        CallApplyMsg applyMsgEntity = applyList.get(position);
        switch (type) {
            case 0:
                if (applyManager == null)
                    applyManager = new VoicePlayer();
                // Any current playback is stopped first, so at most one message plays at a time.
                applyManager.stop();
                // Clicking the playing row only stops it; clicking another row switches playback
                // to that row.
                if (applyAdapter.playingPosition == position) { //正在播放，点击停止
                    applyAdapter.playingPosition = -1;
                    applyAdapter.notifyDataSetChanged();
                } else { //没有播放
                    applyAdapter.playingPosition = position;
                    applyAdapter.notifyDataSetChanged();
                    //本地有录音 获取本地
                    if (applyMsgEntity.voiceFile == null) {
                        // A file found locally for the voiceUrl is kept on the message, so later
                        // clicks skip the lookup.
                        applyMsgEntity.voiceFile = applyManager.findLocalFile(applyMsgEntity.voiceUrl);
                    }
                    if (applyMsgEntity.voiceFile != null) {
                        // Other media is paused before the voice starts.
                        ServiceManager.getInstance().pauseMedia();
                        boolean played = applyManager.play(applyMsgEntity.voiceFile.getAbsolutePath(), this);
                        if (played)
                            applyAdapter.playingPosition = position;
                        else {//本地文件无法播放，删除后重新拉取
                            // A file that fails to play is deleted and cleared, which lets the
                            // next check fall through to downloading it again.
                            applyMsgEntity.voiceFile.delete();
                            applyMsgEntity.voiceFile = null;
                        }
                    }
                    if (applyMsgEntity.voiceFile == null) {//本地没有录音
                        // Downloads only when the network check passes, showing progress while
                        // DownloadVoiceTask runs.
                        if (AppUtils.isNetworkAvailable(this, true)) {
                            showProgress(null, null, false);
                            ThreadPoolUtil.execute(new DownloadVoiceTask(this, applyMsgEntity));
                        }
                    }
                }
                break;
            case 1:
                showProgress(null, "正在提交，请稍候...", false);
                ThreadPoolUtil.execute(new AcceptApplyTask(this, applyMsgEntity));
                break;

            case 2:
                showProgress(null, "请稍候...", false);
                ThreadPoolUtil.execute(new IgnoreApplyTask(this, applyMsgEntity));
                break;
        }
    }

    @Override
    protected void onBackPressedHook() {
        // Clears the list handed to the adapter, the stored list and the system message channel,
        // so reopening the screen starts empty.
        applyList.clear();
        applyAdapter.notifyDataSetChanged();
        ToastUtil.show("已清空");
        MsgDb.clearCallApplyList();

        SystemMsgManager.getInstance().clear(10004L);
    }

    @Override
    public void onPlayResult(boolean isSuccess, int duration, int type) {
        // Every playback end resets the playing row, whether it succeeded or not.
        applyAdapter.playingPosition = -1;
        applyAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotifyHelper.clearNotification(this, false);
        // Marks the page active while visible; onPause reverses it with the same arguments.
        NotifyHelper.setPageActive(this, 0, true);
    }

    @Override
    protected void onPause() {
        // Playback is stopped when the screen is left.
        if (applyManager != null) {
            applyManager.stop();
        }
        NotifyHelper.setPageActive(this, 0, false);
        super.onPause();
    }
}
