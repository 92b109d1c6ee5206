/*
 * Builds the dialogs of a live room, wires their click handlers and returns them to the caller.
 * The dialogs cover skill tips, step-by-step guides, PK and qualifying invites and results,
 * sharing, coupons, gift prompts, exit menus and party or performance notices. Each builder
 * inflates a layout into a BaseDialog, fills it from the beans it receives and reports choices
 * through StringResultCallback or TypedResultCallback. Network work runs through HttpLoadHelper
 * subclasses, whose loadOK casts the object that loadData returned; several are nested static
 * classes that hold the listener that created them. The follow-back dialog and its send task share
 * state through the static clickedGiftIndex and followBackAdapter fields, which each new
 * follow-back dialog overwrites. Some result dialogs cancel themselves after a fixed delay.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.CouponBean;
import com.qk.lib.common.http.infosubmit.SubmitShareResultBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.R;
import com.qk.live.adapter.LiveFollowBackAdapter;
import com.qk.live.adapter.LivePartyPkWinAdapter;
import com.qk.live.bean.LiveFansClubPageBean;
import com.qk.live.bean.LiveGiftWallPanelBean;
import com.qk.live.bean.LiveGuideAwardBean;
import com.qk.live.bean.LiveHeartRankBean;
import com.qk.live.bean.LiveLoadSpeakerBean;
import com.qk.live.bean.LivePartyRankBean;
import com.qk.live.bean.LivePkOverWinBean;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.bean.QualifyingRecordBean;
import com.qk.live.databinding.LiveDialogAddQuickBinding;
import com.qk.live.databinding.LiveDialogConsumerBinding;
import com.qk.live.databinding.LiveDialogFollowedBackBinding;
import com.qk.live.databinding.LiveDialogGiftNumBinding;
import com.qk.live.databinding.LiveDialogJoinFansBinding;
import com.qk.live.databinding.LiveDialogLiveExitBinding;
import com.qk.live.databinding.LiveDialogNoPayGuideBinding;
import com.qk.live.databinding.LiveDialogPkAcceptBinding;
import com.qk.live.databinding.LiveDialogQualifyResultBinding;
import com.qk.live.databinding.LiveDialogQualifySkillsBinding;
import com.qk.live.databinding.LiveDialogSharePostersBinding;
import com.qk.live.databinding.LiveDialogSpaceGuideBinding;
import com.qk.live.databinding.LiveDialogStationUpLevelBinding;
import com.qk.live.databinding.LiveDialogUserStatusBinding;
import com.qk.live.databinding.LiveDialogWallGuideBinding;
import com.qk.live.databinding.LiveDialogWorkshopLeadBinding;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveModeViewNormal;
import com.qk.live.room.LiveModeViewPerform;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.perform.PerformHeartRankAdapter;
import com.qk.live.room.pk.LivePkResultBean;
import com.qk.live.room.pk.qualify.QualifyRecordAdapter;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the live-room dialogs. Each method builds a BaseDialog and returns it without calling
 * show(). The caller shows it, as the heart-rank re-show below does with .show().
 */
public class LiveDialogs {

    /**
     * Index of the gift chosen in the follow-back dialog. showFollowBackDialog resets it to 0 when
     * the gift list is non-empty, and the adapter callback replaces it on each tap.
     * FollowBackClickListener and its send task read it to pick the gift to send. Being static, it
     * is a single value for every follow-back dialog in the process.
     */
    public static int clickedGiftIndex;
    /**
     * Adapter of the most recently built follow-back dialog. The selection callback refreshes
     * through this field rather than through its own local, so it always redraws whichever adapter
     * was created last.
     */
    @SuppressLint("StaticFieldLeak")
    public static LiveFollowBackAdapter followBackAdapter;

    //技能弹窗
    public static BaseDialog showQualifySkillsDialog(final BaseActivity activity, int type, String content){
        final LiveDialogQualifySkillsBinding binding = LiveDialogQualifySkillsBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog= new BaseDialog(activity,false,binding.getRoot());
        dialog.setCancelOutside();
        dialog.setTransparentBg();
        dialog.setWindowAnim(0);

        // Type 1 writes into tvSkill1, and every other type, including 0 and negatives, writes
        // into tvSkill2. The unused view is set to GONE, so only one skill text takes space.
        if(type == 1) {
            binding.tvSkill1.setVisibility(View.VISIBLE);
            binding.tvSkill2.setVisibility(View.GONE);
            binding.tvSkill1.setText(content);
        }else{
            binding.tvSkill1.setVisibility(View.GONE);
            binding.tvSkill2.setVisibility(View.VISIBLE);
            binding.tvSkill2.setText(content);
        }
        dialog.setCloseable();
        return dialog;
    }

    //空间引导提示
    public static BaseDialog showSpaceGuideDialog(final BaseActivity activity, final boolean anchor, final StringResultCallback callback){
        final LiveDialogSpaceGuideBinding binding = LiveDialogSpaceGuideBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());

        dialog.setFullScreen();

        // The anchor tour runs image 1, 2, 4, then 3 with the OK text. The viewer tour runs 5, 2,
        // then 3 with the OK text. Only the first image of each tour is made visible here.
        if(anchor) {
            binding.spaceGuideImage1.setVisibility(View.VISIBLE);
        }else{
            binding.spaceGuideImage5.setVisibility(View.VISIBLE);
        }

