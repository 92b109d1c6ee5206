/*
 * Screen for choosing a chat bubble. It loads the bubble catalog from LiveRoomManager, puts a
 * placeholder entry with id 0 first, and lays the entries out four per page in two-column grids
 * inside a ViewPager with page dots. Tapping an entry updates selectedId across all page adapters;
 * Save sends it to the server and then either finishes or, when the bubble has expired, removes it
 * and rebuilds the pages. Bubble previews go through setBubbleBackground, which uses bitmapCache
 * or hands off to LoadBubbleTask on the thread pool, and ApplyBubbleTask applies the result on the
 * UI thread.
 */
package com.qk.live.room.chatpop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.adapter.MyPagerAdapter;
import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.databinding.LiveActivityPopChangeBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppInfo;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.LiveRoomManager;
import unnamed.LogUtil;
import unnamed.ScreenUtil;
import unnamed.StatusBarHelper;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

public class LiveChatPopChangeActivity extends BaseActivity {
    public LiveActivityPopChangeBinding binding;
    /**
     * Id sent on save. 0 is the placeholder entry, and after loading it starts as the id the
     * server reports as current.
     */
    public int selectedId;
    /**
     * Flat list of all entries with the id-0 placeholder at index 0; each page adapter is given a
     * subList range of it.
     */
    public List<LiveChatPopBean.ChatPopBean> chatPopList;
    public List<ChatPopAdapter> gridAdapters;
    /**
     * Last bubble passed to showSelectedBubble; this is the entry removed from chatPopList when
     * saving reports -1004.
     */
    public LiveChatPopBean.ChatPopBean selectedBean;
    /**
     * Maps a URL to its decoded nine-patch, or to null for a URL whose image has no nine-patch
     * chunk so it is not fetched again; created lazily on first use.
     */
    public Map<String, Bitmap> bitmapCache;
    public boolean isQk;
    public String skin;
    /**
     * Kept so buildPages can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    // Accessors used by LoadBubbleTask and ApplyBubbleTask
    public static String getLogTag(LiveChatPopChangeActivity chatPopActivity) {
        return chatPopActivity.tag;
    }

    public static String getLogTagLoad(LiveChatPopChangeActivity chatPopActivity) {
        return chatPopActivity.tag;
    }

    public static String getLogTagCatch(LiveChatPopChangeActivity chatPopActivity) {
        return chatPopActivity.tag;
    }

    public static Map<String, Bitmap> getBitmapCache(LiveChatPopChangeActivity chatPopActivity) {
        return chatPopActivity.bitmapCache;
    }

    public static BaseActivity getResourceActivity(LiveChatPopChangeActivity chatPopActivity) {
        return chatPopActivity.activity;
    }

    public static String getLogTagApply(LiveChatPopChangeActivity chatPopActivity) {
        return chatPopActivity.tag;
    }

    public static BaseActivity getUiThreadActivity(LiveChatPopChangeActivity chatPopActivity) {
        return chatPopActivity.activity;
    }

    @Override
    public boolean checkIntent(Intent intent) {
        skin = intent.getStringExtra("skin");
        isQk = intent.getBooleanExtra("is_qk", false);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LiveActivityPopChangeBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        StatusBarHelper.setTransparent(this);
        getStatusBarHeight();
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    @Override
    public Object fetchData() {
        // Returns the catalog, which onDataBound casts to LiveChatPopBean.
        return LiveRoomManager.getInstance().getChatPop();
    }

    @Override
    public void onDataBound(Object data) {
        // A blank entry with id 0 comes first so the user can choose no bubble; its null url makes
        // setBubbleBackground fall back to the default background.
        LiveChatPopBean.ChatPopBean chatPopUnuse = new LiveChatPopBean.ChatPopBean();
        chatPopUnuse.id = 0;
        chatPopList = new ArrayList<>();
        chatPopList.add(chatPopUnuse);

        LiveChatPopBean chatPopData = (LiveChatPopBean) data;
        chatPopList.addAll(chatPopData.list);
        // Pages are built with the server's current bubble id preselected.
        buildPages(chatPopData.id);
    }

    @Override
    public void initView() {
        showTitleMessage("聊天气泡");
        if (!TextUtils.isEmpty(skin)) {
            ImageUtil.loadPlain(binding.ivSkin, skin);
        }
        if (isQk) {
            binding.ivBg.setImageResource(R.drawable.live_bg_qk);
        }

        binding.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HttpLoadHelper(activity, false) {
                    @Override
                    public Object loadData() {
                        // Sends action 15 with the chosen id; loadOK reads the result as an int
                        // code.
                        return LiveRoomManager.getInstance().sendSelfAction(15, selectedId);
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        // -1004 means the chosen bubble expired, so it is removed and the pages
                        // are rebuilt with id 0 selected; 1 means saved and the screen closes; any
                        // other code changes nothing.
                        int result = (int) data;
                        switch (result) {
                            case -1004:
                                ToastUtil.show("选择的气泡已过期，请重新选择");
                                chatPopList.remove(selectedBean);
                                // Rebuilding replaces every adapter and subList, because the
                                // removal shifts the ranges the old pages were built from.
                                buildPages(0);
                                break;
                            case 1:
                                ToastUtil.show("保存成功");
                                LiveChatPopChangeActivity.this.finish();
                                break;
                        }
                    }
                };
            }
        });

        // The preview row is styled as an official message, so the chosen bubble is shown on a
        // sample chat line.
        binding.vChat.msgHead.ivHead.setImageResource(R.drawable.common_ic_msg_sys_qk);
        binding.vChat.msgUser.tvName.setText("官方团队");
        binding.vChat.msgUser.tvRole.setText("超管");
        binding.vChat.msgUser.tvRole.setBackgroundResource(R.drawable.live_shape_msg_role_super);
        binding.vChat.msgUser.wealth.getRoot().setVisibility(View.GONE);
        binding.vChat.msgUser.userTags.setVisibility(View.GONE);
        // The sample text depends on AppInfo.isFlagApp.
        binding.vChat.content.setText(AppInfo.isFlagApp() ? "欢迎来到FLag声音宇宙~" : "主播大大，你很棒棒哦");
    }

    /**
     * Rebuilds every page from chatPopList with id preselected. It resets selectedId, sizes the
     * pager, creates one adapter per page and replaces the dots and the page listener, so it can
     * be called again after the list changes.
     */
    public final void buildPages(int id) {
        selectedId = id;
        // Grids have two columns, so more than two entries need a second row: 3 entries give
        // 184dp, 2 or fewer give 92dp.
        if (chatPopList.size() > 2) {
            binding.viewPager.getLayoutParams().height = ScreenUtil.dp2px(184.0F);
        } else {
            binding.viewPager.getLayoutParams().height = ScreenUtil.dp2px(92.0F);
        }

        // Page count is size / 4 rounded up: 9 entries give 2 full pages plus 1 for the remaining
        // entry, so 3 pages.
        int rest = chatPopList.size() % 4;
        int pagerNumber = chatPopList.size() / 4 + (rest > 0 ? 1 : 0);
        List<View> chatPopPages = new ArrayList<>();
        gridAdapters = new ArrayList<>();
        for (int i = 0; i < pagerNumber; i++) {
            GridView chatPopGridView = new GridView(activity);
            chatPopGridView.setNumColumns(2);
            chatPopGridView.setSelector(R.color.transparent);
            ChatPopAdapter chatPopAdapter = new ChatPopAdapter(activity);
            // Each adapter gets the same id; only the adapter that holds that id has an item that
            // matches it.
            chatPopAdapter.setSelectedId(selectedId);
            chatPopGridView.setAdapter(chatPopAdapter);
            gridAdapters.add(chatPopAdapter);

            // Page i covers indexes i*4 up to (i+1)*4 or the end of the list; with 9 entries the
            // third page gets subList(8, 9).
            if (chatPopList.size() - (i + 1) * 4 > 0) {
                chatPopAdapter.setItems(chatPopList.subList(i * 4, (i + 1) * 4));
            } else {
                chatPopAdapter.setItems(chatPopList.subList(i * 4, chatPopList.size()));
            }
            // Captured so the click handler knows which page's adapter was tapped.
            final int pageIndex = i;
            chatPopGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps a single selection across pages: the tapped page's adapter takes the
                    // tapped id, and every other adapter gets -1 so nothing is highlighted there.
                    for (int a = 0; a < gridAdapters.size(); a++) {
                        if (a == pageIndex) {
                            chatPopAdapter.setSelectedId(chatPopAdapter.items.get(position).id);
                        } else {
                            gridAdapters.get(a).setSelectedId(-1);
                        }
                    }
                    // This id is what Save sends; it is read from the tapped page's own items, so
                    // position indexes that page, not the whole list.
                    selectedId = chatPopAdapter.items.get(position).id;
                }
            });
            chatPopPages.add(chatPopGridView);
        }

        final List<View> pointViews = new ArrayList<>();
        // Old dots are cleared so repeated builds do not stack them.
        binding.vPoint.removeAllViews();
        // With one page no dots are made, and pointViews stays empty.
        if (pagerNumber > 1) {
            for (int i = 0; i < pagerNumber; i++) {
                View pointView = new View(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dp2px(6.0F), ScreenUtil.dp2px(6.0F));
                // The first dot starts selected because the new adapter opens on page 0; later
                // dots are spaced 7dp apart.
                if (i == 0) {
                    pointView.setBackgroundResource(R.drawable.live_shape_gift_point_s);
                } else {
                    params.leftMargin = ScreenUtil.dp2px(7.0F);
                    pointView.setBackgroundResource(R.drawable.live_shape_gift_point_n);
                }
                binding.vPoint.addView(pointView, params);
                pointViews.add(pointView);
            }
        }

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(chatPopPages);
        binding.viewPager.setAdapter(pagerAdapter);
        // Removing the previous listener keeps earlier builds from updating dot lists that are no
        // longer shown.
        if (pageChangeListener != null) {
            binding.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                if (pointViews != null) {
                    for (int i = 0; i < pointViews.size(); i++) {
                        View view = pointViews.get(i);
                        // Highlights only the dot whose index matches the selected page; with an
                        // empty pointViews nothing changes.
                        view.setBackgroundResource(i == arg0 ? R.drawable.live_shape_gift_point_s : R.drawable.live_shape_gift_point_n);
                    }
                }
            }
        };
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Stores the bubble and previews it on the sample message; white text is the fallback when the
     * bubble has no chat color.
     */
    public void showSelectedBubble(LiveChatPopBean.ChatPopBean chatPopBean) {
        this.selectedBean = chatPopBean;
        setBubbleBackground(binding.vChat.content, chatPopBean.url, Color.WHITE, chatPopBean.colorChat);
    }

    /**
     * Sets a bubble background on textView in one of three ways: the default background for an
     * empty url, a cached nine-patch for a url already tried, or the default background now and an
     * async load that replaces it later.
     */
    public void setBubbleBackground(final TextView textView, String url, final int defaultTextColor, final int textColor) {
        // A textColor of 0 means no custom color; for example, a colorChat of 0 from parsing keeps
        // defaultTextColor.
        final boolean hasColor = textColor != 0;
        if (!hasColor)
            textView.setTextColor(defaultTextColor);
        try {
            // The tag records the latest requested url; ApplyBubbleTask compares against it and
            // drops results from earlier requests.
            textView.setTag(url);
            if (TextUtils.isEmpty(url)) {
                textView.setBackgroundResource(R.drawable.live_bg_msg);//默认背景
                if (hasColor)
                    textView.setTextColor(textColor);
                return;
            }
            if (bitmapCache == null)
                bitmapCache = new HashMap<String, Bitmap>();
            // containsKey separates a url never tried from one cached as null after failing the
            // nine-patch check.
            if (bitmapCache.containsKey(url)) {
                Bitmap bitmap = bitmapCache.get(url);
                if (bitmap != null) {
                    textView.setBackground(new NinePatchDrawable(activity.getResources(), bitmap, bitmap.getNinePatchChunk(), new Rect(), null));
                    if (hasColor)
                        textView.setTextColor(textColor);
                } else {
                    LogUtil.info(tag, "setPop exist no 9");//避免每次都去加载不存在的文件
                    textView.setBackgroundResource(R.drawable.live_bg_msg);//默认背景
                    if (hasColor)
                        textView.setTextColor(defaultTextColor);
                }
                return;
            }
            // The default background is shown at once, so the view does not keep the previous
            // bubble while loading.
            textView.setBackgroundResource(R.drawable.live_bg_msg);//默认背景
            // Until the bitmap arrives the custom color is held back; ApplyBubbleTask sets it
            // together with the background.
            if (hasColor)
                textView.setTextColor(defaultTextColor);
            // The task carries the color to apply later, and this activity for the cache, the log
            // tag and the UI thread.
            LoadBubbleTask loadTask = new LoadBubbleTask(this, url, textView, hasColor, textColor);
            ThreadPoolUtil.execute(loadTask);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.debugLogging(tag, "setPop e1:" + e.getMessage());
        }
    }
}
