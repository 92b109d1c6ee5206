/*
 * Share dialog. The constructor inflates one of two layouts, shows an optional list of extra
 * entries, and wires each share button to cancel the dialog, call a ShareHelper method and then
 * log a click event. Which ShareHelper method runs depends on whether an image is being shared
 * (hasImage, using the bitmap given to setImage) and on whether the ShareBean has a music_url.
 * Logging goes through reportSource when setFromPage gave a non-empty page name, and through
 * reportStats otherwise, each time with a fixed numeric source code for the button. ShareCallback
 * wraps the caller's listener for image shares that first save the bitmap with
 * ImageUtil.saveToMediaStore, and deletes that file once the share reports back.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.bean.ShareBean;
import com.qk.lib.common.bean.StatsBean;
import com.qk.qingka.R;
import com.qk.qingka.view.dialog.ShareMoreAdapter;
import com.qk.qingka.view.dialog.ShareMoreBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The caller supplies the share entries, the ShareBean and the result listener through the
 * constructor. The source page and the bitmap come later through setters, and the click handlers
 * read them only at click time.
 */
public class ShareDialog extends BaseDialog {
    /**
     * shareList and adapter are assigned only when the constructor gets a non-empty list;
     * otherwise both stay null.
     */
    public List<ShareMoreBean> shareList;
    public ShareMoreAdapter adapter;
    public String fromPage;
    public Bitmap image;

    /**
     * Shorthand for the full constructor with the options and save rows hidden, no image and no
     * option callback.
     */
    public ShareDialog(final BaseActivity host, boolean cancelCanceled, List<ShareMoreBean> shares, final ShareBean shareBean, final long uid, final ItemMoveListener shareListener, int shareType, String showTitle) {
        this(host, cancelCanceled, shares, shareBean, uid, shareListener, shareType, showTitle, false, false, null);
    }

    /**
     * showOptions and hasImage set the visibility of the options and save rows. hasImage also
     * switches all five share buttons to send the bitmap from setImage instead of the ShareBean
     * fields.
     */
    public ShareDialog(final BaseActivity host, boolean cancelCanceled, List<ShareMoreBean> shares, final ShareBean shareBean, final long uid, final ItemMoveListener shareListener, int shareType, String showTitle, final boolean showOptions, final boolean hasImage, final IndexClickListener callback) {
        super(host, cancelCanceled);
        View rootView;
        // shareType 1 picks the white layout and any other value picks the small one; the same
        // value is passed to ShareMoreAdapter.
        if (shareType == 1) {
            rootView = getLayoutInflater().inflate(R.layout.dialog_share_more_white, null);
        } else {
            rootView = getLayoutInflater().inflate(R.layout.dialog_share_more_small, null);
        }
        setContentView(rootView);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        View topLayout = findViewById(R.id.share_more_top_layout);
        View share = findViewById(R.id.share_more_share_layout);
        View share1 = findViewById(R.id.share_more_share_1);
        View share2 = findViewById(R.id.share_more_share_2);
        View options = findViewById(R.id.share_more_option);
        options.setVisibility(showOptions ? View.VISIBLE : View.GONE);
        View save = findViewById(R.id.share_more_save);
        save.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        View share4 = findViewById(R.id.share_more_share_4);
        View share5 = findViewById(R.id.share_more_share_5);
        View share3 = findViewById(R.id.share_more_share_3);
        View button = findViewById(R.id.share_more_cancel);
        TextView textView = (TextView) findViewById(R.id.share_listitem_sharepage_title);
        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(showTitle)) {
            textView.setText(showTitle);
        }
        initWindow(0.5f, true);

        // The list and its adapter are set up only for a non-empty list. With null or empty input,
        // topLayout keeps its visibility from the layout.
        if (shares != null && shares.size() > 0) {
            shareList = shares;
            adapter = new ShareMoreAdapter(host, shareType);
            recyclerView.setAdapter(adapter);
            RecyclerUtil.createVerticalLinear(recyclerView, true);
            topLayout.setVisibility(View.VISIBLE);
            adapter.loadData(shareList);
        }

