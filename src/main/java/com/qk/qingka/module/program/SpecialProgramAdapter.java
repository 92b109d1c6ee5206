/*
 * Binds each program of one album (SpecialBean) into a list row and wires the row's download, buy,
 * trial and play clicks. Playbill rows show only the cover and name. Other rows also show the
 * order number, release time, duration, a last-played marker and a play-status icon that follows
 * the shared ProgramPlayer's current programId. The buy button and download icon are chosen from
 * special.payType and from the program's and album's purchase flags. All purchases go through the
 * one ProgramPurchase built in the constructor, and updateMemberBenefit redraws the rows and
 * closes that controller's dialogs after a benefit change.
 */
package com.qk.qingka.module.program;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.SpecialMemberBenefitBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.main.activity.MyActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.JumpHelper;
import unnamed.LiveRoomStatus;
import unnamed.TimeFormatter;

public class SpecialProgramAdapter extends RecyclerViewAdapter<ProgramBean> {
    /**
     * Shared player instance; convert compares its programId with each row's program id to find
     * the row that is now playing.
     */
    public ProgramPlayer playerManager = ProgramPlayer.getInstance();
    public SpecialBean special;
    /**
     * Created once per adapter from the album and the buy-all callback; every buy click in convert
     * hands the clicked program to its purchase method.
     */
    public ProgramPurchase controller;
    /**
     * Passed unchanged to the play jumps, and added to the item-click event parameters when it is
     * not null.
     */
    public StatsDataBean statsData;

    public SpecialProgramAdapter(MyActivity activity, SpecialBean special, ProgramPurchase.PurchaseCallback callbackClickBuyAll, StatsDataBean statsData) {
        super(activity);
        this.special = special;
        this.controller = new ProgramPurchase(0, special, callbackClickBuyAll);
        this.statsData = statsData;
    }

    /**
     * Starts true; when false, convert never shows the last-play marker, even for a program
     * flagged isLastPlay.
     */
    public boolean showLastPlay = true;

    @Override
    public int getItemViewLayoutId(int arg0, ProgramBean arg1) {
        // Ignores both arguments: every row of the same album gets the same id, picked only by
        // special.isPlayBill.
        return special.isPlayBill ? 2131493259 : 2131493258;
    }


    @Override
    public void convert(RecyclerViewHolder holder, final ProgramBean program, final int position) {
        if (special.isPlayBill) {
            holder.setTitle(R.id.title, program.cover);
            holder.setTextValue(R.id.playbill_name, program.name);
        } else {
            holder.setTextValue(R.id.index_text, String.valueOf(program.orderNumber));
            holder.setTextValue(R.id.programDate, TimeFormatter.formatTime(program.releaseTms, 0L));
            holder.setTextValue(R.id.playCount, TimeFormatter.formatDuration(program.audioDur));
            //本次上次播放
            TextView playFlag = holder.itemView.findViewById(R.id.last_play);
            TextView indexText = holder.findView(R.id.index_text);
            // Both flags must hold; the else branch removes the drawable so a recycled row does
            // not keep the marker from another program.
            if (showLastPlay && program.isLastPlay) {
                playFlag.setVisibility(View.VISIBLE);
                indexText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, activity.getResources().getDrawable(2131231496), null, null);
            } else {
                indexText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                playFlag.setVisibility(View.GONE);
            }

            // The now-playing row swaps the index number for the status icon, which is animated
            // while the player is active and static otherwise; every other row resets the icon,
            // hides it and shows the number.
            if (ProgramPlayer.getInstance().programId == program.id) {
                if (playerManager.isActive()) {
                    ImageUtil.setImageResourceAnimated(holder.<ImageView>findView(R.id.play_status), 2131230806);
                } else {
                    ImageUtil.setImageResource(holder.<ImageView>findView(R.id.play_status), 2131231301);
                }
                holder.setVisible(R.id.play_status, View.VISIBLE);
                holder.setVisible(R.id.index_text, View.INVISIBLE);
            } else {
                ImageUtil.setImageResource(holder.<ImageView>findView(R.id.play_status), 2131231301);
                holder.setVisible(R.id.play_status, View.INVISIBLE);
                holder.setVisible(R.id.index_text, View.VISIBLE);
            }
        }
        final TextView programTitle = holder.findView(R.id.programTitle);
        // Only the program whose id matches the player's programId gets the non-black colour; the
        // match is by id, so it holds across separate ProgramBean objects.
        programTitle.setTextColor(ProgramPlayer.getInstance().programId != program.id ?
                Color.BLACK : activity.getResources().getColor(2131099786));
        holder.setTextValue(R.id.programTitle, program.title);
        String playNumSubStr = AppUtils.formatCountWanCeil(program.playNum, null);
        holder.setTextValue(R.id.sale_tv, playNumSubStr);

