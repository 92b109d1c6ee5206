/*
 * Lists downloads on two pager pages: finished beans at index 0 in an adapter-backed ListView, and
 * unfinished beans at index 1 as rows built by hand in downloadingContainer. onViewReady loads
 * both lists from DownloadDatabase. While the screen is resumed, a DownloadReceiver listening for
 * local "com.qk.download" broadcasts finds the row tagged with the broadcast's ID and redraws it,
 * and it moves the bean to the finished list on state 3. completedBeans and downloadingBeans are
 * state shared by the receiver, the row clicks, the start/pause buttons and the delete-mode
 * handlers, and each bean's isShowSelect and isSelect flags drive the selection icons.
 * onClickDelete enters delete mode for the current tab, and onClickCancel leaves it;
 * onClickBottomDelete also calls onClickCancel after removing files.
 */
package com.qk.qingka.download;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.adapter.MyPagerAdapter;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.MyViewPager;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseDialog;
import unnamed.DownloadAdapter;
import unnamed.DownloadDatabase;
import unnamed.AudioDownloader;
import unnamed.DownloadType;
import unnamed.FileUtils;
import unnamed.LogUtil;
import unnamed.MiscUtils;
import unnamed.ActionLogger;
import unnamed.PushSettings;

public class DownloadManagerActivity extends MyActivity {
    public View normalBar;
    /**
     * Swapped with normalBar by the delete-mode handlers; the receiver also reads its visibility
     * to set isShowSelect on a bean that finishes while delete mode is on.
     */
    public View deleteBar;

    public HorizontalMenuView tabMenu;
    public MyViewPager viewPager;

    public View completedPage;
    public View downloadingPage;
    /**
     * Changed in place by the receiver and the delete handlers, each of which then calls
     * completedAdapter.notifyDataSetChanged().
     */
    public List<DownloadBean> completedBeans;
    /**
     * Kept in step with the children of downloadingContainer: each row is tagged with its bean's
     * id, and every removal drops both the bean and its row.
     */
    public List<DownloadBean> downloadingBeans;

    public ListView completedList;
    public DownloadAdapter completedAdapter;
    public LinearLayout downloadingContainer;

    public TextView storageText;
    public View bottomBar;

    /**
     * True from the moment a drag starts until the pager is idle again, so it stays true while the
     * pager settles after the finger lifts.
     */
    public boolean isScrolling;// is viewPager scrolling

