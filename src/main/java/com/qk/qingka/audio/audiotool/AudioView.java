/*
 * Shows a list of background tracks, plays the one the user taps through AudioPlayerHelper, and
 * mirrors that playback into RecordMixer so it can be mixed with a recording. Row taps drive a
 * per-item play state (0 idle, 1 playing, 2 paused) together with currentIndex. Player callbacks
 * push progress into the items and, when a track ends, act on playMode. A successful start or
 * resume appends a Data segment to records, and the pause and stop paths fill in that last
 * segment's end time. setActivity must be called before row repaints show, because refreshItem
 * posts its updates through the activity.
 */
package com.qk.qingka.audio.audiotool;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioFileUtils;
import unnamed.AudioPlayerHelper;
import unnamed.ImageUtil;
import unnamed.ItemClickListener;
import unnamed.RecyclerUtil;
import unnamed.LogUtil;
import unnamed.RecordMixer;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.FileUtils;

public class AudioView extends FrameLayout {
    public final String TAG = "AudioView";
    public final int STATE_IDLE = 1;
    public final int STATE_PLAYING = 2;
    public final int STATE_PAUSED = 3;
    /**
     * Used only by refreshItem; while it is null, payload repaints are silently skipped.
     */
    public MyActivity activity;
    public AudioViewListener listener;
    public View rootView;
    public Context context;
    public View backButton;
    public ImageView modeButton;
    public SeekBar volumeBar;
    public View decreaseButton;
    public View increaseButton;
    public RecyclerView recyclerView;

    public AudioListAdapter adapter;

    // 1 播完停止 2 单曲循环 3 列表循环
    public int playMode = 1;

    /**
     * isReady gates row taps, onPlayRequested follows a successful start or a resume that found
     * its track, and onLeftClick comes from backButton.
     */
    public interface AudioViewListener {
        // 是否准备好可以播放
        boolean isReady();
        void onPlayRequested();
        void onLeftClick();
    }

    /** 已经录制好的所有片段 */
    public ArrayList<Data> records = new ArrayList<>();
    /** 已经录制的总时长 */
    public int totalRecordMilliseconds = 0;
    /** 当前正在播放的背景音序号 */
    public int currentIndex = -1;

    /**
     * Created on the constructing thread, so every delayed start posted here runs on that thread.
     */
    public Handler handler = new Handler();

    public AudioPlayerHelper playerHelper;

    /**
     * Set only by pause(boolean), and only while something was actually playing; read back through
     * isPaused.
     */
    public boolean paused = false;

    public AudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with no parent and added with addView, so the root view gets FrameLayout's
        // default match-parent params instead of the layout's own.
        addView(rootView = LayoutInflater.from(context).inflate(R.layout.layout_audio_view, null));

        this.context = context;


        backButton = rootView.findViewById(R.id.backButton);
        modeButton = rootView.findViewById(R.id.modeButton);
        volumeBar = rootView.findViewById(R.id.volumeBar);
        // The seek-bar listener is attached further down, so this starting value of 100 pushes no
        // volume to RecordMixer or the player.
        volumeBar.setProgress(100);
        decreaseButton = rootView.findViewById(R.id.decreaseButton);
        increaseButton = rootView.findViewById(R.id.increaseButton);

        recyclerView = rootView.findViewById(R.id.recyclerView);

        RecyclerUtil.createVerticalLinear(recyclerView, true);
        adapter = new AudioListAdapter(context);
        recyclerView.setAdapter(adapter);

        adapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, int requestCode) {
                // Taps are dropped while the listener reports not ready; with no listener set,
                // taps always pass.
                if(listener != null && !listener.isReady()){
                    return;
                }

                // A 400 ms debounce: a second tap 350 ms after the last accepted one is ignored.
                if(System.currentTimeMillis() - lastClickTime < 400){
                    return;
                }

                // Stamped before the length check, so a tap refused for the 60-minute limit still
                // restarts the debounce window.
                lastClickTime = System.currentTimeMillis();

                LogUtil.info(TAG, "bgmdev onClick " + currentIndex + " -> " + position);

                // 1000 * 60 * 60 = 3,600,000 ms; once the recorded total reaches this, no
                // background track can start.
                if(totalRecordMilliseconds >= 1000 * 60 * 60){
                    ToastUtil.show("最长录音时间是60分钟");
                    return;
                }

                if(position == currentIndex){

                    LogUtil.info(TAG, "bgmdev onClick 当前状态：" + adapter.getItem(position).getPlayState());

                    // 本来是正在播放的，再次点击需要暂停（只有播放状态才暂停，其它状态不是自己的原因）
                    if(adapter.getItem(position).getPlayState() == 1 && playerHelper.isPlaying()){
                        // 更新最后一段的结束时间
                        if(records.size() > 0){
                            Data data = records.get(records.size() - 1);
                            // Closes the current segment: its end is the play position plus the
                            // recording time at which it began, e.g. position 12000 with delay
                            // 5000 gives 17000.
                            data.millisecond = adapter.getItem(position).getPlayMilliseconds() + data.delay;
                        }
                        RecordMixer.setBackgroundPath("");
                        playerHelper.pause();
                        adapter.getItem(position).setPlayState(2);
                        // Payload 2 switches the row to the pause icon without a full rebind.
                        refreshItem(position, 2);
                    }else{
                        // 恢复播放
                        if(adapter.getItem(position).getPlayState() == 2 && playerHelper.isPaused()){
                            // 走到这里就说明当前 playerhelper 的状态是暂停
                            resume();
                        }else{
                            startPlaying(position);
                        }
                    }
                }else{ // 点击了未被选中的
                    // Another row is really playing: stop it, reset that row, then start the
                    // tapped one on a later handler turn.
                    if(currentIndex >= 0 && currentIndex < adapter.getCount() && adapter.getItem(currentIndex).getPlayState() == 1 && playerHelper.isPlaying()){
                        LogUtil.info(TAG, "bgmdev onClick 其它item正在播放，停止，过1秒播放当前背景音");
                        playerHelper.stop();
                        stopItem(currentIndex);

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                currentIndex = position;
                                startPlaying(currentIndex);
                                adapter.notifyDataSetChanged();
                            }
                        }, 1);
                    }else{
                        // Stays 0 when nothing needs stopping and becomes 1 after stopping a
                        // paused row; either way the start is posted rather than run inline.
                        int delay = 0;
                        // 当前是暂停的，要先停止，然后重新播放
                        if(currentIndex >= 0 && currentIndex < adapter.getCount() && adapter.getItem(currentIndex).getPlayState() == 2 && playerHelper.isPaused()){
                            playerHelper.stop();
                            stopItem(currentIndex);
                            delay = 1;
                        }

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.info(TAG, "bgmdev onClick 开始播放");
                                currentIndex = position;
                                startPlaying(currentIndex);
                                adapter.notifyDataSetChanged();
                            }
                        }, delay);
                    }
                }
            }
        });

        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onLeftClick();
                }
            }
        });

        modeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1 → 2 → 3 → 1, and the icon follows the new value.
                playMode ++;
                if(playMode > 3){
                    playMode = 1;
                }

                if(playMode == 1){
                    modeButton.setImageResource(R.drawable.ic_play_mode_1);
                }else if(playMode == 2){
                    modeButton.setImageResource(R.drawable.ic_play_mode_2);
                }else if(playMode == 3){
                    modeButton.setImageResource(R.drawable.ic_play_mode_3);
                }
            }
        });

        // Each DOWN or MOVE event steps the bar by 1, clamped to 0..100. Returning true consumes
        // every event, including UP, so the button's own click handling never runs.
        decreaseButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if(volumeBar.getProgress() > 0){
                            volumeBar.setProgress(volumeBar.getProgress() - 1);
                        }
                        break;
                }
                return true;
            }
        });

        increaseButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if(volumeBar.getProgress() < 100){
                            volumeBar.setProgress(volumeBar.getProgress() + 1);
                        }
                        break;
                }
                return true;
            }
        });

        playerHelper = new AudioPlayerHelper();

        playerHelper.setListener(new AudioPlayerHelper.Listener() {

            @Override
            public void onStart(int index) {

            }

            @Override
            public void onPause() {
                LogUtil.info(TAG, "bgmdev playerHelper onPause " + currentIndex);
            }

            // Relies on currentIndex still pointing at the track that stopped, since it indexes
            // the adapter without a bounds check.
            @Override
            public void onStop(int index) {
                LogUtil.info(TAG, "bgmdev playerHelper onStop " + currentIndex);
                // 这里要清空时长
                RecordMixer.setBackgroundPath("");
                if(records.size() > 0){
                    Data data = records.get(records.size() - 1);
                    // Ends the last segment at the stopped track's position plus its delay before
                    // that position is zeroed.
                    data.millisecond = adapter.getItem(currentIndex).getPlayMilliseconds() + data.delay;
                }
                adapter.getItem(currentIndex).setPlayMilliseconds(0);
                refreshItem(currentIndex, 3);

                // List loop: the finished row goes idle and the index wraps, e.g. with 3 rows,
                // index 2 becomes 0.
                if(playMode == 3){
                    adapter.getItem(currentIndex).setPlayState(0);
                    currentIndex ++;
                    if(currentIndex >= adapter.getCount()){
                        currentIndex = 0;
                    }
                }

                // Mode 2 replays the same index and mode 3 plays the next one, each after 1000 ms;
                // mode 1 just stays stopped.
                if(playMode != 1){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPlaying(currentIndex);
                            refreshItem(currentIndex, 1);
                        }
                    }, 1000);
                }
            }

            @Override
            public void onProgress(int index, int milliseconds) {
                // 走到这里，currentIndex应该是大于等于0的
                if(index < 0 || index >= adapter.getCount()){
                    return;
                }
                // Throttles repaints: with 1000 stored, a callback at 1400 is skipped and one at
                // 1600 is stored and repainted with payload 4.
                if(milliseconds - adapter.getItem(index).getPlayMilliseconds() > 500){
                    adapter.getItem(index).setPlayMilliseconds(milliseconds);
                    refreshItem(index, 4);
                }
            }
        });

        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps bar progress 0..100 to a gain of 0.0..1.0 (75 gives 0.75), applied to both
                // the mixer and the live player.
                float value = progress * 0.01f;
                RecordMixer.setBackgroundVolume(value);
                playerHelper.setVolume(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.info(TAG, "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.info(TAG, "onStopTrackingTouch");
            }
        });
    }

    /**
     * Acts only while the player is playing: it stores the flag, closes the last segment, clears
     * the mixer path and pauses. If nothing is playing, the flag is cleared whatever the argument.
     */
    public void pause(boolean pause){
        if(playerHelper != null && playerHelper.isPlaying()){
            paused = pause;
            if(records.size() > 0){
                Data data = records.get(records.size() - 1);
                data.millisecond = adapter.getItem(currentIndex).getPlayMilliseconds() + data.delay;
            }
            RecordMixer.setBackgroundPath("");
            playerHelper.pause();
            adapter.getItem(currentIndex).setPlayState(2);
            refreshItem(currentIndex, 2);
        }else{
            paused = false;
        }
    }

    /**
     * Posts notifyItemChanged with an integer payload to the UI thread; the payload picks the
     * partial branch in onBindViewHolder (1 playing, 2 paused, 3 idle, 4 progress).
     */
    public final void refreshItem(int position, int state){
        if(activity != null){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyItemChanged(position, state);
                }
            });
        }
    }

    public ArrayList<Data> getDataList(){
        return records;
    }

    public void setActivity(MyActivity activity){
        this.activity = activity;
    }

    /**
     * Same 0..1 scale the seek-bar listener sends to the mixer and player.
     */
    public float getDb(){
        return volumeBar.getProgress() * 0.01f;
    }

    /**
     * Logs each entry, then passes the list to the adapter even when it is null.
     */
    public void setData(ArrayList<AudioInfo> list){
        if(list != null){
            for(int i = 0; i < list.size(); i ++){
                LogUtil.info("AudioView", "setData pos:" + i + " " + list.get(i).name + " " + list.get(i).getTitle());
            }
        }
        adapter.loadData(list);
    }

    public void setListener(AudioViewListener listener){
        this.listener = listener;
    }

    /**
     * Becomes the delay of the next segment and feeds the 60-minute check on taps.
     */
    public void setTotalRecordMilliseconds(int milliseconds){
        this.totalRecordMilliseconds = milliseconds;
    }

    public void clearRecords(){
        records.clear();
    }

    /**
     * Stops the player and resets the current row to idle; records and the RecordMixer path are
     * left as they are.
     */
    public void stop(){
        if(playerHelper != null){
            playerHelper.stop();
        }

        if(currentIndex >= 0 && currentIndex < adapter.getCount()){
            adapter.getItem(currentIndex).setPlayMilliseconds(0);
            adapter.getItem(currentIndex).setPlayState(0);
            refreshItem(currentIndex, 3);
        }
    }

    /**
     * Closes the last segment, resets the row to idle at 0 ms, clears the mixer path and does a
     * full list refresh rather than a payload update.
     */
    public final void stopItem(int position){
        if(records.size() > 0){
            Data data = records.get(records.size() - 1);
            data.millisecond = adapter.getItem(position).getPlayMilliseconds() + data.delay;
        }
        adapter.getItem(position).setPlayState(0);
        adapter.getItem(position).setPlayMilliseconds(0);
        RecordMixer.setBackgroundPath("");
        adapter.notifyDataSetChanged();
    }

    public boolean isPaused(){
        return paused;
    }

    /**
     * Stops only the player; no row state, segment or mixer path is changed.
     */
    public void stopPlayer(){
        if(playerHelper != null){
            playerHelper.stop();
        }
    };

    public long lastClickTime = 0;

    /**
     * Finds which row the paused player belongs to by comparing each row's PCM path with the
     * player's current path; e.g. if row 2 matches, currentIndex and the player index both become
     * 2. With no match it returns without notifying the listener.
     */
    public void resume(){
        currentIndex = -1;
        for(int i = 0; i < adapter.getCount(); i ++){
            String pcm = AudioFileUtils.getPcmFilePath(adapter.getItem(i).getPath());
            if(pcm.equals(playerHelper.getPlayingPath())){
                currentIndex = i;
                playerHelper.setIndex(i);
                break;
            }
        }

        if(currentIndex == -1){
            return;
        }

        LogUtil.info(TAG, "resume pos:" + currentIndex + " " + adapter.getItem(currentIndex).getTitle());

        String pcmPath = AudioFileUtils.getPcmFilePath(adapter.getItem(currentIndex).getPath());
        // Resumes from the row's stored play position and records a new segment that starts at
        // that offset, with the current recording total as its delay.
        if(!TextUtils.isEmpty(pcmPath) && FileUtils.fileExists(pcmPath) && pcmPath.equals(playerHelper.getPlayingPath())){
            Data data = new Data();
            data.path = adapter.getItem(currentIndex).getPath();
            data.position = adapter.getItem(currentIndex).getPlayMilliseconds();
            data.delay = totalRecordMilliseconds;
            LogUtil.info(TAG, "resume : " + data.path + " " + data.position);
            records.add(data);
            adapter.getItem(currentIndex).setPlayState(1);
            playerHelper.play(pcmPath, currentIndex, adapter.getItem(currentIndex).getPlayMilliseconds());
            RecordMixer.startBackground(pcmPath, adapter.getItem(currentIndex).getPlayMilliseconds());
            refreshItem(currentIndex, 1);
        }

        // Reached whenever a matching row was found, even if the file check above failed.
        if(listener != null){
            listener.onPlayRequested();
        }
    }

    /**
     * Plays from the row's crop point. Only when the player accepts does it record a segment, mark
     * the row playing, start the mixer and notify; on failure nothing changes.
     */
    public final void startPlaying(int position) {
        LogUtil.info(TAG, "startPlaying " + position);
        boolean result = false;
        String pcmPath = AudioFileUtils.getPcmFilePath(adapter.getItem(position).getPath());
        if(!TextUtils.isEmpty(pcmPath) && FileUtils.fileExists(pcmPath)){
            result = playerHelper.play(pcmPath, position, adapter.getItem(position).cropMilliseconds);
        }

        if(result){
            Data data = new Data();
            data.path = adapter.getItem(position).getPath();
            data.position = adapter.getItem(position).cropMilliseconds;
            data.delay = totalRecordMilliseconds;
            records.add(data);
            adapter.getItem(position).setPlayState(1);

            RecordMixer.startBackground(pcmPath, adapter.getItem(position).cropMilliseconds);

            if(listener != null){
                listener.onPlayRequested();
            }

            refreshItem(position, 1);
        }
    }

    /**
     * One background-track span placed on the recording timeline, read back through getDataList.
     */
    public class Data implements Serializable {
        public String path;
        public float pitch = 0;
        public float volume = 0;
        /** 开始播放的位置 */
        public float position = 0;
        /** 开始播放时之前总的可播放时间 */
        public float delay = 0;
        /** 开始播放到播放结束，结束的时间是 time + delay */
        public float millisecond = 0;
    }

    /**
     * Binds each row's number, title and artist, remaining time, progress bar and play icon from
     * the item's play state.
     */
    public class AudioListAdapter extends RecyclerViewAdapter<AudioInfo>{

        public AudioListAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemViewLayoutId(int position, AudioInfo item) {
            return R.layout.layout_audio_item;
        }

        @Override
        public void convert(RecyclerViewHolder holder, AudioInfo item, int position) {
            // Online items take their title and length from name and time; local items from
            // getTitle and getDuration.
            String title = item.isOnline ? item.name : item.getTitle();
            long duration = item.isOnline ? item.time : item.getDuration();
            holder.setTextValue(R.id.serialText, (position+1) + ".");
            holder.setTextValue(R.id.audioName, title + "-" + item.getArtist());
            // Hides the cropped lead-in, e.g. duration 180000 with crop 30000 shows 150000.
            holder.setTextValue(R.id.durationText, TimeFormatter.formatDuration(duration - item.cropMilliseconds));
            holder.setClickListener(R.id.parent, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener(position, 0);
                }
            });

            if(item.getPlayState() == 1){
                ProgressBar progressBar = (ProgressBar) holder.findView(R.id.progressBar);
                // Percent of the uncropped part played, e.g. play 90000, crop 30000, duration
                // 180000 gives 60000/150000 = 40.
                progressBar.setProgress((int) (100f * (item.getPlayMilliseconds() - item.cropMilliseconds) / (duration - item.cropMilliseconds)));
                ImageUtil.setImageResourceAnimated((ImageView) holder.findView(R.id.playBtn), R.drawable.audio_play_icon);
                // While a track is playing or paused, the row shows time left to the end rather
                // than the full length.
                holder.setTextValue(R.id.durationText, TimeFormatter.formatDuration(duration - item.getPlayMilliseconds()));
                holder.setVisible(R.id.playBtn, View.VISIBLE);
                holder.setVisible(R.id.serialText, View.INVISIBLE);
            }else if(item.getPlayState() == 2){
                ProgressBar progressBar = (ProgressBar) holder.findView(R.id.progressBar);
                progressBar.setProgress((int) (100f * (item.getPlayMilliseconds() - item.cropMilliseconds) / (duration - item.cropMilliseconds)));
                ImageUtil.setImageResource((ImageView) holder.findView(R.id.playBtn), R.drawable.audio_pause_icon);
                holder.setTextValue(R.id.durationText, TimeFormatter.formatDuration(duration - item.getPlayMilliseconds()));
                holder.setVisible(R.id.playBtn, View.VISIBLE);
                holder.setVisible(R.id.serialText, View.INVISIBLE);
            }else{
                ProgressBar progressBar = (ProgressBar) holder.findView(R.id.progressBar);
                progressBar.setProgress(0);
                ImageUtil.setImageResource((ImageView) holder.findView(R.id.playBtn), R.drawable.audio_pause_icon);
                holder.setVisible(R.id.playBtn, View.INVISIBLE);
                holder.setVisible(R.id.serialText, View.VISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a plain full bind, so it goes through the normal bind
            // path.
            if(payloads.isEmpty()){
                onBindViewHolder(holder, position);
            }else{
                AudioInfo item = getItem(position);
                long duration = item.isOnline ? item.time : item.getDuration();

                // Only the first payload is read, and it must be the Integer that refreshItem
                // posted.
                int key = (int) payloads.get(0);
                LogUtil.info(TAG, "onBindViewHolder " + position + " " + key);
                switch (key){
                    case 1:
                        ImageUtil.setImageResourceAnimated((ImageView) holder.findView(R.id.playBtn), R.drawable.audio_play_icon);
                        holder.setVisible(R.id.playBtn, View.VISIBLE);
                        holder.setVisible(R.id.serialText, View.INVISIBLE);
                        break;
                    case 2:
                        ImageUtil.setImageResource((ImageView) holder.findView(R.id.playBtn), R.drawable.audio_pause_icon);
                        holder.setVisible(R.id.playBtn, View.VISIBLE);
                        holder.setVisible(R.id.serialText, View.INVISIBLE);
                        break;
                    case 3:
                        ImageUtil.setImageResource((ImageView) holder.findView(R.id.playBtn), R.drawable.audio_pause_icon);
                        ProgressBar progressBar = (ProgressBar) holder.findView(R.id.progressBar);
                        progressBar.setProgress(0);
                        holder.setVisible(R.id.playBtn, View.INVISIBLE);
                        holder.setVisible(R.id.serialText, View.VISIBLE);
                        holder.setTextValue(R.id.durationText, TimeFormatter.formatDuration(duration - item.cropMilliseconds));
                        break;
                    case 4:
                        // Skips the progress update when the length is not positive.
                        if(duration > 0)
                            ((ProgressBar)holder.findView(R.id.progressBar)).setProgress((int) (100f * (item.getPlayMilliseconds() - item.cropMilliseconds) / (duration - item.cropMilliseconds)));
                        break;
                }
            }
        }
    }
}
