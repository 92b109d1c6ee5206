/*
 * Lets the user browse red packet skins as cards in a ViewPager and apply one. checkIntent reads
 * the card label, description and room id, and initView sizes the pager. When the skin list
 * arrives, onDataBound builds one card per skin, opens on the skin in use (state 1) and wires the
 * two buttons. Choosing a page calls showSkinAt, which updates selectedSkin, the name, time and
 * description labels, and the buttons. changeSkin sends the choice to the server; on success it
 * sets the activity result and marks that skin in use in skinData. onResume reloads the list and
 * shows the same skin again by id.
 */
package com.qk.live.room.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.adapter.MyPagerAdapter;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.live.R;
import com.qk.live.bean.LiveRedPacketSkinBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.CommonHttpManager;
import unnamed.CommonJump;
import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveRedPacketManager;
import unnamed.LiveRoomManager;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import unnamed.TimeFormatter;
import unnamed.UserSession;

/**
 * 发红包:皮肤
 */
public class LiveRedPacketSkinActivity extends BaseActivity {

    public String type;
    public String typeDesc;
    public ViewPager skinPager;

    public LiveRedPacketSkinBean skinData;
    public long roomId;
    public TextView skinNameView;
    public TextView skinTimeView;
    public TextView skinDesView;
    public TextView submitView;
    public TextView buyView;
    public int pageMargin;
    public LiveRedPacketSkinBean.RpSkinBean selectedSkin;

    /**
     * Always returns true; room_id defaults to 0 when the extra is absent.
     */
    @Override
    public boolean checkIntent(Intent intent) {
        type = intent.getStringExtra("type");
        typeDesc = intent.getStringExtra("type_des");
        roomId = intent.getLongExtra("room_id", 0);
        return true;
    }

    @Override
    public void initView() {
        showTitleEmpty();
        skinPager = findViewById(R.id.vp_skin);
        skinNameView = findViewById(R.id.tv_skin_name);
        skinTimeView = findViewById(R.id.tv_skin_time);
        skinDesView = findViewById(R.id.tv_skin_des);
        submitView = findViewById(R.id.tv_submit);
        buyView = findViewById(R.id.tv_buy);
        LinearLayout.LayoutParams skinLp = (LinearLayout.LayoutParams) skinPager.getLayoutParams();
        // The card is 8/12 of the screen width, its height 3/2 of that width, and the page margin
        // 1/24 of the screen. For example, a 1080 px screen gives 720 × 1080 px cards with a 45 px
        // margin.
        skinLp.width = ScreenUtil.screenWidth * 8 / 12;
        pageMargin = ScreenUtil.screenWidth / 24;
        skinLp.height = skinLp.width * 3 / 2;
        skinPager.setLayoutParams(skinLp);
    }

