/*
 * Builds the live room share sheet. Each target logs a numeric source through reportShareSource,
 * closes the sheet and hands the room's share data to a helper. One shared ItemMoveListener gets
 * each share's progress, and on step 1 it reports the share off the UI thread. A coupon dialog may
 * be posted back to the UI thread. bind must supply the room and event name before any tap,
 * because every handler and the reporter read them.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.CouponBean;
import com.qk.lib.common.http.infosubmit.SubmitShareResultBean;
import com.qk.live.R;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.room.LiveModeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveShareDialog extends BaseDialog {
    /**
     * Set only by bind; a null value makes any click handler throw.
     */
    public LiveRoomBean room;

    /**
     * Event name used by reportShareSource for every source it logs.
     */
    public String eventName;
    public View shareCardView;
    public TextView heatView;

    public LiveShareDialog(final Activity activity, boolean isFullscreen, final LiveModeView modeView) {
        super(activity, isFullscreen);
        setContentView(getLayoutInflater().inflate(R.layout.live_dialog_share, null));
        initWindow();

        heatView = (TextView) findViewById(R.id.tv_share_heart);
        shareCardView = findViewById(R.id.v_share_card);

        // One listener is passed to every share helper, so all targets report through it with
        // their own type.
        final ItemMoveListener itemMoveListener = new ItemMoveListener() {
            @Override
            public void onItemMove(final int type, int step) {
                // Only step 1 triggers reporting, and only while the mode view still exists and is
                // active.
                if (step == 1) {
                    if (modeView == null) return;
                    if (!modeView.checkActive()) return;
                    modeView.stayReported = true;
                    // Runs the network report on a pool thread; the coupon dialog must go back to
                    // the UI thread below.
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Space mode updates a flag for the type instead of submitting the
                            // share, so no coupons are shown there.
                            if (modeView.isSpace) {
                                LiveRoomManager.getInstance().updateL2Flag(type);
                            } else {
                                final SubmitShareResultBean bean = ExposureReporter.getInstance().submitShare(2, room.id, type);
                                if (bean.isOK()) {
                                    final List<CouponBean> couponList = bean.couponList;
                                    if (couponList != null && couponList.size() > 0) {
                                        // Re-checked after the network call, because the room may
                                        // have become inactive while it ran.
                                        if (!modeView.checkActive()) return;
                                        LiveShareDialog.this.activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LiveDialogs.showCouponDialog((BaseActivity) LiveShareDialog.this.activity, bean.couponList, "live").show();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    });
                }
            }
        };

        findViewById(R.id.v_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel logs source "0" and shares nothing.
                reportShareSource("0");
                cancel();
            }
        });
        findViewById(R.id.v_wechat_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareSource(String.valueOf(1));
                cancel();
                // The share URL gets the same number that was logged as the source; for example,
                // source 1 adds "&source=1" to room.shareUrl.
                ShareHelper.shareAudio((BaseActivity) activity, room.id, itemMoveListener, room.shareUrl + "&source=1", room.shareTitle, room.shareContent, room.coverUrl, false);
            }
        });
        findViewById(R.id.v_wechat_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareSource(String.valueOf(2));
                cancel();
                // Same as the friend target but with empty content and the final flag set to true.
                ShareHelper.shareAudio((BaseActivity) activity, room.id, itemMoveListener, room.shareUrl + "&source=2", room.shareTitle, "", room.coverUrl, true);
            }
        });
        int v_sina = R.id.v_sina;
        findViewById(v_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareSource(String.valueOf(3));
                cancel();
                // The text joins the title, a full-width comma, the content and the app name
                // between two '#' marks, e.g. "T，C#Name#".
                ShareHelper.shareFile((BaseActivity) activity, room.id, itemMoveListener, room.shareUrl + "&source=3", false, room.shareTitle + "，" + room.shareContent + "#" + activity.getResources().getString(R.string.app_name) + "#", room.coverUrl);
            }
        });
        findViewById(R.id.v_qq_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareSource(String.valueOf(4));
                cancel();
                ShareHelper.shareLink(activity, room.id, itemMoveListener, room.shareUrl + "&source=4", room.shareTitle, room.shareContent, room.coverUrl, null);
            }
        });
        findViewById(R.id.v_qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareSource(String.valueOf(5));
                cancel();
                ShareHelper.shareTopic(activity, room.id, itemMoveListener, room.shareUrl + "&source=5", room.shareTitle, room.shareContent, room.coverUrl, null);
            }
        });
        int v_copy_url = R.id.v_copy_url;
        // Copy-link work is done by CopyLinkClickListener and CopyLinkTask, which close this
        // dialog only after a watchword arrives.
        findViewById(v_copy_url).setOnClickListener(new CopyLinkClickListener(this, activity, modeView));

        findViewById(R.id.v_share_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportShareSource(String.valueOf(103));
                cancel();
                LiveDialogs.showSharePostersDialog((BaseActivity) activity, room).show();
            }
        });
        // Both the v_sina entry and v_sina_1 are hidden in this app variant.
        if (AppInfo.isFlagApp()) {
            findViewById(v_sina).setVisibility(View.GONE);
            findViewById(R.id.v_sina_1).setVisibility(View.GONE);
        }
    }

    /**
     * Logs whether the room is official ("1"/"0"), the room id and the given source under
     * eventName.
     */
    public final void reportShareSource(String source) {
        Map<String, String> params = new HashMap<>();
        params.put("official", room.isQK ? "1" : "0");
        params.put("room_id", String.valueOf(room.id));
        params.put("source", source);
        EventLogger.logEventWithParams(eventName, params);
    }

    public void bind(LiveRoomBean room, String eventName) {
        this.room = room;
        this.eventName = eventName;
        // Shows the heat text followed by the count over 1, e.g. "Hot (3/1)".
        heatView.setText(String.valueOf(this.room.shareHeatText + " (" + this.room.shareHeatNum + "/1)"));
        // Rooms in mode 100 get no share-card entry.
        if (this.room.mode == 100) {
            shareCardView.setVisibility(View.GONE);
        }
    }
}
