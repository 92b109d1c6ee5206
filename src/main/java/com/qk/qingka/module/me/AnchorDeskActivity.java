/*
 * Serves as the anchor's workbench: each click handler reads the shared UserInfoRepository
 * singleton and routes to a native page or a web view according to the user's anchor status. The
 * live-related entries share one gate: when liveType is 0 the user goes to AuthWaitActivity if
 * authState is 1, otherwise to LiveApplyActivity, and only other liveType values reach the live
 * pages. The course and radio entries branch on courseAnchor and radioId instead. When the user
 * lacks that role, they open an application web page.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.live.LiveApplyActivity;
import com.qk.qingka.module.live.LiveManagerActivity;
import com.qk.qingka.module.live.LiveMyPreviewActivity;
import com.qk.qingka.module.live.LivePreviewActivity;
import com.qk.qingka.module.radio.RadioInfoActivity;

import unnamed.ConfirmDialog;
import unnamed.ToastUtil;
import unnamed.TaskUtil;
import unnamed.UrlBuilder;
import unnamed.UserInfoRepository;
import unnamed.MyInfo;
import unnamed.WebRouter;

/**
 * 主播工作台
 */
public class AnchorDeskActivity extends MyActivity {

    /**
     * Its fields are read on every click, so each handler sees whatever status the repository
     * holds at that moment.
     */
    private UserInfoRepository anchorInfo = UserInfoRepository.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_anchor_desk);
    }

    @Override
    protected void initView() {
        showTitleMessage("主播工作台");
        // INVISIBLE rather than GONE keeps the entertainment entry's space in the layout when
        // liveType is not 4.
        findViewById(R.id.v_live_fun).setVisibility(anchorInfo.liveType == 4 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 我的专栏
     */
    public void onClickMyCourse(View view) {
        // Users without course-anchor status get the course application web page, while course
        // anchors see their own course list keyed by their uid.
        if (!anchorInfo.courseAnchor) {
            WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.buildWapUrl("wap/user/apply_course.htm"), "申请专栏主播");

        } else {
            TaskUtil.openCourseList(activity, "我的专栏", MyInfo.getUid());
        }
    }

    /**
     * 我的公会
     */
    public void onClickJoinGuild(View view) {
        // liveType 2 blocks joining a guild with a notice, 0 starts the apply flow, and any other
        // value opens the guild web page.
        switch (anchorInfo.liveType) {
            case 2:
                new ConfirmDialog(activity, true, null, "您已是官方签约主播，无法申请加入公会", "知道了").show();
                break;
            case 0:
                launch(anchorInfo.authState == 1 ? AuthWaitActivity.class : LiveApplyActivity.class);
                break;
            default:
                WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.buildAppUrl("app/guild/index.html"), "我的公会");
                break;
        }
    }

    public void onClickLivePreview(View view) {
        if (anchorInfo.liveType == 0) {
            launch(anchorInfo.authState == 1 ? AuthWaitActivity.class : LiveApplyActivity.class);

        } else {
            openActivity(LivePreviewActivity.class);
        }
    }

    /**
     * 进入娱乐模式
     */
    public void onClickFun(View view) {
        // Only liveType 4 opens entertainment mode; non-zero values other than 4 just get a toast.
        switch (anchorInfo.liveType) {
            case 0:
                launch(anchorInfo.authState == 1 ? AuthWaitActivity.class : LiveApplyActivity.class);
                break;
            case 4:
                WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.buildAppUrl("app/rec/index.html"), "娱乐模式");
                break;
            default:
                ToastUtil.show("未开通娱乐模式");
        }
    }

    public void onClickMyPreview(View view) {
        if (anchorInfo.liveType == 0) {
            launch(anchorInfo.authState == 1 ? AuthWaitActivity.class : LiveApplyActivity.class);

        } else {
            openActivity(LiveMyPreviewActivity.class);
        }
    }

    /**
     * 直播管理
     */
    public void onClickMyManager(View view) {
        if (anchorInfo.liveType == 0) {
            launch(anchorInfo.authState == 1 ? AuthWaitActivity.class : LiveApplyActivity.class);

        } else {
            openActivity(LiveManagerActivity.class);
        }
    }

    /**
     * 直播详情
     */
    public void onClickMyLive(View view) {
        if (anchorInfo.liveType == 0) {
            launch(anchorInfo.authState == 1 ? AuthWaitActivity.class : LiveApplyActivity.class);

        } else {
            String url = UrlBuilder.buildWapUrl("wap/live/data.htm");
            // The live data page gets a help button in the title bar that opens the
            // common-questions page.
            WebRouter.getInstance().openWithRightButton(activity, url, "直播详情", R.drawable.btn_help, UrlBuilder.buildWapUrl("wap/live/my_live_question.htm"), "常见问题");
        }
    }

    /**
     * 电台详情
     */
    public void onClickMyRadio(View view) {
        // A radioId of zero or below means no radio, so the radio application page opens;
        // otherwise RadioInfoActivity receives the radio id plus the user's own uid and profile
        // name.
        if (anchorInfo.radioId <= 0) {
            WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.buildWapUrl("wap/radio/state.htm"), "申请电台主播");

        } else {
            Intent i = new Intent(activity, RadioInfoActivity.class);
            i.putExtra("id", anchorInfo.radioId);
            i.putExtra("uid", MyInfo.getUid());
            i.putExtra("name", MyInfo.getProfile().name);
            startActivity(i);
        }
    }
}
