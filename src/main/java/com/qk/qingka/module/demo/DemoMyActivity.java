/*
 * Demo screen that loads one user's profile and shows its avatar and name, built on MyActivity's
 * hooks. checkIntent picks the user id, initView binds the two views, and onViewReady calls
 * loadAsync. fetchData asks DemoRepository for that id's profile, and onDataLoaded keeps it in the
 * user field before passing it to onDataBound, which draws it. Tapping the name opens
 * DemoMyActivitySimple1.
 */
package com.qk.qingka.module.demo;

import android.content.Intent;
import unnamed.ImageUtil;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.DemoRepository;
import com.qk.qingka.module.profile.ProfileBean;
import unnamed.MyInfo;

public class DemoMyActivity extends MyActivity {

    private final int type;
    private long userId;
    private DemoRepository dataRepo = DemoRepository.getInstance();
    private ProfileBean user;

    {
        type = 0;
    }

    private SimpleDraweeView avatarView;
    private TextView nameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_demo);
    }

    @Override
    public boolean checkIntent(Intent intent) {

        // Without a "uid" extra the id falls back to the signed-in user's id from MyInfo, and
        // checkUid's verdict on it becomes this check's answer.
        userId = intent.getLongExtra("uid", MyInfo.getUid());
        return checkUid(userId);
    }

    @Override
    public void initView() {

        showTitleMessage("这里是标题");

        avatarView = (SimpleDraweeView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    public void onViewReady() {

        loadAsync(null);
    }

    @Override
    protected void initOthers() {

    }

    /** 消息what为0时，把消息内容显示为名字 */
    @Override
    public void handleUiMessage(Message message) {
        if (message.what != 0) {
            return;
        }
        nameView.setText((String) message.obj);
    }

    @Override
    protected void onDataLoaded(View button, Object data) {

        // The field must be set before onDataBound runs, because onDataBound reads user rather
        // than its data argument.
        this.user = (ProfileBean) data;
        onDataBound(data);
    }

    @Override
    public void onDataBound(Object data) {

        ImageUtil.loadHeadCircle(avatarView, user.avatar);
        nameView.setText(user.name);
    }

    @Override
    public void onNetworkChanged(boolean netAvailable) {
        super.onNetworkChanged(netAvailable);
    }

    @Override
    protected void beforeLoad() {

    }

    @Override
    protected Object fetchData() {

        return dataRepo.getUserInfo(userId);
    }

    @Override
    protected void onInitFinished() {
        super.onInitFinished();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /** 右上角按钮被点击时 */
    @Override
    public void onClickTopRight(View view) {

    }

    /** xml文件"按钮被点击方法" */
    public void onClickName(View view) {

        // No extras are passed, so Simple1 falls back to the signed-in user's id.
        openActivity(DemoMyActivitySimple1.class);
    }

}
