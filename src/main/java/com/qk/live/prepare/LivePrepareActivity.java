/*
 * Drives the setup screen a host uses before going on air: cover image, title, tag and optional
 * share target. When prepareInfo.isParty is set in the flagged app, it also switches between live
 * and party mode. checkIntent pulls the setup bean from the intent, initView wires the listeners,
 * and onViewReady fetches tags and calls refreshFormState, which swaps the form's state on every
 * mode change. Covers go through camera or album, a crop, a size check and an upload. onClickStart
 * validates, creates the room, then shares first or calls startLiving directly, with pendingStart
 * opening the room once after a share.
 */
package com.qk.live.prepare;

import android.content.Context;
import unnamed.DialogHelper;
import unnamed.ImageUtil;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.image.select.ImageSelectActivity;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.live.R;
import com.qk.live.bean.LiveCreateLiveBean;
import com.qk.live.bean.LivePrepareTagTypeBean;
import com.qk.live.databinding.LiveActivityPrepareBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConfirmDialog;
import unnamed.LiveSettings;
import unnamed.LiveSpCache;
import unnamed.AppInfo;
import unnamed.ShareHelper;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;
import unnamed.StatusBarHelper;
import unnamed.KeyboardHeightProvider;
import unnamed.TypedResultCallback;
import unnamed.PermissionUtils;
import unnamed.AppUtils;
import unnamed.BaseDialog;
import unnamed.JumpHelper;
import unnamed.LiveRoomEntry;
import unnamed.LiveRoomManager;
import unnamed.UserSession;
import unnamed.WebRouter;
import unnamed.ScreenUtil;
import unnamed.ImageCaptureHelper;
import unnamed.ItemMoveListener;
import unnamed.ToastUtil;
import unnamed.ColorCache;
import unnamed.HttpLoadHelper;
import unnamed.CommonHttpManager;

/**
 * checkIntent, initView and onViewReady override BaseActivity hooks; the remaining public methods
 * are click handlers, result callbacks and helpers that share the fields below.
 */
public class LivePrepareActivity extends BaseActivity {

    /**
     * Share target code used by the checkboxes, onClickStart and shareLiveRoom: 1 cbWechat, 2
     * cbWechatCircle, 3 cbSina, 4 cbQq, 5 cbQzone, and 0 for no sharing. It mirrors whichever of
     * prepareInfo.shareType or prepareInfo.partyShareType belongs to the current mode.
     */
    public int shareType;
    /**
     * Cover URL that is displayed and sent when creating the room. refreshFormState points it at
     * defaultCover or partyCover, and a successful upload overwrites it together with the current
     * mode's copy.
     */
    public String coverUrl;
    /**
     * Tag chosen for live mode; null until it is picked in the dialog or preselected from the
     * recent-tags list. onClickStart insists on it only while the tag row is visible.
     */
    public LivePrepareTagTypeBean liveTagType;
    /**
     * Tag chosen for party mode, kept apart from liveTagType so switching modes does not mix them
     * up; onClickStart always requires it before a party can start.
     */
    public LivePrepareTagTypeBean partyTagType;
    /**
     * Live-mode cover. This field, liveTitle, partyCover and partyTitle act as per-mode storage
     * that refreshFormState copies into coverUrl and the title box.
     */
    public String defaultCover;
    /**
     * Saved live-mode title. The tab listener stores the box text here when live mode is left, and
     * refreshFormState puts it back when live mode returns.
     */
    public String liveTitle;
    public String partyCover;
    public String partyTitle;
    /**
     * Read from the intent extra "id", 0 when absent, and passed unchanged to createLive in live
     * mode.
     */
    public long prepareId;

    /**
     * Setup bean from the intent. Besides seeding the fields above, it holds the tag lists,
     * per-mode share types, the real-name requirement and the price, and later code reads and
     * mutates it directly.
     */
    public LivePrepareBean prepareInfo;
    /**
     * Only used as an argument to createLive in live mode.
     */
    public String notice;
    public View honorView;
    /**
     * Tag pickers, built by onClickTag on first need and then reused, so selections made in them
     * survive between openings.
     */
    public BaseDialog tagDialog;
    public BaseDialog partyTagDialog;
    /**
     * True while the party tab is selected; nearly every branch in this class chooses between live
     * and party state by this flag.
     */
    public boolean partyMode;
    public LiveRoomManager liveService = LiveRoomManager.getInstance();
    /**
     * Raised only by shareLiveRoom; being atomic lets compareAndSet pick a single consumer.
     */
    public AtomicBoolean pendingStart = new AtomicBoolean(false);
    /**
     * Settings-prompt dialogs are kept so onResume can tell that the user went to grant a
     * permission and, once it is held, continue the interrupted action.
     */
    public BaseDialog albumPermissionDialog, recordPermissionDialog;
    /**
     * Photo file written by the camera or copied from the album; it is the input to the crop step.
     */
    public File tempPhotoFile;
    /**
     * Crop output, which is then compressed, size-checked and uploaded. Both this file and
     * tempPhotoFile are deleted and nulled after an upload or a rejection.
     */
    public File coverFile;
    /**
     * Tells the result for permission request 2 which action to resume. It is true after the
     * real-name confirm, which leads to onClickStart, and false after choosing the camera, which
     * leads back to capture.
     */
    public boolean pendingCapture;
    public LiveActivityPrepareBinding binding;

    /**
     * Returns false, reporting the intent as unusable to BaseActivity, when the "info" extra is
     * missing. Otherwise it copies the live and party covers, titles and notice out of the bean
     * before any view code reads them.
     */
    @Override
    public boolean checkIntent(Intent intent) {
        prepareInfo = (LivePrepareBean) intent.getSerializableExtra("info");
        prepareId = intent.getLongExtra("id",0);
        if (prepareInfo == null) {
            ToastUtil.show("未获取到开播数据");
            return false;
        }

        defaultCover = prepareInfo.head;
        liveTitle = prepareInfo.title;
        notice = prepareInfo.notice;

        partyCover = prepareInfo.cover2;
        partyTitle = prepareInfo.title2;

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before any listener setup, since every handler in this class
        // reaches views through it.
        binding = LiveActivityPrepareBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        StatusBarHelper.setTransparent(this);
        getStatusBarHeight();
    }

