/*
 * Shows the skins the user owns as cards in a ViewPager and lets them switch the live room's skin.
 * initView measures the pager once after layout to derive the page margin. onViewReady starts the
 * async load, fetchData gets the list from the LiveRoomManager singleton, and onDataBound keeps
 * only owned skins, builds one page per skin, preselects the skin in use and wires the submit
 * button. Each page change calls showSkin to refresh the name, validity and button text, and
 * changeSkin sends the switch on a worker thread.
 */
package com.qk.live.room.skin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.adapter.MyPagerAdapter;
import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ThreadPoolUtil;
import unnamed.ImageUtil;
import unnamed.TimeFormatter;
import unnamed.LiveRoomManager;
import unnamed.UserSession;
import unnamed.ScreenUtil;
import unnamed.MiscUtils;
import unnamed.ToastUtil;

/**
 * 直播--更换皮肤
 */
public class LiveSkinChangeActivity extends BaseActivity {


    public ViewPager viewPager;
    public TextView skinNameView;  // 皮肤名
    public TextView skinTimeView;  // 到期时间
    public TextView submitView;  // 提交按钮

    /**
     * Skin on the current page, set only by showSkin; while it is null the submit button does
     * nothing.
     */
    public LiveSkinBean selectedSkin;
    /**
     * Position in skinList of the skin in use; stays 0 when no owned skin matches usingSkinId.
     */
    public int selectedIndex;
    public List<LiveSkinBean> skinList;
    /**
     * Pixel gap between pages, written by the layout callback in initView and read in onDataBound;
     * it is still 0 if binding runs before that callback.
     */
    public int pageMargin;
    public long timestamp;

    public LiveRoomManager skinService;
    /**
     * Id of the applied skin, copied from the manager's curSkinId on bind and replaced after a
     * successful change.
     */
    public int usingSkinId;

