/*
 * Shows a compact player bar for either the current audio program or a live room, and keeps it in
 * step with the shared ProgramPlayer and LiveRoomManager singletons. init registers this view as a
 * listener on both. Their callbacks pass through onPageInfoChanged, onPlayStateChanged and
 * onModeChanged, which post UI work to the activity thread and choose between setView,
 * showLiveRoomInfo and showIdle. resume starts a handler loop that copies the playback position
 * into the progress bar about once a second; stopUpdates and release stop it, and release also
 * drops the listener registrations. The playlist dialog is built on first use and edits the
 * player's playList in place.
 */
package com.qk.qingka.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.bean.LiveRoomBean;
import com.qk.qingka.R;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.databinding.ViewPlayerBinding;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.program.ProgramPageInfo;
import com.qk.qingka.module.program.ProgramPlaylistAdapter;
import com.qk.qingka.module.program.ProgramPlayer;
import com.qk.qingka.module.program.ProgramPurchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import unnamed.DbHelper;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.ItemClickListener;
import unnamed.JumpHelper;
import unnamed.ListLoadCallback;
import unnamed.LiveRoomManager;
import unnamed.LiveSpCache;
import unnamed.LogUtil;
import unnamed.PlaylistPageListener;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;
import unnamed.StringConstants;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserActionListener;
import unnamed.UserInfoRepository;
import unnamed.UserDbPrefs;
import unnamed.ContentRepository;

/**
 * ProgramPlayer and LiveRoomManager call back into this view through these interfaces; init
 * registers it and release removes it again.
 */
