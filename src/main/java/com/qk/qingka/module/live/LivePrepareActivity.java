/*
 * Sets up a live broadcast before it starts and sends the create request to the server. It takes
 * the pending setup data from the live manager and shows the cover, mode, title, notice, tag,
 * honor and price controls that the data calls for. A picked cover image goes through a chain of
 * activity results: copy, crop, compress, check, then upload. Background work runs on a thread
 * pool, and view changes are posted back to the UI thread. Start checks the inputs, creates the
 * session on a worker thread and, if that succeeds, opens the live room and closes this screen.
 */
package com.qk.qingka.module.live;

import android.content.Intent;
import unnamed.ImageUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.LiveInfo;
import unnamed.ItemClickListener;
import unnamed.LiveManager;
import unnamed.WebRouter;
import unnamed.MediaPicker;
import unnamed.Logger;
import unnamed.TextFilter;
import unnamed.ToastUtil;
import unnamed.OrderLauncher;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.PermissionUtils;
import unnamed.EventLogger;
import unnamed.NoticeStore;
import unnamed.UrlBuilder;
import unnamed.TaskUtil;
import unnamed.MyInfo;

public class LivePrepareActivity extends MyActivity {
    /**
     * Request codes for the picker, the cropper and the honor screen; onActivityResult picks its
     * branch by these values, so they must stay distinct.
     */
    private int REQ_CODE_CROP_COVER = 1;
    private int REQ_CODE_UPLOAD_COVER = 2;
    private int REQ_CODE_HONOR = 3;
    /**
     * Shared singleton that hands over prepareInfo, honorList and selectedHonor and makes the
     * blocking upload and create calls used below.
     */
    private LiveManager liveService = LiveManager.getInstance();

    /**
     * Taken from the manager in onViewReady; every later handler reads it without a null check, so
     * onViewReady must run before any of them.
     */
    private LiveInfo liveInfo;
    private String title;
    private String notice;
    /**
     * lastCoverUrl is the previous session's cover, offered for one-tap reuse; coverUrl is the
     * cover sent on start, and while it is empty onClickStart refuses to go on.
     */
    private String lastCoverUrl;
    private String coverUrl;

    private View coverAddView;
    private SimpleDraweeView coverImage;
    private View coverEditView;
    private View lastCoverView;
    private SimpleDraweeView lastCoverImage;
    private TextView modeText;
    private EditText titleEdit;
    private View noticeView;
    private EditText noticeEdit;
    private View tagView;
    private TextView tagText;
    private View honorView;
    private TextView honorText;
    private View priceView;
    private TextView priceText;
    private View pricePromptView;

    /**
     * tempImageFile is a private copy of the picked image that the cropper reads; coverFile
     * receives the crop output and is then compressed, checked and uploaded. Both are deleted and
     * set to null once each attempt ends.
     */
    private File tempImageFile;
    private File coverFile;

