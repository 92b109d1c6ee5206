/*
 * Offers five fixed emotion states and returns the chosen position to the caller. initView binds
 * the five rows from the layout, fills their text from CallConstants.emotionStates and hides every
 * check mark. onViewReady then selects the saved state from ProfileEditActivity.profileInfo, and
 * each row click moves the single visible mark through selectState.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.CallConstants;

public class ProfileEmotionStateActivity extends MyActivity {

    /**
     * Position 0 to 4 of the selected row. selectState also uses it as the mark to hide, so it
     * must hold a valid index before each call.
     */
    private int stateIndex;
    private View[] stateSelectMarks;

    private void selectState(final int index) {
        // Hiding before showing means that reselecting the same row leaves its mark visible.
        stateSelectMarks[stateIndex].setVisibility(View.GONE);
        stateSelectMarks[index].setVisibility(View.VISIBLE);
        stateIndex = index;
    }

    @Override
    public void onSubmit(boolean leftSubmit) {
        Intent intent = new Intent();
        // Only the position is returned, not the text from CallConstants.emotionStates.
        intent.putExtra("state", stateIndex);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initView() {
        showTitleMessage("情感状态");
        TextView[] tvStates = new TextView[5];
        tvStates[0] = (TextView) findViewById(R.id.tv_state_1);
        tvStates[1] = (TextView) findViewById(R.id.tv_state_2);
        tvStates[2] = (TextView) findViewById(R.id.tv_state_3);
        tvStates[3] = (TextView) findViewById(R.id.tv_state_4);
        tvStates[4] = (TextView) findViewById(R.id.tv_state_5);
        stateSelectMarks = new View[5];
        stateSelectMarks[0] = findViewById(R.id.v_select_1);
        stateSelectMarks[1] = findViewById(R.id.v_select_2);
        stateSelectMarks[2] = findViewById(R.id.v_select_3);
        stateSelectMarks[3] = findViewById(R.id.v_select_4);
        stateSelectMarks[4] = findViewById(R.id.v_select_5);
        RelativeLayout[] vStates = new RelativeLayout[5];
        vStates[0] = (RelativeLayout) findViewById(R.id.v_state_1);
        vStates[1] = (RelativeLayout) findViewById(R.id.v_state_2);
        vStates[2] = (RelativeLayout) findViewById(R.id.v_state_3);
        vStates[3] = (RelativeLayout) findViewById(R.id.v_state_4);
        vStates[4] = (RelativeLayout) findViewById(R.id.v_state_5);

        // CallConstants.emotionStates must have at least five entries, one per row.
        for (int i = 0; i < 5; i++) {
            tvStates[i].setText(CallConstants.emotionStates[i]);
            stateSelectMarks[i].setVisibility(View.GONE);
            final int index = i;
            vStates[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectState(index);
                }
            });
        }
    }

    @Override
    public void onViewReady() {
        // The saved value must lie in 0 to 4, since it indexes the five-element mark array.
        // Assigning it first makes selectState hide and then show that same mark.
        stateIndex = ProfileEditActivity.profileInfo.emotionState;
        selectState(stateIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_emotion_state);
    }
}