    @Override
    public void initView() {
        // Close logs the event and finishes without creating anything.
        binding.vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("live_prepare_close_btn");
                finish();
            }
        });
        binding.vAddCoverRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("live_prepare_cover_rule");
                // The rules page path is passed through CommonHttpManager.encryptParams before
                // WebRouter opens it.
                WebRouter.getInstance().openUrl(LivePrepareActivity.this, CommonHttpManager.encryptParams("app/qk_protocol/cover_rules.html"));
            }
        });

        // Consumes Enter key events so the title cannot take a line break. IME actions that arrive
        // without a key event (keyEvent null) fall through unhandled.
        binding.etTitle.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });
        binding.etTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEvent("live_prepare_input_title");
            }
        });
        // Fills the title with a random sample from the current mode's tag, and does nothing until
        // that mode's tag is chosen. A party tag works with any non-empty list_title; a live tag
        // needs more than one entry in list_title.
        binding.tvRandomName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (liveTagType == null && !partyMode){
                    ToastUtil.show("请先选择直播标签");
                    return;
                }
                if (partyTagType == null && partyMode){
                    ToastUtil.show("请先选择直播标签");
                    return;
                }

                if (partyMode && partyTagType.list_title != null && partyTagType.list_title.size() > 0) {
                    // The range runs from 0 to size - 1, the last valid index; the caret is then
                    // moved to the end of the new text.
                    binding.etTitle.setText(partyTagType.list_title.get(AppUtils.randomInRange(0, partyTagType.list_title.size() - 1)));
                    binding.etTitle.setSelection(binding.etTitle.length());
                }else if (!partyMode && liveTagType != null && liveTagType.list_title != null && liveTagType.list_title.size() > 1) {
                    binding.etTitle.setText(liveTagType.list_title.get(AppUtils.randomInRange(0, liveTagType.list_title.size() - 1)));
                    binding.etTitle.setSelection(binding.etTitle.length());
                }

            }
        });

        // Caps the title at 16 characters by cutting the text back. The setText inside re-enters
        // this watcher, but the length is then exactly 16, so the branch does not repeat. Example:
        // pasting 20 characters keeps the first 16 and shows the toast.
        binding.etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                if (length > 16) {
                    ToastUtil.show("最多可写16个字噢");
                    binding.etTitle.setText(s.toString().substring(0, 16));
                    binding.etTitle.setSelection(binding.etTitle.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Falls back to a built-in hint line when the bean carries no shareHeatText.
        binding.tvShareHeat.setText(TextUtils.isEmpty(prepareInfo.shareHeatText) ? "呼唤小伙伴来听，获得热度加成" : prepareInfo.shareHeatText);
        bindBoldTextWatcher(binding.etTitle);
        honorView = findViewById(R.id.v_honor);
        // The tag row starts in its grey placeholder style. loadOK or refreshFormState switch it
        // to white text and a white arrow once a tag is known.
        binding.tvTag.setText("直播标签");
        binding.tvTag.setTextColor(0xffb2b2b2);
        binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right);

        // The live-method row is hidden entirely when the bean has no live_method;
        // refreshFormState shows its bar again only under the same condition.
        if (prepareInfo.live_method != null) {
            binding.tvLiveMethod.setText(prepareInfo.live_method.title);
            binding.tvLiveMethod.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventLogger.logEvent("live_prepare_mystical_book_btn");
                    WebRouter.getInstance().openUrl(activity, prepareInfo.live_method.url);
                }
            });
        } else {
            binding.vLiveMethod.setVisibility(View.GONE);
        }

        // The live/party tab bar appears only when the bean allows parties and AppInfo.isFlagApp
        // holds; otherwise partyMode stays false and the page title is shown instead.
        if (prepareInfo.isParty && AppInfo.isFlagApp()) {
            binding.tbPartyMode.setTabPadding(25);
            binding.tbPartyMode.setTabStyle(Arrays.asList("直播", "派对"),-2,-2,0x80ffffff,0xffffffff,16,16,-2,-2,null,-2,-2,-2,-2);
            binding.tbPartyMode.setSelectPosition(0);
            binding.tbPartyMode.setOnTabClickListener(new HorizontalMenuView.OnTabClickListener() {
                @Override
                public void onTabClick(int position, boolean isCheck) {
                    if(isCheck){
                        return;
                    }

                    // If any share box is checked, both stored share types stay as they are. With
                    // none checked, the share type of the mode being left is reset to 0, so
                    // updateShareChecks will not tick a stale box when that mode returns.
                    if(binding.cbWechat.isChecked() || binding.cbWechatCircle.isChecked() || binding.cbQq.isChecked() || binding.cbQzone.isChecked() || binding.cbSina.isChecked()){

                    }else{
                        //都不选择，需要清空
                        if(partyMode){
                            prepareInfo.partyShareType = 0;//从派对切换为直播需要清空
                        }else{
                            prepareInfo.shareType = 0;//从直播切换到派对需要清空
                        }
                    }

                    // partyMode is updated first, so in the branch below true means live mode was
                    // just left. The box still holds the live title, which is saved to liveTitle
                    // before refreshFormState loads partyTitle. Example: type a title on the live
                    // tab, switch to party and back, and the title is restored.
                    partyMode = position == 1;
                    // 切换后保存上一个模式的标题
                    if(partyMode){
                        liveTitle = binding.etTitle.getText().toString();
                    }else{
                        partyTitle = binding.etTitle.getText().toString();
                    }
                    refreshFormState();
                }
            });

            binding.tbPartyMode.setVisibility(View.VISIBLE);
            binding.tvPageTitle.setVisibility(View.GONE);
            // A from value of "4" opens the screen on the party tab; the refreshFormState call in
            // onViewReady then loads the party state.
            if ("4".equals(prepareInfo.from)) {
                partyMode = true;
                binding.tbPartyMode.setSelectPosition(1);
            }
        }
        if (!TextUtils.isEmpty(prepareInfo.normal_des)) {
            binding.tvDes.setText(prepareInfo.normal_des);
            binding.tvDes.setVisibility(View.VISIBLE);
        }
        // The starting cover is the live one; refreshFormState replaces it when the party tab is
        // active.
        coverUrl = defaultCover;

        // The five share checkboxes behave like a radio group. Checking one records its code in
        // shareType and in the current mode's slot of prepareInfo, unchecks the other four and
        // logs the code. Unchecking does nothing here, which is why onClickStart resets shareType
        // to 0 when no box is ticked.
        binding.cbWechat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    shareType = 1;
                    if(partyMode){
                        prepareInfo.partyShareType = shareType;
                    }else{
                        prepareInfo.shareType = shareType;
                    }
                    binding.cbWechatCircle.setChecked(false);
                    binding.cbQq.setChecked(false);
                    binding.cbQzone.setChecked(false);
                    binding.cbSina.setChecked(false);
                    EventLogger.logEventWithParam("live_prepare_share_btn","source",String.valueOf(1));
                }
            }
        });
        // Same pattern as above, with code 2.
        binding.cbWechatCircle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    shareType = 2;
                    if(partyMode){
                        prepareInfo.partyShareType = shareType;
                    }else{
                        prepareInfo.shareType = shareType;
                    }
                    binding.cbWechat.setChecked(false);
                    binding.cbQq.setChecked(false);
                    binding.cbQzone.setChecked(false);
                    binding.cbSina.setChecked(false);
                    EventLogger.logEventWithParam("live_prepare_share_btn","source",String.valueOf(2));
                }
            }
        });
        // Same pattern, with code 4.
        binding.cbQq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    shareType = 4;
                    if(partyMode){
                        prepareInfo.partyShareType = shareType;
                    }else{
                        prepareInfo.shareType = shareType;
                    }
                    binding.cbWechat.setChecked(false);
                    binding.cbWechatCircle.setChecked(false);
                    binding.cbQzone.setChecked(false);
                    binding.cbSina.setChecked(false);
                    EventLogger.logEventWithParam("live_prepare_share_btn","source",String.valueOf(4));
                }
            }
        });
        // Same pattern, with code 5.
        binding.cbQzone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    shareType = 5;
                    if(partyMode){
                        prepareInfo.partyShareType = shareType;
                    }else{
                        prepareInfo.shareType = shareType;
                    }
                    binding.cbWechat.setChecked(false);
                    binding.cbWechatCircle.setChecked(false);
                    binding.cbQq.setChecked(false);
                    binding.cbSina.setChecked(false);
                    EventLogger.logEventWithParam("live_prepare_share_btn","source",String.valueOf(5));
                }
            }
        });
        // Same pattern, with code 3.
        binding.cbSina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    shareType = 3;
                    if(partyMode){
                        prepareInfo.partyShareType = shareType;
                    }else{
                        prepareInfo.shareType = shareType;
                    }
                    binding.cbWechat.setChecked(false);
                    binding.cbWechatCircle.setChecked(false);
                    binding.cbQq.setChecked(false);
                    binding.cbQzone.setChecked(false);
                    EventLogger.logEventWithParam("live_prepare_share_btn","source",String.valueOf(3));
                }
            }
        });

        // Shows the title cursor only while the soft keyboard is open.
        KeyboardHeightProvider.attachToActivity(LivePrepareActivity.this, new KeyboardHeightProvider.KeyboardListener() {
            @Override
            public void onKeyboardClosed(int keyboardSize) {
                binding.etTitle.setCursorVisible(false);
            }

            @Override
            public void onKeyboardOpened(int keyboardSize) {
                binding.etTitle.setCursorVisible(true);
            }
        });

        // cbSina is hidden in the flagged app, and its listener stays attached.
        if (AppInfo.isFlagApp()) {
            binding.cbSina.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewReady() {
        // Fetches the live tag list with argument 0; the party list uses 1. On success the list
        // replaces prepareInfo.tagTypeList, and after getLastTagList builds the recent list, its
        // first entry becomes the preselected live tag. The tag row is made visible only when the
        // list is non-empty.
        new HttpLoadHelper(activity, false) {

            @Override
            public Object loadData() {
                return liveService.getTagList(0);
            }

            @Override
            public void loadOK(View view, Object data) {
                LivePrepareBean bean = (LivePrepareBean) data;
                prepareInfo.tagTypeList = bean.tagTypeList;
                if (prepareInfo.tagTypeList != null && prepareInfo.tagTypeList.size() > 0) {
                    prepareInfo.getLastTagList();
                    if (prepareInfo.lastTagList != null && prepareInfo.lastTagList.size() > 0) {
                        liveTagType = prepareInfo.lastTagList.get(0);
                        binding.tvTag.setText(liveTagType.name);
                        binding.tvTag.setTextColor(0xffffffff);
                        binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right_white);
                    }
                    binding.vTag.setVisibility(View.VISIBLE);
                } else {
                    binding.tvTag.setText("直播标签");
                    binding.tvTag.setTextColor(0xffb2b2b2);
                    binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right);
                }
            }
        };

        // Runs right after the request is created, so it may render the form before the tag list
        // arrives; loadOK then applies the tag itself.
        refreshFormState();
        // The keyboard opens on the very first visit, after which the flag is stored, and on later
        // visits only when the title box is empty.
        if (!LiveSettings.isPrepareOpenInput()) {
            LiveSettings.markPrepareOpenInputShown();
            AppUtils.showEditTextKeyboard(binding.etTitle);
        } else if (binding.etTitle.length() == 0) {
            AppUtils.showEditTextKeyboard(binding.etTitle);
        }
    }

    /**
     * Applies the current mode's state to the form: cover, title, description, start label, tag
     * row and share boxes. It runs from onViewReady and on every tab switch, reading partyCover
     * and partyTitle or defaultCover and liveTitle, so those must hold the latest values before a
     * switch.
     */
    public final void refreshFormState() {
        if (partyMode) {
            binding.vLiveMethodBar.setVisibility(View.INVISIBLE);
            coverUrl = partyCover;
            binding.etTitle.setText(partyTitle);
            if (!TextUtils.isEmpty(prepareInfo.party_des)) {
                binding.tvDes.setText(prepareInfo.party_des);
                binding.tvDes.setVisibility(View.VISIBLE);
            } else {
                binding.tvDes.setVisibility(View.GONE);
            }
            binding.vStart.setText("开始派对");
            // Party tags are fetched (argument 1) only when none are cached. The block below still
            // runs at once with the empty list and shows the placeholder or the earlier party tag,
            // and loadOK overwrites the row when the response arrives.
            if (prepareInfo.mPartyTagTypeList == null || prepareInfo.mPartyTagTypeList.size() == 0) {
                new HttpLoadHelper(activity, false) {

                    @Override
                    public Object loadData() {
                        return liveService.getTagList(1);
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        LivePrepareBean bean = (LivePrepareBean) data;
                        prepareInfo.mPartyTagTypeList = bean.mPartyTagTypeList;
                        if (prepareInfo.mPartyTagTypeList != null && prepareInfo.mPartyTagTypeList.size() > 0) {
                            // getPartyLastTagList fills mPartyLastTagList from the full list, and
                            // its first entry becomes the preselected party tag.
                            prepareInfo.getPartyLastTagList();
                            if (prepareInfo.mPartyLastTagList != null && prepareInfo.mPartyLastTagList.size() > 0) {
                                partyTagType = prepareInfo.mPartyLastTagList.get(0);
                                binding.tvTag.setText(partyTagType.name);
                                binding.tvTag.setTextColor(0xffffffff);
                                binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right_white);
                            } else {
                                binding.tvTag.setText("派对标签");
                                binding.tvTag.setTextColor(0xffb2b2b2);
                                binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right);
                            }
                        } else {
                            binding.tvTag.setText("派对标签");
                            binding.tvTag.setTextColor(0xffb2b2b2);
                            binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right);
                        }
                    }
                };
            }
            // With a non-empty recent list, its first entry replaces any tag picked earlier in the
            // dialog. Otherwise an earlier pick keeps its name, but shown in the grey placeholder
            // style.
            if (prepareInfo.mPartyTagTypeList != null && prepareInfo.mPartyTagTypeList.size() > 0) {
                prepareInfo.getPartyLastTagList();
                if (prepareInfo.mPartyLastTagList != null && prepareInfo.mPartyLastTagList.size() > 0) {
                    partyTagType = prepareInfo.mPartyLastTagList.get(0);
                    binding.tvTag.setText(partyTagType.name);
                    binding.tvTag.setTextColor(0xffffffff);
                    binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right_white);
                } else {
                    binding.tvTag.setText(partyTagType != null ? partyTagType.name : "派对标签");
                    binding.tvTag.setTextColor(0xffb2b2b2);
                    binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right);
                }
            } else {
                binding.tvTag.setText(partyTagType != null ? partyTagType.name : "派对标签");
                binding.tvTag.setTextColor(0xffb2b2b2);
                binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right);
            }
        } else {
            // Live mode mirrors the party logic with tagTypeList, lastTagList and liveTagType, and
            // also makes the tag row visible when tags exist.
            if (prepareInfo.tagTypeList != null && prepareInfo.tagTypeList.size() > 0) {
                prepareInfo.getLastTagList();
                if (prepareInfo.lastTagList != null && prepareInfo.lastTagList.size() > 0) {
                    liveTagType = prepareInfo.lastTagList.get(0);
                    binding.tvTag.setText(liveTagType.name);
                    binding.tvTag.setTextColor(0xffffffff);
                    binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right_white);
                } else {
                    binding.tvTag.setText(liveTagType != null ? liveTagType.name : "直播标签");
                    binding.tvTag.setTextColor(0xffb2b2b2);
                    binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right);
                }
                binding.vTag.setVisibility(View.VISIBLE);
            } else {
                binding.tvTag.setText(liveTagType != null ? liveTagType.name : "直播标签");
                binding.tvTag.setTextColor(0xffb2b2b2);
                binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right);
            }
            binding.vStart.setText("开始直播");
            if (prepareInfo.live_method != null) {
                binding.vLiveMethodBar.setVisibility(View.VISIBLE);
            }
            coverUrl = defaultCover;
            binding.etTitle.setText(liveTitle);
            if (!TextUtils.isEmpty(prepareInfo.normal_des)) {
                binding.tvDes.setText(prepareInfo.normal_des);
                binding.tvDes.setVisibility(View.VISIBLE);
            } else {
                binding.tvDes.setVisibility(View.GONE);
            }
        }
        // The cover of whichever mode is now active is loaded with 10 dp rounded corners.
        ImageUtil.loadRounded(binding.ivCover, coverUrl, ScreenUtil.dp2px(10));
        if (binding.etTitle.length() > 0) {
            binding.etTitle.setSelection(binding.etTitle.length());
        }
        // Runs last so the boxes reflect the share type of the mode just entered.
        updateShareChecks();
    }

    /**
     * Copies the current mode's stored share type into shareType and ticks the matching box. Each
     * setChecked(true) re-enters that box's listener, which writes the same code back and unchecks
     * the others. Boxes set to false are ignored by their listeners, so with code 0 all five end
     * up unchecked.
     */
    public final void updateShareChecks() {
        if (partyMode) {
            this.shareType = prepareInfo.partyShareType;
            LogUtil.info(tag, "partyShareType " + this.shareType);
        } else {
            this.shareType = prepareInfo.shareType;
            LogUtil.info(tag, "shareType " + this.shareType);
        }
        binding.cbWechat.setChecked(shareType == 1);
        binding.cbWechatCircle.setChecked(shareType == 2);
        binding.cbQq.setChecked(shareType == 4);
        binding.cbQzone.setChecked(shareType == 5);
        binding.cbSina.setChecked(shareType == 3);
    }

    /**
     * Lays tags out in a four-column grid inside a RelativeLayout positioned by margins. Every
     * item is added to the shared views list, so one click can clear the selection across all
     * sections of the dialog. Each item carries its bean as its view tag, which the confirm button
     * reads back.
     */
    public final void populateTagList(List<View> views, RelativeLayout vTagList, List<LivePrepareTagTypeBean> tagTypeList) {
        final int itemHorSpace = ScreenUtil.dp2px(15), itemVerSpace = ScreenUtil.dp2px(10);
        // Four columns share the width left after five 15 dp gaps. Example: on a 1080 px screen
        // where dp2px(15) is 45, dp2px(10) is 30 and dp2px(30) is 90, itemWidth = (1080 - 225) / 4
        // = 213. Item index 5 then sits in row 1, column 1, with topMargin 1 * (30 + 90) = 120 and
        // leftMargin 1 * (45 + 213) = 258.
        int itemWidth = (ScreenUtil.screenWidth - itemHorSpace * 5) / 4, itemHeight = ScreenUtil.dp2px(30);
        for (int i = 0; i < tagTypeList.size(); i++) {
            LivePrepareTagTypeBean type = tagTypeList.get(i);
            View item = View.inflate(activity, R.layout.live_item_tag_list, null);
            TextView tvTag = item.findViewById(R.id.tv_tag);
            TextView vBg = item.findViewById(R.id.v_bg);
            ImageView vLock = item.findViewById(R.id.v_lock);
            tvTag.setText(type.name);
            // Selected items use the theme button text colour and the rest a translucent white;
            // both text views use the same list, so selection alone drives their colour.
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}},
                    new int[]{0xa6ffffff, ColorCache.getCachedColor(R.color.common_theme_btn_text_n)});
            tvTag.setTextColor(colorStateList);
            vBg.setTextColor(colorStateList);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
            lp.topMargin = i / 4 * (itemVerSpace + itemHeight);
            lp.leftMargin = i % 4 * (itemHorSpace + itemWidth);

            // A lock icon marks tags the user cannot pick.
            if (type.is_lock) {
                vLock.setVisibility(View.VISIBLE);
            } else {
                vLock.setVisibility(View.GONE);
            }

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Locked tags show a toast and never become selected, so the confirm button
                    // cannot return one.
                    if(type.is_lock){
                        ToastUtil.show("请联系官方申请开通专属权限~");
                        return;
                    }
                    // Only one item may be selected in the whole dialog: every view in the shared
                    // list is cleared before this one is marked.
                    for (View v : views) {
                        v.setSelected(false);
                    }
                    view.setSelected(true);
                    EventLogger.logEventWithParam("live_prepare_select_click_live_label", "type", type.name);
                }
            });
            item.setTag(type);
            views.add(item);
            vTagList.addView(item, lp);
        }
    }

    /**
     * Turns fake bold on for the view's paint whenever it holds text and off when it is empty, so
     * the hint of an empty box keeps normal weight.
     */
    public final void bindBoldTextWatcher(TextView textView) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                textView.getPaint().setFakeBoldText(s != null && s.length() > 0);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each settings dialog left open after a permanent denial is checked on return. If
        // requestRecordAudioPermission, called with its last argument false, now returns true, the
        // dialog is cancelled and the interrupted action (cover picking or start) runs again.
        if (albumPermissionDialog != null && albumPermissionDialog.isShowing()) {
            if (PermissionUtils.requestRecordAudioPermission(activity, 0, false)) {
                albumPermissionDialog.cancel();
                onClickCoverAdd(null);
            }
        }

        if (recordPermissionDialog != null && recordPermissionDialog.isShowing()) {
            if (PermissionUtils.requestRecordAudioPermission(activity, 0, false)) {
                recordPermissionDialog.cancel();
                onClickStart(null);
            }
        }

        // compareAndSet makes startLiving run at most once per share. Either the return to this
        // screen or the ItemMoveListener callback in shareLiveRoom may get there first, and the other
        // then finds the flag already cleared.
        if (pendingStart.compareAndSet(true, false)) {
            startLiving();
        }
    }

    /**
     * Handles a three-step cover flow. 10002 returns an album path and 10001 means the camera
     * wrote tempPhotoFile; both feed a crop into coverFile, which comes back as 10003 for
     * compression, a size check and upload. Any result other than RESULT_OK is ignored and leaves
     * the files as they are.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 10002:
                // The album picker returns a file path under "url"; an empty or missing path ends
                // with a toast.
                String url = data != null ? data.getStringExtra("url") : null;
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.show("获取图片失败，请重试");
                } else {
                    new HttpLoadHelper(activity, "请稍候...") {

                        @Override
                        public Object loadData() {
                            // Files from an earlier attempt are deleted first, so each attempt
                            // starts with a fresh photo file and crop file.
                            if (coverFile != null) {
                                coverFile.delete();
                                coverFile = null;
                            }
                            if (tempPhotoFile != null) {
                                tempPhotoFile.delete();
                                tempPhotoFile = null;
                            }
                            if (!TextUtils.isEmpty(url)) {
                                try {
                                    // The picked image is copied into a new file so the crop works
                                    // on a copy. On IOException tempPhotoFile is nulled, and
                                    // loadOK reports failure.
                                    tempPhotoFile = ImageCaptureHelper.createImageFile();
                                    ImageUtil.copyStreamToFile(tempPhotoFile, new FileInputStream(new File(url)));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    tempPhotoFile = null;
                                }
                            }
                            try {
                                // coverFile is created empty here as the crop target; returning
                                // true marks this preparation as done.
                                coverFile = ImageCaptureHelper.createImageFile();
                                return true;
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.show("无法创建文件，请检查SD卡");
                            }
                            return null;
                        }

                        @Override
                        public void loadOK(View view, Object data) {
                            // The crop starts only when both the source copy and the target file
                            // exist.
                            if (tempPhotoFile != null && coverFile != null) {
                                ImageCaptureHelper.startCrop(LivePrepareActivity.this.activity, 10003, tempPhotoFile, coverFile);
                            } else {
                                ToastUtil.show("获取图片失败，请重试");
                            }
                        }
                    };
                }
                break;
            case 10001:
                // tempPhotoFile was created before the camera was launched, so only the crop
                // target is recreated here.
                try {
                    if (coverFile != null) {
                        coverFile.delete();
                        coverFile = null;
                    }
                    coverFile = ImageCaptureHelper.createImageFile();
                    if (tempPhotoFile == null || coverFile == null) {
                        ToastUtil.show("获取图片失败，请重试");
                    } else {
                        // If the camera has already written the photo, the crop starts at once;
                        // otherwise a background task waits for the file.
                        if (tempPhotoFile.length() > 0) {
                            ImageCaptureHelper.startCrop(activity, 10003, tempPhotoFile, coverFile);
                        } else {
                            activity.showLoadingMessage("正在获取图片，请稍候...");
                            ThreadPoolUtil.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // 等待相机写入照片，最多约10秒
                                    for (int i = 0; i < 100 && tempPhotoFile.length() <= 0; i++) {
                                        try {
                                            Thread.sleep(100);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    activity.cancelLoadingDialog();
                                    // Example: a photo that appears after about 1.3 s ends the
                                    // loop near i = 13, while a file still empty after 100 polls
                                    // gives the failure toast. A late photo is compressed with
                                    // argument 80 before cropping.
                                    if (tempPhotoFile.length() > 0) {
                                        ImageUtil.compressImageFile(tempPhotoFile, 80);
                                        ImageCaptureHelper.startCrop(activity, 10003, tempPhotoFile, coverFile);
                                    } else {
                                        ToastUtil.show("保存照片失败");
                                    }
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.show("无法创建文件，请检查SD卡");
                }
                break;
            case 10003:
                new HttpLoadHelper(activity, "正在上传封面，请稍候...") {
                    @Override
                    public Object loadData() {
                        // The crop output is compressed with argument 80 and decoded only to read
                        // its size; anything under 500 px on either side is rejected. Example: 480
                        // x 640 fails on width, and 500 x 500 passes.
                        boolean success = ImageUtil.compressImageFile(coverFile, 80);
                        if (success) {
                            Bitmap bitmap = BitmapFactory.decodeFile(coverFile.getPath());
                            LogUtil.info(LivePrepareActivity.this.tag, "bitmap:" + bitmap.getWidth() + " " + bitmap.getHeight());
                            if (bitmap.getWidth() < 500 || bitmap.getHeight() < 500) {
                                try {
                                    if (tempPhotoFile != null) {
                                        tempPhotoFile.delete();
                                        tempPhotoFile = null;
                                    }
                                    if (coverFile != null) {
                                        coverFile.delete();
                                        coverFile = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // runOnUiThread places the rejection dialog on the UI thread
                                // whatever thread loadData runs on.
                                LivePrepareActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final BaseDialog uploadFailDialog = new BaseDialog(LivePrepareActivity.this.activity, false, R.layout.live_dialog_prepare_upload_fail);
                                        uploadFailDialog.setTitleText("直播间封面未达到\n500*500最低分辨率要求");
                                        uploadFailDialog.setSubText("点击自动选取可为你重新上传\n一张官方精品封面～");
                                        uploadFailDialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                EventLogger.logEventWithParam("click_live_prepare_cover_upload_failure_btn","type","0");
                                                uploadFailDialog.dismiss();
                                            }
                                        });
                                        uploadFailDialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                EventLogger.logEventWithParam("click_live_prepare_cover_upload_failure_btn","type","1");
                                                // Choosing again restarts the cover picker from the
                                                // top.
                                                onClickCoverAdd(view);
                                                uploadFailDialog.dismiss();
                                            }
                                        });
                                        uploadFailDialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                EventLogger.logEventWithParam("click_live_prepare_cover_upload_failure_btn","type","2");
                                                // Uses the bean's cover3 as the current mode's
                                                // cover. The pending-review badge is hidden because
                                                // nothing was uploaded.
                                                binding.vWaitReview.setVisibility(View.GONE);
                                                coverUrl = prepareInfo.cover3;
                                                if (partyMode) {
                                                    partyCover = coverUrl;
                                                } else {
                                                    defaultCover = coverUrl;
                                                }
                                                ImageUtil.loadRounded(binding.ivCover, coverUrl, ScreenUtil.dp2px(10));
                                                uploadFailDialog.dismiss();
                                            }
                                        });
                                        uploadFailDialog.show();
                                        EventLogger.logEvent("live_prepare_cover_upload_failure");
                                    }
                                });
                                return null;
                            }

                            // This local shadows the coverUrl field. The field and the current
                            // mode's cover are updated explicitly, and only for a non-empty upload
                            // result.
                            String coverUrl = null;
                            try {
                                coverUrl = liveService.uploadPicture(coverFile);
                                if (coverUrl.length() > 0) {
                                    LivePrepareActivity.this.coverUrl = coverUrl;
                                    if (partyMode) {
                                        partyCover = coverUrl;
                                    } else {
                                        defaultCover = coverUrl;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The finally block removes both temporary files whether the
                                // upload succeeded or threw.
                                try {
                                    if (tempPhotoFile != null) {
                                        tempPhotoFile.delete();
                                        tempPhotoFile = null;
                                    }
                                    if (coverFile != null) {
                                        coverFile.delete();
                                        coverFile = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returns true only for a non-empty URL and null otherwise.
                            return coverUrl != null && coverUrl.length() != 0 ? true : null;
                        }
                        ToastUtil.show("获取图片失败，请重试");
                        return null;
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        // After a successful upload the pending-review badge is shown and the new
                        // coverUrl is displayed.
                        ToastUtil.show("封面上传成功");
                        binding.vWaitReview.setVisibility(View.VISIBLE);
                        ImageUtil.loadRounded(binding.ivCover, coverUrl, ScreenUtil.dp2px(10));
                        binding.vCoverAdd.setBackgroundResource(R.drawable.live_ic_prepare_cover_add);
                    }
                };
                break;
        }
    }

    /**
     * Offers album or camera. The album path comes back through request 10002. The camera path
     * replaces tempPhotoFile with a fresh empty file, clears pendingCapture so a later permission
     * result 2 resumes capture, and launches the camera with a file Uri for request 10001.
     */
    public void onClickCoverAdd(View view) {
        EventLogger.logEvent("live_prepare_select_cover");
        DialogHelper.showPhotoPickDialog(activity, new DialogHelper.PhotoPickListener() {
            @Override
            public void onAlbumSelected() {
                ImageCaptureHelper.startPickerDefault(activity, 10002, ImageSelectActivity.class);
            }

            @Override
            public void onCameraSelected() {
                try {
                    if (tempPhotoFile != null) {
                        tempPhotoFile.delete();
                        tempPhotoFile = null;
                    }
                    tempPhotoFile = ImageCaptureHelper.createImageFile();
                    if (tempPhotoFile != null) {
                        pendingCapture = false;
                        ImageCaptureHelper.captureImage(activity, 10001, Uri.fromFile(tempPhotoFile));
                    } else {
                        ToastUtil.show("无法创建文件，请检查SD卡");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();
    }

    /**
     * Opens the honor picker with request code 1.
     */
    public void onClickHonor(View view) {
        EventLogger.logEvent("live_prepare_live_honor");
        Intent intent = new Intent(activity, LiveHonorActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast: record permission,
     * cover, trimmed title, tag, title length. It then asks for real-name verification, whose
     * rpCallback re-enters this method, or creates the room and hands off to shareLiveRoom or
     * startLiving. Permission results and onResume also re-enter it, so every check runs again
     * each time.
     */
    public void onClickStart(View view) {

        // When the permission is not yet held, the request is made and this returns; the result
        // reaches onRequestPermissionsResult, which calls back here.
        if (!PermissionUtils.requestRecordAudioPermission(activity, 0, true)) {
            return;
        }

            if (TextUtils.isEmpty(coverUrl)) {
                ToastUtil.show("请设置直播封面");
                return;
            }

            String title = AppUtils.trimText(binding.etTitle.getText().toString(), true);

            if (TextUtils.isEmpty(title)) {
                ToastUtil.show("请设置直播标题");
                return;
            }

            // The trimmed title is written back into the box so the user sees exactly what will be
            // sent.
            binding.etTitle.setText(title);
            binding.etTitle.setSelection(binding.etTitle.length());

            // In live mode a tag is required only while the tag row is visible, which loadOK and
            // refreshFormState arrange for a non-empty tag list. In party mode it is always
            // required.
            if ((binding.vTag.getVisibility() == View.VISIBLE && liveTagType == null && !partyMode) || (partyMode && partyTagType == null)) {
                ToastUtil.show("请选择直播标签");
                return;
            }

            // Length is counted after trimming: 5 characters fail and 6 to 16 pass; the text
            // watcher already holds the box to at most 16.
            if (title.length() < 6 || title.length() > 16) {
                ToastUtil.show("请输入6-16个字的标题");
                return;
            }

        // A non-empty needRpReason blocks creation. The confirm dialog launches real-name
        // verification, and rpCallback clears the reason and runs this method again.
        if (!TextUtils.isEmpty(prepareInfo.needRpReason)) {
            new ConfirmDialog(activity, false, true, "提示", prepareInfo.needRpReason, "确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes a permission result with request code 2 resume onClickStart instead of
                    // the camera.
                    pendingCapture = true;
                    JumpHelper.startRealNameVerify(activity, prepareInfo.realName, prepareInfo.idNumber, prepareInfo.phone, rpCallback);
                }
            }, true).show();
        } else {
            // A box can be unchecked without its listener clearing shareType, so the code is reset
            // here when nothing is ticked.
            if (!binding.cbWechat.isChecked() && !binding.cbWechatCircle.isChecked() && !binding.cbQq.isChecked() && !binding.cbQzone.isChecked() && !binding.cbSina.isChecked()) {
                shareType = 0;
            }
            new HttpLoadHelper(activity, "直播创建中...") {
                @Override
                public Object loadData() {
                    if (partyMode) {
                        // Party rooms send cover, title, share code and the party tag id and name,
                        // using 0 and an empty name when no tag is set. Live rooms also send mode,
                        // notice, live tag id, honor type (0 unless both honorList and oldHonor
                        // exist), price, prepareId and share code.
                        return liveService.createLiveSimple(coverUrl, title, shareType, partyTagType != null ? partyTagType.id : 0, partyTagType != null ? partyTagType.name : "");
                    } else {
                        return liveService.createLive(prepareInfo.mode, coverUrl, title, notice,
                                liveTagType != null ? liveTagType.id : 0, liveService.honorList != null && liveService.oldHonor != null ? liveService.oldHonor.type : 0, prepareInfo.price, prepareId, shareType);
                    }
                }

                @Override
                public void loadOK(View view, Object data) {
                    LiveCreateLiveBean bean = (LiveCreateLiveBean) data;
                    // Nothing happens when isOK is false.
                    if (bean.isOK()) {
                        if (partyMode) {
                            // Party rooms are recorded with mode 3 before sharing or starting.
                            prepareInfo.mode = 3;
                            if (shareType > 0) {
                                shareLiveRoom(bean.id, title,bean.share_url);
                            } else {
                                startLiving();
                            }
                            if (partyTagType != null) {
                                if (prepareInfo.mPartyLastTagIdList == null) {
                                    prepareInfo.mPartyLastTagIdList = new ArrayList<>();
                                }
                                // Recent party tag ids are kept newest first and cut to at most
                                // three entries, then stored through LiveSpCache.
                                prepareInfo.mPartyLastTagIdList.remove(partyTagType.id);
                                prepareInfo.mPartyLastTagIdList.add(0, partyTagType.id);
                                while (prepareInfo.mPartyLastTagIdList.size() > 3) {
                                    prepareInfo.mPartyLastTagIdList.remove(3);
                                }
                                LiveSpCache.setPartyPrepareTagIds(prepareInfo.mPartyLastTagIdList);
                            }
                        } else {
                            // A live room id of 0 or below counts as failure even when isOK is
                            // true.
                            if (bean.id <= 0) {
                                ToastUtil.show("创建直播失败 0");
                                return;
                            }
                            // The server's mode is kept because shareLiveRoom chooses its text by
                            // it (mode 2).
                            prepareInfo.mode = bean.mode;
                            if (liveTagType != null) {
                                if (prepareInfo.lastTagIdList == null) {
                                    prepareInfo.lastTagIdList = new ArrayList<>();
                                }
                                // Recent live tag ids follow the same newest-first, at-most-three
                                // rule as the party list.
                                prepareInfo.lastTagIdList.remove(liveTagType.id);
                                prepareInfo.lastTagIdList.add(0, liveTagType.id);
                                while (prepareInfo.lastTagIdList.size() > 3) {
                                    prepareInfo.lastTagIdList.remove(3);
                                }
                                LiveSpCache.setPrepareTagIds(prepareInfo.lastTagIdList);
                            }
                            if (shareType > 0) {
                                shareLiveRoom(bean.id, title,bean.share_url);
                            } else {
                                startLiving();
                            }
                        }
                    }
                }
            };
        }
    }

    /**
     * Logs the start with the shown tag label and the mode, then opens the room through
     * LiveRoomEntry.startLiveRoom for the current user. It finishes this screen only when that
     * call returns true. For priced rooms with the prompt flag set, a one-time dialog comes first
     * and its button re-enters this method.
     */
    public final void startLiving() {
        //label   直播开播时选择的标签
        Map<String, String> map = new HashMap<>();
        map.put("label", binding.tvTag.getText().toString());
        map.put("source", partyMode ? "派对模式" : "普通模式");
        EventLogger.logEventWithParams("live_prepare_start_living_btn", map);
        if (prepareInfo.price > 0 && LiveSettings.isStartPricePrompt()) {
            new ConfirmDialog(activity, true, null,
                    "12小时内开多场付费直播，用户只需付费一次",
                    "知道了",
                    view -> {
                        LiveSettings.clearStartPricePrompt(); // 标记已看过
                        startLiving();        // 确认后开播
                    }, true).show();
        } else {
            if (LiveRoomEntry.startLiveRoom(activity, UserSession.getUid(),
                    true, false, 0, 0, "10", null)) {
                finish();
            }
        }

    }

    /**
     * Raises pendingStart before any share call so the room opens exactly once, either from the
     * share callback or from onResume after returning. The share type selects the ShareHelper call
     * and how content and desc are combined.
     */
    public void shareLiveRoom(final long roomId, String title,String shareUrl) {

        pendingStart.set(true);

        Map<String, String> map = new HashMap<>();
        map.put("official", prepareInfo.isQK ? "1" : "0");
        map.put("room_id", String.valueOf(roomId));

        // Mode 2 rooms use fixed text. Other rooms build content from the user name, the app name
        // and prepareInfo.title, which is the bean's title and not the typed one. desc uses the
        // typed title only in party mode.
        String content = ((prepareInfo.mode == 2) ? "时间有限，话不多说，快来偶遇你心动的歌手" : (UserSession.getName() + "正在" + AppInfo.getAppName() + "直播《" + prepareInfo.title + "》"));
        String desc = prepareInfo.mode == 2 ? "云上歌谣演唱现场" : (partyMode ? title : "别见外，过来一起聊！");
        // This ItemMoveListener is passed to ShareHelper as the completion callback; its position
        // arguments are ignored.
        ItemMoveListener shareInfo = new ItemMoveListener() {

            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                if (pendingStart.compareAndSet(true, false)) {
                    startLiving();
                }
            }
        };

        try {
            switch (shareType) {
                case 1:
                    // Codes 1 and 2 both call shareAudio. Code 1 passes content and desc
                    // separately with false; code 2 joins them with a full-width comma, passes an
                    // empty desc and true.
                    ShareHelper.shareAudio(activity, roomId, shareInfo, shareUrl,
                            content, desc, coverUrl, false);
                    break;
                case 2:
                    ShareHelper.shareAudio(activity, roomId, shareInfo, shareUrl,
                            content + "，" + desc, "",
                            coverUrl, true);
                    break;
                case 4:
                    // Codes 4 and 5 pass content and desc separately to shareLink and shareTopic,
                    // with null as the last argument.
                    ShareHelper.shareLink(activity, roomId, shareInfo, shareUrl,
                            content, desc, coverUrl, null);
                    break;
                case 5:
                    ShareHelper.shareTopic(activity, roomId, shareInfo, shareUrl,
                            content, desc, coverUrl, null);
                    break;
                case 3:
                    // Code 3 joins content, desc and the app name between # signs into a single
                    // text.
                    ShareHelper.shareFile(activity, roomId, shareInfo, shareUrl, false,
                            content + "，" + desc + "#" +
                                    getResources().getString(R.string.app_name) + "#", coverUrl);
                    break;
            }
        } catch (Exception e) {
            // A share call that throws is swallowed, so pendingStart stays set and the next
            // onResume opens the room.
            e.printStackTrace();
        }
    }

    /**
     * Called after real-name verification. Clearing needRpReason lets the retried onClickStart
     * reach room creation instead of asking again.
     */
    public TypedResultCallback rpCallback = new TypedResultCallback() {
        @Override
        public void result(Object o) {
            prepareInfo.needRpReason = "";
            onClickStart(null);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 5 is the record permission, 3 the album, and 2 the camera or start retry. A
        // grant resumes the action. A denial where shouldShowRequestPermissionRationale is false
        // shows a settings dialog, which is kept for 5 and 3 so onResume can continue after the
        // user returns.
        switch (requestCode) {
            case 5:
                if (PermissionUtils.allGranted(grantResults)) {
                    LogUtil.info(tag,"REQ_PERMISSION_RECORD YES");
                    onClickStart(null);
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    LogUtil.info(tag,"REQ_PERMISSION_RECORD NO PROMPT");
                    recordPermissionDialog = DialogHelper.showPermissionDialog(activity, "录音、读写手机存储", false);
                    recordPermissionDialog.show();
                } else {
                    LogUtil.info(tag,"REQ_PERMISSION_RECORD NO");
                }
                break;
            case 3:
                if (PermissionUtils.allGranted(grantResults)) {
                    LogUtil.info(tag,"REQ_PERMISSION_ALBUM YES");
                    ImageCaptureHelper.startPickerDefault(activity, 10002, ImageSelectActivity.class);
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    LogUtil.info(tag,"REQ_PERMISSION_ALBUM NO PROMPT");
                    albumPermissionDialog = DialogHelper.showPermissionDialog(activity, "读写手机存储", false);
                    albumPermissionDialog.show();
                } else {
                    LogUtil.info(tag,"REQ_PERMISSION_ALBUM NO");
                }
                break;
            case 2:
                if (PermissionUtils.allGranted(grantResults)) {
                    // pendingCapture decides whether this grant resumes the start flow or the
                    // camera launch.
                    if (pendingCapture) {
                        onClickStart(null);
                    } else {
                        ImageCaptureHelper.captureImage(activity, 10001, Uri.fromFile(tempPhotoFile));
                    }
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    DialogHelper.showPermissionDialog(activity, "拍照、读写手机存储", true).show();
                }
                break;
        }
    }

    /**
     * Hides the keyboard and shows the picker for the current mode, returning early in either mode
     * when tagTypeList is empty. Each dialog is built once, on first need, from the lists as they
     * stand then; later changes to the lists do not rebuild it.
     */
    public void onClickTag(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        EventLogger.logEvent("live_prepare_select_live_label");

        if (prepareInfo.tagTypeList == null || prepareInfo.tagTypeList.size() == 0) {
            ToastUtil.show("没有当前版本支持的标签");
            return;
        }

        // The party dialog is built only while party mode is active.
        if (partyTagDialog == null && partyMode) {
            partyTagDialog = new BaseDialog(activity, true, R.layout.live_dialog_prepare_tag);
            partyTagDialog.initWindow();

            final LinearLayout vList = partyTagDialog.findViewById(R.id.v_list);
            vList.removeAllViews();
            // Both sections share one list, so selecting in one section clears the other.
            final List<View> views = new ArrayList<>();

            if (prepareInfo.mPartyLastTagList != null && prepareInfo.mPartyLastTagList.size() > 0) {
                View typeItem = View.inflate(activity, R.layout.live_item_prepare_tag_type, null);
                typeItem.findViewById(R.id.iv_vip_type).setVisibility(View.GONE);
                ((TextView) typeItem.findViewById(R.id.tv_type)).setText("最近使用");
                populateTagList(views, (RelativeLayout) typeItem.findViewById(R.id.v_tag_list), prepareInfo.mPartyLastTagList);
                vList.addView(typeItem);
            }
            if (prepareInfo.mPartyTagTypeList != null && prepareInfo.mPartyTagTypeList.size() > 0) {
                View typeItem = View.inflate(activity, R.layout.live_item_prepare_tag_type, null);
                typeItem.findViewById(R.id.iv_vip_type).setVisibility(View.GONE);
                ((TextView) typeItem.findViewById(R.id.tv_type)).setText("热门推荐");
                populateTagList(views, (RelativeLayout) typeItem.findViewById(R.id.v_tag_list), prepareInfo.mPartyTagTypeList);
                vList.addView(typeItem);
            }

            // Confirm takes the first selected item's bean as the party tag, updates the tag row
            // and closes. With nothing selected it logs an empty type, shows a toast and leaves
            // the dialog open.
            partyTagDialog.findViewById(R.id.v_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (View v : views) {
                        if (v.isSelected()) {
                            partyTagType = (LivePrepareTagTypeBean) v.getTag();
                            if (partyTagType != null) {
                                EventLogger.logEventWithParam("live_prepare_select_click_live_label_comfirm_btn", "type", partyTagType.name);
                                binding.tvTag.setText(partyTagType.name);
                                binding.tvTag.setTextColor(0xffffffff);
                                binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right_white);
                            }
                            partyTagDialog.cancel();
                            return;
                        }
                    }
                    EventLogger.logEventWithParam("live_prepare_select_click_live_label_comfirm_btn", "type", "");
                    ToastUtil.show("请选择直播标签");
                }
            });
            // With a tag already chosen, the first item in the dialog starts out selected.
            if (partyTagType != null) {
                views.get(0).setSelected(true);
            }
        }

        // The live dialog is built on the first call in either mode.
        if (tagDialog == null) {
            tagDialog = new BaseDialog(activity, true, R.layout.live_dialog_prepare_tag);
            tagDialog.initWindow();

            final LinearLayout vList = tagDialog.findViewById(R.id.v_list);
            vList.removeAllViews();
            final List<View> views = new ArrayList<>();

            if (prepareInfo.lastTagList != null && prepareInfo.lastTagList.size() > 0) {
                View typeItem = View.inflate(activity, R.layout.live_item_prepare_tag_type, null);
                typeItem.findViewById(R.id.iv_vip_type).setVisibility(View.GONE);
                ((TextView) typeItem.findViewById(R.id.tv_type)).setText("最近使用");
                populateTagList(views, (RelativeLayout) typeItem.findViewById(R.id.v_tag_list), prepareInfo.lastTagList);
                vList.addView(typeItem);
            }
            if (prepareInfo.tagTypeList != null && prepareInfo.tagTypeList.size() > 0) {
                View typeItem = View.inflate(activity, R.layout.live_item_prepare_tag_type, null);
                typeItem.findViewById(R.id.iv_vip_type).setVisibility(View.GONE);
                ((TextView) typeItem.findViewById(R.id.tv_type)).setText("热门推荐");
                populateTagList(views, (RelativeLayout) typeItem.findViewById(R.id.v_tag_list), prepareInfo.tagTypeList);
                vList.addView(typeItem);
            }

            // Same confirm rule as the party dialog, storing the pick in liveTagType.
            tagDialog.findViewById(R.id.v_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (View v : views) {
                        if (v.isSelected()) {
                            liveTagType = (LivePrepareTagTypeBean) v.getTag();
                            if (liveTagType != null) {
                                EventLogger.logEventWithParam("live_prepare_select_click_live_label_comfirm_btn", "type", liveTagType.name);
                                binding.tvTag.setText(liveTagType.name);
                                binding.tvTag.setTextColor(0xffffffff);
                                binding.vTagRight.setBackgroundResource(R.drawable.common_ic_arrow_right_white);
                            }
                            tagDialog.cancel();
                            return;
                        }
                    }
                    EventLogger.logEventWithParam("live_prepare_select_click_live_label_comfirm_btn", "type", "");
                    ToastUtil.show("请选择直播标签");
                }
            });
            if (liveTagType != null) {
                views.get(0).setSelected(true);
            }
        }
        // Only the dialog for the current mode is shown.
        if (partyMode) {
            partyTagDialog.show();
        } else {
            tagDialog.show();
        }
    }
}
