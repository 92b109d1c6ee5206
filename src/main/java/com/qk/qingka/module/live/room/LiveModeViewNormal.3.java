package com.qk.qingka.module.live.room;

import android.app.Dialog;
import unnamed.ProfileDataManager;
import unnamed.ImageUtil;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import unnamed.MatchInfo;
import unnamed.PkInfo;
import unnamed.MicrophoneUtil;
import unnamed.CallEngine;
import unnamed.WebRouter;
import unnamed.BaseDialog2;
import unnamed.ConfirmDialog;
import unnamed.UrlBuilder;

/**
 * Live room mode that shows the anchor-versus-opponent PK panel. The left side is always the room
 * anchor and the right side is the PK opponent.
 */
public class LiveModeViewNormal extends LiveModeView {
    private BaseDialog2 pkDialog;
    //记录上一次PK的ID
    private long lastPkId;
    //当前PK
    private PkInfo pkInfo;
    private boolean introRunning;

    private MatchInfo countdown;

    private SimpleDraweeView leftAvatar, rightAvatar;
    private View clockIcon;
    private TextView pkTimeText, leftNameText, pkNameRightText;
    private View idleView;
    private View centerView;

    private View pkView;

    private View fadeView2;
    private View bottomView;
    private View audienceCountView;

    /**
     * Applies one PK state push. A changed opponent starts a new PK view. The same opponent
     * updates the scores and may end the PK with a result dialog. A null info, or a repeat push
     * for the current PK, ends the PK quietly. Synchronized so two pushes cannot interleave their
     * changes to pkInfo and lastPkId.
     */
    private synchronized void updatePkInfo(final PkInfo info) {
        if (!isViewAlive()) return;
        // Drops late pushes for a PK that has already ended. The check only applies to positive
        // ids, so a pkId of 0 is never filtered here.
        if (info != null && info.pkId > 0 && info.pkId == lastPkId)
            return;
        // A new PK is detected by a change of opponent, not by pkId. A second PK against the same
        // opponent is therefore handled as an update.
        if (info != null && (pkInfo == null || pkInfo.opponentId != info.opponentId)) {
            // Clears the pending countdown so it does not run on into the new PK.
            if (countdown != null)
                countdown.timestamp = 0;
            if (pkDialog != null && pkDialog.isShowing())
                pkDialog.cancel();
            pkInfo = info;
            // Only the anchor joins the audio channel, and only for the CallEngine type with a
            // non-empty channel. If the first connect fails, it is retried once after 3000 ms, and
            // the result of that retry is not checked.
            if (isAnchor && !TextUtils.isEmpty(info.engineType) && !TextUtils.isEmpty(info.channelId) && info.engineType.equals(CallEngine.TYPE) && !MicrophoneUtil.connect((int) info.opponentId, info.channelKey, info.channelId)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MicrophoneUtil.connect((int) info.opponentId, info.channelKey, info.channelId);
                    }
                }, 3000);
            }
            ImageUtil.loadSimple(leftAvatar, anchor.avatar);
            leftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAnchor();
                }
            });
            ProfileDataManager.getInstance().bindLongClickInfo(context, leftAvatar, anchor.uid, anchor.nickname);
            leftNameText.setText(anchor.nickname);
            ImageUtil.loadSimple(rightAvatar, info.opponentAvatar);
            rightAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, not the captured info. After the PK ends and
                    // pkInfo is null, tapping the opponent avatar does nothing.
                    PkInfo pk = pkInfo;
                    if (pk == null)
                        return;
                    if (isManager)
                        getRoleForUser(pk.opponentId, pk.opponentName);
                    else
                        showUserInfo(pk.opponentId);
                }
            });
            ProfileDataManager.getInstance().bindLongClickInfo(context, rightAvatar, info.opponentId, info.opponentName);
            pkNameRightText.setText(info.opponentName);
            updateVolumeBar();
            clockIcon.setBackgroundResource(R.drawable.ic_live_pk_clock);
            pkTimeText.setTextColor(0xffffffff);
            pkTimeText.setText("即将开始");
            // Status 1 with no intro already playing runs the intro animation. Every other case
            // shows the PK views straight away and hides the idle view.
            if (info.status == 1 && !introRunning) {
                playIntroAnimation();
            } else {
                audienceCountView.setVisibility(View.GONE);
                fadeView2.setVisibility(View.VISIBLE);
                centerView.setVisibility(View.VISIBLE);
                leftAvatar.setVisibility(View.VISIBLE);
                rightAvatar.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.VISIBLE);
                pkView.setVisibility(View.VISIBLE);
                idleView.setVisibility(View.GONE);
                stopAnimImage();
            }
        } else if (pkInfo != null) {
            // Repeat pushes for the current pkId are ignored here and fall through to the quiet
            // end below. Non-repeat pushes, or pushes with another pkId, are processed.
            if (info != null && (!info.isRepeat || info.pkId != pkInfo.pkId)) {
                // Always true when reached, because a push with a different opponent is taken by
                // the first branch.
                if (pkInfo.opponentId == info.opponentId) {
                    pkInfo.score = info.score;
                    pkInfo.opponentScore = info.opponentScore;
                    updateVolumeBar();
                    // 3: PK已结束
                    if (info.status == 3) {
                        // Remembers the finished PK before clearing it, so the guard at the top
                        // rejects any further pushes for it. pkInfo is cleared here, so the anchor
                        // is disconnected at the end of this method.
                        lastPkId = pkInfo.pkId;
                        pkInfo = null;
                        // While the intro is still running, neither the views nor the result
                        // dialog change.
                        if (!introRunning) {
                            startAnimImage();
                            idleView.setVisibility(View.VISIBLE);
                            pkView.setVisibility(View.GONE);
                            // 1: 被超管断开
                            if (info.endReason == 1) {
                                startAnimImage();
                                idleView.setVisibility(View.VISIBLE);
                                pkView.setVisibility(View.GONE);
                                new ConfirmDialog(context, false, "断开PK提醒", "由于你与你的对手在PK过程中发生影响平台用户体验的恶劣事件，已被超管断开，该场次被记为无效场", "知道了")
                                        .show();
                            } else {
                                pkTimeText.setText("已结束");
                                final Dialog ad = new BaseDialog2(context, false, R.layout.dialog_live_pk_result);
                                final ImageView resultView = ((ImageView) ad.findViewById(R.id.iv_result));
                                // A tie picks the draw image, a higher own score the win image,
                                // and otherwise the fail image. Each has a separate variant when
                                // the PK counts as valid.
                                resultView.setImageResource(info.score == info.opponentScore ? (info.valid ?
                                        R.drawable.ic_live_pk_result_draw_valid :
                                        R.drawable.ic_live_pk_result_draw) : (info.score > info.opponentScore ? (info.valid ?
                                        R.drawable.ic_live_pk_result_win_valid :
                                        R.drawable.ic_live_pk_result_win) : (info.valid ?
                                        R.drawable.ic_live_pk_result_fail_valid :
                                        R.drawable.ic_live_pk_result_fail)));
                                // Avatar rings: only the strictly higher score gets the win shape,
                                // so on a tie both avatars get the fail shape.
                                ImageUtil.loadSimple(((SimpleDraweeView) ad.findViewById(R.id.iv_head_1)), anchor.avatar);
                                ((SimpleDraweeView) ad.findViewById(R.id.iv_head_1)).setBackgroundResource((info.score > info.opponentScore ? R.drawable.shape_live_pk_result_win : R.drawable.shape_live_pk_result_fail));
                                ImageUtil.loadSimple(((SimpleDraweeView) ad.findViewById(R.id.iv_head_2)), info.opponentAvatar);
                                ((SimpleDraweeView) ad.findViewById(R.id.iv_head_2)).setBackgroundResource((info.opponentScore > info.score ? R.drawable.shape_live_pk_result_win : R.drawable.shape_live_pk_result_fail));
                                // The score labels are drawn bold. A win rate of exactly 10000
                                // shows 暂无. Other rates get one decimal and a percent sign, for
                                // example 62.48 becomes "62.5%".
                                ImageUtil.loadSimple(((SimpleDraweeView) ad.findViewById(R.id.iv_head_2)), info.opponentAvatar);
                                ((TextView) ad.findViewById(R.id.tv_num_1)).getPaint().setFakeBoldText(true);
                                ((TextView) ad.findViewById(R.id.tv_num_1)).setText(Integer.toString(info.score));
                                ((TextView) ad.findViewById(R.id.tv_num_2)).getPaint().setFakeBoldText(true);
                                ((TextView) ad.findViewById(R.id.tv_num_2)).setText(Integer.toString(info.opponentScore));
                                ((TextView) ad.findViewById(R.id.tv_rate_1)).setText(info.selfResult.winRate == 10000 ? "暂无" : String.format("%.1f", info.selfResult.winRate) + "%");
                                ((TextView) ad.findViewById(R.id.tv_rate_2)).setText(info.opponentResult.winRate == 10000 ? "暂无" : String.format("%.1f", info.opponentResult.winRate) + "%");
                                // A valid PK shows the combat change, heroes, hit streak and rule
                                // link. An invalid PK hides all of these and shows only the
                                // invalid notice, which opens the same rule page.
                                if (info.valid) {
                                    // Combat changes keep their sign: -12 stays "-12", 12 becomes
                                    // "+12", and 0 shows "+0".
                                    ad.findViewById(R.id.v_combat_1).setVisibility(View.VISIBLE);
                                    ad.findViewById(R.id.v_combat_2).setVisibility(View.VISIBLE);
                                    ((TextView) ad.findViewById(R.id.tv_combat_1)).setText((info.selfResult.combat < 0 ? ("" + info.selfResult.combat) : ("+" + info.selfResult.combat)));
                                    ((TextView) ad.findViewById(R.id.tv_combat_2)).setText((info.opponentResult.combat < 0 ? ("" + info.opponentResult.combat) : ("+" + info.opponentResult.combat)));
                                    ad.findViewById(R.id.v_invalid).setVisibility(View.GONE);
                                    ad.findViewById(R.id.v_valid).setVisibility(View.VISIBLE);
                                    // The hero row is hidden only when neither side has a hero
                                    // name. Otherwise each side is shown or hidden on its own.
                                    if (TextUtils.isEmpty(info.selfResult.heroName) && TextUtils.isEmpty(info.opponentResult.heroName)) {
                                        ad.findViewById(R.id.v_hero).setVisibility(View.GONE);
                                    } else {
                                        ad.findViewById(R.id.v_hero).setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(info.selfResult.heroName)) {
                                            ImageUtil.loadSimple(((SimpleDraweeView) ad.findViewById(R.id.iv_hero_1)), info.selfResult.heroIcon);
                                            ((TextView) ad.findViewById(R.id.tv_hero_1)).setText(info.selfResult.heroName);
                                            ad.findViewById(R.id.iv_mvp_1).setVisibility(info.selfResult.mvp ? View.VISIBLE : View.GONE);
                                        } else {
                                            ad.findViewById(R.id.iv_hero_1).setVisibility(View.GONE);
                                            ad.findViewById(R.id.tv_hero_1).setVisibility(View.GONE);
                                            ad.findViewById(R.id.iv_mvp_1).setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(info.opponentResult.heroName)) {
                                            ImageUtil.loadSimple(((SimpleDraweeView) ad.findViewById(R.id.iv_hero_2)), info.opponentResult.heroIcon);
                                            ((TextView) ad.findViewById(R.id.tv_hero_2)).setText(info.opponentResult.heroName);
                                            ad.findViewById(R.id.iv_mvp_2).setVisibility(info.opponentResult.mvp ? View.VISIBLE : View.GONE);
                                        } else {
                                            ad.findViewById(R.id.iv_hero_2).setVisibility(View.GONE);
                                            ad.findViewById(R.id.tv_hero_2).setVisibility(View.GONE);
                                            ad.findViewById(R.id.iv_mvp_2).setVisibility(View.GONE);
                                        }
                                    }
                                    // The sign of hitCount tells a win streak (positive) from a
                                    // losing streak. The streak is shown only when its size is
                                    // above 1 and the scores are not tied.
                                    if (Math.abs(info.selfResult.hitCount) > 1 && info.score != info.opponentScore) {
                                        final boolean win = info.selfResult.hitCount > 0;
                                        ad.findViewById(R.id.v_hit).setVisibility(View.VISIBLE);
                                        ((ImageView) ad.findViewById(R.id.iv_hit_left)).setImageResource(win ? R.drawable.ic_live_pk_result_win_hit_left : R.drawable.ic_live_pk_result_fail_hit_left);
                                        ((ImageView) ad.findViewById(R.id.iv_hit_right)).setImageResource(win ? R.drawable.ic_live_pk_result_win_hit_right : R.drawable.ic_live_pk_result_fail_hit_right);
                                        // The clamp keeps the thousands digit between 0 and 9, so
                                        // hit / 1000 further down is a valid index without % 10.
                                        int hit = Math.abs(info.selfResult.hitCount);
                                        // 最多显示四位数
                                        if (hit > 9999)
                                            hit = 9999;
                                        // Index i holds the image for digit i. Both arrays must
                                        // keep exactly ten entries in the order 0 to 9.
                                        final int[] winNum = new int[]{
                                                R.drawable.ic_live_pk_result_win_num_0,
                                                R.drawable.ic_live_pk_result_win_num_1,
                                                R.drawable.ic_live_pk_result_win_num_2,
                                                R.drawable.ic_live_pk_result_win_num_3,
                                                R.drawable.ic_live_pk_result_win_num_4,
                                                R.drawable.ic_live_pk_result_win_num_5,
                                                R.drawable.ic_live_pk_result_win_num_6,
                                                R.drawable.ic_live_pk_result_win_num_7,
                                                R.drawable.ic_live_pk_result_win_num_8,
                                                R.drawable.ic_live_pk_result_win_num_9,
                                        };
                                        final int[] failNum = new int[]{
                                                R.drawable.ic_live_pk_result_fail_num_0,
                                                R.drawable.ic_live_pk_result_fail_num_1,
                                                R.drawable.ic_live_pk_result_fail_num_2,
                                                R.drawable.ic_live_pk_result_fail_num_3,
                                                R.drawable.ic_live_pk_result_fail_num_4,
                                                R.drawable.ic_live_pk_result_fail_num_5,
                                                R.drawable.ic_live_pk_result_fail_num_6,
                                                R.drawable.ic_live_pk_result_fail_num_7,
                                                R.drawable.ic_live_pk_result_fail_num_8,
                                                R.drawable.ic_live_pk_result_fail_num_9,
                                        };
                                        ((ImageView) ad.findViewById(R.id.iv_hit_1)).setImageResource((win ? winNum : failNum)[hit % 10]);
                                        // Digits are placed from the ones place upward, and each
                                        // higher place is set only when the number reaches it. For
                                        // example, 347 sets ones 7, tens 4 and hundreds 3, and
                                        // leaves the thousands view untouched.
                                        ad.findViewById(R.id.iv_hit_1).setVisibility(View.VISIBLE);
                                        if (hit >= 10) {
                                            ((ImageView) ad.findViewById(R.id.iv_hit_10)).setImageResource((win ? winNum : failNum)[(hit / 10) % 10]);
                                            ad.findViewById(R.id.iv_hit_10).setVisibility(View.VISIBLE);
                                            if (hit >= 100) {
                                                ((ImageView) ad.findViewById(R.id.iv_hit_100)).setImageResource((win ? winNum : failNum)[(hit / 100) % 10]);
                                                ad.findViewById(R.id.iv_hit_100).setVisibility(View.VISIBLE);
                                                if (hit >= 1000) {
                                                    ((ImageView) ad.findViewById(R.id.iv_hit_1000)).setImageResource((win ? winNum : failNum)[hit / 1000]);
                                                    ad.findViewById(R.id.iv_hit_1000).setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                    } else
                                        ad.findViewById(R.id.v_hit).setVisibility(View.GONE);
                                    ad.findViewById(R.id.v_valid_rule).setVisibility(View.VISIBLE);
                                    ad.findViewById(R.id.v_valid_rule).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WebRouter.getInstance().openUrlWithTitle(context, UrlBuilder.build("wap/live/pk_rule.htm"), "PK规则");
                                        }
                                    });
                                } else {
                                    ad.findViewById(R.id.v_combat_1).setVisibility(View.GONE);
                                    ad.findViewById(R.id.v_combat_2).setVisibility(View.GONE);
                                    ad.findViewById(R.id.v_valid).setVisibility(View.GONE);
                                    ad.findViewById(R.id.v_invalid).setVisibility(View.VISIBLE);
                                    ad.findViewById(R.id.v_invalid).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            WebRouter.getInstance().openUrlWithTitle(context, UrlBuilder.build("wap/live/pk_rule.htm"), "PK规则");
                                        }
                                    });
                                }
                                // When autoScroll is on, the list is scrolled to the end both when
                                // the dialog appears and when it is cancelled.
                                ad.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        if (autoScroll)
                                            scrollToEnd(0);
                                    }
                                });
                                ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        // Frees the result image once the dialog goes away.
                                        ImageUtil.recycleImage(resultView);
                                        if (autoScroll)
                                            scrollToEnd(0);
                                    }
                                });
                                // Uses cancel rather than dismiss so the cancel listener runs and
                                // releases the image.
                                ad.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ad.cancel();
                                    }
                                });
                                ad.show();
                            }
                        }
                    }
                }
            } else {
                // Reached for a null push or a repeat push for the current PK. The PK ends without
                // any result dialog.
                lastPkId = pkInfo.pkId;
                pkInfo = null;
                if (!introRunning) {
                    startAnimImage();
                    idleView.setVisibility(View.VISIBLE);
                    pkView.setVisibility(View.GONE);
                }
            }
            // The anchor leaves the audio channel once no PK remains, whether it ended with a
            // result or quietly. Score-only updates keep the connection.
            if (isAnchor && pkInfo == null)
                MicrophoneUtil.disconnect(true);
        }
    }
}
