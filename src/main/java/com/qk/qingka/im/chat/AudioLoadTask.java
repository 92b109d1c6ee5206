/*
 * Fetches a voice message's audio on a pool thread. player.saveRecord stores the remote voiceUrl
 * under buildVoiceFileKey(cmId). If the activity is not finishing and the row is still the
 * adapter's playingPosition, an AudioPlayTask carrying the file, which may be null, is posted to
 * the UI thread.
 */
package com.qk.qingka.im.chat;

import java.io.File;

import unnamed.AudioPlayer;
import unnamed.ChatMessage;

/**
 * 音频播放与文件保存任务
 */
public class AudioLoadTask implements Runnable {
    public final ChatActivity activity;
    public final ChatMessage message;
    public final int position;

    AudioLoadTask(ChatActivity activity, ChatMessage message, int position) {
        this.activity = activity;
        this.message = message;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            AudioPlayer player = activity.audioPlayer;
            String willMsg = message.voiceUrl;
            String readStr = activity.buildVoiceFileKey(message.cmId);
            File file = player.saveRecord(willMsg, readStr);
            if (activity.isFinishing()) return;
            // A row the user deselected or replaced during the download is not played.
            if (position == activity.chatPresenter.adapter.playingPosition) {
                ChatActivity.getMyActivityRef(activity).runOnUiThread(new AudioPlayTask(this, file));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
