/*
 * Runs the listen-reward widget in a live room's amusement area by holding one RewardBean and
 * switching between a play button and a reward view. The setter methods take data only while the
 * mode view is active and logged in. advanceProgress adds one to cur_time until it reaches
 * total_time, which moves state from 0 to 1. refreshView then redraws the widget and the helper is
 * told of the step. After completion, each refresh is a tick, and every 15 ticks the two views
 * swap through paired animators whose end listeners set the final visibility.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import com.qk.live.R;
import com.qk.live.bean.LiveListenRewardBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.view.ListenRewardCircleProgressBar;

public class ListenRewardManager {

    public static final String TAG = "un";

    public LiveModeView modeView;
    public View amusementView;
    public View playButton;
    public View playView;
    public View rewardView;
    public View okView;
    public ListenRewardCircleProgressBar progressBar;
    public ImageView rewardIcon;
    public AnimatorSet rewardOutAnim;
    public AnimatorSet buttonInAnim;
    public AnimatorSet buttonOutAnim;
    public AnimatorSet rewardInAnim;
    public AnimatorSet pulseAnim;

    /**
     * Set from whether the last setReward or updateReward call got a non-null reward; startReward
     * and refreshReward leave it alone.
     */
    public boolean hasReward;
    public ListenRewardHelper gameHelper;

    /**
     * Null means no reward: clicks then open the amusement panel and refreshView shows only the
     * play button.
     */
    public LiveListenRewardBean.RewardBean rewardBean;

    @SuppressLint("ResourceType")
    public ListenRewardManager(LiveModeView viewReference) {
        modeView = viewReference;
        amusementView = modeView.findViewById(R.id.v_amusement);
        playButton = amusementView.findViewById(R.id.v_play_btn);
        playView = amusementView.findViewById(R.id.v_play);
        rewardView = amusementView.findViewById(R.id.v_listen_reward);
        progressBar = amusementView.findViewById(R.id.pb_listen_reward);
        rewardIcon = amusementView.findViewById(R.id.iv_reward);
        okView = amusementView.findViewById(R.id.v_ok);

        gameHelper = new ListenRewardHelper(
                modeView, true, ListenRewardManager.this);

        amusementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one case goes to the helper: progress is shown, state is 1 and the reward
                // view is visible. Every other path logs the click with the room id and opens the
                // panel.
                if (rewardBean != null) {
                    if (rewardBean.is_hide_progress) {
                        EventLogger.logEventWithParam("live_room_click_gameplay", "room_id", String.valueOf(modeView.roomInfo.id));
                        modeView.openAmusement();
                        return;
                    }
                    if (rewardBean.state == 1) {
                        if (rewardView.getVisibility() == View.VISIBLE) {
                            gameHelper.onRewardClick();
                        } else {
                            EventLogger.logEventWithParam("live_room_click_gameplay", "room_id", String.valueOf(modeView.roomInfo.id));
                            modeView.openAmusement();
                        }
                    } else {
                        EventLogger.logEventWithParam("live_room_click_gameplay", "room_id", String.valueOf(modeView.roomInfo.id));
                        modeView.openAmusement();
                    }
                } else {
                    EventLogger.logEventWithParam("live_room_click_gameplay", "room_id", String.valueOf(modeView.roomInfo.id));
                    modeView.openAmusement();
                }
            }
        });

        // Four separate sets are inflated from two resources so the button and the reward view can
        // animate at the same time, each with its own target.
        rewardOutAnim = (AnimatorSet) AnimatorInflater.loadAnimator(modeView.activity, R.anim.live_animator_listen_reward_anim_out);
        buttonInAnim =  (AnimatorSet) AnimatorInflater.loadAnimator(modeView.activity, R.anim.live_animator_listen_reward_anim_in);
        // When the button finishes coming in, only the button is left visible; the listener below
        // does the reverse for the reward view.
        buttonInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                switchView(1);
            }
        });
        buttonOutAnim =  (AnimatorSet) AnimatorInflater.loadAnimator(modeView.activity, R.anim.live_animator_listen_reward_anim_out);
        rewardInAnim =  (AnimatorSet) AnimatorInflater.loadAnimator(modeView.activity, R.anim.live_animator_listen_reward_anim_in);
        rewardInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                switchView(0);
            }
        });

        pulseAnim = (AnimatorSet) AnimatorInflater.loadAnimator(modeView.activity,  R.anim.live_animator_listen_reward_anim);
        pulseAnim.setTarget(rewardView);

        LogUtil.info(TAG, "LiveListenRewardManager init");
    }

    /**
     * Both views are made visible first so the outgoing and incoming views are seen together until
     * an end listener hides one of them.
     */
    public final void playEnterAnim() {
        rewardView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        rewardOutAnim.setTarget(rewardView);
        buttonInAnim.setTarget(playButton);
        rewardOutAnim.start();
        buttonInAnim.start();
    }

    public final void playExitAnim() {
        rewardView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        buttonOutAnim.setTarget(playButton);
        rewardInAnim.setTarget(rewardView);
        buttonOutAnim.start();
        rewardInAnim.start();
    }

    /**
     * Keeps the given reference and does not redraw; the next advanceProgress or refreshView shows
     * it.
     */
    public void setReward(LiveListenRewardBean.RewardBean reward) {
        if (!modeView.checkActive()) {
            return;
        }

        if (modeView.isNotLogin()) {
            return;
        }

        hasReward = reward != null;

        rewardBean = reward;
    }

    /**
     * Builds a RewardBean from reward only when none is held. Otherwise it calls setData on the
     * held object, so that object stays the same. A null reward drops it.
     */
    public void updateReward(LiveListenRewardBean.RewardBean reward) {
        if (!modeView.checkActive()) {
            return;
        }

        if (modeView.isNotLogin()) {
            return;
        }

        hasReward = reward != null;

        if (rewardBean == null) {
            if (reward != null) {
                rewardBean = new LiveListenRewardBean.RewardBean(reward);
            }
        } else {
            if (reward == null) {
                rewardBean = null;
            } else {
                rewardBean.setData(reward);
            }
        }
    }

    /**
     * Restarts the pulse, replaces the held bean, then runs advanceProgress at once, which counts
     * one step if state is 0 and redraws.
     */
    public void startReward(LiveListenRewardBean.RewardBean reward) {
        if (!modeView.checkActive()) {
            return;
        }

        if (modeView.isNotLogin()) {
            return;
        }

        pulseAnim.start();

        if (reward == null) {
            rewardBean = null;
        } else {
            rewardBean = new LiveListenRewardBean.RewardBean(reward);
        }
        advanceProgress();
    }

    /**
     * Expects a reward to be held already, since setData is called on rewardBean directly.
     */
    public void refreshReward(LiveListenRewardBean.RewardBean reward) {
        if (!modeView.checkActive()) {
            return;
        }

        if (modeView.isNotLogin()) {
            return;
        }

        rewardBean.setData(reward);
    }

    /**
     * Called from refreshView in state 1, so each state-1 refresh is one tick. On the 15th tick
     * the cycle is 1 (odd), so isReversal becomes true and the button animates in. On the 30th
     * tick the cycle is 2 (even), and the reward view returns. On any other tick, switchView keeps
     * the view that isReversal names.
     */
    public void onTick() {
        rewardBean.curCompleteTime ++;
        long currentCycleNum;
        // 每15次切换一次按钮和奖励的显示
        if (rewardBean.curCompleteTime % 15L == 0
                && (currentCycleNum = rewardBean.curCompleteTime / 15L) > 0) {
            if (currentCycleNum % 2 == 0) {
                rewardBean.isReversal = false;
                playExitAnim();
            } else {
                rewardBean.isReversal = true;
                playEnterAnim();
            }
        } else {
            if (rewardBean.isReversal) {
                switchView(1);
            } else {
                switchView(0);
            }
        }
    }

    /**
     * Counts only in state 0, keeping cur_time within [0, total_time]. For example, total_time 60
     * and cur_time 59 become 60 and state 1. The redraw and the helper notice happen in every
     * case.
     */
    public void advanceProgress() {
        if (!modeView.checkActive()) {
            return;
        }
        if (rewardBean != null && rewardBean.state == 0) {
            rewardBean.cur_time ++;
            if (rewardBean.cur_time >= rewardBean.total_time) {
                rewardBean.cur_time = rewardBean.total_time;
                rewardBean.state = 1;
            }
            if (rewardBean.cur_time < 0) rewardBean.cur_time = 0;
        }

        refreshView();
        gameHelper.onProgressUpdated();
    }

    /**
     * A reward with is_hide_progress shows only the button, as do a null reward and any state
     * other than 0 or 1.
     */
    public final void refreshView() {
        if (rewardBean != null) {
            if (rewardBean.is_hide_progress) {
                switchView(1);
                return;
            }
            playView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            rewardIcon.setVisibility(View.GONE);
            okView.setVisibility(View.GONE);
            if (rewardBean.state == 0) {
                switchView(0);
                playView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Progress is scaled to 10000, so 30 of 60 gives 5000. Resetting isReversal and
                // curCompleteTime restarts the 15-tick swap cycle from zero when the reward later
                // completes.
                progressBar.setProgressAnimated(
                        rewardBean.cur_time * 10000 / rewardBean.total_time,
                        10000, rewardBean.cur_time, rewardBean.total_time);
                rewardBean.isReversal = false;
                rewardBean.curCompleteTime = 0L;
            } else if (rewardBean.state == 1) {
                progressBar.setVisibility(View.VISIBLE);
                rewardIcon.setVisibility(View.VISIBLE);
                okView.setVisibility(View.VISIBLE);
                playView.setVisibility(View.GONE);
                progressBar.setProgressAnimated(10000, 10000,
                        rewardBean.cur_time, rewardBean.total_time);

                ImageUtil.loadWithNoImageRadius(rewardIcon,
                        rewardBean.reward_url,
                        10000);
                onTick();
            } else {
                switchView(1);
            }
        } else {
            switchView(1);
        }
    }

    /**
     * 1 shows only the play button and 0 only the reward view; any other value changes nothing.
     */
    public void switchView(int type) {
        if (type == 1) {
            playButton.setVisibility(View.VISIBLE);
            rewardView.setVisibility(View.GONE);
        } else if (type == 0) {
            playButton.setVisibility(View.GONE);
            rewardView.setVisibility(View.VISIBLE);
        }
    }
}
