/*
 * Plays one raw audio resource at a time through the single MediaPlayer in mediaPlayer, with res
 * remembering which resource id it was created for. playRaw restarts that player for the same
 * resource, otherwise releases it and creates a new one. pause and release act on it, and the
 * MediaPlayer callbacks report the outcome to the PlaybackCallback stored by the latest playRaw.
 * The public methods are synchronized; the callbacks are not.
 */
package unnamed;

import android.media.MediaPlayer;

import com.qk.lib.common.BaseApplication;

/**
 * 媒体播放器
 */
public class LiveAudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    /**
     * Null before the first playRaw and after release or an error on the current player.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Resource id the current player was created for; playRaw compares it to decide between
     * restarting and rebuilding.
     */
    public int res;
    public PlaybackCallback listener;

    /**
     * 暂停
     */
    public synchronized void pause(){
        LogUtil.info("LiveAudioPlayer","pause");

        try {
            // isPlaying guards the call so an idle player is not paused; exceptions are logged,
            // not rethrown.
            if(mediaPlayer != null && mediaPlayer.isPlaying()){
                mediaPlayer.pause();
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.error("LiveAudioPlayer", "pause e:" + LiveAudioPlayer.this.toString());
        }

    }

    /**
     * 释放
     */
    public synchronized void release(){
        LogUtil.info("LiveAudioPlayer","release");
        try {
            if(mediaPlayer != null){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.error("LiveAudioPlayer", "release e:" + LiveAudioPlayer.this.toString());
        }
    }

    /**
     * 播放内置音频
     * @param rawName
     * @param loop
     * @return
     */
    public synchronized boolean playRaw(String rawName, boolean loop, PlaybackCallback listener){
        //获得mp3资源id号
        LogUtil.info("LiveAudioPlayer","startPlayRaw "+rawName);
        // Looks the name up as a raw resource in the app package; getIdentifier returns 0 when no
        // such resource exists.
        int id = BaseApplication.appContext.getResources().
                getIdentifier(rawName, "raw", BaseApplication.appContext.getPackageName());
        // Same resource already loaded: restart the existing player with the new listener and loop
        // flag; if start throws IllegalStateException, control falls through to rebuild.
        if(mediaPlayer != null && res == id){
            try {
                this.listener = listener;
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setLooping(loop);
                mediaPlayer.start();
                LogUtil.info("LiveAudioPlayer","startPlayRaw same start");
                return true;
            }catch (IllegalStateException e){
                e.printStackTrace();
                LogUtil.error("LiveAudioPlayer", "startPlayRaw same e:" + LiveAudioPlayer.this.toString());
            }
        }
        if(mediaPlayer != null){
            mediaPlayer.release();
        }
        // MediaPlayer.create returns an already prepared player, so start follows directly; a null
        // from create ends in the catch below, returning false.
        mediaPlayer = MediaPlayer.create(BaseApplication.appContext, id);
        try {
            this.listener = listener;
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setLooping(loop);
            mediaPlayer.start();
            res = id;
            LogUtil.info("LiveAudioPlayer","startPlayRaw start");
           return true;
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.error("LiveAudioPlayer", "startPlayRaw e:" + LiveAudioPlayer.this.toString());
            return false;
        }
    }

    /**
     * 当异步程序准备完成后会被调用的方法
     * @param mp
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // A callback from a player other than the current one comes from a replaced player, which
        // is stopped and released here.
        if(mp.equals(mediaPlayer)){
            LogUtil.info("LiveAudioPlayer","onPrepared same");
        }else{
            LogUtil.info("LiveAudioPlayer","onPrepared stop");
            mp.stop();
            mp.release();
        }
    }
    /**
     * 当所有的reosurce播放完毕之后被回调的方法
     * @param mp
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if(mp.equals(mediaPlayer)){
            LogUtil.info("LiveAudioPlayer","onCompletion same");
        }else{
            LogUtil.info("LiveAudioPlayer","onCompletion");
            mp.stop();
            mp.release();
        }
        // The listener hears of completion in both branches, with success true and an empty
        // message.
        if(listener != null){
            listener.onResult(true,"");
        }
    }
    /**
     * 在异步操作的过程中发生错误，则回调此方法
     * 如果方法返回true，则表示已经处理了该错误，否则会继续调用完成回调
     * @param mp
     * @param what
     * @param extra
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(mp.equals(mediaPlayer)){
            LogUtil.error("LiveAudioPlayer","onError same what "+what+" extra "+extra);
            try {
                mediaPlayer.stop();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
            // Nulling the field makes the next playRaw build a fresh player instead of restarting
            // this one.
            mediaPlayer.release();
            mediaPlayer = null;
        }else{
            LogUtil.error("LiveAudioPlayer","onError what "+what+" extra "+extra);
            mp.stop();
            mp.release();
        }
        if(listener != null){
            listener.onResult(false,"error: what "+what+" extra "+extra);
        }
        // Returning true marks the error handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    public interface PlaybackCallback{
        /**
         * 播放回调
         * @param success 是否成功
         * @param error 错误信息
         */
        void onResult(boolean success,String error);
    }
}
