/*
 * Live-room dialog with two tabs: a music playlist driven by the static state of MusicPlayer, and
 * a grid of voice effects driven by LiveControl. onCreate binds every view, builds both adapters
 * and loads both lists. Clicks and list events call MusicPlayer and then resync the adapter, play
 * button and progress ring from its static fields. A Handler polls playback progress once per
 * second from onShow until the dialog is cancelled or stops showing. Because player state is
 * static, it outlives any one dialog instance.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.view.CircleProgressBar;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.R;
import com.qk.live.addaudio.LiveAddAudioActivity;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.music.LiveMusicAdapter;
import com.qk.live.room.music.LiveMusicBean;
import com.qk.live.room.music.LiveVoiceChangeAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the playback controls and as the ItemClickListener given to
 * LiveMusicAdapter for taps and long presses on tracks.
 */
public class LiveMusicDialog extends BaseDialog implements View.OnClickListener, ItemClickListener {

    public RecyclerView musicRecycler;
    public LiveMusicAdapter musicAdapter;

    public View playButton;

    /**
     * Kept so the dialog can launch activities and read the current room id from
     * modeView.roomInfo.
     */
    public LiveRoomActivity roomActivity;
    /**
     * Each message redraws the progress ring from MusicPlayer and, while the dialog is showing,
     * schedules the next message one second later, which makes the loop keep itself going.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                // A negative currentIndex is not a valid position, so the ring keeps its last
                // value; playProgress is bound in onCreate, which runs before onShow starts the
                // loop.
                if (MusicPlayer.currentIndex >= 0)
                    playProgress.setProgress(MusicPlayer.getCurrentPosition(),
                            MusicPlayer.getDuration());
                // The re-post is inside the same try, so an exception from the progress update
                // ends the loop until the next onShow.
                if (isShowing())
                    progressHandler.sendEmptyMessageDelayed(0, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public RecyclerView effectRecycler;
    public TextView effectTips;
    public View musicMenu;
    public View repeatButton;
    public View aboveButton;
    public LiveVoiceChangeAdapter effectAdapter;
    public View nextButton;
    public View addButton;
    public View emptyMusicView;
    public SeekBar volumeSeekBar;
    public HorizontalMenuView menuTabs;
    public CircleProgressBar playProgress;

    /**
     * The dialog context must be a LiveRoomActivity, because it is also kept as roomActivity.
     */
    public LiveMusicDialog(LiveRoomActivity context, boolean cancelable, int theme) {
        super(context, cancelable, theme);
        this.roomActivity = context;
    }

    //加载音效
    public void loadEffects(){
        List<MoreMenuItem> data = new ArrayList<>();
        // Icons and names are paired by index and the loop runs over the names, so the icon array
        // must be at least as long; if either array is null, the adapter gets an empty list.
        if(LiveControl.getVoiceTypes()!=null&&LiveControl.getVoiceTypeIcons()!=null){
            for (int i = 0; i < LiveControl.getVoiceTypes().length; i++) {
                data.add(new MoreMenuItem(LiveControl.getVoiceTypeIcons()[i],LiveControl.getVoiceTypes()[i]));
            }
        }
        effectAdapter.addData(data);
        effectAdapter.setIndex(0);
    }

    /**
     * Asks MusicPlayer to refresh its state, then redraws every row and takes the play button's
     * selected state from MusicPlayer.playing.
     */
    public void refreshPlayState() {
        MusicPlayer.refreshState();
        musicAdapter.notifyDataSetChanged();
        playButton.setSelected(MusicPlayer.playing);
    }

    /**
     * Resumes the selected track if it is paused, then redraws the list and play button.
     */
    public void resume() {
        // Because of short-circuit evaluation, playAt runs only when nothing is playing; a false
        // result leaves the views as they are.
        if (!MusicPlayer.playing && MusicPlayer.playAt(MusicPlayer.currentIndex)) {
            musicAdapter.notifyDataSetChanged();
            playButton.setSelected(MusicPlayer.playing);
        }
    }

