/*
 * Holds an activity and builds the dialogs shown for a copied watchword. showWatchwordDialog posts
 * a CheckWatchwordTask; that task and the WatchwordLoadTask it starts read the activity through
 * getActivity. WatchwordLoadTask then picks createLiveDialog or createGuildDialog from the
 * server's answer. Every button in both dialogs ends by reporting "1" to the callback.
 */
package unnamed;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.WatchwordDetailBean;
import com.qk.qingka.databinding.DialogGuildWatchwordBinding;
import com.qk.qingka.databinding.DialogUserWatchwordBinding;

public class WatchwordDialogs {
    public BaseActivity activity;

    public WatchwordDialogs(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    public static BaseActivity getActivity(WatchwordDialogs dialogs) {
        return dialogs.activity;
    }

    /**
     * Writes to a static field, so the value is shared by every instance.
     */
    public static void loadWatchword() {
        watchword = MiscUtils.extractCopiedCode();
    }

    public void showWatchwordDialog(StringResultCallback callback) {
        // Defers the check by 200 ms on the activity's UI handler; the outcome arrives later
        // through the callback, not from this method.
        activity.uiHandler.postDelayed(new CheckWatchwordTask(this, callback), 200L);
    }

    public BaseDialog createGuildDialog(StringResultCallback callback, WatchwordDetailBean.GuildUserBean guildUserBean) {
        DialogGuildWatchwordBinding binding = DialogGuildWatchwordBinding.inflate(activity.getLayoutInflater());
        BaseDialog baseDialog2 = new BaseDialog(activity, false, binding.getRoot());
        SimpleDraweeView[] imageViews = new SimpleDraweeView[]{binding.image1, binding.image2, binding.image3, binding.image4, binding.image5, binding.image6};
        // Avatars load only when the list has at least six entries, and then only the first six
        // are used. A shorter or null list leaves all six images empty.
        if (guildUserBean.list != null && guildUserBean.list.size() >= 6) {
            for (int i = 0; i < imageViews.length; i++) {
                ImageUtil.loadPlain(imageViews[i], guildUserBean.list.get(i));
            }
        }
        // The text button logs type 1, reports "1", enters the guild user's live room and then
        // closes the dialog.
        binding.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("click_chairman_copy_link_popup_btn", "type", "1");

                callback.result("1");
                JumpHelper.enterLiveRoom(activity, guildUserBean.uid, null, 0, "20", ShareHelper.buildShareTag("口令", "链接分享"));
                baseDialog2.cancel();
            }
        });
        // The close icon logs type 0 and closes the dialog before reporting "1".
        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("click_chairman_copy_link_popup_btn", "type", "0");
                baseDialog2.cancel();
                callback.result("1");
            }
        });
        return baseDialog2;
    }

    public BaseDialog createLiveDialog(StringResultCallback callback, WatchwordDetailBean.LiveUserBean liveUserBean) {
        DialogUserWatchwordBinding binding = DialogUserWatchwordBinding.inflate(activity.getLayoutInflater());
        BaseDialog baseDialog = new BaseDialog(activity, false, binding.getRoot());
        ImageUtil.loadRounded(binding.avatarView, liveUserBean.cover, ScreenUtil.dp2px(8f));
        binding.fourthText.setText(liveUserBean.title);
        binding.thirdText.setText(liveUserBean.anchor_name);
        binding.secondText.setText(liveUserBean.share_user_name);
        // The label follows the same three cases as the click handler below: living, not living
        // with mode 3, and anything else.
        if (liveUserBean.is_living) {
            binding.firstText.setText("立即收听");
        } else {
            if (liveUserBean.mode == 3) {
                binding.firstText.setText("房间已关播，前往推荐");
            } else {
                binding.firstText.setText("前往资料页");
            }
        }
        binding.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.result("1");
                if (liveUserBean.is_living) {
                    EventLogger.logEventWithParam("click_live_room_copy_link_popup_btn", "type", "1");
                    JumpHelper.enterLiveRoom(activity, liveUserBean.uid, null, 0, "19", ShareHelper.buildShareTag("口令", "链接分享"));
                } else {
                    EventLogger.logEventWithParam("click_live_room_copy_link_popup_btn", "type", "2");
                    // Mode 3 still enters the live room, the same target as the living case, but
                    // the click is logged as type 2; every other non-living mode opens the profile
                    // by name.
                    if (liveUserBean.mode == 3) {
                        JumpHelper.enterLiveRoom(activity, liveUserBean.uid, null, 0, "19", ShareHelper.buildShareTag("口令", "链接分享"));
                    } else {
                        ActivityRouter.openProfileByName(liveUserBean.uid, liveUserBean.anchor_name);
                    }
                }
                baseDialog.cancel();
            }
        });
        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("click_live_room_copy_link_popup_btn", "type", "0");
                baseDialog.cancel();
                callback.result("1");
            }
        });
        return baseDialog;
    }

    public static String watchword;
}
