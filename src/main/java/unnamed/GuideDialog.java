/*
 * A full-screen overlay that walks the user through a series of hint views, one per step. A
 * constructor picks the layout, the guide mode and which view array is the active sequence.
 * onCreate fills those arrays from the layout, installs the tap handlers and calls showNextStep
 * once to reveal the first hint. Each later showNextStep call shows the next view and hides the
 * previous one. Once the sequence runs out, it records per mode that the guide was seen, clears
 * images and dismisses. In GUIDE_MODE_527 a background tap does nothing; only the anchor button or
 * a double tap moves the guide forward.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.view.GuideCircleView;
import com.qk.live.R;
import com.qk.live.room.LiveModeView;

import java.util.HashMap;
import java.util.Map;

public class GuideDialog extends BaseDialog {

    /**
     * The numeric order of these modes matters: the background click listener in onCreate advances
     * the guide only while guideMode is below GUIDE_MODE_527.
     */
    private static final int GUIDE_MODE_OLD = 1;
    // 共六个主播时显示的引导
    private static final int GUIDE_MODE_ANCHOR = 2;
    private static final int GUIDE_MODE_NEW = 3;
    private static final int GUIDE_MODE_527 = 4;

    public RelativeLayout guideLayout;
    public int guideStep;
    public View statusView;

    /**
     * These arrays are allocated here but only filled in onCreate. activeViews keeps a reference
     * to one of them from the constructor, so the array objects must not be replaced or
     * activeViews would point at stale, empty slots.
     */
    public View[] anchorViews = new View[6];
    public View[] userViews = new View[4];
    public View[] callViews = new View[1];
    public View[] doubleClickUserViews = new View[1];
    public View[] doubleClickAnchorViews = new View[1];
    public View[] doubleClickFansViews = new View[1];
    public View[] slideViews = new View[1];
    /**
     * This is the sequence that showNextStep steps through. It is assigned only in a constructor.
     */
    public View[] activeViews;

    public GuideCircleView doubleClickCircle;
    public ImageView doubleClickAnchorActive;
    public boolean sixAnchorMode;
    // 引導模式
    public int guideMode;
    public boolean fromRoomMode;
    public LiveModeView liveModeView;

    /**
     * Builds a guide on the old layout. With sixAnchorMode the six-step anchor sequence runs in
     * GUIDE_MODE_ANCHOR; otherwise the four-step user sequence runs in GUIDE_MODE_OLD.
     */
    public GuideDialog(Activity context, boolean sixAnchorMode, boolean transparent) {
        super(context, transparent, R.layout.live_dialog_guide_old);
        this.sixAnchorMode = sixAnchorMode;
        activeViews = sixAnchorMode ? anchorViews : userViews;
        guideMode = sixAnchorMode ? GUIDE_MODE_ANCHOR : GUIDE_MODE_OLD;
    }

    /**
     * Builds the double-click guide on the live_dialog_guide_4 layout. isAnchor is passed in the
     * BaseDialog slot where the other constructor passes transparent.
     */
    public GuideDialog(LiveModeView liveModeView, Activity context, boolean isAnchor, boolean lightOff) {
        super(context, isAnchor, R.layout.live_dialog_guide_4);
        this.liveModeView = liveModeView;
        this.guideMode = GUIDE_MODE_527;
        this.fromRoomMode = lightOff;
        // The sequence is chosen in this order: fans view when lightOff, else the anchor view when
        // the room is the viewer's own, else the user view. Each of these arrays holds one view,
        // so the guide ends on the second showNextStep call.
        if (fromRoomMode) {
            activeViews = doubleClickFansViews;
        } else if (liveModeView.ownRoom)
            activeViews = doubleClickAnchorViews;
        else
            activeViews = doubleClickUserViews;
    }

    /**
     * guideStep is the index of the next view to reveal. For the four user views, onCreate shows
     * view 0 (step becomes 1). Taps then show views 1, 2 and 3, and the fifth call (step 4 > 3)
     * ends the guide. The method indexes arrays that onCreate fills, so it needs onCreate to have
     * run first.
     */
    public final void showNextStep(final View[] views) {
        if (guideStep > views.length - 1) {
            // 引导结束
            if (guideMode == GUIDE_MODE_ANCHOR) {
                LiveSettings.markGuideVersionAnchorShown();
            } else if (guideMode == GUIDE_MODE_OLD) {
                LiveSettings.markGuideVersionShown();
            } else if (guideMode == GUIDE_MODE_NEW) {
            } else if (guideMode == GUIDE_MODE_527) {//双击引导
                // In double-click mode, the fans variant records the flag per room id. The other
                // variants record a global flag that is split by whether the room is the viewer's
                // own.
                if (fromRoomMode) {
                    LiveSpCache.markJoinFansClubDoubleClick(liveModeView.roomId);
                } else if (guideMode != GUIDE_MODE_NEW) {
                    if (liveModeView.ownRoom){
                        LiveSettings.markGuideVersionAnchor527Shown();
                    }else{
                        LiveSettings.markGuideVersion527Shown();
                    }

                }
            }

            // Resetting the step means the sequence starts from the first view if the dialog is
            // shown again.
            guideStep = 0;

            // Both the anchor and user arrays are cleared whatever the mode, together with the two
            // double-click anchor images, before the dialog closes.
            for (int i = 0; i < anchorViews.length; i++) {
                ImageUtil.clearImages(anchorViews[i]);
            }

            for (int i = 0; i < userViews.length; i++) {
                ImageUtil.clearImages(userViews[i]);
            }

            ImageUtil.clearImage(doubleClickAnchorActive);
            ImageUtil.clearImage((ImageView)findViewById(R.id.iv_double_click_anchor_bg));

            dismiss();
        } else {
            // Only the previous view needs hiding, because each earlier one was hidden on the call
            // after it was shown.
            views[guideStep].setVisibility(View.VISIBLE);
            if (guideStep - 1 >= 0)
                views[guideStep -1].setVisibility(View.GONE);
            guideStep++;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setFullScreen();
        // With cancel disabled, the back key cannot close the guide. Finishing the sequence is the
        // only path to dismiss().
        setCancelable(false);

        statusView = findViewById(R.id.v_status);
        ScreenUtil.applyStatusBarHeight(statusView);

        guideLayout = (RelativeLayout) findViewById(R.id.v_guide);
        anchorViews[0] = findViewById(R.id.v_guide_anchor_0);
        anchorViews[1] = findViewById(R.id.v_guide_anchor_1);
        anchorViews[2] = findViewById(R.id.v_guide_anchor_2);
        anchorViews[3] = findViewById(R.id.v_guide_anchor_3);
        anchorViews[4] = findViewById(R.id.v_guide_anchor_4);
        anchorViews[5] = findViewById(R.id.v_guide_anchor_5);
        userViews[0] = findViewById(R.id.v_guide_user_0);
        userViews[1] = findViewById(R.id.v_guide_user_1);
        userViews[2] = findViewById(R.id.v_guide_user_2);
        userViews[3] = findViewById(R.id.v_guide_user_3);
        callViews[0] = findViewById(R.id.v_guide_call_0);
        slideViews[0] = findViewById(R.id.v_guide_slide);

        // Background taps drive modes 1 to 3. Double-click mode ignores them so that only its own
        // controls advance the guide.
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(guideMode < GUIDE_MODE_527) {
                    showNextStep(activeViews);
                }
            }
        });

        doubleClickUserViews[0] = findViewById(R.id.v_guide_double_click_user);
        doubleClickAnchorViews[0] = findViewById(R.id.v_guide_double_click_anchor);
        doubleClickFansViews[0] = findViewById(R.id.v_guide_double_click_fans);
        doubleClickAnchorActive = (ImageView) findViewById(R.id.iv_double_click_anchor_active);
        doubleClickCircle = (GuideCircleView) findViewById(R.id.v_guide_circle_double);
        // The GuideCircleView is given the double-click target view along with the colour value
        // that the status view reuses below.
        doubleClickCircle.setTarget(findViewById(R.id.v_target_double), 0x99000000, 0xFFFFFFFF, 0, 0);

        ImageUtil.setImageResourceAnimated(doubleClickAnchorActive, R.drawable.live_anim_guide_double_anchor);

        // In double-click mode the status bar strip takes the same colour value as the circle
        // overlay. Other modes leave it transparent.
        if(guideMode == GUIDE_MODE_527) {
            statusView.setBackgroundColor(0x99000000);
        }else {
            statusView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Logs the button click with the room id and then advances. It reads liveModeView, which
        // only the double-click constructor assigns.
        findViewById(R.id.v_double_click_anchor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> p = new HashMap<>();
                p.put("type", "1");
                p.put("room_id", String.valueOf(liveModeView.roomInfo.id));
                EventLogger.logEventWithParams("live_room_click_guide_btn", p);
                showNextStep(activeViews);
            }
        });

        // A double tap may start a background request. It then always advances the guide itself.
        findViewById(R.id.v_double_click).setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallbackAdapter() {
            @Override
            public void onDoubleTap() {
                // The request is attempted only when liveModeView.isAnchor is set and the room is
                // not isQK, and then only if requireLogin returns false.
                if(liveModeView.isAnchor && !liveModeView.roomInfo.isQK) {
                    final Map<String, String> p = new HashMap<>();
                    p.put("room_id", String.valueOf(liveModeView.roomInfo.id));
                    p.put("user_id", String.valueOf(liveModeView.roomInfo.uid));
                    p.put("type", "3");

                    Map<String, String> map = new HashMap<>();
                    map.put("from", "直播间_捏一捏");
                    map.put("room_id", liveModeView.roomInfo.id + "");

                    if (!liveModeView.requireLogin(null, null, null, map)) {
                        new HttpLoadHelper(liveModeView.activity, false) {
                            @Override
                            public Object loadData() {
                                return LiveRoomManager.getInstance().requestBaseBeanWithMode(liveModeView.roomInfo.uid, 21, 0L, null);
                            }

                            @Override
                            public void loadOK(View v, Object obj) {
                                BaseBean info = (BaseBean) obj;
                                // Success shakes the anchor view and logs status 1. Result code
                                // -1007 offers the fans club in a confirm dialog and logs status
                                // 4. Any other failure shows the bean's own error prompt.
                                if (info.isOK()) {
                                    liveModeView.effectManager.shakeView(liveModeView.liveInfoHelper.getAnchorShakeView());
                                    p.put("status", "1");
                                    EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", p);
                                } else if (info.getRC() == -1007) {
                                    // The negative button only logs type 0. The positive button
                                    // logs two events and then opens the fans club dialog.
                                    new ConfirmDialog(liveModeView.activity, true, "10金币开通权限", info.getError(), "稍后考虑", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> p = new HashMap<>();
                                            p.put("type", "0");
                                            p.put("room_id", String.valueOf(liveModeView.roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_pinch_effect_btn", p);
                                        }
                                    }, "加入粉丝团", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> p = new HashMap<>();
                                            p.put("type", "3");
                                            p.put("tag", "3");
                                            p.put("room_id", String.valueOf(liveModeView.roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_click_pinch_effect_btn", p);
                                            Map<String, String> p2 = new HashMap<>();
                                            p2.put("type", "1");
                                            p2.put("room_id", String.valueOf(liveModeView.roomInfo.id));
                                            EventLogger.logEventWithParams("live_room_click_pinch_effect_btn", p2);
                                            liveModeView.roomFunc.showFansClubDialog(true);

                                        }
                                    }, true).show();

                                    p.put("status", "4");
                                    EventLogger.logEventWithParams("live_room_click_user_head_pinch_effect", p);
                                } else {
                                    info.promptError();
                                }
                            }
                        };
                    }
                }
                // The guide advances right after the request starts, so the dialog can be
                // dismissed before loadOK runs. The callbacks only touch liveModeView, never the
                // dialog.
                showNextStep(activeViews);
            }
        }));
        // This initial call reveals step 0. Without it, nothing would be visible until the first
        // tap.
        showNextStep(activeViews);
    }
}
