/*
 * Edits the call-privilege settings: per-minute price, answering schedule and call description.
 * The loaded CallCostInfo fills the stats and controls and is kept as the baseline that
 * onClickBack compares against to detect edits. The schedule is edited in CallCostTimeActivity and
 * returned under request code 6, after which callState and the time text hold it. Saving derives
 * the state again from that text and submits it on a worker thread.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.CallCostInfo;
import unnamed.ConfirmDialog;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;

/**
 * 通话特权-设置选项
 */
public class CallCostActivity extends MyActivity {

    private TextView callCountView;//总接听数
    private TextView totalTimeView;//总通话时长
    private TextView scoreView;//综合评分
    private TextView stateView;//是否允许接听来电
    private TextView timeView;//可接通时间
    private TextView callCostView;//通话费用
    private SeekBar seekBar;//通话费用设置进度条
    private EditText introInput;//通话说明输入框
    private TextView promptView;//提示文案

    private UserInfoRepository anchorInfo = UserInfoRepository.getInstance();

    private CallCostInfo costInfo;

    private int callState;//是否允许接听来电标识(0全天, 1不接听任何来电, 2指定时间段)


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_call_cost);
    }

    @Override
    public void onPreInit() {
        ScreenUtil.adaptLayoutParams(findViewById(R.id.v_banner).getLayoutParams(), 0, 300);
    }

    @Override
    protected void initView() {
        setTitleInfo("取消", "通话特权", "保存");
        callCountView = (TextView) findViewById(R.id.tv_call_count);
        totalTimeView = (TextView) findViewById(R.id.tv_total_time);
        scoreView = (TextView) findViewById(R.id.tv_score);
        stateView = (TextView) findViewById(R.id.tv_state);
        timeView = (TextView) findViewById(R.id.tv_time);
        callCostView = (TextView) findViewById(R.id.tv_call_cost);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // The default price range is 0 to 99; onDataBound widens it when the stored price is
        // higher.
        seekBar.setMax(99);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                callCostView.setText(progress + "金币/分钟");
                // Price 0 means only followed users can call, and any positive price opens calls
                // to everyone; the text for state 1 does not depend on price, so it is left alone.
                switch (callState) {
                    case 0:
                        stateView.setText("全天 " + (progress > 0 ? "接听所有用户来电" : "接听自己关注的用户电话"));
                        break;
                    case 2:
                        stateView.setText(progress > 0 ? "接听所有用户来电" : "接听自己关注的用户电话");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        introInput = (EditText) findViewById(R.id.et_intro);
        promptView = (TextView) findViewById(R.id.tv_prompt);
    }

    @Override
    public void onViewReady() {
        loadAsync((View) null);
    }

    @Override
    protected Object fetchData() {
        // Kept in a field as the unchanged baseline; onClickBack compares the edited controls
        // against it.
        costInfo = anchorInfo.getCallCostInfo();
        return costInfo;
    }

    @Override
    public void onDataBound(Object data) {
        callCountView.setText(Integer.toString(costInfo.callCount));
        totalTimeView.setText(costInfo.totalMinutes + "分钟");
        // While callsBeforeScore is positive, the score is replaced by how many calls remain
        // before one is shown, e.g. 3 gives 还差3次出分.
        scoreView.setText(costInfo.callsBeforeScore > 0 ? "还差" + costInfo.callsBeforeScore + "次出分" : Float.toString(costInfo.score));

        callState = costInfo.state;
        switch (callState) {
            case 0:
                stateView.setText("全天 " + (seekBar.getProgress() > 0 ? "接听所有用户来电" : "接听自己关注的用户电话"));
                timeView.setText("全天");
                break;

            case 1:
                stateView.setText("不接听任何来电");
                timeView.setText("不接听");
                break;

            case 2:
                stateView.setText(seekBar.getProgress() > 0 ? "接听所有用户来电" : "接听自己关注的用户电话");
                // State 2 writes the time as start-end; onClickTime, onClickBack and
                // submitCallCost all split this text at the dash.
                timeView.setText(costInfo.startTime + "-" + costInfo.endTime);
                break;
        }

        // Raising the max first keeps setProgress from clamping a stored price above 99, e.g. 150
        // sets the max to 150 so the bar shows 150 rather than 99.
        if (costInfo.cost > 99) {
            seekBar.setMax(costInfo.cost);
        }
        seekBar.setProgress(costInfo.cost);
        introInput.setText(costInfo.intro);
        promptView.setText(costInfo.promptType == 1 ? "设置可接听时间段，将有更多的曝光或推荐机会" :
                "设置可接听时间段，接听次数大于10且综合评分>4.0，将有更多的曝光或推荐机会");
    }

    /**
     * 设置接听时间
     */
    public void onClickTime(View view) {
        String time = timeView.getText().toString();
        // The state is read back from the time text: 全天 is 0, 不接听 is 1, and anything else is taken
        // as a start-end range.
        int state = time.equals("全天") ? 0 : time.equals("不接听") ? 1 : 2;

        Intent i = new Intent(activity, CallCostTimeActivity.class);
        i.putExtra("state", state);
        if (state == 2) {
            i.putExtra("start", time.substring(0, time.indexOf("-")));
            i.putExtra("end", time.substring(time.indexOf("-") + 1));
        }
        // 6 is the request code matched in onActivityResult.
        startActivityForResult(i, 6);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 6:
                // A missing state extra falls back to 0, all day.
                callState = data.getIntExtra("state", 0);
                switch (callState) {
                    case 0:
                        stateView.setText("全天 " + (seekBar.getProgress() > 0 ? "接听所有用户来电" : "接听自己关注的用户电话"));
                        timeView.setText("全天");
                        break;

                    case 1:
                        stateView.setText("不接听任何来电");
                        timeView.setText("不接听");
                        break;

                    case 2:
                        String start = data.getStringExtra("start");
                        String end = data.getStringExtra("end");
                        stateView.setText(seekBar.getProgress() > 0 ? "接听所有用户来电" : "接听自己关注的用户电话");
                        timeView.setText(start + "-" + end);
                        break;
                }
                break;
        }
    }

    /**
     * 保存通话特权设置选项
     */
    @Override
    public void onClickTopRight(View view) {
        String time = timeView.getText().toString();
        // The state comes from the time text, which onDataBound and onActivityResult keep in step
        // with callState.
        int state = time.equals("全天") ? 0 : time.equals("不接听") ? 1 : 2;
        int callCost = this.seekBar.getProgress();
        String intro = introInput.getText().toString();
        submitCallCost(state, timeView.getText().toString(), callCost, intro);
    }

    /**
     * 取消则判断此次是否编辑过
     * 若有编辑则弹出确认框提醒是否提交此次更改,点击"确定"则调用保存操作;点击"取消"关闭此页面
     */
    @Override
    public void onClickBack(boolean flag) {
        final String time = timeView.getText().toString();
        final int callCost = this.seekBar.getProgress();
        final String intro = introInput.getText().toString();

        // The settings count as unchanged when state, price and description match the loaded
        // values, with the range compared only in state 2. For example, state 2 still showing the
        // loaded 09:00-18:00 counts as unchanged, so the page closes without asking.
        if (callState == costInfo.state && (callState != 2 || time.equals(costInfo.startTime + "-" + costInfo.endTime))
                && callCost == costInfo.cost && intro.equals(costInfo.intro)) {
            finish();
        } else {
            // 取消 discards the edits and closes the page; 确定 submits the values captured when back
            // was pressed.
            new ConfirmDialog(activity, true, null, "是否提交此次修改？", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }

            }, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitCallCost(callState, time, callCost, intro);
                }
            }, true).show();
        }
    }

    //提交通话特权设置选项
    private void submitCallCost(final int state, final String callTime, final int callCost, final String intro) {
        // A paid call needs a description; at price 0 an empty one is allowed.
        if (callCost > 0 && TextUtils.isEmpty(intro)) {
            ToastUtil.show("通话说明未填写");
            return;
        }
        // Outside state 2 both times are sent as empty strings; for 09:00-18:00 they become 09:00
        // and 18:00.
        final String startTime = state == 2 ? callTime.substring(0, callTime.indexOf("-")) : "";
        final String endTime = state == 2 ? callTime.substring(callTime.indexOf("-") + 1, callTime.length()) : "";
        showLoadingMessage("正在提交，请稍候...");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // On success the page closes; on failure only the dialog is dismissed and the
                // edits stay on screen.
                if (anchorInfo.saveCallCost(callCost, state, startTime, endTime, intro)) {
                    dismissLoadingDialog();
                    finish();
                } else {
                    dismissLoadingDialog();
                }
            }
        });
    }
}
