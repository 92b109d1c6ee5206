/*
 * Plays the video whose path arrives in the "video_path" extra, with a system MediaController for
 * the controls, and closes the screen when playback ends. checkIntent stores the path that
 * initView later hands to the VideoView, so the path has to be read before initView runs.
 */
package com.qk.qingka.module.action;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

public class ReportVideoActivity extends MyActivity {

    public VideoView videoView;
    public String videoPath;

    @Override
    public boolean checkIntent(Intent data) {
        videoPath = data.getStringExtra("video_path");
        return true;
    }

    @Override
    public void initView() {
        videoView = (VideoView) findViewById(R.id.video_view);

        MediaController mediaController = new MediaController(this);

        videoView.setMediaController(mediaController);

        // Finishing on completion closes the screen as soon as the video ends, so there is no
        // replay.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });

        // Playback starts right after the path is set, without waiting for a separate user action.
        videoView.setVideoPath(videoPath);
        videoView.start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_report_video);
    }
}
