/*
 * Lets a user report another user, or in super mode apply a punishment to them, with optional
 * photo and video evidence. checkIntent reads the target and mode from the intent. initView builds
 * the attachment grid and then either the report layout or the super layout, and each layout fills
 * optionViews and optionLabels. Photos taken with the camera or picked from the album are written
 * to photoFile, compressed and uploaded, and each returned URL becomes a grid entry. The top-right
 * button validates the form, uploads any video first and then submits, asking for confirmation for
 * some punishments.
 */
package com.qk.qingka.module.action;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qk.lib.common.image.select.ImageSelectActivity;
import com.qk.lib.common.view.MyGridView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

import unnamed.BaseDialog;
import unnamed.ConfirmDialog;
import unnamed.DialogHelper;
import unnamed.FileUtils;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.PermissionUtils;
import unnamed.ImageCaptureHelper;
import unnamed.ReportManager;
import unnamed.StringListAdapter;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

@Route(path = "/activity/report_user")
public class ReportUserActivity extends MyActivity implements View.OnClickListener {
    /**
     * Id of the user being reported, from the "uid" extra. It defaults to 0 and is sent unchanged
     * with anchorUid and scene.
     */
    public long uid;
    public long anchorUid;
    public String userName;
    public int scene;
    public TextView titleView2;
    public EditText reasonInput;
    public MyGridView imageGrid;
    public ReportImageAdapter imageAdapter;

    public ImageView reportOptionView1, reportOptionView2, reportOptionView3, reportOptionView4;
    public ImageView superOptionView1, superOptionView2, superOptionView3;
    /**
     * Checkbox icons of whichever layout was built. Entry i pairs with optionLabels[i], so both
     * must keep the same order and length.
     */
    public List<ImageView> optionViews;
    public String[] optionLabels;

    /**
     * Grid entries: an optional video entry (type 2) that is added first and so sits at index 0,
     * then uploaded photos (type 1) whose url is the server URL.
     */
    public List<ReportImageInfo> images;
    /**
     * Local photo file being captured or copied. It is deleted and cleared before a new capture or
     * copy and after each upload attempt.
     */
    public File photoFile;
    public String videoPath;
    public File videoFile;
    /**
     * Selected option labels joined with '#', assigned just before the video upload or submission.
     */
    public String categories = "";
    public String reasonText;
    public JSONArray imageUrls;
    public boolean isSuper;

    public MyGridView punishGrid;
    public StringListAdapter punishAdapter;
    /**
     * Punishment code sent to the server. Grid positions 0 to 6 map to codes 1, 3, 6, 7, 4, 5 and
     * 8.
     */
    public int punishType;
    /**
     * Duration for punishments that use the period row; -1 is shown as "永久", and the value is 0
     * for punishments without a period.
     */
    public int punishDays;
    /**
     * Grid position of the punishment to preselect in super mode, from the "action" extra.
     */
    public int action;

    @Override
    public boolean checkIntent(Intent getIntent) {
        uid = getIntent.getLongExtra("uid", 0);
        anchorUid = getIntent.getLongExtra("anchor_uid", 0);
        userName = getIntent.getStringExtra("name");
        scene = getIntent.getIntExtra("scene", 0);
        videoPath = getIntent.getStringExtra("video_path");
        isSuper = getIntent.getBooleanExtra("is_super", false);
        action = getIntent.getIntExtra("action", 0);
        return true;
    }

    @Override
    public void initView() {
        titleView2 = (TextView) findViewById(R.id.title2);
        reasonInput = (EditText) findViewById(R.id.input);
        imageGrid = (MyGridView) findViewById(R.id.images);

        titleView2.setText(userName);
        // A position equal to images.size() is treated as the add slot, but only while fewer than
        // three entries exist. For example, with two photos, tapping position 2 opens the chooser,
        // and with three entries every position opens an entry.
        imageAdapter = new ReportImageAdapter(self, new ReportImageAdapter.OnImageActionListener() {
            @Override
            public void onImageClick(int pos) {
                if (images.size() < 3 && pos == images.size()) {
                    showImageChooser();
                } else {
                    // Photos open in the image browser by URL. Any other entry, the video, opens
                    // ReportVideoActivity with the local videoPath.
                    if (images.get(pos).type == 1) {
                        String[] urls = new String[]{images.get(pos).url};
                        ImageUtil.openImageBrowser(self, 0, urls);
                    } else {
                        startActivity(new Intent(self, ReportVideoActivity.class).putExtra("video_path", videoPath));
                    }
                }
            }

            @Override
            public void onDeleteClick(int pos) {
                // Removing the video entry at index 0 also stops the video upload on submit,
                // because that check looks only at index 0.
                images.remove(pos);
                imageAdapter.setImages(images);
            }
        });

        images = new ArrayList<>();
        // The video entry is added before any photo can be added, which keeps the index-0 rule
        // used by onClickTopRight.
        if (!TextUtils.isEmpty(videoPath)) {
            ReportImageInfo info = new ReportImageInfo(2, videoPath);
            images.add(info);
        }
        imageAdapter.setImages(images);
        imageGrid.setAdapter(imageAdapter);

        // Both branches set optionViews and optionLabels, which onClickTopRight iterates without a
        // null check.
        if (isSuper) {
            initSuperView();
        } else {
            initReportView();
        }
    }

