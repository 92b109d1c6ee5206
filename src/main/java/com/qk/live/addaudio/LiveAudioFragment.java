/*
 * Lists the audio for one page of the live-room add-music screen and toggles a selection when a
 * row is tapped. The list comes from a background fetch of the music library (online) or from a
 * local file scan. Every selection is kept in two places: selectedList in this fragment, and a
 * LiveMusicBean in the static LiveAddAudioActivity.selectedMusic. The two are linked by the
 * audio's file path, and toggle keeps them in step. After each change the rows are redrawn with
 * notifyDataSetChanged, and a selected row with a file on disk is previewed through player.
 */
package com.qk.live.addaudio;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.audiotool.MediaPlayerManager;
import com.qk.lib.common.base.BaseFragment;
import com.qk.live.room.music.LiveMusicBean;
import com.qk.qingka.download.DownloadBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AudioDownloader;
import unnamed.LiveRoomManager;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

/**
 * 直播间添加音乐的一页：本地音乐（LocalAudioScanner）或乐库（LiveRoomManager.getBgmList）。
 * 点一行选中或取消并试听；选中的音乐记入 LiveAddAudioActivity.selectedMusic。单选模式只能选一首。
 */
public class LiveAudioFragment extends BaseFragment {

    /**
     * online picks the library source over the local scan, and singleMode limits the selection to
     * one track. Both are read from the arguments in onCreateView.
     */
    public boolean online;
    public boolean singleMode;
    /**
     * While this is false no new track can be picked, but tapping a selected row still unselects
     * it.
     */
    public boolean selectEnable = true;
    /**
     * audios is the adapter's data and is replaced as a whole by showAudios.
     */
    public final List<LiveAudioBean> audios = new ArrayList<>();
    public final List<LiveAudioBean> selectedList = new ArrayList<>();
    public RecyclerView recyclerView;
    public MediaPlayerManager player;