    /**
     * For a paid session whose one-time tip is still due, shows the tip dialog and returns; its
     * button records that the tip was shown and calls startLive again.
     */
    private void startLive() {
        if (liveInfo.price > 0 && NoticeStore.shouldShowPaidLiveTip()) {
            new ConfirmDialog(activity, true, null, "12小时内开多场付费直播，用户只需付费一次",
                    "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NoticeStore.setPaidLiveTipShown();
                            startLive();
                        }
                    }, true).show();
            return;
        }
        // This screen closes only when openLive reports success, and then one second later through
        // the UI handler.
        if (TaskUtil.openLive(activity, MyInfo.getUid(), true, false)) {
            EventLogger.logEvent("ok_create_sucess_from_startlive");
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    @Override
    protected void initView() {
        showTitleMessage("准备直播");

        coverAddView = findViewById(R.id.v_cover_add);
        coverAddView.setVisibility(View.VISIBLE);
        coverImage = (SimpleDraweeView) findViewById(R.id.iv_cover);
        coverImage.setVisibility(View.GONE);
        coverEditView = findViewById(R.id.v_cover_edit);
        coverEditView.setVisibility(View.GONE);
        lastCoverView = findViewById(R.id.v_last_cover);
        lastCoverView.setVisibility(View.GONE);
        lastCoverImage = (SimpleDraweeView) findViewById(R.id.iv_last_cover);
        modeText = (TextView) findViewById(R.id.tv_mode);
        modeText.setVisibility(View.GONE);
        titleEdit = (EditText) findViewById(R.id.et_title);
        // Consumes Enter key events only; editor actions that arrive with a null event return
        // false and get the default handling.
        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        noticeView = findViewById(R.id.v_notice);
        noticeEdit = (EditText) findViewById(R.id.et_notice);
        tagView = findViewById(R.id.v_tag);
        tagText = (TextView) findViewById(R.id.tv_tag);
        honorView = findViewById(R.id.v_honor);
        honorText = (TextView) findViewById(R.id.tv_honor);
        priceView = findViewById(R.id.v_price);
        priceText = (TextView) findViewById(R.id.tv_price);
        pricePromptView = findViewById(R.id.v_price_prompt);
        pricePromptView.setVisibility(View.GONE);
    }

    @Override
    public void onViewReady() {
        // Reads prepareInfo and then clears it on the manager, so the hand-off is used once; a
        // second call here would read null.
        liveInfo = liveService.prepareInfo;
        liveService.prepareInfo = null;
        coverUrl = liveInfo.cover;
        lastCoverUrl = liveInfo.lastCover;
        title = liveInfo.title;
        notice = liveInfo.notice;

        // Mode 1 shows the bold mode label and the notice input; whether the notice row is visible
        // later decides whether the notice is prefilled and checked on start.
        if (liveInfo.mode == 1) {
            modeText.setText("娱乐模式");
            modeText.getPaint().setFakeBoldText(true);
            modeText.setVisibility(View.VISIBLE);

            noticeView.setVisibility(View.VISIBLE);
        } else {
            modeText.setVisibility(View.GONE);
            noticeView.setVisibility(View.GONE);
        }

        // The whole config block is hidden in mode 1 or when tags, honors and prices are all null;
        // otherwise each row is hidden on its own when its list is null. Example: mode 0 with only
        // tags set shows the block with just the tag row.
        if ((liveInfo.tags == null && liveService.honorList == null && liveInfo.prices == null) || liveInfo.mode == 1) {
            findViewById(R.id.v_config).setVisibility(View.GONE);
        } else {
            findViewById(R.id.v_config).setVisibility(View.VISIBLE);
            if (liveInfo.tags == null) {
                tagView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(liveInfo.tag)) {
                tagText.setText(liveInfo.tag);
            }
            if (liveService.honorList == null) {
                honorView.setVisibility(View.GONE);
            } else if (liveService.selectedHonor != null) {
                honorText.setText(liveService.selectedHonor.name);
                honorView.setVisibility(View.VISIBLE);
            }
            if (liveInfo.prices == null) {
                priceView.setVisibility(View.GONE);
            } else {
                // A price of 0 or less shows empty text; a price of 30 shows "30金币". The prompt
                // appears whenever a price list exists.
                priceText.setText(liveInfo.price <= 0 ? "" : liveInfo.price + "金币");
                pricePromptView.setVisibility(View.VISIBLE);
            }
        }

        // A cover already known from the setup data is loaded and the edit control is shown.
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageUtil.loadSimple(coverImage, TaskUtil.getImageUrl(coverUrl));
            coverImage.setVisibility(View.VISIBLE);
            coverEditView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(lastCoverUrl)) {
            lastCoverView.setVisibility(View.VISIBLE);
            ImageUtil.loadSimple(lastCoverImage, TaskUtil.getImageUrl(lastCoverUrl));
        }

        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
        }
        // Puts the caret after any prefilled title.
        if (titleEdit.length() > 0) {
            titleEdit.setSelection(titleEdit.length());
        }
        if (noticeView.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(notice)) {
            noticeEdit.setText(notice);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQ_CODE_CROP_COVER) {
            // The picker returns the chosen image path in the "url" extra; with no path, a toast
            // is shown and no work starts.
            final String path = data == null ? null : data.getStringExtra("url");
            if (TextUtils.isEmpty(path)) {
                ToastUtil.show("获取图片失败，请重试");
                return;
            }
            showLoadingMessage("请稍候...");
            // On a worker thread this deletes the files of any earlier attempt, copies the picked
            // image into a fresh temp file, and creates an empty output file. It then starts the
            // cropper under REQ_CODE_UPLOAD_COVER, so the result continues in the branch below.
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (coverFile != null) {
                            coverFile.delete();
                            coverFile = null;
                        }
                        if (tempImageFile != null) {
                            tempImageFile.delete();
                            tempImageFile = null;
                        }
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                tempImageFile = MediaPicker.createImageFile();
                                FileInputStream fis = new FileInputStream(new File(path));
                                ImageUtil.copyStreamToFile(tempImageFile, fis);
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (tempImageFile != null) {
                                    //noinspection ResultOfMethodCallIgnored
                                    tempImageFile.delete();
                                    tempImageFile = null;
                                }
                            }
                        }
                        coverFile = MediaPicker.createImageFile();
                        dismissLoadingDialog();
                        if (tempImageFile != null && coverFile != null) {
                            MediaPicker.cropImage(activity, REQ_CODE_UPLOAD_COVER, Uri.fromFile(tempImageFile), Uri.fromFile(coverFile));
                        } else {
                            ToastUtil.show("获取图片失败，请重试");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("无法创建文件，请检查SD卡");
                        dismissLoadingDialog();
                    }
                }
            });
        } else if (requestCode == REQ_CODE_UPLOAD_COVER) {
            // Handles the cropped image, which coverFile, set in the branch above, now holds.
            showLoadingMessage("正在上传封面，请稍候...");
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Compresses with a quality argument of 75. A result of 1024 bytes or less is
                    // rejected as poor quality, and an image under 350 px on either side is
                    // rejected as too small; for example, 400×300 fails on its height. After a
                    // size rejection both working files are removed.
                    if (ImageUtil.compressImageFile(coverFile, 75)) {
                        if (coverFile.length() <= 1024) {
                            ToastUtil.show("照片质量太差，请重新上传");
                        } else {
                            final Bitmap bitmap = BitmapFactory.decodeFile(coverFile.getPath());
                            Logger.debug(tag, "bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());
                            if (bitmap.getWidth() < 350 || bitmap.getHeight() < 350) {
                                ToastUtil.show("图片尺寸过小，请重新选择");
                                try {
                                    if (tempImageFile != null) {
                                        tempImageFile.delete();
                                        tempImageFile = null;
                                    }
                                    if (coverFile != null) {
                                        coverFile.delete();
                                        coverFile = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    // Blocking network upload on this worker thread. A non-empty
                                    // URL becomes coverUrl, and the decoded bitmap is shown on the
                                    // UI thread in place of the add view.
                                    String url = liveService.uploadCover(coverFile);
                                    if (!TextUtils.isEmpty(url)) {
                                        coverUrl = url;
                                        ToastUtil.show("封面上传成功");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                coverImage.setImageBitmap(bitmap);
                                                coverImage.setVisibility(View.VISIBLE);
                                                coverAddView.setVisibility(View.GONE);
                                            }
                                        });
                                    } else {
                                        ToastUtil.show("封面上传失败，请重试");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show("封面上传失败，请重试");
                                }
                                // After every upload attempt, whether it worked or not, both
                                // working files are deleted and cleared.
                                try {
                                    if (tempImageFile != null) {
                                        tempImageFile.delete();
                                        tempImageFile = null;
                                    }
                                    if (coverFile != null) {
                                        coverFile.delete();
                                        coverFile = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        ToastUtil.show("获取图片失败，请重试");
                    }
                    // Closes the loading dialog on every path of this branch.
                    dismissLoadingDialog();
                }
            });
        } else if (requestCode == REQ_CODE_HONOR) {
            // The honor screen stores its choice on the manager; this reads it back and shows
            // empty text when nothing is selected.
            honorText.setText(liveService.selectedHonor == null ? "" : liveService.selectedHonor.name);
        }
    }

    public void onClickAnchorRule(View view) {
        WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.build("wap/live/anchor_rule.htm"), "主播违规管理规则");
    }

    public void onClickCoverAdd(View view) {
        MediaPicker.pickImage(activity, REQ_CODE_CROP_COVER);
    }

    public void onClickCoverEdit(View view) {
        MediaPicker.pickImage(activity, REQ_CODE_CROP_COVER);
    }

    public void onClickHonor(View view) {
        startActivityForResult(new Intent(activity, LiveHonorActivity.class), REQ_CODE_HONOR);
    }

    /**
     * Reuses the previous cover's URL directly, with no upload, and hides the reuse option.
     */
    public void onClickLastCover(View view) {
        coverUrl = lastCoverUrl;
        ImageUtil.loadSimple(coverImage, TaskUtil.getImageUrl(lastCoverUrl));
        coverImage.setVisibility(View.VISIBLE);
        coverAddView.setVisibility(View.GONE);
        lastCoverView.setVisibility(View.GONE);
    }

    /**
     * Builds one label per entry of liveInfo.prices, with non-positive entries shown as "无".
     * Labels and prices share positions, so a pick writes prices.get(position). Example: [0, 10,
     * 50] gives "无", "10金币", "50金币", and picking index 2 sets price 50. Index 0 always shows empty
     * text.
     */
    public void onClickPrice(View view) {
        final List<String> names = new ArrayList<>();
        for (int price : liveInfo.prices) {
            names.add(price > 0 ? price + "金币" : "无");
        }
        OrderLauncher.create(this, true, 0, names, new ItemClickListener() {
            @Override
            public void onItemClick(int by, int position) {
                priceText.setText(position == 0 ? "" : names.get(position));
                liveInfo.price = liveInfo.prices.get(position);
            }
        }).show();
    }

    /**
     * Checks run in this order: cover, title not blank once newlines and outer spaces are removed,
     * title sensitive words, then the notice if its row is shown. The first failure shows a toast
     * and stops.
     */
    public void onClickStart(View view) {
        if (TextUtils.isEmpty(coverUrl)) {
            ToastUtil.show("请设置直播封面");
            return;
        }

        if (TextUtils.isEmpty(titleEdit.getText().toString().trim().replace("\n", ""))) {
            ToastUtil.show("请设置直播话题");
            return;
        }
        // The title is stored untrimmed; it is written back to the field and the caret is moved to
        // its end.
        title = titleEdit.getText().toString();
        titleEdit.setText(title);
        titleEdit.setSelection(titleEdit.length());
        if (TextFilter.findSensitiveWord(title, TextFilter.SENSITIVE_WORDS, false) != null) {
            ToastUtil.show("对不起，话题中含有敏感词汇，请检查!");
            return;
        }

        if (noticeView.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(noticeEdit.getText().toString().trim().replace("\n", ""))) {
                ToastUtil.show("请设置房间公告");
                return;
            }
            // The notice is stored as typed, with the same write-back and caret move as the title.
            notice = noticeEdit.getText().toString();
            noticeEdit.setText(notice);
            noticeEdit.setSelection(noticeEdit.length());

            if (TextUtils.isEmpty(notice)) {
                ToastUtil.show("请设置房间公告");
                return;
            }
            if (TextFilter.findSensitiveWord(notice, TextFilter.SENSITIVE_WORDS, false) != null) {
                ToastUtil.show("对不起，公告中含有敏感词汇，请检查!");
                return;
            }
        }

        showLoadingMessage("直播创建中...");
        // Creation runs on a worker thread with the current selections. The tag is taken from
        // tagText, so picking index 0 sends an empty tag. The honor id is 0 when there is no honor
        // list or no selection. A positive id counts as success and calls startLive on the UI
        // thread; any other result only closes the loading dialog.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                long liveId = liveService.createLive(liveInfo.mode, coverUrl, title, notice, tagText.getText().toString(),
                        liveService.honorList == null || liveService.selectedHonor == null ? 0 : liveService.selectedHonor.id,
                        liveInfo.price);
                dismissLoadingDialog();
                if (liveId > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startLive();
                        }
                    });
                }
            }
        });
    }

    /**
     * Picking index 0 sets empty text, and this text is what onClickStart later sends as the tag.
     */
    public void onClickTag(View view) {
        OrderLauncher.create(this, true, 0, liveInfo.tags, new ItemClickListener() {
            @Override
            public void onItemClick(int by, int position) {
                tagText.setText(position == 0 ? "" : liveInfo.tags.get(position));
            }
        }).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_prepare);
    }

    /**
     * Once all requested permissions are granted, opens the image picker under the crop request
     * code, just as the cover buttons do.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionUtils.allGranted(grantResults)) {
            MediaPicker.pickImage(activity, REQ_CODE_CROP_COVER);
        }
    }
}
