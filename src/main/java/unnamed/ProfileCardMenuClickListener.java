/*
 * Builds and toggles the profile card's "more" menu inside the user dialog. A tap either hides a
 * menu that is already open, or walks every menu row in a fixed order. For each row it shows or
 * hides the row and its divider line according to the show flags set at construction, sets labels
 * from the current room mode, and attaches a new listener. Each listener keeps this instance so
 * its action can reach the load task, its dialog and the user. The mic row also refreshes
 * user.isMute from the seat lists before setting its label, and the menu container becomes visible
 * only after all rows are set up.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.qk.live.R;
import com.qk.live.bean.LiveUserBean;

public class ProfileCardMenuClickListener implements View.OnClickListener {
    /**
     * Load task of the card; its dialog, uid, isSelfCard and isAdmin are read throughout the menu
     * and are handed on to the listeners created here.
     */
    public final UserCardLoadTask task;
    /**
     * Each show flag decides whether its row is offered. When a flag is false the row is hidden on
     * every opening, and a row gets a new listener only when its flag is true.
     */
    public final boolean showGive;
    /**
     * Card user; onClick writes isMute on it, and ManagerChangeTask writes role after a successful
     * change.
     */
    public final LiveUserBean user;
    public final boolean showCleanPoints;
    public final boolean showAnchor;
    public final boolean showRoom;
    public final boolean showCallIn;
    public final boolean showManager;
    public final boolean showMic;
    public final boolean showCallOut;
    public final boolean showBlack;
    public final boolean showKick;
    public final boolean showEmotion;
    public final boolean showPerform;
    public final boolean showGag;

    public ProfileCardMenuClickListener(UserCardLoadTask userCardLoadTask, boolean showGive, LiveUserBean liveUserBean, boolean showCleanPoints, boolean showAnchor, boolean showRoom, boolean showCallIn, boolean showManager, boolean showMic, boolean showCallOut, boolean showBlack, boolean showKick, boolean showEmotion, boolean showPerform, boolean showGag) {
        this.task = userCardLoadTask;
        this.showGive = showGive;
        this.user = liveUserBean;
        this.showCleanPoints = showCleanPoints;
        this.showAnchor = showAnchor;
        this.showRoom = showRoom;
        this.showCallIn = showCallIn;
        this.showManager = showManager;
        this.showMic = showMic;
        this.showCallOut = showCallOut;
        this.showBlack = showBlack;
        this.showKick = showKick;
        this.showEmotion = showEmotion;
        this.showPerform = showPerform;
        this.showGag = showGag;
    }

    @Override
    public void onClick(View view) {
        // A second click on "more" closes the already open menu
        if (UserProfileDialog.getMoreMenuView(this.task.dialog).getVisibility() == View.VISIBLE) {
            UserProfileDialog.getMoreMenuView(this.task.dialog).setVisibility(View.GONE);
            return;
        }
        // Logged only when the menu is being opened, not on the closing tap.
        EventLogger.logEvent("live_room_click_profile_card_more");
        // Each row follows the same pattern. When its flag is set, a new listener built on this
        // instance is attached and both the row and its divider become VISIBLE; otherwise both are
        // set to GONE.
        View giveView = this.task.dialog.findViewById(R.id.v_give);
        View giveLine = this.task.dialog.findViewById(R.id.v_give_line);
        if (this.showGive) {
            giveView.setOnClickListener(new FanPageClickListener(this));
            giveView.setVisibility(View.VISIBLE);
            giveLine.setVisibility(View.VISIBLE);
        } else {
            giveView.setVisibility(View.GONE);
            giveLine.setVisibility(View.GONE);
        }
        View cleanPointsView = this.task.dialog.findViewById(R.id.v_clean_points);
        View cleanPointsLine = this.task.dialog.findViewById(R.id.v_clean_points_line);
        if (this.showCleanPoints) {
            cleanPointsView.setOnClickListener(new ClearHeartDialogListener(this));
            cleanPointsView.setVisibility(View.VISIBLE);
            cleanPointsLine.setVisibility(View.VISIBLE);
        } else {
            cleanPointsView.setVisibility(View.GONE);
            cleanPointsLine.setVisibility(View.GONE);
        }
        TextView anchorView = (TextView) this.task.dialog.findViewById(R.id.tv_anchor);
        View anchorLine = this.task.dialog.findViewById(R.id.v_anchor_line);
        if (this.showAnchor) {
            // onLive is true only when the room is in anchor mode and the card's uid is the host.
            // It selects the label and is also passed on to the listener.
            boolean onLive = UserProfileDialog.getModeView(this.task.dialog).isAnchor && UserProfileDialog.getModeView(this.task.dialog).isHostUid(this.task.uid);
            // Party rooms use the host-mic labels with MicHostDialogListener. Other rooms use
            // MicHostInviteDialogListener, with the live labels in anchor mode and otherwise one
            // fixed invite label.
            if (UserProfileDialog.getModeView(this.task.dialog).isParty) {
                anchorView.setText(onLive ? "上麦主持" : "邀请主持");
                anchorView.setOnClickListener(new MicHostDialogListener(this, onLive));
            } else {
                if (UserProfileDialog.getModeView(this.task.dialog).isAnchor) {
                    anchorView.setText(onLive ? "请离直播" : "邀请直播");
                } else {
                    anchorView.setText("邀请接档");
                }
                anchorView.setOnClickListener(new MicHostInviteDialogListener(this, onLive));
            }
            anchorView.setVisibility(View.VISIBLE);
            anchorLine.setVisibility(View.VISIBLE);
        } else {
            anchorView.setVisibility(View.GONE);
            anchorLine.setVisibility(View.GONE);
        }
        View roomView = this.task.dialog.findViewById(R.id.v_room);
        View roomLine = this.task.dialog.findViewById(R.id.v_room_line);
        if (this.showRoom) {
            roomView.setOnClickListener(new InviteSentClickListener(this));
            roomView.setVisibility(View.VISIBLE);
            roomLine.setVisibility(View.VISIBLE);
        } else {
            roomView.setVisibility(View.GONE);
            roomLine.setVisibility(View.GONE);
        }
        TextView callInView = (TextView) this.task.dialog.findViewById(R.id.v_call_in);
        View callInLine = this.task.dialog.findViewById(R.id.v_call_in_line);
        if (this.showCallIn) {
            callInView.setOnClickListener(new InviteGuestClickListener(this));
            callInView.setVisibility(View.VISIBLE);
            callInLine.setVisibility(View.VISIBLE);
        } else {
            callInView.setVisibility(View.GONE);
            callInLine.setVisibility(View.GONE);
        }
        TextView managerView = (TextView) this.task.dialog.findViewById(R.id.tv_manager);
        View managerLine = this.task.dialog.findViewById(R.id.v_manager_line);
        if (this.showManager) {
            // Role 3 is the value ManagerChangeTask writes after granting the role, so any other
            // role offers to grant it; for example, role 4 gives setManager true and the label
            // offers to set a manager.
            boolean setManager = this.user.role != 3;
            managerView.setText(setManager ? "设置管理员" : "取消管理员");
            managerView.setOnClickListener(new ManagerToggleClickListener(this, setManager));
            managerView.setVisibility(View.VISIBLE);
            managerLine.setVisibility(View.VISIBLE);
        } else {
            managerView.setVisibility(View.GONE);
            managerLine.setVisibility(View.GONE);
        }
        TextView micView = (TextView) this.task.dialog.findViewById(R.id.tv_mic);
        View micLine = this.task.dialog.findViewById(R.id.v_mic_line);
        // These seat and call lookups decide whether the user is on a mic; either result may be
        // null.
        LiveUserBean micUser = UserProfileDialog.getModeView(this.task.dialog).findSeat(this.task.uid);
        LiveUserBean guestUser = UserProfileDialog.getModeView(this.task.dialog).findCallUser(this.task.uid);
        String soundOnText = "打开声音";
        // Because && binds tighter than ||, the condition reads: showMic and (on a seat, or in the
        // call list, or the card belongs to the room owner in a party room).
        if (this.showMic && (micUser != null || guestUser != null
                || this.task.uid == UserProfileDialog.getModeView(this.task.dialog).roomInfo.uid && UserProfileDialog.getModeView(this.task.dialog).isParty)) {
            // The user sits on a mic seat, or is the room owner hosting: take the current mute state from the seat
            if (micUser != null || guestUser != null) {
                // When the user has both a seat entry and a call entry, the seat entry wins.
                this.user.isMute = micUser != null ? micUser.isMute : guestUser.isMute;
            } else if (this.task.uid == UserProfileDialog.getModeView(this.task.dialog).roomInfo.uid && UserProfileDialog.getModeView(this.task.dialog).isParty && UserProfileDialog.getModeView(this.task.dialog).liveInfoHelper != null) {
                // For the party-room owner, the state comes from whether the mic-off indicator is
                // visible; if liveInfoHelper is null, the user's earlier isMute is kept.
                this.user.isMute = UserProfileDialog.getModeView(this.task.dialog).liveInfoHelper.getMicOffView().getVisibility() == View.VISIBLE;
            }
            boolean isMute = this.user.isMute;
            micView.setText(!isMute ? "关闭声音" : soundOnText);
            // The listener receives the current mute state. A muted user therefore shows the
            // sound-on label, and a tap asks to turn sound on.
            micView.setOnClickListener(new MuteToggleClickListener(this, isMute));
            micView.setVisibility(View.VISIBLE);
            micLine.setVisibility(View.VISIBLE);
        } else if (this.task.isSelfCard && (UserProfileDialog.getModeView(this.task.dialog).isRelayMode || UserProfileDialog.getModeView(this.task.dialog).isModeFour)) {
            boolean isAnchorPassMute = UserProfileDialog.getModeView(this.task.dialog).roomInfo.isAnchorPassMute;
            micView.setText(!isAnchorPassMute ? "关闭声音" : soundOnText);
            micView.setOnClickListener(new AnchorMuteClickListener(this, isAnchorPassMute));
            micView.setVisibility(View.VISIBLE);
            micLine.setVisibility(View.VISIBLE);
        } else {
            micView.setVisibility(View.GONE);
            micLine.setVisibility(View.GONE);
        }
        View callOutView = this.task.dialog.findViewById(R.id.v_call_out);
        View callOutLine = this.task.dialog.findViewById(R.id.v_call_out_line);
        if (this.showCallOut) {
            callOutView.setOnClickListener(new RemoveMicClickListener(this));
            callOutView.setVisibility(View.VISIBLE);
            callOutLine.setVisibility(View.VISIBLE);
        } else {
            callOutView.setVisibility(View.GONE);
            callOutLine.setVisibility(View.GONE);
        }
        View blackView = this.task.dialog.findViewById(R.id.v_black);
        View blackLine = this.task.dialog.findViewById(R.id.v_black_line);
        if (this.showBlack) {
            blackView.setOnClickListener(new BlockClickListener(this));
            blackView.setVisibility(View.VISIBLE);
            blackLine.setVisibility(View.VISIBLE);
        } else {
            blackView.setVisibility(View.GONE);
            blackLine.setVisibility(View.GONE);
        }
        TextView kickView = (TextView) this.task.dialog.findViewById(R.id.v_kick);
        View kickLine = this.task.dialog.findViewById(R.id.v_kick_line);
        if (this.showKick) {
            // Only space rooms change the kick label; other rooms keep whatever text the view
            // already has.
            if (UserProfileDialog.getModeView(this.task.dialog).isSpace) {
                kickView.setText("踢出房间");
            }
            kickView.setOnClickListener(new KickClickListener(this));
            kickView.setVisibility(View.VISIBLE);
            kickLine.setVisibility(View.VISIBLE);
        } else {
            kickView.setVisibility(View.GONE);
            kickLine.setVisibility(View.GONE);
        }
        TextView emotionView = (TextView) this.task.dialog.findViewById(R.id.tv_emotion);
        View emotionLine = this.task.dialog.findViewById(R.id.v_emotion_line);
        if (this.showEmotion) {
            emotionView.setOnClickListener(new CancelInviteClickListener(this));
        } else {
            emotionView.setVisibility(View.GONE);
            emotionLine.setVisibility(View.GONE);
        }
        TextView performView = (TextView) this.task.dialog.findViewById(R.id.tv_perform);
        View performLine = this.task.dialog.findViewById(R.id.v_perform_line);
        if (this.showPerform) {
            performView.setOnClickListener(new InviteClickListener(this));
        } else {
            performView.setVisibility(View.GONE);
            performLine.setVisibility(View.GONE);
        }
        TextView gagView = (TextView) this.task.dialog.findViewById(R.id.tv_gag);
        // gag starts as true, which offers to mute the user's chat. It becomes false only when the
        // user is already gagged and the viewer may lift it: anchors and room owners always may,
        // others only as admin or with room role 3.
        if (this.showGag) {
            boolean gag = true;
            // Example: an already gagged user seen by a viewer who is neither anchor, owner nor
            // admin, with a role other than 3, keeps gag true, so the label still offers to gag.
            if (this.user.isGag) {
                if (!UserProfileDialog.getModeView(this.task.dialog).isAnchor && !UserProfileDialog.getModeView(this.task.dialog).ownRoom) {
                    if (this.task.isAdmin || UserProfileDialog.getModeView(this.task.dialog).roomInfo.role == 3) {
                        gag = false;
                    }
                } else {
                    gag = false;
                }
            }
            gagView.setText(gag ? "禁言" : "解除禁言");
            gagView.setOnClickListener(new MuteClickListener(this, gag));
            gagView.setVisibility(View.VISIBLE);
        } else {
            gagView.setVisibility(View.GONE);
        }
        // Shown last, so the menu appears with every row already set up.
        UserProfileDialog.getMoreMenuView(this.task.dialog).setVisibility(View.VISIBLE);
    }
}
