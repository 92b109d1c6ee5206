/*
 * Holds static, synchronized state for the live-room backing track: a cached playlist from
 * LiveMusicDbManager, the current track as both an index and a bean, and play/pause flags.
 * Playback goes through LiveControl. playAt starts a new track or toggles the current one.
 * playNext and playPrevious clear started first, so playAt restarts the track even when
 * single-track loop picks the same index. refreshState finds the current track again by URL after
 * the list changes, and stops playback if it is gone.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.live.room.music.LiveMusicBean;

import java.util.List;

/**
 * 直播间伴奏的播放列表和播放状态；声音经直播 SDK（LiveControl）混入直播流。
 */
public class MusicPlayer {

    // 播放列表，存在 LiveMusicDbManager
    private static List<LiveMusicBean> musicList;
    // 当前曲目在列表中的位置，-1 表示没有
    public static int currentIndex = -1;
    /**
     * Kept next to currentIndex so the track can be found again by URL after the list is reloaded
     * or edited.
     */
    public static LiveMusicBean currentMusic;
    public static boolean playing;
    // 是否单曲循环
    public static boolean circleMode;
    // 当前曲目已开始，暂停后可以继续
    private static boolean started;
    /**
     * Applied again after each new track starts, because playAt sets it right after playMusic.
     */
    private static int volume = 100;

    /**
     * reload 为 true 时从数据库重新读取
     */
    public static synchronized List<LiveMusicBean> getMusicList(boolean reload) {
        if (reload || musicList == null) {
            musicList = LiveMusicDbManager.queryMusicList();
            // A reload can reorder or drop tracks, so the index is recomputed against the new
            // list.
            refreshState();
        }
        return musicList;
    }

    /**
     * 列表变化后校正当前位置
     */
    public static synchronized void refreshState() {
        if (currentMusic == null || musicList == null) {
            currentIndex = -1;
            playing = false;
            return;
        }
        // Matched by URL rather than by reference, so a bean with the same URL in a freshly read
        // list still counts as current.
        currentIndex = -1;
        for (int i = 0; i < musicList.size(); i++) {
            if (TextUtils.equals(musicList.get(i).getUrl(), currentMusic.getUrl())) {
                currentIndex = i;
                break;
            }
        }
        // The current track is no longer in the list, so playback stops and every flag resets.
        if (currentIndex < 0) {
            LiveControl.stopMusic();
            currentMusic = null;
            playing = false;
            started = false;
        }
    }

    /**
     * 播放 index 位置的歌；已是当前曲目时在暂停和播放之间切换
     */
    public static synchronized boolean playAt(int index) {
        List<LiveMusicBean> list = getMusicList(false);
        if (index < 0 || index >= list.size()) {
            return false;
        }
        // Same index and already started: pause or resume. If resumeMusic fails, the state is left
        // unchanged and the result is false.
        if (index == currentIndex && started) {
            if (playing) {
                LiveControl.pauseMusic();
                playing = false;
                return true;
            }
            if (LiveControl.resumeMusic()) {
                playing = true;
                return true;
            }
            return false;
        }
        LiveMusicBean music = list.get(index);
        // If playMusic fails, nothing is updated, so the previous track's index and flags stay as
        // they were.
        if (!LiveControl.playMusic(music.getUrl())) {
            return false;
        }
        LiveControl.setMusicVolume(volume);
        currentIndex = index;
        currentMusic = music;
        started = true;
        playing = true;
        return true;
    }

    public static synchronized boolean playNext() {
        List<LiveMusicBean> list = getMusicList(false);
        if (list.isEmpty()) {
            return false;
        }
        // With 3 tracks, index 2 goes to 0 and -1 (nothing current) goes to 0. In loop mode with
        // index 1, the result stays 1.
        int next = circleMode && currentIndex >= 0 ? currentIndex : (currentIndex + 1) % list.size();
        started = false;
        return playAt(next);
    }

    public static synchronized boolean playPrevious() {
        List<LiveMusicBean> list = getMusicList(false);
        if (list.isEmpty()) {
            return false;
        }
        // With 3 tracks, index 0 wraps to 2, and -1 gives (-2+3)%3 = 1.
        int previous = circleMode && currentIndex >= 0 ? currentIndex : (currentIndex - 1 + list.size()) % list.size();
        started = false;
        return playAt(previous);
    }

    public static synchronized boolean isCurrentPlaying(String url) {
        return playing && currentMusic != null && TextUtils.equals(currentMusic.getUrl(), url);
    }

    /**
     * 从列表删除并保存
     */
    public static synchronized boolean removeMusic(int position) {
        List<LiveMusicBean> list = getMusicList(false);
        if (position < 0 || position >= list.size()) {
            return false;
        }
        // Edits the cached list in place, then rewrites storage as clear-then-save; an empty list
        // is left cleared.
        list.remove(position);
        LiveMusicDbManager.clearMusic();
        if (!list.isEmpty()) {
            LiveMusicDbManager.saveMusicList(list);
        }
        // If the removed track was current, playback stops. Otherwise currentIndex moves to the
        // track's new position.
        refreshState();
        return true;
    }

    /**
     * Position and duration come from LiveTrtcManager, not from this class's own state.
     */
    public static int getCurrentPosition() {
        return LiveTrtcManager.getMusicPosition();
    }

    public static int getDuration() {
        return LiveTrtcManager.musicDuration;
    }

    public static int getVolume() {
        return volume;
    }

    /**
     * Not synchronized. The value is stored even when nothing is playing, and playAt applies it to
     * the next track.
     */
    public static void setVolume(int value) {
        volume = value;
        LiveControl.setMusicVolume(value);
    }

    /**
     * 离开直播间时停止伴奏
     */
    public static synchronized void release() {
        // Clears every playback flag but keeps the cached playlist and volume.
        LiveControl.stopMusic();
        playing = false;
        started = false;
        currentIndex = -1;
        currentMusic = null;
    }
}
