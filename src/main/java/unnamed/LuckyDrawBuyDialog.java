/*
 * Shows a dialog where the user picks a quantity of 1, 10 or 50 and confirms it through a
 * callback. The constructor finds the views and wires every listener, but nothing is shown until
 * bindAward fills the gold text, image and description. The three quantity listeners share
 * selectedCount and restyle all three options so only the chosen one looks selected. Confirming
 * hands selectedCount to the callback and dismisses the dialog, while tapping the gold view opens
 * the charge screen instead.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.live.R;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.luckydraw.LiveLuckyAwardBean;

/**
 * 抽奖 - 购买魔法石弹窗
 */
public class LuckyDrawBuyDialog extends BaseDialog {

    public TextView num1Text;
    public TextView num10Text;
    public TextView num50Text;
    public TextView commitText;
    public TextView goldText;
    public View goldView;
    /**
     * Starts at 50, so confirming without tapping any option sends 50.
     */
    public int selectedCount = 50;
    public LiveLuckyAwardBean awardBean;
    public ImageView giftImage;
    public TextView desText;
    /**
     * Read only when the confirm view is clicked, so it must be non-null by then.
     */
    public BuyCallback buyCallback;

    public LuckyDrawBuyDialog(LiveRoomActivity context, boolean isNeedShadow, BuyCallback buyCallback) {
        super(context, isNeedShadow, R.layout.live_dialog_lucky_draw_buy);
        this.buyCallback = buyCallback;
        this.num1Text = findViewById(R.id.tv_num_1);
        this.num10Text = findViewById(R.id.tv_num_10);
        this.num50Text = findViewById(R.id.tv_num_50);
        this.commitText = findViewById(R.id.tv_commit);
        this.goldText = findViewById(R.id.tv_gold);
        this.goldView = findViewById(R.id.v_gold);
        this.giftImage = findViewById(R.id.iv_gift);
        this.desText = findViewById(R.id.tv_des);

        this.goldView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openCharge("直播间_魔法石赠送");
            }
        });

        this.commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss and receives the count current at click time.
                LuckyDrawBuyDialog.this.buyCallback.sendMagicStone(selectedCount);
                LuckyDrawBuyDialog.this.dismiss();
            }
        });

        this.num1Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping 10 after 1 sets the count to 10, gives 10 the _s background
                // and the lighter text colour, and resets 1 and 50 to _n.
                selectedCount = 1;
                num1Text.setBackgroundResource(R.drawable.live_ic_lucky_draw_buy_s);
                num10Text.setBackgroundResource(R.drawable.live_ic_lucky_draw_buy_n);
                num50Text.setBackgroundResource(R.drawable.live_ic_lucky_draw_buy_n);

                num1Text.setTextColor(0xFFD6CEFF);
                num10Text.setTextColor(0xFF9D8AFF);
                num50Text.setTextColor(0xFF9D8AFF);
            }
        });

        this.num10Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCount = 10;
                num1Text.setBackgroundResource(R.drawable.live_ic_lucky_draw_buy_n);
                num10Text.setBackgroundResource(R.drawable.live_ic_lucky_draw_buy_s);
                num50Text.setBackgroundResource(R.drawable.live_ic_lucky_draw_buy_n);

                num1Text.setTextColor(0xFF9D8AFF);
                num10Text.setTextColor(0xFFD6CEFF);
                num50Text.setTextColor(0xFF9D8AFF);
            }
        });

        this.num50Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCount = 50;
                num1Text.setBackgroundResource(R.drawable.live_ic_lucky_draw_buy_n);
                num10Text.setBackgroundResource(R.drawable.live_ic_lucky_draw_buy_n);
                num50Text.setBackgroundResource(R.drawable.live_ic_lucky_draw_buy_s);

                num1Text.setTextColor(0xFF9D8AFF);
                num10Text.setTextColor(0xFF9D8AFF);
                num50Text.setTextColor(0xFFD6CEFF);
            }
        });
    }

    public void bindAward(LiveLuckyAwardBean awardBean) {
        // A null bean shows a toast and returns without showing the dialog, keeping any previously
        // bound awardBean.
        if (awardBean == null) {
            ToastUtil.show("加载失败");
            return;
        }
        this.awardBean = awardBean;
        // Any exception here, such as from a null magic_stone, shows an error toast, and because
        // show() comes last the dialog then stays hidden.
        try {
            goldText.setText(this.awardBean.gold);
            // An empty url or description leaves the view's current content unchanged.
            if (!TextUtils.isEmpty(this.awardBean.magic_stone.url)) {
                ImageUtil.loadRounded5(giftImage, this.awardBean.magic_stone.url);
            }
            if (!TextUtils.isEmpty(this.awardBean.magic_stone.des)) {
                desText.setText(this.awardBean.magic_stone.des);
            }
            show();
        } catch (Exception e) {
            ToastUtil.show("数据加载失败");
        }
    }
}
