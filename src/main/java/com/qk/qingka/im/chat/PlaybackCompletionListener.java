/*
 * Clears the adapter's playing row when a clip started by AudioPlayTask ends. It does nothing if
 * the activity is finishing. It resets playingPosition only while that still equals the task's
 * position, so a row the user picked after this clip started keeps its state.
 */
package com.qk.qingka.im.chat;

import unnamed.AudioPlayer;
import unnamed.ToastUtil;

/**
 * 播放完成回调
 */
public class PlaybackCompletionListener implements AudioPlayer.PlaybackCallback {
    private final AudioPlayTask audioPlayTask;
    PlaybackCompletionListener(AudioPlayTask task) {
        this.audioPlayTask = task;
    }
    @Override
    public void onFinished(boolean error, String message) {
        try {
            if (audioPlayTask.audioLoadTask.activity.isFinishing()) return;
            int pos = audioPlayTask.audioLoadTask.position;
            if (pos == audioPlayTask.audioLoadTask.activity.chatPresenter.adapter.playingPosition) {
                audioPlayTask.audioLoadTask.activity.chatPresenter.adapter.playingPosition = -1;
                audioPlayTask.audioLoadTask.activity.chatPresenter.adapter.notifyDataSetChanged();
                if (!error) {
                    ToastUtil.show("语音播放失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