        binding.baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap advances one step by finding the visible image and swapping it for the
                // next one. The checks are ordered so that one branch fires per tap. For the
                // anchor, image 2 is tested before image 1, so after the first tap (1 hidden, 2
                // shown) the next tap moves on to 4. Once image 3 shows, no branch matches, and
                // taps only reach the callback.
                if(anchor){
                        if(binding.spaceGuideImage2.getVisibility() == View.VISIBLE){
                            binding.spaceGuideImage4.setVisibility(View.VISIBLE);
                            binding.spaceGuideImage2.setVisibility(View.GONE);
                        }else if(binding.spaceGuideImage1.getVisibility() == View.VISIBLE){
                            binding.spaceGuideImage1.setVisibility(View.GONE);
                            binding.spaceGuideImage2.setVisibility(View.VISIBLE);
                        }else if(binding.spaceGuideImage4.getVisibility() == View.VISIBLE){
                            binding.spaceGuideImage3.setVisibility(View.VISIBLE);
                            binding.spaceGuideImage4.setVisibility(View.GONE);
                            binding.shapeGuideOkText.setVisibility(View.VISIBLE);
                        }
                }else{
                    if(binding.spaceGuideImage2.getVisibility() == View.VISIBLE){
                        binding.spaceGuideImage2.setVisibility(View.GONE);
                        binding.shapeGuideOkText.setVisibility(View.VISIBLE);
                        binding.spaceGuideImage3.setVisibility(View.VISIBLE);
                    }else if(binding.spaceGuideImage5.getVisibility() == View.VISIBLE){
                        binding.spaceGuideImage5.setVisibility(View.GONE);
                        binding.spaceGuideImage2.setVisibility(View.VISIBLE);
                    }
                }
                // Runs on every tap, including taps at the last step where nothing changes. The
                // callback always gets an empty string, so it cannot tell which step is showing.
                callback.result("");
            }
        });

        // Only the OK text closes the guide, and it becomes visible only at the final step of
        // either tour.
        binding.shapeGuideOkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        return dialog;
    }

    public static BaseDialog showStationUpLevelDialog(final BaseActivity activity, final StringResultCallback callback, String url, String content){
        final LiveDialogStationUpLevelBinding binding = LiveDialogStationUpLevelBinding.inflate(activity.getLayoutInflater());

        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());
        dialog.setCloseable();

        ImageUtil.loadSimple(binding.ivBg, url);
        TextView tvContent = dialog.findViewById(R.id.tv_content);
        tvContent.setText(content);

        binding.tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null callback the tap does nothing and the dialog stays open. Otherwise
                // the dialog is cancelled before the callback receives an empty string.
                if(callback != null) {
                    dialog.cancel();
                    callback.result("");
                }
            }
        });

        return dialog;
    }

    //禁言
    public static BaseDialog showTalkMuteDialog(final BaseActivity activity, int height, final boolean isOpen, final StringResultCallback callback){
        final BaseDialog dialog = new BaseDialog(activity, false, R.layout.live_dialog_talk_mute);
        dialog.setTransparentBg();
        dialog.setWindowAnim(0);

        dialog.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled only while it is showing. The callback then runs in
                // every case with an empty string.
                if (dialog.isShowing()) {
                    dialog.cancel();
                }
                callback.result("");
            }
        });

        View centView = dialog.findViewById(R.id.v_center);
        // height is given in dp and converted to pixels for the centre spacer. For example, 60
        // becomes 60 times the screen density.
        centView.getLayoutParams().height= ScreenUtil.dp2px(height);

        TextView tvOpen = dialog.findViewById(R.id.tv_open);
        // isOpen picks the button label: true asks to turn the sound on, false asks to turn it
        // off.
        tvOpen.setText(isOpen ? "打开声音":"关闭声音");

        dialog.setCloseable();

        return dialog;
    }

    //礼物墙特殊显示
    public static BaseDialog showUserStatusDialog(final BaseActivity activity, final LiveGiftWallPanelBean.LivePanelBean livePanelBean, final int index, final StringResultCallback callback){
        final LiveDialogUserStatusBinding binding = LiveDialogUserStatusBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());

        dialog.setCancelOutside();

        // mask_status 0 marks the real identity as chosen: first tick, real name in blue, mask
        // name dimmed. Any other value marks the masked identity. The two click handlers below
        // repeat these same four settings, so a change to the look must be made in all three
        // places.
        if(livePanelBean.mask_status == 0) {
            binding.clickedSelectedOne.setVisibility(View.VISIBLE);
            binding.clickedSelectedTwo.setVisibility(View.INVISIBLE);
            binding.name.setTextColor(0xFF267FFF);
            binding.maskName.setTextColor(0xb3ffffff);
        }else{
            binding.clickedSelectedOne.setVisibility(View.INVISIBLE);
            binding.clickedSelectedTwo.setVisibility(View.VISIBLE);
            binding.name.setTextColor(0xb3ffffff);
            binding.maskName.setTextColor(0xFF267FFF);
        }

        // The gradient runs from x 0 to the text size times the character count, a rough width of
        // the title. With a 16 px size and 5 characters it spans 80 px, and CLAMP keeps the end
        // colour past that point.
        Shader shader=new LinearGradient(0, 0,binding.titleText.getPaint().getTextSize()*binding.titleText.getText().length(),
                0, Color.parseColor("#FEFEE2"),Color.parseColor("#F8E371"),
                Shader.TileMode.CLAMP);//创建颜色渲染器
        binding.titleText.getPaint().setShader(shader);
        // Redraws the title so that the shader set on its paint takes effect.
        binding.titleText.invalidate();

        ImageUtil.loadHeadCircle(binding.avatar, livePanelBean.head);
        binding.name.setText(livePanelBean.name);
        ImageUtil.loadHeadCircle(binding.maskAvatar, livePanelBean.mask_head);
        binding.maskName.setText(livePanelBean.mask_name);

        // The send task reads livePanelBean.mask_status when it loads, so the choice made through
        // the two layouts below is the one that gets sent.
        binding.okText.setOnClickListener(new GiftWallClickListener(activity, livePanelBean, index, callback, dialog));

        binding.userVisibilityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes straight into the caller's bean, so the choice outlives the dialog and is
                // seen by anything else that holds livePanelBean.
                livePanelBean.mask_status = 0;
                binding.clickedSelectedOne.setVisibility(View.VISIBLE);
                binding.clickedSelectedTwo.setVisibility(View.INVISIBLE);
                binding.name.setTextColor(0xFF267FFF);
                binding.maskName.setTextColor(0xb3ffffff);
            }
        });

        binding.userGoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                livePanelBean.mask_status = 1;
                binding.clickedSelectedOne.setVisibility(View.INVISIBLE);
                binding.clickedSelectedTwo.setVisibility(View.VISIBLE);
                binding.name.setTextColor(0xb3ffffff);
                binding.maskName.setTextColor(0xFF267FFF);
            }
        });

        return dialog;
    }

    //礼物墙引导
    public static BaseDialog showWallGuideDialog(BaseActivity activity, boolean wallAnchor, boolean isOneGuide){
        final LiveDialogWallGuideBinding binding = LiveDialogWallGuideBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());

        dialog.setTransparentBg();
        dialog.setCloseable();

        // With isOneGuide, the single image is picked by role, anchor or user. Otherwise the
        // free-gift layout replaces the image entirely.
        if(isOneGuide){
            binding.wallGuideImage.setImageResource(wallAnchor ? R.drawable.live_ic__wall_guide_anchor_1 : R.drawable.live_ic__wall_guide_user_1);
        }else{
            binding.freeGiftLayout.setVisibility(View.VISIBLE);
            binding.wallGuideImage.setVisibility(View.GONE);
        }

        return dialog;
    }

    //工坊引导弹窗
    public static BaseDialog showWorkshopLeadDialog(BaseActivity activity, final int type){
        final LiveDialogWorkshopLeadBinding binding = LiveDialogWorkshopLeadBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, type == 1, binding.getRoot());

        dialog.initWindow(0f, false);

        // Seven guide images in layout order; the indexes below refer to this array. Type 1 shows
        // only index 3. Any other type starts with indexes 0 and 1 together.
        final ImageView[] views = new ImageView[]{binding.ivLead1, binding.ivLead2, binding.ivLead3, binding.ivLead4, binding.ivLead5, binding.ivLead6, binding.ivLead7 };
        for(int i = 0; i < views.length; i++){
            if(type == 1 && i == 3){
                views[i].setVisibility(View.VISIBLE);
            }else if(type != 1 && (i == 0 || i == 1)){
                views[i].setVisibility(View.VISIBLE);
            }else {
                views[i].setVisibility(View.GONE);
            }
        }

        binding.vClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 is a single page that closes on the first tap. Otherwise the tour steps
                // through 0 and 1, then 4 and 5, then 2, then 6, working out the step from which
                // image is visible. LiveSettings.clearWorkshopLead runs only from the tap on image
                // 6; type 1 never calls it.
                if(type == 1){
                    dialog.cancel();
                }else if(views[0].getVisibility() == View.VISIBLE) {
                    views[0].setVisibility(View.GONE);
                    views[1].setVisibility(View.GONE);
                    views[4].setVisibility(View.VISIBLE);
                    views[5].setVisibility(View.VISIBLE);
                }else if(views[4].getVisibility() == View.VISIBLE) {
                    views[4].setVisibility(View.GONE);
                    views[5].setVisibility(View.GONE);
                    views[2].setVisibility(View.VISIBLE);
                }else if(views[2].getVisibility() == View.VISIBLE) {
                    views[2].setVisibility(View.GONE);
                    views[6].setVisibility(View.VISIBLE);
                }else if(views[6].getVisibility() == View.VISIBLE) {
                    dialog.cancel();
                    LiveSettings.clearWorkshopLead();
                }
            }
        });

        return dialog;
    }

    //添加快捷语弹窗
    public static BaseDialog showAddQuickMessageDialog(final BaseActivity activity, final int type, final int index, final String content, final StringResultCallback callback){
        final LiveDialogAddQuickBinding binding = LiveDialogAddQuickBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());
        dialog.setCancelOutside();

        // Type 0 adds a new message, and index is ignored. Any other type edits the stored entry
        // at index.
        binding.tvTitle.setText(type == 0? "添加快捷消息":"编辑快捷消息");
        binding.etContent.setText(content);
        // Input is capped at 100 characters, and the counter shows what is left: 30 characters
        // typed leaves 70.
        binding.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // The watcher is attached after the initial setText, so it first runs on the first edit.
        binding.etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                binding.tvCount.setText(Integer.toString(100 - editable.length()));
            }
        });

        binding.tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = binding.etContent.getText().toString();
                // Empty text is refused with a toast and the dialog stays open. Text made only of
                // spaces passes this check, because TextUtils.isEmpty tests only null and zero
                // length.
                if(TextUtils.isEmpty(text)){
                    ToastUtil.show("内容不能为空");
                }else {
                    // The list is stored per user id, and a missing list starts empty. When
                    // editing, index must lie within the stored list, or set throws
                    // IndexOutOfBoundsException.
                    List<String> chatNotices = LiveSettings.getChatNotices(UserSession.getUid());
                    if (chatNotices == null) {
                        chatNotices = new ArrayList<>();
                    }

                    if(type == 0){
                        chatNotices.add(text);
                    }else {
                        chatNotices.set(index, text);
                    }
                    // The whole list is written back. The dialog then closes and the callback
                    // receives an empty string.
                    LiveSettings.setChatNotices(UserSession.getUid(), chatNotices);

                    ToastUtil.show("保存成功");

                    dialog.cancel();
                    callback.result("");
                }
            }
        });

        binding.vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputContent = binding.etContent.getText().toString();
                inputContent = AppUtils.trimText(inputContent, false);

                // The dialog closes without asking when the trimmed input is empty or equals the
                // original content. content must not be null here. Otherwise a ConfirmDialog asks
                // first, and only its confirm button cancels this dialog.
                if (TextUtils.isEmpty(inputContent) || content.equals(inputContent)) {
                    dialog.cancel();
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog(activity, true, null, "修改后的内容未保存，是否\n确定离开？"
                            , "取消", "确定离开", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    }, true);
                    confirmDialog.show();
                }
            }
        });

        return dialog;
    }

    //PK邀请弹窗
    public static BaseDialog showPkAcceptDialog(final BaseActivity activity, final int type, final LiveModeViewNormal normal, final LiveMessage message){
        final LiveDialogPkAcceptBinding binding = LiveDialogPkAcceptBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, false, binding.getRoot());

        ImageUtil.loadPlain(binding.ivHead, message.head);
        binding.tvName.setText(message.name);

        LiveViewBinder.showAnchorLevel(message.level, dialog.findViewById(R.id.v_level_anchor));

        //PK时间与惩罚
        if(message.pkBean != null) {
            // endTms is in milliseconds and is divided down to minutes, so 300000 gives 5. Without
            // a pkBean, both texts keep their layout defaults.
            binding.tvPkTime.setText(String.valueOf("PK时间：" + message.pkBean.endTms / 1000L / 60L + "分钟"));
            binding.tvPkPunish.setText(message.pkBean.pkPunish);  //惩罚
        }

        //段位图标与星级
        ImageUtil.loadSimple(binding.ivIcon, message.segmentUrl);
        // With a positive count the bar shows segmentLevel stars, all filled. Zero or negative hides
        // it.
        if(message.segmentLevel <= 0){
            binding.rbQualify.setVisibility(View.GONE);
        } else {
            binding.rbQualify.setNumStars(message.segmentLevel);
            binding.rbQualify.setRating(message.segmentLevel);
        }

        // Type 1, a plain PK invite, keeps the layout as inflated. Type 2 (qualifying) and type 3
        // (revenge) hide the time and punishment rows and show the top text and bar. Type 3 also
        // swaps in its own title image. Any other type keeps the plain look.
        switch (type){
            case 2:
                //排位赛
                binding.ivQualify.setVisibility(View.VISIBLE);
                binding.tvTop.setVisibility(View.VISIBLE);
                binding.ivPk.setVisibility(View.GONE);
                binding.tvPkTime.setVisibility(View.GONE);
                binding.vPunish.setVisibility(View.GONE);
                binding.vBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                //复仇
                binding.ivPk.setImageResource(R.drawable.live_ic_qualify_again_title);
                binding.tvTop.setVisibility(View.VISIBLE);
                binding.ivPk.setVisibility(View.VISIBLE);
                binding.tvPkTime.setVisibility(View.GONE);
                binding.vPunish.setVisibility(View.GONE);
                binding.vBar.setVisibility(View.VISIBLE);
                break;
        }
        // Reject sends PK action 8 and accept sends 7. Qualify and revenge invites send 6 to
        // reject and 5 to accept, keyed by inviteUid. Keep both listeners in step when changing
        // either.
        dialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking map is a raw HashMap. For type 1, logging comes before the send;
                // for qualifying types the send comes first. Types outside 1 to 3 send and log
                // nothing and only close the dialog.
                Map tracatMap = new HashMap();
                if(type == 1) {
                    tracatMap.put("room_id",String.valueOf(normal.roomInfo.id));
                    tracatMap.put("type","0");
                    EventLogger.logEventWithParams("click_live_line_pk_invite_btn",tracatMap);
                    //拒绝
                    if (normal.pkManager != null) {
                        normal.pkManager.sendPkAction(8, 0L, null);
                    }
                }else if(type == 2 ||  type == 3){
                    //拒绝
                    if (normal.pkManager != null) {
                        normal.pkManager.sendQualifyAction(6, message.inviteUid);
                    }
                    tracatMap.put("room_id",String.valueOf(normal.roomInfo.id));
                    tracatMap.put("type","0");
                    EventLogger.logEventWithParams(type == 2 ? "click_live_room_rank_match_invite_popup" : "click_live_room_rank_match_revenge_invite_popup",tracatMap);
                }
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map tracatMap = new HashMap();
                //同意
                if(type == 1) {
                    tracatMap.put("room_id",String.valueOf(normal.roomInfo.id));
                    tracatMap.put("type","1");
                    EventLogger.logEventWithParams("click_live_line_pk_invite_btn",tracatMap);
                    if (normal.pkManager != null) {
                        normal.pkManager.sendPkAction(7, 0L, null);
                    }
                }else if(type == 2 ||  type == 3){
                    tracatMap.put("room_id",String.valueOf(normal.roomInfo.id));
                    tracatMap.put("type","1");
                    EventLogger.logEventWithParams(type == 2 ? "click_live_room_rank_match_invite_popup" : "click_live_room_rank_match_revenge_invite_popup",tracatMap);
                    if (normal.pkManager != null) {
                        normal.pkManager.sendQualifyAction(5, message.inviteUid);
                    }
                }

                dialog.cancel();
            }
        });

        // Only plain invites close themselves, 30 000 ms after being built, through the normal
        // view's post queue. The isShowing check skips a dialog that has already closed.
        // Qualifying and revenge invites get no timer.
        if(type == 1) {
            normal.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //30s没操作，关闭掉
                    if(dialog != null && dialog.isShowing())
                        dialog.cancel();
                }
            }, 30*1000);
        }

        return dialog;
    }

    public static int getClickedGiftIndex(){
        return clickedGiftIndex;
    }

    /**
     * Stores the index and returns it, so a caller can set and read it in one call.
     */
    public static int setClickedGiftIndex(int index){
        clickedGiftIndex = index;
        return clickedGiftIndex;
    }

    /**
     * The selection callback reads this getter, so it refreshes whatever adapter the static field
     * holds at that moment.
     */
    public static LiveFollowBackAdapter getFollowBackAdapter(){
        return followBackAdapter;
    }

    //优惠券
    public static Dialog showCouponDialog(final BaseActivity activity, List<CouponBean> list, final String source){
        final BaseDialog dialog = new BaseDialog(activity, false, R.layout.live_dialog_coupon_popup);
        LinearLayout llCouponList = dialog.findViewById(R.id.ll_coupon_list);

        // One row per coupon is inflated and appended in list order. An empty list leaves the
        // container empty.
        for (int i = 0; i < list.size(); i++) {
            CouponBean couponBean = list.get(i);
            View itemView = View.inflate(activity, R.layout.live_item_coupon, null);
            LinearLayout llCouponBody = itemView.findViewById(R.id.ll_coupon_body);
            TextView tvCouponName = itemView.findViewById(R.id.tv_coupon_name);
            TextView tvCouponTag = itemView.findViewById(R.id.tv_coupon_tag);
            tvCouponName.setText(couponBean.name);

            //优惠券类型（1-充值 2-送礼 3-签到 4-金币）
                switch (couponBean.type) {
                    // Recharge and gift coupons show a tag in their own colour. Sign-in and gold
                    // coupons hide the tag with INVISIBLE, which keeps its space. Types outside 1
                    // to 4 keep the row's layout look.
                    case 1:
                        tvCouponTag.setTextColor(0xffff4040);//充值
                        tvCouponTag.setVisibility(View.VISIBLE);
                        llCouponBody.setBackgroundResource(R.drawable.live_bg_coupon_recharge);
                        break;
                    case 2:
                        tvCouponTag.setTextColor(0xff47a3ff);//送礼
                        tvCouponTag.setVisibility(View.VISIBLE);
                        llCouponBody.setBackgroundResource(R.drawable.live_bg_coupon_gift);
                        break;
                    case 3:
                        tvCouponTag.setVisibility(View.INVISIBLE);//签到
                        llCouponBody.setBackgroundResource(R.drawable.live_bg_coupon_sign);
                        break;
                    case 4:
                        tvCouponTag.setVisibility(View.INVISIBLE);//金币
                        llCouponBody.setBackgroundResource(R.drawable.live_bg_coupon_gold);
                        break;
                }

            // Recharge coupons show an amount formatted by AppUtils.formatPrice with a yuan
            // suffix. All others show discount divided by 10 with a discount suffix. If discount
            // is an integer, 85 becomes 8.
            String discount;
            if (couponBean.type == 1) {//充值优惠券，单位是元
                discount = AppUtils.formatPrice(couponBean.discount, false, false) + "元";
            } else {
                discount = (couponBean.discount / 10) + "折";
            }
            SpannableString ss = new SpannableString(discount);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(24, true);
            // The 24 dp span covers every character except the last, so the number is large and
            // the one-character unit keeps the view's own size. For a two-character string the
            // span runs from 0 to 1.
            ss.setSpan(sizeSpan, 0, discount.length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvCouponTag.setText(ss);
            llCouponList.addView(itemView);
        }

        //关闭优惠券弹窗
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // source picks the event name. Values other than the four listed log nothing. The
                // confirm handler below uses the same mapping with different event names.
                switch (source) {
                    case "home":
                        EventLogger.logEvent("click_home_coupon_btn_close");
                        break;
                    case "member":
                        EventLogger.logEvent("click_memberpay_coupon_btn_close");
                        break;
                    case "dhfan":
                        EventLogger.logEvent("click_dfanspay_coupon_btn_close");
                        break;
                    case "live":
                        EventLogger.logEvent("click_liveroom_coupon_btn_close");
                        break;
                }
            }
        }, true);

        //使用优惠券
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wallet opens first, for every source; only the logged event depends on
                // source.
                ActivityRouter.openWallet();
                switch (source) {
                    case "home":
                        EventLogger.logEvent("click_home_coupon_btn_go");
                        break;
                    case "member":
                        EventLogger.logEvent("click_memberpay_coupon_btn_go");
                        break;
                    case "dhfan":
                        EventLogger.logEvent("click_dfanspay_coupon_btn_go");
                        break;
                    case "live":
                        EventLogger.logEvent("click_liveroom_coupon_btn_go");
                        break;
                }
            }
        }, true);

        return dialog;
    }

    //直播间分享弹窗
    public static BaseDialog showSharePostersDialog(BaseActivity activity, LiveRoomBean liveRoomBean) {
        final LiveDialogSharePostersBinding binding = LiveDialogSharePostersBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, false, binding.getRoot());
        dialog.setTransparentBg();

        // The QR code encodes shareUrl with a source parameter appended and is drawn 56 dp wide.
        Bitmap bitmap = ImageDecoder.createQrBitmap(liveRoomBean.shareUrl + "&source=103",
                ScreenUtil.dp2px(56.0F), true, null);
        binding.cardImage.setImageBitmap(bitmap);
        ImageUtil.loadSimple(binding.coverImage, liveRoomBean.coverUrl);
        binding.titleText.setText(liveRoomBean.title);
        // The background is a screenshot of the activity, taken while the dialog is being built
        // and blurred with radius 25. It therefore shows the screen as it looked at that moment.
        binding.backgroundImage.setImageBitmap(ImageUtil.blurBitmap(AppUtils.captureScreen(activity), 25));

        // Rooms with a positive id are tracked by room_id. Others, such as the H5 page shares
        // named in the events, are tracked by activeTitle. Each button below writes its own source
        // into this one shared map before logging, replacing the previous value.
        Map<String, String> eventData = new HashMap<>();
        if (liveRoomBean.id > 0) {
            eventData.put("room_id", String.valueOf(liveRoomBean.id));
        } else {
            eventData.put("from", liveRoomBean.activeTitle);
        }
        //分享结果回调，成功后上报分享并弹出获得的优惠券
        final ItemMoveListener listener = new ItemMoveListener() {
            @Override
            public void onItemMove(final int fromPosition, int toPosition) {
                if (toPosition == 1) {
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            SubmitShareResultBean shareBean = ExposureReporter.getInstance().submitShare(2, liveRoomBean.id, fromPosition);
                            if (shareBean.isOK()) {
                                if (shareBean.couponList != null && shareBean.couponList.size() > 0) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showCouponDialog(activity, shareBean.couponList, "live").show();//优惠券弹窗
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        };

        if (AppInfo.isFlagApp()) {
            binding.sinaLayout.setVisibility(View.GONE);
        }

        //保存卡片到相册
        binding.uploadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventData.put("source", String.valueOf(102));
                EventLogger.logEventWithParams(liveRoomBean.id > 0 ? "live_room_create_share_popup" : "click_h5_page_create_share_popup", eventData);

                // The file name includes the current time in ms, so repeated saves get different
                // names. A null result shows no toast.
                if (AppUtils.saveViewToAlbum(binding.postCardLayout, "card" + System.currentTimeMillis(), false) != null) {
                    ToastUtil.show("图片已保存的手机相册");
                }
            }
        });

        binding.wechatFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventData.put("source", String.valueOf(1));
                EventLogger.logEventWithParams(liveRoomBean.id > 0 ? "live_room_create_share_popup" : "click_h5_page_create_share_popup", eventData);

                Bitmap bitmap = AppUtils.captureViewBitmap(binding.postCardLayout);
                // The share listener is handed over only for rooms with an id above 0; page shares
                // get null and are not reported. The last argument is false here and true for the
                // circle button below.
                ShareHelper.shareContent(activity, liveRoomBean.id, liveRoomBean.id > 0 ? listener : null, bitmap, false);
                dialog.cancel();
            }
        });

        binding.wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventData.put("source", String.valueOf(2));
                EventLogger.logEventWithParams(liveRoomBean.id > 0 ? "live_room_create_share_popup" : "click_h5_page_create_share_popup", eventData);

                Bitmap bitmap = AppUtils.captureViewBitmap(binding.postCardLayout);
                ShareHelper.shareContent(activity, liveRoomBean.id, liveRoomBean.id > 0 ? listener : null, bitmap, true);
                dialog.cancel();
            }
        });

        binding.qqFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventData.put("source", String.valueOf(4));
                EventLogger.logEventWithParams(liveRoomBean.id > 0 ? "live_room_create_share_popup" : "click_h5_page_create_share_popup", eventData);
                Bitmap bitmap = AppUtils.captureViewBitmap(binding.postCardLayout);
                // Unlike the other channels, this button calls the listener itself right after
                // sharing, with 4 and 1. It does so even when the room id is not positive.
                ShareHelper.shareImage(activity, true, bitmap);
                listener.onItemMove(4, 1);
                dialog.cancel();
            }
        });

        //分享到QQ空间
        binding.qqZoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventData.put("source", String.valueOf(5));
                EventLogger.logEventWithParams(liveRoomBean.id > 0 ? "live_room_create_share_popup" : "click_h5_page_create_share_popup", eventData);
                // Shares a link instead of an image, with the source parameter built by
                // ShareHelper.buildShareTag.
                ShareHelper.shareTopic(activity, liveRoomBean.id, liveRoomBean.id > 0 ? listener : null, liveRoomBean.shareUrl + "&source="+ ShareHelper.buildShareTag("分享", "QQ空间"), liveRoomBean.shareTitle, liveRoomBean.shareContent, liveRoomBean.coverUrl, null);
                dialog.cancel();
            }
        });

        binding.sinaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventData.put("source", String.valueOf(3));
                EventLogger.logEventWithParams(liveRoomBean.id > 0 ? "live_room_create_share_popup" : "click_h5_page_create_share_popup", eventData);

                Bitmap bitmap = Bitmap.createBitmap(AppUtils.captureViewBitmap(binding.postCardLayout));
                ShareHelper.shareFile(activity, liveRoomBean.id, liveRoomBean.id > 0 ? listener : null, null, false, null, bitmap);
                dialog.cancel();
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing logs source 0 under the same event name that the share buttons use.
                eventData.put("source", "0");
                EventLogger.logEventWithParams(liveRoomBean.id > 0 ? "live_room_create_share_popup" : "click_h5_page_create_share_popup", eventData);
                dialog.cancel();
            }
        });
        return dialog;
    }

    /**
     * 显示心动榜
     */
    public static BaseDialog showPerformHeartRankDialog(final BaseActivity activity, final LiveModeViewPerform performView) {
        final BaseDialog dialog = new BaseDialog(activity, true, R.layout.live_dialog_perform_heart_rank);
        dialog.setCancelOutside();
        final View noUserView = dialog.findViewById(R.id.v_no_user);
        RecyclerView rcvHeartRank = dialog.findViewById(R.id.rcv_heart_rank);
        RecyclerUtil.createVerticalLinear(rcvHeartRank, true);
        // The send action in a row cancels this dialog and later builds a fresh one;
        // PerformRankSendCallback carries that flow.
        final PerformHeartRankAdapter rankAdapter = new PerformHeartRankAdapter(activity, new PerformRankSendCallback(dialog,performView,activity));
        rcvHeartRank.setAdapter(rankAdapter);
        // Loads the rank list. A null, failed or empty result hides the list and shows the no-user
        // view instead.
        new HttpLoadHelper(activity, false) {

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getHeartRank();
            }

            @Override
            public void loadOK(View cover, Object object) {
                LiveHeartRankBean rankBean = (LiveHeartRankBean) object;
                if (rankBean != null && rankBean.isOK() &&rankBean.list!=null && rankBean.list.size()>0) {
                    rankAdapter.loadData(rankBean.list);
                }else {
                    rcvHeartRank.setVisibility(View.GONE);
                    noUserView.setVisibility(View.VISIBLE);
                }
            }
        };
        dialog.findViewById(R.id.v_heart_role).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("click_live_room_public_perform_heartbeat_rank_rule_btn","room_id",LiveRoomManager.getInstance().getRoomIdString());
                // activity must be a LiveRoomActivity, or the cast throws. The path of the rule
                // page is passed through CommonHttpManager.encryptParams.
                LiveWebDialogHelper.getInstance().showRuleDialog((LiveRoomActivity)activity, CommonHttpManager.encryptParams("app/qk_protocol/heartvalue_rank_desc.html"),"");
            }
        });
        return dialog;
    }

    //排位赛结果
    public static BaseDialog showQualifyResultDialog(final BaseActivity activity, final LivePkResultBean bean, final LiveModeView view){
        final LiveDialogQualifyResultBinding binding = LiveDialogQualifyResultBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog=new BaseDialog(activity,true,binding.getRoot());

        // pointStatue 2 swaps in a different point icon; any other value keeps the layout icon.
        if(bean.pointStatue == 2) {
            binding.ivAdd.setImageResource(R.drawable.live_ic_point_add_n);
        }
        TextView pointTextView = dialog.findViewById(R.id.tv_point);
        pointTextView.setText(String.valueOf(bean.point));

        // The streak shows only for positive counts, and the switch below may hide it again.
        if(bean.winningStreak > 0) {
            binding.tvOverLian.setText(String.valueOf(bean.winningStreak + "连胜"));//连胜
            binding.tvOverLian.setVisibility(View.VISIBLE);
        }else{
            binding.tvOverLian.setVisibility(View.GONE);
        }

        View imageView = dialog.findViewById(R.id.iv_head);
        ImageUtil.loadPlain(imageView,bean.contributionMaxHead);//最高头像

        TextView nameTextView = dialog.findViewById(R.id.tv_name);
        nameTextView.setText(String.valueOf(bean.contributionMaxName));//最高昵称

        // When a top contributor's name exists, tv1 is shrunk to 8 dp.
        if(!TextUtils.isEmpty(bean.contributionMaxName)){
            binding.tv1.getLayoutParams().height = ScreenUtil.dp2px(8.0F);
        }

        // Results 0 and 3 hide the title, the streak and the win image and show ivQualifyDeng
        // instead. Result 2 restyles the dialog as a loss. Result 1 and any other value keep the
        // inflated win look. Case 3 also shows the count from effectiveNum and the text from
        // effectiveText.
        switch (bean.successResult){
            case 0:
                binding.tvTitle.setVisibility(View.GONE);
                binding.tvOverLian.setVisibility(View.GONE);
                binding.ivQualifyWin.setVisibility(View.GONE);
                binding.ivQualifyDeng.setVisibility(View.VISIBLE);
                break;
            case 2:  //失败
                binding.tvOverLian.setVisibility(View.GONE);
                binding.ivQualifyWin.setImageResource(R.drawable.live_ic_qualify_faile);
                binding.vBase.setBackgroundResource(R.drawable.live_bg_pk_dialog_fail);
                binding.vBaseCenter.setBackgroundResource(R.drawable.live_bg_qualify_bast_end_fail);
                binding.tvBest.setTextColor(Color.WHITE);
                break;
            case 3:  //流局
                binding.tvTitle.setVisibility(View.GONE);
                binding.tvOverLian.setVisibility(View.GONE);
                binding.ivQualifyWin.setVisibility(View.GONE);
                binding.ivQualifyDeng.setVisibility(View.VISIBLE);
                binding.ivQualifyDeng.setImageResource(R.drawable.live_ic_qualify_liu);
                binding.vBase.setBackgroundResource(R.drawable.live_bg_pk_dialog_fail);
                binding.vBaseCenter.setVisibility(View.GONE);
                binding.tvLiu.setVisibility(View.VISIBLE);
                binding.tvLiu.setText("当前流局场次：" + bean.effectiveNum);
                binding.tvLiuEnd.setVisibility(View.VISIBLE);
                binding.tvLiuEnd.setText(bean.effectiveText);
                break;
        }

        // The dialog closes itself 30 000 ms later through the passed view's post queue, if it is
        // still showing.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                //30s没操作，关闭掉
                if(dialog != null && dialog.isShowing())
                    dialog.cancel();
            }
        }, 30*1000);

        return dialog;
    }

    //排位赛PK记录
    public static BaseDialog showQualifyingRankDialog(final BaseActivity activity, final StringResultCallback callback){
        final BaseDialog dialog = new BaseDialog(activity, true, R.layout.live_dialog_qualifying_rank);
        dialog.setCancelOutside();

        final TextView noText = dialog.findViewById(R.id.tv_nothing);
        RecyclerView rcvQualifyRecord = dialog.findViewById(R.id.rcv_qualify);
        RecyclerUtil.createVerticalLinear(rcvQualifyRecord, true);
        final QualifyRecordAdapter adapter = new QualifyRecordAdapter(activity, callback);
        rcvQualifyRecord.setAdapter(adapter);

        new HttpLoadHelper(activity, false){

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getQualifyingRecord();
            }

            @Override
            public void loadOK(View cover, Object object) {
                QualifyingRecordBean bean=(QualifyingRecordBean)object;
                // A null or failed response leaves the list empty without the placeholder. Only a
                // successful, empty list shows tv_nothing.
                if(bean!=null&&bean.isOK()){
                    if (bean.list != null && bean.list.size() > 0) {
                        adapter.loadData(bean.list);
                    } else {
                        noText.setVisibility(View.VISIBLE);
                        rcvQualifyRecord.setVisibility(View.GONE);
                    }
                }
            }
        };

        // The close view reports -1 to the callback and does not cancel the dialog itself.
        dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.result("-1");
            }
        });

        return dialog;
    }

    //最佳用户
    public static BaseDialog showBestUserDialog(final BaseActivity activity, final long userId, final StringResultCallback callback){
        final BaseDialog dialog = new BaseDialog(activity, true, R.layout.live_dialog_bast_user_click);
        dialog.setCancelOutside();

        final View otherUserView = dialog.findViewById(R.id.v_other_user);
        final View myselfView = dialog.findViewById(R.id.v_top_myself);
        final SimpleDraweeView bestHead = dialog.findViewById(R.id.iv_best_head);
        final TextView bestText = dialog.findViewById(R.id.tv_best_text);
        final SimpleDraweeView headUser = dialog.findViewById(R.id.iv_head_1);
        final SimpleDraweeView headMy = dialog.findViewById(R.id.iv_head_2);
        final TextView nameUser = dialog.findViewById(R.id.tv_name_2);
        final TextView nameMy = dialog.findViewById(R.id.tv_name_1);
        final TextView bestGold = dialog.findViewById(R.id.tv_gold_2);
        final TextView myGold = dialog.findViewById(R.id.tv_gold_1);
        final TextView willGet = dialog.findViewById(R.id.tv_will_get);
        final SimpleDraweeView centerView = dialog.findViewById(R.id.v_center);

        new HttpLoadHelper(activity, false){

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getPartyRankAll();
            }

            @Override
            public void loadOK(View cover, Object object) {
                LivePartyRankBean bean= (LivePartyRankBean) object;
                // On a null or failed response, nothing is filled and the layout defaults stay.
                if (bean == null || !bean.isOK()) {
                    return;
                }
                ImageUtil.loadSimple(centerView, bean.best_privilege);

                // There are three cases. A userId equal to the signed-in uid shows the self view
                // with the user's own head. A userId of 0 shows the self view with an empty head
                // and general text. Any other id shows the comparison view.
                if(userId == UserSession.getUid()){
                    //当前用户是神豪
                    myselfView.setVisibility(View.VISIBLE);
                    otherUserView.setVisibility(View.GONE);
                    ImageUtil.loadPlain(bestHead, UserSession.getHead());
                    bestText.setText("恭喜您成为本场神豪！请享受以下特权！");
                }else if(userId == 0){
                    myselfView.setVisibility(View.VISIBLE);
                    otherUserView.setVisibility(View.GONE);
                    ImageUtil.loadPlain(bestHead, "");
                    bestText.setText("本场团战贡献第一且贡献值超过1000金币");
                }else{
                    myselfView.setVisibility(View.GONE);
                    otherUserView.setVisibility(View.VISIBLE);
                    ImageUtil.loadPlain(headUser, bean.best_head);
                    ImageUtil.loadPlain(headMy, UserSession.getHead());
                    nameMy.setText(bean.best_name);
                    nameUser.setText(UserSession.getName());
                    myGold.setText(bean.best_gold + "");
                    bestGold.setText(bean.mine_gold + "");
                    // The number shown is best_gold minus mine_gold plus 1, the smallest amount
                    // that goes past the top value. With 500 and 320 it shows 181.
                    willGet.setText((bean.best_gold - bean.mine_gold + 1) + "");
                }
            }
        };

        final BaseDialog finalDialog = dialog;
        dialog.findViewById(R.id.v_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled first, then the callback receives an empty string.
                finalDialog.cancel();

                //去送礼
                callback.result("");
            }
        });

        return dialog;
    }

    //最佳用户展示
    public static BaseDialog showBestUserShowDialog(final BaseActivity activity, final String avatarUrl, final String userName){
        final BaseDialog dialog = new BaseDialog(activity, false, R.layout.live_dialog_bast_user_show);
        dialog.setFullScreen();

        final SVGAImageView svgaImageView = dialog.findViewById(R.id.svg_party_best);
        // The animation plays one loop only, and the playback callback cancels the dialog when
        // that run finishes.
        svgaImageView.setLoops(1);
        svgaImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Avatar loading and SVGA parsing run on the thread pool, through BestPrivilegeRunnable.
        ThreadPoolUtil.execute(new BestPrivilegeRunnable(avatarUrl, activity, userName, svgaImageView, dialog));
        return dialog;
    }

    //消费提醒
    public static BaseDialog showConsumerDialog(final BaseActivity activity, final int type, String content){
        final LiveDialogConsumerBinding binding = LiveDialogConsumerBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());

        binding.tvContent.setText(content);

        binding.tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected state of vBottomShow acts as a checkbox. Only when it is set does
                // OK store the current time: as the daily value for type 1, or the monthly value
                // for type 2. Other types store nothing, and the dialog closes in every case.
                if(binding.vBottomShow.isSelected()) {
                    if(type == 1){
                        LiveSettings.setConsumerDayTime(System.currentTimeMillis());
                    }else if(type == 2){
                        LiveSettings.setConsumerMonthTime(System.currentTimeMillis());
                    }
                }
                dialog.cancel();
            }
        });

        binding.vBottomShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the selected state, and the icon is then set to match the new
                // state.
                binding.vBottomShow.setSelected(!binding.vBottomShow.isSelected());
                binding.ivShowSelect.setImageResource(binding.vBottomShow.isSelected() ? R.drawable.live_ic_ws_show_s:R.drawable.live_shape_ws_show_n);
            }
        });

        return dialog;
    }

    //情绪弹窗的公用
    public static BaseDialog showEmotionDialog(BaseActivity activity, int type, String nextName, String url, String title, View.OnClickListener listener){
        final BaseDialog dialog = new BaseDialog(activity, false, R.layout.live_dialog_emotion_base);
        final View nextUser = dialog.findViewById(R.id.v_next_user);
        final TextView contentText = dialog.findViewById(R.id.tv_content);

        // Type 1 replaces the text with the next user's head and name. Types 2, 3, 4, 6 and 7 set
        // fixed text, and 7 appends title. Type 5 and unknown types keep the layout text.
        switch (type){
            case 1:
                nextUser.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                ImageUtil.loadPlain(dialog.findViewById(R.id.iv_head), url);
                ((TextView)dialog.findViewById(R.id.tv_name)).setText(nextName);

                break;
            case 2:
                contentText.setText("今日情感小屋已打烊\n欢迎下次光临");
                break;
            case 3:
                contentText.setText("当前演出主播没有正常开播\n你的演出时间将提前\n演出结束时间不变");
                break;
            case 4:
                contentText.setText("你的房间即将进行演出");
                break;
            case 6:
                contentText.setText("你的演出时间已结束");
                break;
            case 7:
                contentText.setText("大家很喜欢你精彩的表演\n你的演出时间延长至\n" + title);
                break;
        }
        // A given listener takes over the close view; setCloseable is called only when no listener
        // is given.
        if (listener != null) {
            dialog.findViewById(R.id.v_close).setOnClickListener(listener);
        } else {
            dialog.setCloseable();
        }

        return dialog;
    }

    //回关送礼弹窗
    public static BaseDialog showFollowBackDialog(final BaseActivity activity, final LiveModeViewNormal normal, final LiveGuideAwardBean bean, final StringResultCallback callback){
        final LiveDialogFollowedBackBinding binding = LiveDialogFollowedBackBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());
        RecyclerUtil.createVerticalLinear(binding.rcvGift, true);
        EventLogger.logEvent("live_room_click_pat_back_pop_up");

        //选中礼物后刷新选中状态和按钮文案
        LiveFollowBackAdapter adapter = followBackAdapter = new LiveFollowBackAdapter(activity, new StringResultCallback() {
            @Override
            public void result(String position) {
                // The adapter reports the tapped position as a string, and parseInt throws on a
                // value that is not a number. Every gift is unmarked, then the tapped one is
                // marked and its button text shown. An index past the end of the list only clears
                // all the marks.
                setClickedGiftIndex(Integer.parseInt(position));
                if (bean != null && bean.giftList != null && bean.giftList.size() > 0) {
                    for (int i = 0; i < bean.giftList.size(); i++) {
                        bean.giftList.get(i).isClicked = false;
                    }
                    if (getClickedGiftIndex() < bean.giftList.size()) {
                        bean.giftList.get(getClickedGiftIndex()).isClicked = true;
                        binding.tvSend.setText(bean.giftList.get(getClickedGiftIndex()).button);
                    }
                }
                getFollowBackAdapter().notifyDataSetChanged();
            }
        });
        binding.rcvGift.setAdapter(adapter);

        // The loop acts only when i is 0. The first gift is preselected and the shared index is
        // reset to 0, replacing any index left by an earlier dialog. bean must not be null here,
        // even though the callback above checks for it.
        if (bean.giftList != null && bean.giftList.size() > 0) {
            for (int i = 0; i < bean.giftList.size(); i++) {
                if (i == 0) {
                    clickedGiftIndex = 0;
                    bean.giftList.get(i).isClicked = true;
                    binding.tvSend.setText(bean.giftList.get(i).button);
                }
            }
            followBackAdapter.loadData(bean.giftList);
        }

        binding.tvTip.setText(bean.tip);
        // This replaces the first gift's label with the bean's own button text, which stays until
        // a gift is tapped.
        binding.tvSend.setText(bean.button);
        binding.tvSend.setOnClickListener(new FollowBackClickListener(bean, dialog, activity, normal, callback));
        binding.vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 marks a close in the same event that the send button logs with type 1.
                EventLogger.logEventWithParam("live_room_click_pat_back_pop", "type", "0");
                dialog.cancel();
            }
        });

        return dialog;
    }

    //加入粉丝团
    public static BaseDialog showJoinFansDialog(BaseActivity activity, final LiveFansClubPageBean bean, final StringResultCallback callback){
        final LiveDialogJoinFansBinding binding = LiveDialogJoinFansBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());
        dialog.setCloseable();

        ImageUtil.loadSimple(binding.ivGift, bean.fans_gift_pic);
        binding.tvGiftName.setText(bean.fans_gift_name);

        binding.tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gift id goes back to the callback as a string. With a null callback the tap
                // does nothing.
                if(callback != null) {
                    dialog.cancel();
                    callback.result("" + bean.fans_gift_id);
                }
            }
        });

        return dialog;
    }

    //退出直播间，回调所选的选项 1/2/3
    public static BaseDialog showLiveExitDialog(BaseActivity activity, final TypedResultCallback<Integer> callback, int type){
        final LiveDialogLiveExitBinding binding = LiveDialogLiveExitBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());
        dialog.setFullScreen();
        dialog.setCloseable();

        // Each of the three rows reports its number, 1, 2 or 3, and then closes the dialog.
        binding.vFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.result(1);
                dialog.cancel();
            }
        });

        binding.vSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.result(2);
                dialog.cancel();
            }
        });

        binding.vThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.result(3);
                dialog.cancel();
            }
        });

        // Type 1 hides vOptional; other types show it as inflated.
        if(type == 1){
            binding.vOptional.setVisibility(View.GONE);
        }

        return dialog;
    }

    //礼物数量选择
    public static BaseDialog showGiftNumDialog(final BaseActivity activity, List<Integer> list, final StringResultCallback callback){
        final LiveDialogGiftNumBinding binding = LiveDialogGiftNumBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());
        dialog.setTransparentBg();
        dialog.setWindowAnim(0);

        binding.vOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Builds one 28 dp row per number, in list order, labelled with the number and a unit. A
        // tap sends the number as a string and dismisses the dialog. A null entry throws when it
        // is unboxed.
        for (Integer integer : list) {
            final int num = integer;
            TextView numText = new TextView(activity);
            numText.setTextColor(Color.WHITE);
            numText.setTextSize(14f);
            numText.setGravity(Gravity.CENTER);
            numText.setText(String.valueOf(num + " 个"));
            numText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(28.0F)));
            numText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.result(String.valueOf(num));
                    dialog.dismiss();
                }
            });
            binding.llNum.addView(numText);
        }

        return dialog;
    }

    /**
     * Same dialog with no close listener.
     */
    public static BaseDialog showPartyExitDialog(BaseActivity activity, List<String> list, StringResultCallback callback){
        return showPartyExitDialog(activity, list, callback, null);
    }

    //派对退出选项
    public static BaseDialog showPartyExitDialog(final BaseActivity activity, List<String> list, final StringResultCallback callback, View.OnClickListener listener){
        final BaseDialog dialog = new BaseDialog(activity, true, R.layout.live_dialog_party_exit);
        dialog.setCancelOutside();

        LinearLayout addView = dialog.findViewById(R.id.v_add_view);
        // Rows are 44 dp high. A tap cancels the dialog and then reports the row's own text.
        for (int i = 0; i < list.size(); i++) {
            final String item = list.get(i);
            TextView itemText = new TextView(activity);
            itemText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(44.0F)));
            itemText.setGravity(Gravity.CENTER);
            itemText.setTextColor(0xff222222);
            itemText.setTextSize(15f);
            itemText.setText(item);
            itemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    callback.result(item);
                }
            });
            addView.addView(itemText);
        }
        // listener may be null, as the shorter overload passes.
        dialog.setCloseListener(listener, true);

        return dialog;
    }

    //充值提示，无地址时打开充值页
    public static BaseDialog showBgMyselfDialog(final BaseActivity activity, final LiveLoadSpeakerBean bean){
        final BaseDialog dialog = new BaseDialog(activity, true, R.layout.live_dialog_bg_myself);
        ((TextView) dialog.findViewById(R.id.tv_content1)).setText(bean.charge_tip);

        dialog.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a charge_url, the charge page opens with an empty argument. With one,
                // the URL goes to LiveWebDialogHelper.showToast. The dialog closes either way.
                if (TextUtils.isEmpty(bean.charge_url)) {
                    ActivityRouter.openCharge("");
                } else {
                    LiveWebDialogHelper.getInstance().showToast(activity, bean.charge_url);
                }
                dialog.cancel();
            }
        });
        dialog.setCloseable();

        return dialog;
    }

    //引导奖励弹窗
    public static BaseDialog showNoPayGuideDialog(final BaseActivity activity, final LiveModeViewNormal normal, final LiveGuideAwardBean bean){
        final LiveDialogNoPayGuideBinding binding = LiveDialogNoPayGuideBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, binding.getRoot());

        // The content depends on which of current and next exist. With both, both parts are
        // filled. With current only, its icon is reused for ivNext and vNext is hidden. With next
        // only, the title changes and a countdown shows. With neither, the layout defaults stay.
        LiveGuideAwardBean.GuideAwardBean current = bean.current;
        if (current != null && bean.next != null) {
            ImageUtil.loadSimple(binding.ivCurrent, current.icon);
            binding.tvCurrentName.setText(bean.current.name);
            binding.tvNextTip.setText(bean.next.tip);
            ImageUtil.loadSimple(binding.ivNext, bean.next.icon);
            binding.tvReceive.setText(bean.current.button);
            binding.tvCurrentTip.setText(bean.current.tip);
        } else if (current != null && bean.next == null) {
            ImageUtil.loadSimple(binding.ivCurrent, current.icon);
            ImageUtil.loadSimple(binding.ivNext, bean.current.icon);
            binding.tvCurrentName.setText(bean.current.name);
            binding.tvReceive.setText(bean.current.button);
            binding.tvCurrentTip.setText(bean.current.tip);
            binding.vNext.setVisibility(View.GONE);
        } else if (current == null && bean.next != null) {
            binding.tvTitle.setText("即将获得");
            ImageUtil.loadSimple(binding.ivCurrent, bean.next.icon);
            binding.tvCurrentName.setText(bean.next.name);
            // Seconds until end by the room's clock: an end 90 000 ms past getSysTms gives 90.
            binding.tvNextTip.setText((bean.end - normal.getSysTms()) / 1000L + "秒后可领取");
            binding.tvReceive.setVisibility(View.GONE);
            binding.tvCurrentTip.setVisibility(View.GONE);
            binding.ivNext.setVisibility(View.GONE);
        }

        // Showing the dialog is logged by current.type: 1, 2, or any other value as the free-gift
        // event. Nothing is logged without current.
        if (bean.current != null) {
            switch (bean.current.type) {
                case 1:
                    EventLogger.logEvent("live_room_click_message_frame_award_pop_up");
                    break;
                case 2:
                    EventLogger.logEvent("live_room_click_head_frame_award");
                    break;
                default:
                    EventLogger.logEvent("live_room_click_free_gift_award");
                    break;
            }
        }

        binding.vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button logs type 0 under the pop event that matches current.type,
                // using the same three-way split as the open event.
                if (bean.current != null) {
                    switch (bean.current.type) {
                        case 1:
                            EventLogger.logEventWithParam("live_room_click_message_frame_award_pop", "type", "0");
                            break;
                        case 2:
                            EventLogger.logEventWithParam("live_room_click_head_frame_award_pop", "type", "0");
                            break;
                        default:
                            EventLogger.logEventWithParam("live_room_click_free_gift_award_pop", "type", "0");
                            break;
                    }
                }
                dialog.cancel();
            }
        });
        binding.tvReceive.setOnClickListener(new GuideAwardClickListener(bean, normal, activity, dialog));

        return dialog;
    }

    //团战结束弹窗
    public static BaseDialog showOverDrawDialog(final BaseActivity activity, final String name, final String imaUrl, int type){
        final BaseDialog dialog = new BaseDialog(activity, false, R.layout.live_dialog_over_draw);

        final View vOverDraw = dialog.findViewById(R.id.v_overdraw);
        final ImageView overImage = dialog.findViewById(R.id.v_over_bg);

        // Type 3 is the result with no red or blue winner image. An empty name and url show the
        // plain variant; otherwise the head and name are shown. Type 1 shows the red image and
        // every other type the blue one.
        if(type == 3) {
            if(TextUtils.isEmpty(name) && TextUtils.isEmpty(imaUrl)){
                vOverDraw.setVisibility(View.GONE);
                overImage.setImageResource(R.drawable.live_party_over_deng_nothing);
            }else{
                vOverDraw.setVisibility(View.VISIBLE);
                ImageUtil.loadPlain((SimpleDraweeView) dialog.findViewById(R.id.iv_head), imaUrl);
                ((TextView) dialog.findViewById(R.id.tv_name)).setText(name);
                overImage.setImageResource(R.drawable.live_party_over_deng);
            }
        }else{
            vOverDraw.setVisibility(View.GONE);
            overImage.setImageResource(type == 1 ? R.drawable.live_party_over_red_win : R.drawable.live_party_over_blue_win);
        }

        // The dialog is cancelled 3000 ms later through the activity's handler, whether or not it
        // was shown.
        activity.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
            }
        }, 3000);

        return dialog;
    }

    public static BaseDialog showOverWinDialog(final BaseActivity activity, final int type, final List<LivePkOverWinBean> rewardList){
        final BaseDialog dialog = new BaseDialog(activity, false, type == 1 ? R.layout.live_dialog_over_win_red : R.layout.live_dialog_over_win_blue);

        dialog.setFullScreen();

        final RecyclerView rcvRed = dialog.findViewById(R.id.rcv_over_red);
        RecyclerUtil.createHorizontalLinear(rcvRed, false);
        final RecyclerViewAdapter<LivePkOverWinBean> adapter = new LivePartyPkWinAdapter(activity, true);
        rcvRed.setAdapter(adapter);

        final RecyclerView rcvBlue = dialog.findViewById(R.id.rcv_over_blue);
        RecyclerUtil.createHorizontalLinear(rcvBlue, false);
        final RecyclerViewAdapter<LivePkOverWinBean> adapter2 = new LivePartyPkWinAdapter(activity, false);
        rcvBlue.setAdapter(adapter2);

        // At least 8 rewards are needed. The first four go to red and the next four to blue.
        // Entries past the eighth are ignored, and a shorter list fills neither side.
        if(rewardList != null && rewardList.size() >= 8){
            adapter.loadData(rewardList.subList(0,4));
            adapter2.loadData(rewardList.subList(4,8));
        }

        final View baseRedView = dialog.findViewById(R.id.v_left);
        final View baseBlueView = dialog.findViewById(R.id.v_right);
        Animation animation1 = AnimationUtils.loadAnimation(activity, R.anim.live_animator_party_win_left);
        Animation animation2 = AnimationUtils.loadAnimation(activity, R.anim.live_animator_party_win_right);
        baseRedView.startAnimation(animation1);
        baseBlueView.startAnimation(animation2);
        AnimationUtil.playFrames((ImageView) dialog.findViewById(R.id.iv_win_anim), winAnimFrames, 100, 0, 1, 0);

        // The dialog closes itself 5000 ms later, after the slide-in and frame animations started
        // above.
        activity.uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
            }
        }, 5000);

        return dialog;
    }

    /**
     * Frames of the win animation in play order, 26 in all. The array is public and static, so any
     * change to it affects every later call.
     */
    public static int[] winAnimFrames = new int[]{
            R.drawable.live_ic_party_pk_win_1,
            R.drawable.live_ic_party_pk_win_2,
            R.drawable.live_ic_party_pk_win_3,
            R.drawable.live_ic_party_pk_win_4,
            R.drawable.live_ic_party_pk_win_5,
            R.drawable.live_ic_party_pk_win_6,
            R.drawable.live_ic_party_pk_win_7,
            R.drawable.live_ic_party_pk_win_8,
            R.drawable.live_ic_party_pk_win_9,
            R.drawable.live_ic_party_pk_win_10,
            R.drawable.live_ic_party_pk_win_11,
            R.drawable.live_ic_party_pk_win_12,
            R.drawable.live_ic_party_pk_win_13,
            R.drawable.live_ic_party_pk_win_14,
            R.drawable.live_ic_party_pk_win_15,
            R.drawable.live_ic_party_pk_win_16,
            R.drawable.live_ic_party_pk_win_17,
            R.drawable.live_ic_party_pk_win_18,
            R.drawable.live_ic_party_pk_win_19,
            R.drawable.live_ic_party_pk_win_20,
            R.drawable.live_ic_party_pk_win_21,
            R.drawable.live_ic_party_pk_win_22,
            R.drawable.live_ic_party_pk_win_23,
            R.drawable.live_ic_party_pk_win_24,
            R.drawable.live_ic_party_pk_win_25,
            R.drawable.live_ic_party_pk_win_26
       };

    /**
     * An info dialog with no data or click handlers of its own.
     */
    public static BaseDialog showPartyRankAboutDialog(final BaseActivity activity){
        final BaseDialog dialog = new BaseDialog(activity, true, R.layout.live_dialog_party_rank_about);
        dialog.initWindow(0f, false);

        dialog.setCloseable();

        return dialog;
    }

    //公演六种状态
    public static BaseDialog showPerformBaseDialog(final BaseActivity activity, int type, String nextName, String url, String title, View.OnClickListener listener){
        // Type 1 uses a separate next-performer layout. Every other type shares the base layout
        // and differs only in its text.
        final BaseDialog dialog = new BaseDialog(activity, false, type == 1 ? R.layout.live_dialog_perform_next : R.layout.live_dialog_perform_base);

        final TextView contentText = dialog.findViewById(R.id.tv_content);

        // Uses the same type numbers as showEmotionDialog, with performance wording for 2 and 6.
        // Type 5 and unknown types keep the layout text.
        switch (type){
            case 1:
                contentText.setVisibility(View.GONE);
                ImageUtil.loadPlain(dialog.findViewById(R.id.iv_head), url);
                ((TextView)dialog.findViewById(R.id.tv_name)).setText(nextName);

                break;
            case 2:
                contentText.setText("今日演出已结束\n感谢你的支持～");
                break;
            case 3:
                contentText.setText("当前演出主播没有正常开播\n你的演出时间将提前\n演出结束时间不变");
                break;
            case 4:
                contentText.setText("你的房间即将进行演出");
                break;
            case 6:
                contentText.setText("你的公演时间已结束");
                break;
            case 7:
                contentText.setText("大家很喜欢你精彩的表演\n你的演出时间延长至\n" + title);
                break;
        }
        // Without a listener, setCloseable is used; a given listener takes over the close view
        // instead.
        if (listener == null) {
            dialog.setCloseable();
        } else {
            dialog.findViewById(R.id.v_close).setOnClickListener(listener);
        }

        return dialog;
    }

    /**
     * Handles the send action from a heart-rank row. It closes the rank dialog and opens a user
     * card for the given id. When the card reports back, it shows a new rank dialog.
     */
    public static class PerformRankSendCallback implements StringResultCallback{

        private final BaseDialog dialog;
        private final LiveModeViewPerform performView;
        private final BaseActivity activity;

        public PerformRankSendCallback(BaseDialog dialog, LiveModeViewPerform performView, BaseActivity activity) {
            this.dialog = dialog;
            this.performView = performView;
            this.activity = activity;
        }

        @Override
        public void result(String giftId) {
            // giftId must be numeric, or Long.parseLong throws.
            dialog.cancel();
            //去赠送打开礼物面板
            performView.roomFunc.showUserCard(Long.parseLong(giftId), null, null, 4, false, new PerformRankPickCallback(PerformRankSendCallback.this));
        }

        /**
         * The result value is ignored. Any callback from the card builds and shows a fresh rank
         * dialog, which loads the list again.
         */
        static class PerformRankPickCallback implements StringResultCallback{

            private final PerformRankSendCallback outer;

            public PerformRankPickCallback(PerformRankSendCallback outer) {
                this.outer = outer;
            }

            @Override
            public void result(String result) {
                //重新显示心动榜
                LiveDialogs.showPerformHeartRankDialog(outer.activity, outer.performView).show();
            }
        }
    }

    //礼物墙赠送
    static class GiftWallClickListener implements View.OnClickListener{

        private final BaseActivity activity;
        private final LiveGiftWallPanelBean.LivePanelBean bean;
        private final int index;
        private final StringResultCallback callback;
        private final BaseDialog dialog;

        public GiftWallClickListener(BaseActivity activity, LiveGiftWallPanelBean.LivePanelBean bean,
                                     int index, StringResultCallback callback, BaseDialog dialog) {
            this.activity = activity;
            this.bean = bean;
            this.index = index;
            this.callback = callback;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Constructing the task is the whole action; the instance is not kept.
            new GiftWallSendTask(GiftWallClickListener.this, activity, false);
        }

        /**
         * Sends gift_id, the index given to the dialog, and the bean's mask_status as it stands
         * when loading.
         */
        static class GiftWallSendTask extends HttpLoadHelper {

            private final GiftWallClickListener outer;

            public GiftWallSendTask(GiftWallClickListener outer, BaseActivity activity, boolean showLoading) {
                super(activity, showLoading);
                this.outer = outer;
            }

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().updatePFlagTwo(outer.bean.gift_id, outer.index, outer.bean.mask_status);
            }

            @Override
            public void loadOK(View cover, Object object) {
                // On true the callback runs first, then the dialog closes. On false the dialog
                // stays open. A null result would fail when it is unboxed.
                if ((Boolean) object) {
                    outer.callback.result("");
                    outer.dialog.cancel();
                }
            }
        }
    }

    //回关弹窗赠送
    static class FollowBackClickListener implements View.OnClickListener{

        private final LiveGuideAwardBean bean;
        private final BaseDialog dialog;
        private final BaseActivity activity;
        private final LiveModeViewNormal normal;
        private final StringResultCallback callback;

        public FollowBackClickListener(LiveGuideAwardBean bean, BaseDialog dialog, BaseActivity activity,
                                       LiveModeViewNormal normal, StringResultCallback callback) {
            this.bean = bean;
            this.dialog = dialog;
            this.activity = activity;
            this.normal = normal;
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {

            List<LiveGuideAwardBean.GuideAwardBean> list = bean.giftList;
            // A null list, or one without an entry at the current index, closes the dialog
            // without sending.
            if(list != null && getClickedGiftIndex() < list.size() && list.get(getClickedGiftIndex()) != null){
                // content_id is the target of the gift selected through the shared index.
                Map map = new HashMap<>();
                map.put("type", "1");
                map.put("content_id",""+bean.giftList.get(getClickedGiftIndex()).target);
                EventLogger.logEventWithParams("live_room_click_pat_back_pop", map);
                // The task reads the shared index again when it loads, so it sends whatever gift
                // is selected at that moment.
                new FollowBackSendTask(FollowBackClickListener.this, activity, "赠送中...");
            }else{
                dialog.cancel();
            }

        }

        static class FollowBackSendTask extends HttpLoadHelper{

            private final FollowBackClickListener outer;

            public FollowBackSendTask(FollowBackClickListener outer, BaseActivity activity, String tag) {
                super(activity, tag);
                this.outer = outer;
            }

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().updateLFlag(outer.normal.roomId, outer.bean.giftList.get(getClickedGiftIndex()).target, 1);
            }

            /**
             * Reads the last result code from LiveRoomManager; 4001 opens the charge page.
             */
            @Override
            public void loadEnd(View cover, Object result) {
                int lastResultCode = LiveRoomManager.getInstance().lastResultCode;
                if (lastResultCode == 4001) {//钱包不够，请充值
                    ActivityRouter.openCharge("");
                }
            }

            @Override
            public void loadOK(View cover, Object object) {
                // The callback runs only when the sent gift's count is 0. The dialog closes on any
                // true result, and a false result leaves it open.
                if ((Boolean) object) {
                    if(outer.bean.giftList.get(getClickedGiftIndex()).count == 0){
                        if(outer.callback != null) {
                            outer.callback.result("");
                        }
                    }
                    outer.dialog.cancel();
                }
            }
        }
    }

    //引导奖励领取
    static class GuideAwardClickListener implements View.OnClickListener{

        private final LiveGuideAwardBean bean;
        private final LiveModeViewNormal normal;
        private final BaseActivity activity;
        private final BaseDialog dialog;

        public GuideAwardClickListener(LiveGuideAwardBean bean, LiveModeViewNormal normal, BaseActivity activity, BaseDialog dialog) {
            this.bean = bean;
            this.normal = normal;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The action depends on current.type. Type 1 opens chat input with 100. Type 2 applies
            // for the mic. Type 3 sends through GuideAwardSendTask. Types 4 and 5 send through
            // GuideAwardTargetSendTask. Other types, and a null current, only close the dialog.
            LiveGuideAwardBean.GuideAwardBean guideAward = bean.current;
            if(guideAward != null) {
                switch (guideAward.type) {
                    case 1: //消息框
                        normal.chatPanel.openInput(100);
                        EventLogger.logEventWithParam("live_room_click_message_frame_award_pop", "type", "1");
                        break;
                    case 2: //头像框
                        normal.onApplyMic();
                        EventLogger.logEventWithParam("live_room_click_head_frame_award_pop", "type", "1");
                        break;
                    case 3: //礼物赠送
                        new GuideAwardSendTask(GuideAwardClickListener.this, activity, "赠送中...");
                        EventLogger.logEventWithParam("live_room_click_free_gift_award_pop", "type", "1");
                        break;
                    case 4:
                    case 5: //礼物赠送
                        new GuideAwardTargetSendTask(GuideAwardClickListener.this, activity, "赠送中...");
                        EventLogger.logEventWithParam("live_room_click_free_gift_award_pop", "type", "1");
                        break;
                }
            }
            // The dialog closes right away, without waiting for any send task.
            dialog.cancel();
        }

        static class GuideAwardSendTask extends HttpLoadHelper{

            private final GuideAwardClickListener outer;

            public GuideAwardSendTask(GuideAwardClickListener outer, BaseActivity activity, String loadingText) {
                super(activity, loadingText);
                this.outer = outer;
            }

            @Override
            public Object loadData() {
                // target goes in the sixth argument and 0 in the second; GuideAwardTargetSendTask
                // swaps them.
                return LiveRoomManager.getInstance().giveGiftWithIcon(outer.normal.roomId, 0,
                        1, false, false, outer.bean.current.target, "");
            }

            /**
             * The response is not used, so success and failure look the same here.
             */
            @Override
            public void loadOK(View cover, Object object) {
            }
        }


        static class GuideAwardTargetSendTask extends HttpLoadHelper{

            private final GuideAwardClickListener outer;

            public GuideAwardTargetSendTask(GuideAwardClickListener outer, BaseActivity activity, String loadingText) {
                super(activity, loadingText);
                this.outer = outer;
            }

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().giveGiftWithIcon(outer.normal.roomId, outer.bean.current.target, 1, false, false,
                        0L, "");
            }

            @Override
            public void loadOK(View cover, Object object) {
            }
        }
    }


    /**
     * Runs on the thread pool. It loads the avatar and rounds it to 100 dp, then decodes the SVGA
     * asset and hands the bitmap to SvgaParseCompletion.
     */
    static class BestPrivilegeRunnable implements Runnable {

        private final String avatarUrl;
        private final BaseActivity activity;
        private final String userName;
        private final SVGAImageView view;
        private final BaseDialog dialog;

        public BestPrivilegeRunnable(String avatarUrl, BaseActivity activity,
                                     String userName, SVGAImageView view, BaseDialog dialog) {
            this.avatarUrl = avatarUrl;
            this.activity = activity;
            this.userName = userName;
            this.view=view;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            Bitmap bitmap = ImageUtil.getBitmap(avatarUrl);
            bitmap = ImageUtil.roundBitmap(bitmap, ScreenUtil.dp2px(100.0F));

            SVGAParser parser = new SVGAParser(activity);
            parser.decodeFromAssets("benchangshenhao.svga", new SvgaParseCompletion(this, bitmap), null);
        }

        static class SvgaParseCompletion implements SVGAParser.ParseCompletion {

            private final BestPrivilegeRunnable outer;
            private final Bitmap bitmap;

            public SvgaParseCompletion(BestPrivilegeRunnable outer, Bitmap bitmap) {
                this.outer = outer;
                this.bitmap = bitmap;
            }

            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable;

                // With a user name, the head view, holding the rounded avatar and a greeting with
                // the name, is bound to the animation's zhanweitu key. Without one, the plain
                // animation plays.
                if (outer.userName != null) {
                    View bestHeadView = View.inflate(outer.activity, R.layout.live_view_party_best_head, null);
                    View userView = bestHeadView.findViewById(R.id.v_user);
                    SvgaLoader.adaptDynamicSize(userView, ScreenUtil.screenWidth, 1125, 1125, 439);

                    ((ImageView) bestHeadView.findViewById(R.id.iv_head)).setImageBitmap(bitmap);
                    ((TextView) bestHeadView.findViewById(R.id.tv_name)).setText("恭喜" + outer.userName);
                    SVGADynamicEntity dynamicEntity = SvgaLoader.createDynamicEntity(bestHeadView, "zhanweitu");
                    drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                } else {
                    drawable = new SVGADrawable(svgaVideoEntity);
                }

                outer.view.setImageDrawable(drawable);
                // The playback callback cancels the dialog when playback finishes, which with one
                // loop comes after a single run.
                outer.view.setCallback(new SvgaPlaybackCallback(this));
                outer.view.startAnimation();
            }

            @Override
            public void onError() {
                //do nothing
            }

            static class SvgaPlaybackCallback implements SVGACallback {

                private final SvgaParseCompletion outer;

                public SvgaPlaybackCallback(SvgaParseCompletion outer) {
                    this.outer = outer;
                }

                @Override
                public void onPause() {
                    // do nothing
                }

                @Override
                public void onFinished() {
                    outer.outer.dialog.cancel();
                }

                @Override
                public void onRepeat() {
                    // do nothing
                }

                @Override
                public void onStep(int frameIndex, double percentage) {
                    // do nothing
                }
            }
        }
    }
}