    //加载歌单
    public void loadMusicList() {
        // Runs from onCreate and again each time the music tab is chosen.
        List<LiveMusicBean> musicList = MusicPlayer.getMusicList(true);

        // A null list and an empty list are treated alike: the empty view, which also opens the
        // add-music screen, replaces the list and the control bar.
        if (musicList == null || musicList.size() <= 0) {
            emptyMusicView.setVisibility(View.VISIBLE);
            musicRecycler.setVisibility(View.GONE);
            musicMenu.setVisibility(View.GONE);
        } else {
            emptyMusicView.setVisibility(View.GONE);
            musicAdapter.loadData(musicList);
            musicAdapter.notifyDataSetChanged();
            // Scrolls only when a track index is set, so the current track is on screen when the
            // list opens.
            if (MusicPlayer.currentIndex >= 0)
                musicRecycler.scrollToPosition(MusicPlayer.currentIndex);
            musicRecycler.setVisibility(View.VISIBLE);
            playButton.setSelected(MusicPlayer.playing);
            musicMenu.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onItemClick(final int position, int type) {
        // Any type other than 0 or 1 falls through the switch and does nothing.
        switch (type) {
            //短按
            case 0:
                EventLogger.logEvent("live_room_music_list_music_name_short_press");
                if (MusicPlayer
                        .playAt(position)) {
                    musicAdapter.notifyDataSetChanged();
                    playButton.setSelected(MusicPlayer.playing);
                }
                break;
            //长按
            case 1:
                EventLogger.logEvent("live_room_music_list_music_name_long_press");
                // position is captured when the dialog opens, and the confirm handler reads the
                // row at that index when the button is pressed.
                new ConfirmDialog(roomActivity, true, "消息", "确定从播放列表中删除歌曲？",
                        "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEvent("live_room_click_music_list_delete_cancel_btn");
                    }
                }, "确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        EventLogger.logEvent("live_room_click_add_music_delete_confirm_btn");
                        // A row whose url MusicPlayer reports as currently playing is never
                        // removed; the user is told to pause first, and the list stays as it is.
                        if (MusicPlayer.isCurrentPlaying(musicAdapter.getItem(position)
                                .getUrl()))
                            ToastUtil.show("该音乐正在播放中，请暂停后删除");
                        else {
                            if (MusicPlayer
                                    .removeMusic(position)) {
                                musicAdapter.notifyDataSetChanged();
                                playButton.setSelected(MusicPlayer.playing);
                                // After a successful removal, the progress ring is reset to zero
                                // of zero.
                                playProgress.setProgress(0, 0);
                                // Deleting the last row switches to the same empty layout that
                                // loadMusicList shows for an empty list.
                                if (musicAdapter.getItemCount() == 0) {
                                    emptyMusicView.setVisibility(View.VISIBLE);
                                    musicRecycler.setVisibility(View.GONE);
                                    musicMenu.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, true).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.v_music_repeat) {
            EventLogger.logEvent("live_room_click_music_list_circle_mode_btn");
            // circleMode is a static MusicPlayer field, so the repeat choice carries over to later
            // dialogs, and onCreate reads it back into the button.
            MusicPlayer.circleMode = !MusicPlayer.circleMode;
            repeatButton.setSelected(MusicPlayer.circleMode);
        } else if (i == R.id.v_music_above) {

            EventLogger.logEvent("live_room_click_music_list_last_btn");

            // Previous and next both scroll to the new currentIndex, so the playing row stays
            // visible.
            if (MusicPlayer.playPrevious()) {
                musicAdapter.notifyDataSetChanged();
                playButton.setSelected(MusicPlayer.playing);
                if (MusicPlayer.currentIndex >= 0)
                    musicRecycler.scrollToPosition(MusicPlayer.currentIndex);
            }
        } else if (i == R.id.v_music_play) {
            EventLogger.logEvent("live_room_click_music_list_play_btn");
            // The play button does not read its own state; after playAt returns true, it takes its
            // selected state from MusicPlayer.playing.
            if (MusicPlayer.playAt(MusicPlayer.currentIndex)) {
                musicAdapter.notifyDataSetChanged();
                playButton.setSelected(MusicPlayer.playing);
            }
        } else if (i == R.id.v_music_next) {
            EventLogger.logEvent("live_room_click_music_list_next_btn");
            if (MusicPlayer.playNext()) {
                musicAdapter.notifyDataSetChanged();
                playButton.setSelected(MusicPlayer.playing);
                if (MusicPlayer.currentIndex >= 0)
                    musicRecycler.scrollToPosition(MusicPlayer.currentIndex);
            }
        } else if (i == R.id.v_music_add || i == R.id.v_music_no){
            EventLogger.logEvent("live_room_click_add_music_add_btn");
            // The add button and the empty-list view both land here, and the result goes to
            // roomActivity's onActivityResult under request code 102, not to this dialog.
            roomActivity.startActivityForResult(new Intent(roomActivity, LiveAddAudioActivity.class)
                    .putExtra("source", 1).putExtra("online", LiveSettings.isNetworkBgm())
                    .putExtra("room_id",roomActivity.modeView.roomInfo.id), 102);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        menuTabs =  findViewById(R.id.v_menu_music);
        menuTabs.setTabStyle(Arrays.asList("音乐","效果器"),-2,-2,
                0xFF999999,Color.WHITE,-2,-2,-2,-2,null,-2,-2,-2,-2);
        // The listener runs only on clicks, so it can use views that are bound further down in
        // onCreate.
        menuTabs.setOnTabClickListener(new HorizontalMenuView.OnTabClickListener() {
            @Override
            public void onTabClick(int index, boolean callListener) {
                // Index 0 reloads and shows the music views; any other index hides every music
                // view, including the empty one, and shows the effects grid and tips.
                if(index ==0){
                    loadMusicList();
                    effectRecycler.setVisibility(View.GONE);
                    effectTips.setVisibility(View.GONE);
                    EventLogger.logEventWithParam("live_room_click_tuning_music_list","room_id",String.valueOf(roomActivity.modeView.roomInfo.id));
                }else{
                    emptyMusicView.setVisibility(View.GONE);
                    musicRecycler.setVisibility(View.GONE);
                    musicMenu.setVisibility(View.GONE);
                    effectRecycler.setVisibility(View.VISIBLE);
                    effectTips.setVisibility(View.VISIBLE);
                    EventLogger.logEventWithParam("live_room_click_tuning_voice_effect_list","room_id",String.valueOf(roomActivity.modeView.roomInfo.id));
                }
            }
        });
        emptyMusicView = findViewById(R.id.v_music_no);
        musicRecycler = findViewById(R.id.rv_music);
        RecyclerUtil.createVerticalLinear(musicRecycler, true);
        // Change animations are turned off because notifyDataSetChanged follows every player
        // action, so rows redraw without a fade.
        musicRecycler.getItemAnimator().setChangeDuration(0);
        musicAdapter = new LiveMusicAdapter(roomActivity,this);
        musicRecycler.setAdapter(musicAdapter);

        musicMenu = findViewById(R.id.v_music_menu);
        volumeSeekBar = findViewById(R.id.sb_music_volume);
        repeatButton = findViewById(R.id.v_music_repeat);

        repeatButton.setSelected(MusicPlayer.circleMode);

        aboveButton = findViewById(R.id.v_music_above);
        playButton = findViewById(R.id.v_music_play);
        nextButton = findViewById(R.id.v_music_next);
        addButton = findViewById(R.id.v_music_add);
        playProgress = findViewById(R.id.pb_music_play);

        emptyMusicView.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        aboveButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        effectRecycler = findViewById(R.id.rv_sound_effect);
        effectTips = findViewById(R.id.v_sound_effect_tips);

        effectAdapter = new LiveVoiceChangeAdapter(roomActivity);
        effectRecycler.setAdapter(effectAdapter);
        effectRecycler.setItemAnimator(null);
        RecyclerUtil.setupGridLayout(effectRecycler,true,4);

        loadEffects();
        effectAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, final int position) {
                MoreMenuItem item = (MoreMenuItem) o;
                // The tapped position is used directly as the voice type index, matching the order
                // in which loadEffects read LiveControl.getVoiceTypes().
                LiveControl.setVoiceType(position);
                effectAdapter.setIndex(position);

                Map<String,String> extras = new HashMap<>();
                extras.put("lines",String.valueOf(position%4+1));
                extras.put("rows",String.valueOf(position/4+1));
                extras.put("room_id",String.valueOf(roomActivity.modeView.roomInfo.id));
                extras.put("label",item.title);
                EventLogger.logEventWithParams("live_room_click_tuning_voice_effect_tag_btn",extras);
            }
        });
        // The speed menu exists only when ChannelInfo.isSpecialChannel is true, and it opens on a
        // long press of the add button.
        if(ChannelInfo.isSpecialChannel) {
            addButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final String[] speeds = new String[]{"0.5", "1", "1.5", "2"};
                    DialogHelper.showListDialog(roomActivity,
                            true, 0, Arrays.asList(speeds),
                            new ItemClickListener() {
                                @Override
                                public void onItemClick(int position, int type) {
                                    // speeds is indexed by type, not position; type 2 sets a rate
                                    // of 1.5.
                                    LiveControl.setMusicSpeedRate(Float.valueOf(speeds[type]));
                                }
                            }).show();
                    // Returning true consumes the long press, so the normal click that opens the
                    // add screen does not also fire.
                    return true;
                }
            });
        }

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Volume is applied only when the user releases the thumb, so dragging does not
                // call MusicPlayer.setVolume on every step.
                EventLogger.logEvent("live_room_click_music_list_volume_btn");
                MusicPlayer.setVolume(seekBar
                        .getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });
        // The initial progress is set after the listener is attached, but this only reaches the
        // empty onProgressChanged, so the volume is not written back.
        volumeSeekBar.setProgress(MusicPlayer.getVolume());
        loadMusicList();

        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                progressHandler.sendEmptyMessage(0);
            }
        });
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling drops every pending progress message; a dismiss without cancel ends
                // the loop on its next tick through the isShowing check.
                progressHandler.removeCallbacksAndMessages(null);
            }
        });
    }
}