    /**
     * The keys "online" and "single" must match the ones onCreateView reads back.
     */
    public static LiveAudioFragment newInstance(boolean online, boolean singleMode) {
        LiveAudioFragment fragment = new LiveAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("online", online);
        bundle.putBoolean("single", singleMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments both flags stay false, which means the local source and multi-select.
        if (getArguments() != null) {
            online = getArguments().getBoolean("online");
            singleMode = getArguments().getBoolean("single");
        }
        player = new MediaPlayerManager(getContext());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(new AudioAdapter());
        // Loading starts before the view is attached, so showAudios checks for the adapter before
        // it notifies.
        loadAudios();
        return recyclerView;
    }

    public final void loadAudios() {
        // getBgmList(1) returns the list directly, so the online fetch runs on ThreadPoolUtil and
        // posts the result back to the UI thread.
        if (online) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final List<LiveAudioBean> list = new ArrayList<>();
                    List<LiveBgmAudioBean> bgms = LiveRoomManager.getInstance().getBgmList(1);
                    // A null result leaves the page empty instead of failing.
                    if (bgms != null) {
                        for (LiveBgmAudioBean bgm : bgms) {
                            LiveAudioBean bean = new LiveAudioBean();
                            bean.id = bgm.id;
                            bean.name = bgm.name;
                            bean.cover = bgm.cover;
                            bean.url = bgm.url;
                            bean.time = bgm.time;
                            bean.author_name = bgm.author_name;
                            bean.isOnline = true;
                            bean.setTitle(bgm.name);
                            bean.setArtist(bgm.author_name);
                            bean.setDuration(bgm.time);
                            // The path is where AudioDownloader keeps the file for this id and
                            // url, so the file may not exist yet. toggle checks that before it
                            // plays.
                            bean.setPath(AudioDownloader.getFilePath(bgm.id, bgm.url));
                            list.add(bean);
                        }
                    }
                    // If the fragment has been detached by the time the fetch returns, the result
                    // is dropped.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showAudios(list);
                            }
                        });
                    }
                }
            });
        } else {
            LocalAudioScanner scanner = new LocalAudioScanner(this);
            scanner.setCallback(new LocalAudioScanner.AudioLoadListener() {
                @Override
                public void onAudioLoaded(List<LiveAudioBean> list) {
                    showAudios(list);
                }
            });
            scanner.loadAudioFiles();
        }
    }

    /**
     * The entries are copied into audios, so later changes to the caller's list don't affect the
     * adapter.
     */
    public final void showAudios(List<LiveAudioBean> list) {
        audios.clear();
        audios.addAll(list);
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 电脑导入音乐后重新扫描本地音乐
     */
    public void onConfirm() {
        // Only the local list can change after an import from a computer, so only the local source
        // is scanned again.
        if (!online) {
            loadAudios();
        }
    }

    public void stopPlay() {
        if (player != null) {
            player.stop();
        }
    }

    public List<LiveAudioBean> getSelectedList() {
        return selectedList;
    }

    public void setSelectEnable(boolean enable) {
        selectEnable = enable;
    }

    /**
     * Example: in single mode with one track selected, tapping another row shows the toast and
     * changes nothing. Tapping the selected row unselects it, removes its music entry and stops
     * the preview.
     */
    public final void toggle(LiveAudioBean audio) {
        if (selectedList.contains(audio)) {
            selectedList.remove(audio);
            removeMusic(audio);
            stopPlay();
        } else {
            // When selection is disabled, the same one-track toast is shown.
            if (!selectEnable || (singleMode && selectedList.size() > 0)) {
                ToastUtil.show("只能选择一首音乐");
                return;
            }
            // A library track that isn't on disk yet starts downloading here, but it is selected
            // right away either way.
            if (audio.isOnline && !AudioDownloader.isDownloaded(audio.id, audio.url)) {
                AudioDownloader.startDownload(getContext(), new DownloadBean(2, audio.id, audio.url, audio.cover, audio.name), true);
            }
            selectedList.add(audio);
            // The music entry's url is the local path, not the remote url, and removeMusic matches
            // on that path.
            LiveMusicBean music = new LiveMusicBean();
            music.setId(audio.id);
            music.setTitle(audio.getTitle());
            music.setArtist(audio.getArtist());
            music.setDuration(audio.getDuration());
            music.setUrl(audio.getPath());
            LiveAddAudioActivity.selectedMusic.add(music);
            // The preview plays only if the file already exists, so a track that is still
            // downloading is selected without a preview.
            if (!TextUtils.isEmpty(audio.getPath()) && new java.io.File(audio.getPath()).exists()) {
                player.play(audio.getPath(), 0);
            }
        }
        // This redraws every row so the check marks follow selectedList.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * It walks backward so that removing an entry doesn't skip the next one. Every entry whose url
     * equals this audio's path is removed, so duplicates go as well.
     */
    private static void removeMusic(LiveAudioBean audio) {
        for (int i = LiveAddAudioActivity.selectedMusic.size() - 1; i >= 0; i--) {
            LiveMusicBean music = LiveAddAudioActivity.selectedMusic.get(i);
            if (TextUtils.equals(music.getUrl(), audio.getPath())) {
                LiveAddAudioActivity.selectedMusic.remove(i);
            }
        }
    }

    public class AudioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // The padding is 16dp across and 8dp up and down. At density 2 that is 32px and 16px.
            int pad = (int) (parent.getResources().getDisplayMetrics().density * 16);
            text.setPadding(pad, pad / 2, pad, pad / 2);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(text) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final LiveAudioBean audio = audios.get(position);
            TextView text = (TextView) holder.itemView;
            // The row text is "✓ " when selected, then the title, then " - artist" only if an
            // artist is set.
            text.setText((selectedList.contains(audio) ? "✓ " : "") + audio.getTitle()
                    + (TextUtils.isEmpty(audio.getArtist()) ? "" : " - " + audio.getArtist()));
            // The listener is set again on each bind so it refers to the audio now at this
            // position.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(audio);
                }
            });
        }

        @Override
        public int getItemCount() {
            return audios.size();
        }
    }
}
