/*
 * Lets the user preview one preset cover picked by index and confirm it. checkIntent reads the
 * index from the launching Intent. initView uses it for the "n/total" title and the image.
 * onClickSubmit sends it through ProfileDataManager on a pool thread and, when a positive tms
 * comes back, returns that value to the caller and closes.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import unnamed.ProfileDataManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import org.json.JSONObject;

import unnamed.CallConstants;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;

public class ProfileCoverShowActivity extends MyActivity {

    private int coverIndex;

    @Override
    public boolean checkIntent(Intent intent) {
        // A missing extra falls back to 0, the first cover. The value must be a valid position in
        // CallConstants.coverImages, since initView indexes that array with it directly.
        coverIndex = intent.getIntExtra("cover_id", 0);
        return true;
    }

    @Override
    public void initView() {
        // The position is shown one-based; for example, coverIndex 2 with five covers gives the
        // title "3/5".
        setTopTitle((coverIndex + 1) + "/" + CallConstants.coverImages.length);
        ((ImageView) findViewById(R.id.iv_cover)).setImageResource(CallConstants.coverImages[coverIndex]);
    }

    @Override
    protected void adjustLayout() {
        ViewGroup.LayoutParams lp = findViewById(R.id.v_cover).getLayoutParams();
        ScreenUtil.adaptLayoutParams(lp, 0, 400);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cover_show);
    }

    public void onClickCancel(View view) {
        finish();
    }

    public void onClickSubmit(final View view) {
        showLoadingMessage("正在更改，请稍候...");
        // The request runs off the main thread while the loading message stays on screen.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("cover", coverIndex);
                    long tms = ProfileDataManager.getInstance().parseTms(obj);
                    // Only a positive tms counts as success. Zero, a negative value or a caught
                    // exception leaves the screen open with no result set.
                    if (tms > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("tms", tms);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached after success and after a caught exception alike, so the loading message
                // is cleared in both cases.
                dismissLoadingDialog();
            }
        });

    }
}
