/*
 * Plays an intro video from the app's resources, with a sound toggle and two ways to leave.
 * initView starts playback and shows placeholderView when the video completes. Each tap on
 * imageView flips soundEnabled and the music stream volume. Taps on textView or placeholderView go
 * to MainActivity or to the login screen, depending on MainLogic.isLocationReady(), and then
 * finish. onCreate inflates the binding and makes the status bar transparent.
 */
package com.qk.qingka.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityVersionIntroVideoBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.HttpManager;
import unnamed.LoginManager;
import unnamed.MainLogic;
import unnamed.StatusBarHelper;

public class VersionIntroVideoActivity extends MyActivity {
    /**
     * Used as the last path segment of the android.resource URI built in initView.
     */
    public final int initialPosition = 0;

    public ActivityVersionIntroVideoBinding binding;
    /**
     * Starts true, so the first tap on imageView mutes the stream and shows the sound-off icon.
     */
    public boolean soundEnabled = true;


    @Override
    public void onClickBack(boolean fromTouch) {

    }

    @Override
    public void playExitAnimation() {
        overridePendingTransition(R.anim.push_to_left, R.anim.push_to_right_out);
    }

    @Override
    public void initView() {
        //开始播放
        String videoPath = "android.resource://" + getPackageName() + "/" + initialPosition;
        binding.videoView.setVideoURI(Uri.parse(videoPath));
        binding.videoView.start();
        //播放完成监听
        binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                binding.placeholderView.setVisibility(View.VISIBLE);
            }
        });

        binding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field flips first; the volume and the icon then both follow its new value.
                soundEnabled = !soundEnabled;
                setSystemVolume(soundEnabled, self);
                binding.imageView.setImageResource(soundEnabled ? R.drawable.icon_guide_soundon : R.drawable.icon_guide_soundoff);
            }
        });

        // Same routing as the placeholderView handler below: MainActivity when
        // MainLogic.isLocationReady() is true, otherwise login, then the activity finishes either
        // way.
        binding.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainLogic.isLocationReady()) {//已经登录
                    startActivity(new Intent(self, MainActivity.class));

                } else {//没有登录
                    HttpManager.setSessionId("");
                    LoginManager.getInstance().startLoginActivity(self);
                }
                finish();
            }
        });

        binding.placeholderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MainLogic.isLocationReady()) {//已经登录
                    startActivity(new Intent(self, MainActivity.class));

                } else {//没有登录
                    HttpManager.setSessionId("");
                    LoginManager.getInstance().startLoginActivity(self);
                }
                finish();
            }
        });

    }


    /**
     * Changes the device-wide STREAM_MUSIC volume, not just this video's. On sets it to half the
     * stream maximum using integer division (a maximum of 15 gives 7), and off sets it to 0. Flags
     * of 0 show no volume UI. Any exception is printed and the volume stays as it was. The
     * parameter shadows the field of the same name.
     */
    public final void setSystemVolume(boolean soundEnabled, Context context) {
        try {
            // 获取系统音频管理器
            @SuppressLint("WrongConstant")
            AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
            // 当前音量
            @SuppressLint("WrongConstant")
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // 最大音量
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // 直接设置音量值
            if (soundEnabled) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume / 2, 0);
            } else {
                // 设置为静音
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityVersionIntroVideoBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);

        StatusBarHelper.setTransparent(this);
        getStatusBarHeight();

    }
}
