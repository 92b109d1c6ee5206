/*
 * Shows a pickable list of audio, either found by scanning local storage or fetched page by page
 * as online background music, and lets the user select, preview, download and decode items.
 * Adapter clicks arrive in onItemClick, which updates selectedList, plays or decodes an item
 * through prepareAudio and playAudio, or starts a download. Download broadcasts update progress
 * until a finished download is copied into MUSIC_DIR by CopyThread, indexed by the media scanner
 * and then decoded. Decoding runs on worker threads: Mp3ParseThread writes PCM and a serialized
 * AudioBean, and AudioDataLoadThread reads that bean back on later clicks. All row refreshes go
 * through postItemChanged so they run on the RecyclerView's UI queue.
 */
package com.qk.qingka.audio.audiotool;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.audiotool.v2.AudioBean;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.rv.RecyclerScrollListener;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.databinding.FragmentAudioToolAddaudioBinding;
import com.qk.qingka.download.DownloadBean;
import com.qk.qingka.main.activity.MyFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.AsyncLoadHelper;
import unnamed.AudioFileUtils;
import unnamed.AudioPlayerHelper;
import unnamed.AudioScanner;
import unnamed.ConfirmDialog;
import unnamed.ContentRepository;
import unnamed.AudioDownloader;
import unnamed.DownloadType;
import unnamed.EventLogger;
import unnamed.FileUtil;
import unnamed.ItemClickListener;
import unnamed.LogUtil;
import unnamed.Mp3Decoder;
import unnamed.PushSettings;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;

/**
 * Only the online mode uses the LoadingListener side: onLoadMore returns at once for local lists,
 * and onRefresh is empty because pull-to-refresh is disabled.
 */
public class AudioFragment extends MyFragment implements XRecyclerView.LoadingListener {

    /**
     * Evaluated once when the class loads, and it ends with a slash so a file name can be appended
     * directly; buildMusicPath, CopyThread and updateUI all build paths under it.
     */
    public static final String MUSIC_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Music/";

    private FragmentAudioToolAddaudioBinding binding;
    private final String tag4 = "AudioFragment";

    private AudioScanner listLoader;
    private AudioPlayerHelper player;
    private boolean canRefresh = true;
    /**
     * Online page counter starting at 1. Each load post-increments it, and onNoData steps it back
     * so the same page is asked for again next time.
     */
    private int pageIndex = 1;
    private final int pageSize = 25;
    /**
     * In single mode the click handlers never set isSelected, so updateSelection never adds to
     * selectedList and the list stays empty.
     */
    private boolean isSingle;
    private boolean isOnline;

    /**
     * Filled and emptied only by updateSelection and startDownload, with no duplicates;
     * getSelectedAudios returns this same list object.
     */
    private ArrayList<AudioInfo> selectedList = new ArrayList<>();

    /**
     * Shared by the 1 s throttle in onItemClick, which gates play, pause and download taps.
     */
    private long lastClickTime = 0;
    private ContentRepository repository = ContentRepository.getInstance();

    /**
     * Both are set only in playAudio and are never cleared, so stopPlaying acts on the last item
     * that was started.
     */
    private AudioInfo playingAudio;
    private int playingPosition;
    private DownloadReceiver downloadReceiver;
    /**
     * Time of the last progress refresh, used to keep row redraws at least 400 ms apart.
     */
    private long lastPlayTime = 0;

    private AudioListAdapter adapter;

