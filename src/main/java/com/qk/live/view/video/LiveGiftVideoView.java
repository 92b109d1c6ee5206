/*
 * Plays a video once on a see-through TextureView and tells listeners when it starts and ends.
 * setVideoByUrl or setVideoByUri replaces any earlier player and prepares the new one
 * asynchronously. startIfReady begins playback only after two things have happened, in either
 * order: onPrepared has marked the player prepared, and onSurfaceTextureAvailable has supplied a
 * Surface. The fields player, surface and prepared are written only under the view's lock.
 * Callbacks from a replaced player are dropped by comparing it with player.
 */
package com.qk.live.view.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * 礼物特效视频：透明的 TextureView 上用 MediaPlayer 播放一遍视频。
 * 开始出画面时回调 onVideoStarted，播完回调 onVideoEnded；播放出错交给 setOnErrorListener 设的监听。
 * 视频源可在工作线程设置，准备好后在主线程开始播放。
 */
public class LiveGiftVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface OnVideoSuccessListener {
        void onVideoStarted();

        void onVideoEnded();
    }

    /**
     * Null before the first setVideo call and after any release; callbacks compare their
     * MediaPlayer with this field.
     */
    public MediaPlayer player;
    public Surface surface;
    public boolean prepared;
    public OnVideoSuccessListener successListener;
    public MediaPlayer.OnErrorListener errorListener;

    public LiveGiftVideoView(Context context) {
        this(context, null);
    }

    public LiveGiftVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGiftVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Non-opaque so the view's content is blended over what lies behind it instead of drawn as
        // an opaque layer.
        setOpaque(false);
        // Without these callbacks surface stays null and startIfReady never starts playback.
        setSurfaceTextureListener(this);
    }

    public void setOnVideoSuccessListener(OnVideoSuccessListener listener) {
        this.successListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setVideoByUrl(String url) throws IOException {
        // If setDataSource throws, the old player has already been released and the new one stays
        // current but unprepared, so nothing plays until the next call.
        MediaPlayer mediaPlayer = newPlayer();
        mediaPlayer.setDataSource(url);
        mediaPlayer.prepareAsync();
    }

    public void setVideoByUri(Context context, Uri uri) throws IOException {
        MediaPlayer mediaPlayer = newPlayer();
        mediaPlayer.setDataSource(context, uri);
        mediaPlayer.prepareAsync();
    }

    public synchronized MediaPlayer newPlayer() {
        // Releasing first keeps at most one player alive and resets prepared, so the new player
        // starts unprepared.
        release();
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        // When the surface does not exist yet, onSurfaceTextureAvailable attaches it later.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
        player = mediaPlayer;
        return mediaPlayer;
    }

    public synchronized void release() {
        prepared = false;
        if (player != null) {
            try {
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            player = null;
        }
    }

    /**
     * 视频与画布都就绪才开始播放；先就绪的一方等另一方。
     */
    public synchronized void startIfReady() {
        // The isPlaying check keeps a repeated call, e.g. when the surface is recreated
        // mid-playback, from restarting the video or firing onVideoStarted again.
        if (player != null && prepared && surface != null && !player.isPlaying()) {
            player.start();
            if (successListener != null) {
                successListener.onVideoStarted();
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs on the view's thread; by then a newer setVideo call may have replaced mp, which the
        // identity check catches.
        post(new Runnable() {
            @Override
            public void run() {
                synchronized (LiveGiftVideoView.this) {
                    if (mp != player) {
                        return;
                    }
                    prepared = true;
                }
                startIfReady();
            }
        });
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        // Releasing before notifying lets a listener that starts a new video from onVideoEnded
        // keep its new player.
        release();
        if (successListener != null) {
            successListener.onVideoEnded();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks a stale player's error as handled, so MediaPlayer does not go on to
        // call onCompletion for it.
        if (mp != player) {
            return true;
        }
        // player is null afterwards, so any later callback from mp fails the identity check.
        release();
        if (errorListener != null) {
            return errorListener.onError(mp, what, extra);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        synchronized (this) {
            surface = new Surface(surfaceTexture);
            if (player != null) {
                player.setSurface(surface);
            }
        }
        // Starts a video that finished preparing before the surface existed.
        startIfReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        synchronized (this) {
            if (player != null) {
                player.setSurface(null);
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the player when the view leaves the window; no onVideoEnded is sent on this path.
        release();
        super.onDetachedFromWindow();
    }
}
