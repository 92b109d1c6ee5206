/*
 * Lets the user rate a call that connected; CallActivity.endCall opens it with the peer's uid,
 * name and head. isIntentValid rejects a zero uid. initData fills the title and avatar and listens
 * for rating changes. onClickSubmit reads the rating bar and starts SubmitScoreTask on a pool
 * thread. Destroying the screen clears CallController's connected flag.
 */
package com.qk.qingka.call;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qk.qingka.MyActivity;
import com.qk.qingka.R;

import unnamed.CallController;
import unnamed.RatingListener;
import unnamed.SubmitScoreTask;
import unnamed.AvatarLoader;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;

public class CallScoreActivity extends MyActivity {

    private long uid;
    private String name, headUrl;
    /**
     * Rating read at submit time; 0 means no stars and blocks submission.
     */
    private float score;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_call_score);
    }

    @Override
    protected boolean isIntentValid(Intent intent) {
        uid = intent.getLongExtra("uid", 0);
        if (uid == 0) {
            ToastUtil.show("情咖号错误");
            finish();
            return false;
        }
        name = intent.getStringExtra("name");
        headUrl = intent.getStringExtra("head");
        return true;
    }


    @Override
    protected void initData() {

        if (!TextUtils.isEmpty(name)) {
            ((TextView) this.findViewById(R.id.tv_title)).setText(name);
        }
        AvatarLoader.loadInto(this, headUrl, true, (ImageView) this.findViewById(R.id.iv_head), this.handler, true);

        // 监听评分变化
        ((RatingBar) this.findViewById(R.id.ratingbar_score)).setOnRatingBarChangeListener(new RatingListener(this));
    }



    /**
     * 提交评分
     */
    public void onClickSubmit(View v) {

        // 没有评分
        score = ((RatingBar) this.findViewById(R.id.ratingbar_score)).getRating();
        if (score == 0) {
            ToastUtil.show("给个评分吧");
            return;
        }

        // 提交评分
        showProgress(null, "正在提交...", false);
        // The progress dialog is shown before the task starts, so the upload runs behind it.
        ThreadPoolUtil.execute(new SubmitScoreTask(this));
    }

    @Override
    protected void finishActivity(boolean complete) {
        // Reports RESULT_OK whether or not a score was sent.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    protected void onDestroy() {
        // 取消连通
        CallController.getInstance().connected = false;
        super.onDestroy();
    }
}