    /**
     * Redraws a single unfinished row from a broadcast carrying TYPE, ID, STATE, SIZE, TOTAL and
     * SPEED extras.
     */
    public class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent) {
                // Broadcasts that arrive before onViewReady has built the list and the container
                // are dropped.
                if (null == downloadingBeans || null == downloadingContainer) {
                    return;
                }

                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }

                int type = intent.getIntExtra("TYPE", 0);
                if (!DownloadType.isValid(type)) {
                    return;
                }

                long id = intent.getLongExtra("ID", 0);
                // An ID of 0 or below, which includes a missing extra, is ignored.
                if (id <= 0) {
                    return;
                }

                // Linear search by id; the first bean with a matching id wins.
                DownloadBean targetBean = null;
                for (DownloadBean bean : downloadingBeans) {
                    if (null != bean && bean.id == id) {
                        targetBean = bean;
                        break;
                    }
                }

                if (null == targetBean) {
                    return;
                }

                // find the item view of this download
                View findView = downloadingContainer.findViewWithTag(targetBean.id);
                // findViewWithTag compares tags with equals. targetBean.id autoboxes to a Long
                // here, just as it did when the tag was set in onViewReady, so the two match. A
                // bean with no row stops here.
                if (null == findView) {
                    return;
                }

                ProgressBar bar = findView.findViewById(R.id.down_bar);

                // A missing STATE gives -1, which matches no case, so only the state and speed
                // fields below change. TOTAL defaults to 1 rather than 0.
                int downState = intent.getIntExtra("STATE", -1);
                long size = intent.getLongExtra("SIZE", 0);
                long total = intent.getLongExtra("TOTAL", 1);
                long speed = intent.getLongExtra("SPEED", 0);

                // Stored before the switch, so later row clicks see the new state (2 resumes the
                // download, anything else pauses it) even when no case redraws the row.
                targetBean.state = downState;
                targetBean.speed = speed;

                switch (downState) {
                    // Draws the row as running but keeps the bean's stored sizes and ignores the
                    // SIZE and TOTAL extras; speed text is reset to "0B/S".
                    case 0:
                    {
                        findView.findViewById(R.id.state).setBackgroundResource(R.drawable.pic_pause);
                        Drawable drawable0 = context.getResources().getDrawable(R.drawable.progressbar_style1);
                        drawable0.setBounds(bar.getProgressDrawable().getBounds());
                        bar.setProgressDrawable(drawable0);

                        // The bar works in KB because ProgressBar takes an int. Example: total
                        // 5,242,880 bytes gives a max of 5120, and curSize 1,048,576 bytes gives a
                        // progress of 1024.
                        bar.setMax((int) (targetBean.total / 1024));
                        bar.setProgress((int) (targetBean.curSize / 1024));

                        TextView startText = findView.findViewById(R.id.size);
                        startText.setTextColor(0xFFFF9000);
                        // Example: curSize 1,572,864 and total 5,242,880 display as "1.5M/5.0M".
                        startText.setText(String.format("%.1f", (double) targetBean.curSize / 1024 / 1024) + "M/" + String.format("%.1f", (double) targetBean.total / 1024 / 1024) + "M");

                        ((TextView) findView.findViewById(R.id.speed)).setText("0B/S");
                    }
                    break;

                    case 1://downloading
                    {
                        // The broadcast sizes are copied into the bean first, so the bar and text
                        // below show them.
                        targetBean.curSize = size;
                        targetBean.total = total;

                        findView.findViewById(R.id.state).setBackgroundResource(R.drawable.pic_pause);
                        Drawable drawable1 = context.getResources().getDrawable(R.drawable.progressbar_style1);
                        drawable1.setBounds(bar.getProgressDrawable().getBounds());
                        bar.setProgressDrawable(drawable1);

                        bar.setMax((int) (targetBean.total / 1024));
                        bar.setProgress((int) (targetBean.curSize / 1024));

                        TextView textView = findView.findViewById(R.id.size);
                        textView.setTextColor(0xFFFF9000);
                        textView.setText(String.format("%.1f", (double) targetBean.curSize / 1024 / 1024) + "M/" + String.format("%.1f", (double) targetBean.total / 1024 / 1024) + "M");

                        TextView speedView = findView.findViewById(R.id.speed);
                        // Integer division for speeds of 1024 and up: 2048 shows "2K/S" and 1536
                        // shows "1K/S", while 500 shows "500B/S".
                        if (targetBean.speed >= 1024) {
                            speedView.setText(targetBean.speed / 1024 + "K/S");
                        } else {
                            speedView.setText(targetBean.speed + "B/S");
                        }
                    }
                    break;

                    // Paused look: play icon, progressbar_style2 and grey size text, the same look
                    // onViewReady gives a bean in state 2. Speed text is cleared.
                    case 2://pause download
                    {
                        targetBean.curSize = size;
                        targetBean.total = total;

                        findView.findViewById(R.id.state).setBackgroundResource(R.drawable.pic_play);
                        Drawable drawable2 = context.getResources().getDrawable(R.drawable.progressbar_style2);
                        drawable2.setBounds(bar.getProgressDrawable().getBounds());
                        bar.setProgressDrawable(drawable2);

                        bar.setMax((int) (targetBean.total / 1024));
                        bar.setProgress((int) (targetBean.curSize / 1024));

                        TextView sizeText = findView.findViewById(R.id.size);
                        sizeText.setTextColor(0xFF999999);
                        sizeText.setText(String.format("%.1f", (double) targetBean.curSize / 1024 / 1024) + "M/" + String.format("%.1f", (double) targetBean.total / 1024 / 1024) + "M");

                        ((TextView) findView.findViewById(R.id.speed)).setText("");
                    }
                    break;

                    // Moves the bean from the downloading page to the completed page without
                    // redrawing its progress.
                    case 3://complete download
                    {
                        // isShowSelect follows the completed list: it is set only when that list
                        // is showing in delete mode.
                        targetBean.isSelect = false;
                        targetBean.isShowSelect = viewPager.getCurrentItem() == 0 && deleteBar.getVisibility() == View.VISIBLE;

                        // Inserted at index 0, so the most recently finished download appears
                        // first in the list.
                        completedBeans.add(0, targetBean);
                        completedAdapter.notifyDataSetChanged();

                        // The row and the bean are both removed, which keeps the container and
                        // downloadingBeans in step for the tag lookups above.
                        downloadingContainer.removeView(findView);

                        downloadingBeans.remove(targetBean);
                        if (downloadingContainer.getChildCount() == 0) {
                            showEmptyView(downloadingPage, 0, "木有正在下载的节目");
                        }

                        // The completed page now holds at least one bean, so its placeholder state
                        // is cleared, the reverse of the showEmptyView call that onViewReady makes
                        // when that list is empty.
                        closeLoading(completedPage);

                        // Finished files take up storage, so the free and total figures are read
                        // again.
                        refreshStorageInfo();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.layout_download_item);

        setStatusBarStyle(true);

        ActionLogger.currentPage = "11";
    }

    /**
     * The order of list.add sets the page indexes: 0 is the completed page and 1 is the
     * downloading page, which the getCurrentItem() checks in the click handlers depend on.
     */
    @Override
    public void initView() {
        showTitleMessage("下载");

        normalBar = findViewById(R.id.normal_bar);
        deleteBar = findViewById(R.id.delete_bar);

        tabMenu = findViewById(R.id.tab_menu);
        viewPager = findViewById(R.id.view_pager);

        List<View> list = new ArrayList<>();
        completedPage = getLayoutInflater().inflate(R.layout.listview_custom, null);
        downloadingPage = getLayoutInflater().inflate(R.layout.layout_download_ing, null);
        list.add(completedPage);
        list.add(downloadingPage);

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(list);
        viewPager.setAdapter(pagerAdapter);
        tabMenu.setTabTitles(Arrays.asList("已下载", "正在下载"));
        tabMenu.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only DRAGGING and IDLE change the flag. A settling pager keeps the previous
                // value, so a swipe reads true until the pager comes to rest.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;

                    case ViewPager.SCROLL_STATE_DRAGGING:
                        isScrolling = true;
                        break;
                }
            }
        });
        downloadingContainer = downloadingPage.findViewById(R.id.container);

        completedList = completedPage.findViewById(R.id.list_view);

        storageText = findViewById(R.id.storage_info);

        bottomBar = findViewById(R.id.bottom_bar);
        // Hidden until onClickDelete shows it; onClickCancel hides it again.
        bottomBar.setVisibility(View.GONE);
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onViewReady() {
        // Sorts the stored records by state: only state 3 goes to the completed list, and every
        // other state goes to the downloading list.
        List<DownloadBean> list = DownloadDatabase.getDownloadInfosByType(1);
        completedBeans = new ArrayList<>();
        downloadingBeans = new ArrayList<>();

        for (DownloadBean bean : list) {
            LogUtil.info(tag2, bean.toString());
            if (bean.state == 3) {
                // A finished record is kept only if AudioDownloader.isDownloaded confirms its
                // files. Otherwise its files are deleted and it is left out of both lists.
                if (AudioDownloader.isDownloaded(bean.id, bean.url)) {
                    completedBeans.add(bean);
                    LogUtil.info(tag2, "load right:" + bean.toString());
                } else {
                    AudioDownloader.deleteFiles(bean.id, bean.url);
                }
            } else {
                // Progress comes from the bytes on disk, so the bar matches the partial file
                // rather than the stored curSize.
                bean.curSize = AudioDownloader.getDownloadedLength(bean.id, bean.url);
                downloadingBeans.add(bean);
                LogUtil.info(tag2, "load left:" + bean.toString());
            }
        }

        if (completedBeans.size() == 0) {
            showEmptyView(completedPage, 0, "还没有下载任何节目");
        }
        completedAdapter = new DownloadAdapter(self);
        completedList.setAdapter(completedAdapter);
        completedAdapter.setDownloads(completedBeans);

        // Builds one row per unfinished bean and attaches it to downloadingContainer in list
        // order.
        for (DownloadBean bean : downloadingBeans) {
            // Paused rows get the play icon, progressbar_style2 and grey text; all other rows get
            // the pause icon, progressbar_style1 and orange text. This is the same split the
            // receiver draws for states 2 and 1.
            boolean isPaused = bean.state == 2;// is pause?

            // generate holder
            View rootView = getLayoutInflater().inflate(R.layout.layout_download_item, null);
            // The row is inflated against rootView only to get layout params; attachToRoot is
            // false, so the row is added to downloadingContainer further down.
            View item = getLayoutInflater().inflate(R.layout.item_download, (ViewGroup) rootView, false);
            ImageView selectIcon = item.findViewById(R.id.select_image);
            // Hidden until onClickDelete shows it.
            selectIcon.setVisibility(View.GONE);

            View state = item.findViewById(R.id.state);
            state.setBackgroundResource(isPaused ? R.drawable.pic_play : R.drawable.pic_pause);

            ((TextView) item.findViewById(R.id.name)).setText(bean.name);

            ProgressBar bar = item.findViewById(R.id.down_bar);
            Drawable drawable = getResources().getDrawable(isPaused ? R.drawable.progressbar_style2 : R.drawable.progressbar_style1);
            drawable.setBounds(bar.getProgressDrawable().getBounds());
            bar.setProgressDrawable(drawable);

            LogUtil.info(tag2,(int) (bean.curSize / 1024) + " - " + (int) (bean.total / 1024));
            bar.setMax((int) (bean.total / 1024));
            bar.setProgress((int) (bean.curSize / 1024));

            TextView sizeText = item.findViewById(R.id.size);
            sizeText.setTextColor(isPaused ? 0xFF999999 : 0xFFFF9000);
            sizeText.setText(
                    String.format("%.1f", (double) bean.curSize / 1024 / 1024) +
                            "M/" +
                            String.format("%.1f", (double) bean.total / 1024 / 1024) + "M");

            // A final copy, because the anonymous click listener needs a final or effectively
            // final variable.
            final DownloadBean bean2 = bean;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In delete mode a tap only toggles the bean's selection and icon. Outside it,
                    // a paused bean (state 2) resumes and any other state pauses.
                    if (bean2.isShowSelect) {
                        bean2.isSelect = !bean2.isSelect;
                        selectIcon.setImageResource(bean2.isSelect ? R.drawable.selectable : R.drawable.unselectable);
                    } else {
                        if (bean2.state == 2) {
                            // Resuming needs a network. When
                            // PushSettings.isNetworkDownloadEnabled() is true and Wi-Fi is not
                            // connected, a confirm dialog must be accepted first. In every other
                            // case the download resumes at once.
                            if (AppUtils.isNetworkAvailable(self, true)) {
                                if (PushSettings.isNetworkDownloadEnabled()) {
                                    if (AppUtils.isWifiConnected(self)) {
                                        AudioDownloader.resumeDownload(self, bean2);
                                    } else {

                                        BaseDialog dialog = new BaseDialog(self, true, R.layout.layout_net_download);
                                        dialog.setCancelListener(null, true);
                                        dialog.setConfirmListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AudioDownloader.resumeDownload(self, bean2);
                                            }
                                        }, true);
                                        dialog.show();
                                    }
                                } else {
                                    AudioDownloader.resumeDownload(self, bean2);
                                }
                            }
                        } else {
                            AudioDownloader.pauseDownload(bean2);
                        }
                    }
                }
            });
            // The tag is what the receiver and onClickBottomDelete use to find this row again.
            item.setTag(bean.id);
            downloadingContainer.addView(item);
        }

        if (downloadingContainer.getChildCount() == 0) {
            showEmptyView(downloadingPage, 0, "木有正在下载的节目");
        }
    }

    /**
     * start all downloads
     */
    public void onClickAllStart(View v) {
        // Uses the same network and dialog rules as a row tap, but for every bean in
        // downloadingBeans whatever its state; one confirmation in the dialog resumes them all.
        if (AppUtils.isNetworkAvailable(self, true)) {
            if (PushSettings.isNetworkDownloadEnabled()) {
                if (AppUtils.isWifiConnected(self)) {
                    for (DownloadBean bean : downloadingBeans) {
                        AudioDownloader.resumeDownload(self, bean);
                    }
                } else {
                    BaseDialog dialog = new BaseDialog(self, true, R.layout.layout_net_download);
                    dialog.setCancelListener(null, true);
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            for (DownloadBean bean : downloadingBeans) {
                                AudioDownloader.resumeDownload(self, bean);
                            }
                        }
                    }, true);
                    dialog.show();
                }
            } else {
                for (DownloadBean bean : downloadingBeans) {
                    AudioDownloader.resumeDownload(self, bean);
                }
            }
        }
    }

    /**
     * pause all downloads
     */
    public void onClickAllPause(View v) {
        // Calls pauseDownload for every unfinished bean. No row is redrawn here, since only the
        // receiver changes row views.
        for (DownloadBean bean : downloadingBeans) {
            AudioDownloader.pauseDownload(bean);
        }
    }

    public void onClickDelete(View v) {
        // Does nothing while isScrolling is true, so the tab that getCurrentItem() picks below is
        // the one the pager has settled on.
        if (!isScrolling) {
            if (viewPager.getCurrentItem() == 0) {
                // Only the current tab's beans enter selection mode, each starting unselected.
                for (DownloadBean bean : completedBeans) {
                    bean.isShowSelect = true;
                    bean.isSelect = false;
                }

                completedAdapter.notifyDataSetChanged();
            } else {
                for (DownloadBean bean : downloadingBeans) {
                    bean.isShowSelect = true;
                    bean.isSelect = false;
                }

                int count = downloadingContainer.getChildCount();
                // Downloading rows are not adapter-backed, so their select icons are shown and
                // reset one by one.
                for (int i = 0; i < count; i++) {
                    View item = downloadingContainer.getChildAt(i);
                    ImageView selectIcon = item.findViewById(R.id.select_image);
                    selectIcon.setImageResource(R.drawable.unselectable);
                    selectIcon.setVisibility(View.VISIBLE);
                }
            }

            normalBar.setVisibility(View.GONE);
            deleteBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            // Paired with setBanChangeTab(false) in onClickCancel, so delete mode stays on the tab
            // where it began.
            tabMenu.setBanChangeTab(true);
        }
    }

    /**
     * Leaves delete mode on the current tab. isSelect is left as it is, since onClickDelete resets
     * it the next time the mode starts.
     */
    public void onClickCancel(View v) {
        if (viewPager.getCurrentItem() == 0) {
            for (DownloadBean bean : completedBeans) {
                bean.isShowSelect = false;
            }

            completedAdapter.notifyDataSetChanged();
        } else {
            for (DownloadBean bean : downloadingBeans) {
                bean.isShowSelect = false;
            }

            int count = downloadingContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View item = downloadingContainer.getChildAt(i);
                ImageView selectIcon = item.findViewById(R.id.select_image);
                selectIcon.setVisibility(View.GONE);
            }
        }

        normalBar.setVisibility(View.VISIBLE);
        deleteBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        tabMenu.setBanChangeTab(false);
    }

    /**
     * Selects every bean on the current tab. It does not toggle, so a second tap leaves all of
     * them selected.
     */
    public void onClickBottomAll(View v) {
        if (viewPager.getCurrentItem() == 0) {
            for (DownloadBean bean : completedBeans) {
                bean.isSelect = true;
            }

            completedAdapter.notifyDataSetChanged();
        } else {
            for (DownloadBean bean : downloadingBeans) {
                bean.isSelect = true;
            }

            int count = downloadingContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View item = downloadingContainer.getChildAt(i);
                ImageView selectIcon = item.findViewById(R.id.select_image);
                selectIcon.setImageResource(R.drawable.selectable);
            }
        }
    }

    public void onClickBottomDelete(View v) {
        if (viewPager.getCurrentItem() == 0) {
            // Walks backwards so remove(i) never shifts an unvisited item. For example, when
            // removing index 1 of [a,b,c], c moves to index 1, which has already been checked.
            for (int i = completedBeans.size() - 1; i >= 0; i--) {
                DownloadBean bean = completedBeans.get(i);
                if (bean.isSelect) {
                    AudioDownloader.deleteFiles(bean.id, bean.url);
                    completedBeans.remove(i);
                }
            }

            completedAdapter.notifyDataSetChanged();

            if (completedBeans.size() == 0) {
                showEmptyView(completedPage, 0, "还没有下载任何节目");
            }
        } else {
            for (int i = downloadingBeans.size() - 1; i >= 0; i--) {
                DownloadBean bean = downloadingBeans.get(i);
                if (bean.isSelect) {
                    AudioDownloader.deleteFiles(bean.id, bean.url);
                    downloadingBeans.remove(i);
                    // The row is found by the id tag, which keeps downloadingContainer in step
                    // with the bean just removed.
                    View item = downloadingContainer.findViewWithTag(bean.id);
                    downloadingContainer.removeView(item);
                }
            }

            if (downloadingContainer.getChildCount() == 0) {
                showEmptyView(downloadingPage, 0, "木有正在下载的节目");
            }
        }

        // Passing null is allowed, because onClickCancel never reads its View argument.
        onClickCancel(null);
        refreshStorageInfo();
    }

    /**
     * Shows the total and free space of MiscUtils.getExternalFilesDirectory(), formatted by
     * AppUtils.formatFileSize.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshStorageInfo() {
        long availableSize = FileUtils.getAvailableSize(MiscUtils.getExternalFilesDirectory());
        long totalSize = FileUtils.getTotalSize(MiscUtils.getExternalFilesDirectory());

        storageText.setText("共" + AppUtils.formatFileSize(totalSize) + "/可用" + AppUtils.formatFileSize(availableSize));
    }

    /**
     * Registers the receiver on every resume and reuses one instance, so row updates arrive only
     * while the screen is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null == rec) {
            rec = new DownloadReceiver();
        }

        try {
            // Exceptions from registration are printed, and the storage refresh below still runs.
            LocalBroadcastManager.getInstance(self).registerReceiver(rec, new IntentFilter("com.qk.download"));
        }catch (Exception e){
            e.printStackTrace();
        }

        refreshStorageInfo();
    }

    public DownloadReceiver rec;

    /**
     * Unregisters the same instance before super.onPause(); broadcasts sent while the screen is
     * paused are not seen.
     */
    @Override
    public void onPause() {
        if (null != rec) {
            try {
                LocalBroadcastManager.getInstance(self).unregisterReceiver(rec);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        super.onPause();
    }
}
