/*
 * Drives an on-screen total, an animated image and a looping sound for room activity type 273.
 * Updates reach dispatchUpdate, which moves onto the UI thread and routes to one of two handlers.
 * handleInit handles the first load: it binds views and creates the audio player. handleMsg
 * ignores everything until an init has happened. Both handlers drop beans whose tms is older than
 * the held one. updateDisplay adds each bean's num to a countdown capped at 10. When idle, it
 * starts the animation and a one-second Timer, which ticks the countdown down, plays or pauses the
 * sound per the audioOn toggle and resets the image at zero. The lock shares countdown, animating
 * and effectPlaying between the UI thread, the timer thread and the playback callback.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.active.LiveActiveBean;

import java.util.Timer;
import java.util.TimerTask;

public class LiveActiveManager implements LiveAudioPlayer.PlaybackCallback {
    private static final String TAG = "LiveActiveManager";
    public TextView totalText;
    public ImageView activeImage;
    public ImageView switchImage;

    public LiveModeView vp;
    public View container;

    public LiveActiveBean activeBean;

    /**
     * Static, so the drawable is reused by later managers. It is reset to null when building it
     * fails, so the next idle update rebuilds it from the resource.
     */
    public static AnimationDrawable activeAnimation;
    /**
     * Flipped by the switch image's click listener. The timer reads it on every tick, so a change
     * takes effect within one second.
     */
    public boolean audioOn = true;
    public boolean effectPlaying;
    public boolean animating;
    /**
     * Seconds of effect left. It grows by each bean's num, is capped at 10 and drops by one per
     * timer tick.
     */
    public int countdown;
    public Timer timer;

    public LiveAudioPlayer audioPlayer;
    public final Object lock = new Object();

    /**
     * The container stays hidden until handleInit calls bindViews for the first bean.
     */
    public LiveActiveManager(LiveModeView liveModeView) {
        vp = liveModeView;
        container = liveModeView.findViewById(R.id.v_active_273);
        container.setVisibility(View.GONE);
    }

    public boolean isVisible() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    public void cleanup() {
        LogUtil.info(TAG, "clean");
        // The animation is static and can outlive this manager, so it is stopped and its drawable
        // callback detached.
        if (activeAnimation != null) {
            activeAnimation.stop();
            activeAnimation.setCallback(null);
        }
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (audioPlayer != null) {
            try {
                audioPlayer.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static boolean isActiveType(int type) {
        return type == 273;
    }

    /**
     * Must run before updateDisplay, because it assigns the text and image views that
     * updateDisplay writes to. handleInit calls it only while no bean is held.
     */
    public final void bindViews() {
        totalText = vp.findViewById(R.id.tv_active_273_total);
        activeImage = vp.findViewById(R.id.iv_active_273);
        switchImage = vp.findViewById(R.id.iv_active_273_switch);
        switchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioOn = !audioOn;
                switchImage.setImageResource(audioOn ? R.drawable.live_active_273_audio_on : R.drawable.live_active_273_audio_off);
            }
        });

        container.setVisibility(View.VISIBLE);
        vp.onPkStateChange(true);
    }

    public final void startCountdown() {
        try {
            // A fresh Timer is made each time an idle manager starts animating. Its first tick
            // runs at once and later ticks follow every 1000 ms.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (lock) {
                        try {
                            // While the room view is missing or checkActive is false, ticks pass
                            // without touching the countdown or the sound.
                            if (vp == null || !vp.checkActive()) return;
                            LogUtil.info(TAG, "timerEffect mCountdown " + countdown);
                            if (countdown <= 0) {
                                // The timer stops itself at zero. The image reset is posted to the
                                // UI thread and rechecks animating there. If an update has
                                // restarted the animation before the post runs, the new animation
                                // is not overwritten.
                                timer.cancel();
                                animating = false;
                                vp.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (!animating) {
                                                activeImage.setImageResource(R.drawable.live_active_273_0);
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });
                                audioPlayer.pause();
                                effectPlaying = false;
                            } else {
                                // For example, num 3 gives countdown 3. Ticks at 0 s, 1 s and 2 s
                                // bring it to 0, and the tick at 3 s stops the sound. That makes
                                // about three seconds of effect.
                                countdown--;
                                // Sound starts only when not already playing and audio is on.
                                // effectPlaying is set only if playRaw reports success, so a
                                // failed start is retried next tick. Turning audio off mid-run
                                // pauses the sound on the next tick.
                                if (!effectPlaying && audioOn) {
                                    if (audioPlayer.playRaw("live_active_273", true, LiveActiveManager.this)) {
                                        effectPlaying = true;
                                    }
                                } else if (effectPlaying && !audioOn) {
                                    audioPlayer.pause();
                                    effectPlaying = false;
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }, 0, 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public final void updateDisplay(LiveActiveBean activeBean) {
        // Totals below 10000 are shown as is. Larger totals are divided by 10000 to one decimal
        // with a 万 suffix, so 12345 shows as "1.2万".
        totalText.setText("累计响数: " + (activeBean.total < 10000 ? activeBean.total : String.format("%.1f", activeBean.total / 10000.0) + "万"));
        if (activeBean.num > 0) {
            synchronized (lock) {
                countdown += activeBean.num;
                // For example, countdown 8 plus num 5 gives 13, which is clamped to 10.
                if (countdown > 10) {
                    countdown = 10;
                }
                // Only an update that arrives while idle starts the animation and a Timer. Updates
                // during a run only extend the countdown, so two timers never run side by side.
                if (!animating) {
                    animating = true;
                    try {
                        if (activeAnimation == null) {
                            LogUtil.info(TAG, "new AnimDrawable");
                            activeImage.setImageResource(R.drawable.live_anim_active_273);
                            activeAnimation = (AnimationDrawable) activeImage.getDrawable();
                        } else {
                            activeImage.setImageDrawable(activeAnimation);
                        }
                        activeAnimation.start();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        activeAnimation = null;
                    }
                    startCountdown();
                }
            }
        }
    }

    /**
     * A null bean is dropped. fromMessage picks handleMsg for pushed messages and handleInit
     * otherwise, and both run on the UI thread.
     */
    public void dispatchUpdate(boolean fromMessage, LiveActiveBean bean) {
        if (bean == null) {
            return;
        }
        vp.runOnUi(new Runnable() {
            @Override
            public void run() {
                if (fromMessage) {
                    handleMsg(bean);
                } else {
                    handleInit(bean);
                }
            }
        });
    }

    public final void handleInit(LiveActiveBean result) {
        if (ChannelInfo.isSpecialChannel) {
            LogUtil.info(TAG, "updateInit http: " + result.toString());
        }
        // The first init sets up views and the player. Later inits are rejected only when their
        // tms is strictly older, so an equal tms still updates the display.
        if (activeBean == null) {
            bindViews();
            audioPlayer = new LiveAudioPlayer();
        } else if (result.tms < activeBean.tms) {
            return;
        }
        updateDisplay(result);
        activeBean = result;
    }

    public final void handleMsg(LiveActiveBean result) {
        // Messages before the first init are dropped, because the views and audio player do not
        // exist yet.
        if (activeBean == null) {
            return;
        }
        if (result.tms < activeBean.tms) {
            return;
        }
        if (ChannelInfo.isSpecialChannel) {
            LogUtil.info(TAG, "updateMsg msg: " + result.toString());
        }
        updateDisplay(result);
        activeBean = result;
    }

    @Override
    public void onResult(boolean success, String err) {
        LogUtil.debugLogging(TAG, "onPlayFinish " + success + " " + err);
        synchronized (lock) {
            effectPlaying = false;
        }
    }
}