        final TextView buyBtn = holder.findView(R.id.buy_btn);
        final ImageView download = holder.findView(R.id.download);
        // 点击下载事件
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("from", "专辑页_下载");
                try {
                    map.put("content_id", special.id + "");
                } catch (Exception e) {

                }
                // When this check returns true the click ends here, so no event is logged and no
                // download starts.
                if (activity.checkVisitorWithTracking(v, null, null, map))
                    return;

                // Only type 0 logs a download event before the download starts.
                if (special.type == 0) {
                    EventLogger.logEvent("radio_album_program_click_download_btn");
                } else if (special.type == 1) {

                } else if (special.type == 2) {

                }

                MainLogic.downloadRemote(activity, program, null);
            }
        });
        // Clears the drawable, colour and listener left by an earlier binding of this recycled
        // row; the payType branches below only set what they need, so without this reset a trial
        // row could keep the price icon and click handler of a paid row.
        buyBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        buyBtn.setTextColor(activity.getResources().getColor(2131099744));
        buyBtn.setOnClickListener(null);

        // Values 0, 1 and 2 each get their own branch; any other value hides both the buy button
        // and the download icon.
        int payType = special.payType;
        // 全部免费
        if (payType == 0) {
            buyBtn.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
            // For a free album, download shows unless the type is 2, and type 2 also needs
            // isDownloadable == 1; LiveRoomStatus.isRestricted() hides it in every case.
            if (special.type != 2 || special.isDownloadable == 1) {
                if (!LiveRoomStatus.isRestricted()) {
                    download.setVisibility(View.VISIBLE);
                }
            }
        } else if (payType == 1) {
            download.setVisibility(View.GONE);
            // 单付费
            if (!program.isPay) {
                buyBtn.setVisibility(View.VISIBLE);
                buyBtn.setText("试听");
                buyBtn.setBackgroundResource(2131234604);
                buyBtn.setClickable(false);
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpHelper.playProgramFromList(activity, program, null, 0, false, statsData);
                    }
                });
            } else if (special.isBuy) {
                buyBtn.setVisibility(View.GONE);
                // For a bought album only type 2 gets the download icon here, still subject to the
                // restriction check; other types keep it hidden.
                if (special.type == 2) {
                    if (!LiveRoomStatus.isRestricted()) {
                        download.setVisibility(View.VISIBLE);
                    }
                }
            } else if (special.isTimeFree) {
                buyBtn.setVisibility(View.VISIBLE);
                buyBtn.setText("限免");
                buyBtn.setBackground(null);
                buyBtn.setClickable(false);
            } else {
                buyBtn.setVisibility(View.VISIBLE);
                buyBtn.setText("购买");
                buyBtn.setBackgroundResource(2131234604);
                // Logs a type-specific buy event with the album id and runs the visitor check,
                // then hands this program to the shared controller.
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (special.type == 0) {
                            EventLogger.logEventWithParam("radio_album_click_buy_all", "content_id", special.id + "");
                        } else if (special.type == 1) {
                            EventLogger.logEventWithParam("course_album_click_buy", "content_id", special.id + "");
                        } else if (special.type == 2) {
                            EventLogger.logEventWithParam("book_album_click_buy", "content_id", special.id + "");
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("from", "专辑页_购买");
                        try {
                            map.put("content_id", special.id + "");
                        } catch (Exception e) {

                        }
                        if (activity.checkVisitorWithTracking(v, null, null, map))
                            return;

                        //单付费购买整个专辑
                        controller.purchase(activity, program);
                    }
                });
                buyBtn.setClickable(true);
            }
        } else if (payType == 2) {
            download.setVisibility(View.GONE);
            buyBtn.setVisibility(View.VISIBLE);
            // Same order of checks as payType 1, except that purchase is tracked per program
            // through program.isBuy and the button starts visible.
            if (!program.isPay) {
                buyBtn.setText("试听");
                buyBtn.setBackgroundResource(2131234604);
                buyBtn.setClickable(false);
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpHelper.playProgramFromList(activity, program, null, 0, false, statsData);
                    }
                });
            } else if (program.isBuy) {
                // 已购买
                if (special.type == 2) {
                    buyBtn.setVisibility(View.GONE);
                    if (!LiveRoomStatus.isRestricted()) {
                        download.setVisibility(View.VISIBLE);
                    }
                } else {
                    buyBtn.setText("已购");
                    buyBtn.setBackground(null);
                    buyBtn.setClickable(false);
                }
            } else if (special.isTimeFree) {
                buyBtn.setText("限免");
                buyBtn.setBackground(null);
                buyBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                buyBtn.setClickable(false);

            } else {
                // The member price is shown only when the benefit exists and isVip() is true;
                // otherwise the album's price string is used, so a null benefit never gets
                // dereferenced.
                final SpecialMemberBenefitBean smb = special.specialMemberBenefit;
                if (smb != null && smb.isVip()) {
                    buyBtn.setText(special.specialMemberBenefit.priceVIP);
                } else {
                    buyBtn.setText(special.price);
                }

                buyBtn.setTextColor(activity.getResources().getColor(2131099981));
                buyBtn.setBackgroundResource(2131234600);
                buyBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(activity.getResources().getDrawable(2131231972), null, null, null);
                buyBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // These events carry the program id rather than the album id, and type 0
                        // logs none; the tracking map below still uses the album id.
                        if (special.type == 0) {

                        } else if (special.type == 1) {
                            EventLogger.logEventWithParam("course_album_program_click_buy_one_btn", "content_id", program.id + "");
                        } else if (special.type == 2) {
                            EventLogger.logEventWithParam("book_album_program_click_buy_one_btn", "content_id", program.id + "");
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("from", "专辑页_购买");
                        try {
                            map.put("content_id", special.id + "");
                        } catch (Exception e) {

                        }
                        if (activity.checkVisitorWithTracking(v, null, null, map)) {
                            return;
                        }
                        //多付费购买
                        controller.purchase(activity, program);
                    }
                });
                buyBtn.setClickable(true);
            }
        } else {
            buyBtn.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
        }

        // A click on the whole row plays the program whatever its pay state; the album id is
        // stamped on the program first so the played program carries it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (special.type == 0) {
                    EventLogger.logEvent("radio_album_click_play");
                } else if (special.type == 1) {

                } else if (special.type == 2) {

                }

                program.specialId = special.id;
                JumpHelper.playProgramWithStats(activity, program, statsData);
                Map<String, String> map = new HashMap<>();
                // statsData may be null, in which case only content_id and num are logged; num is
                // the adapter position captured when the row was bound.
                if (statsData != null) {
                    map.put("label", statsData.label);
                    map.put("type", String.valueOf(statsData.type));
                    map.put("index", String.valueOf(statsData.index));
                }
                map.put("content_id", String.valueOf(program.id));
                map.put("num", Integer.toString(position));
                EventLogger.logEventWithParams("click_book_album_content", map);
            }
        });
    }


    /**
     * Only stores the flag; rows already on screen change only when they are bound again.
     */
    public void setShowLastPlay(boolean showLastPlay) {
        this.showLastPlay = showLastPlay;
    }

    public void updateMemberBenefit(long specialId, SpecialMemberBenefitBean memberBenefit) {
        // The benefit is stored only when the id matches this album, but the rows are always
        // redrawn and the controller's dialogs always dismissed.
        if (special.id == specialId) {
            special.specialMemberBenefit = memberBenefit;

        }

        notifyDataSetChanged();
        controller.dismissDialogs();
    }


}