    public LiveSkinChangeActivity() {
        super();
        this.skinService = LiveRoomManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.live_activity_skin_change);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // Accepts any intent, since the screen reads no extras.
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("更换皮肤");
        viewPager = findViewById(R.id.vp_skin);
        skinNameView = findViewById(R.id.tv_skin_name);
        skinTimeView = findViewById(R.id.tv_skin_time);
        submitView = findViewById(R.id.tv_submit);


        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the measurement runs only once.
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int viewPagerHeight = viewPager.getHeight();
                // Caps the usable height at 430dp so very tall screens don't get oversized cards.
                if (ScreenUtil.px2dp(viewPagerHeight) > 430) {
                    viewPagerHeight = ScreenUtil.dp2px(430.0F);
                }
                // Card height is taken as 56.2% of the (capped) pager height.
                int defaultCardHeight = (int) ((viewPagerHeight * 0.562));
                int lastHeight = 242;
                // For a card of 242dp the first term is 0 and the second is (242 - 217.8) / 2 =
                // 12.1, so the margin is dp2px of int(31.9) = 31dp; a negative result makes
                // neighbouring cards overlap.
                pageMargin = ScreenUtil.dp2px((int) (44 - ((242 - ScreenUtil.px2dp(defaultCardHeight)) / 2 + (lastHeight - ScreenUtil.px2dp(defaultCardHeight) * 0.9) / 2)));
            }
        });
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        return skinService.getSkinList();
    }



    @Override
    public void onDataBound(Object data) {
        List<LiveSkinBean> dataList = (List<LiveSkinBean>) data;
        // 提取已购买的皮肤数据
        this.usingSkinId = skinService.curSkinId;
        skinList = new ArrayList<>();
        for (LiveSkinBean skin : dataList) {
            // Only states 1 (permanent) and 2 (time-limited) are kept, so page positions index
            // skinList, not the raw list.
            if (skin.state == 1 || skin.state == 2) {
                skinList.add(skin);
            }
        }
        // 显示皮肤列表
        List<View> pages = new ArrayList<>();
        int num = skinList.size();
        for (int i = 0; i < num; i++) {
            View pageView = View.inflate(activity, R.layout.live_item_skin, null);
            SimpleDraweeView iconView = pageView.findViewById(R.id.iv_skin);
            ImageView tagView = pageView.findViewById(R.id.iv_tag);
            LiveSkinBean skin = skinList.get(i);
            // Skins with no image URL show the bundled default background, with the same 10dp
            // corner radius.
            if (TextUtils.isEmpty(skin.url)) {
                ImageUtil.loadResourceWithRadius(iconView, R.drawable.live_bg_normal, ScreenUtil.dp2px(10.0F));
            } else {
                ImageUtil.loadRounded(iconView, skin.url, ScreenUtil.dp2px(10.0F));
            }
            // If several skins match, the last one wins.
            if (usingSkinId == skin.id) {
                this.selectedIndex = i;
            }
            // Only type 1 (dynamic) skins show the tag icon.
            if (skin.type == 1) {
                tagView.setVisibility(View.VISIBLE);
            }
            pages.add(pageView);
        }
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(3);  // 屏外保留3个page
        viewPager.setPageMargin(pageMargin);

        viewPager.setPageTransformer(false, new CardTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                showSkin(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        this.timestamp = MiscUtils.getServerTime();
        // With an empty list, setCurrentItem(0) shows nothing, so selectedSkin stays null and the
        // button is inert.
        if (selectedIndex == 0 && !skinList.isEmpty()) {
            showSkin(0);  // 手动触发，其他情况使用setCurrentItem会触发回调
        } else {
            viewPager.setCurrentItem(selectedIndex);
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips taps with nothing selected, or when the selected skin is already in use,
                // so no redundant request is sent.
                if (selectedSkin == null || usingSkinId == selectedSkin.id) {
                    return;
                }
                changeSkin(selectedSkin.id);
            }
        });

    }

    public final void changeSkin(int skinId) {
        showLoadingMessage("正在更换皮肤中...");
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Blocking call on a pool thread, passing the current uid, the constant 12 and the
                // chosen skin id.
                boolean result = skinService.submitAction(UserSession.getUid(), 12, null, skinId);
                if (result) {
                    cancelLoadingDialog();
                    // Updating usingSkinId makes showSkin label this skin as in use when it is
                    // revisited, and blocks a resubmission.
                    usingSkinId = skinId;
                    // The button text is posted to the UI thread because this code runs on a
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitView.setText("使用中");
                        }
                    });
                    ToastUtil.show("更换成功");
                } else {
                    ToastUtil.show("更换失败");
                    dismissLoadingDialog();
                }
            }
        });
    }


    public final void showSkin(int position) {
        // position must be a valid index into skinList.
        this.selectedSkin = skinList.get(position);
        skinNameView.setText(selectedSkin.name);
        // State 1 is shown as permanent; otherwise the day count in time is formatted by
        // TimeFormatter.
        if (selectedSkin.state == 1) {
            skinTimeView.setText("有效期：永久有效");
        } else {
            skinTimeView.setText(TimeFormatter.formatValidity(selectedSkin.time));
        }
        if (usingSkinId != selectedSkin.id) {
            submitView.setText("使用皮肤");
        } else {
            submitView.setText("使用中");
        }
    }

    @Override
    public void onClickBack(boolean fromOutside) {
        finish();
    }

    public class CardTransformer implements ViewPager.PageTransformer{

        @Override
        public void transformPage(View page, float position) {
            if (!(position >= -1 || position <= 1)) {
                return;
            }
            float height = page.getHeight();
            float width = page.getWidth();
            // Scale shrinks linearly with distance from the centre and floors at 0.9: position 0
            // gives 1, ±0.05 gives 0.95, and ±1 or beyond gives 0.9.
            float scale = Math.max(0.9f, 1 - Math.abs(position));
            float vMargin = height * (1 - scale) / 2;
            float hMargin = width * (1 - scale) / 2;
            page.setPivotY(height * (0.5f));
            page.setPivotX(width * (0.5f));
            // Side cards shift toward the centre by hMargin - vMargin/2. For a 600x800 page at
            // scale 0.9 that is 30 - 20 = 10px: +10 on the left, -10 on the right.
            if (position < 0) {
                page.setTranslationX(hMargin - vMargin / 2);
            } else {
                page.setTranslationX(-hMargin + vMargin / 2);
            }
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Alpha maps scale linearly from 0.9→0.8 up to 1→1.0; for example, scale 0.95 gives
            // alpha 0.9.
            page.setAlpha(0.8f + (scale - 0.9f) / (1 - 0.9f) * (1 - 0.8f));
        }
    }

}
