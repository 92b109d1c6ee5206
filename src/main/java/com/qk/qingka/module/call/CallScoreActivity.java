/*
 * Shows the rating screen that CallActivity opens after a connected call, reading the peer from
 * the shared CallManager session. The rating bar stores its value in score. Submit sends the score
 * with the call id and peer uid on a worker thread, then closes the screen. Back, submit and
 * onDestroy all go through closeOnce, which clears the shared session so later screens do not see
 * this call.
 */
package com.qk.qingka.module.call;

import android.content.Intent;
import unnamed.ImageUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.CallManager;
import unnamed.CallSession;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

public class CallScoreActivity extends MyActivity {
    private CallManager callManager = CallManager.getInstance();
    private CallSession callSession;
    private boolean finished;
    private float score;

    /**
     * The finished flag makes clearing and finish() run once, even when onDestroy follows a submit
     * that already closed the screen.
     */
    private synchronized void closeOnce() {
        if (!finished) {
            finished = true;
            callSession = null;
            callManager.session = null;
            finish();
        }
    }

    @Override
    public void onClickBack(boolean error) {
        closeOnce();
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Without a pending session the screen closes before any view is built, since initView
        // reads callSession.user.
        callSession = callManager.session;
        if (callSession == null) {
            finish();
            return false;
        }
        return true;
    }

    @Override
    public void initView() {
        if (!TextUtils.isEmpty(callSession.user.name)) {
            ((TextView) findViewById(R.id.tv_title)).setText(callSession.user.name);
        }
        ImageUtil.loadHeadCircle((SimpleDraweeView) findViewById(R.id.iv_head), callSession.user.head);
        ((RatingBar) findViewById(R.id.ratingbar_score)).setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                score = rating;
            }
        });
    }

    public void onClickSubmit(View v) {
        // A score of 0 means the user has not rated yet, so nothing is sent.
        if (score == 0) {
            ToastUtil.show("给个评分吧");
        } else {
            showLoadingMessage("提交中...");
            // The session is captured into a local first because closeOnce sets the callSession
            // field to null.
            final CallSession session = callSession;
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    callManager.submitScore(session.callId, session.user.uid, score);
                    dismissLoadingDialog();
                    closeOnce();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_call_score);
    }

    @Override
    protected void onDestroy() {
        closeOnce();
        super.onDestroy();
    }
}
