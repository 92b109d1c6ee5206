/*
 * Lets the user pick one red-packet amount from a list given in the intent, enter a packet count
 * and a title, and send the packet through LiveManager on a pool thread. checkIntent reads the
 * amounts and the per-send maximum, and closes the screen when that maximum is missing or 0.
 * onViewReady builds one square tile per amount, selects the first tile and prefills the count. It
 * also registers a local receiver that closes the screen on the live-exit action, which onDestroy
 * unregisters. On success the activity returns the new packet id, the amount and the title as its
 * result, and lowers the locally held gold balance by the amount.
 */
package com.qk.qingka.module.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.ChargeActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventLogger;
import unnamed.LiveManager;
import unnamed.LocalBroadcastManager;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MyInfo;

public class LiveRedPacketActivity extends MyActivity {
    private LinearLayout goldList;
    private EditText countInput;
    private EditText titleInput;

    private List<TextView> goldViews;
    private List<TextView> tagViews;

    private BroadcastReceiver exitReceiver;


    /**
     * Amounts offered as tiles; index i here matches tile i, goldViews i and tagViews i.
     */
    public List<Integer> redPacketList;
    /**
     * Upper limit on packets per send, enforced both while typing and at send time.
     */
    public int maxNum;
    /**
     * Set only by selectGold; onViewReady sets it to the first amount before the user can send.
     */
    public int selectedGold;//当前红包金额

    @Override
    public boolean checkIntent(Intent intent) {
        redPacketList = intent.getIntegerArrayListExtra("list_red");
        maxNum = intent.getIntExtra("max_num", 0);

        // A missing max_num extra defaults to 0, so the screen closes before any view is built.
        if (maxNum == 0) {
            finish();
            return false;
        }

        return true;
    }

    @Override
    public void initView() {
        setTopBar("关闭", "发红包", null);

        goldList = (LinearLayout) findViewById(R.id.v_gold_list);
        countInput = (EditText) findViewById(R.id.et_count);
        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clamps the typed count to maxNum. With maxNum 100, typing 150 shows the toast,
                // resets the text to "100" and moves the cursor to the end. Setting the text fires
                // this watcher again, but 100 is not above the limit, so the loop stops.
                if (s.length() > 0 && Integer.parseInt(s.toString()) > maxNum) {
                    ToastUtil.show("一次最多发" + maxNum + "个红包");

                    countInput.setText(Integer.toString(maxNum));
                    countInput.setSelection(countInput.length());
                }

            }
        });
        titleInput = (EditText) findViewById(R.id.et_title);

    }

    @Override
    public void onViewReady() {
        try {
            // Tile side in pixels: the screen width minus one 10dp gap per tile plus one extra,
            // divided by the tile count. With three amounts on a 1080px screen, where dp2px(40)
            // gives 120, each tile is (1080 - 120) / 3 = 320px. An empty list divides by zero
            // here, and the outer catch then finishes the activity.
            int W = (ScreenUtil.screenWidth - ScreenUtil.dp2px((redPacketList.size() + 1) * 10)) / redPacketList.size();

            goldViews = new ArrayList<>();
            tagViews = new ArrayList<>();
            for (int i = 0; i < redPacketList.size(); i++) {
                final int position = i;

                View view = View.inflate(this, R.layout.item_live_red_packet, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(W, W);
                // Each tile gets a 10dp left margin; the extra gap counted in the width formula is
                // the space left after the last tile.
                params.leftMargin = ScreenUtil.dp2px(10);
                goldList.addView(view, params);

                TextView goldView = (TextView) view.findViewById(R.id.tv_gold);
                TextView tagView = (TextView) view.findViewById(R.id.tv_gold_tag);
                goldView.setText(Integer.toString(redPacketList.get(i)));

                goldViews.add(goldView);
                tagViews.add(tagView);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the copy made for this tile, so each tile selects its own
                        // index.
                        selectGold(position);
                    }
                });
            }

            //默认选中第一个
            selectGold(0);
            // This goes through the TextWatcher, so a maxNum below 6 clamps the prefilled count
            // straight away.
            countInput.setText("6");
            countInput.setSelection(countInput.length());

            //接收退出广播
            exitReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("com.qk.qingka.LIVE_EXIT")) {
                        finish();
                    }
                }
            };
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("com.qk.qingka.LIVE_EXIT");
            try {
                LocalBroadcastManager.getInstance(activity).registerReceiver(exitReceiver, filter2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the tiles closes the screen instead of leaving it half
            // built.
            finish();
        }
    }

    /**
     * 选择红包金额
     */
    private void selectGold(int position) {
        // Relies on tile i being child i of goldList, since the tiles were added in list order.
        // The selected tile turns white and the others turn pink.
        for (int i = 0; i < redPacketList.size(); i++) {
            if (i == position) {
                selectedGold = redPacketList.get(i);
                goldList.getChildAt(i).setSelected(true);
                goldViews.get(i).setTextColor(0xffffffff);
                tagViews.get(i).setTextColor(0xffffffff);
            } else {
                goldList.getChildAt(i).setSelected(false);
                goldViews.get(i).setTextColor(0xffe9a7a3);
                tagViews.get(i).setTextColor(0xffe9a7a3);
            }
        }
    }

    /**
     * 发红包
     */
    public void onClickSend(View view) {
        // The balance is checked first: when gold is short, the charge screen opens before any
        // count validation.
        if (MyInfo.gold < selectedGold) {
            openActivity(ChargeActivity.class);
            return;
        }

        if (countInput.length() == 0) {
            ToastUtil.show("请输入红包个数");
            return;
        }

        final int count;
        try {
            count = Integer.parseInt(countInput.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入红包个数");
            return;
        }
        // parseInt accepts "0" and "00", so zero needs its own check.
        if (count == 0) {
            ToastUtil.show("请输入红包个数");
            return;
        }

        // Every packet needs at least one gold. For example, 10 packets from an amount of 5 are
        // rejected.
        if (count > selectedGold) {
            ToastUtil.show("红包个数不能大于所选金额");
            return;
        }

        // Checked again here because the count field can still hold a value the watcher never
        // clamped.
        if (count > maxNum) {
            ToastUtil.show("一次最多发" + maxNum + "个红包");
            return;
        }

        final String title = titleInput.getText().toString();

        showLoadingMessage("正在发红包...");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; an id above 0 counts as success, and anything else only
                // dismisses the progress.
                final int id = LiveManager.getInstance().sendRedPacket(selectedGold, count, title);
                if (id > 0) {
                    EventLogger.logEvent("ok_redpacket_sucess_from_livehouse");

                    ToastUtil.show("已发送");
                    // The local balance is lowered at once, without a new fetch, so later balance
                    // checks use the reduced value.
                    MyInfo.gold -= selectedGold;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();

                            Intent data = new Intent();
                            data.putExtra("id", id);
                            data.putExtra("gold", selectedGold);
                            data.putExtra("title", title);
                            setResult(RESULT_OK, data);

                            finish();
                        }
                    });
                } else {
                    dismissProgressOnUiThread();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_red_packet);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The progress may still be showing if the activity is destroyed while a send is running.
        dismissProgress();

        if (exitReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(exitReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
