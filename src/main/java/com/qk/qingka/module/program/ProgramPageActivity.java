/*
 * Shows the program held by the shared ProgramPlayer singleton and mirrors that player's state.
 * checkIntent takes the program from the intent, or else from the player's pageInfo. initView
 * builds a one-page pager around the player view and wires the buttons to the player and to
 * network requests. onViewReady registers this page as a UI listener and replays the current page
 * info, the play state, and a purchase prompt the page may have missed. The listener callbacks
 * move to the UI thread before touching views. A one-second runnable refreshes progress between
 * onResume and onPause, and onCleanup unregisters the page and closes purchase dialogs.
 */
package com.qk.qingka.module.program;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.databinding.ActivityProgramPageBinding;
import com.qk.qingka.databinding.ViewProgramPagePlayerBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.community.CommentListInfo;
import com.qk.qingka.view.ViewHelper;
import com.qk.qingka.view.dialog.ShareMoreBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CommentRepository;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.ListLoadCallback;
import unnamed.ReportManager;
import unnamed.ShareDialog;
import unnamed.ShopDialogs;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;

/**
 * 单集播放页：显示当前节目，播放、暂停、上一个、下一个、拖动进度，点赞、喜欢、评论、下载、分享，关注主播。
 * 播放由 ProgramPlayer 负责（JumpHelper 在打开本页前已调用 setPlayInfo），本页只跟随它的状态。
 */
public class ProgramPageActivity extends MyActivity implements ListLoadCallback {
    /**
     * 评论的内容类型：节目
     */
    public static final int COMMENT_TYPE_PROGRAM = 2;

    /**
     * Inflated in onCreate and handed to initBindingLayout.
     */
    public ActivityProgramPageBinding binding;
    /**
     * Built only in initView. The UI-thread callbacks return early while it is still null, because
     * they can arrive before the views exist.
     */
    public ViewProgramPagePlayerBinding playerBinding;
    /**
     * Shared singleton. pageInfo, programId, special and playState are read from it, and they
     * change as other screens drive the player.
     */
    public final ProgramPlayer playerManager = ProgramPlayer.getInstance();
    /**
     * Starts as the program from the intent. onPageInfoChanged replaces it, so updateProgress and
     * showComments follow the program the player moved to.
     */
    public ProgramBean program;
    /**
     * Passed to setPlayInfo only when play is pressed for a program the player does not hold. It
     * stays null when the intent has no list.
     */
    public List<ProgramBean> programList;
    /**
     * Replaced on each onBuyRequired. It is kept so onCleanup can dismiss the dialogs of the
     * latest purchase flow.
     */
    public ProgramPurchase purchase;
    /**
     * True while the user drags the seek bar. updateProgress skips its work then, so the
     * one-second refresh does not pull the thumb back under the finger.
     */
    public boolean seeking;
    /**
     * Blocks a second praise request until loadEnd of the first one clears it.
     */
    public boolean praising;

    // 供同包的点击与任务类访问
    static ProgramPlayer getPlayerManager(ProgramPageActivity activity) {
        return activity.playerManager;
    }

    static BaseActivity getActivityForOther(ProgramPageActivity activity) {
        return activity.activity;
    }

    static BaseActivity getActivityForMaterial(ProgramPageActivity activity) {
        return activity.activity;
    }

    static TextView getFollowButton(ProgramPageActivity activity) {
        return activity.playerBinding.followButton;
    }

    static void updateCollectProgram(ProgramPageActivity activity, ProgramBean program) {
        activity.bindCollect(program);
    }

    static void logClickEvent(ProgramPageActivity activity, String event, String key, String value) {
        EventLogger.logEventWithParam(event, key, value);
    }

    static void reportClick(ProgramPageActivity activity, String event) {
        EventLogger.logEvent(event);
    }

