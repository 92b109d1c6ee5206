/*
 * Drives the music side panel of a live room. It finds its views under v_live_music_control,
 * connects clicks to analytics events, and slides the pullAnim view sideways with two 400 ms
 * animators. Clicks on bigView or oneView start the expand animator; clicks on pullSmall,
 * pullTitle or oneCopyView start the collapse animator. The animator listeners swap visibility
 * between the pull handle and the compact musicView. Party rooms and other rooms use different
 * slide distances. Only non-party rooms wire the change buttons, which send music playback to
 * LiveModeView.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.adapter.LiveMusicControlAdapter;
import com.qk.live.bean.LiveMusicControlBean;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.room.LiveModeView;

import java.util.HashMap;
import java.util.Map;

public class MusicControlPanel {

    /**
     * Read by oneView's click: while null, the click opens the panel; otherwise it logs this
     * music's id and name.
     */
    public LiveMusicControlBean currentMusic;
    public View root;
    public View pullHandle;
    public View pullAnim;
    public View pullSmall;
    public View pullTitle;
    public View changeButton;
    public View changeView;
    public ObjectAnimator expandAnimator;
    public ObjectAnimator collapseAnimator;
    public RecyclerView musicList;
    public View musicView;
    public View bigView;
    public View oneView;
    public View oneCopyView;
    /**
     * Horizontal pixel distance pullAnim travels between its two positions. It stays 0 when root
     * is missing, so both animators then move nothing.
     */
    public int slideDistance;
    public LiveMusicControlAdapter adapter;

    public MusicControlPanel(final BaseActivity baseActivity, final LiveModeView liveModeView, final LiveRoomBean liveRoomBean) {
        root = liveModeView.findViewById(R.id.v_live_music_control);
        if (root != null) {
            pullHandle = root.findViewById(R.id.v_music_pull);
            pullAnim = root.findViewById(R.id.v_music_pull_anim);
            pullSmall = root.findViewById(R.id.v_music_pull_small);
            pullTitle = root.findViewById(R.id.v_music_pull_title);
            musicList = root.findViewById(R.id.rv_music_pull);
            musicView = root.findViewById(R.id.v_music);
            bigView = root.findViewById(R.id.v_music_big);
            oneView = root.findViewById(R.id.v_music_one);
            oneCopyView = root.findViewById(R.id.v_music_one_copy);
            // Every collapse click logs type "0" and every expand click logs type "1" under the
            // same event name, so this value tells closing from opening.
            pullSmall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("room_id", String.valueOf(liveRoomBean.id));
                    EventLogger.logEventWithParams("live_room_click_tuning_open_close_btn", map);
                    collapseAnimator.start();
                }
            });
            pullTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("room_id", String.valueOf(liveRoomBean.id));
                    EventLogger.logEventWithParams("live_room_click_tuning_open_close_btn", map);
                    collapseAnimator.start();
                }
            });
            bigView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("room_id", String.valueOf(liveRoomBean.id));
                    EventLogger.logEventWithParams("live_room_click_tuning_open_close_btn", map);
                    expandAnimator.start();
                }
            });
            // Acts as an expand button only while no music is set; once currentMusic exists, it
            // logs a tag event and leaves the panel where it is.
            oneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (currentMusic == null) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "1");
                        map.put("room_id", String.valueOf(liveRoomBean.id));
                        EventLogger.logEventWithParams("live_room_click_tuning_open_close_btn", map);
                        expandAnimator.start();
                        return;
                    }
                    Map<String, String> map2 = new HashMap<>();
                    map2.put("room_id", String.valueOf(liveRoomBean.id));
                    map2.put("num", String.valueOf(currentMusic.id));
                    map2.put("label", currentMusic.name);
                    EventLogger.logEventWithParams("live_room_click_tuning_accompanying_voice_tag", map2);
                }
            });
            oneCopyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("room_id", String.valueOf(liveRoomBean.id));
                    EventLogger.logEventWithParams("live_room_click_tuning_open_close_btn", map);
                    collapseAnimator.start();
                }
            });
            adapter = new LiveMusicControlAdapter(baseActivity, liveModeView);
            musicList.setAdapter(adapter);
            RecyclerUtil.createVerticalLinear(musicList, true);
            adapter.loadMusicList();
            // Starting state: handle shown and compact view hidden. The non-party branch below
            // turns musicView visible again.
            pullHandle.setVisibility(View.VISIBLE);
            musicView.setVisibility(View.GONE);
        }
        // The slide distance is the screen width minus a fixed margin: 71 dp in party rooms and
        // 119 dp otherwise. For example, on a 1080-pixel-wide screen where dp2px(71.0f) returns
        // 213, the distance is 867; if dp2px(119.0f) returns 357, it is 723.
        if (liveModeView.isParty) {
            if (root != null) {
                slideDistance = ScreenUtil.screenWidth - ScreenUtil.dp2px(71.0f);
            }
        } else if (root != null) {
            changeButton = root.findViewById(R.id.v_music_pull_change);
            changeView = root.findViewById(R.id.v_music_change);
            musicView.setVisibility(View.VISIBLE);
            slideDistance = ScreenUtil.screenWidth - ScreenUtil.dp2px(119.0f);
            changeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEvent("live_room_click_add_music_btn");
                    EventLogger.logEventWithParam("live_room_click_tuning_btn", "room_id", String.valueOf(liveRoomBean.id));
                    // This negation shows the toast only when isAnchor is true and live is false.
                    // A non-anchor user always passes this check and goes on to the mic test.
                    if (!(liveModeView.live || !liveModeView.isAnchor)) {
                        ToastUtil.show("仅主播可以播放");
                    } else if (liveModeView.isParty && liveModeView.micClosedByHost) {
                        ToastUtil.show("您已被闭麦，当前不能播放音乐");
                    } else {
                        liveModeView.playMusic();
                    }
                }
            });
            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEvent("live_room_click_add_music_btn");
                    EventLogger.logEventWithParam("live_room_click_tuning_btn", "room_id", String.valueOf(liveRoomBean.id));
                    if (!(liveModeView.live || !liveModeView.isAnchor)) {
                        ToastUtil.show("仅主播可以播放");
                    } else if (liveModeView.isParty && liveModeView.micClosedByHost) {
                        ToastUtil.show("您已被闭麦，当前不能播放音乐");
                    } else {
                        liveModeView.playMusic();
                    }
                }
            });
        }
        new ObjectAnimator();
        // Moves pullAnim from slideDistance back to 0, that is, from off to the side into its
        // laid-out place. It plays once.
        expandAnimator = ObjectAnimator.ofFloat(pullAnim, "translationX", new float[]{(float) slideDistance, 0.0f});
        expandAnimator.setDuration(400);
        expandAnimator.setRepeatCount(0);
        expandAnimator.setRepeatMode(ValueAnimator.RESTART);
        new ObjectAnimator();
        // The mirror of expandAnimator: it moves pullAnim from its laid-out place out by
        // slideDistance.
        collapseAnimator = ObjectAnimator.ofFloat(pullAnim, "translationX", new float[]{0.0f, (float) slideDistance});
        collapseAnimator.setDuration(400);
        collapseAnimator.setRepeatCount(0);
        collapseAnimator.setRepeatMode(ValueAnimator.RESTART);
        expandAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            // Both ends of an expand keep the handle shown and the compact view hidden, so the
            // open panel stays in place after the slide.
            @Override
            public void onAnimationEnd(Animator animator) {
                pullHandle.setVisibility(View.VISIBLE);
                musicView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                pullHandle.setVisibility(View.VISIBLE);
                musicView.setVisibility(View.GONE);
            }
        });
        collapseAnimator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            // Only once the slide-out finishes is the handle hidden and the compact musicView
            // shown, so the panel stays visible while it moves.
            @Override
            public void onAnimationEnd(Animator animator) {
                pullHandle.setVisibility(View.GONE);
                musicView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // The start state matches the expand animator's, so either animation begins from
                // the same open layout.
                pullHandle.setVisibility(View.VISIBLE);
                musicView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Needs the layout to have contained v_live_music_control; otherwise musicView is null and
     * this call throws.
     */
    public int getMusicVisibility() {
        return musicView.getVisibility();
    }

    /**
     * Needs a non-null root, for the same reason as getMusicVisibility.
     */
    public void setRootVisibility(int visibility) {
        root.setVisibility(visibility);
    }
}
