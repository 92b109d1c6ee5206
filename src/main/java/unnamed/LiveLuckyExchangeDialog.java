/*
 * Dialog that shows the user's fragment and coupon counts and handles an exchange of coupons. The
 * caller sets the counts and labels with bindInfo, which also shows the dialog. The close button
 * and the exchange button both log the same event, with type "0" or "1" and the current room id.
 * An exchange with no coupons closes this dialog and opens a reused LiveLuckyDebrisDialog with the
 * remaining fragment count. Otherwise an HttpLoadHelper calls checkRoomStatus. A true result
 * passes couponsNum to the callback, shows a success toast and dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.luckydraw.LiveLuckyAwardExchangeInfoBean;

import java.util.HashMap;
import java.util.Map;

public class LiveLuckyExchangeDialog extends BaseDialog {
    public TextView goPlayView, exchangeButton, currentFragmentView, fragmentCountView, couponCountView, tipsView, titleView;
    public SimpleDraweeView fragmentIconView, couponIconView;
    /**
     * Only bindInfo sets these. Before that call both are 0, so an exchange tap takes the
     * no-coupon branch.
     */
    public int couponsNum, debrisNum;
    /**
     * Created on the first no-coupon tap and reused on later taps.
     */
    public LiveLuckyDebrisDialog awardDialog;
    public TypedResultCallback<Integer> callback;

    public LiveLuckyExchangeDialog(final LiveRoomActivity context, boolean cancelable) {
        super(context, cancelable, R.layout.live_dialog_lucky_fragment_exchange);
        titleView = (TextView) findViewById(R.id.tv_title);
        currentFragmentView = (TextView) findViewById(R.id.tv_current_fragment);
        fragmentIconView = (SimpleDraweeView) findViewById(R.id.sv_fragment);
        fragmentCountView = (TextView) findViewById(R.id.tv_fragment_count);
        exchangeButton = (TextView) findViewById(R.id.tv_exchange);
        exchangeButton.getPaint().setFakeBoldText(true);//字体加粗
        couponIconView = (SimpleDraweeView) findViewById(R.id.sv_coupon);
        couponCountView = (TextView) findViewById(R.id.tv_coupon_count);
        goPlayView = (TextView) findViewById(R.id.tv_go_play);
        tipsView = (TextView) findViewById(R.id.tv_tips);
        TextView exitButton = (TextView) findViewById(R.id.v_close);
        exitButton.getPaint().setFakeBoldText(true);//字体加粗
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "0");
                // The room id is read when the button is clicked, so it reflects the room at that
                // moment.
                params.put("room_id", String.valueOf(context.modeView.roomInfo.id));
                EventLogger.logEventWithParams("game_magic_world_debris_exchange", params);
                dismiss();
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("type", "1");
                params.put("room_id", String.valueOf(context.modeView.roomInfo.id));
                EventLogger.logEventWithParams("game_magic_world_debris_exchange", params);

                // A zero or negative coupon count goes to the fragment dialog. For example,
                // coupons_num 0 and remain_num 5 make showRemain(5) run, then this dialog closes.
                if (couponsNum <= 0) {
                    if (awardDialog == null)
                        awardDialog = new LiveLuckyDebrisDialog(context, true);
                    awardDialog.initWindow(-1.0F, false);
                    awardDialog.showRemain(debrisNum);
                    dismiss();
                    return;
                }
                // The value returned by loadData is what loadOK receives as result.
                new HttpLoadHelper(context, false) {
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().checkRoomStatus();
                    }

                    @Override
                    public void loadOK(View rootView, Object result) {
                        // The result must be a Boolean. False leaves the dialog open with no toast
                        // and no callback.
                        if ((Boolean) result) {
                            if (callback != null) callback.result(couponsNum);
                            ToastUtil.show("兑换成功");
                            // Qualified with the outer instance so that, inside the anonymous
                            // helper, this call dismisses the dialog.
                            LiveLuckyExchangeDialog.this.dismiss();
                        }
                    }
                };
            }
        });
    }

    /**
     * Shows the dialog first, then fills it. The counts are kept in fields for the exchange click
     * handler.
     */
    public void bindInfo(LiveLuckyAwardExchangeInfoBean data) {
        show();
        debrisNum = data.remain_num;
        couponsNum = data.coupons_num;
        currentFragmentView.setText("当前碎片：" + debrisNum);
        ImageUtil.loadSimple(fragmentIconView, data.award_icon);
        fragmentCountView.setText("召唤碎片x" + data.expense_num);
        ImageUtil.loadSimple(couponIconView, data.coupons_icon);
        couponCountView.setText("召唤券x" + couponsNum);
        tipsView.setText(data.des);
    }

    /**
     * May be left null; the success path checks for null before calling it.
     */
    public void setCallback(TypedResultCallback<Integer> callback) {
        this.callback = callback;
    }
}