    @Override
    public void onClickTopRight(View v) {
        // Joins the labels of selected options with '#'. For example, with the second and fourth
        // report options selected the result is "人身攻击#发布广告骚扰信息".
        reasonText = reasonInput.getText().toString();
        String cateString = "";
        int cateCount = 0;
        for (int i = 0; i < optionViews.size(); i++) {
            if (optionViews.get(i).isSelected()) {
                if (cateCount > 0) {
                    cateString = cateString + "#";
                }
                cateString = cateString + optionLabels[i];
                cateCount++;
            }
        }
        // Super mode first requires a punishment. Because this is an if/else-if, super mode with a
        // punishment still falls through to the second check, so both modes need a category or
        // reason text.
        if (isSuper && punishAdapter.selectedIndex == -1) { // 超管
            ToastUtil.show("请选择处理方式");
            return;
        } else if (TextUtils.isEmpty(cateString) && TextUtils.isEmpty(reasonText)) {
            ToastUtil.show("请填写举报原因");
            return;
        }

        // Only photo entries with a non-empty url are sent. When the list is empty, imageUrls is
        // rebuilt as an empty array.
        if (images != null) {
            imageUrls = new JSONArray();
            for (ReportImageInfo info : images) {
                if (!TextUtils.isEmpty(info.url) && info.type == 1) {
                    imageUrls.put(info.url);
                }
            }
        }

        categories = cateString;
        // A video is uploaded only when index 0 still holds videoPath and the file exists. Its
        // returned URL becomes the extra argument, and an empty URL ends here without submitting.
        // Without a video the extra is "".
        if (images.size() > 0 && images.get(0).url.equals(videoPath) && FileUtils.fileExists(videoPath)) { // 如果有视频，一定是第0个
            videoFile = new File(videoPath);
            new HttpLoadHelper(self, "正在上传录屏...") {
                @Override
                public Object loadData() {
                    return ReportManager.getInstance().uploadReportVideo(videoFile);
                }

                @Override
                public void loadOK(View v, Object result) {
                    String url = (String) result;
                    if (!TextUtils.isEmpty(url)) {
                        submitReport(url);
                    }
                }
            };
        } else {
            submitReport("");
        }
    }

