/*
 * Drives an album detail screen: a header with cover, author, counts and intro, plus a draggable
 * bottom sheet holding a paged program list tab and a comment tab that loads on first visit.
 * fetchData loads the page info; onDataBound fills the header, splits the album into 30-program
 * ranges and loads the range holding the last played program. onLoadMore and onRefresh then extend
 * the list at either end. The fields startOrder, endOrder, descending and worksRanges are paging
 * state that every loader reads and rewrites, and the loading flag keeps reloads, pull refreshes
 * and purchase refreshes from overlapping.
 */
package com.qk.qingka.module.program;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.adapter.MyPagerAdapter;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.bean.StatsBean;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.MyViewPager;
import com.qk.lib.common.view.rv.TopLayoutManager;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.R;
import com.qk.qingka.audio.audiotool.CreateRadioAlbumActivity;
import com.qk.qingka.bean.CommentBean;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.MainCommentBean;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialMemberBenefitBean;
import com.qk.qingka.bean.StatsDataBean;
import com.qk.qingka.databinding.ActivitySpecialPageBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.ViewHelper;
import com.qk.qingka.view.dialog.ShareMoreBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.ActivityRouter;
import unnamed.AppUtils;
import unnamed.AsyncLoadHelper;
import unnamed.CommentActionListener;
import unnamed.CommentBar;
import unnamed.CommentRepository;
import unnamed.ConfirmDialog;
import unnamed.ContentRepository;
import unnamed.DialogHelper;
import unnamed.MainLogic;
import unnamed.EventLogger;
import unnamed.ExposureReporter;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;
import unnamed.IndexClickListener;
import unnamed.ItemClickListener;
import unnamed.ItemMoveListener;
import unnamed.JumpHelper;
import unnamed.ListLoadCallback;
import unnamed.LiveBannerManager;
import unnamed.LiveRoomStatus;
import unnamed.MergeLoadTask;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;
import unnamed.ShareDialog;
import unnamed.MoreDialog;
import unnamed.ShopDialogs;
import unnamed.StatusBarHelper;
import unnamed.TagSpan;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;

public class SpecialPageActivity extends MyActivity implements ProgramPlayer.PlayerCallback, XRecyclerView.LoadingListener, ListLoadCallback {

    /**
     * Page data for the album, replaced by fetchData and onReload. Most methods read pageInfo.info
     * without a null check, so they depend on a successful load having happened first;
     * onProgramsLoaded stores the first program list in pageInfo.list.
     */
    public SpecialPageInfo pageInfo;

    /**
     * Read from the is_comment extra and handed to CommentBar.bind when the comment bar is first
     * created in onDataBound.
     */
    public boolean showComment;
    /**
     * Read from the state extra (default 0) and passed to every repository call. State 1 shows the
     * more button, skips the share-button visibility rule in onDataBound and makes a back press
     * log click_album_detail_back_btn.
     */
    public int state;
    /**
     * Singleton repository used for page info, program spans, last-play data and album deletion.
     */
    public ContentRepository dataManager = ContentRepository.getInstance();

    // 供同包的点击与任务类访问
    static SpecialPageInfo getPageInfo(SpecialPageActivity activity) {
        return activity.pageInfo;
    }

    static BaseActivity getBaseActivity(SpecialPageActivity activity) {
        // Returns the inherited activity field as it stands.
        return activity.activity;
    }

    /**
     * True when the first fully visible row is not adapter position 0, the list's refresh header,
     * so the list has moved off its top. It is also true when no row is fully visible, since the
     * layout manager then reports -1.
     */
    public boolean isListScrolled() {
        return ((LinearLayoutManager) programList.getLayoutManager()).findFirstCompletelyVisibleItemPosition() != 0;
    }

    /**
     * Draws the first corner.length() characters of content as a TagSpan chip, so callers pass
     * content that begins with corner. For example, corner 听书卡 with content 听书卡 plus the title
     * turns the first three characters into the chip and leaves the title plain.
     */
    public final void setCornerMark(Context context, boolean isWebBook, String corner, String content, TextView textView) {
        SpannableString spannableString = new SpannableString(content);
        // The chip's text size is 10sp converted to pixels with the current display metrics, so it
        // scales with the user's font setting.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, self.getResources().getDisplayMetrics());
        spannableString.setSpan(new TagSpan(context, isWebBook, corner, 0xFFEAEAEA, 0xFF999999, ScreenUtil.dp2px(8), ScreenUtil.dp2px(4), ScreenUtil.dp2px(2), ScreenUtil.dp2px(1), textSize), 0, corner.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // Lets clickable spans in the text react to taps; without a movement method the TextView
        // ignores them.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Both menus offer the same actions, shifted by one position: with share data present and
     * reviewState not 1, 分享 comes first, so 编辑 moves from position 0 to 1, 删除 from 1 to 2 and 取消
     * from 2 to 3. Every choice logs click_album_detail_more_btn with a type: 1 share, 3 edit, 0
     * cancel, and 2 for delete inside showDeleteMenu.
     */
    public final void showMoreMenu() {
        if (pageInfo.info.shareInfo != null && pageInfo.info.reviewState != 1) {
            DialogHelper.showListDialog(self, true, 0, Arrays.asList(new String[]{"分享", "编辑", "删除", "取消"}), new ItemClickListener() {
                @Override
                public void onItemClick(int id, int position) {
                    switch (position) {
                        case 0:
                            EventLogger.logEventWithParam("click_album_detail_more_btn", "type", "1");
                            showShareMenu();
                            break;
                        case 1:
                            EventLogger.logEventWithParam("click_album_detail_more_btn", "type", "3");
                            // Editing is refused while reviewState is 1; both menus carry the same
                            // guard before starting the editor.
                            if (pageInfo.info.reviewState == 1) {
                                ToastUtil.show("审核中的专辑不支持编辑哦~");
                                return;
                            }
                            Intent intent = new Intent(self, CreateRadioAlbumActivity.class);
                            intent.putExtra("id", ((ContentBaseInfo) pageInfo.info).id);
                            // Request code 2 returns through onActivityResult, which reloads the
                            // whole page when the editor ends with RESULT_OK.
                            startActivityForResult(intent, 2);
                            break;
                        case 2:
                            showDeleteMenu();
                            break;
                        case 3:
                            EventLogger.logEventWithParam("click_album_detail_more_btn", "type", "0");
                            break;
                    }
                }
            }).show();
        } else {
            DialogHelper.showListDialog(self, true, 0, Arrays.asList(new String[]{"编辑", "删除", "取消"}), new ItemClickListener() {
                @Override
                public void onItemClick(int id, int position) {
                    switch (position) {
                        case 0:
                            EventLogger.logEventWithParam("click_album_detail_more_btn", "type", "3");
                            if (pageInfo.info.reviewState == 1) {
                                ToastUtil.show("审核中的专辑不支持编辑哦~");
                                return;
                            }
                            Intent intent = new Intent(self, CreateRadioAlbumActivity.class);
                            intent.putExtra("id", ((ContentBaseInfo) pageInfo.info).id);
                            startActivityForResult(intent, 2);
                            break;
                        case 1:
                            showDeleteMenu();
                            break;
                        case 2:
                            EventLogger.logEventWithParam("click_album_detail_more_btn", "type", "0");
                            break;
                    }
                }
            }).show();
        }
    }

    /**
     * Only type 0 albums can be deleted. Types 1 and 2 get a dialog with a refusal tip and no
     * action, and any other type gets the same info-only dialog with the default tip.
     */
    public final void showDeleteMenu() {
        EventLogger.logEventWithParam("click_album_detail_more_btn", "type", "2");
        String tip = "专辑内的节目也会删除哦";
        boolean delete = false;
        switch (pageInfo.info.type) {
            case 0:
                tip = "专辑内的节目也会删除哦~";
                delete = true;
                break;
            case 1:
                tip = "课程不支持删除哦~";
                break;
            case 2:
                tip = "有声书不支持删除哦~";
                break;
        }
        if (delete) {
            final String showTip = tip;
            new ConfirmDialog(self, false, "删除专辑", showTip, "删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the album id in a one-element list through getBeanBatch with code 2. A
                    // reply that is not OK ends silently and leaves the page open.
                    new HttpLoadHelper(self, true) {
                        @Override
                        public Object loadData() {
                            List<Long> idList = new ArrayList<>();
                            idList.add(((ContentBaseInfo) pageInfo.info).id);
                            return dataManager.getBeanBatch(2, idList);
                        }

                        @Override
                        public void loadOK(View viewDone, Object bean) {
                            if (!((BaseBean) bean).isOK()) {
                                return;
                            }
                            ToastUtil.show("删除成功");
                            // Posts delete_special on the EventBus before finishing, so other
                            // subscribers learn of the deletion.
                            EventBus.getDefault().post(new EventBean("delete_special", ""));
                            finish();
                        }
                    };
                }
            }, "取消", null, true).show();
        } else {
            final String showTip = tip;
            new ConfirmDialog(self, false, "删除专辑", showTip, "确认").show();
        }
    }

