/*
 * Completes playback of a downloaded voice on the UI thread. A null file means the download
 * failed, so the playing row is cleared and a toast shown. Otherwise the clip plays with a
 * PlaybackCompletionListener. The message is then marked played in three places
 * (ConversationManager, the in-memory look flag and the database) before the list redraws.
 */
package com.qk.qingka.im.chat;

import java.io.File;

import unnamed.ConversationManager;
import unnamed.ToastUtil;
import unnamed.ImDatabaseManager;

/**
 * UI 线程语音播放任务
 */
public class AudioPlayTask implements Runnable {
    public final AudioLoadTask audioLoadTask;
    private final File file;

    AudioPlayTask(AudioLoadTask task, File file) {
        this.audioLoadTask = task;
        this.file = file;
    }

    @Override
    public void run() {
        try {
            if (file == null) {
                audioLoadTask.activity.chatPresenter.adapter.playingPosition = -1;
                audioLoadTask.activity.chatPresenter.adapter.notifyDataSetChanged();
                ToastUtil.show("语音加载失败");
            } else {
                audioLoadTask.activity.audioPlayer.play(file.getPath(), new PlaybackCompletionListener(this));
                ConversationManager.getInstance().markVoicePlayed(audioLoadTask.activity.targetUid, audioLoadTask.message.msgId);
                audioLoadTask.message.look = true;
                ImDatabaseManager.updateUserMsgLook(audioLoadTask.message.msgId);
                audioLoadTask.activity.chatPresenter.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
