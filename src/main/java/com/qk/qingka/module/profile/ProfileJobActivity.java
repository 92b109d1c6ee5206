/*
 * Shows each trade from CallConstants.tradeJobs as a collapsible group and lets the user mark one
 * job. Each trade's first entry is its name and the remaining entries are its jobs. tradeIndex and
 * jobIndex hold the current pick, with -1 meaning none. selectJob moves the single mark,
 * onViewReady restores the saved pick by matching the stored job text, and onSubmit returns a
 * one-based trade id plus the job text.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallConstants;
import unnamed.MyInfo;

public class ProfileJobActivity extends MyActivity {

    private List<View> tradeViews;
    /**
     * tradeIndex is zero-based over the trades. jobIndex is zero-based over a trade's jobs, so the
     * matching tradeJobs column is jobIndex + 1.
     */
    private int tradeIndex, jobIndex;

    private void selectJob(int tradeIdx, int jobIdx) {
        // The previous mark is hidden only when a full pick exists; with jobIndex -1 there is
        // nothing to clear.
        if (tradeIndex >= 0 && jobIndex >= 0) { // 已选择
            LinearLayout ll = (LinearLayout) tradeViews.get(tradeIndex).findViewById(R.id.v_jobs);
            ll.getChildAt(jobIndex).findViewById(R.id.v_select).setVisibility(View.GONE);
        }

        LinearLayout ll = (LinearLayout) tradeViews.get(tradeIdx).findViewById(R.id.v_jobs);
        ll.getChildAt(jobIdx).findViewById(R.id.v_select).setVisibility(View.VISIBLE);
        tradeIndex = tradeIdx;
        jobIndex = jobIdx;
    }

    @Override
    public void onSubmit(boolean leftSubmit) {
        // Without a pick no result is set and the screen just closes, which Android reports to the
        // caller as RESULT_CANCELED.
        if (tradeIndex >= 0 && jobIndex >= 0) {
            Intent intent = new Intent();
            // For example, tradeIndex 2 and jobIndex 1 give tradeId 3 and the text at
            // tradeJobs[2][2].
            intent.putExtra("tradeId", tradeIndex + 1);
            intent.putExtra("job", CallConstants.tradeJobs[tradeIndex][jobIndex + 1]);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void initView() {
        showTitleMessage("职业");
        LinearLayout tradeContainer = (LinearLayout) findViewById(R.id.v_trade);
        tradeViews = new ArrayList<>();
        final int tradeLen = CallConstants.tradeTags.length;
        for (int i = 0; i < tradeLen; i++) {
            View tagView = View.inflate(activity, R.layout.item_trade, null);
            TextView tvTag = (TextView) tagView.findViewById(R.id.tv_tag);
            tvTag.setText(CallConstants.tradeTags[i]);
            tvTag.setBackgroundResource(CallConstants.tradeTagBackgrounds[i]);
            ((TextView) tagView.findViewById(R.id.tv_name)).setText(CallConstants.tradeJobs[i][0]);
            tradeContainer.addView(tagView);
            tradeViews.add(tagView);

            // add jobs for trades
            final LinearLayout jobContainer = (LinearLayout) tagView.findViewById(R.id.v_jobs);
            final int jobLen = CallConstants.tradeJobs[i].length;
            // Column 0 is the trade name shown in the header, so jobs start at column 1, which is
            // child position j - 1 in v_jobs.
            for (int j = 1; j < jobLen; j++) {
                View jobView = View.inflate(activity, R.layout.item_job, null);
                ((TextView) jobView.findViewById(R.id.tv_job)).setText(CallConstants.tradeJobs[i][j]);
                jobContainer.addView(jobView);
                final int jobPos = j - 1;
                final int tradePos = i;
                jobView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectJob(tradePos, jobPos);
                    }
                });
            }
            jobContainer.setVisibility(View.GONE);
            final View arrowView = tagView.findViewById(R.id.v_arrow);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean visible;
                    // The tag holds the group's expanded state as a Boolean. It is set to false
                    // below, so the first tap expands the group.
                    if ((Boolean) view.getTag()) { // 原始已展开
                        jobContainer.setVisibility(View.GONE);
                        arrowView.setBackgroundResource(R.drawable.ic_arrow_down);
                        visible = false;
                    } else {
                        jobContainer.setVisibility(View.VISIBLE);
                        arrowView.setBackgroundResource(R.drawable.ic_arrow_up);
                        visible = true;
                    }
                    view.setTag(visible);
                }
            });
            tagView.setTag(false);
        }
    }

    @Override
    public void onViewReady() {
        // A stored tradeId of 0 or less gives a negative index, and no pick is restored.
        tradeIndex = ProfileEditActivity.profileInfo.tradeId - 1;
        jobIndex = -1;
        String occupation = MyInfo.getInstance().job;

        // A trade out of range or an empty saved job leaves jobIndex at -1, so submit returns
        // nothing.
        if (tradeIndex < 0 || tradeIndex >= CallConstants.tradeJobs.length || TextUtils.isEmpty(occupation)) {
            return;
        }
        int len = CallConstants.tradeJobs[tradeIndex].length;
        for (int i = 1; i < len; i++) {
            // If no job text matches, jobIndex stays -1. A matched pick is marked, but its group
            // stays collapsed until tapped.
            if (CallConstants.tradeJobs[tradeIndex][i].equals(occupation)) {
                selectJob(tradeIndex, i - 1);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_job);
    }

}