        // With no ShareBean the row of share buttons is hidden.
        if (shareBean == null) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
        }

        // Button 1 cancels first, then shares. Without an image, a non-empty music_url selects
        // shareMiniProgram and otherwise shareAudio. The trailing true is what differs from button
        // 2, which makes the same calls with false. Logs source 2.
        share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (hasImage) {
                    // Image shares pass 0L as the uid instead of the uid argument.
                    ShareHelper.shareContent(host, 0L, shareListener, getImage(ShareDialog.this), true);
                } else {
                    if (!TextUtils.isEmpty(shareBean.music_url)) {
                        ShareHelper.shareMiniProgram(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, shareBean.music_url, true);
                    } else {
                        ShareHelper.shareAudio(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, true);
                    }
                }
                // A non-empty fromPage logs the page event through reportSource; otherwise the
                // content event is logged with shareBean.stats.
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(2);
                } else {
                    reportStats(shareBean.stats, String.valueOf(2));
                }
            }
        });
        // Button 2 mirrors button 1 with false as the last argument and logs source 1.
        share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (hasImage) {
                    ShareHelper.shareContent(host, 0L, shareListener, getImage(ShareDialog.this), false);
                } else {
                    if (!TextUtils.isEmpty(shareBean.music_url)) {
                        ShareHelper.shareMiniProgram(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, shareBean.music_url, false);
                    } else {
                        ShareHelper.shareAudio(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, false);
                    }
                }
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(1);
                } else {
                    reportStats(shareBean.stats, String.valueOf(1));
                }
            }
        });
        // Button 3. With an image it calls shareFile with empty strings in place of web_url and
        // sina, and the bitmap last. Without one, a non-empty music_url selects shareEvent and
        // otherwise shareFile with shareBean.sina. Logs source 3.
        share3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (hasImage) {
                    ShareHelper.shareFile(host, 0L, shareListener, "", false, "", getImage(ShareDialog.this));
                } else {
                    if (!TextUtils.isEmpty(shareBean.music_url)) {
                        ShareHelper.shareEvent(host, uid, shareListener, shareBean.web_url, false, shareBean.sina, shareBean.image_url, shareBean.music_url, shareBean.title);
                    } else {
                        ShareHelper.shareFile(host, uid, shareListener, shareBean.web_url, false, shareBean.sina, shareBean.image_url);
                    }
                }
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(3);
                } else {
                    reportStats(shareBean.stats, String.valueOf(3));
                }
            }
        });
        // Options closes the dialog, logs source 103, then forwards 103 to the callback if one was
        // given. shareBean is null-checked because this row's visibility depends only on
        // showOptions.
        options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(103);
                } else if (shareBean != null) {
                    reportStats(shareBean.stats, String.valueOf(103));
                }

                IndexClickListener listener = callback;
                if (listener != null) {
                    listener.onClick(103);
                }
            }
        });

        // Save writes the bitmap to the media store and shows a toast. Unlike the other buttons it
        // does not cancel the dialog, so it stays open afterwards. Logs source 102.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.saveToMediaStore(host, getImage(ShareDialog.this));
                ToastUtil.show("保存成功");

                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(102);
                } else if (shareBean != null) {
                    reportStats(shareBean.stats, String.valueOf(102));
                }
            }
        });

        // Button 4. With an image, the bitmap is saved first and the returned path goes both to
        // shareTo and to a ShareCallback that deletes that file when the share reports back.
        // Without an image it calls shareLink. Logs source 4.
        share4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (hasImage) {
                    String path = ImageUtil.saveToMediaStore(host, getImage(ShareDialog.this));
                    ShareHelper.shareTo(host, new ShareCallback(shareListener, path), path);
                } else {
                    ShareHelper.shareLink(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, shareBean.music_url);
                }
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(4);
                } else {
                    reportStats(shareBean.stats, String.valueOf(4));
                }
            }
        });
        // Button 5 follows button 4, using shareText and shareTopic, and logs source 5.
        share5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (hasImage) {
                    String path = ImageUtil.saveToMediaStore(host, getImage(ShareDialog.this));
                    ShareHelper.shareText(host, new ShareCallback(shareListener, path), path);
                } else {
                    ShareHelper.shareTopic(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, shareBean.music_url);
                }
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(5);
                } else {
                    reportStats(shareBean.stats, String.valueOf(5));
                }
            }
        });
        // Like options and save, this handler checks shareBean for null, so cancel still reports
        // and closes when the share row is hidden.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel logs source 0 before calling cancel(), whereas the share buttons cancel
                // first and log afterwards.
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(0);
                } else if (shareBean != null) {
                    reportStats(shareBean.stats, String.valueOf("0"));
                }
                cancel();
            }
        });
    }

    /**
     * Older form without options, save or image support. When fromRecommend is 1, each button
     * first logs an extra "recommend_everyday_detail_click_share_btn" event carrying the same
     * source number, then does its usual work.
     */
    @Deprecated
    public ShareDialog(final BaseActivity host, boolean cancelCanceled, List<ShareMoreBean> shares, final ShareBean shareBean, final long uid, final ItemMoveListener shareListener, int shareType, String showTitle, final int fromRecommend) {
        super(host, cancelCanceled);
        View rootView;
        if (shareType == 1) {
            rootView = getLayoutInflater().inflate(R.layout.dialog_share_more_white, null);
        } else {
            rootView = getLayoutInflater().inflate(R.layout.dialog_share_more_small, null);
        }
        setContentView(rootView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        View topLayout = findViewById(R.id.share_more_top_layout);
        View share = findViewById(R.id.share_more_share_layout);
        View share1 = findViewById(R.id.share_more_share_1);
        View share2 = findViewById(R.id.share_more_share_2);
        View share4 = findViewById(R.id.share_more_share_4);
        View share5 = findViewById(R.id.share_more_share_5);
        View share3 = findViewById(R.id.share_more_share_3);
        View button = findViewById(R.id.share_more_cancel);
        TextView textView = (TextView) findViewById(R.id.share_listitem_sharepage_title);
        if (!TextUtils.isEmpty(showTitle)) {
            textView.setText(showTitle);
        }
        initWindow(0.5f, true);

        if (shares != null && shares.size() > 0) {
            shareList = shares;
            adapter = new ShareMoreAdapter(host, shareType);
            recyclerView.setAdapter(adapter);
            RecyclerUtil.createVerticalLinear(recyclerView, true);
            topLayout.setVisibility(View.VISIBLE);
            adapter.loadData(shareList);
        }

        if (shareBean == null) {
            share.setVisibility(View.GONE);
        } else {
            share.setVisibility(View.VISIBLE);
        }

        share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromRecommend == 1) {
                    EventLogger.logEventWithParam("recommend_everyday_detail_click_share_btn", "source", Integer.toString(2));
                }
                cancel();
                if (!TextUtils.isEmpty(shareBean.music_url)) {
                    ShareHelper.shareMiniProgram(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, shareBean.music_url, true);
                } else {
                    ShareHelper.shareAudio(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, true);
                }
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(2);
                } else {
                    reportStats(shareBean.stats, String.valueOf(2));
                }
            }
        });
        share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromRecommend == 1) {
                    EventLogger.logEventWithParam("recommend_everyday_detail_click_share_btn", "source", Integer.toString(1));
                }
                cancel();
                if (!TextUtils.isEmpty(shareBean.music_url)) {
                    ShareHelper.shareMiniProgram(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, shareBean.music_url, false);
                } else {
                    ShareHelper.shareAudio(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, false);
                }
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(1);
                } else {
                    reportStats(shareBean.stats, String.valueOf(1));
                }
            }
        });
        // View.findViewById matches the view it is called on before searching children, so looking
        // up share3's own id returns share3. The listener therefore lands on the same view as in
        // the other constructor.
        share3.findViewById(R.id.share_more_share_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromRecommend == 1) {
                    EventLogger.logEventWithParam("recommend_everyday_detail_click_share_btn", "source", Integer.toString(3));
                }
                cancel();
                if (!TextUtils.isEmpty(shareBean.music_url)) {
                    ShareHelper.shareEvent(host, uid, shareListener, shareBean.web_url, false, shareBean.sina, shareBean.image_url, shareBean.music_url, shareBean.title);
                } else {
                    ShareHelper.shareFile(host, uid, shareListener, shareBean.web_url, false, shareBean.sina, shareBean.image_url);
                }
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(3);
                } else {
                    reportStats(shareBean.stats, String.valueOf(3));
                }
            }
        });

        share4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromRecommend == 1) {
                    EventLogger.logEventWithParam("recommend_everyday_detail_click_share_btn", "source", Integer.toString(4));
                }
                cancel();
                // This constructor has no image branch, so buttons 4 and 5 always use shareLink
                // and shareTopic.
                ShareHelper.shareLink(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, shareBean.music_url);
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(4);
                } else {
                    reportStats(shareBean.stats, String.valueOf(4));
                }
            }
        });
        share5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromRecommend == 1) {
                    EventLogger.logEventWithParam("recommend_everyday_detail_click_share_btn", "source", Integer.toString(5));
                }
                cancel();
                ShareHelper.shareTopic(host, uid, shareListener, shareBean.web_url, shareBean.title, shareBean.content, shareBean.image_url, shareBean.music_url);
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(5);
                } else {
                    reportStats(shareBean.stats, String.valueOf(5));
                }
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromRecommend == 1) {
                    EventLogger.logEventWithParam("recommend_everyday_detail_click_share_btn", "source", Integer.toString(0));
                }
                if (!TextUtils.isEmpty(getFromPage(ShareDialog.this))) {
                    reportSource(0);
                } else if (shareBean != null) {
                    reportStats(shareBean.stats, String.valueOf("0"));
                }
                cancel();
            }
        });
    }

    // 分享结果回调
    public class ShareCallback implements ItemMoveListener {
        /**
         * delegate receives every result after the cleanup; filePath is the saved image to remove.
         */
        public ItemMoveListener delegate;
        public String filePath;

        public ShareCallback(ItemMoveListener listener, String path) {
            delegate = listener;
            this.filePath = path;
        }

        /**
         * Treats any onItemMove call as the share result. It logs with the dialog's tag, deletes
         * filePath once and clears it so a later call skips the delete, then forwards the same
         * positions to delegate.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            LogUtil.info(getPageName(ShareDialog.this), "分享成功 " + filePath);
            if (!TextUtils.isEmpty(filePath)) {
                FileUtils.deleteDir(new File(filePath));
                filePath = "";
            }

            delegate.onItemMove(fromPosition, toPosition);
        }
    }

    /**
     * Logs click_h5_page_share_choose_btn with the button's source code and the page set by
     * setFromPage. For example, button 2 logs source "1" with that page.
     */
    public void reportSource(int source) {
        Map<String, String> map = new HashMap<>();
        map.put("source", String.valueOf(source));
        map.put("from", fromPage);
        EventLogger.logEventWithParams("click_h5_page_share_choose_btn", map);
    }

    /**
     * Each StatsBean param is copied into the map after "source", so a param keyed "source"
     * overwrites the button code and a later duplicate key wins. With no params only source is
     * sent, and with a null StatsBean the event is logged without parameters. Any exception is
     * swallowed so logging cannot break the click.
     */
    public void reportStats(StatsBean statsBean, String source) {
        try {
            if (statsBean != null) {
                Map<String, String> map = new HashMap<>();
                map.put("source", source);
                if (statsBean.params != null && statsBean.params.size() > 0) {
                    for (int i = 0; i < statsBean.params.size(); i++) {
                        map.put(statsBean.params.get(i).key, statsBean.params.get(i).value);
                    }
                }
                EventLogger.logEventWithParams("click_content_share_choose_btn", map);
            } else {
                EventLogger.logEvent("click_content_share_choose_btn");
            }
        } catch (Exception e) {
        }
    }

    public void setImage(Bitmap bitmap) {
        this.image = bitmap;
    }

    public void setFromPage(String from) {
        this.fromPage = from;
    }

    /**
     * These static accessors let the anonymous listeners and ShareCallback read the dialog's tag,
     * image and fromPage by passing ShareDialog.this.
     */
    public static String getPageName(ShareDialog p) {
        return p.tag;
    }

    public static Bitmap getImage(ShareDialog p) {
        return p.image;
    }

    public static String getFromPage(ShareDialog p) {
        return p.fromPage;
    }
}
