/*
 * Binds a two-column grid of live rooms, with banner rows mixed in, to recycled holders. convert
 * sends rows with a bannerList to setBanner, which keeps one BannerController per banner view, and
 * all others to bindItem. bindItem sizes and pads the item using isLeftColumn, fills the tag row
 * (fetching tag icons through the callback classes), and shows either one cover or a scrolling set
 * of rooms. Click and long-click handlers route to openLive and handleLongClick. label, darkMode
 * and useIndexLayout are read at bind or click time, so they take effect only for rows bound or
 * clicked after they are set.
 */
package com.qk.live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.bean.ExposureBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.bean.LiveListBean;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.view.LiveListRoomsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AnalyticsHelper;
import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.BannerController;
import unnamed.CommonAction;
import unnamed.EventLogger;
import unnamed.ExposureReporter;
import unnamed.ImageUtil;
import unnamed.LiveRoomEntry;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.ScreenUtil;
import unnamed.ShareHelper;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class LiveListAdapter extends RecyclerViewAdapter<LiveListBean> {
    public String label; // 访问来源，用于埋点
    /**
     * Set by setLabel; sourceId is passed to startLiveRoom when a room is opened.
     */
    public int sourcePos, sourceId;
    /**
     * Read on every bind; it only changes the title color of rows bound after it is set.
     */
    public boolean darkMode;

    /**
     * Pixel sizes: item width is half the screen, margin is the outer edge inset and padding is
     * split between the two columns; checkItemParams restores them when not positive.
     */
    public int mItemWidth, mPadding, mMargin;
    /**
     * When set, the column comes from a per-item index that restarts after each banner, and rooms
     * open with a 1-based position.
     */
    public boolean useIndexLayout;

    public LiveListAdapter(BaseActivity activity) {
        super(activity);

        mItemWidth = ScreenUtil.screenWidth / 2;
        mMargin = ScreenUtil.dp2px(16.0F);
        mPadding = ScreenUtil.dp2px(16.0F);
    }

    // Accessors used by the tag icon callback classes
    public static BaseActivity activityForTag(LiveListAdapter adapter) {
        // The tag icon callback posts its update task through this activity.
        return adapter.activity;
    }

    public static void applyTagStyle(LiveListAdapter adapter, TextView view, LiveListBean.LiveListTagBean tag) {
        adapter.bindTagStyle(view, tag);
    }

    /**
     * Runs before each list item is sized, so a zero screen width seen at construction is replaced
     * by the current ScreenUtil value; each fallback is logged as an analytics event.
     */
    public final void checkItemParams() {
        if (mItemWidth <= 0) {
            AnalyticsHelper.logEvent("LiveListAdapter", "checkItemParams mItemWidth == " + mItemWidth);

            mItemWidth = ScreenUtil.screenWidth / 2;
        }
        if (mMargin <= 0) {
            AnalyticsHelper.logEvent("LiveListAdapter", "checkItemParams mMargin == " + mMargin);

            mMargin = ScreenUtil.dp2px(16.0F);
        }
        if (mPadding <= 0) {
            AnalyticsHelper.logEvent("LiveListAdapter", "checkItemParams mPadding == " + mPadding);

            mPadding= ScreenUtil.dp2px(16.0F);
        }
    }

    // 检查是否列表左侧的Item
    public final boolean isLeftColumn(LiveListBean bean, int position) {
        // Each bean caches its 1-based liveIndex, so the walk below runs only while that index is
        // zero or less.
        if (useIndexLayout) {
            if (bean.liveIndex <= 0) {
                try {
                    int index = 1;
                    // Counts items from the first non-header position up to, but not including,
                    // position, and a banner resets the count. With items normal, normal, banner,
                    // normal, the fourth gets index 1 and lands in the left column.
                    for (int i = getHeaderViewCount(); i < getItemCount(); i++) {
                        if (i == position) {
                            break;
                        }

                        LiveListBean lbean = getItem(i);
                        if (lbean.bannerList != null) {
                            // a banner restarts the counting
                            index = 1;
                            continue;
                        }
                        index++;
                    }

                    bean.liveIndex = index;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LogUtil.info(TAG, "checkLeft " + position + " index " + bean.liveIndex);
            // Odd indexes 1, 3, 5 and so on are left column items.
            return (bean.liveIndex - 1) % 2 == 0;
        } else {
            // Without index layout the column comes from raw adapter position parity, with headers
            // and banners counted.
            return position % 2 == 0;
        }
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveListBean bean, final int position) {
        // Banner rows carry a non-null bannerList and get the banner layout from
        // getItemViewLayoutId.
        if (bean.bannerList != null) {
            setBanner(holder, bean);
            return;
        }

        bindItem(holder, bean, position);
    }

    @Override
    public int getItemViewLayoutId(int position, LiveListBean bean) {
        // 自定义布局
        if (bean == null) {
            return R.layout.live_item_list;
        } else if (bean.bannerList != null) {
            return R.layout.common_view_banner;
        }

        return R.layout.live_item_list;
    }

    // 点击连麦直播间
    public final void openLive(long uid, boolean multiSeat, int position, String recommendSource) {
        LogUtil.info(TAG, "onClickLive " + uid);
        // A uid of zero or less makes the click do nothing.
        if (uid <= 0) {
            return;
        }

        // Inside a live room, the next uid is stored on the activity and the current room is
        // exited instead of starting a new one.
        if (activity instanceof LiveRoomActivity) {
            final LiveRoomActivity activity = (LiveRoomActivity) this.activity;
            activity.changeRoomUid = uid;
            activity.exitRoom();
            return;
        }

        if (CommonAction.isYoungMode(activity, true)) {
            return;
        }

        // Position is sent 1-based only under index layout, else 0.
        LiveRoomEntry.startLiveRoom(activity, uid, false, multiSeat, useIndexLayout ? position + 1 : 0, sourceId,
                "3", ShareHelper.buildShareTag("推荐位", recommendSource));
    }

    // 显示长按菜单
    public final void handleLongClick(final long uid, int position, String source) {
        LogUtil.info(TAG, "onLongClickLive " + uid);
        if (uid <= 0) {
            return;
        }

        // Users who are not super admins get the room opened with multiSeat set instead of the
        // close menu.
        if (!UserSession.isSuperAdmin()) {
            openLive(uid, true, position, source);
            return;
        }

        activity.showLoadingMessage();

        // The prompt list is fetched on the thread pool, and the dialog is then built on the UI
        // thread through runOnUiThread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> list = LiveRoomManager.getInstance().getPromptList(3);

                activity.cancelLoadingDialog();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 弹窗
                        final Dialog dialog = new Dialog(activity, R.style.CommonDialogTheme);
                        dialog.getWindow().setContentView(R.layout.live_dialog_super_edit);
                        dialog.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                            }
                        });
                        dialog.findViewById(R.id.v_level).setVisibility(View.GONE);

                        final EditText text = (EditText) dialog.findViewById(R.id.et_content);
                        text.setText("");
                        text.setHint("请输入关闭房间的原因");

                        // 原因列表
                        LinearLayout lv = (LinearLayout) dialog.findViewById(R.id.v_prompt);
                        // Each prompt becomes a tappable line that copies its text into the reason
                        // field; a null or empty list leaves the area empty.
                        lv.removeAllViews();
                        if (list != null) {
                            int len = list.size();
                            if (len > 0) {
                                for (int i = 0; i< len; i++) {
                                    TextView tv = new TextView(activity);
                                    tv.setTextColor(Color.BLACK);
                                    tv.setTextSize(16);
                                    tv.setText(list.get(i));
                                    tv.setMaxLines(2);
                                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    llp.bottomMargin = ScreenUtil.dp2px(10.0F);
                                    lv.addView(tv, llp);
                                    // content is captured per iteration, so each listener fills in
                                    // its own prompt.
                                    final String content = list.get(i);
                                    tv.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            text.setText(content);
                                        }
                                    });
                                }
                            }
                        }

                        // Fires for every cancel, including the one done by the submit button, so
                        // the keyboard is hidden either way.
                        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                AppUtils.hideViewKeyboard(text);
                            }
                        });

                        // 提交
                        TextView tv = (TextView) dialog.findViewById(R.id.tv_ok);
                        tv.setText("关闭房间");
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty reason does nothing and leaves the dialog open.
                                if (text.length() > 0) {
                                    final String reason = text.getText().toString();
                                    dialog.cancel();

                                    activity.showLoadingMessage("正在关闭...");
                                    // The close request runs on the thread pool; the toast shows
                                    // only when updateLiveSettings returns true, but the loading
                                    // dialog is dismissed in both cases.
                                    ThreadPoolUtil.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (LiveRoomManager.getInstance().updateLiveSettings(uid, uid, 5, 0L, reason, 0, 0)) {
                                                ToastUtil.show("已关闭");
                                            }
                                            activity.cancelLoadingDialog();
                                        }
                                    });
                                }
                            }
                        });

                        dialog.show();
                    }
                });
            }
        });
    }

    public final void setBanner(RecyclerViewHolder holder, final LiveListBean bean) {
        // The banner view holds two tags: the keyed R.id.v_banner tag is the bean bound last, and
        // the plain tag is the BannerController, created on the first bind and reused after.
        final RelativeLayout v = (RelativeLayout) holder.findView(R.id.v_banner);
        v.setTag(R.id.v_banner, bean);
        if (v.getTag() != null) {
            BannerController controller = (BannerController) v.getTag();

            // setBanners is called only when setUrl returns true, so rebinding with content that
            // setUrl treats as unchanged skips reloading the banners.
            if (controller.setUrl(bean.bannerStr)) {
                controller.setBanners(bean.bannerList);
                LogUtil.info(TAG, "setBanner" + (bean.isBannerList2 ? 2 : 3) + " update");
            } else {
                LogUtil.info(TAG, "setBanner" + (bean.isBannerList2 ? 2 : 3) + " same");
            }
        } else {
            // Side margins are mMargin converted to dp, or 16 when mMargin is not positive.
            BannerController controller = new BannerController(activity, v, 0,
                    null, 0, new Rect(0, 0, 0, 20),
                    mMargin > 0 ? ScreenUtil.px2dp(mMargin) : 16,
                    mMargin > 0 ? ScreenUtil.px2dp(mMargin) : 16);

            // Both listeners read the bean last bound to this row from a keyed view tag, so later
            // rebinds of this row use the current bannerList.
            controller.setClickListener(new BannerController.BannerClickListener() {

                @Override
                public void onBannerClick(int position, BaseBannerBean banner) {
                    // The analytics lookup is wrapped so that any failure in it still lets
                    // banner.jump run.
                    try {
                        LiveListBean cur = (LiveListBean) v.getTag(R.id.v_banner);
                        Map<String, String> params = new HashMap<>();
                        params.put("content_id",  String.valueOf(cur.bannerList.get(position).id));
                        params.put("num", String.valueOf(position));

                        EventLogger.logEventWithParams(cur.isBannerList2 ? "slide_home_live_mid_banner" : "click_home_live_bottom_banner", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    banner.jump(activity);
                }
            });
            controller.setPageListener(new BannerController.PageSelectListener() {

                @Override
                public void onPageChanged(int num, int count) {
                    try {
                        LiveListBean cur = (LiveListBean) v.getTag(R.id.v_banner);
                        // The exposure type is chosen by isBannerList2, and errors are swallowed
                        // so paging goes on.
                        int type = cur.isBannerList2 ? 5 : 6;
                        ExposureReporter.getInstance().addExposure(new ExposureBean(type, num, cur.bannerList.get(num).id));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Stored before setBanners, so later binds of this view take the reuse branch above.
            v.setTag(controller);
            controller.setBanners(bean.bannerList);
            LogUtil.info(TAG, "setBanner" + (bean.isBannerList2 ? 2 : 3) + " create");
        }
    }

    public void setUseIndexLayout(boolean useIndexLayout) {
        this.useIndexLayout = useIndexLayout;
    }

    public final void bindItem(RecyclerViewHolder holder, final LiveListBean bean, final int position) {
        // Only the list-item layout gets grid sizing, with its width set to half the screen.
        if (getItemViewLayoutId(position, bean) == R.layout.live_item_list) {
            checkItemParams();

            holder.findView(R.id.v_body).getLayoutParams().width = mItemWidth;

            boolean checkLeft = isLeftColumn(bean, position);
            // The outer edge gets the full margin and the inner edge half the padding, so two
            // columns meet with a full padding gap. With both at 32 px, a left item pads 32 left
            // and 16 right, a right item 16 left and 32 right, leaving 32 px between them.
            holder.findView(R.id.v_body).setPadding(checkLeft ? mMargin : mPadding / 2, 0,
                    checkLeft ? mPadding / 2 : mMargin, 0);
        }

        // Outside dark mode and these two apps the title color is left as the layout or an earlier
        // bind set it.
        if (darkMode) {
            holder.setTextColor(R.id.tv_title, 0xFFBBBBBB);
        } else if (AppInfo.isFlagApp() || AppInfo.isFreshsoundApp()) {
            holder.setTextColor(R.id.tv_title, 0xffffffff);
        }
        holder.setTextValue(R.id.tv_title, bean.title);

        // 第一行标签
        if ((bean.room_list != null && bean.room_list.size() > 0)
                && (bean.tag1 == null || TextUtils.isEmpty(bean.tag1.image))) {
            holder.setVisible(R.id.v_tag_recommend, View.VISIBLE);
            holder.setVisible(R.id.v_tag, View.GONE);

            if (bean.tag2 == null || TextUtils.isEmpty(bean.tag2.text)) {
                holder.setVisible(R.id.tv_tag_recommend, View.GONE);
            } else {
                holder.setTextValue(R.id.tv_tag_recommend, bean.tag2.text);
                holder.setVisible(R.id.tv_tag_recommend, View.VISIBLE);
            }
        } else {
            holder.setVisible(R.id.v_tag_recommend, View.GONE);
            holder.setVisible(R.id.v_tag, View.VISIBLE);

            // 显示图标
            if (bean.tag1 != null && !TextUtils.isEmpty(bean.tag1.image)) {
                // The icon, the first label and both second tag views stay hidden until the bitmap
                // arrives; the URL tag lets the callback tell whether this row still wants it.
                final ImageView iconView = (ImageView) holder.findView(R.id.iv_tag_1);
                iconView.setVisibility(View.GONE);

                final TextView labelView = (TextView) holder.findView(R.id.tv_tag_1);
                labelView.setVisibility(View.GONE);

                holder.setVisible(R.id.tv_tag_2, View.GONE);
                holder.setVisible(R.id.tv_tag_2_single, View.GONE);

                final String icon = bean.tag1.image;
                iconView.setTag(icon);
                ImageUtil.fetchBitmap(activity, icon, new LiveListAdapter$TagIconLoadCallback(this, icon, iconView, bean, labelView, holder));
            } else {
                // 不显示图标
                ImageView iconView = (ImageView) holder.findView(R.id.iv_tag_1);
                // Clearing the tag makes any pending callback for this view fail its URL check.
                iconView.setTag(null);
                iconView.setVisibility(View.GONE);

                holder.setVisible(R.id.tv_tag_1, View.GONE);
                holder.setVisible(R.id.tv_tag_2, View.GONE);

                // 显示标签单字段
                if (bean.tag2 == null || TextUtils.isEmpty(bean.tag2.text)) {
                    holder.setVisible(R.id.tv_tag_2_single, View.GONE);
                } else {
                    // Without an icon, tag2 goes in tv_tag_2_single instead of tv_tag_2.
                    bindTagStyle((TextView) holder.findView(R.id.tv_tag_2_single), bean.tag2);
                }
            }
        }

        final LiveListRoomsView roomsView = (LiveListRoomsView) holder.findView(R.id.v_cover_list);
        // Rows with a non-empty room_list show linked rooms instead of a single live room.
        if (bean.room_list != null && bean.room_list.size() > 0) {
            // 显示单个连麦房间
            if (bean.room_list.size() == 1) {
                // One room shows its cover directly, and the scrolling rooms view is hidden and
                // released.
                holder.setTextSize(R.id.iv_cover, bean.room_list.get(0).cover, ScreenUtil.dp2px(8.0F));
                holder.setVisible(R.id.iv_cover, View.VISIBLE);
                roomsView.setVisibility(View.GONE);
                roomsView.release();
                // The listeners capture bean and position from this bind; the next bind of the
                // holder replaces them.
                holder.findView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLive(bean.room_list.get(0).uid, false, position, bean.recommend_source);

                        Map<String, String> eventParams = new HashMap<>();
                        eventParams.put("label", label);
                        eventParams.put("num", String.valueOf(position));
                        EventLogger.logEventWithParams("live_page_click_recommend_seat", eventParams);
                    }
                });
                holder.findView(R.id.iv_cover).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        handleLongClick(bean.room_list.get(0).uid, position, bean.recommend_source);
                        return true;
                    }
                });
            } else {
                // 显示横向滚动列表
                holder.setVisible(R.id.iv_cover, View.INVISIBLE);
                roomsView.updateRoomList(bean.room_list);
                roomsView.setVisibility(View.VISIBLE);
                roomsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLive(roomsView.getCurRoomUid(), false, position, bean.recommend_source);

                        Map<String, String> eventParams = new HashMap<>();
                        eventParams.put("label", label);
                        eventParams.put("num", String.valueOf(position));
                        EventLogger.logEventWithParams("live_page_click_recommend_seat", eventParams);
                    }
                });
            }

            // The red packet, head, heat, state and frame views are reset because a recycled holder
            // may still show a normal room's values.
            ImageUtil.clearImage((ImageView) holder.findView(R.id.iv_red_packet));
            // The name slot shows the tip text for multi-room rows.
            ImageUtil.clearImage((ImageView) holder.findView(R.id.iv_state));
            ImageUtil.clearImage((ImageView) holder.findView(R.id.iv_room_frame));
            holder.setVisible(R.id.iv_head, View.GONE);
            holder.setTextValue(R.id.tv_name, bean.tip);
            holder.setVisible(R.id.tv_heat, View.GONE);
        } else {
            // 显示正常直播间
            holder.setTextSize(R.id.iv_cover, bean.cover, ScreenUtil.dp2px(8.0F));
            holder.setVisible(R.id.iv_cover, View.VISIBLE);
            roomsView.setVisibility(View.GONE);
            roomsView.release();

            if (bean.new_red_packet) {
                ImageUtil.setImageResourceAnimated((ImageView) holder.findView(R.id.iv_red_packet), R.drawable.live_anim_live_list_red_packet);
            } else {
                ImageUtil.clearImage((ImageView) holder.findView(R.id.iv_red_packet));
            }

            // mode 2 shows the head image and hides the heat count; other modes hide the head and
            // show heat formatted by formatCountWan.
            if (bean.mode == 2) {
                holder.setDescription(R.id.iv_head, bean.head);
                holder.setVisible(R.id.iv_head, View.VISIBLE);
            } else {
                holder.setVisible(R.id.iv_head, View.GONE);
            }
            holder.setTextValue(R.id.tv_name, bean.name);

            ImageUtil.loadSimple(holder.findView(R.id.iv_state), bean.state_url);

            if (bean.mode == 2) {
                holder.setVisible(R.id.tv_heat, View.GONE);
            } else {
                holder.setTextValue(R.id.tv_heat, AppUtils.formatCountWan(bean.heat, null));
                holder.setVisible(R.id.tv_heat, View.VISIBLE);
            }

            ImageUtil.loadSimple(holder.findView(R.id.iv_room_frame), bean.room_frame);

            holder.findView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLive(bean.uid, false, position, bean.recommend_source);

                    Map<String, String> eventParams = new HashMap<>();
                    eventParams.put("label", label);
                    eventParams.put("num", String.valueOf(position));
                    EventLogger.logEventWithParams("live_page_click_recommend_seat", eventParams);

                }
            });
            holder.findView(R.id.iv_cover).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    handleLongClick(bean.uid, position, bean.recommend_source);
                    return true;
                }
            });
        }
    }

    public void enableDarkMode() {
        darkMode = true;
    }

    public void setLabel(String label, int source) {
        this.label = label;
        this.sourcePos = source;
        // sourceId offsets sourcePos by 1000000, so source 3 gives 1000003.
        this.sourceId = sourcePos + 1000000;
    }

    public final void bindTagStyle(TextView view, LiveListBean.LiveListTagBean tag) {
        view.setText(tag.text);
        // A zero color means unset, so the tag falls back to a default text color here and a
        // default background below.
        view.setTextColor(tag.textColor != 0 ? tag.textColor : 0xe6ffffff);

        if (tag.bgColor == 0) {
            // The view's background must be a GradientDrawable, or this cast throws
            // ClassCastException.
            GradientDrawable d = (GradientDrawable) view.getBackground();
            d.setColor(0x66000000);
        } else {
            GradientDrawable d = (GradientDrawable) view.getBackground();
            d.setColor(tag.bgColor);
        }
        // Both tv_tag_2 and tv_tag_2_single are made visible only through this call.
        view.setVisibility(View.VISIBLE);
    }
}
