/*
 * A confirmation step before a lucky draw. showProgress either hands straight to the listener when
 * today's reminder is on for this user, or shows the ticket count with a reminder checkbox.
 * Confirm calls the listener to draw or to show the award dialog, depending on state. If the
 * checkbox is ticked, confirm stores the user id and server time so later calls on the same day
 * skip the dialog. Close logs its event with type 0 and confirm with type 1. showProgress must run
 * before any click, because the handlers read listener and ticketCount.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.live.R;
import com.qk.live.room.LiveRoomActivity;

import java.util.HashMap;
import java.util.Map;

public class LuckyDrawProgressDialog extends BaseDialog {

    /**
     * 1是可以抽奖    0是抽奖次数不足
     */
    public int state;

    /**
     * 0没有开启宝箱提醒  1已开启宝箱提醒
     */
    public boolean agreed = true;
    /**
     * Compared with ticketCount only on the path that skips the dialog.
     */
    public int requiredCount;
    public int ticketCount;
    public LiveLuckyDrawDialog listener;
    public TextView titleView;
    public TextView confirmView;
    public View tipsView;
    public View tipBg;
    public LiveRoomActivity roomActivity;

    public LuckyDrawProgressDialog(LiveRoomActivity activity, boolean cancelable) {
        super(activity, cancelable, R.layout.live_dialog_lucky_draw_progress);
        this.roomActivity = activity;
        titleView = findViewById(R.id.tv_title);
        confirmView = findViewById(R.id.tv_go_play);
        confirmView.getPaint().setFakeBoldText(true);

        tipsView = findViewById(R.id.v_tips);
        tipBg = findViewById(R.id.v_tip_bg);
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips agreed, swaps the checkbox image and logs status 1 or 0.
                agreed = !agreed;
                tipBg.setBackgroundResource(agreed ? R.drawable.live_ic_login_agree_s : R.drawable.live_ic_login_agree_n);
                Map<String, String> map = new HashMap<>();
                map.put("status", agreed ? "1" : "0");
                map.put("room_id", String.valueOf(roomActivity.modeView.roomInfo.id));
                EventLogger.logEventWithParams("game_magic_world_augury_affirm_remind", map);
            }
        });
        TextView closeView = findViewById(R.id.v_close);
        closeView.getPaint().setFakeBoldText(true);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("label", listener.getAugurySlot(ticketCount));
                    map.put("room_id", String.valueOf(roomActivity.modeView.roomInfo.id));
                    map.put("type", "0");
                    EventLogger.logEventWithParams("game_magic_world_augury_insufficient", map);
                } else if (state == 1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("label", listener.getAugurySlot(ticketCount));
                    map.put("room_id", String.valueOf(roomActivity.modeView.roomInfo.id));
                    map.put("type", "0");
                    EventLogger.logEventWithParams("game_magic_world_augury_affirm", map);
                }
                dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (state == 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("label", listener.getAugurySlot(ticketCount));
                    map.put("room_id", String.valueOf(roomActivity.modeView.roomInfo.id));
                    map.put("type", "1");
                    EventLogger.logEventWithParams("game_magic_world_augury_insufficient", map);
                    listener.showAwardDialog();
                } else if (state == 1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("label", listener.getAugurySlot(ticketCount));
                    map.put("room_id", String.valueOf(roomActivity.modeView.roomInfo.id));
                    map.put("type", "1");
                    EventLogger.logEventWithParams("game_magic_world_augury_affirm", map);
                    listener.drawLucky(ticketCount);
                    if (agreed) {
                        // Stored as "uid#serverTime"; isReminderActive splits on '#' to read it
                        // back.
                        LiveSettings.setLuckyAward(UserSession.getUid() + "#" + MiscUtils.getServerTime());
                    }

                }
            }
        });
    }


    /**
     * 判断用户是否开启了宝箱提醒
     *
     * @return true开启了  false没有开启
     */
    public final boolean isReminderActive() {
        // Counts as on only when the stored uid matches the current user and the stored time is
        // today. For example, a value saved on an earlier day returns false, so the dialog shows
        // again.
        String s = LiveSettings.getLuckyAward();
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split("#");
            long uid = Long.parseLong(split[0]);
            long time = Long.parseLong(split[1]);
            return UserSession.getUid() == uid && TimeFormatter.isToday(time);
        }
        return false;
    }


    /**
     * @param ticketCount       抽奖需要的卡卷数量
     */
    public void showProgress(LiveLuckyDrawDialog luckyDrawListener, int ticketCount, int requiredCount) {
        this.listener = luckyDrawListener;
        this.ticketCount = ticketCount;
        this.requiredCount = requiredCount;
        // Every call resets the checkbox to ticked, whatever was chosen last time.
        agreed = true;
        tipBg.setBackgroundResource(R.drawable.live_ic_login_agree_s);
        if (isReminderActive()) {
            // With the reminder on, more tickets than required opens the award dialog, and
            // otherwise the draw starts at once. For example, 5 against 3 shows the award dialog,
            // while 3 against 3 draws.
            if (ticketCount > requiredCount) {
                listener.showAwardDialog();
            } else {
                listener.drawLucky(ticketCount);
            }
            return;
        }
        // state is set to 1 here, so the tips row is shown and confirm draws.
        state = 1;
        titleView.setText("你将使用" + ticketCount + "张召唤券进行召唤");
        confirmView.setText("确定");
        if (state == 0) {
            tipsView.setVisibility(View.GONE);
        } else if (state == 1) {
            tipsView.setVisibility(View.VISIBLE);
        }
        show();
    }
}