    /**
     * Punishment codes 6 and 7 wait for a confirmation dialog before sending. Other codes send
     * punishType and punishDays directly, and normal reports always send 0 and 0.
     */
    public final void submitReport(final String extra) {
        if (isSuper) {
            if (punishType == 6) {
                new ConfirmDialog(self, true, null, "执行此操作后，该用户昵称将被自动置为其情咖号，是否确认操作？", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doReport(extra, 6, 0);
                    }
                }, true).show();
            } else if (punishType == 7) {
                BaseDialog dialog = new ConfirmDialog(self, true, null, "执行此操作将会有以下更改：\n1. 昵称还原成情咖号\n2. 头像还原成灰色蜗牛图\n3. 相册内容清空\n4. 个性签名清空", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doReport(extra, 7, 0);
                    }
                }, true);
                // Gravity.LEFT keeps the numbered list left-aligned.
                dialog.setContentGravity(Gravity.LEFT);
                dialog.show();
            } else {
                doReport(extra, punishType, punishDays);
            }
        } else {
            doReport(extra, 0, 0);
        }
    }

    /**
     * Sends all collected fields on a background load. A true result shows success and closes the
     * screen, while false leaves the form open so it can be resent.
     */
    public final void doReport(final String extra, final int punish_type, final int punish_days) {
        new HttpLoadHelper(self, "正在提交...") {
            @Override
            public Object loadData() {
                return ReportManager.getInstance().submitSongRequest(uid, anchorUid, scene, extra, categories, reasonText, imageUrls, punish_type, punish_days);
            }

            @Override
            public void loadOK(View v, Object result) {
                boolean ok = (boolean) result;
                if (ok) {
                    ToastUtil.show("提交成功");
                    finish();
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10001) {
            // The camera may return before the file is written. The code polls up to 100 times at
            // 100 ms, about ten seconds, before giving up with a toast.
            if (photoFile.length() > 0) {
                uploadPhoto();
            } else {
                showLoadingMessage("请稍候...");
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a pool thread, so the loading dialog stays up while waiting
                        // without blocking the UI thread.
                        for (int i = 0; i < 100; i++) {
                            if (photoFile.length() > 0) {
                                break;
                            } else {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        cancelLoadingDialog();
                        if (photoFile.length() > 0) {
                            uploadPhoto();
                        } else {
                            ToastUtil.show("保存照片失败");
                        }
                    }
                });
            }
        } else if (requestCode == 10002) {
            // The picker returns its path in the "url" extra. The picked file is copied into a new
            // file so that uploadPhoto's later delete removes only the copy.
            String path = null;
            if (data != null) {
                path = data.getStringExtra("url");
            }
            if (!TextUtils.isEmpty(path)) {
                final String finalPath = path;
                showLoadingMessage("请稍候...");
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any earlier photoFile is deleted first so that a leftover capture is
                            // never uploaded in place of the picked image.
                            if (photoFile != null) {
                                photoFile.delete();
                                photoFile = null;
                            }
                            if (!TextUtils.isEmpty(finalPath)) {
                                try {
                                    photoFile = ImageCaptureHelper.createImageFile();
                                    ImageUtil.copyStreamToFile(photoFile, new FileInputStream(new File(finalPath)));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    if (photoFile != null) {
                                        //noinspection ResultOfMethodCallIgnored
                                        photoFile.delete();
                                        photoFile = null;
                                    }
                                }
                            }
                            cancelLoadingDialog();
                            if (photoFile != null) {
                                uploadPhoto();
                            } else {
                                ToastUtil.show("获取图片失败，请重试");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("无法创建文件，请检查SD卡");
                            cancelLoadingDialog();
                        }
                    }
                });
            } else {
                ToastUtil.show("获取图片失败，请重试");
            }
        }
    }

    /**
     * Camera: makes a fresh photoFile and starts capture with request 10001 and that file's URI.
     * Album: starts the picker with request 10002. Both results arrive in onActivityResult.
     */
    public final void showImageChooser() {
        DialogHelper.showPhotoPickDialog(self, new DialogHelper.PhotoPickListener() {
            @Override
            public void onCameraSelected() {
                try {
                    if (photoFile != null) {
                        photoFile.delete();
                        photoFile = null;
                    }
                    photoFile = ImageCaptureHelper.createImageFile();
                    if (photoFile != null) {
                        ImageCaptureHelper.captureImage(self, 10001, Uri.fromFile(photoFile));
                    } else {
                        ToastUtil.show("无法创建文件，请检查SD卡");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAlbumSelected() {
                ImageCaptureHelper.startPickerDefault(self, 10002, ImageSelectActivity.class);
            }
        }).show();
    }

    public void uploadPhoto() {
        // Compression must succeed, and files of 1024 bytes or less afterwards are rejected as too
        // poor. For example, a 900-byte result shows the quality toast and is not uploaded.
        if (ImageUtil.compressImageFile(photoFile, 99)) {
            if (photoFile.length() > 1024) {
                showLoadingMessage("正在上传图片，请稍候...");
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on a pool thread. addImageItem is posted with runOnUiThread
                            // because it changes the list and adapter behind the grid.
                            String url = ReportManager.getInstance().uploadReportImage(photoFile);
                            if (!TextUtils.isEmpty(url)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        addImageItem(url);
                                    }
                                });
                            } else {
                                ToastUtil.show("图片上传失败，请重新选择");
                            }
                            cancelLoadingDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                            cancelLoadingDialog();
                            ToastUtil.show("图片上传失败，请重新选择");
                        }
                        // Runs after both success and failure, so each photo file is used for one
                        // upload only.
                        try {
                            if (photoFile != null) {
                                photoFile.delete();
                                photoFile = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ToastUtil.show("图片质量太差，请重新上传");
            }
        } else {
            ToastUtil.show("获取图片失败，请重试");
        }
    }

    @Override
    public void onViewReady() {
        // With a video attached, the grid is refreshed once, 1000 ms after the view is ready.
        if (!TextUtils.isEmpty(videoPath)) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageAdapter.notifyDataSetChanged();
                }
            }, 1000);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_report);
    }

    public final void initReportView() {
        // Report mode: rows layout1 to layout4 toggle icon1 to icon4 through onClick, and those
        // icons map to the four labels in order.
        showTitleWithData("举报", "提交");
        findViewById(R.id.report_layout).setVisibility(View.VISIBLE);
        reportOptionView1 = (ImageView) findViewById(R.id.icon1);
        reportOptionView2 = (ImageView) findViewById(R.id.icon2);
        reportOptionView3 = (ImageView) findViewById(R.id.icon3);
        reportOptionView4 = (ImageView) findViewById(R.id.icon4);
        findViewById(R.id.layout1).setOnClickListener(this);
        findViewById(R.id.layout2).setOnClickListener(this);
        findViewById(R.id.layout3).setOnClickListener(this);
        findViewById(R.id.layout4).setOnClickListener(this);
        optionViews = Arrays.asList(reportOptionView1, reportOptionView2, reportOptionView3, reportOptionView4);
        optionLabels = new String[]{"个人资料页违规", "人身攻击", "发布色情/违法等不良信息", "发布广告骚扰信息"};
    }

    public final void initSuperView() {
        // Super mode: three category toggles, a punishment grid and a period row that appears only
        // for punishments with a duration.
        setTitleInfo("", "超管处理", "提交");
        findViewById(R.id.super_option_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.super_layout).setVisibility(View.VISIBLE);
        superOptionView1 = (ImageView) findViewById(R.id.icon5);
        superOptionView2 = (ImageView) findViewById(R.id.icon6);
        superOptionView3 = (ImageView) findViewById(R.id.icon7);
        findViewById(R.id.layout5).setOnClickListener(this);
        findViewById(R.id.layout6).setOnClickListener(this);
        findViewById(R.id.layout7).setOnClickListener(this);
        optionViews = Arrays.asList(superOptionView1, superOptionView2, superOptionView3);
        optionLabels = new String[]{"广告", "色情", "政治敏感"};

        final View periodLayout = (View) findViewById(R.id.period_layout);
        final View[] periodLayouts = new View[]{findViewById(R.id.period1), findViewById(R.id.period2), findViewById(R.id.period3), findViewById(R.id.period4)};
        final TextView[] periodTexts = new TextView[]{(TextView) findViewById(R.id.period_day1), (TextView) findViewById(R.id.period_day2), (TextView) findViewById(R.id.period_day3), (TextView) findViewById(R.id.period_day4)};
        // superDays applies to codes 5 and 8, and normalDays to code 4. For example, tapping the
        // third period gives 15 days for code 5 and 7 days for code 4.
        final int[] superDays = new int[]{3, 7, 15, -1};
        final int[] normalDays = new int[]{1, 3, 7, 15};
        for (int i = 0; i < 4; i++) {
            final int index = i;
            periodLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < periodLayouts.length; i++) {
                        // The inner i shadows the outer loop. Only the tapped period stays
                        // selected, and for codes without a period punishDays is left as is, since
                        // the row is hidden for them.
                        periodLayouts[i].setSelected(index == i);
                    }
                    if (punishType == 5 || punishType == 8) {
                        punishDays = superDays[index];
                    } else if (punishType == 4) {
                        punishDays = normalDays[index];
                    }
                }
            });
        }

        punishGrid = (MyGridView) findViewById(R.id.punish_grid);
        punishAdapter = new StringListAdapter(self);
        punishGrid.setAdapter(punishAdapter);
        List<String> punishInfos = Arrays.asList("全平台禁言", "永久封禁", "昵称违规", "一键还原资料", "禁用账号", "禁止直播", "全平台禁麦");
        punishAdapter.setItems(punishInfos);
        // This only marks the item as selected. punishType and punishDays are set by the listener
        // below, which is also run once for the preselected action.
        punishAdapter.setSelectedIndex(action);
        punishGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each case sets the code, the default duration and whether the period row is
                // shown, so changing punishment never keeps a stale duration.
                punishAdapter.setSelectedIndex(position);
                switch (position) {
                    case 0: // 全平台禁言
                        punishType = 1;
                        punishDays = 0;
                        periodLayout.setVisibility(View.GONE);
                        break;
                    case 1: // 永久封禁
                        punishType = 3;
                        punishDays = 0;
                        periodLayout.setVisibility(View.GONE);
                        break;
                    case 2: // 昵称违规
                        punishType = 6;
                        punishDays = 0;
                        periodLayout.setVisibility(View.GONE);
                        break;
                    case 3: // 一键还原资料
                        punishType = 7;
                        punishDays = 0;
                        periodLayout.setVisibility(View.GONE);
                        break;
                    case 4: // 禁用账号
                        // Account disabling defaults to the second period, normalDays[1] = 3 days,
                        // and relabels the four periods with normalDays.
                        punishType = 4;
                        for (int i = 0; i < periodLayouts.length; i++) {
                            if (i == 1) {
                                punishDays = normalDays[i];
                                periodLayouts[i].setSelected(true);
                            } else {
                                periodLayouts[i].setSelected(false);
                            }
                            periodTexts[i].setText(normalDays[i] == -1 ? "永久": normalDays[i] + "天");
                        }
                        periodLayout.setVisibility(View.VISIBLE);
                        break;
                    case 5: // 禁止直播
                        // Live banning defaults to the first period, superDays[0] = 3 days. Its
                        // fourth period is labelled "永久" because the value is -1.
                        punishType = 5;
                        for (int i = 0; i < periodLayouts.length; i++) {
                            if (i == 0) {
                                punishDays = superDays[i];
                                periodLayouts[i].setSelected(true);
                            } else {
                                periodLayouts[i].setSelected(false);
                            }
                            periodTexts[i].setText(superDays[i] == -1 ? "永久": superDays[i] + "天");
                        }
                        periodLayout.setVisibility(View.VISIBLE);
                        break;
                    case 6: // 全平台禁麦
                        // Same period set and default as code 5.
                        punishType = 8;
                        for (int i = 0; i < periodLayouts.length; i++) {
                            if (i == 0) {
                                punishDays = superDays[i];
                                periodLayouts[i].setSelected(true);
                            } else {
                                periodLayouts[i].setSelected(false);
                            }
                            periodTexts[i].setText(superDays[i] == -1 ? "永久": superDays[i] + "天");
                        }
                        periodLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Runs the listener once for the preselected position so that punishType, punishDays and
        // the period row match it. The null view is fine because the listener never reads it. For
        // example, action 0 sets code 1 with 0 days, and a value outside 0 to 6 matches no case
        // and leaves punishType at 0.
        punishGrid.getOnItemClickListener().onItemClick(punishGrid, null, action, action);
    }

    /**
     * Appends an uploaded photo after any video entry. It changes adapter data, so it is only
     * called on the UI thread.
     */
    public final void addImageItem(String url) {
        ReportImageInfo info = new ReportImageInfo(1, url);
        images.add(info);
        imageAdapter.setImages(images);
    }

    @Override
    public void onClick(View v) {
        // Toggles only the selected state, which onClickTopRight reads. Rows 1 to 4 get this
        // listener only in report mode and rows 5 to 7 only in super mode, so the icon fields used
        // in each case are set.
        switch (v.getId()) {
            case R.id.layout1:
                reportOptionView1.setSelected(!reportOptionView1.isSelected());
                break;
            case R.id.layout2:
                reportOptionView2.setSelected(!reportOptionView2.isSelected());
                break;
            case R.id.layout3:
                reportOptionView3.setSelected(!reportOptionView3.isSelected());
                break;
            case R.id.layout4:
                reportOptionView4.setSelected(!reportOptionView4.isSelected());
                break;
            case R.id.layout5:
                superOptionView1.setSelected(!superOptionView1.isSelected());
                break;
            case R.id.layout6:
                superOptionView2.setSelected(!superOptionView2.isSelected());
                break;
            case R.id.layout7:
                superOptionView3.setSelected(!superOptionView3.isSelected());
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 2 retries the camera with the existing photoFile, and request 3 reopens the
        // picker. On a denial for which the system would not show a rationale, a dialog naming the
        // needed access is shown.
        if (requestCode == 2) {
            if (PermissionUtils.allGranted(grantResults)) {
                ImageCaptureHelper.captureImage(self, 10001, Uri.fromFile(photoFile));
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(self, permissions[0])) {
                    DialogHelper.showPermissionDialog(self, "拍照、读写手机存储", true).show();
                }
            }
        } else if (requestCode == 3) {
            if (PermissionUtils.allGranted(grantResults)) {
                ImageCaptureHelper.startPickerDefault(self, 10002, ImageSelectActivity.class);
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(self, permissions[0])) {
                    DialogHelper.showPermissionDialog(self, "读写手机存储", true).show();
                }
            }
        }
    }
}
