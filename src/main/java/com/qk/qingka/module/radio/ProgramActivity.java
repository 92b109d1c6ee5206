/*
 * Runs the full-screen player screen for one audio program. The program built from the launch
 * intent goes to the shared playerManager, this activity registers as that object's listener, and
 * labels, cover, counters and tabs are redrawn when the player reports a program change or a
 * play-state change. Player callbacks and network results arrive off the UI thread and are moved
 * back with runOnUiThread, and most async results are dropped unless playerManager.currentId still
 * equals the id they were requested for. A one-second message 0 loop on uiHandler, started in
 * onResume and removed in onPause, moves the progress bar, the sleep-timer label and the
 * once-a-day reward prompt. A danmaku overlay runs on one java.util.Timer: a self-rescheduling
 * fetch task fills a synchronized queue, a two-second display task flies up to five items across
 * the cover, and updateDanmakuState is the single entry that starts, stops and resets both.
 */
package com.qk.qingka.module.radio;

import android.app.Dialog;
import com.qk.lib.common.adapter.MyPagerAdapter;
import unnamed.AppUtils;
import unnamed.ProfileDataManager;
import unnamed.ImageUtil;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.module.pay.DHFanBuyActivity;
import com.qk.qingka.module.pay.VipBuyActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ItemClickListener;
import unnamed.RichTextParser;
import unnamed.MessageRecorder;
import unnamed.PlayNotifier;
import unnamed.PayCallback;
import unnamed.DanmakuItem;
import unnamed.CourseProgram;
import unnamed.ConfigManager;
import unnamed.PlaybackListener;
import unnamed.PlaylistAdapter;
import unnamed.RewardRankItem;
import unnamed.FriendInfo;
import unnamed.ListenerManager;
import unnamed.ShareCallback;
import unnamed.QQShareHelper;
import unnamed.WeiboShareHelper;
import unnamed.TextFilter;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.OrderLauncher;
import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import unnamed.ShareHelper;
import unnamed.CallConstants;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.EventLogger;
import unnamed.AudioFocusHelper;
import unnamed.HistoryStore;
import unnamed.NoticeStore;
import unnamed.Base64Util;
import unnamed.UrlBuilder;
import unnamed.AvatarLoader;
import unnamed.TaskUtil;
import unnamed.MyInfo;
import unnamed.MiscUtils;
import unnamed.MainLogic;
import unnamed.ActivityRouter;

/**
 * 节目页
 */
public class ProgramActivity extends MyActivity implements ItemClickListener, PayCallback, PlaybackListener {

    /**
     * Shared player singleton that every handler reads through; onClickBack(true) sets it to null,
     * which is why nearly every callback and click handler checks it for null before use.
     */
    private ConfigManager playerManager = ConfigManager.getInstance();
    private final int kindNone = 0;
    private final int kindOne = 1;
    /**
     * Data service singleton; its calls are made from ThreadPoolUtil worker threads and their
     * results are posted back to the UI thread.
     */
    private ListenerManager dataService = ListenerManager.getInstance();
    /**
     * Program assembled from intent extras in checkIntent when the screen is not a recovery
     * launch; onViewReady passes it to playerManager.play. On a recovery launch it stays null.
     */
    private CourseProgram introProgram;
    /**
     * Guard for program switches: compareAndSet(false, true) lets only one next, prev or playlist
     * switch run at a time, and each path resets it once play has returned, so a second tap during
     * a switch is dropped rather than queued.
     */
    private AtomicBoolean switchingFlag = new AtomicBoolean(false);
    /**
     * Lets only one listener load run; loadListeners resets it on every exit path, including
     * exceptions and stale results, otherwise listener avatars would never load again.
     */
    private AtomicBoolean loadingFlag = new AtomicBoolean(false);
    /**
     * True when the intent carries is_recover; checkIntent then reads the course type from the
     * player's current program instead of building introProgram.
     */
    private boolean isRecover;

    // 中间可切换的页面集
    private ViewPager pager;
    /**
     * Page indicator dots; index i matches pager position i, and the page-change handler in
     * initView highlights the dot at the selected position.
     */
    private List<View> pageViews;
    // 专属封面视图
    private SimpleDraweeView programCover;
    // 顶部模糊封面视图
    private ImageView coverImage;
    /**
     * Static so the blurred backdrop outlives this activity; reopening the screen on the same
     * image URL reuses it instead of blurring again. It is recycled before being replaced or
     * cleared, so the ImageView showing it is reset first.
     */
    private static Bitmap blurredCover;
    /**
     * Static URL that blurredCover was built from, compared with the new program's image URL to
     * decide whether the cached blur can be reused.
     */
    private static String coverUrl;
    // 进度
    private TextView curTimeText;
    private TextView totalTimeText;
    private SeekBar progressBar;
    /**
     * True while the user drags the progress bar; the one-second tick then skips position updates,
     * and onProgressChanged updates the time label from the thumb instead.
     */
    private boolean seeking;
    private ImageView playIcon;
    private View loadingView;
    // 点赞
    private View praiseView;
    private ImageView praiseIcon;
    private TextView praiseText;
    // 评论
    private TextView commentText;
    // 分享
    private TextView shareText;
    // 打赏
    private SimpleDraweeView rewardRankFirst;
    private SimpleDraweeView rewardRankSecond;
    private View rewardRankArrow;
    private List<RewardRankItem> rewardRanks;
    /**
     * Amount for the next reward; the random preset fills it, and 0 means the user chose to type
     * an amount, which the reward button then reads from the edit box.
     */
    private int rewardAmount;
    private Dialog rewardDialog;
    // 主播头像及名字
    private SimpleDraweeView anchorHead;
    private TextView anchorNameTop;
    // 弹幕
    private RelativeLayout danmakuLayer;
    private ImageView danmakuSwitch;
    private EditText danmakuEdit;
    private Dialog danmakuDialog;
    /**
     * Program id captured when the danmaku dialog opens empty; sending always targets this id even
     * if the player has moved on, and the local echo is shown only if it still matches the current
     * id.
     */
    private long danmakuProgramId;
    /**
     * Playback position in milliseconds captured from the progress bar when the dialog opens
     * empty, sent with the danmaku so it is anchored to that moment.
     */
    private int danmakuTime;
    /**
     * Selected bubble skin, 0 to 7, used as an index into the dialog's selectDots array; 0 is the
     * default that any user may pick.
     */
    private int skinIndex;
    /**
     * Synchronized list because the fetch task adds from the Timer thread, onClickPraise adds from
     * a worker thread and the display task removes on the UI thread; local sends are inserted at
     * index 0 so they are shown on the next display tick.
     */
    private List<DanmakuItem> danmakuQueue;
    /**
     * Display tick counter whose parity alternates the top offset of each batch between 0 and 25
     * dp so consecutive batches do not sit on the same rows.
     */
    private int danmakuCounter;
    /**
     * danmakuTask is a one-shot fetch that schedules its successor; danmakuRefreshTask is the
     * fixed-rate display task. Both are cancelled and nulled before replacements are created.
     */
    private TimerTask danmakuTask, danmakuRefreshTask;
    /**
     * One Timer shared by both danmaku tasks, created on first use and cancelled in onDestroy; a
     * cancelled Timer throws IllegalStateException from schedule, which the surrounding catch
     * blocks absorb.
     */
    private Timer timer;
    /**
     * Id of the last program applied by onProgramChanged; a different incoming id is what triggers
     * the reset of danmaku, reward rank and listener views.
     */
    private long currentProgramId;
    // 弹幕及封面的状态
    private boolean isCourse;
    /**
     * danmakuOn and danmakuRunning decide whether the fetch and display tasks run; danmakuClosed,
     * when true, dims the cover to 0.3 alpha, stops its spin and shows the other switch icon.
     * updateDanmakuState is the only place that changes danmakuOn and danmakuClosed.
     */
    private boolean danmakuOn;
    private boolean danmakuClosed;
    private boolean danmakuRunning;
    /**
     * Set on the first cover load so later program changes reload only when the image URL differs
     * from coverUrl.
     */
    private boolean coverLoaded;
    // 分享
    private BaseDialog shareDialog;
    /**
     * Thumbnail for share cards, loaded in the background after each cover change; it is null
     * until that load finishes, and share calls pass whatever is there at the time.
     */
    private Bitmap shareBitmap;
    // 返回
    private boolean needRefreshRank;
    // 打赏提示
    private boolean showRecommend;
    // 节目
    private TextView orderText;
    private ImageView orderIcon;
    private TextView nextText;
    private ListView playlistView;
    private PlaylistAdapter playlistAdapter;
    private BaseDialog playlistDialog;
    private BaseDialog menuDialog;
    private SeekBar voiceSeekBar;
    private ImageView collectIcon;
    private ImageView timerIcon;
    private TextView timerText;
    private BaseDialog timerDialog;
    private TextView countdownText;
    /**
     * Six timer option labels; option index i is passed straight to playerManager.setTimer and
     * compared with getTimerIndex to pick the highlighted row.
     */
    private TextView[] timerOptionTexts;
    /**
     * Dots parallel to timerOptionTexts; only the dot at the player's timer index is visible.
     */
    private View[] timerOptionDots;

    // 标签页-主播信息
    private TextView anchorName;
    private ImageView anchorType;
    private View followView;
    // 标签页-节目信息
    private SimpleDraweeView radioCover;
    private TextView radioName;
    private TextView radioIntro;
    // 标签页-听众
    private View listenerView;
    private View listenerLine;
    /**
     * Three avatar slots; loadListeners fills the first min(3, size) and hides the rest.
     */
    private SimpleDraweeView[] listenerAvatars;
    /**
     * Written on a worker thread by loadListeners and read on the UI thread in the runnable it
     * posts.
     */
    private List<FriendInfo> listeners;
    // 标签页-粉丝信息
    private TextView fansName;
    private TextView fansNum;
    // 标签页-节目简介
    private TextView programIntro;
    // 标签页-对方挽留
    private Dialog attentionDialog;


