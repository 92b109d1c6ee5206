// Stand-in for Tencent's TRTC real-time audio SDK (com.tencent.liteav.audio), which no registry
// serves: music and voice effects of the room. Without the service nothing plays, and music
// observers hear nothing.
package com.tencent.liteav.audio;

/**
 * Every method body is empty, so volume, speed and voice-changer settings are dropped, unlike
 * TRTC, which applies them to the playing music and the local voice.
 */
public class TXAudioEffectManager {

    public enum TXVoiceChangerType {
        TXLiveVoiceChangerType_0,
        TXLiveVoiceChangerType_1,
        TXLiveVoiceChangerType_2,
        TXLiveVoiceChangerType_3,
        TXLiveVoiceChangerType_4,
        TXLiveVoiceChangerType_5,
        TXLiveVoiceChangerType_6,
        TXLiveVoiceChangerType_7,
        TXLiveVoiceChangerType_8,
        TXLiveVoiceChangerType_9,
        TXLiveVoiceChangerType_10,
        TXLiveVoiceChangerType_11
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public boolean publish;
        public boolean isShortFile;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public void startPlayMusic(AudioMusicParam param) {
    }

    public void stopPlayMusic(int id) {
    }

    public void pausePlayMusic(int id) {
    }

    public void resumePlayMusic(int id) {
    }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
    }

    public void setMusicPublishVolume(int id, int volume) {
    }

    public void setMusicPlayoutVolume(int id, int volume) {
    }

    public void setMusicSpeedRate(int id, float speedRate) {
    }

    public void setVoiceChangerType(TXVoiceChangerType type) {
    }
}