    @Override
    public void onDataBound(Object data) {
        skinData = (LiveRedPacketSkinBean) data;
        // The loop does not break, so if several skins have state 1, the last one sets both
        // selectedPos and the activity result. With no skin in use, selectedPos stays 0.
        long selectedPos = 0;
        for (LiveRedPacketSkinBean.RpSkinBean skinBean : skinData.list) {
            if (skinBean.state == 1) {
                selectedPos = skinBean.id;
                setSkinResult(skinBean);
            }
        }
        List<View> viewList = new ArrayList<>();
        // Stays -1 when no skin's id matches selectedPos.
        int defaultPage = -1;
        for (int i = 0; i < skinData.list.size(); i++) {
            View view = View.inflate(activity, R.layout.live_item_red_packet_skin, null);
            final SimpleDraweeView skinView = view.findViewById(R.id.iv_skin);
            final TextView typeView = view.findViewById(R.id.tv_type);
            final ImageView headView = view.findViewById(R.id.iv_head);
            final ImageView headStrokeView = view.findViewById(R.id.iv_head_stroke);
            final TextView nameView = view.findViewById(R.id.tv_name);
            final TextView desView = view.findViewById(R.id.tv_des);
            final TextView recordView = view.findViewById(R.id.tv_record);

            LinearLayout.LayoutParams typeLp = (LinearLayout.LayoutParams) typeView.getLayoutParams();
            // Both values come from the pager's current width: the top margin is width/15 (720 px
            // gives 48) and the text size is 1/18 of that width in dp.
            typeLp.topMargin = skinPager.getWidth() / 15;
            typeView.setTextSize(ScreenUtil.px2dp(skinPager.getWidth()) / 18);
            typeView.requestLayout();
            final LiveRedPacketSkinBean.RpSkinBean skinBean = skinData.list.get(i);
            // A skin with an empty url falls back to a local drawable. Both branches round the
            // corners by 10 dp.
            if (TextUtils.isEmpty(skinBean.url)) {
                ImageUtil.loadResourceWithRadius(skinView, R.drawable.live_bg_red_packet, ScreenUtil.dp2px(10.0f));
            } else {
                ImageUtil.loadRounded(skinView, skinBean.url, ScreenUtil.dp2px(10.0f));
            }
            if (selectedPos == skinBean.id) {
                defaultPage = i;
            }

            // Every card shows the same label, user head, name and description; only the image and
            // text color differ from skin to skin.
            typeView.setText(type);
            ImageUtil.loadHeadCircle(headView, UserSession.getHead());
            nameView.setText(UserSession.getName() + "的红包");
            desView.setText(typeDesc);
            applyTextColor(skinBean, new TextView[]{typeView, nameView, desView, recordView}, headStrokeView);

            viewList.add(view);
        }

        skinPager.setAdapter(new MyPagerAdapter(viewList));
        // Keeps up to three pages on each side attached, so neighbouring cards stay built while
        // the transformer scales them.
        skinPager.setOffscreenPageLimit(3);
        skinPager.setPageMargin(pageMargin);
        skinPager.setPageTransformer(false, new CardTransformer());
        skinPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                showSkinAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Index 0, or no match (-1), is shown directly through showSkinAt. Any other match moves
        // the pager, and the page-change listener then calls showSkinAt.
        if (defaultPage <= 0) {
            showSkinAt(0);
        } else {
            skinPager.setCurrentItem(defaultPage);
        }

        // Both buttons apply selectedSkin through changeSkin; the buy button also logs an event
        // with skin_id and room_id when a skin is selected.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSkin(selectedSkin);
            }
        });

        buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedSkin != null) {
                    Map<String, String> m = new HashMap<>();
                    m.put("skin_id", String.valueOf(selectedSkin.id));
                    m.put("room_id", String.valueOf(roomId));
                    EventLogger.logEventWithParams("click_send_red_envelope_skin_get_skin", m);
                }
                changeSkin(selectedSkin);
            }
        });

        compareAndSetLoadable(false, true);
    }

    /**
     * Sends the skin id to the server through getBaseBeanByUid. On success, every state-1 entry
     * becomes 0 and the chosen skin becomes 1. For example, states [1,0,2] with the second skin
     * chosen become [0,1,2].
     */
    public final void changeSkin(final LiveRedPacketSkinBean.RpSkinBean skinBean) {
        new HttpLoadHelper(activity, "正在更换皮肤中...") {

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getBaseBeanByUid(skinBean.id);
            }

            @Override
            public void loadOK(View proDialog, Object object) {
                BaseBean baseBean = (BaseBean) object;
                if (baseBean.isOK()) {
                    ToastUtil.show("更换成功");
                    setSkinResult(skinBean);
                    updateActionButtons(1);
                    for (int i = 0; i < skinData.list.size(); i++) {
                        LiveRedPacketSkinBean.RpSkinBean tmpSkinBean = skinData.list.get(i);
                        if (tmpSkinBean.state == 1) {
                            tmpSkinBean.state = 0;
                        }
                        if (tmpSkinBean.id == skinBean.id) {
                            tmpSkinBean.state = 1;
                        }
                    }
                } else {
                    // Code -1001 logs an event and opens the VIP center URL built by
                    // encryptParams. Code -1002 logs an event and opens section 0. Any other code
                    // shows a failure toast.
                    if (baseBean.getRC() == -1001) {
                        EventLogger.logEventWithParam("enter_svip_center_page", "from", "红包皮肤");
                        CommonJump.jumpToUrl(LiveRedPacketSkinActivity.this.activity, CommonHttpManager.encryptParams("app/vip_center_v600/index.html"));
                    } else if (baseBean.getRC() == -1002) {
                        EventLogger.logEventWithParam("enter_market_page", "from", "红包皮肤");
                        CommonJump.jumpToSection(LiveRedPacketSkinActivity.this.activity, 0);
                    } else {
                        ToastUtil.show("更换失败");
                    }
                }
            }
        };
    }

    /**
     * Makes the skin at pos the one the buttons act on. A time of 0 or less, or an empty
     * description, clears that label.
     */
    public final void showSkinAt(int pos) {
        selectedSkin = skinData.list.get(pos);
        skinNameView.setText(selectedSkin.name);
        if (selectedSkin.time > 0) {
            skinTimeView.setText(TimeFormatter.formatTime(selectedSkin.time));
        } else {
            skinTimeView.setText("");
        }
        if (!TextUtils.isEmpty(selectedSkin.des)) {
            skinDesView.setText(selectedSkin.des);
        } else {
            skinDesView.setText("");
        }
        updateActionButtons(selectedSkin.state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Event registration happens before the layout is set.
        registerEvents();
        setContentLayout(R.layout.live_activity_red_packet_skin);
    }

    @Override
    public void onViewReady() {
        // Starts the initial load; fetchData and the onResume reload both use getRedPacketSkin.
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return LiveRoomManager.getInstance().getRedPacketSkin();
    }

    @Override
    public void onVisitorModeChanged() {
        // A visitor-mode change reloads the skin list through onViewReady.
        super.onVisitorModeChanged();
        onViewReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload replaces skinData but does not rebuild the pager's cards. It shows the skin
        // whose id matches selectedSkin, or index 0 when none matches or nothing was selected.
        // Only the labels and buttons change; the pager's position stays where it was.
        if (enableLoadable()) {
            new HttpLoadHelper(activity) {

                @Override
                public Object loadData() {
                    return LiveRoomManager.getInstance().getRedPacketSkin();
                }

                @Override
                public void loadOK(View proDialog, Object object) {
                    skinData = (LiveRedPacketSkinBean) object;
                    boolean isSelected = false;
                    if (selectedSkin != null) {
                        for (int i = 0; i < skinData.list.size(); i++) {
                            if (selectedSkin.id == skinData.list.get(i).id) {
                                isSelected = true;
                                showSkinAt(i);
                            }
                        }
                    }
                    if (!isSelected) {
                        showSkinAt(0);
                    }
                }
            };
        }
    }

    public void applyTextColor(LiveRedPacketSkinBean.RpSkinBean skinBean, TextView[] textViews, ImageView headStroke) {
        // text_color is parsed, with the live_text_red_packet color as the fallback. That one
        // color goes to every given text and tints the head stroke.
        int textColor = AppUtils.parseColorOrDefault(skinBean.text_color, getResources().getColor(R.color.live_text_red_packet));
        for (int i = 0; i < textViews.length; i++) {
            textViews[i].setTextColor(textColor);
        }
        LiveRedPacketManager.tintView(headStroke, textColor);
    }

    /**
     * The buy button is hidden first. State 1 shows a disabled "正在使用" label and state 0 an enabled
     * "使用皮肤" button. Any other state shows the buy button and leaves submitView as it was.
     */
    public final void updateActionButtons(int state) {
        buyView.setVisibility(View.GONE);
        if (state == 1) {
            submitView.setEnabled(false);
            submitView.setText("正在使用");
        } else if (state == 0) {
            submitView.setEnabled(true);
            submitView.setText("使用皮肤");
        } else {
            buyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the skin's name and id to the caller with RESULT_OK. A later call replaces the
     * earlier result.
     */
    public final void setSkinResult(LiveRedPacketSkinBean.RpSkinBean skinBean) {
        Intent intent = new Intent();
        intent.putExtra("skin_name", skinBean.name);
        intent.putExtra("skin_id", skinBean.id);
        setResult(RESULT_OK, intent);
    }

    /**
     * Scales each card by max(0.9, 1 - |position|) and fades it linearly from alpha 0.8 to 1. Side
     * cards are shifted toward the center by horzOffset - vertOffset / 2. For example, a 600 × 900
     * page at position 0.5 gets scale 0.9 and alpha 0.8, and moves 30 - 22.5 = 7.5 px toward the
     * center; at position 0.05 it gets scale 0.95 and alpha 0.9.
     */
    public class CardTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            float pageHeight = page.getHeight();
            float pageWidth = page.getWidth();
            float scalePercent = 0.9f;
            float minAlpha = 0.8f;
            float transPercent = 1 - minAlpha;
            float transPercent2 = 1 - scalePercent;
            float scaleValue = 1 - Math.abs(position);
            float realScale = Math.max(scalePercent, scaleValue);
            float vertScaleOffset = pageHeight * (1 - realScale) / 2;
            float horzScaleOffset = pageWidth * (1 - realScale) / 2;
            page.setPivotY(0.5f * pageHeight);
            page.setPivotX(0.5f * pageWidth);
            if (position < 0) {
                page.setTranslationX(horzScaleOffset - vertScaleOffset / 2);
            } else {
                page.setTranslationX(-horzScaleOffset + vertScaleOffset / 2);
            }
            page.setScaleX(realScale);
            page.setScaleY(realScale);
            page.setAlpha(minAlpha + transPercent * ((realScale - scalePercent) / transPercent2));
        }
    }

}