    /**
     * 刷新下一个节目的文字
     */
    private void refreshNextText() {
        // The following program's title comes from getNext(false); a null result hides the label,
        // and any exception is printed and ignored.
        try {
            CourseProgram course = playerManager.getNext(false);
            if (course != null) {
                nextText.setText("下一个节目：" + course.title);
                nextText.setVisibility(View.VISIBLE);
            } else {
                nextText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the danmaku input dialog once and reuses it; nothing opens unless the player has a
     * current id above zero.
     */
    private void showDanmakuDialog() {
        if (playerManager != null && playerManager.currentId > 0) {
            if (danmakuDialog == null) {
                danmakuDialog = new Dialog(activity, R.style.DialogTheme);
                Window w = danmakuDialog.getWindow();
                w.setContentView(R.layout.dialog_program_danmaku);
                // Zero dim keeps the program screen fully visible behind the input bar.
                w.setDimAmount(0f);
                // -1 is MATCH_PARENT for both sides, so the dialog covers the screen and the v_out
                // area can catch taps outside the input bar.
                w.setLayout(-1, -1);
                w.setWindowAnimations(0);

                // Tapping outside the input area cancels, which runs the cancel listener below and
                // resets text and skin.
                danmakuDialog.findViewById(R.id.v_out).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        danmakuDialog.cancel();
                    }
                });

                final View skinMenu = danmakuDialog.findViewById(R.id.v_skin_menu);
                // The skin menu starts hidden and is also hidden again on cancel and on taps in
                // the text box.
                skinMenu.setVisibility(View.GONE);
                danmakuDialog.findViewById(R.id.v_skin).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Toggles between the keyboard and the skin menu: closing the menu reopens
                        // the keyboard, opening it hides the keyboard first.
                        if (skinMenu.getVisibility() == View.VISIBLE) {
                            skinMenu.setVisibility(View.GONE);
                            v.setBackgroundResource(R.drawable.btn_program_danmaku_skin);
                            AppUtils.showKeyboard(danmakuEdit);
                        } else {
                            AppUtils.hideViewKeyboard(danmakuEdit);
                            // The 200 ms delay gives the keyboard time to go away before the menu
                            // appears in the space it used.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    v.setBackgroundResource(R.drawable.btn_program_danmaku_edit);
                                    skinMenu.setVisibility(View.VISIBLE);
                                }
                            }, 200L);
                        }
                    }
                });
                // 皮肤选择栏
                final View[] selectDots = {
                        danmakuDialog.findViewById(R.id.v_select_0),
                        danmakuDialog.findViewById(R.id.v_select_1),
                        danmakuDialog.findViewById(R.id.v_select_2),
                        danmakuDialog.findViewById(R.id.v_select_3),
                        danmakuDialog.findViewById(R.id.v_select_4),
                        danmakuDialog.findViewById(R.id.v_select_5),
                        danmakuDialog.findViewById(R.id.v_select_6),
                        danmakuDialog.findViewById(R.id.v_select_7)
                };
                // skinViews[i] and selectDots[i] share index i, which becomes skinIndex when the
                // skin is allowed.
                View[] skinViews = {
                        danmakuDialog.findViewById(R.id.v_skin_0),
                        danmakuDialog.findViewById(R.id.v_skin_1),
                        danmakuDialog.findViewById(R.id.v_skin_2),
                        danmakuDialog.findViewById(R.id.v_skin_3),
                        danmakuDialog.findViewById(R.id.v_skin_4),
                        danmakuDialog.findViewById(R.id.v_skin_5),
                        danmakuDialog.findViewById(R.id.v_skin_6),
                        danmakuDialog.findViewById(R.id.v_skin_7)
                };
                for (int i = 0; i < skinViews.length; i++) {
                    // Copied into a final local so each anonymous listener keeps its own skin
                    // number.
                    final int index = i;
                    skinViews[i].setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 只有会员能够使用非默认皮肤
                            if (index > 0 && ProfileDataManager.getInstance().getUserInfo(MyInfo.getUid()).vipLevel < 2) {
                                // Non-default skins need a profile vipLevel of at least 2;
                                // otherwise this dialog offers the VIP purchase screen and the
                                // selection is left unchanged.
                                new ConfirmDialog(activity, true, null, "此气泡为会员专属哦!", "取消", "成为会员", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        launchActivity(VipBuyActivity.class);
                                    }
                                }, true).show();
                                return;
                            }

                            // Clears the old dot before storing the new index, so exactly one dot
                            // is highlighted.
                            selectDots[skinIndex].setBackgroundResource(R.drawable.shape_program_danmaku_select_point);
                            skinIndex = index;
                            selectDots[index].setBackgroundResource(R.drawable.shape_yellow_oval_n);
                        }
                    });
                }
                // 编辑区
                danmakuEdit = (EditText) danmakuDialog.findViewById(R.id.et_danmaku);
                danmakuEdit.setOnEditorActionListener(new OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // An Enter key event is consumed so the single-line danmaku gets no line
                        // break and no editor action; other events, including those with a null
                        // KeyEvent, fall through.
                        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                danmakuEdit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the text box closes the skin menu so it does not stay on screen
                        // beside the keyboard.
                        skinMenu.setVisibility(View.GONE);
                    }
                });
                // 发送按钮
                danmakuDialog.findViewById(R.id.v_send).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input is ignored; the send button does nothing until at least one
                        // character is typed.
                        if (danmakuEdit.length() > 0) {
                            final String filter = danmakuEdit.getText().toString();
                            // The raw text is passed to MessageRecorder with the current program
                            // id before filtering.
                            MessageRecorder.getInstance().record(1, currentProgramId, filter, TextFilter.SENSITIVE_WORDS);

                            // The string returned by TextFilter.findSensitiveWord, not the raw
                            // input, is what is sent, queued locally and shown.
                            final String danmaku = TextFilter.findSensitiveWord(filter, TextFilter.SENSITIVE_WORDS, false);
                            showLoadingMessage("正在发送");
                            // Sending runs on a worker thread; the UI changes after a successful
                            // send are posted back with runOnUiThread.
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Uses the program id and time captured when the dialog
                                        // opened; a positive return counts as success, and
                                        // anything else leaves the dialog open with its text.
                                        long result = dataService.sendDanmaku(danmakuProgramId, 0, danmakuTime, danmaku, skinIndex);
                                        if (result > 0) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The local echo is queued only if the same program
                                                    // is still current and playing, so a message sent
                                                    // after a switch is never shown over another
                                                    // program.
                                                    if (playerManager != null && playerManager.isPlaying() && playerManager.currentId == danmakuProgramId) {
                                                        // Forces the overlay on, in the dimmed-cover mode
                                                        // and running, so the user's own message becomes
                                                        // visible even if the overlay was off.
                                                        ProgramActivity.this.updateDanmakuState(true, true, true);

                                                        // Type 1 is the comment layout in the display task;
                                                        // the skin chosen here picks its bubble.
                                                        DanmakuItem danmakuItem = new DanmakuItem();
                                                        danmakuItem.skin = skinIndex;
                                                        danmakuItem.type = 1;
                                                        danmakuItem.time = danmakuTime;
                                                        danmakuItem.name = MyInfo.getProfile().nick;
                                                        danmakuItem.head = MyInfo.getProfile().head;
                                                        danmakuItem.content = danmaku;
                                                        danmakuItem.createTime = MiscUtils.getServerTime();
                                                        // Inserted at the head so the next two-second
                                                        // display tick shows it before any fetched items.
                                                        danmakuQueue.add(0, danmakuItem);
                                                    }

                                                    // 更新评论数
                                                    CourseProgram course = playerManager.currentProgram;
                                                    // The counter is changed only while the current
                                                    // program is still the one commented on, so a stale
                                                    // send cannot bump another program's count.
                                                    if (course != null && course.id == danmakuProgramId) {
                                                        // A count of 0 before the increment marks the
                                                        // program's first comment, which logs a different
                                                        // event from later sends.
                                                        if (course.commentCount == 0) {
                                                            // 首次评论
                                                            EventLogger.logEvent("ok_comment_sucess_from_program");
                                                        } else {
                                                            EventLogger.logEvent("ok_senddanmaku_sucess_from_program");
                                                        }
                                                        course.commentCount++;
                                                        commentText.setText(MainLogic.formatCount(course.commentCount));
                                                        commentText.setVisibility(View.VISIBLE);
                                                    }

                                                    // 清空edittext
                                                    ProgramActivity.this.danmakuEdit.setText("");
                                                    // The text is cleared before cancel so the next open
                                                    // sees an empty box and recaptures program id, time
                                                    // and skin.
                                                    danmakuDialog.cancel();
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Runs after success, failure or an exception alike, so the
                                    // "sending" progress dialog always goes away.
                                    hideProgressDialog();
                                }
                            });
                        }
                    }
                });
                // Each cancel clears text and resets the skin to 0, moving the highlight back to
                // dot 0 and closing the menu, so every new danmaku starts on the default bubble.
                danmakuDialog.setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        AppUtils.hideActivityKeyboard(activity);
                        danmakuEdit.setText("");
                        selectDots[skinIndex].setBackgroundResource(R.drawable.shape_program_danmaku_select_point);
                        skinIndex = 0;
                        selectDots[skinIndex].setBackgroundResource(R.drawable.shape_yellow_oval_n);
                        skinMenu.setVisibility(View.GONE);
                        danmakuDialog.findViewById(R.id.v_skin).setBackgroundResource(R.drawable.btn_program_danmaku_skin);
                    }
                });
                danmakuDialog.setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // The keyboard opens as soon as the dialog is shown so typing can start at
                        // once.
                        AppUtils.showKeyboard(danmakuEdit);
                    }
                });
            }

            // 若新唤起弹幕窗口，则重置部分数据
            if (danmakuEdit.length() == 0) {
                // An empty box means a fresh open, so program id, time and skin are captured anew;
                // leftover text keeps the earlier values with it.
                danmakuProgramId = playerManager.currentId;
                // 当前节目有问题的情况下，不弹出来
                if (danmakuProgramId == 0) {
                    // A current id of 0 means no usable program, and the dialog is not shown.
                    return;
                }
                // Progress bar value in milliseconds, matching the time units used by
                // updateProgress.
                danmakuTime = progressBar.getProgress();

                skinIndex = 0;// 默认用0号皮肤

                danmakuEdit.setHint("记录这一刻纷飞的思绪");
            }
            // Shown whether or not state was reset above.
            danmakuDialog.show();
        }
    }

    /**
     * 显示定时弹窗
     */
    private void showTimerDialog() {
        // Builds the sleep-timer dialog on first use and reuses it on later calls.
        if (timerDialog == null) {
            timerDialog = new BaseDialog(activity, true, R.layout.dialog_program_timer);
            timerDialog.initWindow();
            countdownText = (TextView) timerDialog.findViewById(R.id.tv_countdown);
            // Six option rows; the loop below relies on both arrays having the same length.
            timerOptionTexts = new TextView[6];
            timerOptionTexts[0] = (TextView) timerDialog.findViewById(R.id.tv_1);
            timerOptionTexts[1] = (TextView) timerDialog.findViewById(R.id.tv_2);
            timerOptionTexts[2] = (TextView) timerDialog.findViewById(R.id.tv_3);
            timerOptionTexts[3] = (TextView) timerDialog.findViewById(R.id.tv_4);
            timerOptionTexts[4] = (TextView) timerDialog.findViewById(R.id.tv_5);
            timerOptionTexts[5] = (TextView) timerDialog.findViewById(R.id.tv_6);
            timerOptionDots = new View[6];
            timerOptionDots[0] = timerDialog.findViewById(R.id.v_1);
            timerOptionDots[1] = timerDialog.findViewById(R.id.v_2);
            timerOptionDots[2] = timerDialog.findViewById(R.id.v_3);
            timerOptionDots[3] = timerDialog.findViewById(R.id.v_4);
            timerOptionDots[4] = timerDialog.findViewById(R.id.v_5);
            timerOptionDots[5] = timerDialog.findViewById(R.id.v_6);
            for (int i = 0; i < timerOptionDots.length; i++) {
                final int index = i;
                timerOptionTexts[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventLogger.logEvent("ok_setclock_sucess_from_program");
                        // The row index is the timer option given to the player; the forced
                        // refresh that follows moves the highlight to the new choice.
                        playerManager.setTimer(index);

                        updateTimerText(true);
                    }
                });
            }
            timerDialog.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    timerDialog.cancel();
                }
            });
        }

        timerDialog.show();
        // Called after show because updateTimerText does nothing while the dialog is hidden.
        updateTimerText(true);
    }

    /**
     * 显示菜单窗口
     */
    private void showMenuDialog() {
        // Builds the more-options menu once; nothing opens without a current program.
        if (playerManager != null) {
            final CourseProgram course = playerManager.currentProgram;
            if (course != null) {
                if (menuDialog == null) {
                    menuDialog = new BaseDialog(activity, true, R.layout.dialog_program_menu);
                    menuDialog.initWindow();
                    // 声音条
                    voiceSeekBar = (SeekBar) menuDialog.findViewById(R.id.seekbar_voice);
                    // The bar's range is the music stream's maximum volume, so each step of the
                    // bar is one volume step.
                    voiceSeekBar.setMax(AudioFocusHelper.getMaxVolume(activity, AudioManager.STREAM_MUSIC));
                    voiceSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // fromUser is not checked, so progress set by VolumeReceiver also
                            // writes the same volume back to the stream.
                            AudioFocusHelper.setVolume(activity, AudioManager.STREAM_MUSIC, progress);
                        }
                    });
                    // 节目收藏/取消收藏
                    collectIcon = (ImageView) menuDialog.findViewById(R.id.iv_collect);
                    menuDialog.findViewById(R.id.v_collect).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.logEvent("click_program_collection");
                            if (playerManager != null) {
                                final CourseProgram course = playerManager.currentProgram;
                                if (course != null) {
                                    // The target state is the opposite of the program's current
                                    // collected flag, captured before the worker starts.
                                    final boolean collect = !course.collected;
                                    showLoadingMessage(collect ? "正在收藏" : "正在取消收藏");
                                    ThreadPoolUtil.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // collected is changed only after the server call
                                            // succeeds, so a failed call leaves the icon as it
                                            // was.
                                            boolean result = dataService.collect(0, course.id, collect);
                                            if (result) {
                                                course.collected = collect;
                                                // The icon is redrawn only if the collected program
                                                // is still current.
                                                if (playerManager != null && playerManager.currentId == course.id) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The how-to-find-collections tip is shown once;
                                                            // NoticeStore remembers that it was shown.
                                                            if (!NoticeStore.isCollectTipShown()) {
                                                                NoticeStore.setCollectTipShown();
                                                                new ConfirmDialog(activity, false, "如何查看收藏", "在 “我的-收藏” 中，你可以查看收藏的节目。", "我知道了").show();
                                                            }

                                                            collectIcon.setImageResource(collect ? R.drawable.ic_program_menu_collect_s : R.drawable.ic_program_menu_collect_n);
                                                        }
                                                    });
                                                }
                                            }
                                            hideProgressDialog();
                                        }
                                    });
                                }
                            }
                        }
                    });
                    // 节目下载
                    menuDialog.findViewById(R.id.v_download).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.logEvent("click_program_download");
                            if (playerManager != null) {
                                // Passes the current program and this activity to
                                // TaskUtil.download.
                                TaskUtil.download(activity, playerManager.currentProgram, ProgramActivity.this);
                            }
                        }
                    });
                    // 节目定时
                    menuDialog.findViewById(R.id.v_timer).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTimerDialog();
                            // The menu is closed after the timer dialog is opened.
                            menuDialog.cancel();
                        }
                    });
                    // 查看主播详情
                    menuDialog.findViewById(R.id.v_anchor).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (playerManager != null) {
                                CourseProgram course = playerManager.currentProgram;
                                if (course != null) {
                                    // Anchor uid and name set on the player win; the program's own
                                    // uid and name are the fallback when the player's anchorUid is
                                    // 0 or less.
                                    if (playerManager != null && playerManager.anchorUid > 0) {
                                        ActivityRouter.openProfileByName(playerManager.anchorUid, playerManager.anchorName);
                                    } else if (course.uid > 0) {
                                        ActivityRouter.openProfileByName(course.uid, course.name);
                                    }
                                }
                            }
                        }
                    });
                    // 查看电台详情，课程的话则查看课程
                    if (isCourse) {
                        // The menu is built only once, so this course-or-radio branch is fixed by
                        // isCourse on first open; isCourse is set only in checkIntent.
                        menuDialog.findViewById(R.id.v_radio_tag).setBackgroundResource(R.drawable.ic_program_menu_course);
                        ((TextView) menuDialog.findViewById(R.id.tv_radio)).setText("查看课程");
                        menuDialog.findViewById(R.id.v_radio).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (playerManager != null) {
                                    final CourseProgram course = playerManager.currentProgram;
                                    if (course != null) {
                                        TaskUtil.openCourse(activity, course.courseId, null);
                                    }
                                }
                            }
                        });
                    } else {
                        menuDialog.findViewById(R.id.v_radio).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventLogger.logEvent("click_program_njprogram");
                                if (playerManager != null) {
                                    CourseProgram course = playerManager.currentProgram;
                                    if (course != null) {
                                        // Radio info prefers the player's anchorUid, radioId and
                                        // radioName when both ids are positive, otherwise the
                                        // program's uid and radioId; nothing opens if neither pair
                                        // is complete.
                                        if (playerManager != null && playerManager.anchorUid > 0 && playerManager.radioId > 0) {
                                            Intent intent = new Intent(activity, RadioInfoActivity.class);
                                            intent.putExtra("id", playerManager.radioId);
                                            intent.putExtra("uid", playerManager.anchorUid);
                                            intent.putExtra("name", playerManager.radioName);
                                            startActivity(intent);
                                        } else if (course.uid > 0 && course.radioId > 0) {
                                            Intent intent = new Intent(activity, RadioInfoActivity.class);
                                            intent.putExtra("id", course.radioId);
                                            intent.putExtra("uid", course.uid);
                                            intent.putExtra("name", course.name);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    menuDialog.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            menuDialog.cancel();
                        }
                    });
                    // Cancelling the menu unregisters the volume receiver that each open
                    // registers; the catch absorbs the exception thrown when the receiver is not
                    // registered.
                    menuDialog.setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (volumeReceiver != null) {
                                try {
                                    unregisterReceiver(volumeReceiver);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                // Volume and collected state are re-read on every open because they can change
                // while the menu is closed.
                voiceSeekBar.setProgress(AudioFocusHelper.getVolume(activity, AudioManager.STREAM_MUSIC));
                collectIcon.setImageResource(course.collected ? R.drawable.ic_program_menu_collect_s : R.drawable.ic_program_menu_collect_n);

                menuDialog.show();

                // A single receiver instance is registered each time the menu is shown and
                // unregistered on cancel.
                if (volumeReceiver == null) {
                    volumeReceiver = new VolumeReceiver();
                }
                IntentFilter filter = new IntentFilter();
                // VOLUME_CHANGED_ACTION is a system broadcast sent when a stream volume changes,
                // such as from the hardware keys.
                filter.addAction("android.media.VOLUME_CHANGED_ACTION");
                try {
                    registerReceiver(volumeReceiver, filter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps the menu's volume bar in step with volume changes made outside the menu, such as
     * hardware keys, while the menu is showing.
     */
    class VolumeReceiver extends BroadcastReceiver {
        private VolumeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the menu is hidden are ignored; showMenuDialog re-reads
            // the volume on the next open anyway.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION") && menuDialog != null && menuDialog.isShowing()) {
                voiceSeekBar.setProgress(AudioFocusHelper.getVolume(activity, AudioManager.STREAM_MUSIC));
            }
        }
    }

    private VolumeReceiver volumeReceiver;

    /**
     * 上报节目分享情况
     *
     * @param course 节目信息
     * @param type   1微信好友 2微信朋友圈 3新浪微博 4QQ好友
     */
    private void reportShare(final CourseProgram course, final int type) {
        // The success toast is shown at once; the server update that follows only refreshes the
        // share counter.
        ToastUtil.show("分享成功");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The server returns the new share count; a count above 0 is applied only if the
                // shared program is still current.
                final int count = dataService.addShareCount(course.id, type);
                if (count > 0 && playerManager != null && playerManager.currentId == course.id) {
                    course.shareCount = count;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareText.setText(MainLogic.formatCount(count));
                            shareText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新弹幕相关的状态(开关|暂停)
     *
     * @param on        是否已按下开关
     * @param closed    是否已关闭
     * @param isRunning 是否正在播放中
     */
    private synchronized void updateDanmakuState(boolean on, boolean closed, boolean isRunning) {
        // Course programs have no danmaku, so every state change is ignored for them.
        if (isCourse) {
            return;
        }

        try {
            // A change of on restarts or stops the tasks through setDanmakuRunning; with on
            // unchanged, only a change of isRunning while on is true restarts or stops them.
            if (danmakuOn != on) {
                danmakuOn = on;
                setDanmakuRunning(isRunning);
            } else if (danmakuOn && danmakuRunning != isRunning) {
                // For example, with on already true and running true, a pause passes isRunning
                // false and stops both tasks and clears the overlay.
                setDanmakuRunning(isRunning);
            }
            // closed is handled apart from on and running: true fades the cover from 1.0 to 0.3
            // alpha over 300 ms and stops its spin; false fades it back and spins it again only if
            // playback is running.
            if (danmakuClosed != closed) {
                danmakuClosed = closed;
                if (closed) {
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.3f);
                    // fillAfter keeps the cover at its end alpha after the 300 ms fade instead of
                    // snapping back.
                    animation.setFillAfter(true);
                    animation.setDuration(300L);
                    programCover.startAnimation(animation);
                    setCoverSpinning(false);
                    danmakuSwitch.setImageResource(R.drawable.ic_program_danmaku_close);
                } else {
                    AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
                    animation.setFillAfter(true);
                    animation.setDuration(300L);
                    programCover.startAnimation(animation);
                    setCoverSpinning(playerManager.isPlaying());
                    danmakuSwitch.setImageResource(R.drawable.ic_program_danmaku_open);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建一个定时器，按服务器返回的时间间隔加载新弹幕
     *
     * @param delay 下一次创建的间隔时间(毫秒)
     */
    private void scheduleDanmaku(final long delay) {
        try {
            // One-shot fetch that schedules its own successor, so the fetch interval can change on
            // every call.
            danmakuTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        // The chain stops by itself once the overlay is off or not running,
                        // because no successor is scheduled.
                        if (playerManager != null && danmakuOn && danmakuRunning) {
                            // loadDanmaku adds new items to danmakuQueue for the current program
                            // around the bar's position and returns the delay before the next
                            // fetch.
                            long timeout = dataService.loadDanmaku(playerManager.currentId, progressBar.getProgress(), danmakuQueue);
                            // A non-positive delay falls back to 5000 ms, so a failed or empty
                            // reply does not make the fetch loop spin.
                            if (timeout <= 0) {
                                timeout = 5000;
                            }
                            // Only the task still stored in danmakuTask schedules a successor; a
                            // task already replaced or nulled by setDanmakuRunning ends its chain,
                            // so two fetch chains never run side by side.
                            if (danmakuTask == this) {
                                scheduleDanmaku(timeout);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            if (timer == null) {
                timer = new Timer();
            }
            // Runs once after delay milliseconds; the next run is added by the task itself.
            timer.schedule(danmakuTask, delay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据指定的进度刷新页面
     *
     * @param progress 进度(毫秒)，设置为负数代表不改变进度
     */
    private void updateProgress(int progress) {
        try {
            CourseProgram course = playerManager.currentProgram;
            // A missing program or a duration of 0 leaves the bar and labels untouched.
            if (course != null && course.duration > 0) {
                progressBar.setMax(course.duration);
                totalTimeText.setText(TimeFormatter.formatDuration(course.duration));
                // Buffered part as a share of the duration, e.g. bufferPercent 40 of 300000 ms
                // gives a secondary mark at 120000 ms.
                progressBar.setSecondaryProgress(playerManager.bufferPercent * course.duration / 100);
                // A negative value leaves the thumb and current-time label where they are and only
                // refreshes max, total and buffer.
                if (progress >= 0) {
                    // Positions past the end are clamped to the duration, e.g. 305000 ms on a
                    // 300000 ms program shows 300000.
                    if (progress > course.duration) {
                        progress = course.duration;
                    }
                    progressBar.setProgress(progress);
                    curTimeText.setText(TimeFormatter.formatDuration(progress));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 旋转唱片封面
     *
     * @param isStart true开始旋转 false停止旋转
     */
    private void setCoverSpinning(boolean isStart) {
        if (isStart) {
            // The running spin is cancelled first so repeated starts do not stack.
            programCover.animate().cancel();
            // Rotates to a fixed far angle at a linear, nearly constant 10 degrees per second, one
            // turn every 36 seconds, which for any real session never reaches its end.
            programCover.animate().rotation(9.3312E08f).setDuration(93312000000L).setInterpolator(new LinearInterpolator()).start();
        } else {
            programCover.animate().cancel();
        }
    }

    private void setDanmakuRunning(boolean isStart) {
        // Stored first so the display task, which checks danmakuRunning, sees the new state.
        this.danmakuRunning = isStart;
        // Starting always resets: old tasks are cancelled, items on screen and in the queue are
        // dropped, then a fetch is scheduled after 1 s and display ticks begin after 1 s, every 2
        // s.
        if (isStart) {
            // 开始弹弹幕
            if (danmakuTask != null) {
                danmakuTask.cancel();
                danmakuTask = null;
            }
            if (danmakuRefreshTask != null) {
                danmakuRefreshTask.cancel();
                danmakuRefreshTask = null;
            }

            // Each child's animation is cleared before removal; a failing removal is printed and
            // the loop retries, and removeAllViews below takes anything left.
            while (danmakuLayer.getChildCount() > 0) {
                try {
                    danmakuLayer.getChildAt(0).clearAnimation();
                    danmakuLayer.removeViewAt(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            danmakuLayer.removeAllViews();
            if (danmakuQueue == null) {
                // The queue is created on the first start and cleared on later starts, so the same
                // instance stays shared with the worker threads.
                danmakuQueue = Collections.synchronizedList(new ArrayList<DanmakuItem>());
            } else {
                danmakuQueue.clear();
            }

            scheduleDanmaku(1000L);

            // Display task: runs on the Timer thread, checks state there, and does all view work
            // on the UI thread.
            danmakuRefreshTask = new TimerTask() {
                @Override
                public void run() {
                    if (danmakuOn && danmakuRunning && danmakuQueue != null && danmakuQueue.size() > 0) {
                        // 每2秒从队列中取出最多5条弹幕显示
                        if (progressBar.getProgress() > 0) {
                            // Reached only once playback position is above zero, so nothing flies
                            // before the program has started.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The counter goes up once per tick; odd ticks start at 0 dp,
                                    // even ticks at 25 dp.
                                    danmakuCounter++;
                                    int startMargin = (danmakuCounter % 2 == 1) ? 0 : 25;
                                    // At most five items per tick, and i also picks the row: top
                                    // margin is startMargin + 45*i dp, so tick 1 uses rows at 0,
                                    // 45, 90, 135 and 180 dp and tick 2 uses 25, 70, 115, 160 and
                                    // 205 dp.
                                    for (int i = 0; i < 5 && danmakuQueue.size() > 0; i++) {
                                        View view = null;

                                        DanmakuItem item = null;
                                        try {
                                            // The queue can be cleared by another thread between
                                            // the size check and this removal; the catch leaves
                                            // item null and that slot is skipped.
                                            item = danmakuQueue.remove(0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (item != null) {
                                            // Type 1 is a comment, 2 a reward and 3 a praise; any
                                            // other type leaves view null and the item is dropped
                                            // without a row.
                                            switch (item.type) {
                                                case 1:// 评论
                                                    view = View.inflate(activity, R.layout.item_danmaku_comment, null);
                                                    ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);

                                                    // The rich-text result is used when the parser
                                                    // returns one; a null result falls back to the plain
                                                    // content.
                                                    CharSequence cs = RichTextParser.parse(activity, item.content);
                                                    ((TextView) view.findViewById(R.id.tv_content)).setText(cs == null ? item.content : cs);

                                                    ImageView iv = (ImageView) view.findViewById(R.id.iv_skin);
                                                    // Skins 1 to 7 set both the small icon and the
                                                    // bubble shape; skin 0 or any other value hides the
                                                    // icon and keeps the layout's default background.
                                                    switch (item.skin) {
                                                        case 1:
                                                            iv.setImageResource(R.drawable.ic_danmaku_skin_1);
                                                            view.setBackgroundResource(R.drawable.shape_program_danmaku_skin_1);
                                                            break;
                                                        case 2:
                                                            iv.setImageResource(R.drawable.ic_danmaku_skin_2);
                                                            view.setBackgroundResource(R.drawable.shape_program_danmaku_skin_2);
                                                            break;
                                                        case 3:
                                                            iv.setImageResource(R.drawable.ic_danmaku_skin_3);
                                                            view.setBackgroundResource(R.drawable.shape_program_danmaku_skin_3);
                                                            break;
                                                        case 4:
                                                            iv.setImageResource(R.drawable.ic_danmaku_skin_4);
                                                            view.setBackgroundResource(R.drawable.shape_program_danmaku_skin_4);
                                                            break;
                                                        case 5:
                                                            iv.setImageResource(R.drawable.ic_danmaku_skin_5);
                                                            view.setBackgroundResource(R.drawable.shape_program_danmaku_skin_5);
                                                            break;
                                                        case 6:
                                                            iv.setImageResource(R.drawable.ic_danmaku_skin_6);
                                                            view.setBackgroundResource(R.drawable.shape_program_danmaku_skin_6);
                                                            break;
                                                        case 7:
                                                            iv.setImageResource(R.drawable.ic_danmaku_skin_7);
                                                            view.setBackgroundResource(R.drawable.shape_program_danmaku_skin_7);
                                                            break;
                                                        default:
                                                            iv.setVisibility(View.GONE);
                                                            break;
                                                    }
                                                    break;
                                                case 2:// 打赏
                                                    view = View.inflate(activity, R.layout.item_danmaku_reward, null);
                                                    ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
                                                    ((TextView) view.findViewById(R.id.tv_count)).setText("×" + item.amount);
                                                    break;
                                                case 3:// 点赞
                                                    view = View.inflate(activity, R.layout.item_danmaku_praise, null);
                                                    ((TextView) view.findViewById(R.id.tv_name)).setText(item.name);
                                                    break;
                                            }
                                            if (view != null) {
                                                // Every layout type has an iv_head view, filled with
                                                // the sender's avatar.
                                                ImageUtil.loadSimple((SimpleDraweeView) view.findViewById(R.id.iv_head), item.head);

                                                // -2 is WRAP_CONTENT for width; each row is 40 dp
                                                // high on a 45 dp pitch, leaving a 5 dp gap.
                                                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, ScreenUtil.dp2px(40));
                                                lp.topMargin = ScreenUtil.dp2px(startMargin + 45 * i);
                                                danmakuLayer.addView(view, lp);

                                                // Starts with the view's left edge at the parent's
                                                // right edge and ends one view-width past the left
                                                // edge, so each item enters and leaves fully off
                                                // screen, linearly over 8 s.
                                                TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                                animation.setDuration(8000L);
                                                animation.setInterpolator(new LinearInterpolator());
                                                final View danmakuView = view;
                                                animation.setAnimationListener(new AnimationListener() {
                                                    @Override
                                                    public void onAnimationStart(Animation animation) {
                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation animation) {
                                                        // Removal is posted to uiHandler rather than done
                                                        // inside the animation callback, so the layer is
                                                        // changed on a later UI message.
                                                        uiHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                danmakuLayer.removeView(danmakuView);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation animation) {
                                                    }
                                                });
                                                view.startAnimation(animation);

                                                // Each shown item switches the cover into its dimmed
                                                // mode while leaving danmakuOn as it is.
                                                updateDanmakuState(danmakuOn, true, true);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            };

            // Reset with each new display task, so its first tick uses the 0 dp offset.
            danmakuCounter = 0;
            if (timer == null) {
                timer = new Timer();
            }
            // First tick after 1000 ms, then every 2000 ms until cancelled.
            timer.schedule(danmakuRefreshTask, 1000, 2000);
        } else {
            // Stopping cancels both tasks and empties the layer and queue, so nothing reappears
            // when the overlay is restarted.
            if (danmakuTask != null) {
                danmakuTask.cancel();
                danmakuTask = null;
            }
            if (danmakuRefreshTask != null) {
                danmakuRefreshTask.cancel();
                danmakuRefreshTask = null;
            }
            while (danmakuLayer.getChildCount() > 0) {
                try {
                    danmakuLayer.getChildAt(0).clearAnimation();
                    danmakuLayer.removeViewAt(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            danmakuLayer.removeAllViews();
            if (danmakuQueue != null) {
                danmakuQueue.clear();
            }
        }
    }

    /**
     * 打开打赏窗口
     *
     * @param course 节目信息
     */
    private void showRewardDialog(final CourseProgram course) {
        // Needs a program with an anchor uid above 0; rewarding one's own program is refused with
        // a toast.
        if (course != null && course.uid > 0) {
            if (course.uid == MyInfo.getUid()) {
                ToastUtil.show("不能给自己打赏哦");
                return;
            }
            // A new dialog is built on every call, so the random amount and hint are fresh each
            // time.
            rewardDialog = new Dialog(this, R.style.DialogTheme);
            rewardDialog.setCanceledOnTouchOutside(true);
            Window window = rewardDialog.getWindow();
            window.setContentView(R.layout.dialog_program_reward);

            // Header shows the anchor avatar from the program's head field.
            ImageUtil.loadSimple((SimpleDraweeView) rewardDialog.findViewById(R.id.iv_head), course.head);

            final View randomView = rewardDialog.findViewById(R.id.v_random);
            // Preset amount from AppUtils.randomInRange(1, 50), shown as the default gift.
            rewardAmount = AppUtils.randomInRange(1, 50);
            ((TextView) rewardDialog.findViewById(R.id.tv_gold)).setText(Integer.toString(rewardAmount));

            final EditText goldEdit = (EditText) rewardDialog.findViewById(R.id.et_gold);
            goldEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Entered values of 0 or less are wiped, e.g. "0" becomes empty; the empty
                    // text that setText produces fails the length check, so the watcher does not
                    // loop.
                    if (s != null && s.length() > 0) {
                        if (Integer.parseInt(goldEdit.getText().toString()) <= 0) {
                            goldEdit.setText("");
                        }
                    }
                }
            });
            // One hint from this list is picked at random for the custom-amount box.
            String[] hints = new String[]{"帅的人都打赏了88金币", "168  一路发发发", "有钱就是任性 188金币赏了！", "365个金币365天的思念", "升华革命友谊 就选520金币", "来波888 祝福主播发发发", "1314 给你一生一世的支持", "还有比1888金币更真挚的吗", "2016=666+666+666"};
            goldEdit.setHint(hints[AppUtils.randomInRange(0, hints.length - 1)]);
            // The custom-amount box stays disabled until the other-amount button switches the
            // dialog to typed input.
            goldEdit.setEnabled(false);
            rewardDialog.findViewById(R.id.v_gold_other).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Zeroing the amount makes the reward button read the typed value instead of
                    // the random preset.
                    rewardAmount = 0;
                    randomView.setVisibility(View.GONE);
                    goldEdit.setVisibility(View.VISIBLE);
                    goldEdit.setEnabled(true);
                    goldEdit.setFocusable(true);
                    goldEdit.setFocusableInTouchMode(true);
                    goldEdit.requestFocus();
                    AppUtils.showKeyboard(goldEdit);
                }
            });
            rewardDialog.findViewById(R.id.btn_reward).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A typed amount is read only when the preset was discarded; an empty box
                    // leaves the amount at 0 and the toast below asks for one.
                    if (rewardAmount == 0 && goldEdit.length() > 0) {
                        rewardAmount = Integer.valueOf(goldEdit.getText().toString());
                    }
                    if (rewardAmount == 0) {
                        ToastUtil.show("请输入打赏金额");
                        return;
                    }
                    // The keyboard is hidden before the progress dialog appears.
                    AppUtils.hideActivityKeyboard(activity);
                    showLoadingMessage("打赏中...");

                    // Position is read on the UI thread before the worker starts and is sent with
                    // the reward and reused for the local danmaku echo.
                    final int time = progressBar.getProgress();
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Result 1 is success; -170101 sends the user to the charge screen;
                            // any other value only dismisses the progress dialog.
                            int result = dataService.reward(course.id, rewardAmount, time);
                            if (result == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rewardDialog.cancel();
                                        ToastUtil.show("打赏成功");

                                        if (playerManager != null && playerManager.currentId == course.id) {
                                            // 更新收益榜
                                            loadRewardRank(course);

                                            // Rank reload and danmaku echo happen only when the
                                            // rewarded program is still current.
                                            try {
                                                // 更新弹幕
                                                if (playerManager.isPlaying()) {
                                                    // While playing, the overlay is forced on and
                                                    // running, and a type 2 item with the amount is put
                                                    // at the head of the queue.
                                                    ProgramActivity.this.updateDanmakuState(true, true, true);

                                                    DanmakuItem danmakuItem = new DanmakuItem();
                                                    danmakuItem.type = 2;
                                                    danmakuItem.time = time;
                                                    danmakuItem.name = MyInfo.getProfile().nick;
                                                    danmakuItem.head = MyInfo.getProfile().head;
                                                    danmakuItem.amount = rewardAmount;
                                                    danmakuItem.createTime = MiscUtils.getServerTime();
                                                    danmakuQueue.add(0, danmakuItem);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            } else if (result == -170101) {
                                // This result closes the progress dialog and opens ChargeActivity;
                                // the reward dialog stays open underneath.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 跳转充值页
                                        progressDialog.cancel();
                                        launchActivity(ChargeActivity.class);
                                    }
                                });
                            }
                            hideProgressDialog();
                        }
                    });
                }
            });
            rewardDialog.show();
        }
    }

    /**
     * 刷新定时窗口
     *
     * @param forceRefresh 是否强制刷新全部数据
     */
    private void updateTimerText(boolean forceRefresh) {
        // Works only while the timer dialog is showing, so the one-second tick costs nothing when
        // it is closed.
        if (timerDialog != null && timerDialog.isShowing()) {
            int t = playerManager.getTimerLeft();
            // t is the remaining time in milliseconds and is shown in parentheses; 0 or less
            // clears it.
            if (t > 0) {
                countdownText.setText("（" + TimeFormatter.formatDuration(t) + "）");
            } else {
                countdownText.setText("");
                // With no time left a full refresh is forced, so the highlight follows
                // getTimerIndex once the timer runs out.
                forceRefresh = true;
            }

            if (forceRefresh) {
                int index = playerManager.getTimerIndex();
                for (int i = 0; i < timerOptionTexts.length; i++) {
                    if (i == index) {
                        // The selected row gets opaque yellow text and a visible dot; the others
                        // get white text and no dot.
                        timerOptionTexts[i].setTextColor(0xFFFFD600);
                        timerOptionDots[i].setVisibility(View.VISIBLE);
                    } else {
                        timerOptionTexts[i].setTextColor(0xFFFFFFFF);
                        timerOptionDots[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 加载收益榜
     *
     * @param course 节目信息
     */
    private void loadRewardRank(final CourseProgram course) {
        // Reloads the top of the reward rank for a program on a worker thread; a null program or
        // player does nothing.
        if (playerManager != null && course != null) {
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // rewardLock makes concurrent reloads fetch and assign rewardRanks one at a
                    // time.
                    synchronized (rewardLock) {
                        // Asks the data service with arguments 0 and 2; only the first two entries
                        // are ever shown.
                        rewardRanks = dataService.getRewardRank(course.id, 0, 2);

                        if (rewardRanks != null && rewardRanks.size() > 0) {
                            if (playerManager != null && playerManager.currentId == course.id) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The first avatar and the arrow are shown for any
                                            // non-empty list, the second only when there are at
                                            // least two entries; an empty list leaves the views as
                                            // they were.
                                            ImageUtil.loadSimple(rewardRankFirst, rewardRanks.get(0).head);
                                            rewardRankFirst.setVisibility(View.VISIBLE);

                                            if (rewardRanks.size() > 1) {
                                                ImageUtil.loadSimple(rewardRankSecond, rewardRanks.get(1).head);
                                                rewardRankSecond.setVisibility(View.VISIBLE);
                                            }

                                            rewardRankArrow.setVisibility(View.VISIBLE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Checks that a course id and a price above 0 were received before opening the buy dialog on
     * the UI thread; the follow prompt is closed first so the two dialogs never overlap.
     */
    @Override
    public void onCourseInfo(CourseProgram program) {
        if (program == null) {
            ToastUtil.show("未获取节目信息");
        } else if (program.courseId <= 0 || program.coursePrice <= 0) {
            ToastUtil.show("课程信息错误");
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (attentionDialog != null && attentionDialog.isShowing()) {
                        attentionDialog.cancel();
                    }
                    OrderLauncher.showBuyDialog(activity, program.courseId, program.courseName, program.courseDesc, program.coursePrice, ProgramActivity.this);
                }
            });
        }
    }

    /**
     * Applies a newly current program to every view on the UI thread; parts that depend on a
     * program switch run only when the id differs from currentProgramId.
     */
    @Override
    public void onProgramChanged(final CourseProgram course) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the live position from the player singleton so the bar is right even when
                // a program resumes mid-way.
                updateProgress(ConfigManager.getInstance().getPosition());
                anchorNameTop.setText(course.name == null ? "" : course.name);
                anchorName.setText(course.name == null ? "" : course.name);
                ((TextView) findViewById(R.id.tv_title)).setText(course.title == null ? "" : course.title);

                // An empty image field leaves the cover and backdrop as they were.
                if (!TextUtils.isEmpty(course.pic)) {
                    // The cover is reloaded on the first change, when no URL is cached, or when
                    // the image field differs from the cached URL.
                    if (!coverLoaded || TextUtils.isEmpty(coverUrl) || !coverUrl.equals(course.pic)) {
                        coverLoaded = true;

                        final String url = TaskUtil.getImageUrl(course.pic);
                        // An empty resolved URL shows the bundled cover, clears the backdrop,
                        // recycles the cached blur and forgets coverUrl.
                        if (TextUtils.isEmpty(url)) {
                            ImageUtil.loadResource(programCover, R.drawable.ic_program_cover);
                            coverImage.setImageBitmap(null);
                            if (blurredCover != null) {
                                try {
                                    blurredCover.recycle();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                blurredCover = null;
                            }
                            coverUrl = null;
                        } else {
                            // Same URL with a blur still cached: only the sharp cover is reloaded
                            // and the cached backdrop is reused.
                            if (coverUrl != null && coverUrl.equals(url) && blurredCover != null) {
                                ImageUtil.loadWithSize(programCover, url, 560, 560);
                                coverImage.setImageBitmap(blurredCover);
                            } else {
                                // The ImageView is cleared before the old blur is recycled so it
                                // never draws a recycled bitmap.
                                if (blurredCover != null) {
                                    coverImage.setImageBitmap(null);
                                    try {
                                        blurredCover.recycle();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    blurredCover = null;
                                }

                                // The URL is stored before the blur exists, so a quick second
                                // change with the same URL goes the reuse path only once
                                // blurredCover is set.
                                coverUrl = url;
                                ImageUtil.loadWithSize(programCover, url, 560, 560);
                                ThreadPoolUtil.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Downloads the full bitmap on a worker thread, blurs it
                                        // with radius 25 and fades the result in over 800 ms; a
                                        // failed download clears the backdrop.
                                        final Bitmap bm = AvatarLoader.loadBitmap(activity, url, false);

                                        if (bm != null) {
                                            blurredCover = ImageUtil.blurBitmap(bm, 25);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                                                        animation.setFillAfter(false);
                                                        animation.setDuration(800L);

                                                        coverImage.setImageBitmap(blurredCover);
                                                        coverImage.startAnimation(animation);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    coverImage.setImageBitmap(null);
                                                }
                                            });
                                        }
                                    }
                                });
                            }

                            // Cleared first so a share started during the load never uses the
                            // previous program's thumbnail.
                            shareBitmap = null;
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    shareBitmap = AvatarLoader.loadBitmap(activity, TaskUtil.getThumbUrl(url), false);
                                }
                            });
                        }
                    }
                }

                // 更新点赞状态及数量
                praiseView.setEnabled(!course.praised);
                // The praise button stays disabled for programs already praised, so the count can
                // rise only once per program.
                praiseText.setText(MainLogic.formatCount(course.praiseCount));

                // 更新评论数量
                if (course.commentCount > 0) {
                    // A comment count of 0 hides the counter instead of showing 0.
                    commentText.setText(MainLogic.formatCount(course.commentCount));
                    commentText.setVisibility(View.VISIBLE);
                } else {
                    commentText.setVisibility(View.GONE);
                }

                // 更新分享数量
                if (course.shareCount > 0 && NoticeStore.isShareClicked()) {
                    // The share counter stays hidden until the share button has been used once,
                    // even when the count is above 0.
                    shareText.setText(MainLogic.formatCount(course.shareCount));
                    shareText.setVisibility(View.VISIBLE);
                } else {
                    shareText.setVisibility(View.GONE);
                }

                // 标签页2-主播信息
                if (TextUtils.isEmpty(course.head)) {
                    // An empty avatar field clears the image rather than leaving the previous
                    // anchor's face.
                    anchorHead.setImageBitmap(null);
                } else {
                    ImageUtil.loadSimple(anchorHead, course.head);
                }
                // Only anchor types from 1 up to one below the length of ANCHOR_TYPES get an icon;
                // 0 and out-of-range values keep the current image.
                if (course.anchorType > 0 && course.anchorType < CallConstants.ANCHOR_TYPES.length) {
                    anchorType.setImageResource(CallConstants.ANCHOR_TYPE_ICONS[course.anchorType]);
                }
                // followState 0 or 1 shows the follow button, 2 and above the followed look,
                // matching the 2 and 1 that onClickFollow stores.
                followView.setBackgroundResource(course.followState <= 1 ? R.drawable.btn_follow_n : R.drawable.btn_follow_s);
                // 标签页2-电台信息
                if (!TextUtils.isEmpty(course.radioCover)) {
                    ImageUtil.loadWithSize(radioCover, course.radioCover, 116, 116);
                } else {
                    radioCover.setImageBitmap(null);
                }
                radioName.setText(course.radioName == null ? "" : course.radioName);
                radioIntro.setText(course.radioIntro == null ? "" : course.radioIntro);
                // 标签页2-粉丝信息
                fansName.setText(course.fansName == null ? "粉丝" : course.fansName);
                fansNum.setText(Integer.toString(course.fansNum));
                // 标签页2-节目简介
                programIntro.setText(course.intro == null ? "" : course.intro);

                // 判断是否切换了节目
                if (currentProgramId != course.id) {
                    // On a switch, the first call below stops the tasks and restores the cover,
                    // and the second turns the overlay back on and running, so the old program's
                    // danmaku are dropped and fetching starts over for the new id.
                    currentProgramId = course.id;
                    // 切换后，重置封面、弹幕的状态
                    updateDanmakuState(false, false, false);
                    updateDanmakuState(true, false, true);
                    // An open danmaku dialog targets the old program, so its text is cleared and
                    // it is closed.
                    if (danmakuDialog != null && danmakuDialog.isShowing()) {
                        danmakuEdit.setText("");
                        danmakuDialog.cancel();
                    }

                    // 更新打赏的显示
                    rewardRankFirst.setVisibility(View.GONE);
                    rewardRankSecond.setVisibility(View.GONE);
                    rewardRankArrow.setVisibility(View.GONE);
                    loadRewardRank(course);

                    // 更新听众列表的显示
                    listenerView.setVisibility(View.GONE);
                    listenerLine.setVisibility(View.GONE);
                    if (pager.getCurrentItem() == 1) {
                        loadListeners();
                    }
                }
            }
        });
    }

    @Override
    public void handleUiMessage(Message msg) {
        // Message 0 is the one-second refresh tick; it reposts itself at the end of each run.
        switch (msg.what) {
            case 0:
                try {
                    if (playerManager != null) {
                        if (playerManager.isPlaying()) {
                            final CourseProgram course = playerManager.currentProgram;
                            // While the user drags the bar, the player's position is not pushed
                            // onto it.
                            if (course != null && !seeking) {
                                updateProgress(playerManager.getPosition());

                                // 播放3分钟时提示打赏
                                if (showRecommend && course.uid != MyInfo.getUid() && course.followState >= 2 && playerManager.getPosition() / 1000 == 3 * 60) {
                                    // Reached when the tip is still due today, the program is not
                                    // the user's own, followState is 2 or above, and the
                                    // position's whole seconds equal 180: 180400 ms gives 180 and
                                    // matches, 181000 ms does not.
                                    showRecommend = false;
                                    // Storing now makes onViewReady set showRecommend to false on
                                    // later opens the same day.
                                    NoticeStore.setRewardTipTime(System.currentTimeMillis());

                                    // 随机展示文案
                                    String[] tips = {"喜欢我的节目，就支持我吧", "这么好的节目，鼓励一下嘛", "老板发红包！老板放光芒！", "被你宠着的感觉真好", "我是辣么勤奋，需要你的鼓励", "打赏不在多少，当然越多越好", "喜欢吗？关注我吧，有新节目会及时告诉你"};
                                    // One of these lines is picked at random; the confirm button
                                    // opens the reward dialog for that program.
                                    new ConfirmDialog(activity, true, "打赏主播", tips[AppUtils.randomInRange(0, tips.length - 1)], "打赏", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showRewardDialog(course);
                                        }
                                    }, true).show();
                                }
                            }
                        }

                        // 更新定时窗口及定时按钮的文字
                        updateTimerText(false);
                        // With the countdown refreshed above, the button label shows remaining
                        // minutes rounded up: 90000 ms leaves a remainder of 30000 and shows 2',
                        // 120000 ms shows 2'.
                        int t = playerManager.getTimerLeft();// 单位毫秒
                        if (t > 0) {
                            timerIcon.setImageResource(R.drawable.ic_program_timer_start);
                            timerText.setText((t % 60000 > 0 ? (t / 60000 + 1) : t / 60000) + "'");
                        } else {
                            timerIcon.setImageResource(R.drawable.ic_program_timer);
                            timerText.setText("");
                        }
                    }

                    // The repost is inside the try, so an exception earlier in this case ends the
                    // loop until onResume sends message 0 again.
                    uiHandler.sendEmptyMessageDelayed(0, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onPayResult(int type) {
        // The wait dialog is closed for every result; only type 1 restarts the program the player
        // is holding as pending.
        hideWaitDialog();

        if (type == 1) {
            // Restarts the program that playerManager stored in pendingProgram.
            ConfigManager.getInstance().restart(ConfigManager.getInstance().pendingProgram);
        }
    }

    @Override
    public void onNetworkPrompt(final CourseProgram program) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built per prompt; the left button only closes it.
                final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
                dialog.getWindow().setContentView(R.layout.dialog_network_program_prompt);
                dialog.setCancelable(true);
                dialog.findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.findViewById(R.id.btn_right).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // Mobile data is allowed on the player before togglePlay, so the retry is
                        // not stopped by the same check again.
                        ConfigManager.getInstance().allowMobileData = true;
                        ConfigManager.getInstance().togglePlay();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 退出节目页
     *
     * @param force true直接关闭页面，false先询问是否结束收听
     */
    @Override
    public void onClickBack(boolean force) {
        // force closes at once; otherwise a dialog offers keeping playback in the background or
        // stopping it before leaving.
        if (force) {
            // Pending ticks are removed and the listener is detached before playerManager is
            // nulled, so no callback reaches this screen while it finishes.
            uiHandler.removeCallbacksAndMessages(null);
            ConfigManager.getInstance().setListener((PlaybackListener) null);
            playerManager = null;
            finish();
            return;
        }
        new ConfirmDialog(activity, true, null, "是否确认结束收听？", "最小化", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen without stopping playback.
                onExitRequest(true);
            }
        }, "确认结束", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback first, then leaves the screen.
                playerManager.stop();
                onExitRequest(true);
            }
        }, true).show();
    }

    @Override
    public void onBigFansPrompt(final CourseProgram course) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The follow prompt is closed so the fans dialog is the only one on screen.
                if (attentionDialog != null && attentionDialog.isShowing()) {
                    attentionDialog.cancel();
                }
                OrderLauncher.createFansDialog(activity, course.fansName, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Request code 1: a returned uid equal to the current anchor marks the
                        // program as dhFan in onActivityResult.
                        startActivityForResult(new Intent(activity, DHFanBuyActivity.class).putExtra("uid", course.uid).putExtra("name", course.name).putExtra("head", course.head).putExtra("stats", "ok_bigfans_sucess_from_ctdialog"), 1);
                    }
                }).show();
            }
        });
    }

    /**
     * Spins the play-button ring while loading and puts back the plain background when loading
     * ends.
     */
    public void showLoading(boolean show) {
        if (show) {
            // A new rotation starts only if none is attached or it has not started, so repeated
            // loading states do not restart the spin.
            if (loadingView.getAnimation() == null || !loadingView.getAnimation().hasStarted()) {
                loadingView.setBackgroundResource(R.drawable.ic_program_loading);
                // One full turn about the view's centre every 1.5 s, repeated until cleared.
                RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(1500L);
                animation.setRepeatCount(RotateAnimation.INFINITE);
                animation.setInterpolator(new LinearInterpolator());
                loadingView.startAnimation(animation);
            }
        } else {
            loadingView.clearAnimation();
            loadingView.setBackgroundResource(R.drawable.bg_program_play);
        }
    }

    /**
     * Serialises the reward rank reloads in loadRewardRank.
     */
    private Object rewardLock = new Object();

    @Override
    public void onItemClick(int position, int action) {
        // Action 1 plays the tapped playlist item, action 2 deletes it.
        switch (action) {
            // 选择播放某个节目
            case 1: {
                CourseProgram course = (CourseProgram) playlistAdapter.getItem(position);
                // Tapping the program already playing does nothing, and a switch already in
                // progress drops this one.
                if (course != null && playerManager.currentId != course.id && switchingFlag.compareAndSet(false, true)) {
                    playerManager.play(course, false);
                    // 刷新列表文字变色
                    playlistAdapter.notifyDataSetChanged();
                    switchingFlag.set(false);
                }
                break;
            }
            // 点击删除某节目
            case 2: {
                CourseProgram course = (CourseProgram) playlistAdapter.getItem(position);
                if (course != null) {
                    // 如果是正在播放的节目被删，则自动播放列表中的下一个
                    if (course.id == playerManager.currentId && switchingFlag.compareAndSet(false, true)) {
                        // Deleting the playing item first moves playback to the next item while
                        // the deleted one is still in the list to count from.
                        CourseProgram next = playerManager.getNext(false);
                        if (next != null) {
                            playerManager.play(next, false);
                        }
                        switchingFlag.set(false);
                    }

                    // 删除元素要放在配置切换之后
                    if (playerManager.playlist.size() > 1) {
                        // The item is removed only when others remain, then the list and
                        // next-title label are refreshed.
                        playerManager.playlist.remove(course);
                        playlistAdapter.notifyDataSetChanged();
                        // Removing the last remaining program is not allowed; onExitRequest(false)
                        // is called instead.
                        refreshNextText();
                    } else {
                        // 删除的是最后一个节目，询问是否结束收听
                        onExitRequest(false);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onPlayStateChanged(final int state) {
        // Once the screen has been closed with playerManager nulled, state changes are ignored.
        if (playerManager != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        switch (state) {
                            // States 0 and 1 show the loading ring and take the play icon from the
                            // player.
                            case 0:
                            case 1:
                                showLoading(true);
                                playIcon.setImageResource(playerManager.getPlayStateIcon());
                                break;
                            // State 2 shows the pause icon, spins the cover unless it is in the
                            // dimmed mode, and lets the overlay run.
                            case 2:
                                showLoading(false);
                                playIcon.setImageResource(R.drawable.ic_program_pause);
                                if (!danmakuClosed) {
                                    setCoverSpinning(true);
                                }
                                updateDanmakuState(danmakuOn, danmakuClosed, true);
                                break;
                            // State 3 shows the play icon, stops the spin and pauses the overlay.
                            case 3:
                                showLoading(false);
                                playIcon.setImageResource(R.drawable.ic_program_play);
                                setCoverSpinning(false);
                                updateDanmakuState(danmakuOn, danmakuClosed, false);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onFollowPrompt(final CourseProgram course) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The follow dialog is built once and reused, and is not shown again while already
                // visible.
                if (attentionDialog == null) {
                    attentionDialog = new ConfirmDialog(activity, true, "关注主播", "短暂的遇见不如长久的陪伴，关注我精彩节目不再错过", "关注", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.logEvent("click_program_bounced_attention");
                            // Follows through onClickFollow, which toggles; the prompt is offered
                            // only to non-followers, so it follows here.
                            onClickFollow(null);
                            attentionDialog.cancel();
                        }
                    }, true);
                }
                if (!attentionDialog.isShowing()) {
                    attentionDialog.show();
                }
            }
        });
    }

    @Override
    public void initView() {
        // Red dots stay until the share and more buttons are used for the first time; NoticeStore
        // remembers the clicks.
        findViewById(R.id.v_red_point).setVisibility(NoticeStore.isShareClicked() ? View.GONE : View.VISIBLE);
        findViewById(R.id.v_red_point_more).setVisibility(NoticeStore.isMoreClicked() ? View.GONE : View.VISIBLE);

        initBaseViews();

        // 顶部模糊封面视图
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        // 下滑关闭
        findViewById(R.id.v_body).setOnTouchListener(new View.OnTouchListener() {
            // Down-swipe to close: a gesture under 500 ms that moves down more than 25 dp and more
            // than twice as far down as sideways closes the screen.
            long downTime;
            float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        // For example, 100 px down and 40 px sideways within 300 ms passes, since
                        // 100 is over 80; 60 px down and 40 px sideways fails.
                        if (System.currentTimeMillis() - downTime < 500) {
                            float moveX = Math.abs(event.getRawX() - downX);
                            float moveY = event.getRawY() - downY;
                            if (moveY > ScreenUtil.dp2px(25) && moveY > moveX * 2) {
                                onExitRequest(true);
                            }
                        }
                        break;
                }
                // Returning true claims the whole gesture on the body view.
                return true;
            }
        });
        // 中间可切换的页面集
        // 标签栏
        pageViews = new ArrayList<>();
        pageViews.add(findViewById(R.id.v_point_1));
        pageViews.add(findViewById(R.id.v_point_2));
        pager = (ViewPager) findViewById(R.id.viewpager);
        // Same down-swipe test on the pager, but it returns false so the pager still gets the
        // touch for horizontal paging.
        pager.setOnTouchListener(new View.OnTouchListener() {
            long downTime;
            float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        downTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (System.currentTimeMillis() - downTime < 500) {
                            float moveX = Math.abs(event.getRawX() - downX);
                            float moveY = event.getRawY() - downY;
                            if (moveY > ScreenUtil.dp2px(25) && moveY > moveX * 2) {
                                onExitRequest(true);
                            }
                        }
                        break;
                }
                return false;
            }
        });
        // 标签页
        List<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View page1 = inflater.inflate(R.layout.page_program_1, null);
        View page2 = inflater.inflate(R.layout.page_program_2, null);
        views.add(page1);
        // Course programs get only the first page and no indicator dots.
        if (isCourse) {
            findViewById(R.id.v_point).setVisibility(View.GONE);
        } else {
            views.add(page2);
            findViewById(R.id.v_point).setVisibility(View.VISIBLE);
        }
        pager.setAdapter(new MyPagerAdapter(views));
        pager.a(new ViewPager.e() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void b(int position) {
                // Selecting position 1 loads listeners; the dot at the selected position is
                // highlighted.
                if (position == 1) {
                    loadListeners();
                }
                for (int i = 0; i < pageViews.size(); i++) {
                    pageViews.get(i).setBackgroundResource(i == position ? R.drawable.shape_program_point_s : R.drawable.shape_program_point_n);
                }
            }

            @Override
            public void a(int state) {
            }
        });
        // 进度
        curTimeText = (TextView) findViewById(R.id.tv_cur_time);
        totalTimeText = (TextView) findViewById(R.id.tv_total_time);
        progressBar = (SeekBar) findViewById(R.id.seekbar_time);
        // Dragging pauses the overlay; releasing seeks, redraws and resumes the overlay only if
        // the player is playing.
        progressBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
                updateDanmakuState(danmakuOn, danmakuClosed, false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (playerManager != null) {
                    // The seek is sent before seeking is cleared, so the one-second tick cannot
                    // pull the thumb back first.
                    playerManager.seekTo(seekBar.getProgress());
                    updateProgress(seekBar.getProgress());
                    updateDanmakuState(danmakuOn, danmakuClosed, playerManager.isPlaying());
                    seeking = false;
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags redraw the time label here; bar changes made by updateProgress itself
                // skip this branch.
                if (seeking) {
                    updateProgress(seekBar.getProgress());
                }
            }
        });
        // 播放/暂停
        playIcon = (ImageView) findViewById(R.id.iv_play);
        loadingView = findViewById(R.id.v_play_loading);
        // Default background matches what showLoading(false) restores.
        loadingView.setBackgroundResource(R.drawable.bg_program_play);
        // 点赞
        praiseView = findViewById(R.id.v_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseText = (TextView) findViewById(R.id.tv_praise);
        // 评论
        commentText = (TextView) findViewById(R.id.tv_comment);
        // Counters start hidden and are shown by onProgramChanged when their counts are above 0.
        commentText.setVisibility(View.GONE);
        // 分享
        shareText = (TextView) findViewById(R.id.tv_share);
        shareText.setVisibility(View.GONE);

        // 标签页1-主播名
        anchorNameTop = (TextView) page1.findViewById(R.id.tv_name);
        // 标签页1-打赏信息
        page1.findViewById(R.id.v_reward).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickReward(null);
            }
        });
        // Rank avatars and arrow start hidden and appear when loadRewardRank gets data.
        rewardRankFirst = (SimpleDraweeView) page1.findViewById(R.id.iv_reward_rank_1);
        rewardRankFirst.setVisibility(View.GONE);
        rewardRankSecond = (SimpleDraweeView) page1.findViewById(R.id.iv_reward_rank_2);
        rewardRankSecond.setVisibility(View.GONE);
        rewardRankArrow = page1.findViewById(R.id.v_reward_rank_arrow);
        rewardRankArrow.setVisibility(View.GONE);
        // 标签页1-专属封面
        programCover = (SimpleDraweeView) page1.findViewById(R.id.iv_program);
        // 标签页1-弹幕视图
        danmakuLayer = (RelativeLayout) page1.findViewById(R.id.v_danmaku);
        danmakuSwitch = (ImageView) page1.findViewById(R.id.iv_danmaku_switch);
        timerIcon = (ImageView) page1.findViewById(R.id.iv_timer);
        timerText = (TextView) page1.findViewById(R.id.tv_timer_show);
        // 标签页2-主播信息
        // anchorHead是头像
        anchorHead = (SimpleDraweeView) page2.findViewById(R.id.iv_anchor_head);
        anchorName = (TextView) page2.findViewById(R.id.tv_anchor_name);
        anchorType = (ImageView) page2.findViewById(R.id.iv_anchor_type);
        followView = page2.findViewById(R.id.v_follow);
        // 标签页2-节目信息
        radioCover = (SimpleDraweeView) page2.findViewById(R.id.iv_radio);
        radioName = (TextView) page2.findViewById(R.id.tv_radio_name);
        radioIntro = (TextView) page2.findViewById(R.id.tv_radio_intro);
        // 标签页2-听众
        listenerView = page2.findViewById(R.id.v_listener);
        listenerView.setVisibility(View.GONE);
        listenerLine = page2.findViewById(R.id.v_listener_line);
        listenerLine.setVisibility(View.GONE);
        // Three avatar slots, filled by loadListeners.
        listenerAvatars = new SimpleDraweeView[3];
        listenerAvatars[0] = (SimpleDraweeView) page2.findViewById(R.id.iv_listener_1);
        listenerAvatars[1] = (SimpleDraweeView) page2.findViewById(R.id.iv_listener_2);
        listenerAvatars[2] = (SimpleDraweeView) page2.findViewById(R.id.iv_listener_3);
        // 标签页2-粉丝信息
        fansName = (TextView) page2.findViewById(R.id.tv_fans_name);
        fansNum = (TextView) page2.findViewById(R.id.tv_fans_num);
        // 标签页2-节目简介
        programIntro = (TextView) page2.findViewById(R.id.tv_program_intro);

        // 课程类型则隐藏弹幕开关
        if (isCourse) {
            // Course mode hides the danmaku switch and writer and shows the course bar instead of
            // the comment bar.
            danmakuSwitch.setVisibility(View.GONE);
            page1.findViewById(R.id.v_danmaku_write).setVisibility(View.GONE);
            findViewById(R.id.v_bottom_comment).setVisibility(View.GONE);
            findViewById(R.id.v_bottom_course).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载听众信息
     */
    private void loadListeners() {
        // Nothing is loaded when a load is already in progress or the player is gone.
        if (playerManager != null && loadingFlag.compareAndSet(false, true)) {
            final CourseProgram course = playerManager.currentProgram;
            if (course != null) {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits 500 ms before asking the server, so a quick tab or program
                            // change can make the result stale before it is fetched.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (playerManager != null && course != null) {
                            try {
                                List<FriendInfo> list = dataService.getListeners(course.id);
                                // A null list or a program change during the call drops the result
                                // and resets the flag.
                                if (list != null && playerManager != null && playerManager.currentId == course.id) {
                                    listeners = list;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                int size = listeners.size();
                                                if (size > 0) {
                                                    // The first three listeners get avatars; empty slots
                                                    // are hidden, and an empty list hides the whole row.
                                                    for (int i = 0; i < 3; i++) {
                                                        if (i < size) {
                                                            ImageUtil.loadSimple(listenerAvatars[i], listeners.get(i).head);
                                                            listenerAvatars[i].setVisibility(View.VISIBLE);
                                                        } else {
                                                            listenerAvatars[i].setVisibility(View.GONE);
                                                        }
                                                    }
                                                    listenerView.setVisibility(View.VISIBLE);
                                                    listenerLine.setVisibility(View.VISIBLE);
                                                } else {
                                                    listenerView.setVisibility(View.GONE);
                                                    listenerLine.setVisibility(View.GONE);
                                                }
                                                // The flag is reset on the UI thread after the views
                                                // are updated, so a new load cannot start while this
                                                // one is drawing.
                                                loadingFlag.set(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                loadingFlag.set(false);
                                            }
                                        }
                                    });
                                } else {
                                    loadingFlag.set(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                loadingFlag.set(false);
                            }
                        }
                    }
                });
            } else {
                // No current program, so the flag is reset straight away.
                loadingFlag.set(false);
            }
        }
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // 判断是否是恢复的数据
        isRecover = intent.getBooleanExtra("is_recover", false);
        // A fresh launch needs a non-zero anchor uid and program id; either missing shows a toast,
        // finishes the screen and returns false.
        if (!isRecover) {
            introProgram = new CourseProgram();
            introProgram.uid = intent.getLongExtra("uid", 0);
            if (introProgram.uid == 0) {
                ToastUtil.show("主播号错误");
                finish();
                return false;
            } else {
                introProgram.name = intent.getStringExtra("name");
                introProgram.head = intent.getStringExtra("head");
            }
            introProgram.id = intent.getLongExtra("id", 0);
            if (introProgram.id == 0) {
                ToastUtil.show("节目号错误");
                finish();
                return false;
            } else {
                // Playback fields come from the intent extras; a missing duration or type becomes
                // 0.
                introProgram.url = intent.getStringExtra("url");
                introProgram.title = intent.getStringExtra("title");
                introProgram.pic = intent.getStringExtra("pic");
                introProgram.duration = intent.getIntExtra("duration", 0);
                introProgram.type = intent.getIntExtra("type", 0);
            }

            // The type decides course mode, which in turn sets the page count, bottom bar and
            // danmaku features in initView.
            isCourse = ListenerManager.isCourse(introProgram.type);
        } else {
            // Recovery takes the type from the program already in the player, so that program must
            // be set on this path.
            isCourse = ListenerManager.isCourse(playerManager.currentProgram.type);
        }

        return true;
    }

    @Override
    public void onViewReady() {
        // The play notifier is set to state 0 and refreshed before playback starts.
        PlayNotifier.getInstance().setState(0);
        PlayNotifier.getInstance().refresh();

        // The reward tip is due when the day of the last tip differs from today, e.g. a tip shown
        // yesterday makes it true.
        showRecommend = TimeFormatter.getDay(NoticeStore.getRewardTipTime()) != TimeFormatter.getDay(System.currentTimeMillis());

        // The listener is set before play so the first program-changed and state callbacks reach
        // this screen.
        playerManager.setListener(this);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Refreshes the user's profile in the background; the skin check in the danmaku
                // dialog reads vipLevel from it.
                ProfileDataManager.getInstance().refresh(MyInfo.getProfile());
            }
        });
        // Passes introProgram, built in checkIntent, to the player.
        playerManager.play(introProgram, true);
    }

    @Override
    public void playExitAnimation() {
        // Slides out downwards, matching the upward slide-in set in onCreate.
        overridePendingTransition(0, R.anim.out_to_down);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1:
                // Both the comment list and the fans purchase use request code 1; only a positive
                // uid that matches the current anchor sets dhFan.
                long followUid = data.getLongExtra("uid", 0);
                if (followUid > 0) {
                    CourseProgram course = ConfigManager.getInstance().currentProgram;
                    if (course.uid == followUid) {
                        course.dhFan = true;
                    }
                }
                break;
        }
    }

    /**
     * 点击主播
     *
     * @param view 未用到
     */
    public void onClickAnchor(View view) {
        if (playerManager != null) {
            CourseProgram course = playerManager.currentProgram;
            // Needs both an anchor uid and a name before the profile opens.
            if (course != null && course.uid > 0 && !TextUtils.isEmpty(course.name)) {
                ActivityRouter.openProfileByName(course.uid, course.name);
            }
        }
    }

    /**
     * 点击评论
     *
     * @param view 未用到
     */
    public void onClickComment(View view) {
        if (playerManager != null) {
            CourseProgram course = playerManager.currentProgram;
            if (course != null) {
                // 没有评论时直接写弹幕
                if (course.commentCount > 0) {
                    // A program with comments opens the comment list at the current position; one
                    // without goes straight to writing a danmaku.
                    EventLogger.logEvent("click_program_comments");
                    // 进入评论列表页
                    Intent intent = new Intent(activity, ProgramCommentActivity.class);
                    intent.putExtra("id", course.id);
                    intent.putExtra("uid", course.uid);
                    intent.putExtra("is_dhfan", course.dhFan);
                    intent.putExtra("time", progressBar.getProgress());
                    startActivityForResult(intent, 1);
                } else {
                    onClickDanmakuWrite(null);
                }
            }
        }
    }

    /**
     * 点击课程详情
     *
     * @param view 未用到
     */
    public void onClickCourse(View view) {
        if (playerManager != null) {
            CourseProgram course = playerManager.currentProgram;
            if (course != null && course.courseId > 0) {
                TaskUtil.openCourse(activity, course.courseId, null);
            }
        }
    }

    /**
     * 点击弹幕开关
     *
     * @param view 未用到
     */
    public void onClickDanmakuSwitch(View view) {
        if (playerManager != null) {
            // In the dimmed-cover mode a tap turns the overlay fully off; otherwise it turns it on
            // in that mode, running only if the player is playing.
            if (danmakuClosed) {
                EventLogger.logEvent("click_program_offdanmaku");
                updateDanmakuState(false, false, false);
            } else {
                EventLogger.logEvent("click_program_ondanmaku");
                updateDanmakuState(true, true, playerManager.isPlaying());
            }
        }
    }

    /**
     * 点击弹幕编辑区
     *
     * @param v 未用到
     */
    public void onClickDanmakuWrite(View v) {
        if (playerManager != null) {
            // Writing is allowed only after playback has moved past position 0, so every danmaku
            // has a time above 0.
            if (progressBar.getProgress() > 0) {
                showDanmakuDialog();
            } else {
                ToastUtil.show("节目开始后才可以写弹幕");
            }
        }
    }

    /**
     * 点击粉丝团
     *
     * @param view 未用到
     */
    public void onClickFans(View view) {
        EventLogger.logEvent("click_program_fans");

        if (playerManager != null) {
            CourseProgram course = playerManager.currentProgram;
            // Needs an anchor uid above 0.
            if (course != null && course.uid > 0) {
                Intent intent = new Intent(activity, FansActivity.class);
                intent.putExtra("uid", course.uid);
                startActivity(intent);
            }
        }
    }

    /**
     * 点击关注主播
     *
     * @param view 未用到
     */
    public void onClickFollow(View view) {
        if (playerManager != null) {
            final CourseProgram course = playerManager.currentProgram;
            if (course != null && course.uid > 0) {
                // followState 0 or 1 means follow; 2 and above means unfollow. The matching
                // callback then stores 2 or 1 and swaps the button image.
                final boolean follow = course.followState <= 1;
                TaskUtil.follow(activity, course.uid, follow, new Runnable() {
                    @Override
                    public void run() {
                        // 关注成功
                        course.followState = 2;
                        followView.setBackgroundResource(R.drawable.btn_follow_s);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // 取关成功
                        course.followState = 1;
                        followView.setBackgroundResource(R.drawable.btn_follow_n);
                    }
                });
            }
        }
    }

    /**
     * 进入听众页
     *
     * @param view 未用到
     */
    public void onClickListener(View view) {
        if (playerManager != null) {
            final CourseProgram course = playerManager.currentProgram;
            // Needs an image on the program; its resolved URL is passed to the listener page.
            if (course != null && !TextUtils.isEmpty(course.pic)) {
                startActivity(new Intent(activity, ProgramUserListenerActivity.class).putExtra("id", course.id).putExtra("url", TaskUtil.getImageUrl(course.pic)));
            }
        }
    }

    /**
     * 点击"查看更多"按钮
     *
     * @param v 未用到
     */
    public void onClickMore(View v) {
        if (playerManager != null) {
            // Marks more as clicked so its red dot stays hidden on later visits.
            NoticeStore.setMoreClicked();
            findViewById(R.id.v_red_point_more).setVisibility(View.GONE);
            showMenuDialog();
        }
    }

    /**
     * 下一个节目(防止快速重复点击)
     *
     * @param view 未用到
     */
    public void onClickNext(View view) {
        // Skips the tap while another switch runs; with no next program nothing plays but the flag
        // is still reset.
        if (playerManager != null && switchingFlag.compareAndSet(false, true)) {
            CourseProgram next = playerManager.getNext(true);
            if (next != null) {
                playerManager.play(next, false);
            }
            switchingFlag.set(false);
        }
    }

    /**
     * 播放/暂停
     *
     * @param view 未用到
     */
    public void onClickPlay(View view) {
        if (playerManager != null) {
            playerManager.togglePlay();
        }
    }

    /**
     * 打开列表
     *
     * @param v 未用到
     */
    public void onClickPlaylist(View v) {
        // Opens only when the player has a non-empty playlist.
        if (playerManager != null && playerManager.playlist != null && playerManager.playlist.size() > 0) {
            try {
                if (playlistDialog == null) {
                    playlistDialog = new BaseDialog(activity, true, R.layout.dialog_program_playlist);
                    playlistDialog.initWindow();
                    orderText = (TextView) playlistDialog.findViewById(R.id.tv_order);
                    orderIcon = (ImageView) playlistDialog.findViewById(R.id.iv_order);
                    nextText = (TextView) playlistDialog.findViewById(R.id.tv_next);
                    // The order icon gets a toggle that flips sequential and redraws label, icon
                    // and next-title text.
                    orderIcon = (ImageView) playlistDialog.findViewById(R.id.iv_order);
                    orderIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            playerManager.sequential = !playerManager.sequential;
                            orderText.setText(playerManager.sequential ? "顺序播放" : "倒序播放");
                            orderIcon.setImageResource(playerManager.sequential ? R.drawable.ic_program_playlist_order_down : R.drawable.ic_program_playlist_order_up);
                            refreshNextText();
                        }
                    });
                    playlistView = (ListView) playlistDialog.findViewById(R.id.lv_list);
                    playlistAdapter = new PlaylistAdapter(activity, this);
                    playlistView.setAdapter(playlistAdapter);
                    playlistDialog.findViewById(R.id.v_close).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playlistDialog.cancel();
                        }
                    });
                }

                // Order state, next title and list data are re-read on every open because they
                // change while the dialog is closed.
                orderText.setText(playerManager.sequential ? "顺序播放" : "倒序播放");
                orderIcon.setImageResource(playerManager.sequential ? R.drawable.ic_program_playlist_order_down : R.drawable.ic_program_playlist_order_up);
                refreshNextText();
                playlistAdapter.setData(playerManager.playlist, playerManager.anchorName);
                // Scrolls to the playing item; if its id is not in the list the list stays at
                // index 0.
                int currentIndex = 0;
                for (int i = 0; i < playerManager.playlist.size(); i++) {
                    if (playerManager.currentId == playerManager.playlist.get(i).id) {
                        currentIndex = i;
                        break;
                    }
                }
                playlistView.setSelection(currentIndex);
                playlistDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 点赞
     *
     * @param v 未用到
     */
    public void onClickPraise(View v) {
        EventLogger.logEvent("click_program_praise");

        if (playerManager != null) {
            CourseProgram course = playerManager.currentProgram;
            // Needs an unpraised program and a network; isNetworkAvailable is passed true as its
            // second argument.
            if (course != null && !course.praised && AppUtils.isNetworkAvailable(this, true)) {
                // The button is disabled at once, so a second tap cannot send another praise.
                praiseView.setEnabled(false);

                // Grows the icon to 1.5 times in 200 ms; the listener then shrinks it back over
                // 150 ms.
                AnimationSet set = new AnimationSet(true);
                set.addAnimation(new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                set.setDuration(200L);
                set.setInterpolator(new LinearInterpolator());
                set.setFillAfter(true);
                set.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        AnimationSet set = new AnimationSet(true);
                        set.addAnimation(new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                        set.setDuration(150L);
                        set.setInterpolator(new LinearInterpolator());
                        set.setFillAfter(false);
                        praiseIcon.startAnimation(set);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                praiseIcon.startAnimation(set);

                // The count is raised locally before the server replies.
                course.praiseCount++;
                praiseText.setText(MainLogic.formatCount(course.praiseCount));

                final CourseProgram program = course;
                // Position captured on the UI thread and sent with the praise, also used for the
                // local danmaku echo.
                final int time = progressBar.getProgress();
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            boolean result = ListenerManager.getInstance().praise(program.id, true, time);
                            if (result) {
                                // On success the program is marked praised and HistoryStore stores
                                // it by id; a type 3 item is put at the head of the queue only
                                // while the overlay is running on that program.
                                program.praised = true;
                                HistoryStore.setPraised(program.id, true);
                                // 更新弹幕
                                if (playerManager != null && playerManager.currentId == program.id && danmakuRunning && danmakuQueue != null) {
                                    DanmakuItem danmakuItem = new DanmakuItem();
                                    danmakuItem.type = 3;
                                    danmakuItem.time = time;
                                    danmakuItem.name = MyInfo.getProfile().nick;
                                    danmakuItem.head = MyInfo.getProfile().head;
                                    danmakuItem.createTime = MiscUtils.getServerTime();
                                    danmakuQueue.add(0, danmakuItem);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * 上一个节目
     *
     * @param view 未用到
     */
    public void onClickPrev(View view) {
        if (playerManager != null && switchingFlag.compareAndSet(false, true)) {
            // Same guard as onClickNext, taking the program from getPrev(true).
            CourseProgram prev = playerManager.getPrev(true);
            if (prev != null) {
                playerManager.play(prev, false);
            }
            switchingFlag.set(false);
        }
    }

    /**
     * 点击节目信息
     *
     * @param view 未用到
     */
    public void onClickRadio(View view) {
        EventLogger.logEvent("click_program_njprogram");
        if (playerManager != null) {
            CourseProgram course = playerManager.currentProgram;
            // Needs both an anchor uid and a radio id.
            if (course != null && course.uid > 0 && course.radioId > 0) {
                Intent intent = new Intent(activity, RadioInfoActivity.class);
                intent.putExtra("uid", course.uid);
                intent.putExtra("id", course.radioId);
                intent.putExtra("name", course.radioName);
                startActivity(intent);
            }
        }
    }

    /**
     * 点击打赏图标
     *
     * @param view 未用到
     */
    public void onClickReward(View view) {
        if (playerManager != null) {
            // showRewardDialog does its own null and self-reward checks.
            showRewardDialog(playerManager.currentProgram);
        }
    }

    /**
     * 点击收益榜
     *
     * @param view 未用到
     */
    public void onClickRewardRank(View view) {
        if (playerManager != null) {
            CourseProgram program = playerManager.currentProgram;
            if (program != null && program.uid > 0) {
                // Set so onResume reloads the rank after the rank page closes.
                needRefreshRank = true;
                Intent intent = new Intent(activity, ProgramRankActivity.class);
                intent.putExtra("id", program.id);
                intent.putExtra("time", progressBar.getProgress());
                intent.putExtra("url", program.pic);
                intent.putExtra("isMyProgram", program.uid == MyInfo.getUid());
                startActivity(intent);
            }
        }
    }

    /**
     * 点击分享
     *
     * @param view 未用到
     */
    public void onClickShare(View view) {
        EventLogger.logEvent("click_program_share");

        if (playerManager != null) {
            final CourseProgram course = playerManager.currentProgram;
            if (course != null) {
                try {
                    // Opening share clears its red dot for good and lets the share counter show
                    // from now on.
                    NoticeStore.setShareClicked();
                    findViewById(R.id.v_red_point).setVisibility(View.GONE);
                    if (course.shareCount > 0) {
                        shareText.setText(MainLogic.formatCount(course.shareCount));
                        shareText.setVisibility(View.VISIBLE);
                    }

                    // 课程分享
                    if (isCourse) {
                        if (course.courseId <= 0) {
                            ToastUtil.show("未获取课程id");
                        } else if (course.uid <= 0) {
                            ToastUtil.show("未获取主播id");
                        } else {
                            OrderLauncher.shareCourse(activity, course.uid, course.name, course.courseId, course.courseName, course.pic, course.courseIntro);
                        }
                        return;
                    }

                    // Non-course sharing needs the program code, which goes into the share link.
                    if (TextUtils.isEmpty(course.code)) {
                        ToastUtil.show("未获取节目编号");
                    } else {
                        // The share dialog is built once; the target buttons are rebound on every
                        // open because their listeners hold this program and link.
                        if (shareDialog == null) {
                            shareDialog = new BaseDialog(activity, true, R.layout.dialog_program_share);
                            shareDialog.initWindow();
                            shareDialog.findViewById(R.id.v_cancel).setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareDialog.cancel();
                                }
                            });
                        }

                        // Link is the built share path plus code and srcid, where srcid is
                        // Base64Util's encoding of the user's uid written as decimal text.
                        final String shareUrl = new StringBuilder().append(UrlBuilder.build("wap/radio/share.htm")).append("?code=").append(course.code).append("&srcid=").append(Base64Util.encode(Long.toString(MyInfo.getUid()).getBytes())).toString();
                        shareDialog.findViewById(R.id.v_wechat_friend).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.cancel();

                                // Type 1 programs are shared as a web page with a text naming the
                                // program as fan-exclusive; other types as music with the audio
                                // URL.
                                if (course.type == 1) {
                                    ShareHelper.shareWebpage(activity, 4, new ShareCallback() {
                                        @Override
                                        public void onShareResult(int pos, int type) {
                                            // A callback type of 1 counts as a completed share and
                                            // reports target 1; the other targets report 2, 3 and
                                            // 4 in the same way.
                                            if (type == 1) {
                                                reportShare(course, 1);
                                            }
                                        }
                                    }, shareUrl, shareBitmap, course.title, "我正在收听" + course.name + "的铁杆粉丝专属节目《" + course.title + "》，好喜欢~", false);
                                } else {
                                    ShareHelper.shareMusic(activity, 4, new ShareCallback() {
                                        @Override
                                        public void onShareResult(int pos, int type) {
                                            if (type == 1) {
                                                reportShare(course, 1);
                                            }
                                        }
                                    }, shareUrl, course.url, shareBitmap, course.title, course.name, false);
                                }
                            }
                        });
                        shareDialog.findViewById(R.id.v_wechat_circle).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.cancel();

                                if (course.type == 1) {
                                    ShareHelper.shareWebpage(activity, 4, new ShareCallback() {
                                        @Override
                                        public void onShareResult(int pos, int type) {
                                            if (type == 1) {
                                                reportShare(course, 2);
                                            }
                                        }
                                    }, shareUrl, shareBitmap, course.title, "我正在收听" + course.name + "的铁杆粉丝专属节目《" + course.title + "》，好喜欢~", true);
                                } else {
                                    ShareHelper.shareMusic(activity, 4, new ShareCallback() {
                                        @Override
                                        public void onShareResult(int pos, int type) {
                                            if (type == 1) {
                                                reportShare(course, 2);
                                            }
                                        }
                                    }, shareUrl, course.url, shareBitmap, course.title, course.name, true);
                                }
                            }
                        });
                        shareDialog.findViewById(R.id.v_sina).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.cancel();
                                // This target takes one composed text with the program title, plus
                                // the link, audio URL and anchor name.
                                WeiboShareHelper.share(activity, 4, new ShareCallback() {
                                    @Override
                                    public void onShareResult(int pos, int type) {
                                        if (type == 1) {
                                            reportShare(course, 3);
                                        }
                                    }
                                }, shareUrl, shareBitmap, "我正在#晚风电台#收听电台节目《" + course.title + "》，来听听吧。（下载@晚风电台 聆听更多暖心声音）", course.url, course.name);
                            }
                        });
                        shareDialog.findViewById(R.id.v_qq_friend).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.cancel();
                                // Same type split as above: type 1 sends the fan-exclusive text
                                // and no audio URL, other types pass the audio URL.
                                if (course.type == 1) {
                                    QQShareHelper.share(4, new ShareCallback() {
                                        @Override
                                        public void onShareResult(int pos, int type) {
                                            if (type == 1) {
                                                reportShare(course, 4);
                                            }
                                        }
                                    }, activity, shareUrl, course.title, "我正在收听" + course.name + "的铁杆粉丝专属节目《" + course.title + "》，好喜欢~", TaskUtil.getThumbUrl(course.pic), null);
                                } else {
                                    QQShareHelper.share(4, new ShareCallback() {
                                        @Override
                                        public void onShareResult(int pos, int type) {
                                            if (type == 1) {
                                                reportShare(course, 4);
                                            }
                                        }
                                    }, activity, shareUrl, course.title, course.name, TaskUtil.getThumbUrl(course.pic), course.url);
                                }
                            }
                        });
                        shareDialog.findViewById(R.id.v_copy).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.cancel();
                                // Copies the share link to the clipboard.
                                AppUtils.copyToClipboard(activity, shareUrl, false);
                            }
                        });
                        shareDialog.findViewById(R.id.v_qk_friend).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareDialog.cancel();
                                // Opens in-app sharing with the fields a program screen needs, the
                                // same extras checkIntent reads.
                                Intent intent = new Intent(activity, ProgramShareActivity.class);
                                intent.putExtra("uid", course.uid);
                                intent.putExtra("name", course.name);
                                intent.putExtra("head", course.head);
                                intent.putExtra("id", course.id);
                                intent.putExtra("url", course.url);
                                intent.putExtra("title", course.title);
                                intent.putExtra("pic", course.pic);
                                intent.putExtra("duration", course.duration);
                                startActivity(intent);
                            }
                        });

                        shareDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 点击定时图标
     *
     * @param view 未用到
     */
    public void onClickTimer(View view) {
        // The dialog itself reads the player's timer state on each open.
        showTimerDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides in from the bottom, matched by playExitAnimation.
        overridePendingTransition(R.anim.in_from_down, 0);
        setTitleBarEnabled(false);
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentLayout(R.layout.activity_program);
    }

    @Override
    protected void onDestroy() {
        // The endless cover spin is cancelled so the animator does not outlive the screen.
        if (programCover != null) {
            programCover.animate().cancel();
            programCover = null;
        }
        // Both danmaku tasks and the shared Timer are cancelled so no Timer thread keeps running
        // after destroy.
        if (danmakuRefreshTask != null) {
            try {
                danmakuRefreshTask.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (danmakuTask != null) {
            try {
                danmakuTask.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the one-second tick; onResume restarts it.
        uiHandler.removeMessages(0);

        // Pauses the overlay while keeping its on and dimmed flags, so onResume can pick up the
        // same mode.
        updateDanmakuState(danmakuOn, danmakuClosed, false);

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // After a forced close has nulled the player, nothing is resumed.
        if (playerManager == null) {
            return;
        }

        final CourseProgram course = playerManager.currentProgram;
        if (course != null) {
            // A flag set by onClickRewardRank makes the rank reload once on return.
            if (needRefreshRank) {
                needRefreshRank = false;
                loadRewardRank(course);
            }

            if (course != null && course.uid > 0) {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Follow state can change on other screens, so it is reread for the
                        // current anchor each time the screen comes back.
                        course.followState = ProfileDataManager.getInstance().getFollowState(course.uid);
                        // The button is redrawn only if the program is still current when the
                        // lookup returns.
                        if (playerManager != null && playerManager.currentId == course.id) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        followView.setBackgroundResource(course.followState <= 1 ? R.drawable.btn_follow_n : R.drawable.btn_follow_s);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }

        // Restarts the one-second tick removed in onPause.
        uiHandler.sendEmptyMessageDelayed(0, 1000);

        // Resumes the overlay in its previous mode, running only if the player is playing.
        updateDanmakuState(danmakuOn, danmakuClosed, playerManager.isPlaying());
    }
}
