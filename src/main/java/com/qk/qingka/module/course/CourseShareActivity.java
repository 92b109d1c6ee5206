/*
 * Builds a shareable course poster inside shareArea: a selectable picture, the course and anchor
 * names, a price prompt and a QR code. c(Intent) rejects a missing course or anchor id, k() binds
 * views and l() fills the texts and the QR image. Arrow taps cycle picIndex through picResIds, and
 * the save and both share handlers pass shareArea to AppUtils, so they use whichever picture is
 * current. Saving first asks for storage permission, and onRequestPermissionsResult retries the
 * save after a full grant.
 */
package com.qk.qingka.module.course;

import android.content.Intent;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.CourseManager;
import unnamed.ConfirmDialog;
import unnamed.PermissionUtils;
import unnamed.ImageDecoder;
import unnamed.ScreenUtil;
import unnamed.ShareCallback;
import unnamed.ShareHelper;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.Base64Util;
import unnamed.UrlBuilder;
import unnamed.MyInfo;

public class CourseShareActivity extends MyActivity {

    private long courseId;
    private String courseName;
    private long anchorUid;
    private String anchorName;
    private int price;

    private View shareArea;
    private ImageView picView;
    private ImageView qrCodeView;
    private TextView courseNameView;
    private TextView anchorNameView;
    private TextView promptView;

    /**
     * Five poster pictures; picIndex indexes this array and wraps at both ends.
     */
    private int[] picResIds = new int[] {
            R.drawable.ic_course_share_pic_1, R.drawable.ic_course_share_pic_2, R.drawable.ic_course_share_pic_3,
            R.drawable.ic_course_share_pic_4, R.drawable.ic_course_share_pic_5};
    private int picIndex;

    @Override
    protected boolean c(Intent intent) {
        String error = null;
        courseId = intent.getLongExtra("course_id", 0);
        anchorUid = intent.getLongExtra("anchor_uid", 0);
        // course_id is checked first, so when both ids are 0 only the course error is shown; the
        // names default to empty strings and the price to 0.
        if (courseId == 0) {
            error = "课程id错误";
        } else if (anchorUid == 0) {
            error = "主播id错误";
        } else {
            courseName = intent.getStringExtra("course_name");
            if (courseName == null) {
                courseName = "";
            }
            anchorName = intent.getStringExtra("anchor_name");
            if (anchorName == null) {
                anchorName = "";
            }
            price = intent.getIntExtra("price", 0);
        }
        if (error != null) {
            ToastUtil.show(error);
            finish();
            return false;
        }
        return true;
    }

    @Override
    protected void k() {
        b("分享赚钱");
        shareArea = findViewById(R.id.v_pic);
        picView = (ImageView) findViewById(R.id.iv_pic);
        qrCodeView = (ImageView) findViewById(R.id.iv_code);
        courseNameView = (TextView) findViewById(R.id.tv_course_name);
        anchorNameView = (TextView) findViewById(R.id.tv_anchor_name);
        promptView = (TextView) findViewById(R.id.tv_prompt);
        promptView.getPaint().setFakeBoldText(true);
        findViewById(R.id.v_left).setRotation(180);
    }

    @Override
    protected void l() {
        courseNameView.setText(courseName);
        anchorNameView.setText(anchorName);
        // A positive price is formatted with the flags false, true and placed in the earn prompt;
        // 0 or less shows the plain share prompt.
        promptView.setText(price > 0 ? ("立即分享！赚" + AppUtils.formatPrice(price, false, true) + "元") : "立即分享给身边的朋友吧！");

        // The QR link carries MyInfo.getUid() as Base64 text in srcuid, the course id in cid, and
        // st=1. If generation returns null, the image view is left unchanged.
        Bitmap qrCode = ImageDecoder.createQrBitmap(UrlBuilder.build("wap/course/share.htm"
        ) + "?srcuid=" + Base64Util.encode(Long.toString(MyInfo.getUid()).getBytes()) + "&cid=" + courseId + "&st=1",
                ScreenUtil.dp2px(64), true, ImageUtil.decodeResource(R.drawable.ic_launcher));
        if (qrCode != null) {
            qrCodeView.setImageBitmap(qrCode);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Height becomes width × 300 / 260 with integer division, e.g. a 520 px wide view
            // becomes 600 px tall; this repeats on each focus gain using the width measured at
            // that moment.
            picView.getLayoutParams().height = picView.getWidth() * 300 / 260;
            picView.requestLayout();
        }
    }

    public void onClickLeft(View view) {
        // Stepping left from 0 wraps to the last index, 4 for five pictures.
        picIndex--;
        if (picIndex < 0) {
            picIndex = picResIds.length - 1;
        }
        ImageUtil.setImageResource(picView, picResIds[picIndex]);
    }

    public void onClickRight(View view) {
        // Stepping right past the last index wraps back to 0.
        picIndex++;
        if (picIndex >= picResIds.length) {
            picIndex = 0;
        }
        ImageUtil.setImageResource(picView, picResIds[picIndex]);
    }

    public void onClickSave(View view) {
        // Work starts only when requestStoragePermission returns true; otherwise
        // onRequestPermissionsResult calls this method again after a full grant. The save runs on
        // a pool thread, and the album name combines course id, anchor uid and the current
        // milliseconds.
        if (PermissionUtils.requestStoragePermission(r, 0)) {
            c("正在保存图片到相册...");
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    AppUtils.saveViewToAlbum(shareArea, "qk_分享赚钱_" + courseId + "_" + anchorUid + "_" + System.currentTimeMillis(), true);
                    z();
                }
            });
        }
    }

    public void onClickCircle(View view) {
        Bitmap bitmap = AppUtils.captureViewBitmap(shareArea);
        if (bitmap != null) {
            // The course id is stored on the CourseManager before sharing. This handler and
            // onClickFriend differ only in the last ShareHelper argument, true here and false
            // there; a null capture shows the failure toast instead.
            CourseManager.b().a = courseId;
            ShareHelper.a(r, 10, new ShareCallback() {
                @Override
                public void a(int platform, int result) {
                    new ConfirmDialog(r, true,
                            "分享成功",
                            "任何人通过您的分享购买此课程，您都将获得一个现金红包，可在APP内“分享收益”中查看领取",
                            "知道了").show();
                }
            }, bitmap, true);
        } else {
            ToastUtil.show("图片生成失败");
        }
    }

    public void onClickFriend(View view) {
        Bitmap bitmap = AppUtils.captureViewBitmap(shareArea);
        if (bitmap != null) {
            // Same flow as onClickCircle, with false as the last ShareHelper argument.
            CourseManager.b().a = courseId;
            ShareHelper.a(r, 10, new ShareCallback() {
                @Override
                public void a(int platform, int result) {
                    new ConfirmDialog(r, true,
                            "分享成功",
                            "任何人通过您的分享购买此课程，您都将获得一个现金红包，可在APP内“分享收益”中查看领取",
                            "知道了").show();
                }
            }, bitmap, false);
        } else {
            ToastUtil.show("图片生成失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f(R.layout.activity_course_share);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, so any result that PermissionUtils.allGranted accepts
        // retries the save.
        if (PermissionUtils.allGranted(grantResults)) {
            onClickSave(null);
        }
    }
}