    /**
     * The argument keys written here are the ones onCreate reads back; a fragment created without
     * arguments falls back to local, multi-select mode.
     */
    public static AudioFragment newInstance(boolean isOnline, boolean isSingle) {
        AudioFragment fragment = new AudioFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_online", isOnline);
        bundle.putBoolean("is_single", isSingle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The suffix runs from the last dot of the url to its end, so url ".../a.mp3" with name "song"
     * gives MUSIC_DIR + "song.mp3". The url must contain a dot, since substring(-1) throws.
     */
    public static String buildMusicPath(String url, String name) {
        // get suffix
        String suffix = url.substring(url.lastIndexOf("."));
        return MUSIC_DIR + name + suffix;
    }

    /**
     * Marks the remembered item as not playing and redraws its row with payload 2, the payload
     * used for every play-state change, before stopping the player.
     */
    public void stopPlaying() {
        if (playingAudio != null) {
            playingAudio.setPlaying(false);
            postItemChanged(offsetForHeader(playingPosition), 2);
        }
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Makes selectedList follow audio.isSelected. A selected item is added once and only in multi
     * mode, while an unselected item is removed in either mode. The host must be an
     * AddAudioActivity, because it is cast to one to refresh its top-right state.
     */
    private void updateSelection(AudioInfo audio) {
        if (audio.isSelected) {
            if (!selectedList.contains(audio)) {
                if (!isSingle) {
                    selectedList.add(audio);
                }
            }
        } else {
            if (selectedList.contains(audio)) {
                selectedList.remove(audio);
            }
        }
        ((AddAudioActivity) activity).updateTopRightState();
    }

    /**
     * Starts the download with type 2 and sets download_state to 1; DownloadReceiver later moves
     * it to 2. In multi mode the item is also auto-selected. The host is told to refresh only when
     * the item was not already selected.
     */
    private void startDownload(int position) {
        AudioInfo audio = adapter.getDataList().get(position);
        DownloadBean bean = new DownloadBean(2, audio.id, audio.url, audio.cover, audio.name);
        LogUtil.info(tag4, "start download " + bean.url);
        AudioDownloader.startDownload(getContext(), bean, true);
        adapter.getItem(position).download_state = 1;
        if (!selectedList.contains(adapter.getItem(position))) {
            if (!isSingle) {
                adapter.getItem(position).isSelected = true;
                selectedList.add(adapter.getItem(position));
            }
            ((AddAudioActivity) activity).updateTopRightState();
        }
    }

    /**
     * Before handing the list out, each item's play position is reset to its crop start, so
     * callers see the trimmed start point.
     */
    public ArrayList<AudioInfo> getSelectedAudios() {
        // 设置截取长度
        for (int i = 0; i < selectedList.size(); i++) {
            selectedList.get(i).setPlayMilliseconds(selectedList.get(i).cropMilliseconds);
        }
        return selectedList;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }


    /**
     * Runs on every local-mode onResume, but the null check makes it build the scanner only once.
     */
    private void initLoader() {
        if (listLoader != null) return;

        listLoader = new AudioScanner(this);
        listLoader.setCallback(new AudioScanner.ScanCallback() {
            @Override
            public void onAudioLoaded(List<AudioInfo> datas) {
                if (datas != null && datas.size() != 0) {
                    binding.secondLayout.setVisibility(View.INVISIBLE);
                    adapter.loadData(datas);
                } else {
                    binding.secondLayout.setVisibility(View.VISIBLE);
                }
                closeHttpDialog();
                binding.recyclerView.setLoadMoreEnabled(false);
            }
        });

        // This has to follow the assignment above, because scanLocalMusic does nothing while
        // listLoader is null.
        scanLocalMusic();
    }

    private void initRecyclerView() {
        RecyclerUtil.createVerticalLinear(binding.recyclerView, true);
        binding.recyclerView.setPullRefreshEnabled(false);
        binding.recyclerView.setLoadingListener(this);
        binding.recyclerView.addOnScrollListener(new RecyclerScrollListener() {
        });
        adapter = new AudioListAdapter(activity, isOnline, isSingle);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setFooterHeight(ScreenUtil.dp2px(64));

        adapter.setOnClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                if (type == 5) { //use this audio directly
                    EventLogger.logEvent("add_music_page_click_user_btn");

                    // A "use directly" tap returns a one-item list under the "list" extra,
                    // skipping selectedList entirely.
                    ArrayList<AudioInfo> selectList = new ArrayList<>();
                    selectList.add(adapter.getItem(position));

                    Intent intent = new Intent();
                    intent.putExtra("list", selectList);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else if (type == 0) { //click item
                    // The current preview stops before selecting, so only one item plays at a
                    // time. In single mode isSelected is left unchanged, and updateSelection can
                    // then only remove.
                    stopPlaying();

                    AudioInfo audioInfo = adapter.getItem(position);
                    if (!isSingle) {
                        audioInfo.isSelected = true;
                    }
                    updateSelection(audioInfo);
                    prepareAudio(position);

                } else if (type == 3) { //勾选
                    AudioInfo audioInfo = adapter.getItem(position);
                    if (!isSingle) {
                        // Toggles the checkbox in multi mode and redraws the row with payload 4,
                        // the payload used for selection changes.
                        audioInfo.isSelected = !audioInfo.isSelected;
                    }
                    updateSelection(audioInfo);
                    postItemChanged(offsetForHeader(position), 4);
                }

                // 拦截事件快速执行
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 1000) {
                    lastClickTime = currentTime;
                } else {
                    return;
                }

                if (type == 1) { //play or pause
                    AudioInfo audioInfo = adapter.getItem(position);
                    if (audioInfo.isPlaying()) {
                        audioInfo.setPlaying(false);
                        player.pause();
                        postItemChanged(offsetForHeader(position), 2);
                    } else {
                        playAudio(position);
                    }
                } else if (type == 4) { //play
                    playAudio(position);
                } else if (type == 2) { //图标：下载
                    stopPlaying();
                    // The offline check comes first, after playback has already stopped. The
                    // non-Wi-Fi confirmation appears only when the download-warning setting is on
                    // and getNetworkType reports 1; in every other case the download starts
                    // straight away.
                    if (!AppUtils.isNetworkAvailable(getContext(), false)) {
                        ToastUtil.show("下载失败，请检查网络是否正常");
                        return;
                    }
                    if (PushSettings.isNetworkDownloadEnabled()) {
                        if (AppUtils.getNetworkType(BaseApplication.appContext) == 1) { //non-wifi
                            String content = "当前是非Wi-Fi环境，下载音频将消耗你的网络流量，你可以在设置中关闭该提示";
                            new ConfirmDialog(activity, false, "", content, "取消", null, "继续下载", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startDownload(position);
                                }
                            }, true).show();
                        } else {
                            startDownload(position);
                        }
                    } else {
                        startDownload(position);
                    }
                }
            }
        });
    }

    /**
     * Worker threads (Mp3ParseThread, CopyThread, player callbacks) call this, so the notify is
     * posted to the RecyclerView's queue to run on the UI thread. The lock only covers posting,
     * not the later notify.
     */
    private synchronized void postItemChanged(final int position, @Nullable final Object payload) {
        LogUtil.info(tag4, "notifyItemChanged position=" + position + " payload=" + payload);
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(position, payload);
            }
        });
    }

    /**
     * Every row notification goes through here, so any header offset change needs only this one
     * place.
     */
    private int offsetForHeader(int position) {
        return position; // 列表的数据观察者已为头部加 1
    }

    /**
     * Plays the derived PCM file, not the original audio. In online mode the source is the
     * download cache path; in local mode it is the item's own path. The row is marked as playing
     * at once, but playback starts 500 ms later through mHandler, from the crop offset. The
     * position is passed to the player so its listener callbacks can index the adapter.
     */
    private void playAudio(int position) {
        final AudioInfo audioInfo = adapter.getItem(position);
        String path = isOnline ? AudioDownloader.getFilePath(audioInfo.id, audioInfo.url) : audioInfo.getPath();
        String pcmPath = AudioFileUtils.getPcmFilePath(path);
        player.setDataSource(pcmPath);
        audioInfo.setPlaying(true);
        playingAudio = audioInfo;
        playingPosition = position;
        postItemChanged(offsetForHeader(position), 2);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                player.play(pcmPath, position, audioInfo.cropMilliseconds);
            }
        }, 500);
    }

    /**
     * Ends in one of three ways. If the file is missing, it shows a toast and asks the media
     * scanner to re-index. If both the data file and the PCM exist, decode_state becomes 2 and
     * playback starts at once while the saved bean loads in the background. Otherwise decode_state
     * becomes 1 and Mp3ParseThread decodes, then plays.
     */
    private void prepareAudio(int position) {
        final String path;
        if (isOnline) {
            path = AudioDownloader.getFilePath(adapter.getDataList().get(position).id, adapter.getDataList().get(position).url);
        } else {
            path = adapter.getItem(position).getPath();
        }
        // An empty path leaves the row untouched, with no toast.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        LogUtil.info(tag4, "audio path " + path);

        File audioFile = new File(path);
        if (audioFile.exists()) {
            File dataFile = new File(AudioFileUtils.getDataFilePath(path));
            File pcmFile = new File(AudioFileUtils.getPcmFilePath(path));
            if (dataFile.exists() && pcmFile.exists()) {
                adapter.getItem(position).decode_state = 2;
                if (isSingle) {
                    // Payload 6 is used in single mode and 4 in multi mode for the same decoded
                    // state.
                    postItemChanged(offsetForHeader(position), 6);
                } else {
                    postItemChanged(offsetForHeader(position), 4);
                }
                playAudio(position);
                // Playback can start before the waveform bean is attached; AudioDataLoadThread
                // redraws the whole list once it has loaded.
                new AudioDataLoadThread(path, position).start();
            } else {
                adapter.getItem(position).decode_state = 1;
                if (adapter.getDataList().get(position).isChecked) {
                    postItemChanged(offsetForHeader(position), 1);
                }
                String title = isOnline ? adapter.getDataList().get(position).name : adapter.getDataList().get(position).getTitle();
                new Mp3ParseThread(path, title, position).start();
            }
        } else {
            ToastUtil.show("当前音频文件不存在！");
            // Once indexing finishes, scanFileAndNotify's broadcast makes local mode rescan, so
            // the missing entry can drop out of the list.
            scanFileAndNotify(path);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Local lists arrive whole from the scanner, so paging only applies online.
        if (!isOnline) return;
        new AsyncLoadHelper(activity, binding.recyclerView, false) {
            @Override
            public Object loadData() {
                return repository.getBgmList(pageIndex++);
            }

            @Override
            public void onNoData() {
                super.onNoData();
                pageIndex--;
            }

            @Override
            public void onDataReceived(Object object) {
                // Results are dropped when isUpdate() reports true; otherwise the page is appended
                // and the adapter decides whether more can load.
                if (AudioFragment.this.isUpdate()) return;
                BaseList<BgmAudioInfo> audioList = (BaseList<BgmAudioInfo>) object;
                ArrayList<AudioInfo> audioInfoList = convertToAudioInfos(audioList);
                adapter.addDataAndSetLoadMoreEnabled(binding.recyclerView, audioInfoList);
            }
        };
    }

    /**
     * Copies each server entry into an AudioInfo. Its path points at the download cache location,
     * so prepareAudio and playAudio find the file once it is downloaded. An empty page gives an
     * empty list.
     */
    private ArrayList<AudioInfo> convertToAudioInfos(BaseList<BgmAudioInfo> audioList) {
        ArrayList<AudioInfo> audioInfoList = new ArrayList<>();
        for (int i = 0; i < audioList.size(); i++) {
            AudioInfo audioInfo = new AudioInfo();
            audioInfo.author_name = audioList.get(i).author_name;
            audioInfo.cover = audioList.get(i).cover;
            audioInfo.id = audioList.get(i).id;
            audioInfo.name = audioList.get(i).name;
            audioInfo.url = audioList.get(i).url;
            audioInfo.time = audioList.get(i).time;
            audioInfo.download_state = audioList.get(i).download_state;
            audioInfo.isOnline = isOnline;

            audioInfo.setTitle(audioList.get(i).name);
            audioInfo.setArtist(audioList.get(i).author_name);
            audioInfo.setDuration(audioList.get(i).time);
            audioInfo.setPath(AudioDownloader.getFilePath(audioList.get(i).id, audioList.get(i).url));

            audioInfoList.add(audioInfo);
            LogUtil.info(tag4, "updateList " + audioInfo.name + "|" + audioInfo.author_name);
        }
        return audioInfoList;
    }

    /**
     * Local mode adds a 100 dp bottom margin to the list and shows firstLayout, whose text opens
     * the host's mask view. The second text starts a manual rescan.
     */
    @Override
    public void initView() {
        super.initView();
        binding.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddAudioActivity) getActivity()).showMaskView();
            }
        });
        binding.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scanLocalMusic();
            }
        });
        initRecyclerView();
        if (!isOnline) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) binding.recyclerView.getLayoutParams();
            frameLayoutParams.bottomMargin = ScreenUtil.dp2px(activity, 100);
            binding.recyclerView.setLayoutParams(frameLayoutParams);
            binding.firstLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void load() {
        // In online mode the loadData override below fetches the current page and advances
        // pageIndex. In local mode the base class handles loading.
        if (isOnline) {
            loading(null);
        } else {
            super.load();
        }
    }

    @Override
    public Object loadData() {
        if (isOnline) {
            return repository.getBgmList(pageIndex++);
        }
        return super.loadData();
    }

    /**
     * Mode flags are read before binding and the player are set up, because initView and later
     * handlers branch on them. The event subscription registered here delivers onSyncMusicEvent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvent();
        Bundle args = getArguments();
        if (args != null) {
            isOnline = args.getBoolean("is_online");
            isSingle = args.getBoolean("is_single");
        }
        LogUtil.info(tag4, "onCreate " + isOnline + " " + isSingle);
        binding = FragmentAudioToolAddaudioBinding.inflate(getLayoutInflater());
        init(binding);
        player = new AudioPlayerHelper();
        player.setListener(new AudioPlayerHelper.Listener() {
            @Override
            public void onStop(int position) {
                ((AddAudioActivity) activity).stopPlayback();
            }

            @Override
            public void onPlayEnd(int position) {
                adapter.getItem(position).setPlaying(false);
                postItemChanged(offsetForHeader(position), 2);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onProgress(final int position, int progress) {
                LogUtil.info(tag4, "onPlaying " + position + " " + progress + " " + adapter.getItem(position).isOnTouch);
                adapter.getItem(position).setPlayMilliseconds(progress);
                // 过滤播放进度通知频率，满足刷新时间> 400ms
                long nowPlayTime = System.currentTimeMillis();
                if (nowPlayTime - lastPlayTime >= 400 && !adapter.getItem(position).isOnTouch) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            postItemChanged(offsetForHeader(position), 5);
                        }
                    });
                    lastPlayTime = nowPlayTime;
                }
            }
        });
    }

    @Override
    public void onPause() {
        // This undoes the registration made in onResume for the same mode, so receivers live only
        // while the fragment is resumed.
        if (isOnline) {
            if (downloadReceiver != null) {
                try {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(downloadReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(scanReceiver);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Online mode listens for the download broadcast and reuses one receiver instance across
        // resumes. Local mode listens for the fragment's own rescan action and creates the scanner
        // on the first resume.
        if (isOnline) {
            if (downloadReceiver == null) {
                downloadReceiver = new DownloadReceiver();
            }
            try {
                IntentFilter intentFilter = new IntentFilter("com.qk.download");
                LocalBroadcastManager.getInstance(activity).registerReceiver(downloadReceiver, intentFilter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            IntentFilter intentFilter = new IntentFilter("com.qk.qingka.audio.audiotool.addaudio.AudioFragment");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(scanReceiver, intentFilter);
            initLoader();
        }
        super.onResume();
    }

    /**
     * The event value must be a String path. The list is redrawn once, on the first match. For
     * local items the path is compared directly. For online items only finished downloads (state
     * 2) count, compared by the MUSIC_DIR path that buildMusicPath rebuilds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSyncMusicEvent(EventBean eventBean) {
        if (eventBean != null && eventBean.type != null) {
            String path = (String) eventBean.value;
            if ("sync_local_music".equals(eventBean.type)) {
                for (AudioInfo audioInfo : adapter.mData) {
                    if (audioInfo.getPath().equals(path)) {
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if ("sync_online_music".equals(eventBean.type)) {
                for (AudioInfo audioInfo : adapter.mData) {
                    if (audioInfo.download_state == 2) {
                        String fullPath = buildMusicPath(audioInfo.url, audioInfo.name);
                        if (fullPath.equals(path)) {
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the first online page and replaces the list contents, whereas onLoadMore appends.
     * Downloaded entries only have their MUSIC_DIR path logged.
     */
    @Override
    public void updateUI(Object object) {
        BaseList<BgmAudioInfo> audioList = (BaseList<BgmAudioInfo>) object;
        ArrayList<AudioInfo> audioInfoList = convertToAudioInfos(audioList);

        for (AudioInfo audioInfo : audioInfoList) {
            if (audioInfo.download_state == 2) {
                // 打印路径保存
                String url = audioInfo.url;
                String suffix = url.substring(url.lastIndexOf("."));
                LogUtil.debugLogging("path", MUSIC_DIR + audioInfo.name + suffix);
            }
        }

        adapter.loadDataAndSetLoadMoreEnabled(binding.recyclerView, audioInfoList);
    }

    /**
     * After the media scanner indexes the file, sends the fragment's own local broadcast.
     * scanReceiver receives it only while a local-mode fragment is resumed, and then rescans.
     */
    private void scanFileAndNotify(String tempFile) {
        MediaScannerConnection.scanFile(getContext(), new String[]{tempFile}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        LogUtil.info(tag4, "scan completed " + path);
                        // 刷新本地音乐列表
                        Intent intent = new Intent("com.qk.qingka.audio.audiotool.addaudio.AudioFragment");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                });
    }

    /**
     * Handles only intents with a non-empty action, the MATERIAL type and a positive id. State 3
     * marks the first matching item downloaded (2), redraws all rows if it is checked, and starts
     * CopyThread with that item's list index. State 1 records byte progress and redraws only that
     * row with payload 3.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            if (TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            int curType = intent.getIntExtra("TYPE", 0);
            if (curType != DownloadType.MATERIAL) {
                return;
            }

            long id = intent.getLongExtra("ID", 0);
            if (id <= 0) {
                return;
            }

            int state = intent.getIntExtra("STATE", -1);

            // 下载结束，复制文件，解析音频
            if (state == 3) {
                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (adapter.getDataList().get(i).id == id) {
                        adapter.getDataList().get(i).download_state = 2; //下载结束
                        if (adapter.getDataList().get(i).isChecked) {
                            adapter.notifyDataSetChanged();
                        }
                        LogUtil.info(tag4, "DownloadBroadcastReceiver download finished " + i);
                        new CopyThread(adapter.getDataList().get(i).id,
                                adapter.getDataList().get(i).url,
                                adapter.getDataList().get(i).name, i).start();
                        break;
                    }
                }
            } else if (state == 1) {
                long curSize = intent.getLongExtra("SIZE", 0);
                long totalSize = intent.getLongExtra("TOTAL", 0);

                for (int i = 0; i < adapter.getDataList().size(); i++) {
                    if (id == adapter.getDataList().get(i).id) {
                        adapter.getDataList().get(i).curSize = curSize;
                        adapter.getDataList().get(i).totalSize = totalSize;
                        LogUtil.info(tag4, "DownloadTest download " + curSize + "/" + totalSize + " " + i + "[BroadcastReceiver]");
                        if (adapter.getDataList().get(i).isChecked) {
                            postItemChanged(offsetForHeader(i), 3);
                        }
                        break;
                    }
                }
            }
        }
    }

    // 将下载的音频文件复制到音乐目录并重新扫描
    class CopyThread extends Thread {
        /**
         * Captured when the download finishes. The position is the list index at that moment and
         * is later passed to prepareAudio.
         */
        private long fileId;
        private String fileUrl;
        private String fileName;
        private int position;

        public CopyThread(long fileId, String fileUrl, String fileName, int position) {
            this.fileId = fileId;
            this.fileUrl = fileUrl;
            this.fileName = fileName;
            this.position = position;
        }

        /**
         * Both sides are canonicalized, so ".." segments in the file name are resolved first. The
         * separator is appended so a sibling such as "Music2" does not pass as inside "Music". For
         * example, a name of "../x" resolves outside and is rejected.
         */
        private boolean isInsideMusicDir(File file) throws IOException {
            String base = new File(MUSIC_DIR).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        }

        /**
         * Copies the cached download into MUSIC_DIR under the item name plus the cache file's
         * suffix, 1 KB at a time. Both streams are closed by try-with-resources. It then triggers
         * a media scan and runs prepareAudio on this worker thread. I/O errors are only logged,
         * and no scan or decode follows them.
         */
        @Override
        public void run() {
            try {
                String tag = "添加音乐";
                LogUtil.info(tag, "复制文件");
                String filePath = AudioDownloader.getFilePath(fileId, fileUrl);
                String suffix = filePath.substring(filePath.lastIndexOf("."));
                LogUtil.info(tag4, "CopyThread_ filePath " + filePath);
                LogUtil.info(tag4, "CopyThread_ fileName " + fileName + suffix);

                // The directory must exist before the canonical check and before FileOutputStream
                // opens the target.
                FileUtil.createDir(MUSIC_DIR);
                String savePath = MUSIC_DIR + fileName + suffix;
                File saveFile = new File(savePath);
                if (!isInsideMusicDir(saveFile)) {
                    LogUtil.info(tag4, "CopyThread_ invalid save path " + savePath);
                    return;
                }
                try (FileInputStream fileInputStream = new FileInputStream(new File(filePath));
                     FileOutputStream fileOutputStream = new FileOutputStream(saveFile)) {

                    byte[] b = new byte[1024];
                    int len;
                    while ((len = fileInputStream.read(b, 0, b.length)) != -1) {
                        fileOutputStream.write(b, 0, len);
                    }
                }

                // 重新扫描
                LogUtil.info(tag4, "CopyThread_ finished; start scan...");
                scanFileAndNotify(savePath);

                // 下载完成后开始解析
                prepareAudio(position);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            super.run();
        }
    }

    /**
     * 扫描广播接收
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        // Scanner-start broadcasts are ignored. Both the system scan-finished action and the
        // fragment's own action lead to a full local rescan.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.info(tag4, "scanSdReceiver " + action);
            if (!Intent.ACTION_MEDIA_SCANNER_STARTED.equals(action)) {
                if (Intent.ACTION_MEDIA_SCANNER_FINISHED.equals(action)) {
                    LogUtil.info(tag4, "scan finished 1, start refresh");
                    scanLocalMusic();
                } else if ("com.qk.qingka.audio.audiotool.addaudio.AudioFragment".equals(action)) {
                    LogUtil.info(tag4, "scan finished 2, start refresh");
                    // 重新扫描
                    scanLocalMusic();
                }
            }
        }
    };

    /**
     * Does nothing until initLoader has created the scanner. It stops any preview because the list
     * is about to be replaced, and opens the progress dialog that the loader callback closes.
     */
    public void scanLocalMusic() {
        if (listLoader == null) {
            return;
        }
        if (player != null) {
            player.stop();
        }
        showHttpDialog("正在扫描本地音乐...");
        listLoader.loadAudioFiles();
    }

    /**
     * Decodes the audio into a PCM file plus a temporary PCM file. A result with a zero sample
     * rate or channel count is treated as unusable: it shows a toast and exits, leaving
     * decode_state at 1. Otherwise the bean is attached to the row and playback starts. The
     * waveform is then scaled and the bean is serialized to the data file. Together with the PCM
     * file, that data file lets prepareAudio skip decoding next time. Finally decode_state is set
     * to 2.
     */
    class Mp3ParseThread extends Thread {
        private String path;
        private String name;
        private int position;

        public Mp3ParseThread(String path, String name, int position) {
            this.path = path;
            this.name = name;
            this.position = position;
        }

        @Override
        public void run() {
            super.run();
            LogUtil.info("添加音乐", "解析MP3文件 生成波形数据和PCM数据");
            Mp3Decoder mp3Decoder = new Mp3Decoder(path);
            AudioBean audioBean = mp3Decoder.decode(AudioFileUtils.getPcmFilePath(path), AudioFileUtils.getTempPcmFilePath(path));
            if (audioBean.getSampleRate() == 0 || audioBean.getChannels() == 0) {
                String desc = "当前文件不可用";
                ToastUtil.show(desc);
                new StringBuilder().append("devuser LoadMp3Thread_ " + desc + " ").append(path);
                return;
            }

            audioBean.setName(name);
            audioBean.setPath(path);
            audioBean.setRecord(false);
            ArrayList<Short> allFrames = audioBean.getFrames();
            audioBean.print();
            adapter.getItem(position).setAudio(audioBean);
            // The activity check comes before playAudio and before the dp conversion, both of
            // which need the host.
            if (getActivity() == null) {
                return;
            }

            playAudio(position);

            // 压缩波动至最妥高度
            LogUtil.info(tag4, "LoadMp3Thread_ allFrames size:" + allFrames.size());
            // Scales frames down only, so the tallest reaches maxHeight pixels. For example, with
            // 25 dp equal to 75 px and a tallest frame of 300, the factor is 0.25 and a frame of
            // 120 becomes 30. If every frame is at most the limit, or the list is empty or all
            // negative, nothing changes.
            int maxHeight = ScreenUtil.dp2px(getActivity(), 25);
            short rawMaxHeight = 0;
            for (int i = 0; i < allFrames.size(); i++) {
                if (allFrames.get(i) > rawMaxHeight) {
                    rawMaxHeight = allFrames.get(i);
                }
            }
            if (rawMaxHeight > maxHeight) {
                float factor = (float) maxHeight / (float) rawMaxHeight; //0 <= factor <= 1
                for (int i = 0; i < allFrames.size(); i++) {
                    allFrames.set(i, (short) (allFrames.get(i) * factor));
                }
            }

            // 保存对象数据
            try {
                // Writes the bean after scaling, so the cached copy holds the frames as scaled
                // here. A write failure is only logged.
                String dataPath = AudioFileUtils.getDataFilePath(path);
                FileUtil.createFile(dataPath);
                try (FileOutputStream fileOutputStream = new FileOutputStream(dataPath);
                     ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream)) {
                    objectOutputStream.writeObject(audioBean);
                }
                LogUtil.info(tag4, "LoadMP3Ex and save data to " + dataPath);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (getActivity() == null) {
                return;
            }

            adapter.getItem(position).decode_state = 2;
            if (adapter.getDataList().get(position).isChecked) {
                postItemChanged(offsetForHeader(position), 1);
            }
        }
    }

    /**
     * Reads the serialized bean that Mp3ParseThread saved and attaches it to the row. On any read
     * or class failure it deletes the data file and resets decode_state to 0, so the next
     * prepareAudio decodes again. It redraws all rows on the UI thread only if the fragment still
     * has an activity.
     */
    class AudioDataLoadThread extends Thread {
        private String path;
        private int position;

        public AudioDataLoadThread(String path, int position) {
            this.path = path;
            this.position = position;
        }

        @Override
        public void run() {
            AudioInfo audioInfo = adapter.getItem(position);
            boolean loaded = false;
            try {
                LogUtil.info("添加音乐", "读取音轨数据文件 生成对象 " + position);
                try (FileInputStream fileInputStream = new FileInputStream(AudioFileUtils.getDataFilePath(path));
                     ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream)) {
                    AudioBean audioBean = (AudioBean) objectInputStream.readObject();
                    audioInfo.setAudio(audioBean);
                    loaded = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            if (!loaded) {
                // 数据文件不可用，删除后下次点击重新解析
                new File(AudioFileUtils.getDataFilePath(path)).delete();
                audioInfo.decode_state = 0;
            }

            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

            super.run();
        }
    }
}