    /**
     * Logs the share click, attaches stats to the album's share data, then opens a share sheet
     * with one extra copy-link entry. The analytics type comes from ivShare's tag, which the icon
     * animation in initView switches between 1 and 2, falling back to 1 when no tag is set.
     */
    public final void showShareMenu() {
        String type = "1";
        // The logging sits in a try, so a failed cast or a non-String tag only skips the log and
        // never stops the sheet from opening.
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("content_id", String.valueOf(((ContentBaseInfo) pageInfo.info).id));
            type = binding.ivShare.getTag() != null ? (String) binding.ivShare.getTag() : "1";
            params.put("type", type);
            EventLogger.logEventWithParams("album_detail_click_share_btn", params);
        } catch (Exception e) {

        }
        List<ShareMoreBean> functionList = new ArrayList<>();
        functionList.add(new ShareMoreBean(2131231531, "复制链接"));
        try {
            // Stats with from=2, content_id and the current icon type are stored on share.stats,
            // so they travel to the dialog inside the share object passed below.
            StatsBean statsBean = new StatsBean();

            ArrayList<StatsBean.Param> params = new ArrayList<>();
            params.add(new StatsBean.Param("from", "2"));
            params.add(new StatsBean.Param("content_id", String.valueOf(((ContentBaseInfo) pageInfo.info).id)));
            type = binding.ivShare.getTag() != null ? (String) binding.ivShare.getTag() : "1";
            params.add(new StatsBean.Param("type", type));

            statsBean.params = params;
            ((ContentBaseInfo) pageInfo.info).share.stats = statsBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        shareDialog = ShopDialogs.showShareMoreWithTypes(self, functionList, new ItemMoveListener() {
            @Override
            public void onItemMove(final int id, int position) {
                EventLogger.logEvent("radio_album_click_share");
                // Only position 1 reports the share to ExposureReporter, on a pool thread so the
                // report runs off the UI thread; id is final so the runnable can capture it.
                if (position == 1) {
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            ExposureReporter.getInstance().submitShare(4, startTime, id);
                        }
                    });
                }
            }
        }, 0, 3, ((ContentBaseInfo) pageInfo.info).id, ((ContentBaseInfo) pageInfo.info).share, true, false, new IndexClickListener() {
            @Override
            public void onClick(int index) {
                // Index 103 opens the MoreDialog built in initView with the album's share data,
                // cover, title and anchor name; a missing field is caught and printed instead of
                // crashing.
                if (index == 103) {
                    try {
                        shareHelper.showShareInfo(SpecialPageActivity.this, ((ContentBaseInfo) pageInfo.info).share, pageInfo.info.cover, pageInfo.info.title, pageInfo.info.anchor.name);
                        shareHelper.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        shareDialog.show();

        // Replaces the dialog adapter's item listener after show(). Tapping any of its items
        // closes the sheet, copies share.copy to the clipboard and logs
        // click_content_share_choose_btn with source 101 and the fixed shareType.
        shareDialog.adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                shareDialog.cancel();
                AppUtils.copyToClipboard(self, ((ContentBaseInfo) pageInfo.info).share.copy, true);
                try {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("source", String.valueOf(101));
                    params.put("from", "2");
                    params.put("content_id", String.valueOf(((ContentBaseInfo) pageInfo.info).id));
                    params.put("type", shareType);
                    EventLogger.logEventWithParams("click_content_share_choose_btn", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Behavior attached to bottomSheetView in initBottomSheet. The tab scroll listeners call its
     * updateScrollState with the current page and a flag describing whether that page's content
     * has moved off its top.
     */
    public MyBottomSheetBehavior bottomSheetBehavior;
    public View bottomSheetView;
    public NestedScrollView commentScrollView;

    /**
     * Fetches the main comment block for the album (code 3 with the album id held in startTime)
     * and binds it into view_layout_comment through ViewHelper. It runs on the first visit to the
     * comment tab, after a comment is sent or deleted, and when a request-1 result comes back.
     */
    public final void loadComments() {
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                return CommentRepository.getInstance().loadMainComment(3, startTime);
            }

            @Override
            public void loadFail(View viewRefresh) {
                findViewById(R.id.view_layout_comment).findViewById(R.id.layout_net_reload).setVisibility(View.VISIBLE);
                findViewById(R.id.view_layout_comment).findViewById(R.id.btn_net_reload).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isNetworkAvailable(self, true)) {
                            loadComments();
                        } else {
                            loadFail(v);
                        }
                    }
                });
            }

            @Override
            public void loadOK(View viewRefresh, final Object bean) {
                // The fetched bean replaces pageInfo.commentInfo before binding, so the stored
                // data and the bound view stay the same.
                pageInfo.commentInfo = (MainCommentBean) bean;
                ViewHelper.bindMainComment(self, 1, findViewById(R.id.view_layout_comment), commentManager, pageInfo.commentInfo, 3, pageInfo.info.type, startTime, pageInfo.info.reviewState);
            }
        };
    }

    public CommentBar commentManager;
    /**
     * Starts false; compareAndSet in onPageSelected flips it exactly once, so comments load only
     * on the first visit to the comment tab.
     */
    public AtomicBoolean commentLoaded = new AtomicBoolean(false);

    @Override
    public boolean checkIntent(Intent intent) {
        // The album id is kept in startTime, and every later call uses it as the album id. A
        // missing or zero id shows a toast and returns false, rejecting the intent.
        startTime = intent.getLongExtra("id", 0L);
        state = intent.getIntExtra("state", 0);
        if (startTime == 0L) {
            ToastUtil.show("未获取专辑id");
            return false;
        }
        showComment = intent.getBooleanExtra("is_comment", false);
        // The stats bean is passed on to the program adapter and to playback from the list.
        statsData = (StatsDataBean) intent.getSerializableExtra("statsBean");
        return true;
    }

    /**
     * Tallest height the bottom sheet may reach, set in initBottomSheet. onStateChanged clamps the
     * sheet to it and uses fractions of it as snap thresholds.
     */
    public int maxSheetHeight;

    @Override
    public void onViewReady() {
        // Registers for player callbacks before the load starts, so play-state and program changes
        // reach this screen; onCleanup removes both registrations.
        ProgramPlayer.getInstance().addPlayerCallback(this);
        ProgramPlayer.getInstance().setPrimaryListener(this);
        // Starts the page load through the base class, passing 内容已被删除 as its message text.
        loadAsync(null, false, 0, "内容已被删除");
    }

    @Override
    public Object fetchData() {
        // Fetches page info and, when it succeeds, samples the cover's palette color. A null or
        // failed result is returned unchanged for the base class to handle.
        pageInfo = dataManager.getSpecialPageInfo(startTime, state);
        //获取封面颜色
        if (pageInfo != null && pageInfo.isOK()) {
            Bitmap bitmap = ImageUtil.getBitmap(pageInfo.info.cover);
            if (bitmap != null) {
                ImageUtil.extractPaletteColor(bitmap, new ImageUtil.ColorCallback() {
                    @Override
                    public void onColor(final int color) {
                        // The palette callback hops back with runOnUiThread because views may only
                        // be touched on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Painting both the scroll view and the title background in the
                                // cover color lets the title bar blend into the header as it turns
                                // opaque.
                                binding.scrollView.setBackgroundColor(color);
                                titleBackground.setBackgroundColor(color);
                            }
                        });
                    }
                });
            }
        }
        return pageInfo;
    }

    @Override
    public void initView() {
        // The page's title is its top title: the 节目/评论 tabs' words share the id tv_title that
        // the base class looks up, and the title's text and white would land on the first tab.
        titleView = binding.tvTopTitle;
        // The title starts as 专辑; the scroll and sheet listeners switch it to the album title and
        // back.
        showTitleMessage("专辑");
        // The more button appears only for state 1.
        if (state == 1) {
            binding.ivMore.setVisibility(View.VISIBLE);
        } else {
            binding.ivMore.setVisibility(View.GONE);
        }
        bottomSheetView = findViewById(R.id.layout_browser2);
        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // A 30dp threshold computed once per listener. Scrolling past it compacts the title
            // bar, and scrolling back above it restores the bar.
            public final int targetScrollY = ScreenUtil.dp2px(30);

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The layout changes only when the scroll crosses the threshold, judged by
                // comparing old and new positions, so it is rebuilt once per crossing rather than
                // on every step. Collapsed shows a left-aligned title between 78dp margins with
                // the small cover and, unless under review, the collect icon; expanded centers 专辑
                // in white between 53dp margins.
                if (oldScrollY < targetScrollY && scrollY >= targetScrollY) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.tvTopTitle.getLayoutParams();
                    layoutParams.setMargins(ScreenUtil.dp2px(78), 0, ScreenUtil.dp2px(78), 0);
                    binding.tvTopTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    binding.tvTopTitle.setLayoutParams(layoutParams);
                    showTitleMessage(pageInfo.info.title);
                    binding.ivTitleCover.setVisibility(View.VISIBLE);
                    binding.ivTitleCollect.setVisibility(pageInfo.info.reviewState == 1 ? View.INVISIBLE : View.VISIBLE);
                    isHeaderCollapsed = true;
                } else if (oldScrollY >= targetScrollY && scrollY < targetScrollY) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.tvTopTitle.getLayoutParams();
                    layoutParams.setMargins(ScreenUtil.dp2px(53), 0, ScreenUtil.dp2px(53), 0);
                    binding.tvTopTitle.setGravity(Gravity.CENTER);
                    binding.tvTopTitle.setLayoutParams(layoutParams);
                    backIcon.setImageResource(2131231029);

                    showTitleMessage("专辑");
                    setTitleColor(Color.WHITE);
                    binding.ivTitleCover.setVisibility(View.INVISIBLE);
                    binding.ivTitleCollect.setVisibility(View.INVISIBLE);
                    isHeaderCollapsed = false;
                }
                // The title background's opacity follows the scroll. With a 90px threshold (30dp
                // at density 3), scrollY 45 gives alpha 0.5, and positions past 90 give values
                // above 1.
                titleBackground.setAlpha((float) scrollY / targetScrollY);
            }
        });
        // titleBackground and backIcon are looked up after the listener is installed; the listener
        // reads them only once a scroll happens.
        titleBackground = findViewById(R.id.layout_title);
        backIcon = (ImageView) findViewById(R.id.icon_back);

        // Three seconds after setup the share icon runs a sequence. It shrinks to 0.3 over 500ms
        // and swaps to the second icon with tag 2, grows back over 500ms, then pulses 1 to 0.8 to
        // 1 five times (repeat count 4, 2000ms per cycle, about 10s).
        binding.ivShare.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet step1 = new AnimatorSet();
                step1.playTogether(ObjectAnimator.ofFloat(binding.ivShare, "scaleX", 1f, 0.3f), ObjectAnimator.ofFloat(binding.ivShare, "scaleY", 1f, 0.3f));
                step1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        binding.ivShare.setImageResource(2131231123);
                        binding.ivShare.setTag("2");
                    }
                });
                step1.setDuration(500);

                AnimatorSet step2 = new AnimatorSet();
                step2.playTogether(ObjectAnimator.ofFloat(binding.ivShare, "scaleX", 0.3f, 1f), ObjectAnimator.ofFloat(binding.ivShare, "scaleY", 0.3f, 1f));
                step2.setDuration(500);

                ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(binding.ivShare, "scaleX", 1f, 0.8f, 1f);
                scaleXAnimator.setRepeatCount(4);
                ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(binding.ivShare, "scaleY", 1f, 0.8f, 1f);
                scaleYAnimator.setRepeatCount(4);
                AnimatorSet step3 = new AnimatorSet();
                step3.playTogether(scaleXAnimator, scaleYAnimator);
                step3.setDuration(2000);

                animatorSet = new AnimatorSet();
                // play(step2).before(step3).after(step1) orders the steps as step1, step2, step3,
                // and the set's linear interpolator replaces the default easing on all of them.
                animatorSet.play(step2).before(step3).after(step1);
                animatorSet.setInterpolator(new LinearInterpolator());
                animatorSet.start();
                // Added after start(), which still works because onAnimationEnd fires later; it
                // also fires on cancel, so the first icon and tag 1 come back either way.
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        binding.ivShare.setImageResource(2131230972);
                        binding.ivShare.setTag("1");
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

            }
        }, 3000);
        // The sheet is set up here so that bottomSheetBehavior exists before the list and comment
        // scroll listeners below can fire.
        initBottomSheet();
        tabMenu = (HorizontalMenuView) findViewById(R.id.menu_tab);
        buyLayout = findViewById(R.id.layout_buy_all);

        viewPager = (MyViewPager) findViewById(R.id.view_pager);
        List<View> pageList = new ArrayList<>();

        // The program tab is inflated from a layout resource and holds the price bar, the buy
        // button, the play-all row and the program list.
        programPageView = View.inflate(self, 2131493691, null);
        priceContainer = programPageView.findViewById(R.id.layout_price_bar);
        priceText = (TextView) programPageView.findViewById(R.id.txt_price);
        priceTagText = (TextView) programPageView.findViewById(R.id.txt_price_tag);
        originalPriceText = (TextView) programPageView.findViewById(R.id.txt_original);
        // Strike-through plus anti-aliasing styles the original price shown beside a VIP price.
        originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        buyButton = (TextView) programPageView.findViewById(R.id.btn_buy);
        playAllButton = programPageView.findViewById(R.id.layout_play_all);
        playStateText = (TextView) programPageView.findViewById(R.id.txt_play);
        playStateButton = programPageView.findViewById(R.id.img_play_state);
        programList = (XRecyclerView) programPageView.findViewById(R.id.view_special_program_list);


        // When the program tab comes to rest, the sheet gets true if earlier programs remain to
        // pull in (refreshEnabled) or the list is off its top, and false otherwise.
        programList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (viewPager.getCurrentItem() == 0 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final View pageView = viewPager.getChildAt(0);
                    if (refreshEnabled || isListScrolled()) {
                        bottomSheetBehavior.updateScrollState(pageView, true);
                    } else {
                        bottomSheetBehavior.updateScrollState(pageView, false);
                    }
                }
            }
        });

        programList.setLoadingListener(this);
        programList.setLayoutManager(new TopLayoutManager(self));

        commentPageView = View.inflate(self, 2131493690, null);
        // commentContainer is found in the activity layout, not in the inflated comment page, and
        // is shown only while the comment tab is selected.
        commentContainer = findViewById(R.id.layout_audio_comment);

        commentScrollView = (NestedScrollView) commentPageView.findViewById(R.id.scroll_view_comment);
        // On the comment tab, scrollY 0 sends false to the sheet and any other offset sends true,
        // the same rule the program tab applies to its list.
        commentScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (viewPager.getCurrentItem() == 1) {
                    View pageView = viewPager.getChildAt(1);
                    if (scrollY == 0) {
                        bottomSheetBehavior.updateScrollState(pageView, false);
                    } else {
                        bottomSheetBehavior.updateScrollState(pageView, true);
                    }
                }
            }
        });

        pageList.add(programPageView);
        pageList.add(commentPageView);

        // Page order fixes the positions: 0 is the program tab and 1 is the comment tab, and every
        // position check in this class relies on that.
        viewPager.setAdapter(new MyPagerAdapter(pageList));
        tabMenu.setTabTitles(Arrays.asList(new String[]{"节目", "评论"}));
        tabMenu.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                final View pageView = viewPager.getChildAt(position);
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (position == 0) {
                            if (refreshEnabled || isListScrolled()) {
                                bottomSheetBehavior.updateScrollState(pageView, true);
                            } else {
                                bottomSheetBehavior.updateScrollState(pageView, false);
                            }
                        } else {
                            if (commentLoaded.compareAndSet(false, true)) {
                                loadComments();
                            }
                            if (commentScrollView.canScrollVertically(-1)) {
                                bottomSheetBehavior.updateScrollState(pageView, true);
                            } else {
                                bottomSheetBehavior.updateScrollState(pageView, false);
                            }
                        }
                    }
                });
                // Analytics and the comment container need pageInfo, which may still be missing
                // when a tab is switched early. The player view is toggled either way and is
                // visible only on the program tab.
                if (pageInfo != null && pageInfo.info != null) {
                    if (position == 0) {
                        if (pageInfo.info.type == 0) {
                            EventLogger.logEvent("radio_album_click_introduction_list");
                        } else if (pageInfo.info.type == 1) {
                            EventLogger.logEvent("book_album_click_introduction_list");
                        } else if (pageInfo.info.type == 2) {
                            EventLogger.logEvent("course_album_click_introduction_list");
                        }
                        commentContainer.setVisibility(View.GONE);
                    } else {
                        commentContainer.setVisibility(View.VISIBLE);
                        if (pageInfo.info.type == 0) {
                            EventLogger.logEvent("radio_album_click_program_list");
                        } else if (pageInfo.info.type == 1) {
                            EventLogger.logEvent("book_album_click_program_list");
                        } else if (pageInfo.info.type == 2) {
                            EventLogger.logEvent("course_album_click_program_list");
                        }
                    }
                }
                if (position == 0) {
                    playerView.setVisibility(View.VISIBLE);
                } else {
                    playerView.setVisibility(View.GONE);
                }
            }
        });
        shareHelper = new MoreDialog(this);
    }

    public HorizontalMenuView tabMenu;
    public View priceContainer;
    public TextView priceText;
    public TextView priceTagText;
    public TextView originalPriceText;
    public View playAllButton;
    public TextView playStateText;
    public View playStateButton;
    public TextView buyButton;
    public MyViewPager viewPager;
    public View buyLayout;
    public ImageView backIcon;
    public View titleBackground;
    public boolean isHeaderCollapsed;
    public View programPageView;
    public View commentPageView;
    public View commentContainer;
    /**
     * Created on the first tap of the filter text and reused after that; the sort toggle pushes
     * new ranges into it when it exists.
     */
    public SpecialPageWorksDialog filterDialog;
    /**
     * First order number of the span the next request asks for; when sorting is descending it is
     * the higher end. assignOrderNumbers counts from it, so it has to be set to the span's first
     * order number before the request.
     */
    public int startOrder;
    /**
     * Other end of the requested span: the last order number when ascending, the lower one when
     * descending.
     */
    public int endOrder;
    public ImageView sortIcon;
    public ImageView filterIcon;
    public View sortButton;
    /**
     * Index into worksRanges of the range holding the last played program, handed to the filter
     * dialog along with the ranges.
     */
    public int selectedIndex;
    public ShareDialog shareDialog;

    /**
     * Ranges of at most 30 order numbers that cover the album in the current sort direction.
     * Descending ranges store the higher number as startWorks, so 75 programs give (75,46),
     * (45,16) and (15,1).
     */
    public List<SelectWorksBean> worksRanges = new ArrayList<>();

    /**
     * True when orderType is 1. It decides whether order numbers count down from startOrder and
     * which end of the list each paging direction extends.
     */
    public boolean descending = false;
    public View extraView;
    public SpecialProgramAdapter programAdapter;
    public XRecyclerView programList;
    public StatsDataBean statsData;
    public final int firstMode = 1;
    public final int secondMode = 2;
    /**
     * Snapshot of pageInfo.info.isBuy taken just before each program request and sent with it.
     */
    public boolean isBought;

    public final synchronized void refreshPurchaseInfo() {
        // Only albums with payType 1 or 2 are refreshed, and only once the adapter exists and no
        // other load holds the loading flag. Page info and the programs for the current span are
        // fetched together and merged by setting the new info's list; loadEnd releases the flag.
        if (pageInfo.info.payType != 1 && pageInfo.info.payType != 2) {
            return;
        }
        if (programAdapter == null) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        new MergeLoadTask(self, false) {
            @Override
            public Object loadSecondData() {
                // The span runs from the adapter's first to its last order number, so only
                // programs already in the list are re-queried; with 31 to 60 shown, that is orders
                // 31 to 60.
                return dataManager.getSpecialProgramList(startTime, LiveRoomStatus.isRestricted(), programAdapter.getFirstData().orderNumber, programAdapter.getLastData().orderNumber, state, pageInfo.info.isBuy);
            }

            @Override
            public Object mergeResults(Object... objects) {
                SpecialPageInfo info = (SpecialPageInfo) objects[0];
                BaseList<ProgramBean> list = (BaseList<ProgramBean>) objects[1];
                // A null page info drops the list as well, and loadOK then returns without any
                // change.
                if (info != null) {
                    info.list = list;
                    return info;
                }
                return null;
            }

            @Override
            public Object loadData() {
                return dataManager.getSpecialPageInfo(startTime, state);
            }

            @Override
            public void loadOK(View viewDone, Object bean) {
                if (bean == null) {
                    return;
                }
                SpecialPageInfo mPageInfo = (SpecialPageInfo) bean;
                pageInfo.info.isTimeFree = mPageInfo.info.isTimeFree;
                pageInfo.info.svipDiscount = mPageInfo.info.svipDiscount;
                // payType 1 carries one price and one isBuy for the album, so only those two are
                // copied. payType 2 shows a per-program price, so isPay and isBuy are copied row
                // by row, matched by id.
                if (pageInfo.info.payType == 1) {
                    pageInfo.info.isBuy = mPageInfo.info.isBuy;
                    pageInfo.info.price = mPageInfo.info.price;
                } else if (pageInfo.info.payType == 2) {
                    pageInfo.info.price = mPageInfo.info.price;
                    if (programAdapter != null) {
                        // The match is a nested loop, up to n shown rows times m fetched ones;
                        // rows with no match keep their old flags.
                        for (ProgramBean program : programAdapter.getDataList()) {
                            for (ProgramBean mProgram : mPageInfo.list) {
                                if (program.id == mProgram.id) {
                                    program.isPay = mProgram.isPay;
                                    program.isBuy = mProgram.isBuy;
                                    break;
                                }
                            }
                        }
                    }
                }

                // The new benefit also goes to the player and the adapter, so playback and list
                // rows use the same VIP data as the price bar.
                pageInfo.info.specialMemberBenefit = mPageInfo.info.specialMemberBenefit;
                ProgramPlayer.getInstance().updateMemberBenefit(((ContentBaseInfo) pageInfo.info).id, pageInfo.info.specialMemberBenefit);
                refreshPriceView();
                refreshBenefit();
                if (programAdapter != null) {
                    programAdapter.updateMemberBenefit(((ContentBaseInfo) pageInfo.info).id, pageInfo.info.specialMemberBenefit);
                }
            }

            @Override
            public void loadEnd(View viewDone, Object bean) {
                loading = false;
            }
        };
    }

    /**
     * Chooses between the price bar and the buy-all layout. The bar shows for payType 1 not yet
     * bought and for any payType 2; every other case, including a bought payType 1 album, hides it
     * and shows buyLayout.
     */
    public final void refreshPriceView() {
        SpecialMemberBenefitBean specialMemberBenefit = pageInfo.info.specialMemberBenefit;
        int payType = pageInfo.info.payType;
        if (payType == 1 && !pageInfo.info.isBuy || payType == 2) {
            if (payType == 1) {
                priceContainer.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
                // A time-limited free offer overrides the price: it reads 0, the tag reads 限时免费
                // and the buy button is hidden.
                if (pageInfo.info.isTimeFree) {
                    priceText.setText("0");
                    priceTagText.setText("限时免费");
                    priceTagText.setVisibility(View.VISIBLE);
                    buyButton.setVisibility(View.GONE);
                } else {
                    // VIP members see priceVIP, with the normal price struck through in
                    // originalPriceText below; everyone else sees the normal price alone.
                    if (specialMemberBenefit.isVip()) {
                        priceText.setText(specialMemberBenefit.priceVIP);
                    } else {
                        priceText.setText(pageInfo.info.price);
                    }
                    buyButton.setVisibility(View.VISIBLE);
                    buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pageInfo.info.type == 0) {
                                EventLogger.logEvent("radio_album_click_buy_all");
                            } else if (pageInfo.info.type == 1) {
                                EventLogger.logEvent("course_album_click_buy");
                            } else if (pageInfo.info.type == 2) {
                                EventLogger.logEvent("book_album_click_buy");
                            }
                            Map<String, String> params = new HashMap<>();
                            params.put("from", "专辑页_购买");
                            try {
                                params.put("content_id", ((ContentBaseInfo) pageInfo.info).id + "");
                            } catch (Exception e) {
                            }
                            // A true result from checkVisitorWithTracking ends the click before
                            // any purchase is started.
                            if (checkVisitorWithTracking(v, null, null, params)) {
                                return;
                            }
                            try {
                                // A whole-album purchase goes through the adapter's controller
                                // with the first row as the item; an empty list or a missing
                                // controller is caught and printed.
                                programAdapter.controller.purchase(self, programAdapter.getItem(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                if (specialMemberBenefit.isVip()) {
                    originalPriceText.setText(pageInfo.info.price);
                    originalPriceText.setVisibility(View.VISIBLE);
                } else {
                    originalPriceText.setVisibility(View.GONE);
                }
            } else {
                // payType 2 fills the tag with a per-program price such as 5金币/集, using the VIP
                // price when the benefit reports VIP.
                priceTagText.setVisibility(View.VISIBLE);
                if (pageInfo.info.isTimeFree) {
                    priceText.setText("0");
                    priceTagText.setText("限时免费");
                    buyButton.setVisibility(View.GONE);
                } else if (specialMemberBenefit.isVip()) {
                    priceTagText.setText(specialMemberBenefit.priceVIP + "金币/集");
                } else {
                    priceTagText.setText(pageInfo.info.price + "金币/集");
                }
            }
        } else {
            priceContainer.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
            // In the bought or free case, a type 2 album that is not bought gets a 免费 tag.
            if (pageInfo.info.type == 2 && !pageInfo.info.isBuy) {
                priceTagText.setText("免费");
                priceTagText.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void assignOrderNumbers(BaseList<ProgramBean> list) {
        // Numbers fetched rows from startOrder, counting down when descending: startOrder 45 gives
        // 45, 44, 43 and so on, and ascending from 31 gives 31, 32 and so on. It flags the row
        // whose id equals lastPlayProgramId and clears the flag on every other row. Each loader
        // calls it in loadData, before the adapter sees the rows.
        if (list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            ProgramBean record = list.get(i);
            record.orderNumber = descending ? (startOrder - i) : (startOrder + i);
            if (record.id == pageInfo.info.lastPlayProgramId) {
                record.isLastPlay = true;
            } else {
                record.isLastPlay = false;
            }
        }
    }

    public final void onProgramsLoaded(Object obj) {
        // Binds the first list after onDataBound. It stores the list, wires the play-all, sort and
        // filter controls, creates the adapter with its purchase callback, scrolls to the last
        // played program and syncs the play button with the player. Each call builds a fresh
        // adapter and fresh listeners.
        pageInfo.list = (BaseList<ProgramBean>) obj;
        playAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAll();
            }
        });
        extraView = findViewById(R.id.view_extra);
        findViewById(R.id.layout_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageInfo.info.type == 0) {
                    EventLogger.logEvent("radio_album_click_sort");
                } else if (pageInfo.info.type == 1) {
                    EventLogger.logEvent("course_album_click_sort");
                } else if (pageInfo.info.type == 2) {
                    EventLogger.logEvent("book_album_click_sort");
                }
                // Flips the direction, rebuilds worksRanges for it and jumps to the first span.
                // Ascending with 75 programs gives (1,30), (31,60), (61,75), startOrder 1 and
                // endOrder min(1+30, 75) = 31. Descending gives (75,46), (45,16), (15,1),
                // startOrder 75 and endOrder max(75-30, 1) = 45, and orderType is kept in step
                // with the flag.
                worksRanges.clear();
                if (descending) {
                    sortIcon.setImageResource(2131231506);
                    descending = false;
                    pageInfo.info.orderType = 0;
                    startOrder = 1;
                    endOrder = Math.min(startOrder + pageSize, pageInfo.info.programNum);
                    for (int i = 1; i < pageInfo.info.programNum + 1; i += 30) {
                        if (i + 30 <= pageInfo.info.programNum + 1) {
                            worksRanges.add(new SelectWorksBean(i, (i + 30) - 1));
                        } else {
                            worksRanges.add(new SelectWorksBean(i, pageInfo.info.programNum));
                        }
                    }
                } else {
                    sortIcon.setImageResource(2131231536);
                    descending = true;
                    pageInfo.info.orderType = 1;
                    startOrder = pageInfo.info.programNum;
                    endOrder = Math.max(startOrder - pageSize, 1);
                    // Thirty or fewer programs make a single range from programNum down to 1, such
                    // as (12,1).
                    if (pageInfo.info.programNum <= 30) {
                        worksRanges.add(new SelectWorksBean(pageInfo.info.programNum, 1));
                    } else {
                        for (int i = pageInfo.info.programNum; i >= 1; i -= 30) {
                            if (i - 30 >= 1) {
                                worksRanges.add(new SelectWorksBean(i, (i - 30) + 1));
                            } else {
                                worksRanges.add(new SelectWorksBean(i, 1));
                            }
                        }
                    }
                }
                // An existing filter dialog gets the rebuilt ranges; selectedIndex is passed
                // unchanged.
                if (filterDialog != null) {
                    filterDialog.updateWorks(worksRanges, selectedIndex);
                }
                reloadPrograms();
            }
        });
        sortIcon = (ImageView) findViewById(R.id.img_sort);
        sortButton = findViewById(R.id.layout_sort);
        if (descending) {
            sortIcon.setImageResource(2131231536);
        } else {
            sortIcon.setImageResource(2131231506);
        }
        filterIcon = (ImageView) findViewById(R.id.img_filter);
        findViewById(R.id.txt_works_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageInfo.info.type == 0) {
                    EventLogger.logEvent("radio_album_click_selected");
                } else if (pageInfo.info.type == 1) {
                    EventLogger.logEvent("course_album_click_selected");
                } else if (pageInfo.info.type == 2) {
                    EventLogger.logEvent("book_album_click_selected");
                }
                // The dialog is built once, anchored to bottomSheetView and given the price bar's
                // visibility; later taps reposition the same dialog before showing it.
                if (filterDialog == null) {
                    filterDialog = new SpecialPageWorksDialog(SpecialPageActivity.this, true, bottomSheetView,
                            priceContainer.getVisibility());

                    // While the dialog is up, the sort and play-all controls drop to half opacity
                    // and the price tag color to alpha 0x80; dismissing restores full opacity.
                    filterDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            filterIcon.setImageResource(2131231927);
                            sortButton.setAlpha(0.5F);
                            playAllButton.setAlpha(0.5F);
                            priceTagText.setTextColor(0x80E97400);
                        }
                    });
                    filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            filterIcon.setImageResource(2131231926);
                            sortButton.setAlpha(1F);
                            playAllButton.setAlpha(1F);
                            priceTagText.setTextColor(0xFFE97400);
                        }
                    });
                    filterDialog.showWithWorks(worksRanges, selectedIndex);
                } else {
                    filterDialog.positionWindow(bottomSheetView, SpecialPageActivity.this,
                            priceContainer.getVisibility());
                    filterDialog.show();
                }
                // The listener is set again on every tap. Picking a range sets startOrder and
                // endOrder to it and reloads that span.
                filterDialog.setRangeListener(new SpecialPageWorksDialog.WorksRangeListener() {
                    @Override
                    public void onRangeSelected(int start, int end) {
                        startOrder = start;
                        endOrder = end;
                        reloadPrograms();
                    }
                });
            }
        });
        programAdapter = new SpecialProgramAdapter(self, pageInfo.info, new ProgramPurchase.PurchaseCallback() {
            @Override
            public void onPurchased(int opResult) {
                if (programAdapter == null) {
                    return;
                }
                // Result 1 redraws the price view. Results 0 and 1 only repaint the list; any
                // other value re-queries the shown span and copies isPay and isBuy onto matching
                // rows by id before repainting.
                if (opResult == 1) {
                    refreshPriceView();
                }
                if (opResult != 0 && opResult != 1) {
                    new HttpLoadHelper(self, false) {
                        @Override
                        public Object loadData() {
                            return dataManager.getSpecialProgramList(startTime, LiveRoomStatus.isRestricted(), programAdapter.getFirstData().orderNumber, programAdapter.getLastData().orderNumber, state, pageInfo.info.isBuy);
                        }

                        @Override
                        public void loadOK(View viewDone, Object bean) {
                            BaseList<ProgramBean> list = (BaseList<ProgramBean>) bean;
                            for (ProgramBean program : programAdapter.getDataList()) {
                                for (ProgramBean mProgram : list) {
                                    if (program.id == mProgram.id) {
                                        program.isPay = mProgram.isPay;
                                        program.isBuy = mProgram.isBuy;
                                        break;
                                    }
                                }
                            }
                            programAdapter.notifyDataSetChanged();
                            if (ProgramPlayer.getInstance().playList != null) {
                                for (ProgramBean program : programAdapter.getDataList()) {
                                    for (ProgramBean mProgram : list) {
                                        if (program.id == mProgram.id) {
                                            program.isPay = mProgram.isPay;
                                            program.isBuy = mProgram.isBuy;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    };
                } else {
                    programAdapter.notifyDataSetChanged();
                }
            }
        }, statsData);
        programList.setFooterHeight((int) getResources().getDimension(2131165280));
        XRecyclerView recyclerView = programList;
        recyclerView.setAdapter(programAdapter);
        List<ProgramBean> list = (List<ProgramBean>) obj;
        programAdapter.loadDataAndSetLoadMoreEnabled(recyclerView, list);
        // Scrolls to the last played program when it is within this page (the list's refresh
        // header is its position 0).
        for (int index = 0; index < programAdapter.getDataList().size(); index++) {
            ProgramBean program = programAdapter.getDataList().get(index);
            if (program.id == pageInfo.info.lastPlayProgramId) {
                programList.smoothScrollToPosition(index + 1);
                break;
            }
        }

        // Load-more stays on while fewer rows are bound than programNum, such as 31 of 75.
        // onDataBound's loadOK then calls updateLoadMoreState, which sets it again from the order
        // numbers at the list's two ends.
        boolean loadMoreEnabled = programAdapter.mData.size() != pageInfo.info.programNum;
        recyclerView.setLoadMoreEnabled(loadMoreEnabled);
        // If the player's current program is in this list, the play button is synced to the
        // player's state; onPlayStateChanged ignores a state equal to the one it already stored.
        Iterator<ProgramBean> iter = programAdapter.getDataList().iterator();
        while (iter.hasNext()) {
            ProgramBean program = iter.next();
            if (playerManager.programId == program.id) {
                onPlayStateChanged(playerManager.playState);
                break;
            }
        }

    }

    public final void refreshBenefit() {
        final SpecialMemberBenefitBean benefit = pageInfo.info.specialMemberBenefit;
        // Shows the member benefit bar only for a benefit with non-empty text, and hides the whole
        // layout otherwise. A blank tailName leaves the tail text as it was.
        if (benefit != null && !TextUtils.isEmpty(benefit.text)) {
            binding.tvBenefit.setText(benefit.text);
            if (!TextUtils.isEmpty(benefit.tailName)) {
                binding.tvBenefitTail.setText(benefit.tailName);
            }

            // A trailing drawable appears only when there is a jump target; without one it is
            // cleared.
            if (benefit.benefitJumpInfo == null) {
                binding.tvBenefitTail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                binding.tvBenefitTail.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231996, 0);
            }
            binding.tvBenefitTail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap goes to LiveBannerManager even when benefitJumpInfo is null. The
                    // logging below reads its web URL inside a try, so a null jump info or web
                    // part only prints a stack trace.
                    LiveBannerManager.getInstance().handleJump(self, benefit.benefitJumpInfo);
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("url", benefit.benefitJumpInfo.web.web_url);
                        params.put("from", "专辑页简介处听书卡购买提示");
                        EventLogger.logEventWithParams("enter_audio_book_card_page", params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            binding.layoutBenefit.setVisibility(View.VISIBLE);
        } else {
            binding.layoutBenefit.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDataBound(Object obj) {
        // A no-data result shows 该专辑不存在 and closes the screen before any view is touched.
        if (pageInfo.isNoDate()) {
            ToastUtil.show("该专辑不存在");
            finish();
            return;
        }
        // Sort direction comes from the server's orderType, with 1 meaning descending.
        descending = pageInfo.info.orderType == 1;
        // Builds the 30-program ranges and picks the span to load: the first range when nothing
        // has been played, otherwise the range holding lastPlayProgramOrder. With 75 programs
        // ascending and program 40 last played, range (31,60) at index 1 is chosen; descending, it
        // is (45,16).
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                int index;
                worksRanges.clear();
                if (descending) {
                    if (pageInfo.info.programNum <= 30) {
                        worksRanges.add(new SelectWorksBean(pageInfo.info.programNum, 1));
                    } else {
                        // The loop runs down to i = 0 behind the i >= 1 guard, so a count
                        // divisible by 30 still ends on a (30,1) range: 60 gives (60,31) and
                        // (30,1).
                        for (int i = pageInfo.info.programNum; i >= 0; i -= 30) {
                            if (i - 30 >= 1) {
                                worksRanges.add(new SelectWorksBean(i, (i - 30) + 1));
                            } else if (i >= 1) {
                                worksRanges.add(new SelectWorksBean(i, 1));
                            }
                        }
                    }
                    // lastPlayProgramOrder 0 means nothing has been played, so the first range is
                    // loaded.
                    if (pageInfo.info.lastPlayProgramOrder == 0) {
                        startOrder = worksRanges.get(0).startWorks;
                        endOrder = worksRanges.get(0).endWorks;
                    } else {
                        index = 0;
                        while (index < worksRanges.size()) {
                            SelectWorksBean item = worksRanges.get(index);
                            // A descending range holds startWorks >= endWorks, so any value
                            // outside endWorks to startWorks moves on to the next range. If no
                            // range matches, startOrder and endOrder keep their earlier values.
                            if (pageInfo.info.lastPlayProgramOrder < item.endWorks || pageInfo.info.lastPlayProgramOrder > item.startWorks) {
                                index++;
                            } else {
                                startOrder = item.startWorks;
                                endOrder = item.endWorks;
                                selectedIndex = index;
                                break;
                            }
                        }
                    }
                } else {
                    for (int i = 1; i < pageInfo.info.programNum + 1; i += 30) {
                        if (i + 30 <= pageInfo.info.programNum + 1) {
                            worksRanges.add(new SelectWorksBean(i, (i + 30) - 1));
                        } else {
                            worksRanges.add(new SelectWorksBean(i, pageInfo.info.programNum));
                        }
                    }
                    // An album with no programs yields no ranges, and the span becomes 1 to
                    // min(31, 0) = 0.
                    if (worksRanges.isEmpty()) {
                        startOrder = 1;
                        endOrder = Math.min(startOrder + pageSize, pageInfo.info.programNum);
                    } else if (pageInfo.info.lastPlayProgramOrder == 0) {
                        startOrder = worksRanges.get(0).startWorks;
                        endOrder = worksRanges.get(0).endWorks;
                    } else {
                        index = 0;
                        for (SelectWorksBean item : worksRanges) {
                            if (pageInfo.info.lastPlayProgramOrder > item.endWorks || pageInfo.info.lastPlayProgramOrder < item.startWorks) {
                                index++;
                            } else {
                                startOrder = item.startWorks;
                                endOrder = item.endWorks;
                                selectedIndex = index;
                                break;
                            }
                        }
                    }
                }
                isBought = pageInfo.info.isBuy;
                BaseList<ProgramBean> programList = dataManager.getSpecialProgramList(startTime, LiveRoomStatus.isRestricted(), startOrder, endOrder, state, isBought);
                assignOrderNumbers(programList);

                return programList;
            }

            @Override
            public void loadOK(View viewDone, Object bean) {
                if (bean == null) {
                    return;
                }
                onProgramsLoaded(bean);
                updateLoadMoreState();
            }
        };
        // Outside state 1, the share button shows only when share info exists and the album is not
        // under review.
        if (state != 1) {
            binding.ivShare.setVisibility(pageInfo.info.shareInfo != null && pageInfo.info.reviewState != 1 ? View.VISIBLE : View.GONE);
        }
        binding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });
        binding.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
        // A touch on the header first restores a 150dp peek height if the sheet's peek differs;
        // once it is 150dp, a touch collapses the sheet to state 4. Returning false leaves the
        // touch unconsumed.
        binding.layoutHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (bottomSheetBehavior.getPeekHeight() != ScreenUtil.dp2px(150)) {
                    bottomSheetBehavior.setPeekHeight(ScreenUtil.dp2px(150));
                } else {
                    if (bottomSheetBehavior.getState() != 4) {
                        bottomSheetBehavior.setState(4);
                    }
                }
                return false;
            }
        });

        // The header starts fully expanded: transparent title background, the back icon reset and
        // white title text.
        titleBackground.setAlpha(0);
        backIcon.setImageResource(2131231029);
        setTitleColor(0xffffffff);


        // 设置顶部面板
        ImageUtil.loadWithNoImageFillet(binding.ivTitleCover, pageInfo.info.cover);
        ImageUtil.loadWithNoImageFillet(binding.ivCover, pageInfo.info.cover);
        binding.tvTitle.setText(pageInfo.info.title);
        binding.tvDes.setText(pageInfo.info.des);
        // cornerMarkType -1 prefixes a fixed 听书卡 chip in its web-book style, 0 shows the bare
        // title, and any other value prefixes cornerMarkDes as the chip.
        if (pageInfo.info.cornerMarkType == -1) {
            setCornerMark(self, true, "听书卡", "听书卡" + pageInfo.info.title, binding.tvTitle);
        } else if (pageInfo.info.cornerMarkType == 0) {
            binding.tvTitle.setText(pageInfo.info.title);
        } else {
            setCornerMark(self, false, pageInfo.info.cornerMarkDes, pageInfo.info.cornerMarkDes + pageInfo.info.title, binding.tvTitle);
        }

        // 设置书卡Bar;
        refreshBenefit();


        ImageUtil.loadHeadCircle(binding.ivHead, pageInfo.info.anchor.head);
        if (pageInfo.info.anchor != null && !TextUtils.isEmpty(pageInfo.info.anchor.verifyIcon)) {
            ImageUtil.loadSimple(binding.ivVerify, pageInfo.info.anchor.verifyIcon);
        }
        binding.ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openProfile(pageInfo.info.uid);
            }
        });
        // The small collect icon in the collapsed title bar forwards to the main collect button,
        // so both use the same click handler.
        binding.ivTitleCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.ivCollect.performClick();
            }
        });
        // The collect and play counts go through two different formatters, so the same number can
        // read differently on each label.
        binding.tvCollectNum.setText("收藏：" + MainLogic.formatCount(pageInfo.info.collectNum));
        binding.tvPlayNum.setText("播放: " + AppUtils.formatCountWanCeil(pageInfo.info.playNum, null));
        binding.ivCollect.setSelected(((ContentBaseInfo) pageInfo.info).isCollect);
        binding.ivTitleCollect.setSelected(((ContentBaseInfo) pageInfo.info).isCollect);
        binding.ivTitleCollect.setVisibility(View.INVISIBLE);

        // The collect button is hidden for albums under review; CollectClickListener handles its
        // taps.
        binding.ivCollect.setVisibility(pageInfo.info.reviewState == 1 ? View.INVISIBLE : View.VISIBLE);
        binding.ivCollect.setOnClickListener(new CollectClickListener(this));
        // The follow button is hidden on the viewer's own albums, and a followState of 2 or more
        // counts as followed.
        if (pageInfo.info.uid == MyInfo.getUid()) {
            binding.tvFollow.setVisibility(View.GONE);
        } else {
            binding.tvFollow.setVisibility(View.VISIBLE);
            ViewHelper.setFollowedState(binding.tvFollow, pageInfo.info.followState >= 2);
        }
        binding.tvAnchorName.setText(pageInfo.info.anchor.name);
        binding.tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (pageInfo.info.type == 0) {
                    EventLogger.logEvent("radio_album_click_follow");
                } else if (pageInfo.info.type == 1) {
                    EventLogger.logEvent("book_album_click_follow");
                } else if (pageInfo.info.type == 2) {
                    EventLogger.logEvent("course_album_click_follow");
                }
                Map<String, String> params = new HashMap<>();
                params.put("from", "专辑页_关注");
                try {
                    params.put("content_id", ((ContentBaseInfo) pageInfo.info).id + "");
                } catch (Exception e) {

                }
                if (checkVisitorWithTracking(v, null, null, params)) {
                    return;
                }
                // A followState of 1 or less asks to follow. The first callback marks the state as
                // 2 and followed, the second as 1 and not followed.
                MiscUtils.toggleFollow(self, pageInfo.info.uid, pageInfo.info.followState <= 1,
                    0, new Runnable() {
                    @Override
                    public void run() {
                        pageInfo.info.followState = 2;
                        ViewHelper.setFollowedState(binding.tvFollow, true);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        pageInfo.info.followState = 1;
                        ViewHelper.setFollowedState(binding.tvFollow, false);
                    }
                }, true);
            }
        });

        if (!TextUtils.isEmpty(pageInfo.info.payIntro)) {
            binding.tvPayIntro.setText(pageInfo.info.payIntro);
            binding.layoutPayIntro.setVisibility(View.VISIBLE);
        } else {
            binding.layoutPayIntro.setVisibility(View.GONE);
        }
        // The intro section appears when either the text intro or the image intro is present; the
        // text view is hidden when its text is empty.
        if (!TextUtils.isEmpty(pageInfo.info.intro)) {
            binding.tvIntro.setText(pageInfo.info.intro);
            binding.tvIntro.setVisibility(View.VISIBLE);
            binding.layoutIntro.setVisibility(View.VISIBLE);
        } else {
            binding.tvIntro.setVisibility(View.GONE);
        }
        // The image size is fetched on a pool thread; back on the UI thread, width over height
        // sets the view's aspect ratio before the image loads, so 750 by 1500 gives 0.5. If no
        // size comes back, the image is not shown here.
        if (!TextUtils.isEmpty(pageInfo.info.imageIntro)) {
            binding.layoutIntro.setVisibility(View.VISIBLE);
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    final int[] size = ImageUtil.getRemoteImageSize(pageInfo.info.imageIntro);
                    if (size != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                float aspectRatio = (float) size[0] / size[1];
                                binding.ivIntro.setAspectRatio(aspectRatio);
                                ImageUtil.loadWithNoImageFillet(binding.ivIntro, pageInfo.info.imageIntro);
                                binding.ivIntro.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            });
        } else {
            binding.ivIntro.setVisibility(View.GONE);
        }


        // The tag row is hidden for an empty type list and bound through ViewHelper otherwise.
        if (pageInfo.info.typeList.isEmpty()) {
            binding.layoutTags.setVisibility(View.GONE);
        } else {
            View tagContainer = findViewById(R.id.view_tags);
            ViewHelper.bindTags(pageInfo.info.typeList, tagContainer);
            binding.layoutTags.setVisibility(View.VISIBLE);
        }

        // Tab titles get counts, such as 节目（75）; with zero programs the first tab keeps its plain
        // title.
        if (pageInfo.info.programNum > 0) {
            tabMenu.setTabTitle(0, "节目（" + pageInfo.info.programNum + "）");
        }
        if (pageInfo.info.commentNum >= 0) {
            tabMenu.setTabTitle(1, "评论（" + pageInfo.info.commentNum + "）");
        }
        refreshPriceView();
        // When LiveRoomStatus.isRestricted() is true, the comment area is hidden and no comment
        // bar is made. Otherwise the bar is bound once, and later calls such as onReload only pass
        // it the collect count and state.
        if (!LiveRoomStatus.isRestricted()) {
            if (commentManager == null) {
                commentManager = new CommentBar();
                commentManager.bind(self, null, showComment, new CommentActionListener() {
                    @Override
                    public void onCommentSent(CommentBean bean) {
                        loadComments();
                    }

                    @Override
                    public void onCommentDeleted(CommentBean bean) {
                        if (pageInfo.info.type == 1) {
                            EventLogger.logEvent("course_album_click_comment");
                        } else if (pageInfo.info.type == 2) {
                            EventLogger.logEvent("book_album_click_comment");
                        }
                        loadComments();
                    }
                }, pageInfo.info.uid, 3, pageInfo.info.type, pageInfo.info.id, 0L, pageInfo.info.praiseNum, pageInfo.info.isPraise, pageInfo.info.collectNum, pageInfo.info.isCollect, pageInfo.info.reviewState);
                commentManager.updateViewVisibility(true, true);
            } else {
                commentManager.updateLikeCount(pageInfo.info.collectNum, pageInfo.info.isCollect);
            }
        } else {
            findViewById(R.id.view_layout_comment).setVisibility(View.GONE);
        }
        // Switches the base class's loadable flag from false to true. onResume, onProgramChanged
        // and onBuyComplete do their work only when enableLoadable() passes.
        compareAndSetLoadable(false, true);

    }

    public final void initBottomSheet() {
        // Caps the sheet at the real screen height minus 44dp and the status bar, and minus the
        // navigation bar when one is shown. For example, a 2400px screen at density 3 with a 72px
        // status bar and a 126px navigation bar gives 2400 - 132 - 72 - 126 = 2070.
        bottomSheetBehavior = MyBottomSheetBehavior.from(bottomSheetView);
        int navigationBarHeight = ScreenUtil.getNavigationBarHeightFromMetrics(self);
        maxSheetHeight = ScreenUtil.getRealScreenHeight(self) - ScreenUtil.dp2px(44) - ScreenUtil.statusBarHeight;
        if (navigationBarHeight > 0 && ScreenUtil.isNavigationBarShown(self)) {
            maxSheetHeight = maxSheetHeight - navigationBarHeight;
        }

        bottomSheetBehavior.setBottomSheetCallback(new MyBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Any slide first puts the peek height back to 150dp.
                if (bottomSheetBehavior.getPeekHeight() != ScreenUtil.dp2px(150)) {
                    bottomSheetBehavior.setPeekHeight(ScreenUtil.dp2px(150));
                }
                // The title switches here only while the scroll view has not already collapsed the
                // header. The threshold uses integer division: for 2070 it is 517 + 258 = 775.
                // Offsets at or below it show the compact title with the album name, and larger
                // ones show the centered 专辑 title.
                if (!isHeaderCollapsed) {
                    if (slideOffset <= maxSheetHeight / 4 + maxSheetHeight / 8) {
                        showTitleMessage(pageInfo.info.title);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.tvTopTitle.getLayoutParams();
                        layoutParams.setMargins(ScreenUtil.dp2px(78), 0, ScreenUtil.dp2px(130), 0);
                        binding.tvTopTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        binding.tvTopTitle.setLayoutParams(layoutParams);
                        binding.ivTitleCover.setVisibility(View.VISIBLE);
                        binding.ivTitleCollect.setVisibility(pageInfo.info.reviewState == 1 ? View.INVISIBLE : View.VISIBLE);

                    } else {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.tvTopTitle.getLayoutParams();
                        layoutParams.setMargins(ScreenUtil.dp2px(53), 0, ScreenUtil.dp2px(53), 0);
                        binding.tvTopTitle.setGravity(Gravity.CENTER);
                        binding.tvTopTitle.setLayoutParams(layoutParams);
                        backIcon.setImageResource(2131231029);
                        showTitleMessage("专辑");
                        setTitleColor(0xFFFFFFFF);

                        binding.ivTitleCover.setVisibility(View.INVISIBLE);
                        binding.ivTitleCollect.setVisibility(View.INVISIBLE);
                    }
                }

            }

            @SuppressLint("WrongConstant")
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState, int offset) {
                // The sheet is first clamped to maxSheetHeight. The snap thresholds also use
                // integer division: for 2070, an offset above 1551 and up to 2070 collapses, one
                // at or below 774 expands, and offsets in between are left alone.
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                int maxHeight = maxSheetHeight;

                if (bottomSheet.getHeight() > maxHeight) {
                    layoutParams.height = maxHeight;
                    bottomSheet.setLayoutParams(layoutParams);
                }

                // 2: settling; snap to collapsed (4) or expanded (3) by offset
                if (newState == 2) {
                    if (offset <= maxSheetHeight && offset > maxSheetHeight / 4 * 3) {
                        bottomSheetBehavior.setState(4);
                    } else if (offset <= maxSheetHeight / 8 * 3) {
                        bottomSheetBehavior.setState(3);
                    }
                }
            }
        });
    }

    @Override
    public void onProgramChanged(long special_id, long program_id) {
        // Ignores other albums and calls that arrive before the page is loadable. Otherwise the
        // list is repainted on the UI thread, where adapter changes must run.
        if (special_id != startTime || !enableLoadable()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void run() {
                if (programAdapter != null) {
                    try {
                        programAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }


    public final void reloadPrograms() {
        // Replaces the list with the span from startOrder to endOrder, which the sort toggle, the
        // filter dialog or playAll sets beforehand. It does nothing while another load holds the
        // loading flag, and loadEnd releases the flag.
        if (loading) {
            return;
        }
        loading = true;
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                isBought = pageInfo.info.isBuy;
                BaseList<ProgramBean> programList = dataManager.getSpecialProgramList(startTime, LiveRoomStatus.isRestricted(), startOrder, endOrder, state, isBought);
                assignOrderNumbers(programList);
                return programList;
            }

            @Override
            public void loadEnd(View viewDone, Object bean) {
                loading = false;
            }

            @Override
            public void loadOK(View viewDone, Object bean) {
                if (bean == null) {
                    return;
                }
                XRecyclerView recyclerView = programList;
                // The rows arrive already numbered from loadData; updateLoadMoreState then sets
                // both paging directions from the new ends of the list.
                programAdapter.loadDataAndSetLoadMoreEnabled(recyclerView, (List<ProgramBean>) bean);
                updateLoadMoreState();
            }
        };
    }

    /**
     * 作用：更新加载状态
     */
    public final void updateLoadMoreState() {
        // Pull-to-refresh stays on while the first row is not the album's first program in the
        // current order, and load-more stays on while the last row is not its last. Ascending with
        // orders 31 to 60 of 75 shown, both are on; descending with 75 down to 46, refresh is off
        // and load-more is on.
        if (programAdapter != null && programAdapter.getDataList().size() > 0) {
            if (descending) {
                refreshEnabled = programAdapter.getFirstData().orderNumber != pageInfo.info.programNum;
                programList.setLoadMoreEnabled(programAdapter.getLastData().orderNumber != 1);
            } else {
                refreshEnabled = programAdapter.getFirstData().orderNumber != 1;
                programList.setLoadMoreEnabled(programAdapter.getLastData().orderNumber != pageInfo.info.programNum);
            }
            programList.setPullRefreshEnabled(refreshEnabled);
        }
    }

    public final void playAll() {
        // With a known play state and player page info, the button goes through togglePlay, and
        // state 2 also fetches the last played program to bring it into view. With no state yet
        // (-1), playback starts from the first program in the current order. The logged type is 2
        // for state 2, 3 for the other known states, and 1 for a fresh start.
        Map<String, String> playParams = new HashMap<String, String>();
        playParams.put("content_id", String.valueOf(((ContentBaseInfo) pageInfo.info).id));
        if (playState != -1 && playerManager.pageInfo != null) {
            if (playState == 2) {
                playParams.put("type", "2");
                new HttpLoadHelper(self, false) {
                    @Override
                    public Object loadData() {
                        return dataManager.getLastPlay(startTime, LiveRoomStatus.isRestricted(), state);
                    }

                    @Override
                    public void loadOK(View viewDone, Object bean) {
                        LastPlayBean record = (LastPlayBean) bean;
                        boolean found = false;
                        // If the last played program is in the list, the view scrolls to it, +1
                        // for the refresh header. Otherwise the range holding its order number
                        // becomes the span and reloadPrograms replaces the list.
                        for (int index = 0; index < programAdapter.getDataList().size(); index++) {
                            ProgramBean program = programAdapter.getDataList().get(index);
                            if (program.id == record.lastPlayProgramId) {
                                programList.smoothScrollToPosition(index + 1);
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            if (descending) {
                                for (int i = 0; i < worksRanges.size(); i++) {
                                    SelectWorksBean item = worksRanges.get(i);
                                    if (record.lastPlayProgramOrder >= item.endWorks && record.lastPlayProgramOrder <= item.startWorks) {
                                        startOrder = item.startWorks;
                                        endOrder = item.endWorks;
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                            } else {
                                int i = 0;
                                while (i < worksRanges.size()) {
                                    SelectWorksBean item = worksRanges.get(i);
                                    if (record.lastPlayProgramOrder > item.endWorks || record.lastPlayProgramOrder < item.startWorks) {
                                        i++;
                                    } else {
                                        startOrder = item.startWorks;
                                        endOrder = item.endWorks;
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                            }
                            reloadPrograms();
                        }
                    }
                };
            } else {
                playParams.put("type", "3");
            }
            playerManager.togglePlay();
        } else {
            if (programAdapter != null && programAdapter.getCount() > 0) {
                ProgramBean playProgram = null;
                // Descending lists show the highest order first, so the last row, the lowest order
                // number, starts playback, and the list scrolls to position getCount(), which
                // includes the header offset.
                if (descending) {
                    playProgram = programAdapter.getItem(programAdapter.getCount() - 1);
                    programList.smoothScrollToPosition(programAdapter.getCount());
                } else {
                    playProgram = programAdapter.getItem(0);
                }
                // A program that needs purchase opens the purchase flow instead of playing.
                if (ProgramPurchase.isPurchaseRequired(pageInfo.info, playProgram)) {
                    try {
                        programAdapter.controller.purchase(self, playProgram);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    JumpHelper.playProgramFromList(self, playProgram, null, 0, false, statsData);
                }
            } else {
                ToastUtil.show("暂无节目");
            }
            playParams.put("type", "1");
        }
        EventLogger.logEventWithParams("click_album_click_paly_all", playParams);
    }

    @Override
    public void onBuyRequired() {
        // Opens the purchase flow for the first row on the UI thread; a missing adapter or an
        // empty list is caught and printed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (programAdapter.controller != null) {
                        programAdapter.controller.purchase(self, programAdapter.getItem(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stays -1 until the player reports a state; playAll treats -1 as nothing having played yet.
     */
    public int playState = -1;

    @Override
    public void onPlayStateChanged(int cur_state) {
        // A repeated state is dropped before any view is touched, so it cannot restart the spin
        // animation.
        if (playState == cur_state) {
            return;
        }
        playState = cur_state;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    switch (playState) {
                        // State 0 spins the button endlessly, one turn per 1.5 s,
                        // until state 1 or 2 clears the animation.
                        case 0:
                            playStateButton.setBackgroundResource(2131231978);
                            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
                            rotate.setDuration(1500);
                            rotate.setRepeatCount(Animation.INFINITE);
                            rotate.setInterpolator(new LinearInterpolator());
                            playStateButton.startAnimation(rotate);
                            break;
                        case 1:
                            // The tag records which background the button currently shows.
                            playStateButton.setTag(Integer.valueOf(2131231976));
                            playStateButton.clearAnimation();
                            playStateButton.setBackgroundResource(2131231976);
                            playStateText.setText("暂停播放");
                            break;
                        case 2:
                            playStateButton.setTag(Integer.valueOf(2131231977));
                            playStateButton.clearAnimation();
                            playStateButton.setBackgroundResource(2131231977);
                            playStateText.setText("继续播放");
                            if (programAdapter != null) {
                                programAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                    // After the state-specific step, every state also hides the last-played
                    // highlight and repaints the list.
                    if (programAdapter != null) {
                        programAdapter.setShowLastPlay(false);
                        programAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onPageInfoChanged(ProgramPageInfo info) {
    }

    public MoreDialog shareHelper;

    public AnimatorSet animatorSet;

    @Override
    public void onPause() {
        // Stops the share icon sequence and restores the first icon with tag 1, so the share
        // analytics type reads 1 after the screen comes back.
        if (animatorSet != null) {
            animatorSet.cancel();
            binding.ivShare.setImageResource(2131230972);
            binding.ivShare.setTag("1");
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventBean event) {
        // Handles only is_like events while a comment bar exists, and the event value must be a
        // Boolean.
        if (event.type.equals("is_like") && commentManager != null) {
            final boolean isLike = (Boolean) event.value;
            commentManager.updateLikeState(isLike);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister call in onCleanup.
        EventBus.getDefault().register(this);
        registerEvents();
        // binding is inflated before initBindingLayout receives it, and initView and onDataBound
        // read their views from it.
        binding = ActivitySpecialPageBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        StatusBarHelper.setTransparent(this);
        getStatusBarHeight();
    }

    public ActivitySpecialPageBinding binding;



    @Override
    public void onCleanup() {
        // Undoes the player registrations made in onViewReady and the EventBus registration made
        // in onCreate.
        ProgramPlayer.getInstance().removePlayerCallback(this);
        ProgramPlayer.getInstance().setPrimaryListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        // attachPlayerView runs before the base onResume. Once the page has loaded, resuming
        // repaints the list and re-queries purchase data.
        attachPlayerView();
        super.onResume();
        if (enableLoadable()) {
            if (programAdapter != null) {
                programAdapter.notifyDataSetChanged();
            }
            refreshPurchaseInfo();
        }
    }

    public void onReload() {
        // Closes any purchase dialogs, fetches page info straight into pageInfo and reruns
        // onDataBound through uiHandler, which rebuilds the ranges and reloads the list.
        SpecialProgramAdapter adapter = programAdapter;
        if (adapter != null) {
            try {
                adapter.controller.dismissDialogs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                return pageInfo = dataManager.getSpecialPageInfo(startTime, state);
            }

            @Override
            public void loadOK(View viewDone, final Object bean) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDataBound(bean);
                    }
                });
            }
        };
    }

    /**
     * Step used by load-more and pull-refresh spans; the ranges in worksRanges use the same width
     * of 30.
     */
    public int pageSize = 30;

    @Override
    public void onBuyComplete(long special_id, long program_id, boolean success) {
        // Refreshes prices and program flags only for a successful purchase in this album, and
        // only after the page has become loadable.
        if (special_id == startTime && success && enableLoadable()) {
            refreshPurchaseInfo();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results count: request 1 reloads the comments, and request 2, the album
        // editor, reloads the whole page.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                loadComments();
                break;
            case 2:
                loadAsync(null);
                break;
        }
    }

    @Override
    public void onClickBack(boolean fromKey) {
        // While the comment container is showing, the back press goes to the comment bar and the
        // screen stays open.
        if (commentContainer.getVisibility() == View.VISIBLE && commentManager != null) {
            commentManager.handleBackPress(self, true);
            return;
        }
        if (state == 1) {
            EventLogger.logEvent("click_album_detail_back_btn");
        }
        super.onClickBack(fromKey);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The comment bar sees every touch before normal dispatch, and the event is still
        // delivered as usual.
        if (commentManager != null) {
            commentManager.onTouchOutside(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Whether earlier programs remain above the first row. It starts true, updateLoadMoreState
     * recomputes it, and the tab scroll listeners read it when updating the sheet.
     */
    public boolean refreshEnabled = true;
    /**
     * Guard shared by reloadPrograms, onRefresh and refreshPurchaseInfo, so only one of them runs
     * a request at a time.
     */
    public boolean loading;
    public ProgramPlayer playerManager = ProgramPlayer.getInstance();
    /**
     * Fixed type value logged when an item of the share dialog's list is tapped.
     */
    public String shareType = "1";

    @Override
    public void onLoadMore() {
        new AsyncLoadHelper(self, programList, true) {
            @Override
            public Object loadData() {
                if (descending) {
                    startOrder = Math.max(programAdapter.getLastData().orderNumber - 1, 1);
                    endOrder = Math.max(startOrder - pageSize, 1);
                } else {
                    startOrder = Math.min(programAdapter.getLastData().orderNumber + 1, pageInfo.info.programNum);
                    endOrder = Math.min(startOrder + pageSize, pageInfo.info.programNum);
                }
                isBought = pageInfo.info.isBuy;
                BaseList<ProgramBean> programList = dataManager.getSpecialProgramList(startTime, LiveRoomStatus.isRestricted(), startOrder, endOrder, state, isBought);
                assignOrderNumbers(programList);
                return programList;
            }

            @Override
            public void onDataReceived(Object bean) {
                if (bean == null) {
                    return;
                }
                BaseList<ProgramBean> list = (BaseList<ProgramBean>) bean;
                programAdapter.addDataAndSetLoadMoreEnabled(programList, list);
                updateLoadMoreState();
            }
        };
    }

    @Override
    public void onRefresh() {
        if (loading) {
            return;
        }
        loading = true;
        new AsyncLoadHelper(self, programList, true) {
            @Override
            public Object loadData() {
                if (descending) {
                    // Fetches the span just before the first row. Ascending with first order 31
                    // asks for max(30-30, 1) = 1 up to 30; descending with first order 46 of 75
                    // asks for min(47+30, 75) = 75 down to 47. Numbering from startOrder puts the
                    // rows in display order for prepending at index 0.
                    endOrder = programAdapter.getFirstData().orderNumber + 1;
                    startOrder = Math.min(endOrder + pageSize, pageInfo.info.programNum);
                } else {
                    endOrder = programAdapter.getFirstData().orderNumber - 1;
                    startOrder = Math.max(endOrder - pageSize, 1);
                }
                isBought = pageInfo.info.isBuy;
                BaseList<ProgramBean> programList = dataManager.getSpecialProgramList(startTime, LiveRoomStatus.isRestricted(), startOrder, endOrder, state, isBought);
                assignOrderNumbers(programList);
                return programList;
            }

            @Override
            public void onAfterLoad(Object bean) {
                // Releases the loading flag that onRefresh set.
                loading = false;
            }

            @Override
            public void onDataReceived(Object bean) {
                if (bean == null) {
                    return;
                }
                BaseList<ProgramBean> list = (BaseList<ProgramBean>) bean;
                programAdapter.addData(0, list);
                updateLoadMoreState();
            }
        };
    }
}
