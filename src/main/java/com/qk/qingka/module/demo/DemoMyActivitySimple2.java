/*
 * Third version of the demo profile screen, with each background step handed to a framework
 * helper. An anonymous BackgroundTask fetches the profile in doInBackground, keeping it in user,
 * and draws the avatar and name in onPostResult. An anonymous HttpLoadHelper fetches the follow
 * list in loadData and, in loadOK, fills followView and reveals it. Once followView is visible,
 * tapping the name only shows a closing dialog.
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
import unnamed.RankResult;
import unnamed.BackgroundTask;
import unnamed.MyInfo;
import unnamed.HttpLoadHelper;

/**
 * Same flow as Simple1, but it uses BackgroundTask and HttpLoadHelper instead of a hand-made thread.
 */
public class DemoMyActivitySimple2 extends MyActivity {

    private DemoRepository dataRepo = DemoRepository.getInstance();
    private long userId;
    private ProfileBean user;

    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView followView;

    @Override
    public boolean checkIntent(Intent intent) {

        // A missing "uid" extra falls back to MyInfo's id, which Simple1 relies on because it
        // opens this screen with no extras.
        userId = intent.getLongExtra("uid", MyInfo.getUid());

        return checkUid(userId);
    }

    @Override
    public void initView() {

        showTitleMessage("演示简洁版2");

        avatarView = (SimpleDraweeView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        followView = (TextView) findViewById(R.id.tv_follow);
        followView.setVisibility(View.GONE);// 注意默认隐藏
    }

    @Override
    public void onViewReady() {
        // 在后台加载用户信息，完成后显示头像和名字
        new BackgroundTask(this, null) {

            @Override
            protected Object doInBackground() {
                user = dataRepo.getUserInfo(userId);
                return user;
            }

            @Override
            protected void onPostResult(Object data) {

                ProfileBean temp = (ProfileBean) data;// 强制类型转换

                // The avatar comes from the user field set in doInBackground and the name comes
                // from data; both refer to the same profile.
                ImageUtil.loadHeadCircle(avatarView, user.avatar);
                nameView.setText(temp.name);
            }
        };
    }

    /** xml文件"按钮被点击方法" */
    public void onClickName(View view) {

        // A visible followView means the list was already shown, so this tap ends the demo instead
        // of loading again.
        if (followView.getVisibility() == View.VISIBLE) {
            ConfirmDialog dialog = new ConfirmDialog(activity, true, null, "演示完毕", "好的");
            dialog.show();
            return;
        }

        new HttpLoadHelper(this) {

            @Override
            public Object loadData() {
                return dataRepo.getFollowList(userId);
            }

            @Override
            public void loadOK(View button, Object data) {

                // loadData returns getFollowList's result, so data is that RankResult; an empty
                // list shows a fixed message, otherwise entry 0 is read as a FollowUser.
                RankResult result = (RankResult) data;// 强制类型转换

                followView.setText(result.isEmptyList() ? "未关注任何人" : "关注列表中第一位："
                        + ((FollowUser) result.get(0)).name);
                followView.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_demo);
    }
}
