package com.qk.qingka.module.live.room;

import android.app.Dialog;
import com.qk.lib.common.adapter.MyPagerAdapter;
import unnamed.ImageUtil;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.module.live.LiveRedPacketActivity;
import com.qk.qingka.module.pay.ChargeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import unnamed.BoxItem;
import unnamed.GiftCount;
import unnamed.GiftItem;
import unnamed.GiftSend;
import unnamed.LiveManager;
import unnamed.WebRouter;
import unnamed.ToastUtil;
import unnamed.TipPopup;
import unnamed.BaseDialog2;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.ScreenUtil;
import unnamed.NoticeStore;
import unnamed.UrlBuilder;

/**
 * The normal live mode view: builds the gift panel (regular gifts, gifts after the first one with
 * a sent count, and boxes) in one reusable dialog.
 */
public class LiveModeViewNormal extends LiveModeView {
    private SimpleDraweeView coverAvatarBig;
    private TextView coverNameText;
    private TextView coverIdText;
    private LiveManager roomApi2 = LiveManager.getInstance();

    /**
     * 显示礼物面板，对话框不存在时先创建；同时在后台加载最新礼物表
     * @param sentGiftCount 为2时对话框显示后切到宝箱页
     * @param singleRoomId 房间号
     * @param singleRoomTitle 房间标题
     */
    @Override
    protected void refreshGiftPanel(final int sentGiftCount, final long singleRoomId, final String singleRoomTitle) {
        // Kept in a field because the show listener is created only once per dialog. It must read
        // the value of the current call, not of the call that built the dialog.
        pendingCount = sentGiftCount;
        boolean selectFirstGift = false;
        // 后台已加载到新的礼物表，替换并重建对话框
        if (giftMap != null) {
            // 设置房间礼物表
            roomInfo.giftItems = giftMap;
            // 当前选中的礼物不在新礼物表中时，改选第一个礼物
            selectFirstGift = (giftAdapter != null) && (!giftMap.containsKey(giftAdapter.selectedGift.id));
            // The freshly loaded map is consumed once, and dropping boxDialog makes this call
            // rebuild the pages from it.
            giftMap = null;
            boxDialog = null;
        }
        // 有新的宝箱表
        if (roomApi2.pendingBoxItems != null) {
            // 设置房间宝箱表
            roomInfo.boxItems = roomApi2.pendingBoxItems;
            roomApi2.pendingBoxItems = null;
            // 对话框需重建
            boxDialog = null;
        }

        // The load always starts, even when the dialog is about to be reused. Its result is only
        // applied on the next call of this method, or at once through the rebuild below if the
        // panel is open.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // 后台加载最新的礼物表
                giftMap = roomApi2.loadGifts(roomInfo.roomId);
                // The room may have been left while the load ran; in that case the result stays
                // pending and the UI is not touched.
                if (!isActive()) return;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            refreshGold();
                            // 有新数据且对话框正在显示时，关闭并重建
                            if ((giftMap != null || roomApi2.pendingBoxItems != null) && boxDialog != null && boxDialog.isShowing()) {
                                boxDialog.cancel();
                                // The rebuild passes 0 so it never jumps to the box page, whatever
                                // the original request was.
                                refreshGiftPanel(0, roomInfo.roomId, roomInfo.roomTitle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // 判断礼物是否为空
        if (roomInfo.giftItems == null || roomInfo.giftItems.size() == 0) {
            ToastUtil.show("暂无可选礼物");
            return;
        }
        // Any failure while building or showing is only logged, and the panel stays closed.
        try {
            // 礼物个数
            final int giftItemCount = roomInfo.giftItems.size();
            // 对话框不存在时创建
            if (boxDialog == null) {
                // 礼物dialog，宝箱dialog都是此dialog,通过不同的view.setVisibility来控制
                boxDialog = new BaseDialog2(liveActivity, true, R.layout.dialog_live_give);

                boxDialog.init();
                // 发送红包图标
                final View redPacketView = boxDialog.findViewById(R.id.v_red_packet);
                // The red packet entry only appears when the room has a red packet list.
                if (roomInfo.redList != null) {
                    redPacketView.findViewById(R.id.v_red_packet).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isActive()) return;
                            // The result comes back with request code 103.
                            openPage(new Intent(liveActivity, LiveRedPacketActivity.class).putExtra("max_num", roomInfo.maxRedNum).putIntegerArrayListExtra("list_red", roomInfo.redList), 103);
                        }
                    });
                    redPacketView.setVisibility(View.VISIBLE);
                } else {
                    redPacketView.setVisibility(View.GONE);
                }
                // 菜单按钮
                final View menuGiftView = boxDialog.findViewById(R.id.v_menu_gift);
                final View menuSoleView = boxDialog.findViewById(R.id.v_menu_sole);
                final View menuBoxView = boxDialog.findViewById(R.id.v_menu_box);
                // 宝箱规则
                final View boxRuleView = boxDialog.findViewById(R.id.v_box_rule);
                boxRuleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开宝箱规则网页
                        WebRouter.getInstance().openUrlWithTitle(liveActivity, UrlBuilder.build("wap/live/treasurebox_rule.htm"), "宝箱规则");
                    }
                });
                // 宝箱规则默认隐藏
                boxRuleView.setVisibility(View.GONE);

                // 按礼物个数初始化的View的数组
                final View[] giftViews = new View[giftItemCount];
                // 免费次数或原价文字
                freeTexts = new TextView[giftItemCount];
                // 原价删除线
                priceLines = new View[giftItemCount];

                // 每页礼物数
                final int giftCount = 8;
                // 底部礼物点击
                final int[] gvIds = new int[]{R.id.v_1, R.id.v_2, R.id.v_3, R.id.v_4, R.id.v_5, R.id.v_6, R.id.v_7, R.id.v_8};
                // 底部礼物图标id
                final int[] ivIds = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8};
                // 底部礼物连
                final int[] hitIds = new int[]{R.id.v_hit_1, R.id.v_hit_2, R.id.v_hit_3, R.id.v_hit_4, R.id.v_hit_5, R.id.v_hit_6, R.id.v_hit_7, R.id.v_hit_8};
                // 底部礼物名字
                final int[] tvNameIds = new int[]{R.id.tv_name_1, R.id.tv_name_2, R.id.tv_name_3, R.id.tv_name_4, R.id.tv_name_5, R.id.tv_name_6, R.id.tv_name_7, R.id.tv_name_8};
                // 底部礼物可免费送出次数
                final int[] freeIds = new int[]{R.id.tv_free_1, R.id.tv_free_2, R.id.tv_free_3, R.id.tv_free_4, R.id.tv_free_5, R.id.tv_free_6, R.id.tv_free_7, R.id.tv_free_8};
                // 底部礼物价格
                final int[] priceIds = new int[]{R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3, R.id.tv_price_4, R.id.tv_price_5, R.id.tv_price_6, R.id.tv_price_7, R.id.tv_price_8};
                // 底部礼物原价删除线
                final int[] priceLineIds = new int[]{R.id.v_price_line_1, R.id.v_price_line_2, R.id.v_price_line_3, R.id.v_price_line_4, R.id.v_price_line_5, R.id.v_price_line_6, R.id.v_price_line_7, R.id.v_price_line_8};

                final ViewPager pager = (ViewPager) boxDialog.findViewById(R.id.viewpager);
                final LinearLayout pointLayout = (LinearLayout) boxDialog.findViewById(R.id.v_point);

                int giftTotalCount = giftItemCount;
                int sentGiftTotalCount = 0;
                int i = 0;
                // 找到第一个sentCount大于0的礼物，从它开始的礼物另起分页
                for (Map.Entry<Integer, GiftItem> v : roomInfo.giftItems.entrySet()) {
                    if (v.getValue().sentCount > 0) {
                        if (i > 0) {
                            giftTotalCount = i;
                            sentGiftTotalCount = giftItemCount - i;
                        }
                        break;
                    }
                    i++;
                }
                // Page count is rounded up to whole pages of 8. 17 gifts give 17 / 8 + 1 = 3
                // pages. Sections never share a page, so 5 + 5 items need 2 pages, not 1.
                final int giftPageCount = giftTotalCount / giftCount + (giftTotalCount % giftCount > 0 ? 1 : 0);
                final int sentGiftPageCount = sentGiftTotalCount / giftCount + (sentGiftTotalCount % giftCount > 0 ? 1 : 0);
                final int gtPageCount = giftPageCount + sentGiftPageCount;
                // 根据礼物所占的页数添加礼物导点
                final List<View> pointViews = new ArrayList<View>();
                // Dots are only added when there is more than one page. With a single page,
                // pointLayout stays empty and is never made visible.
                if (gtPageCount > 1) {
                    for (int k = 0; k < gtPageCount; k++) {
                        View pointView = new View(liveActivity);
                        LinearLayout.LayoutParams pointLayoutParam = new LinearLayout.LayoutParams(ScreenUtil.dp2px(6), ScreenUtil.dp2px(6));
                        if (k == 0) {
                            pointView.setBackgroundResource(R.drawable.shape_live_gift_point_s);
                        } else {
                            pointLayoutParam.leftMargin = ScreenUtil.dp2px(7);
                            pointView.setBackgroundResource(R.drawable.shape_live_gift_point_n);
                        }
                        pointLayout.addView(pointView, pointLayoutParam);
                        pointViews.add(pointView);
                    }
                }

                final List<View> views = new ArrayList<View>();
                // 礼物序号
                int giftIndex = 0;
                Iterator<Map.Entry<Integer, GiftItem>> iter = roomInfo.giftItems.entrySet().iterator();
                for (int pageIndex = 0; pageIndex < gtPageCount; pageIndex++) {
                    View pageView = View.inflate(liveActivity, R.layout.page_live_gift, null);
                    int limit = pageIndex * giftCount;
                    for (int j = 0; j < giftCount; j++) {
                        // Slot positions run across all pages as pageIndex * 8 + j. A slot stays
                        // blank when it lies past the regular gifts and either there is no sent
                        // section, or the page is still a regular page (padding the last one), or
                        // it lies past the sent gifts. With 5 regular and 5 sent gifts, slots 0-4
                        // and 8-12 hold gifts, and 5-7 and 13-15 are blank.
                        if (limit >= giftTotalCount && (sentGiftPageCount <= 0 || pageIndex < giftPageCount || limit >= giftPageCount * giftCount + sentGiftTotalCount)) {
                            pageView.findViewById(gvIds[j]).setVisibility(View.INVISIBLE);
                        } else {
                            // 将giftItem个体从giftItems中捞出来
                            final GiftItem item = iter.next().getValue();
                            giftViews[giftIndex] = pageView.findViewById(gvIds[j]);
                            // A copy is needed because giftIndex keeps changing after the listener
                            // is created.
                            final int selectedGiftIndex = giftIndex;

                            giftViews[giftIndex].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A plain tap sends exactly one of the gift and clears the
                                    // count text on the cover.
                                    boxDialog.cancel();
                                    coverNameText.setText(item.name);
                                    coverIdText.setText("");
                                    ImageUtil.loadSimple(coverAvatarBig, item.iconUrl);
                                    onClickGift(new GiftSend(selectedGiftIndex, item, 1));
                                }
                            });
                            // 可连送的礼物，长按选择连送个数
                            if (item.counts != null) {
                                pageView.findViewById(hitIds[j]).setVisibility(View.VISIBLE);
                                giftViews[giftIndex].setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View v) {
                                        // A new count dialog is built on every long press, listing
                                        // each option from item.counts.
                                        final Dialog dialog = new BaseDialog2(liveActivity, true, R.layout.dialog_live_gift_num);

                                        dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.cancel();
                                            }
                                        });
                                        ImageUtil.loadSimple((SimpleDraweeView) dialog.findViewById(R.id.iv_gift), item.iconUrl);
                                        ((TextView) dialog.findViewById(R.id.tv_name)).setText(item.name);

                                        final LinearLayout numListView = (LinearLayout) dialog.findViewById(R.id.v_num_list);
                                        for (final GiftCount counts : item.counts) {
                                            View tmp = View.inflate(liveActivity, R.layout.item_live_gift_num, null);
                                            ((TextView) tmp.findViewById(R.id.tv_count)).setText("连送" + counts.count);
                                            ((TextView) tmp.findViewById(R.id.tv_des)).setText(counts.desc);
                                            tmp.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.cancel();
                                                    boxDialog.cancel();

                                                    coverNameText.setText(item.name);
                                                    // The chosen combo count is shown on the cover and
                                                    // passed on with the gift.
                                                    coverIdText.setText("x" + counts.count);
                                                    ImageUtil.loadSimple(coverAvatarBig, item.iconUrl);
                                                    onClickGift(new GiftSend(selectedGiftIndex, item, counts.count));
                                                }
                                            });

                                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            lp.bottomMargin = ScreenUtil.dp2px(15);
                                            numListView.addView(tmp, lp);
                                        }
                                        dialog.show();
                                        return false;
                                    }
                                });
                            } else {
                                pageView.findViewById(hitIds[j]).setVisibility(View.GONE);
                            }
                            // 设置礼物image
                            ImageUtil.loadSimple((SimpleDraweeView) pageView.findViewById(ivIds[j]), item.iconUrl);
                            ((TextView) pageView.findViewById(tvNameIds[j])).setText(item.name);
                            ((TextView) pageView.findViewById(priceIds[j])).setText(Integer.toString(item.promoPrice > 0 ? item.promoPrice : item.price));
                            freeTexts[giftIndex] = (TextView) pageView.findViewById(freeIds[j]);
                            priceLines[giftIndex] = pageView.findViewById(priceLineIds[j]);
                            // 需要改选时选中该礼物
                            if (j==0 && selectFirstGift) {
                                ImageUtil.loadSimple(coverAvatarBig, item.iconUrl);
                                coverNameText.setText(item.name);
                                coverIdText.setText("");
                                giftAdapter.selectedGift = item;
                                giftAdapter.selectedCount = 1;
                            }
                            // redPacketShown is cleared here, so the first gift only becomes the
                            // tip anchor once, and only if it supports combos.
                            if (pageIndex == 0 && j==0 && redPacketShown && item.counts != null) {
                                redPacketShown = false;
                                voiceView = giftViews[0];
                            }
                            giftIndex++;
                        }
                        limit++;
                    }
                    views.add(pageView);
                }

                // 将可选礼物的view附加到ViewPagerAdapter
                final MyPagerAdapter adapter = new MyPagerAdapter(views);
                pager.setAdapter(adapter);
                pager.a(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        if (pointViews != null) {
                            for (int i1 = 0; i1 < pointViews.size(); i1++) {
                                pointViews.get(i1).setBackgroundResource(i1 == i ? R.drawable.shape_live_gift_point_s : R.drawable.shape_live_gift_point_n);
                            }
                            // The disabled menu entry marks the section in view. This only applies
                            // when the sent section exists, since otherwise those menus are either
                            // hidden or never switched.
                            if(sentGiftPageCount >0) {
                                if (pager.getCurrentItem() < giftPageCount) {
                                    menuGiftView.setEnabled(false);
                                    menuSoleView.setEnabled(true);
                                } else {
                                    menuGiftView.setEnabled(true);
                                    menuSoleView.setEnabled(false);
                                }
                            }
                        }
                    }
                });

                final ViewPager boxPager = (ViewPager) boxDialog.findViewById(R.id.viewpager_box);
                boxPager.setVisibility(View.GONE);
                final LinearLayout boxPointLayout = (LinearLayout) boxDialog.findViewById(R.id.v_point_box);
                boxPointLayout.setVisibility(View.GONE);
                // With no box list, boxCount is 0 and the box menu is hidden.
                final int boxCount = roomInfo.boxItems == null ? 0 : roomInfo.boxItems.size();

                // The regular gift pages are shown first, so their menu starts out as the current
                // (disabled) one.
                menuGiftView.setEnabled(false);

                // 有其他分类时才可切回礼物页
                if (sentGiftTotalCount > 0 || boxCount > 0) {
                    menuGiftView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The gift menu only resets to page 0 when coming from the sent
                            // section, so a regular page already in view is kept.
                            if (pager.getCurrentItem() >= giftPageCount) {
                                pager.setCurrentItem(0, false);
                            }
                            menuGiftView.setEnabled(false);
                            menuSoleView.setEnabled(true);

                            pager.setVisibility(View.VISIBLE);
                            if (pointLayout.getChildCount() > 0)
                                pointLayout.setVisibility(View.VISIBLE);
                            menuBoxView.setEnabled(true);
                            boxPager.setVisibility(View.GONE);
                            boxPointLayout.setVisibility(View.GONE);
                            boxRuleView.setVisibility(View.GONE);
                            redPacketView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    boxDialog.findViewById(R.id.v_gift_line).setVisibility(View.GONE);
                }
                if (sentGiftTotalCount > 0) {
                    menuSoleView.setVisibility(View.VISIBLE);
                    menuSoleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Jumps to the first sent page only when a regular page is in view.
                            if (pager.getCurrentItem() < giftPageCount) {
                                pager.setCurrentItem(giftPageCount, false);
                            }
                            menuSoleView.setEnabled(false);

                            pager.setVisibility(View.VISIBLE);
                            if (pointLayout.getChildCount() > 0)
                                pointLayout.setVisibility(View.VISIBLE);
                            menuBoxView.setEnabled(true);
                            boxPager.setVisibility(View.GONE);
                            boxPointLayout.setVisibility(View.GONE);
                            boxRuleView.setVisibility(View.GONE);
                            redPacketView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    menuSoleView.setVisibility(View.GONE);
                }
                if (boxCount > 0) {
                    menuBoxView.setVisibility(View.VISIBLE);
                    menuBoxView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 第一次点击时创建宝箱页
                            if (boxPager.getChildCount() == 0) {
                                // Rounds up to pages of 8, valid because boxCount is at least 1
                                // here: 8 boxes give 1 page, 9 give 2.
                                int pointCount = (boxCount - 1) / 8 + 1;
                                final List<View> pointViews = new ArrayList<View>();
                                if (pointCount > 1) {
                                    for (int i = 0; i < pointCount; i++) {
                                        View pointView = new View(liveActivity);
                                        LinearLayout.LayoutParams pointLayoutParam = new LinearLayout.LayoutParams(ScreenUtil.dp2px(6), ScreenUtil.dp2px(6));
                                        pointView.setBackgroundResource(i == 0 ? R.drawable.shape_live_gift_point_s : R.drawable.shape_live_gift_point_n);
                                        if (i > 0) {
                                            pointLayoutParam.leftMargin = ScreenUtil.dp2px(7);
                                        }
                                        boxPointLayout.addView(pointView, pointLayoutParam);
                                        pointViews.add(pointView);
                                    }
                                }

                                final int[] gvIds = new int[]{R.id.v_1, R.id.v_2, R.id.v_3, R.id.v_4, R.id.v_5, R.id.v_6, R.id.v_7, R.id.v_8};
                                final int[] ivIds = new int[]{R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7, R.id.iv_8};
                                final int[] tvNameIds = new int[]{R.id.tv_name_1, R.id.tv_name_2, R.id.tv_name_3, R.id.tv_name_4, R.id.tv_name_5, R.id.tv_name_6, R.id.tv_name_7, R.id.tv_name_8};
                                final int[] priceIds = new int[]{R.id.tv_price_1, R.id.tv_price_2, R.id.tv_price_3, R.id.tv_price_4, R.id.tv_price_5, R.id.tv_price_6, R.id.tv_price_7, R.id.tv_price_8};
                                List<View> pageViews = new ArrayList<View>();
                                for (int pageIndex = 0; pageIndex < pointCount; pageIndex++) {
                                    View pageView = View.inflate(liveActivity, R.layout.page_live_box, null);
                                    for (int i = 0; i < 8; i++) {
                                        int index = pageIndex * 8 + i;
                                        if (index < boxCount) {
                                            // boxItems is read by position, so page p slot i shows
                                            // box p * 8 + i.
                                            final BoxItem boxItem = roomInfo.boxItems.get(index);
                                            ImageUtil.loadSimple((SimpleDraweeView) pageView.findViewById(ivIds[i]), boxItem.iconUrl);
                                            ((TextView) pageView.findViewById(tvNameIds[i])).setText(boxItem.name);
                                            ((TextView) pageView.findViewById(priceIds[i])).setText(Integer.toString(boxItem.price));
                                            pageView.findViewById(gvIds[i]).setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    sendBoxItem(boxItem);
                                                }
                                            });
                                        } else {
                                            pageView.findViewById(gvIds[i]).setVisibility(View.INVISIBLE);
                                        }
                                    }
                                    pageViews.add(pageView);
                                }

                                boxPager.setAdapter(new MyPagerAdapter(pageViews));
                                boxPager.a(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrollStateChanged(int i) {

                                    }

                                    @Override
                                    public void onPageScrolled(int i, float v, int i2) {

                                    }

                                    @Override
                                    public void onPageSelected(int i) {
                                        if (pointViews != null) {
                                            for (int i2 = 0; i2 < pointViews.size(); i2++) {
                                                pointViews.get(i2).setBackgroundResource(i2 == i ? R.drawable.shape_live_gift_point_s : R.drawable.shape_live_gift_point_n);
                                            }
                                        }
                                    }
                                });
                            }
                            menuBoxView.setEnabled(false);

                            boxPager.setVisibility(View.VISIBLE);
                            if (boxPointLayout.getChildCount() > 0)
                                boxPointLayout.setVisibility(View.VISIBLE);
                            menuGiftView.setEnabled(true);
                            menuSoleView.setEnabled(true);
                            pager.setVisibility(View.GONE);
                            pointLayout.setVisibility(View.GONE);
                            redPacketView.setVisibility(View.GONE);
                            boxRuleView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    menuBoxView.setVisibility(View.GONE);
                }

                goldView = (TextView) boxDialog.findViewById(R.id.tv_my_gold);

                // Only for ownerType 1: a long press on the gold text toggles superGiftLimited and
                // confirms it with a toast.
                if (roomInfo.ownerType == 1) {
                    goldView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            new ConfirmDialog(liveActivity, true, "超管送礼设置", "是否允许赠送500金币以上的礼物", "限制", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    superGiftLimited = true;
                                    ToastUtil.show("已限制");
                                }
                            }, "允许", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    superGiftLimited = false;
                                    ToastUtil.show("已允许");
                                }
                            }, true).show();
                            return false;
                        }
                    });
                }
                boxDialog.findViewById(R.id.v_charge).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPage(ChargeActivity.class);
                    }
                });
                final View tMenuBoxView = menuBoxView;
                final ViewPager tPager = pager;
                boxDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // 需要时直接切到宝箱页
                        if (tMenuBoxView.hasOnClickListeners() && pendingCount == 2) {
                            tMenuBoxView.callOnClick();
                            return;
                        }

                        // The combo tip only shows while the first gift page is visible. Clearing
                        // voiceView afterwards means it shows at most once per anchor.
                        if (voiceView != null && tPager.getVisibility() == View.VISIBLE && tPager.getCurrentItem() == 0) {
                            NoticeStore.markRead();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TipPopup.show(liveActivity, Gravity.TOP | Gravity.RIGHT, "带“连”的礼物长按可发起连送", voiceView, ScreenUtil.dp2px(130), -ScreenUtil.dp2px(135));
                                    voiceView = null;
                                }
                            }, 100);
                        }
                    }
                });
            }
            // 刷新免费次数和原价
            Iterator<Map.Entry<Integer, GiftItem>> iter = roomInfo.giftItems.entrySet().iterator();
            for (int j = 0; j < giftItemCount; j++) {
                if (iter.hasNext()) {
                    GiftItem item = iter.next().getValue();
                    // A free count takes precedence over a promo price. With a promo price, the
                    // price slot shows promoPrice while this text shows the normal price above the
                    // strike line.
                    if (item.freeCount > 0) {
                        freeTexts[j].setText("免费" + item.freeCount + "次");
                        freeTexts[j].setVisibility(View.VISIBLE);
                        priceLines[j].setVisibility(View.VISIBLE);
                    } else if (item.promoPrice > 0) {
                        freeTexts[j].setText(Integer.toString(item.price));
                        freeTexts[j].setVisibility(View.VISIBLE);
                        priceLines[j].setVisibility(View.VISIBLE);
                    } else {
                        freeTexts[j].setVisibility(View.GONE);
                        priceLines[j].setVisibility(View.GONE);
                    }
                }
            }

            // Gold is refreshed before showing so a reused dialog does not show an old balance.
            refreshGold();
            boxDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
