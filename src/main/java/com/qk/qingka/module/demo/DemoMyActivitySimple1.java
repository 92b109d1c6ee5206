/*
 * Simpler demo of the same profile screen with a second step. fetchData stores the repository's
 * profile in user and returns it, and onDataBound draws the avatar from that field and the name
 * from the returned object, which is the same instance. Tapping the name first loads the follow
 * list on a ThreadPoolUtil thread and shows its first entry in followView. Once followView is
 * visible, the next tap offers a dialog that opens DemoMyActivitySimple2.
 */
package com.qk.qingka.module.demo;

import android.content.Intent;
import unnamed.ImageUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.DemoRepository;
import unnamed.FollowUser;
import com.qk.qingka.module.profile.ProfileBean;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.RankResult;
import unnamed.MyInfo;

public class DemoMyActivitySimple1 extends MyActivity {

    private DemoRepository dataRepo = DemoRepository.getInstance();
    private long userId;
    private ProfileBean user;

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView followView;

    @Override
    public boolean checkIntent(Intent intent) {

        userId = intent.getLongExtra("uid", MyInfo.getUid());

        return checkUid(userId);
    }

    @Override
    public void initView() {

        showTitleMessage("演示简洁版1");

        avatarView = (SimpleDraweeView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        followView = (TextView) findViewById(R.id.tv_follow);
        followView.setVisibility(View.GONE);// 注意默认隐藏
    }

    @Override
    public void onViewReady() {

        loadAsync(null);
    }

    @Override
    public void onDataBound(Object data) {

        ProfileBean temp = (ProfileBean) data;// 强制类型转换

        ImageUtil.loadHeadCircle(avatarView, user.avatar);
        nameView.setText(temp.name);
    }

    @Override
    protected Object fetchData() {

        // Storing the profile here is what lets onDataBound read user.avatar.
        user = dataRepo.getUserInfo(userId);

        return user;
    }

    /** xml文件"按钮被点击方法" */
    public void onClickName(View view) {

        // followView's visibility is the only state recording that the list was already shown, and
        // it switches the tap between loading and navigating.
        if (followView.getVisibility() == View.VISIBLE) {
            ConfirmDialog dialog = new ConfirmDialog(activity, true, null, "是否跳转至Simple2",
                    "好的", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openActivity(DemoMyActivitySimple2.class);
                }
            }, true);
            dialog.show();
            return;
        }

        showLoadingMessage();

        // 在后台获取关注列表，再回到主线程显示第一位
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {

                final RankResult result = dataRepo.getFollowList(userId);

                // If the activity is closing when the network call returns, the result is dropped
                // and no UI work is posted.
                if (activity.isFinishing()) {
                    return;
                }

                if (result != null) {

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {

                            // An empty list shows a fixed message; otherwise entry 0 is cast to
                            // FollowUser and its name is shown.
                            followView
                                    .setText(result.isEmptyList() ? "未关注任何人" : "关注列表中第一位："
                                            + ((FollowUser) result.get(0)).name);
                            followView.setVisibility(View.VISIBLE);
                        }
                    });
                    hideProgressOnSuccess();

                } else {

                    // A null result hides the progress while followView stays gone, so the next
                    // tap tries the load again.
                    hideProgress();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_demo);
    }
}
