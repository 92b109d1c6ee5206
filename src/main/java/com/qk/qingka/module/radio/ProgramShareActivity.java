/*
 * Shows the user's friend list so that one program can be sent to a friend. checkIntent builds the
 * program record from the launching intent, initView hands that record to the list adapter, and
 * onViewReady fills the adapter with the friends held by the shared ListenerManager singleton.
 */
package com.qk.qingka.module.radio;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.CourseProgram;
import unnamed.FriendInfo;
import unnamed.ListenerManager;
import unnamed.ProgramShareAdapter;
import unnamed.ToastUtil;

/*
 * 分享节目给好友
 */
public class ProgramShareActivity extends MyActivity {
    /* 要分享的节目信息 */
    private CourseProgram shareInfo;
    /* 好友列表 */
    private ListView shareList;
    /* 好友列表的适配器 */
    private ProgramShareAdapter shareAdapter;

    @Override
    public boolean checkIntent(Intent intent) {
        shareInfo = new CourseProgram();
        // A missing or zero uid rejects the launch: the screen shows a toast, finishes and returns
        // false, so nothing after this runs.
        shareInfo.uid = intent.getLongExtra("uid", 0);
        if (shareInfo.uid == 0) {
            ToastUtil.show("主播号错误");
            finish();
            return false;
        }
        shareInfo.name = intent.getStringExtra("name");
        shareInfo.head = intent.getStringExtra("head");

        shareInfo.id = intent.getLongExtra("id", 0);
        // The program id is required as well; name and head were already read, but they are
        // dropped with the whole record when this test fails.
        if (shareInfo.id != 0) {
            shareInfo.url = intent.getStringExtra("url");
            shareInfo.title = intent.getStringExtra("title");
            shareInfo.pic = intent.getStringExtra("pic");
            shareInfo.duration = intent.getIntExtra("duration", 0);
        } else {
            ToastUtil.show("节目号错误");
            finish();
            return false;
        }

        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("发送给");
        shareList = (ListView) findViewById(R.id.lv_list);
        // The adapter is built from shareInfo, so this relies on checkIntent having succeeded
        // first.
        shareAdapter = new ProgramShareAdapter(this, shareInfo);
        shareList.setAdapter(shareAdapter);
    }

    @Override
    public void onViewReady() {
        List<FriendInfo> friends = ListenerManager.getInstance().getFriends();
        // With no friends, the adapter gets no data and only a toast is shown.
        if (friends.size() == 0) {
            ToastUtil.show("暂无可分享的乐聊好友");
        } else {
            shareAdapter.setData(friends);
            shareAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_program_share);
    }
}