public class PlayerView extends ConstraintLayout implements ListLoadCallback, UserActionListener, PlaylistPageListener {
    public final String TAG = "PlayerView";
    /**
     * The refresh message code, and the only message the handler acts on.
     */
    public final int WHAT_REFRESH = 1;
    public BaseActivity activity;
    public ViewPlayerBinding binding;
    /**
     * The cover URL whose tinted background is applied or being computed; background callbacks
     * compare against it and drop stale results. Null means the default background is showing.
     */
    public String currentCover;
    /**
     * The ProgramPlayer singleton, cached in init; some methods call ProgramPlayer.getInstance()
     * directly, which returns the same object.
     */
    public ProgramPlayer playbackManager;
    /**
     * Built in init, but only attached to a RecyclerView once the playlist dialog exists.
     */
    public ProgramPlaylistAdapter playlistAdapter;
    /**
     * Created at most once, inside setView, for a paid special. onBuyRequired does nothing while
     * it is null, and showPlaylist hands it to the adapter on every open.
     */
    public ProgramPurchase buyHelper;
    /**
     * This field, the dialog and the count text below stay null until the first successful
     * showPlaylist, which is why updatePlaylistCount checks for null.
     */
    public RecyclerView playlistView;
    public BaseDialog playlistDialog;
    public TextView playlistCountText;
    /**
     * Static, so it is shared by every PlayerView. In a queue-type list it receives the items
     * ahead of a program the user jumps to, in their original order.
     */
    public static ArrayList<ProgramBean> queuedPrograms = new ArrayList<>();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, which is
     * the UI thread here, so handleMessage can touch the views directly.
     */
    @SuppressLint("HandlerLeak")
    public android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_REFRESH) {
                try {
                    // The position is only read while the bar is shown; live mode and idle mode
                    // hide it, so the loop keeps ticking without querying the player.
                    if (binding.progressBar.getVisibility() == VISIBLE) {
                        int maxTime = ProgramPlayer.getInstance().getAudioDuration();
                        // A duration of zero or less means no audio is ready, so the bar keeps its
                        // last value rather than being set against a zero maximum.
                        if (maxTime > 0) {
                            int currentTime = ProgramPlayer.getInstance().getCurrentPosition();
                            if (currentTime >= 0) {
                                binding.progressBar.setProgress(currentTime, maxTime);
                            }
                        }
                    }
                    // Each tick schedules the next one, so a single message starts a loop that
                    // runs until stopUpdates or release removes it. If anything above this line
                    // throws, this line is skipped and the loop stops until resume posts again.
                    handler.sendEmptyMessageDelayed(WHAT_REFRESH, 1000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };


    /**
     * Inflates the layout with no parent and then adds its root, so the root's own layout params
     * are not applied from XML. init then registers listeners, so every instance needs a matching
     * release.
     */
    public PlayerView(BaseActivity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        binding = ViewPlayerBinding.inflate(LayoutInflater.from(activity));
        addView(binding.getRoot());
        init();
    }

    public PlayerView(BaseActivity activity) {
        this(activity, null);
    }

    /**
     * The cover's view tag holds the last URL loaded into it, so repeated calls with the same URL
     * skip the image reload; for example, two calls with "a" load once. Clearing the tag elsewhere
     * forces the next call to reload.
     */
    private void setCover(String cover) {
        Object tag = binding.cover.getTag();
        if (tag == null || !tag.equals(cover)) {
            binding.cover.setTag(cover);
            if (TextUtils.isEmpty(cover)) {
                ImageUtil.loadResource(binding.cover, R.drawable.img_default_news);
            } else {
                ImageUtil.loadPlain(binding.cover, cover);
            }
        }
        // Runs even when the image was not reloaded; updateBackground has its own check against
        // currentCover.
        updateBackground(cover);
    }

    /**
     * Can be called from any thread because all view work is posted to the UI thread; info is
     * captured by the Runnable, so the caller must not change it afterwards.
     */
    private void setView(ProgramPageInfo info) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                // A null cover becomes "", which setCover and updateBackground treat as the
                // default image and background.
                String cover = info.program.cover == null ? "" : info.program.cover;
                setCover(cover);
                int time = info.program.record;
                int maxTime = info.program.audioDur;
                // Saved progress is shown only when it falls strictly inside the track. For
                // example, record 30 with audioDur 120 shows 30/120, while record 0, or record 120
                // or more, shows an empty bar as 0/1.
                if (time > 0 && time < maxTime) {
                    binding.progressBar.setProgress(time, maxTime);
                } else {
                    binding.progressBar.setProgress(0, 1);
                }
                binding.progressBar.setVisibility(VISIBLE);
                // These click handlers are only attached in program mode; showIdle clears them and
                // showLiveRoomInfo replaces them.
                binding.controlBar.setOnClickListener(clickListener);
                binding.titleText.setOnClickListener(clickListener);
                // Without an anchor, the title suffix falls back to the name field read through
                // the ContentBaseInfo cast.
                if (info.program.anchor != null) {
                    binding.titleText.setText(info.program.title + " - " + info.program.anchor.name);
                } else {
                    binding.titleText.setText(info.program.title + " - " + ((ContentBaseInfo) info.program).name);
                }
                // The purchase helper is built only once, only after the page info reports
                // isUpdateOK, and only when the player's special is a paid one.
                if (buyHelper == null && info.isUpdateOK && playbackManager.special != null && playbackManager.special.isPay()) {
                    int pageType = playbackManager.sourceId;
                    // A sourceId of 1 gets no purchase helper at all, so onBuyRequired and the
                    // playlist adapter receive null for it.
                    if (pageType != 1) {
                        buyHelper = new ProgramPurchase(0, playbackManager.special, new ProgramPurchase.PurchaseCallback() {
                            @Override
                            public void onPurchased(int res) {
                                // After a purchase, the page info for the same special and program
                                // is fetched again and pushed through onPageInfoChanged, so the
                                // bar and the open playlist show the new state.
                                new HttpLoadHelper(activity, false) {
                                    @Override
                                    public Object loadData() {
                                        return ContentRepository.getInstance().getProgramPageInfo(false, 0, playbackManager.specialId, playbackManager.pageInfo.program);
                                    }

                                    @Override
                                    public void loadOK(View v, Object o) {
                                        try {
                                            onPageInfoChanged((ProgramPageInfo) o);
                                            if (playlistAdapter != null)
                                                playlistAdapter.notifyDataSetChanged();
                                            LogUtil.info(TAG, "BuyResultListener update program list");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }

                                };
                            }
                        });
                        // The purchase flow starts automatically only for a program the current
                        // user does not own and which the helper says still needs buying.
                        if (MyInfo.getUid() != info.program.uid && buyHelper.needsPurchase(info.program)) {
                            // It also waits for the user-info pending flag to be clear, unless the
                            // player has recorded a failed automatic purchase, in which case it
                            // proceeds regardless.
                            if (!UserInfoRepository.getInstance().hasPending || playbackManager.autoBuyFailed) {
                                buyHelper.purchase(activity, info.program);
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Undoes everything init registered and clears every pending handler message, not only refresh
     * ticks; call it before the view is discarded.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playbackManager.removeUiListener(this);
        playbackManager.removePageListener(this);
        LiveRoomManager.getInstance().listeners.remove(this);
    }

    /**
     * An empty cover sets the default background straight away and clears currentCover.
     */
    public final void updateBackground(String cover) {
        if (TextUtils.isEmpty(cover)) {
            binding.spacer.setBackgroundResource(R.drawable.shape_main_play_bg);
            currentCover = null;
            return;
        }
        // Repeating the cover already in currentCover does nothing, so a background is computed
        // once per distinct URL.
        if (!cover.equals(currentCover)) {
            currentCover = cover;
            // The bitmap is fetched on ThreadPoolUtil's pool rather than the UI thread, and each
            // result is posted back through runOnUiThread.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageUtil.getBitmap(cover);
                    if (null != bitmap) {
                        ImageUtil.extractPaletteColor(bitmap, new ImageUtil.ColorCallback() {
                            @Override
                            public void onColor(final int color) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops stale colours. For example, if cover A is
                                        // requested and then B, A's colour arrives with
                                        // currentCover equal to B and is ignored.
                                        if (!cover.equals(currentCover)) return;
                                        GradientDrawable drawable = new GradientDrawable();
                                        drawable.setColor(color);
                                        // The values are x/y radius pairs for top-left, top-right,
                                        // bottom-right and bottom-left, so only the right-hand
                                        // corners are rounded, with a radius of 100 px.
                                        drawable.setCornerRadii(new float[]{0, 0, 100, 100, 100, 100, 0, 0});
                                        binding.spacer.setBackground(drawable);
                                    }
                                });
                            }
                        });
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The default background is used when the bitmap cannot be loaded,
                                // but only if this cover is still current.
                                if (!cover.equals(currentCover)) return;
                                binding.spacer.setBackgroundResource(R.drawable.shape_main_play_bg);
                            }
                        });
                    }
                }
            });
        }
    }

    public final void init() {
        // The divider is 32 dp high inside MainActivity and 42 dp elsewhere.
        binding.divider.getLayoutParams().height = ScreenUtil.dp2px(activity instanceof MainActivity ? 32.0F : 42.0F);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Listeners are registered before the initial state is chosen, so later player and live
        // callbacks update the bar from here on.
        playbackManager = ProgramPlayer.getInstance();
        playbackManager.addUiListener(this);
        playbackManager.addPageListener(this);
        //侦听直播间
        LiveRoomManager.getInstance().addListener(this);
        //构建播放列表
        playlistAdapter = new ProgramPlaylistAdapter(activity, true, true);
        // The initial state is chosen in priority order: an active live uid first, then a
        // last-played program id above zero, then idle.
        if (LiveRoomManager.getInstance().hasLiveUid()) {
            //直播中
            updateLayoutMode(false);
            startRotation();
            // The live title and cover come from the cached last live info; with no cache, the bar
            // is left in the live layout without room details.
            LiveRoomBean bean = LiveSpCache.getLastLiveInfo();
            if (bean != null) {
                showLiveRoomInfo(bean.uid, bean.head, bean.title);
            }
        } else if (UserDbPrefs.getLastProgramId() > 0){
            updateLayoutMode(true);
            ProgramBean bean = DbHelper.loadProgramInfo(UserDbPrefs.getLastProgramId());
            // A stored program is shown only if its database record has both a cover and a title;
            // otherwise the bar keeps its inflated defaults.
            if (bean != null && !TextUtils.isEmpty(bean.cover) && !TextUtils.isEmpty(bean.title)) {
                onPageInfoChanged(new ProgramPageInfo(bean));
            }
        } else {
            showIdle();
        }

        // The button toggles playback. An active player is paused or cancelled, while an inactive
        // one replays the last stored program with its saved source and special. Event status 2, 1
        // or 0 records which branch ran.
        binding.nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ProgramPlayer.getInstance().isActive()) {
                    trackContentEvent("click_suspending_player_start_pause_btn", "status", "2");
                    ProgramPlayer.getInstance().pauseOrCancel();
                } else {
                    if (UserDbPrefs.getLastProgramId() > 0) {
                        trackContentEvent("click_suspending_player_start_pause_btn", "status", "1");
                        StringConstants.text = "25";
                        JumpHelper.playProgramByIdWithStats(activity, false, UserDbPrefs.getLastProgramSourceType(), UserDbPrefs.getLastProgramSourceId(), UserDbPrefs.getLastProgramId(), UserDbPrefs.getLastProgramSpecialId(), false, null);
                    } else {
                        // With no stored program there is nothing to play, so only the event is
                        // logged.
                        trackContentEvent("click_suspending_player_start_pause_btn", "status", "0");
                    }
                }
            }
        });
        binding.modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPlaylist();
            }
        });
    }

    /**
     * The playlist is read from the player on every open, and an empty or null list shows a toast
     * instead of the dialog.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void showPlaylist() {
        List<ProgramBean> playList = playbackManager.playList;
        if (playList != null && !playList.isEmpty()) {
            trackContentEvent("click_suspending_player_list_btn", "status", ProgramPlayer.getInstance().isActive() ? "2" : "1");
            try {
                // The dialog, its views and all of its listeners are created only on the first
                // open and reused afterwards.
                if (playlistDialog == null) {
                    playlistDialog = new BaseDialog(activity, true, R.layout.dialog_program_playlist);
                    playlistDialog.initWindow(0.5f, true);
                    playlistDialog.setCloseListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.logEvent("click_suspending_player_list_close_btn");
                        }
                    }, true);
                    playlistView = playlistDialog.findViewById(R.id.content_playlist_view);
                    playlistCountText = playlistDialog.findViewById(R.id.count_text);
                    RecyclerUtil.createVerticalLinear(playlistView, true);
                    View clearView = playlistDialog.findViewById(R.id.clear_view);
                    // The clear button is visible only when the first item's type is 0, and this
                    // is decided once, when the dialog is built.
                    if (playList.size() > 0) {
                        if (playList.get(0).type == 0) clearView.setVisibility(VISIBLE);
                        else clearView.setVisibility(INVISIBLE);
                    } else clearView.setVisibility(INVISIBLE);
                    clearView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackStatEvent("click_suspending_player_list_clear_btn");
                            // For queue-type lists and page type ten, clear calls
                            // loadNextPage(true) instead of emptying the list; the other lists ask
                            // for confirmation and then stop playback and go idle.
                            if (playbackManager.isQueueType()) {
                                playbackManager.loadNextPage(true);
                            } else if (playbackManager.isPageTypeTen()) {
                                playbackManager.loadNextPage(true);
                            } else {
                                new ConfirmDialog(activity, true, "", "确定要清空播放列表？", "取消", "清空", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        playbackManager.stopPlayback();
                                        playlistDialog.dismiss();
                                        showIdle();
                                    }
                                }, true).show();
                            }
                        }
                    });
                    playlistView.setAdapter(playlistAdapter);
                    playlistAdapter.setOnClickListener(new ItemClickListener() {
                        @Override
                        public void onItemClick(int position, int operate) {
                            // A failure building content_id is swallowed, so the event is still
                            // logged without that key.
                            Map<String, String> map = new HashMap<>();
                            try {
                                map.put("content_id", String.valueOf(((ContentBaseInfo) playbackManager.playList.get(position)).id));
                            } catch (Exception e) {
                            }
                            // Operate 1 removes an item and operate 2 plays it; any other value
                            // only builds the map and logs nothing.
                            if (operate == 1) {
                                map.put("type", "1");
                                EventLogger.logEventWithParams("click_suspending_player_list_one_operate_btn",map);
                                if (playbackManager.playList.isEmpty()) {
                                    return;
                                }
                                // The last remaining item cannot be removed, so the list never
                                // becomes empty through this path.
                                if (playbackManager.playList.size() == 1) {
                                    ToastUtil.show("至少保留一个节目");
                                    return;
                                }
                                // If the removed item was the playing program, the item that slid
                                // into its slot plays next, or the new last item. For example,
                                // with [A,B,C] playing C at position 2, removal leaves [A,B], 2 is
                                // not less than 2, so B plays.
                                boolean remove_playing = ((ContentBaseInfo) playbackManager.playList.remove(position)).id == playbackManager.programId;
                                if (remove_playing) {
                                    try {
                                        if (position < playbackManager.playList.size())
                                            playbackManager.setPlay(playbackManager.playList.get(position));
                                        else
                                            playbackManager.setPlay(playbackManager.playList.get(position - 1));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                playbackManager.loadNextPage(false);
                                updatePlaylistCount();
                                playlistAdapter.notifyDataSetChanged();
                            } else if (operate == 2) {
                                map.put("type", "2");
                                EventLogger.logEventWithParams("click_suspending_player_list_one_operate_btn",map);
                                // In a queue-type list, the items ahead of the tapped one are
                                // moved to queuedPrograms so it becomes the head. For example,
                                // tapping position 2 in [A,B,C,D] moves A and B, leaves [C,D],
                                // plays C and scrolls to the top.
                                if (playbackManager.isQueueType()) {
                                    for (int i = 0; i < position; i++) {
                                        queuedPrograms.add(playbackManager.playList.remove(0));
                                    }
                                    playbackManager.setPlay(playbackManager.playList.get(0));
                                    playlistAdapter.notifyDataSetChanged();
                                    playbackManager.loadNextPage(false);
                                    updatePlaylistCount();
                                    playlistView.scrollToPosition(0);
                                } else {
                                    playbackManager.setPlay(playbackManager.playList.get(position));
                                    playlistAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }

                // These steps run on every open, so a purchase helper created after the dialog was
                // built still reaches the adapter, and the data reflects the current list.
                playlistAdapter.setListener(buyHelper);
                playlistAdapter.loadData(playList);
                playlistAdapter.refreshSpecial();
                updatePlaylistCount();
                // Scrolls to the item whose id matches the playing program, falling back to the
                // first item when none matches.
                int selected = 0;
                for (int i = 0; i < playList.size(); i++) {
                    if (playbackManager.programId == ((ContentBaseInfo) playList.get(i)).id) {
                        selected = i;
                        break;
                    }
                }

                playlistView.scrollToPosition(selected);
                playlistAdapter.notifyDataSetChanged();
                playlistDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            trackContentEvent("click_suspending_player_list_btn", "status", "0");
            ToastUtil.show("暂未获取播放列表");
        }
    }

    /**
     * Removes only refresh ticks, leaving any other messages in place, unlike release.
     */
    public void stopUpdates() {
        handler.removeMessages(WHAT_REFRESH);
    }

    /**
     * Live mode takes priority over program mode. When neither applies and a program id is stored,
     * the bar is left as it was; only a stored id of 0 forces idle.
     */
    public void resume() {
        if (LiveRoomManager.getInstance().hasLiveUid()) {
            LogUtil.info(TAG, "onResume isInLive :" + LiveRoomManager.getInstance().liveUid);
            setVisibility(VISIBLE);
            updateLayoutMode(false);
            onModeChanged(1);
        } else if (ProgramPlayer.getInstance().isActive()) {
            LogUtil.info(TAG, "onResume lastProgramId : " + UserDbPrefs.getLastProgramId());
            setVisibility(VISIBLE);
            updateLayoutMode(true);
            onPlayStateChanged(1);
        } else if (UserDbPrefs.getLastProgramId() == 0) {
            showIdle();
        }
        // Starts the once-a-second progress loop that handleMessage keeps alive.
        handler.sendEmptyMessageDelayed(WHAT_REFRESH, 1000);
    }

    /**
     * Resets the bar to its idle look and hides it, but if a stored program has a cover and title,
     * setView makes it visible again showing that program, so the bar is hidden only when there is
     * nothing to show.
     */
    public final void showIdle() {
        activity.runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                ImageUtil.loadResource(binding.cover, R.drawable.img_default_news);
                binding.titleText.setText("Sure，竖起耳朵一起听");
                binding.spacer.setBackgroundResource(R.drawable.shape_main_play_bg);
                // Clearing currentCover here means the next cover passed to updateBackground
                // always recomputes the background.
                currentCover = null;
                binding.nextButton.setImageResource(R.drawable.icon_player_play);
                binding.controlBar.setOnClickListener(null);
                binding.titleText.setOnClickListener(null);
                binding.previousButton.setVisibility(GONE);
                ImageUtil.setImageResource(binding.previousButton, 0);
                binding.infoBar.setVisibility(VISIBLE);
                binding.progressBar.setVisibility(GONE);
                setVisibility(GONE);
                if (UserDbPrefs.getLastProgramId() > 0) {
                    ProgramBean bean = DbHelper.loadProgramInfo(UserDbPrefs.getLastProgramId());
                    if (bean != null && !TextUtils.isEmpty(bean.cover) && !TextUtils.isEmpty(bean.title)) {
                        ProgramPageInfo playlistInfo = new ProgramPageInfo(bean);
                        setView(playlistInfo);
                    }
                }
            }
        });
    }

    /**
     * Cancelling the animation leaves the cover at whatever angle it had reached; only the state-3
     * and mode-0 paths turn it back to 0.
     */
    public final void stopRotation() {
        binding.cover.animate().cancel();
        binding.nextButton.setImageResource(R.drawable.icon_player_play);
    }

    /**
     * A rotation of 1,419,120,000 degrees over 31,536,000,000 ms is 45 degrees a second, one turn
     * every 8 seconds, and ends only when stopRotation cancels it or a reset replaces it.
     */
    public final void startRotation() {
        binding.nextButton.setImageResource(R.drawable.icon_player_stop);
        binding.cover.animate().rotation(1419120000).setDuration(365L * 24 * 3600 * 1000L).setInterpolator(new LinearInterpolator()).start();
    }

    /**
     * The whole body sits in one try, so missing page info drops the event entirely instead of
     * logging it without a content_id.
     */
    public final void trackStatEvent(String id) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("content_id", String.valueOf(((ContentBaseInfo) playbackManager.pageInfo.program).id));
            EventLogger.logEventWithParams(id, map);
        } catch (Exception e) {
        }
    }

    /**
     * True gives the program layout, with the info bar shown and previousButton hidden with no
     * image; false gives the live layout, with the info bar hidden and previousButton showing the
     * close icon.
     */
    public final void updateLayoutMode(boolean hasPrevious) {
        binding.infoBar.setVisibility(hasPrevious ? VISIBLE : GONE);
        binding.previousButton.setVisibility(hasPrevious ? GONE : VISIBLE);
        if (!hasPrevious) {
            ImageUtil.setImageResourceAnimated(binding.previousButton, R.drawable.ic_close_radio);
        } else ImageUtil.setImageResource(binding.previousButton, 0);
    }

    /**
     * Hides the progress bar and points every click target at the live room for uid. The control
     * bar and title log type 2 and status 2 first, while previousButton enters the room without
     * logging.
     */
    public final void showLiveRoomInfo(final long uid, String cover, String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setCover(cover);
                binding.progressBar.setVisibility(GONE);
                binding.controlBar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "2");
                        map.put("status", "2");
                        EventLogger.logEventWithParams("click_suspending_player", map);
                        JumpHelper.enterRoomSimple(activity, uid, "0");
                    }
                });
                binding.titleText.setText(title);
                binding.titleText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "2");
                        map.put("status", "2");
                        EventLogger.logEventWithParams("click_suspending_player", map);
                        JumpHelper.enterRoomSimple(activity, uid, "0");
                    }
                });
                binding.previousButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpHelper.enterRoomSimple(activity, uid, "0");
                    }
                });
            }
        });
    }

    /**
     * Shows the size in full-width parentheses, for example "（3）" for three items; before the
     * dialog exists it only logs.
     */
    public final void updatePlaylistCount() {
        if (playlistCountText != null) {
            playlistCountText.setText("（" + playbackManager.playList.size() + "）");
        } else LogUtil.info(TAG, "updatePlaylistCountText tvPlaylistCount is null");
    }


    // clickListener
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Only the control bar and title use this listener, and only in program mode. The
            // branch order is active player first, then playState 2, then a stored program id;
            // each of the first three sets the same shared text before navigating.
            if (id == R.id.control_bar || id == R.id.title_text) {
                Map<String, String> map = new HashMap<>();
                map.put("type", "1");
                if (ProgramPlayer.getInstance().isActive()) {
                    StringConstants.text = "25";
                    JumpHelper.recoverProgramPage(activity);
                    map.put("status", "2");
                    EventLogger.logEventWithParams("click_suspending_player", map);
                } else if (ProgramPlayer.getInstance().playState == 2) {
                    StringConstants.text = "25";
                    JumpHelper.recoverProgramPage(activity);
                    map.put("status", "1");
                    EventLogger.logEventWithParams("click_suspending_player", map);
                } else if (UserDbPrefs.getLastProgramId() > 0) {
                    StringConstants.text = "25";
                    map.put("status", "1");
                    EventLogger.logEventWithParams("click_suspending_player", map);
                    JumpHelper.playProgramById(activity, false, UserDbPrefs.getLastProgramSourceType(), UserDbPrefs.getLastProgramSourceId(), UserDbPrefs.getLastProgramId(), UserDbPrefs.getLastProgramSpecialId());
                } else {
                    map.put("status", "0");
                    EventLogger.logEventWithParams("click_suspending_player", map);
                }


            }
        }
    };

    /**
     * Static and based on the ProgramPlayer singleton, so it can be called without a view; any
     * exception, such as missing page info, drops the event silently.
     */
    public static void trackContentEvent(String id, String key, String value) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("content_id", String.valueOf(((ContentBaseInfo) ProgramPlayer.getInstance().pageInfo.program).id));
            map.put(key, value);
            EventLogger.logEventWithParams(id, map);
        } catch (Exception e) {
        }
    }

    /**
     * Runs the purchase on the UI thread for the current page's program, and does nothing when
     * setView never created a purchase helper.
     */
    @Override
    public void onBuyRequired() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (buyHelper != null) {
                    try {
                        buyHelper.purchase(activity, playbackManager.pageInfo.program);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Reloads the adapter from the player's list. When play is true and the list is non-empty, the
     * first item starts playing; the count text updates either way.
     */
    @Override
    public void onPageLoaded(final boolean play) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.info(TAG, "onProgramListChanged");
                if (playlistAdapter != null) {
                    playlistAdapter.loadData(playbackManager.playList);
                }
                if (play && playbackManager.playList.size() > 0)
                    playbackManager.setPlay(playbackManager.playList.get(0));
                updatePlaylistCount();
            }
        });
    }

    /**
     * Page type 9 is handled apart from the state switch: the cover is reset only while its tag is
     * set, so after the first reset later calls do nothing until a cover is loaded again.
     */
    @Override
    public void onPlayStateChanged(final int playState) {
        if (ProgramPlayer.getInstance().getPageType() == 9) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  if (binding.cover.getTag() != null) {
                      binding.cover.setController(null);
                      binding.cover.setTag(null);
                      binding.cover.animate().rotation(0.0f).setDuration(0).start();
                      ImageUtil.loadResource(binding.cover, R.drawable.img_default_news);
                      binding.progressBar.setVisibility(GONE);
                      binding.nextButton.setImageResource(R.drawable.icon_player_play);
                  }
                }
            });
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // States 0 and 1 both switch to the program layout and spin the cover, state 2
                // stops the spin, state 3 resets and goes idle, and any other value is ignored.
                switch (playState) {
                    case 0:
                    case 1:
                        updateLayoutMode(true);
                        startRotation();
                        break;
                    case 2:
                        stopRotation();
                        break;
                    // Clearing the tag makes the next setCover reload the image, and the
                    // zero-duration rotation puts the cover back upright before showIdle runs.
                    case 3:
                        binding.cover.setController(null);
                        binding.cover.setTag(null);
                        binding.cover.animate().rotation(0.0f).setDuration(0).start();
                        binding.progressBar.setVisibility(GONE);
                        showIdle();
                        break;
                }
            }
        });
    }

    /**
     * The live room title is read from LiveRoomManager rather than passed in, and head becomes the
     * cover.
     */
    @Override
    public void onUserSelected(long uid, String head) {
        showLiveRoomInfo(uid, head, LiveRoomManager.getInstance().roomTitle());
    }

    /**
     * Mode 1 spins the cover, mode 2 stops it, mode 0 resets it and goes idle, and any other value
     * only logs; resume calls this with 1 while in a live room.
     */
    @Override
    public void onModeChanged(final int mode) {
        LogUtil.info(TAG, "updateLiveState : " + mode);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case 0:
                        binding.cover.setController(null);
                        binding.cover.setTag(null);
                        binding.cover.animate().rotation(0.0f).setDuration(0).start();
                        showIdle();
                        break;
                    case 1:
                        startRotation();
                        break;
                    case 2:
                        stopRotation();
                        break;
                }
            }
        });
    }

    @Override
    public void onPageInfoChanged(ProgramPageInfo info) {
        // Null info, a missing program or page type 9 all fall to showIdle, which may still
        // redisplay the last stored program.
        if (info != null && info.program != null && ProgramPlayer.getInstance().getPageType() != 9) {
            setView(info);
        } else {
            showIdle();
        }
    }
}
