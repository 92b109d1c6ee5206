/*
 * Question pop-up for a live-room quiz: setup and setQuestion must supply the game id, the room
 * view and the question before the first show, because onCreate reads all three to build the views
 * and bind the title, gradients and answer options. updateCountdown derives the seconds left from
 * server time, updates the timer and ring, and at one second left polls the answer state and
 * schedules closing. Only the anchor can tap an option, which the server then checks.
 * updateAnswerResult later colours the options and shows a result image, unless the ask panel was
 * opened instead.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.CircleProgressBar;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveQuestionBean;
import com.qk.live.room.LiveModeViewNormal;

import java.util.List;

public class LiveQuestionDialog extends BaseDialog {

    /**
     * Game id that incoming results are matched against and that is sent with every server query.
     */
    private int gameId;
    /**
     * Shared room view that supplies the anchor flag, server time, title text and the ask panel
     * this dialog shows and hides.
     */
    private LiveModeViewNormal liveModeView;
    private LiveQuestionBean questionBean;

    private RecyclerView answerRecycler;
    private LiveQuestionAdapter answerAdapter;
    /**
     * Same list the adapter shows, so updateAnswerResult can mark options in place and redraw.
     */
    private List<LiveQuestionBean.LiveQuestionInfoBean> answerInfos;

    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private ImageView resultImage;
    private View circleBgView;
    private View bgView;
    private View allBgView;
    private CircleProgressBar progressBar;
    private Animation closeAnimation;

    /**
     * Also suppresses the missed-answer toast in checkAnswer.
     */
    private boolean answered;//回答选择后，另一个按钮就不能再选
    private long endTime;//结束的服务器时间
    /**
     * setQuestion divides the millisecond countdown by 1000, e.g. 15000 becomes 15.
     */
    private int countdownSeconds;//问题倒计时的时长

    public LiveQuestionDialog(Activity activity, boolean cancelable, int themeResId) {
        super(activity, cancelable, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        bindQuestion();
    }

    /**
     * liveModeView must already be set, since the anchor check at the end dereferences it.
     */
    private void initViews() {
        answered = false;
        nameView = findViewById(R.id.tv_name);
        contentView = findViewById(R.id.tv_content);
        progressBar = findViewById(R.id.pb_music_play);
        resultImage = findViewById(R.id.iv_ask_end);
        circleBgView = findViewById(R.id.v_circle_bg);
        bgView = findViewById(R.id.v_bg);
        allBgView = findViewById(R.id.v_all_bg);
        timeView = findViewById(R.id.tv_time);
        closeAnimation = AnimationUtils.loadAnimation(activity, R.anim.live_anim_ask_question_close);

        answerRecycler = findViewById(R.id.rcv_question);
        RecyclerUtil.createVerticalLinear(answerRecycler, true);
        answerAdapter = new LiveQuestionAdapter((BaseActivity) activity);
        answerRecycler.setAdapter(answerAdapter);

        progressBar.setCircleWidth(ScreenUtil.dp2px(6));
        progressBar.setCircleBgColor(0x00FFFFFF);
        progressBar.setFirstColor(0xFFE9E9E9);

        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing by hand marks the ask panel as opened and reveals it, so
                // updateAnswerResult then skips drawing into this dialog.
                liveModeView.askPanelOpened = true;
                cancel();
                liveModeView.askQuestionPanel.setVisibility(View.VISIBLE);
            }
        });
        // Anchors cannot close the dialog; INVISIBLE keeps the control's layout space.
        if (liveModeView.isAnchor) {
            findViewById(R.id.v_close).setVisibility(View.INVISIBLE);
        }
    }

    private void bindQuestion() {
        // Title styling is optional; empty colour strings fall back to fixed defaults, while
        // non-empty ones must be parseable by Color.parseColor, which throws otherwise.
        if (questionBean.title != null) {
            CommonViewHelper.highlightTextColor(nameView, questionBean.title.content, TextUtils.isEmpty(questionBean.title.light_color) ? 0xFFFFD44B : Color.parseColor(questionBean.title.light_color), "#");
            setGradientBackground(bgView, questionBean.title.bg_color1, questionBean.title.bg_color2, 14);
            setGradientBackground(circleBgView, questionBean.title.circle_color1, questionBean.title.circle_color2, 50);
        }
        if (questionBean.question_info != null) {
            answerInfos = questionBean.question_info.answer_infos;
            answerAdapter.loadData(answerInfos);
            contentView.setText(questionBean.question_info.content);
        } else {
            // Without question info there is nothing to answer, so the dialog closes at once.
            cancel();
        }
    }

    public void setQuestion(LiveQuestionBean bean) {
        questionBean = bean;
        // Needs a non-null question_info; it caches the end time and countdown that
        // updateCountdown uses.
        endTime = bean.question_info.end_time;
        countdownSeconds = bean.question_info.countdown / 1000;
    }

    private void setGradientBackground(View view, String colorValue1, String colorValue2, int cornerRadius) {
        int color1 = TextUtils.isEmpty(colorValue1) ? 0xFF6A7CFF : Color.parseColor(colorValue1);
        int color2 = TextUtils.isEmpty(colorValue2) ? 0xFF4F4DFF : Color.parseColor(colorValue2);
        int[] colors = new int[]{color1, color2};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        gradientDrawable.setCornerRadius(ScreenUtil.dp2px(cornerRadius));
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        view.setBackground(gradientDrawable);
    }

    public void setup(int gameId, LiveModeViewNormal liveModeView) {
        this.gameId = gameId;
        this.liveModeView = liveModeView;
    }

    /**
     * 拉取答题状态，状态为 0 时弹窗仍显示则每 500ms 重新拉取
     */
    private void checkAnswer() {
        // Bypasses the cache so each poll sees fresh state; the isShowing check is what stops
        // re-polling once the dialog is cancelled.
        new HttpLoadHelper((BaseActivity) activity, false) {
            @Nullable
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getQuestionNoCache(gameId);
            }

            @Override
            public void loadOK(View view, Object data) {
                LiveQuestionBean.LiveAnswer liveAnswer = ((LiveQuestionBean) data).answer;
                if (liveAnswer != null) {
                    if (liveAnswer.status == 0) {
                        liveModeView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (LiveQuestionDialog.this.isShowing()) {
                                    checkAnswer();
                                }
                            }
                        }, 500L);
                    } else {
                        // Any non-zero status ends polling; an anchor without a server-confirmed
                        // answer is told they missed the question.
                        if (liveModeView.isAnchor) {
                            if (!answered) ToastUtil.show("很遗憾未及时回答，下次努力吧~");
                        }
                    }
                }
            }
        };
    }

    /**
     * 更新答题结果
     *
     * @param gameId
     * @param myAnswerId
     * @param answerId
     * @param result     回答结果 1=成功，2=失败
     */
    public void updateAnswerResult(int gameId, int myAnswerId, int answerId, int result) {
        // Results for another game are ignored entirely.
        if (gameId == this.gameId) {
            if (!liveModeView.askPanelOpened) {
                if (answerInfos != null && answerInfos.size() > 0) {
                    // The user's pick is marked 1, then the answerId option gets 1 on success or 2
                    // otherwise, so when both ids match the later value wins; e.g. pick 5,
                    // answerId 7, result 2 marks option 5 as 1 and option 7 as 2.
                    for (int i = 0; i < answerInfos.size(); i++) {
                        if (myAnswerId == answerInfos.get(i).id) {
                            answerInfos.get(i).checked = 1;
                        }
                        if (answerId == answerInfos.get(i).id) {
                            answerInfos.get(i).checked = result == 2 ? 2 : 1;
                        }
                    }
                    answerAdapter.notifyDataSetChanged();
                    // The result image replaces the circle background; any result except 1 shows
                    // the no image.
                    resultImage.setImageResource(result == 1 ? R.drawable.live_ic_ask_yes : R.drawable.live_ic_ask_no);
                    resultImage.setVisibility(View.VISIBLE);
                    circleBgView.setVisibility(View.GONE);
                }
            }
        }
        // For a matching game the ask panel is hidden even when the result was not drawn here.
        if (gameId == this.gameId) {
            liveModeView.askQuestionPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 更新倒计时
     */
    public void updateCountdown() {
        // Long division truncates toward zero, e.g. 9500 ms left gives 9 and -500 ms gives 0; the
        // value turns negative only from -1000 ms, and then all updates are skipped.
        int timeParam = (int) ((endTime - liveModeView.getSysTms()) / 1000);
        if (timeParam >= 0) {
            // Single digits get a leading zero, e.g. 7 shows 00:07 and 12 shows 00:12.
            liveModeView.liveTitleText.setText("00:" + (timeParam >= 10 ? timeParam : "0" + timeParam));
            // timeView is null until onCreate runs, so before that only the room title changes.
            if (timeView != null) {
                timeView.setText("" + timeParam);
                // The ring shows elapsed seconds out of the total, e.g. 15 total with 9 left gives
                // 6 of 15.
                progressBar.setProgress(countdownSeconds - timeParam, countdownSeconds);
                // At one second left, the final state is polled and the dialog closes itself 3
                // seconds later if it is still showing.
                if (timeParam == 1) {
                    checkAnswer();
                    ((BaseActivity) activity).uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowing()) {
                                cancel();
                            }
                        }
                    }, 3000L);
                }
            }
            // At zero the ask panel is hidden, even if the dialog was never created.
            if (timeParam == 0) {
                liveModeView.askQuestionPanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders each option with its result background and, for the anchor, sends a tap to the
     * server for checking.
     */
    private class LiveQuestionAdapter extends RecyclerViewAdapter<LiveQuestionBean.LiveQuestionInfoBean> {

        public LiveQuestionAdapter(BaseActivity activity) {
            super(activity);
        }

        @Override
        public void convert(RecyclerViewHolder holder, LiveQuestionBean.LiveQuestionInfoBean info, int position) {
            TextView textView = (TextView) holder.findView(R.id.tv_content);
            holder.setTextValue(R.id.tv_content, info.content);
            // Values 1 and 2 of checked choose the two result backgrounds; other values set none
            // here.
            if (info.checked == 1) {
                textView.setBackgroundResource(R.drawable.live_shape_48d4d1_round);
            } else if (info.checked == 2) {
                textView.setBackgroundResource(R.drawable.live_shape_e75656_round);
            }
            holder.setClickListener(R.id.tv_content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //只有主播才能点
                    if (!liveModeView.isAnchor) {
                        return;
                    }
                    // After one confirmed answer, further taps do nothing.
                    if (answered) {
                        return;
                    }
                    new HttpLoadHelper(LiveQuestionAdapter.this.activity, "验证中...") {
                        @Nullable
                        @Override
                        public Object loadData() {
                            return LiveRoomManager.getInstance().getQuestionOf(gameId, info.id);
                        }

                        @Override
                        public void loadOK(View view, Object data) {
                            final LiveQuestionBean bean = (LiveQuestionBean) data;
                            // Only a response with question info counts as answered; correct 1
                            // shows the server's toast, and anything else shows a fixed failure
                            // message.
                            if (bean.question_info != null) {
                                answered = true;
                                ToastUtil.show(bean.question_info.correct == 1 ? bean.question_info.toast : "很遗憾回答错误，下次努力吧~");
                            }
                        }
                    };
                }
            });
        }

        @Override
        public int getItemViewLayoutId(int position, LiveQuestionBean.LiveQuestionInfoBean item) {
            return R.layout.live_item_question;
        }
    }
}