    /**
     * Each run refreshes progress and reschedules itself 1000 ms later. The chain lives from
     * onResume until onPause removes it.
     */
    public final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            uiHandler.postDelayed(this, 1000);
        }
    };

    @Override
    @SuppressWarnings("unchecked")
    public boolean checkIntent(@Nullable Intent intent) {
        // A failed extra (for example, a wrong type in the cast) is printed and leaves the field
        // unset, which lets the player fallback below apply.
        if (intent != null) {
            try {
                program = (ProgramBean) intent.getSerializableExtra("program");
                programList = (List<ProgramBean>) intent.getSerializableExtra("program_list");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 从播放条重新打开时没有 program，取播放器当前的节目
        if (program == null && playerManager.pageInfo != null) {
            program = playerManager.pageInfo.program;
        }
        // There was neither an intent program nor a player program, so the page closes, and
        // returning false reports that the intent was rejected.
        if (program == null) {
            ToastUtil.show("未获取节目信息");
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 类型6为播放页，打开新的播放页前 ActivityStack 据此关闭旧的
        statusBarMode = 6;
        super.onCreate(savedInstanceState);
        binding = ActivityProgramPageBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void initView() {
        playerBinding = ViewProgramPagePlayerBinding.inflate(getLayoutInflater());
        // This single-page list is captured by the adapter below, so getCount is 1 and position is
        // always 0.
        final List<View> pages = new ArrayList<>();
        pages.add(playerBinding.getRoot());
        binding.pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so the view and the key
                // match by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The view is added here and removed in destroyItem, which keeps each page in the
                // container at most once.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        binding.menuView.setVisibility(View.GONE);
        binding.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playerBinding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放器还没有这个节目（比如被别的节目替换了）时重新设置
                if (playerManager.pageInfo == null || playerManager.programId != program.id) {
                    // Example: the player holds program 5 and this page shows 7, so setPlayInfo
                    // restarts with 7 and programList. If the ids are equal, play and pause toggle
                    // instead.
                    playerManager.setPlayInfo(false, 0, 0, program, programList, 0);
                } else {
                    playerManager.togglePlay();
                }
            }
        });
        playerBinding.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerManager.playPrevious();
            }
        });
        playerBinding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerManager.playNext();
            }
        });
        playerBinding.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags rewrite the time label. Programmatic setProgress calls come from
                // updateProgress, which writes the label itself.
                if (fromUser) {
                    playerBinding.currentText.setText(TimeFormatter.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // The player seeks once, on release, to the last dragged value, which is in the
                // same unit as the duration that updateProgress uses as the bar's max.
                playerManager.seekTo(seekBar.getProgress());
            }
        });
        playerBinding.praiseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when checkLoginWithListener returns true, when a request is still
                // in flight, or when the player has no page info.
                if (checkLoginWithListener(v, null, null) || praising || playerManager.pageInfo == null) {
                    return;
                }
                praising = true;
                // The player's own program object is changed in place, so pageInfo shows the new
                // praise state without a reload.
                final ProgramBean bean = playerManager.pageInfo.program;
                // The target state. If isPraise is false, this requests a praise, and on success
                // praiseNum goes up by 1. If it is true, the request removes the praise and the
                // count goes down by 1.
                final boolean praise = !bean.isPraise;
                new HttpLoadHelper(activity, false) {
                    @Override
                    public Object loadData() {
                        return ReportManager.getInstance().submitRating(praise, COMMENT_TYPE_PROGRAM, bean.id, bean.materialId);
                    }

                    @Override
                    public void loadOK(View view, Object result) {
                        // The result is cast to Boolean, and the local state changes only on a
                        // true result. A false result leaves the count as it was.
                        if ((Boolean) result) {
                            bean.isPraise = praise;
                            bean.praiseNum += praise ? 1 : -1;
                            bindPraise(bean);
                        }
                    }

                    @Override
                    public void loadEnd(View view, Object result) {
                        // loadEnd clears the in-flight flag. Without it the button would stay
                        // blocked after the first tap.
                        praising = false;
                    }
                };
            }
        });
        playerBinding.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showComments();
            }
        });
        playerBinding.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as praise: downloading needs checkLoginWithListener to return false
                // and needs the player's page info.
                if (checkLoginWithListener(v, null, null) || playerManager.pageInfo == null) {
                    return;
                }
                MainLogic.downloadRemote(activity, playerManager.pageInfo.program, null);
            }
        });
        playerBinding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs shareInfo from the player's page info. Without it, the user only
                // gets a toast.
                if (playerManager.pageInfo == null || playerManager.pageInfo.shareInfo == null) {
                    ToastUtil.show("暂时无法分享");
                    return;
                }
                EventLogger.logEventWithParam("program_player_click_share_btn", "content_id", String.valueOf(playerManager.pageInfo.program.id));
                ShareDialog dialog = ShopDialogs.showShareMore(activity, new ArrayList<ShareMoreBean>(), null, 0, playerManager.pageInfo.program.id, playerManager.pageInfo.shareInfo);
                dialog.show();
            }
        });
        // Shows the intent's program straight away. Fuller data comes later through
        // onPageInfoChanged.
        bindProgram(program);
    }

    @Override
    public void onViewReady() {
        // The page registers first, so changes made after the replay below still reach it.
        playerManager.addUiListener(this);
        // 打开页面时播放器已经是这个节目就直接显示它的完整信息
        if (playerManager.pageInfo != null && playerManager.pageInfo.program != null && playerManager.pageInfo.program.id == program.id) {
            // If the player already holds this program, its full page info is shown at once
            // instead of waiting for the next change.
            onPageInfoChanged(playerManager.pageInfo);
            // 页面打开前播放器已要求购买（onBuyRequired 已经错过）时在这里补上
            if (playerManager.pageInfo.isUpdateOK && !playerManager.isActive() && playerManager.pageInfo.program.uid != MyInfo.getUid() && ProgramPurchase.isPurchaseRequired(playerManager.special, playerManager.pageInfo.program)) {
                // Replays the purchase prompt only when the info is loaded, the player is not
                // active, the program is not the user's own, and ProgramPurchase says the special
                // requires purchase.
                onBuyRequired();
            }
        }
        onPlayStateChanged(playerManager.playState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A pending copy is removed before posting, so a repeated onResume cannot start a second
        // one-second chain.
        uiHandler.removeCallbacks(progressRunnable);
        uiHandler.post(progressRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uiHandler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onCleanup() {
        // Stops the singleton player from calling back into this closing page.
        playerManager.removeUiListener(this);
        if (purchase != null) {
            purchase.dismissDialogs();
        }
        super.onCleanup();
    }

    @Override
    public void onPlayStateChanged(final int state) {
        // Listener calls may come from another thread. runOnUiThread runs the block at once when
        // the caller is already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playerBinding == null) {
                    return;
                }
                // 0准备中，1播放中，2暂停中，3退出
                if (state == 0) {
                    playerBinding.playButton.setText("加载中");
                } else if (state == 1) {
                    playerBinding.playButton.setText("暂停");
                } else {
                    playerBinding.playButton.setText("播放");
                }
                // Selected only while playing. Every state other than 0 and 1, including 3, shows
                // "播放".
                playerBinding.playButton.setSelected(state == 1);
            }
        });
    }

    @Override
    public void onPageInfoChanged(final ProgramPageInfo pageInfo) {
        // Info without a program is ignored, so program is never set to null here.
        if (pageInfo == null || pageInfo.program == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playerBinding == null) {
                    return;
                }
                // The field follows the player, so the progress check on programId keeps matching
                // after the player moves to another program.
                program = pageInfo.program;
                bindProgram(pageInfo.program);
                if (pageInfo.commentInfo != null) {
                    playerBinding.commentButton.setText("评论 " + AppUtils.formatCountWanCeil(pageInfo.commentInfo.newNum, "0"));
                }
            }
        });
    }

    @Override
    public void onBuyRequired() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The purchase flow reads the player's current info and special at the moment it
                // runs, not when onBuyRequired was called.
                ProgramPageInfo pageInfo = playerManager.pageInfo;
                // The flow is skipped when the page is closing, so no purchase dialog opens on a
                // finishing activity.
                if (pageInfo == null || playerManager.special == null || isFinishing()) {
                    return;
                }
                purchase = new ProgramPurchase(0, playerManager.special, new ProgramPurchase.PurchaseCallback() {
                    @Override
                    public void onPurchased(int type) {
                        // programId is read when the purchase completes, so it names whatever
                        // program the player holds at that moment.
                        playerManager.onProgramBought(playerManager.programId);
                    }
                });
                purchase.purchase(activity, pageInfo.program);
            }
        });
    }

    /**
     * Fills every view from bean. The collect and follow click listeners are attached only when
     * bean is the very object in the player's pageInfo (compared with ==). For an intent-supplied
     * copy, the data is shown but those buttons get no new listener.
     */
    public final void bindProgram(ProgramBean bean) {
        showTitleMessage(bean.title);
        binding.marqueeText.setText(bean.title);
        playerBinding.titleText.setText(bean.title);
        ImageUtil.loadSimple(playerBinding.coverImage, bean.cover);
        ImageUtil.loadSimple(binding.backgroundImage, bean.cover);
        // If there is no anchor object, the name falls back to the name field seen through
        // ContentBaseInfo. A null name becomes "".
        String anchorName = bean.anchor != null ? bean.anchor.name : ((ContentBaseInfo) bean).name;
        playerBinding.anchorText.setText(anchorName == null ? "" : anchorName);
        // 自己的节目不显示关注
        if (bean.uid > 0 && bean.uid != MyInfo.getUid()) {
            // The follow button shows only when uid is positive and is not the current user. A
            // followState above 1 shows as followed.
            playerBinding.followButton.setVisibility(View.VISIBLE);
            ViewHelper.updateFollowButton(playerBinding.followButton, bean.followState > 1);
        } else {
            playerBinding.followButton.setVisibility(View.GONE);
        }
        playerBinding.introText.setText(TextUtils.isEmpty(bean.intro) ? "" : bean.intro);
        // A duration of 0 or less leaves the label as it is. updateProgress fills it from the
        // player once the player reports a positive duration.
        if (bean.audioDur > 0) {
            playerBinding.durationText.setText(TimeFormatter.formatDuration(bean.audioDur));
        }
        bindPraise(bean);
        bindCollect(bean);
        // The identity check ensures the listeners act on the player's shared page info and not on
        // a detached bean.
        if (playerManager.pageInfo != null && playerManager.pageInfo.program == bean) {
            playerBinding.collectButton.setOnClickListener(new CollectClickListener(this, playerManager.pageInfo));
            playerBinding.followButton.setOnClickListener(new FollowClickListener(this, playerManager.pageInfo));
        }
    }

    public final void bindPraise(ProgramBean bean) {
        playerBinding.praiseButton.setSelected(bean.isPraise);
        playerBinding.praiseButton.setText((bean.isPraise ? "已赞 " : "点赞 ") + AppUtils.formatCountWanCeil(bean.praiseNum, "0"));
    }

    public final void bindCollect(ProgramBean bean) {
        playerBinding.collectButton.setSelected(bean.isCollect);
        playerBinding.collectButton.setText((bean.isCollect ? "已喜欢 " : "喜欢 ") + AppUtils.formatCountWanCeil(bean.collectNum, "0"));
    }

    public final void updateProgress() {
        // Nothing is done while the views are missing, while the user is dragging, when there is
        // no info, or when the player holds another program.
        if (playerBinding == null || seeking || playerManager.pageInfo == null || playerManager.programId != program.id) {
            return;
        }
        int duration = playerManager.getAudioDuration();
        int position = playerManager.getCurrentPosition();
        // A zero duration (nothing loaded yet) leaves the bar untouched. For example, duration
        // 180000 and position 60000 set max 180000 and progress 60000, and both labels are
        // formatted.
        if (duration > 0) {
            playerBinding.progressBar.setMax(duration);
            playerBinding.progressBar.setProgress(position);
            playerBinding.durationText.setText(TimeFormatter.formatDuration(duration));
            playerBinding.currentText.setText(TimeFormatter.formatDuration(position));
        }
    }

    /**
     * 评论列表：取第一页后用底部弹窗显示，弹窗里可以回复和发表评论
     */
    public final void showComments() {
        // The id is captured before the request, so a later program change does not change which
        // comments the dialog opens with.
        final long programId = program.id;
        new HttpLoadHelper(activity, true) {
            @Override
            public Object loadData() {
                return CommentRepository.getInstance().loadReplyList(programId, 0, 0L, COMMENT_TYPE_PROGRAM);
            }

            @Override
            public void loadOK(View view, Object result) {
                CommentListInfo info = (CommentListInfo) result;
                CommentDialogFragment fragment = CommentDialogFragment.newInstance(COMMENT_TYPE_PROGRAM, programId, 0, info);
                // Keeps the page's comment button in step with the count the dialog reports.
                fragment.setCountListener(new CommentDialogFragment.CommentCountListener() {
                    @Override
                    public void onCountChanged(int commentCount) {
                        playerBinding.commentButton.setText("评论 " + AppUtils.formatCountWanCeil(commentCount, "0"));
                    }
                });
                fragment.show(activity);
            }
        };
    }
}
