/*
 * Loads one user's card for UserProfileDialog and fills the card when the data arrives. loadData
 * asks LiveRoomManager for the user by uid, room id and a space flag. loadOK first checks that the
 * room is still active and that the result is for the uid the dialog currently shows. It then
 * derives thirteen visibility flags for the more menu from the room mode and the viewer's rights,
 * and binds images, text and click listeners. Every listener it builds receives this task, so it
 * can reach the dialog and the constructor's flags; visitors stop before the bottom action bar is
 * set up.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.CommonViewHelper;
import com.qk.live.R;
import com.qk.live.bean.LiveUserBean;

public class UserCardLoadTask extends HttpLoadHelper {
    /**
     * When non-null, the dialog gets a CardDismissListener built from this task; when null, any
     * dismiss listener is cleared.
     */
    public final StringResultCallback callback;
    public final UserProfileDialog dialog;
    /**
     * Admin rights of the viewer; they widen the kick and @ rules and change the report button
     * label.
     */
    public final boolean isAdmin;
    /**
     * Whether the card is opened from the viewer's own side; it gates the card menu, the profile
     * entry and private chat.
     */
    public final boolean isSelfCard;
    /**
     * Visitors get the header and stats but no more menu and no bottom action bar, and see a raw
     * -1 wealth instead of the mask.
     */
    public final boolean isVisitor;
    /**
     * In ordinary rooms it enables the @ entry and, together with live, the report entry.
     */
    public final boolean canManage;
    /**
     * Target user; compared against seats, host, owner and room ids when deciding which menu
     * entries apply.
     */
    public final long uid;

    /**
     * this$0 is the dialog being filled; cancelable goes to HttpLoadHelper.
     */
    public UserCardLoadTask(UserProfileDialog this$0, BaseActivity activity, boolean cancelable, long uid, StringResultCallback callback, boolean isAdmin, boolean isSelfCard, boolean canManage, boolean isVisitor) {
        super(activity, cancelable);
        this.dialog = this$0;
        this.uid = uid;
        this.callback = callback;
        this.isAdmin = isAdmin;
        this.isSelfCard = isSelfCard;
        this.canManage = canManage;
        this.isVisitor = isVisitor;
    }

    @Override
    public Object loadData() {
        // The space flag goes to the request as 1 for a space room and 0 otherwise.
        return LiveRoomManager.getInstance().getUserByUid(this.uid, UserProfileDialog.getModeView(this.dialog).roomInfo.id, UserProfileDialog.getModeView(this.dialog).isSpace ? 1 : 0);
    }

    @Override
    public void loadOK(View view, Object obj) {
        // The flags start unassigned; each branch of the mode chain below assigns all thirteen
        // before they are read, which Java's definite-assignment check requires.
        boolean showProfile;
        boolean showAtTa;
        boolean showMute;
        boolean showAt;
        boolean showTransfer;
        boolean showKickMenu;
        boolean showReport;
        boolean showInvite;
        boolean showKick;
        boolean showCardMenu;
        boolean showAdminMenu;
        boolean showCancelInvite;
        boolean showPrivateChat;
        // The card is only filled in a room where checkActive holds; otherwise the result is dropped
        // and no view is touched.
        if (!UserProfileDialog.getModeView(this.dialog).checkActive()) {
            return;
        }
        LiveUserBean bean = (LiveUserBean) obj;
        // The card is filled while holding this task's monitor.
        synchronized (this) {
            if (bean != null) {
                // A response for a uid other than the one the dialog now shows is dropped; e.g. if
                // the card is opened for user A and then for B, A's late result changes nothing.
                if (bean.uid == UserProfileDialog.getCurrentUid(this.dialog)) {
                    // Records the uid whose card was filled and stores the bean as the room's
                    // followUser.
                    UserProfileDialog.setLastUid(this.dialog, UserProfileDialog.getCurrentUid(this.dialog));
                    UserProfileDialog.getModeView(this.dialog).roomFunc.followUser = bean;
                    if (this.callback != null) {
                        this.dialog.setOnDismissListener(new CardDismissListener(this));
                    } else {
                        // Clearing keeps a listener from an earlier load from firing for this
                        // card.
                        this.dialog.setOnDismissListener(null);
                    }
                    // Despite its name, this flag is true when the target uid is on a seat.
                    boolean isManager = UserProfileDialog.getModeView(this.dialog).isOnSeat(this.uid);
                    // Relay and mode-four rooms take the short branch at the bottom; other rooms
                    // are split into space, party and ordinary.
                    if (!UserProfileDialog.getModeView(this.dialog).isRelayMode && !UserProfileDialog.getModeView(this.dialog).isModeFour) {
                        if (UserProfileDialog.getModeView(this.dialog).isSpace) {
                            if (UserProfileDialog.getModeView(this.dialog).ownRoom) {
                                // Space room owned by the viewer: cancel-invite only for a target
                                // off seat, plus kick and @.
                                showCancelInvite = !isManager;
                                showKick = true;
                                showAtTa = true;
                            } else {
                                // In a space room the viewer does not own, the seat result is
                                // forced false, so the invite flag set next is false too.
                                isManager = false;
                                showCancelInvite = false;
                                showKick = false;
                                showAtTa = false;
                            }
                            // The owner sees invite only for a seated target.
                            showInvite = isManager;
                            // Admins may kick in a space room whether or not they own it.
                            if (this.isAdmin) {
                                showKick = true;
                            }
                            showTransfer = false;
                            showMute = false;
                            showReport = false;
                            showAt = false;
                            showAdminMenu = false;
                            showCardMenu = false;
                            showKickMenu = false;
                            showProfile = false;
                            showPrivateChat = false;
                        } else if (UserProfileDialog.getModeView(this.dialog).isParty) {
                            // Party rooms build the flags in layers, each later block overriding
                            // earlier ones; this first layer gives admins invite, kick and @
                            // unless the target uid equals the room id.
                            if (this.isAdmin && this.uid != UserProfileDialog.getModeView(this.dialog).roomId) {
                                showInvite = true;
                                showKick = true;
                                showAtTa = true;
                            } else {
                                showInvite = false;
                                showKick = false;
                                showAtTa = false;
                            }
                            // While live and the target is not the room owner, invite and the card
                            // menu are added, with mute only for a seated target.
                            if (UserProfileDialog.getModeView(this.dialog).live && !UserProfileDialog.getModeView(this.dialog).isRoomOwner(this.uid)) {
                                showCancelInvite = !isManager;
                                showInvite = true;
                                showMute = isManager;
                                showCardMenu = true;
                            } else {
                                showCancelInvite = false;
                                showMute = false;
                                showCardMenu = false;
                            }
                            // Room owners get the admin menu, kick, @, invite and the card menu;
                            // mute also applies to the host.
                            if (UserProfileDialog.getModeView(this.dialog).ownRoom) {
                                showCancelInvite = !isManager;
                                showAdminMenu = true;
                                showKick = true;
                                showAtTa = true;
                                showInvite = true;
                                if (isManager || UserProfileDialog.getModeView(this.dialog).isHostUid(this.uid)) {
                                    showMute = true;
                                }
                                showCardMenu = true;
                            } else {
                                showAdminMenu = false;
                            }
                            // Viewer role 3 adds the kick menu, kick and @ for any target other
                            // than the room id.
                            if (UserProfileDialog.getModeView(this.dialog).roomInfo.role == 3 && this.uid != UserProfileDialog.getModeView(this.dialog).roomId) {
                                showKickMenu = true;
                                showKick = true;
                                showAtTa = true;
                            } else {
                                showKickMenu = false;
                            }
                            showTransfer = false;
                            showReport = false;
                            showAt = false;
                            showProfile = false;
                            showPrivateChat = false;
                        } else {
                            // Ordinary room: each flag is computed on its own from ownership, live
                            // state, viewer rights and the target's role.
                            showTransfer = UserProfileDialog.getModeView(this.dialog).ownRoom;
                            showReport = UserProfileDialog.getModeView(this.dialog).roomInfo.isQK && (this.canManage || UserProfileDialog.getModeView(this.dialog).live) && bean.role != 1;
                            showAt = this.canManage;
                            showCancelInvite = UserProfileDialog.getModeView(this.dialog).live && !isManager && bean.role != 1;
                            showAdminMenu = UserProfileDialog.getModeView(this.dialog).ownRoom;
                            showCardMenu = !this.isSelfCard && UserProfileDialog.getModeView(this.dialog).live && isManager;
                            if (isManager && (UserProfileDialog.getModeView(this.dialog).live || this.isAdmin && UserProfileDialog.getModeView(this.dialog).isAnchor)) {
                                showInvite = true;
                            } else {
                                showInvite = false;
                            }
                            // e.g. the viewer owns the room and the target has role 2 and is
                            // neither owner nor host: kick is shown; a target with role 1 or 5
                            // never gets it here.
                            if ((UserProfileDialog.getModeView(this.dialog).ownRoom || UserProfileDialog.getModeView(this.dialog).live || this.isAdmin) && !UserProfileDialog.getModeView(this.dialog).isRoomOwner(this.uid) && !UserProfileDialog.getModeView(this.dialog).isHostUid(this.uid) && bean.role != 1 && bean.role != 5) {
                                showKick = true;
                            } else {
                                showKick = false;
                            }
                            // @ is offered only to non-admin viewers and only for targets who are
                            // not owner, host, role 1 or role 5.
                            if (!this.isAdmin && !UserProfileDialog.getModeView(this.dialog).isRoomOwner(this.uid) && !UserProfileDialog.getModeView(this.dialog).isHostUid(this.uid) && bean.role != 1 && bean.role != 5 && (UserProfileDialog.getModeView(this.dialog).ownRoom || UserProfileDialog.getModeView(this.dialog).live || this.isAdmin || UserProfileDialog.getModeView(this.dialog).roomInfo.role == 3 && bean.role != 3)) {
                                showAtTa = true;
                            } else {
                                showAtTa = false;
                            }
                            // Profile and private chat share one rule: a self card whose uid is
                            // the room's uid.
                            showProfile = this.isSelfCard && this.uid == UserProfileDialog.getModeView(this.dialog).roomInfo.uid;
                            if (this.isSelfCard && this.uid == UserProfileDialog.getModeView(this.dialog).roomInfo.uid) {
                                showPrivateChat = true;
                            } else {
                                showPrivateChat = false;
                            }
                            showKickMenu = false;
                            showMute = false;
                        }
                    } else {
                        // Relay and mode-four rooms: kick for the room owner, or for an admin when
                        // the target is not host, owner or role 1; the card menu applies to the
                        // room's own uid on a self card; everything else is off.
                        showKick = UserProfileDialog.getModeView(this.dialog).ownRoom;
                        if (this.isAdmin && !UserProfileDialog.getModeView(this.dialog).isHostUid(this.uid) && !UserProfileDialog.getModeView(this.dialog).isRoomOwner(this.uid) && bean.role != 1) {
                            showKick = true;
                        }
                        if (this.isSelfCard && this.uid == UserProfileDialog.getModeView(this.dialog).roomInfo.uid) {
                            showCardMenu = true;
                        } else {
                            showCardMenu = false;
                        }
                        showTransfer = false;
                        showMute = false;
                        showReport = false;
                        showAt = false;
                        showCancelInvite = false;
                        showAdminMenu = false;
                        showInvite = false;
                        showKickMenu = false;
                        showProfile = false;
                        showPrivateChat = false;
                        showAtTa = false;
                    }
                    // The more icon is hidden for visitors and for a target taking part in a PK;
                    // otherwise it shows only when at least one flag is set, and its listener gets
                    // every flag plus the bean.
                    if (!this.isVisitor && (UserProfileDialog.getModeView(this.dialog).pkManager == null || !UserProfileDialog.getModeView(this.dialog).pkManager.isUserInPk(this.uid))) {
                        if (!showTransfer && !showMute && !showReport && !showAt && !showCancelInvite && !showAdminMenu && !showCardMenu && !showInvite && !showKickMenu && !showKick && !showAtTa && !showProfile && !showPrivateChat) {
                            UserProfileDialog.getBinding(this.dialog).ivMore.setVisibility(View.GONE);
                        } else {
                            UserProfileDialog.getBinding(this.dialog).ivMore.setVisibility(View.VISIBLE);
                            UserProfileDialog.getBinding(this.dialog).ivMore.setOnClickListener(new ProfileCardMenuClickListener(this, showTransfer, bean, showMute, showReport, showAt, showCancelInvite, showAdminMenu, showCardMenu, showInvite, showKickMenu, showKick, showProfile, showPrivateChat, showAtTa));
                        }
                    } else {
                        UserProfileDialog.getBinding(this.dialog).ivMore.setVisibility(View.GONE);
                    }
                    // Admins see a different label on the report button; the same
                    // ReportClickListener is bound for everyone.
                    if (this.isAdmin) {
                        UserProfileDialog.getBinding(this.dialog).tvReport.setText("超管处理");
                    }
                    UserProfileDialog.getBinding(this.dialog).tvReport.setOnClickListener(new ReportClickListener(this, bean));
                    // An empty URL clears the view, so the previous card's background does not
                    // remain.
                    if (!TextUtils.isEmpty(bean.bgUrl)) {
                        ImageUtil.loadRoundedWithPosition(UserProfileDialog.getBinding(this.dialog).ivBg, bean.bgUrl, ScreenUtil.dp2px(10.0f), 1);
                    } else {
                        ImageUtil.clearImage(UserProfileDialog.getBinding(this.dialog).ivBg);
                    }
                    if (!TextUtils.isEmpty(bean.bgFrameUrl)) {
                        ImageUtil.loadFitCenter(UserProfileDialog.getBinding(this.dialog).ivBgFrame, bean.bgFrameUrl);
                    } else {
                        ImageUtil.clearImage(UserProfileDialog.getBinding(this.dialog).ivBgFrame);
                    }
                    // Old badges are removed before adding, so repeated loads do not stack; each
                    // is 14dp tall, its width is scaled from its URL by scaleByAspect, and it has
                    // a 4dp left margin.
                    if (bean.markList != null && bean.markList.size() > 0) {
                        UserProfileDialog.getBinding(this.dialog).vMarkList.setVisibility(View.VISIBLE);
                        UserProfileDialog.getBinding(this.dialog).vMarkList.removeAllViews();
                        for (int i = 0; i < bean.markList.size(); i++) {
                            SimpleDraweeView imageView = new SimpleDraweeView(UserProfileDialog.getActivity(this.dialog));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(MiscUtils.scaleByAspect(bean.markList.get(i), ScreenUtil.dp2px(14.0f)), ScreenUtil.dp2px(14.0f));
                            layoutParams.leftMargin = ScreenUtil.dp2px(4.0f);
                            imageView.setLayoutParams(layoutParams);
                            ImageUtil.loadSimple(imageView, bean.markList.get(i));
                            UserProfileDialog.getBinding(this.dialog).vMarkList.addView(imageView);
                        }
                    } else {
                        UserProfileDialog.getBinding(this.dialog).vMarkList.setVisibility(View.GONE);
                    }
                    UserProfileDialog.getBinding(this.dialog).vMarkList.setOnClickListener(new OpenLinkClickListener(this));
                    ImageUtil.loadHeadCircle(UserProfileDialog.getBinding(this.dialog).ivHead, bean.head);
                    UserProfileDialog.getBinding(this.dialog).ivHead.setOnClickListener(new HeadClickListener(this, bean));
                    LiveRoomManager.getInstance().bindLongClickQuery(UserProfileDialog.getActivity(this.dialog), UserProfileDialog.getBinding(this.dialog).ivHead, this.uid, bean.name);
                    // The head frame and the wealth frame are exclusive: loading one clears the
                    // other.
                    if (!TextUtils.isEmpty(bean.headFrame)) {
                        ImageUtil.clearImage(UserProfileDialog.getBinding(this.dialog).ivWealthFrame);
                        UserProfileDialog.getBinding(this.dialog).ivHeadFrame.loadImage(bean.headFrame, ImageView.ScaleType.FIT_CENTER);
                    } else {
                        UserProfileDialog.getBinding(this.dialog).ivHeadFrame.clear();
                        ImageUtil.loadFitCenter(UserProfileDialog.getBinding(this.dialog).ivWealthFrame, bean.wealthFrame);
                    }
                    UserProfileDialog.getBinding(this.dialog).ivHeadDecorate.loadImage(bean.headDecorate, ImageView.ScaleType.FIT_CENTER);
                    UserProfileDialog.getBinding(this.dialog).tvName.setText(bean.name);
                    CommonViewHelper.setGenderIcon(bean.sex, this.dialog.findViewById(R.id.v_sex));
                    UserProfileDialog.getBinding(this.dialog).tvAge.setText(String.valueOf(bean.age));
                    // The age color depends on the sex value and, for value 2, on the isQingkaApp
                    // check.
                    if (bean.sex == 2) {
                        UserProfileDialog.getBinding(this.dialog).tvAge.setTextColor(AppInfo.isQingkaApp() ? -45174 : -31250);
                    } else {
                        UserProfileDialog.getBinding(this.dialog).tvAge.setTextColor(-8928769);
                    }
                    // The voice row appears only when a voice URL exists and the card is not the
                    // logged-in user's own.
                    if (!TextUtils.isEmpty(bean.voiceUrl) && UserProfileDialog.getCurrentUid(this.dialog) != UserSession.getUid()) {
                        UserProfileDialog.getBinding(this.dialog).vVoice.setVisibility(View.VISIBLE);
                        UserProfileDialog.getBinding(this.dialog).tvVoice.setText(bean.voiceTone);
                    } else {
                        UserProfileDialog.getBinding(this.dialog).vVoice.setVisibility(View.GONE);
                    }
                    // A positive suid replaces the plain "ID: uid" line; badge styling is applied
                    // only when a color is given, prefixed with "#" for Color.parseColor, e.g.
                    // "ff8800" becomes "#ff8800".
                    if (bean.suid > 0) {
                        UserProfileDialog.getBinding(this.dialog).tvSuid.setText("" + bean.suid);
                        if (!TextUtils.isEmpty(bean.suidContentColor)) {
                            SuidBadge.show(UserProfileDialog.getActivity(this.dialog), UserProfileDialog.getBinding(this.dialog).tvSuid, bean.suidImage2x, Color.parseColor("#" + bean.suidContentColor), 0);
                        }
                        UserProfileDialog.getBinding(this.dialog).tvSuid.setVisibility(View.VISIBLE);
                        UserProfileDialog.getBinding(this.dialog).tvUid.setText("");
                    } else {
                        UserProfileDialog.getBinding(this.dialog).tvUid.setText("ID: " + bean.uid);
                        UserProfileDialog.getBinding(this.dialog).tvSuid.setVisibility(View.GONE);
                    }
                    LiveViewBinder.showAnchorLevel(bean.anchorLevel, this.dialog.findViewById(R.id.v_level_anchor));
                    this.dialog.findViewById(R.id.v_level_anchor).setOnClickListener(new LevelClickListener(this));
                    LiveViewBinder.showWealth(UserProfileDialog.getBinding(this.dialog).vMeWealth.getRoot(), bean.wealthIcon, bean.levelIcon, ScreenUtil.dp2px(18.0f), ScreenUtil.dp2px(8.0f));
                    // An empty color list falls back to white-to-white.
                    LiveViewBinder.applyGradientColors(UserProfileDialog.getBinding(this.dialog).tvName, TextUtils.isEmpty(bean.nameColors) ? "#ffffff,#ffffff" : bean.nameColors);
                    UserProfileDialog.getBinding(this.dialog).vMeWealth.getRoot().setOnClickListener(new WealthLevelClickListener(this));
                    UserProfileDialog.getBinding(this.dialog).vStar.setVisibility(View.VISIBLE);
                    UserProfileDialog.getBinding(this.dialog).tvStar.setText(bean.star);
                    // Tags are rebuilt on each load as 14dp-high chips with 6dp side padding, an
                    // 8dp left margin and 9sp text.
                    if (bean.tags != null && bean.tags.size() > 0) {
                        UserProfileDialog.getBinding(this.dialog).vTags.setVisibility(View.VISIBLE);
                        UserProfileDialog.getBinding(this.dialog).vTags.removeAllViews();
                        for (int i2 = 0; i2 < bean.tags.size(); i2++) {
                            TextView textView2 = new TextView(UserProfileDialog.getActivity(this.dialog));
                            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dp2px(14.0f));
                            textView2.setPadding(ScreenUtil.dp2px(6.0f), 0, ScreenUtil.dp2px(6.0f), 0);
                            layoutParams2.leftMargin = ScreenUtil.dp2px(8.0f);
                            textView2.setLayoutParams(layoutParams2);
                            textView2.setBackgroundResource(R.drawable.live_shape_lucky_draw_bag);
                            textView2.setText(bean.tags.get(i2));
                            textView2.setTextSize(9.0f);
                            textView2.setGravity(Gravity.CENTER);
                            UserProfileDialog.getBinding(this.dialog).vTags.addView(textView2);
                        }
                    } else {
                        UserProfileDialog.getBinding(this.dialog).vTags.setVisibility(View.GONE);
                    }
                    LiveViewBinder.showUserLevel(bean.level, UserProfileDialog.getBinding(this.dialog).vLevel.getRoot());
                    UserProfileDialog.getBinding(this.dialog).vLevel.getRoot().setOnClickListener(new RuleClickListener(this));
                    // Values of 10000 and above use integer division and a ten-thousand suffix,
                    // e.g. 25000 shows as 2万; 9999 stays 9999.
                    UserProfileDialog.getBinding(this.dialog).tvHaveGold.setText(String.valueOf(bean.wealth >= 10000 ? bean.wealth / 10000 + "万" : Integer.valueOf(bean.wealth)));
                    // A wealth of -1 is masked with *** for non-visitors, matching the toast in
                    // WealthClickListener.
                    if (bean.wealth == -1 && !this.isVisitor) {
                        UserProfileDialog.getBinding(this.dialog).tvHaveGold.setText("***");
                    }
                    UserProfileDialog.getBinding(this.dialog).tvHaveGold.setOnClickListener(new WealthClickListener(this, bean));
                    UserProfileDialog.getBinding(this.dialog).tvHaveFans.setText(String.valueOf(bean.fansNum));
                    // Visitors stop here: the follow, @, profile and message controls are neither
                    // shown nor bound.
                    if (this.isVisitor) {
                        return;
                    }
                    UserProfileDialog.getBinding(this.dialog).llUserBottom.setVisibility(View.VISIBLE);
                    UserProfileDialog.getBinding(this.dialog).vBottomLine.setVisibility(View.VISIBLE);
                    // Follow states up to 1 show the follow prompt in white; higher states show
                    // the followed label in another color.
                    if (bean.flwState <= 1) {
                        UserProfileDialog.getBinding(this.dialog).tvFollow.setText("关注");
                        UserProfileDialog.getBinding(this.dialog).tvFollow.setTextColor(Color.WHITE);
                    } else {
                        UserProfileDialog.getBinding(this.dialog).tvFollow.setText("已关注");
                        UserProfileDialog.getBinding(this.dialog).tvFollow.setTextColor(-2130706433);
                    }
                    UserProfileDialog.getBinding(this.dialog).tvFollow.setOnClickListener(new FollowClickListener(this, bean));
                    // The PK partner comes from currentTalk, or else from qualifyingPk; when the
                    // target is that partner and the viewer is not live, the @ button offers to go
                    // to their room. Without a PK manager the text is left as it was.
                    if (UserProfileDialog.getModeView(this.dialog).pkManager != null) {
                        long sUid = 0;
                        if (UserProfileDialog.getModeView(this.dialog).pkManager.currentTalk != null) {
                            sUid = UserProfileDialog.getModeView(this.dialog).pkManager.currentTalk.uid;
                        } else if (UserProfileDialog.getModeView(this.dialog).pkManager.qualifyingPk != null) {
                            sUid = UserProfileDialog.getModeView(this.dialog).pkManager.qualifyingPk.uid;
                        }
                        if (sUid > 0 && sUid == this.uid && !UserProfileDialog.getModeView(this.dialog).live) {
                            UserProfileDialog.getBinding(this.dialog).tvAt.setText("去TA直播间");
                        } else {
                            UserProfileDialog.getBinding(this.dialog).tvAt.setText("@TA");
                        }
                    }
                    UserProfileDialog.getBinding(this.dialog).tvAt.setOnClickListener(new AtClickListener(this, bean));
                    UserProfileDialog.getBinding(this.dialog).tvProfile.setOnClickListener(new ProfileClickListener(this, bean));
                    UserProfileDialog.getBinding(this.dialog).tvMessage.setOnClickListener(new PrivateChatClickListener(this, bean));
                    return;
                }
            }
        }
    }
}
