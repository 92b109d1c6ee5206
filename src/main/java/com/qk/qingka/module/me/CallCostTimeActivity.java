/*
 * Lets the user pick one of three answering modes and, for a time range, a start and end in
 * half-hour steps. checkIntent parses the incoming state and times into seek-bar positions, and
 * the listeners turn positions back into HH:mm strings. updateTimeText labels the end as the next
 * day when it falls before the start. Back returns the choice as a result, turning a zero-length
 * or full-day range into all day.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

/**
 * 通话特权-设置通话时间界面
 */
public class CallCostTimeActivity extends MyActivity {

    private View[] selectViews;
    private View timeLayout;
    private TextView startTimeView;
    private TextView endTimeView;
    private SeekBar startSeekBar;
    private SeekBar endSeekBar;

    private int state;//是否允许接听来电标识(0全天接听,1不接听任何来电,2指定时间段接听)
    private String startTime;//起始时间，格式“00:00”
    private String endTime;//结束时间，格式“00:00”
    /**
     * Start progress p stands for p half-hours after midnight, while end progress q stands for q+1
     * half-hours.
     */
    private int startProgress;//起始进度
    private int endProgress;//结束进度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_call_cost_time);
    }

    @Override
    protected void initView() {
        showTitleMessage("接听时间");
        selectViews = new View[3];
        selectViews[0] = findViewById(R.id.v_select_0);
        selectViews[1] = findViewById(R.id.v_select_1);
        selectViews[2] = findViewById(R.id.v_select_2);

        timeLayout = findViewById(R.id.v_time);
        startTimeView = (TextView) findViewById(R.id.tv_start);
        endTimeView = (TextView) findViewById(R.id.tv_end);
        startSeekBar = (SeekBar) findViewById(R.id.seekbar_start);
        startSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startProgress = progress;
                int time = progress / 2;
                // Progress 3 gives hour 1 and an odd step, so 01:30; progress 0 gives 00:00.
                startTime = (time < 10 ? "0" + time : time) + ":" + (progress % 2 == 0 ? "00" : "30");
                updateTimeText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        endSeekBar = (SeekBar) findViewById(R.id.seekbar_end);
        endSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                endProgress = progress;
                int time = (progress + 1) / 2;
                // The end is shifted by half an hour: progress 0 gives 00:30, progress 2 gives
                // 01:30 and progress 47 gives 24:00.
                endTime = (time < 10 ? "0" + time : time) + ":" + (progress % 2 == 1 ? "00" : "30");
                updateTimeText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public boolean checkIntent(Intent i) {
        state = i.getIntExtra("state", 0);
        if (state == 2) {
            startTime = i.getStringExtra("start");
            // Precondition: start and end arrive as two-digit HH:mm; 01:30 maps to 1*2+1 = 3, the
            // inverse of the start listener.
            startProgress = Integer.parseInt(startTime.substring(0, 2)) * 2 + Integer.parseInt(startTime.substring(3, 5)) / 30;
            endTime = i.getStringExtra("end");
            // The trailing -1 undoes the end listener's half-hour shift, so 24:00 maps to 48-1 =
            // 47.
            endProgress = Integer.parseInt(endTime.substring(0, 2)) * 2 + Integer.parseInt(endTime.substring(3, 5)) / 30 - 1;
        } else {
            startTime = "00:00";
            startProgress = 0;
            endTime = "24:00";
            // Non-range states preload the full day, so switching to state 2 shows 00:00 to 24:00.
            endProgress = 47;
        }
        return true;
    }

    @Override
    public void onViewReady() {
        showSelectState(state);
    }

    public void onClickState0(View view) {
        state = 0;
        showSelectState(state);
    }

    public void onClickState1(View view) {
        state = 1;
        showSelectState(state);
    }

    public void onClickState2(View view) {
        state = 2;
        showSelectState(state);
    }

    //更新选择的时间文本显示
    private void updateTimeText() {
        startTimeView.setText("今天 " + startTime);
        // Start 22:00 (progress 44) with end 02:00 (progress 3) gives 44 > 3, so the end is
        // labelled 明天.
        endTimeView.setText((startProgress <= endProgress ? "今天 " : "明天 ") + endTime);
    }

    //显示选择的状态
    private void showSelectState(int state) {
        for (int i = 0; i < 3; i++) {
            selectViews[i].setVisibility(View.GONE);
        }
        switch (state) {
            case 0:
                selectViews[0].setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.GONE);
                break;

            case 1:
                selectViews[1].setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.GONE);
                break;

            case 2:
                selectViews[2].setVisibility(View.VISIBLE);
                timeLayout.setVisibility(View.VISIBLE);
                // setProgress only notifies the listener when the value changes, so updateTimeText
                // is called explicitly to cover positions that stay the same.
                startSeekBar.setProgress(startProgress);
                endSeekBar.setProgress(endProgress);
                updateTimeText();
                break;
        }
    }

    /**
     * 完成设置
     */
    @Override
    public void onClickBack(boolean flag) {
        int resultState = state;
        // A range such as 01:30-01:30 or 00:00-24:00 covers nothing or the whole day, so it is
        // returned as state 0.
        if (state == 2 && (startTime.equals(endTime) || startTime.equals("00:00") && endTime.equals("24:00"))) {
            resultState = 0;
        }
        Intent i = new Intent();
        i.putExtra("state", resultState);
        if (resultState == 2) {
            i.putExtra("start", startTime);
            i.putExtra("end", endTime);
        }
        // The result carries the state, plus start and end only for state 2, which
        // CallCostActivity reads under request code 6.
        setResult(RESULT_OK, i);
        finish();
    }
}
