/*
 * Shows a live-stream preview's details above its comment thread and lets the user write comments
 * that mix text and emoticons. After checkIntent has taken a positive preview id, onViewReady
 * loads the preview on a pool thread and posts the header binding and a new CommentAdapter to the
 * UI thread. From then on the shared preview object backs load-more, sending and the fan result.
 * The list's scroll listener records row offsets so the title bar can switch between a transparent
 * and an opaque style. dispatchTouchEvent, the back handler and the emoticon button share the
 * emoticonShown flag to switch between the soft keyboard and the emoticon panel.
 */
package com.qk.qingka.module.live;

import android.app.Activity;
import unnamed.AppUtils;
import unnamed.ImageUtil;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.module.pay.DHFanBuyActivity;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.List;

import unnamed.CommentAdapter;
import unnamed.CommentItem;
import unnamed.CommentManager;
import unnamed.TimeFormatter;
import unnamed.EmoticonItem;
import unnamed.EmoticonPanel;
import unnamed.EventLogger;
import unnamed.LiveManager;
import unnamed.LivePreviewInfo;
import unnamed.ItemClickListener;
import unnamed.ScreenUtil;
import unnamed.TaskUtil;
import unnamed.TextFilter;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MyInfo;
import unnamed.MiscUtils;

public class LivePreviewCommentActivity extends MyActivity implements ItemClickListener {
    private LiveManager dataManager = LiveManager.getInstance();
    /**
     * Read from the "id" extra in checkIntent and used as the key for every load, reserve and send
     * call; it is only kept when it is greater than zero.
     */
    private long livePreviewId;
    /**
     * Null until the background load in onViewReady returns; the header, the adapter, load-more,
     * sending and onActivityResult all read or change this one object.
     */
    private LivePreviewInfo preview;
    private final int fromType = 1;
    private View topBgView;
    private ImageView backButton;
    private TextView titleText;
    private View headerView;
    private SimpleDraweeView coverImage;
    private SimpleDraweeView anchorHeadImage;
    private TextView anchorNameText;
    private TextView timeText;
    private TextView priceText;
    private TextView stateText;
    private TextView countText;
    private View emoticonView;
    private EditText commentEdit;
    private View emptyView;
    private XListView listView;
    private CommentAdapter adapter;

    /**
     * Both animations are built lazily on the first style switch and reused afterwards, so each
     * style change costs no new allocation.
     */
    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;

    /**
     * Position of the first visible list row from the latest onScroll; computeScrolledDistance
     * sums every row above it.
     */
    private int firstVisibleItem;
    /**
     * Keyed by list position, including the header at position 0; an entry is written only when
     * that position has been the first visible row, so rows never seen in that slot add nothing to
     * the distance.
     */
    private SparseArray<ItemOffset> itemOffsets = new SparseArray<>(0);
    /**
     * True while the emoticon panel is meant to be open; it is flipped before the panel's
     * visibility changes, which can lag by a 100 ms post.
     */
    private boolean emoticonShown;
    private EmoticonPanel emoticonPanel;

    // Height and top of a list row, remembered to compute the scrolled distance
    static class ItemOffset {
        int height = 0;
        int top = 0;
    }

    // Removes the emoticon span ending at the cursor, or else the character before it
    private void deleteBeforeCursor(EditText et) {
        // Nothing happens on empty text, so the span lookups below always run on a non-empty
        // Editable.
        if (!TextUtils.isEmpty(et.getText().toString())) {
            Editable editable = et.getText();
            int selectionStart2 = 0;
            int len = et.getSelectionEnd();
            // Takes the spans that touch the range from the start of the text up to the cursor;
            // only the last one returned is compared against the cursor.
            ImageSpan[] spans = editable.getSpans(0, len, ImageSpan.class);
            int selectionStart = et.getSelectionStart();
            int selectionEnd = et.getSelectionEnd();
            int spanEnd = 0;
            if (spans.length > 0) {
                ImageSpan span = spans[spans.length - 1];
                selectionStart2 = et.getText().getSpanStart(span);
                spanEnd = et.getText().getSpanEnd(span);
            }
            // A real selection is removed whole. Failing that, an emoticon whose span ends exactly
            // at the cursor is removed as one unit. For "ab[x]" with the span at 2..5 and the
            // cursor at 5, the range 2..5 goes. Otherwise one character before the cursor is
            // deleted. With no span and the cursor at 0, spanEnd and selectionEnd are both 0, so
            // the delete of 0..0 removes nothing.
            if (selectionStart != selectionEnd) {
                et.getText().delete(selectionStart, selectionEnd);
            } else if (spanEnd == selectionEnd) {
                et.getText().delete(selectionStart2, spanEnd);
            } else if (selectionStart > 0) {
                et.getText().delete(selectionStart - 1, selectionEnd);
            }
        }
    }

    /**
     * Style 1 is the transparent bar over the cover; any other value is the opaque bar. The
     * title's current colour serves as the state: opaque black means the opaque style is showing
     * and white means the transparent one, so the animations and resource changes run only on an
     * actual transition and not on every scroll callback.
     */
    private void switchTitleStyle(int scrollState) {
        if (scrollState == 1) {
            if (titleText.getCurrentTextColor() == -16777216) {
                if (fadeOutAnimation == null) {
                    this.fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
                    this.fadeOutAnimation.setDuration(300);
                }
                // The fade-out starts before the view is set INVISIBLE; the bar then stays hidden
                // once the animation ends.
                topBgView.startAnimation(this.fadeOutAnimation);
                topBgView.setVisibility(4);
                backButton.setImageResource(R.drawable.ic_back_white);
                titleText.setTextColor(-1);
                // The preview title only replaces the text once the preview has loaded; before
                // that the fixed label stays.
                if (preview != null && preview.title != null) {
                    titleText.setText(preview.title);
                }
                titleText.setTextSize(14.0f);
            }
        } else if (titleText.getCurrentTextColor() == -1) {
            if (fadeInAnimation == null) {
                fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                fadeInAnimation.setDuration(300);
            }
            // The view must be VISIBLE before the fade-in starts, or the animation would draw
            // nothing.
            topBgView.setVisibility(0);
            topBgView.startAnimation(fadeInAnimation);
            backButton.setImageResource(R.drawable.ic_back);
            titleText.setTextColor(-16777216);
            // The opaque style always shows this fixed label in place of the preview title.
            titleText.setText("\u76f4\u64ad\u9884\u544a");
            titleText.setTextSize(16.0f);
        }
    }

    // Sum of the heights of the rows above the first visible one, minus its top offset
    private int computeScrolledDistance() {
        int scrolledDistance = 0;
        // Example: the header row at 0 is 600 px high and row 1 is 120 px; firstVisibleItem is 2
        // with a top of -30. The result is 600 + 120 - (-30) = 750.
        for (int i = 0; i < firstVisibleItem; i++) {
            ItemOffset item = (ItemOffset) itemOffsets.get(i);
            if (item != null) {
                scrolledDistance += item.height;
            }
        }
        ItemOffset titleViewItemOffset = (ItemOffset) itemOffsets.get(firstVisibleItem);
        // A position with no record yet counts as top 0, so only the heights above it contribute.
        if (titleViewItemOffset == null) {
            titleViewItemOffset = new ItemOffset();
        }
        scrolledDistance -= titleViewItemOffset.top;
        return scrolledDistance;
    }

    private void initEmoticonPanel() {
        this.emoticonPanel = new EmoticonPanel(this, new EmoticonPanel.OnSelectListener() {
            @Override
            public void onSelect(EmoticonItem item) {
                if (item != null) {
                    // An item with this fixed name acts as a backspace key rather than inserting
                    // anything.
                    if ("\u5220\u9664".equals(item.name)) {
                        deleteBeforeCursor( commentEdit);
                    } else if (item.resId > 0) {
                        ImageSpan span = new ImageSpan( activity, item.resId);
                        String text = '[' + item.name + ']';
                        SpannableString spannableString = new SpannableString(text);
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed right next to the
                        // emoticon does not join its span.
                        spannableString.setSpan(span, 0, text.length(), 33);
                        commentEdit.append(spannableString);
                    }
                }
            }
        });
        this.emoticonPanel.init();
    }

    @Override
    public void onItemClick(int position, int actionType) {
        // Both arguments are ignored; every item click opens the fan purchase screen for the
        // preview's anchor with request code 1, which onActivityResult handles.
        startActivityForResult(new Intent( activity, DHFanBuyActivity.class).putExtra("uid", preview.uid), 1);
    }


    @Override
    public void onClickBack(boolean fromKey) {
        // The first back press only closes an open emoticon panel; the activity finishes on a
        // press while the panel is closed.
        if (emoticonShown) {
            emoticonShown = false;
            emoticonView.setVisibility(8);
            return;
        }
        finish();
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // A missing or non-positive id shows an error toast and finishes the activity, and false
        // tells the caller not to continue.
        this.livePreviewId = intent.getLongExtra("id", 0);
        if (this.livePreviewId > 0) {
            return true;
        }
        ToastUtil.show("\u9884\u544aID\u9519\u8bef");
        finish();
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // Only ACTION_DOWN is checked. The comment box must sit higher than 150 dp above the
        // screen bottom, which is taken as the keyboard or panel being open, and the touch must
        // land above that box. If so, an open panel is hidden after 100 ms, or else the keyboard
        // is hidden. The event is always passed on to super, so the touched view still gets it.
        if (ev.getAction() == 0) {
            int[] commentEditXY = new int[]{0, 0};
            commentEdit.getLocationInWindow(commentEditXY);
            if (commentEditXY[1] < ScreenUtil.screenHeight - ScreenUtil.dp2px(150) && ev.getY() < ((float) commentEditXY[1])) {
                if (emoticonShown) {
                    emoticonShown = false;
                    uiHandler.postDelayed(new Runnable() {
                        public void run() {
                            emoticonView.setVisibility(8);
                        }
                    }, 100);
                } else {
                    AppUtils.hideActivityKeyboard(this);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initView() {
        initTitleBar();
        topBgView = findViewById(R.id.v_top_bg);
        backButton = (ImageView) findViewById(R.id.v_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setTextSize(14.0f);
        countText = (TextView) findViewById(R.id.tv_count);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for an Enter key event, so Enter is consumed and does nothing
                // in the comment box; other editor actions fall through to the default handling.
                if (event == null || event.getKeyCode() != 66) {
                    return false;
                }
                return true;
            }
        };
        commentEdit.setOnEditorActionListener(listener);
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_UP a tap on the comment box closes the panel and opens the keyboard;
                // returning false leaves normal cursor placement to the EditText.
                if (event.getAction() == 1) {
                    emoticonShown = false;
                    emoticonView.setVisibility(8);
                    AppUtils.showKeyboard(commentEdit);
                }
                return false;
            }
        });
        emoticonView = findViewById(R.id.v_emoticon);
        emoticonView.setVisibility(8);
        emptyView = findViewById(R.id.v_no);
        emptyView.setVisibility(8);
        // The header is inflated without a parent and added as the list's header row, so it
        // scrolls with the comments and sits at list position 0.
        this.headerView = LayoutInflater.from(this).inflate(R.layout.view_live_preview_comment_head, null);
        this.coverImage = (SimpleDraweeView) this.headerView.findViewById(R.id.iv_cover);
        this.anchorHeadImage = (SimpleDraweeView) this.headerView.findViewById(R.id.iv_anchor_head);
        this.anchorNameText = (TextView) this.headerView.findViewById(R.id.tv_anchor_name);
        this.timeText = (TextView) this.headerView.findViewById(R.id.tv_time);
        this.priceText = (TextView) this.headerView.findViewById(R.id.tv_price);
        this.priceText.setVisibility(8);
        this.stateText = (TextView) this.headerView.findViewById(R.id.tv_state);
        this.stateText.setVisibility(8);
        // countText is looked up again here inside the header view, and this header copy is the
        // one the count updates and the adapter use.
        this.countText = (TextView) this.headerView.findViewById(R.id.tv_count);
        this.listView = (XListView) findViewById(R.id.xlistview);
        this.listView.setPullRefreshEnable(false);
        this.listView.setPullLoadEnable(false);
        this.listView.addHeaderView(this.headerView);
        // The adapter is still null at this point; onViewReady sets the real adapter once the
        // preview has loaded.
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The first visible row's current height and top are stored under its position
                // before the distance is computed, so the running sum includes the latest layout.
                LivePreviewCommentActivity.this.firstVisibleItem = firstVisibleItem;
                View child = view.getChildAt(0);
                if (child != null) {
                    int scrolledDistance;
                    int titleViewHeight;
                    ItemOffset itemOffset = (ItemOffset) itemOffsets.get(firstVisibleItem);
                    if (itemOffset == null) {
                        itemOffset = new ItemOffset();
                    }
                    itemOffset.height = child.getHeight();
                    itemOffset.top = child.getTop();
                    itemOffsets.append(firstVisibleItem, itemOffset);
                    int height = coverImage.getHeight();
                    int titleViewHeight2 = topBgView.getHeight();
                    int scrolledDistance2 = computeScrolledDistance();
                    // The opaque style is chosen once the scroll has moved the cover up by at
                    // least its height minus the title bar height. With a 500 px cover and a 100
                    // px bar, that happens from 400 px on; anything less, including zero, keeps
                    // the transparent style.
                    if (scrolledDistance2 > 0) {
                        scrolledDistance = scrolledDistance2;
                        titleViewHeight = titleViewHeight2;
                        if (scrolledDistance2 > 0 && scrolledDistance >= height - titleViewHeight) {
                            switchTitleStyle(2);
                            return;
                        }
                    }
                    switchTitleStyle(1);
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        this.listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {
                    public void run() {
                        // Pages by the time of the last loaded comment. This reads preview on the
                        // pool thread, so load-more can only run after onViewReady has filled it.
                        final List<CommentItem> list = dataManager.loadComments(livePreviewId, preview.comments.get(preview.comments.size() - 1).time);
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {
                            public void run() {
                                // A null result only stops the loading footer. An empty list shows
                                // a toast and turns load-more off for good, and a non-empty one is
                                // appended after the existing comments.
                                if (list != null) {
                                    if (list.size() > 0) {
                                        preview.comments.addAll(list);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.show("\u65e0\u66f4\u591a\u5185\u5bb9");
                                        listView.setPullLoadEnable(false);
                                    }
                                }
                                listView.stopLoadMore();
                            }
                        });
                    }
                });
            }

            @Override
            public void onRefresh() {
            }
        });
        initEmoticonPanel();
    }

    @Override
    public void onViewReady() {
        // The loading message shown here is dismissed on the pool thread right after the UI post
        // is queued, or hidden before finish when the load returns null.
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            public void run() {
                preview = dataManager.loadPreview(livePreviewId);
                if (preview != null) {
                    uiHandler.post(new Runnable() {
                        public void run() {
                            titleText.setText(preview.title);
                            ImageUtil.loadSimple(coverImage, preview.cover);
                            ImageUtil.loadHeadCircle(anchorHeadImage, preview.head);
                            anchorHeadImage.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    startActivity(new Intent( activity, ProfileActivity.class).putExtra("uid", preview.uid).putExtra("from_live_preview_id", livePreviewId));
                                }
                            });
                            anchorNameText.setText(preview.name);
                            timeText.setText("\u5f00\u64ad\u65f6\u95f4\uff1a" + TimeFormatter.format(preview.startTime, "MM-dd HH:mm"));
                            // Only priced previews show the price and a state button. State 1
                            // enters the live room. State 2 offers a reserve dialog unless already
                            // reserved. State 3 shows a disabled label, and any other state leaves
                            // the button hidden.
                            if (preview.price > 0) {
                                priceText.setText(preview.price + "\u91d1\u5e01");
                                priceText.setVisibility(0);
                                switch (preview.state) {
                                    case 1:
                                        stateText.setText("\u76f4\u64ad\u4e2d");
                                        stateText.setVisibility(0);
                                        stateText.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View v) {
                                                TaskUtil.enterLive(( Activity) activity, preview.uid);
                                            }
                                        });
                                        break;
                                    case 2:
                                        // An unreserved preview gets a tap that opens the price
                                        // dialog. The break skips the lines below, which mark an
                                        // already reserved preview as disabled.
                                        if (!preview.reserved) {
                                            stateText.setText("\u9884\u7ea6");
                                            stateText.setOnClickListener(new View.OnClickListener() {
                                                public void onClick(View v) {
                                                    Dialog dialog = new Dialog( activity, R.style.DialogTheme);
                                                    dialog.getWindow().setContentView(R.layout.dialog_live_preview_price);
                                                    dialog.setCancelable(true);
                                                    dialog.findViewById(R.id.v_close).setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View v) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                                    ((TextView) dialog.findViewById(R.id.tv_title)).setText(preview.title);
                                                    ((TextView) dialog.findViewById(R.id.tv_price)).setText(Integer.toString(preview.price));
                                                    dialog.findViewById(R.id.v_buy).setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View v) {
                                                            showLoadingMessage("\u8bf7\u7a0d\u5019...");
                                                            ThreadPoolUtil.execute(new Runnable() {
                                                                public void run() {
                                                                    // Results 1 and 3 mark the preview reserved and
                                                                    // close the dialog. Result 2 opens the charge screen
                                                                    // and returns before cancel, so the dialog stays
                                                                    // open behind it. Any other result just closes the
                                                                    // dialog.
                                                                    final int result = LiveManager.getInstance().reserve(livePreviewId);
                                                                    hideProgressDialog();
                                                                    runOnUiThread(new Runnable() {
                                                                        public void run() {
                                                                            switch (result) {
                                                                                case 1:
                                                                                case 3:
                                                                                    stateText.setText("\u5df2\u9884\u7ea6");
                                                                                    stateText.setEnabled(false);
                                                                                    break;
                                                                                case 2:
                                                                                    openActivity(ChargeActivity.class);
                                                                                    return;
                                                                                default:
                                                                                    break;
                                                                            }
                                                                            dialog.cancel();
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }
                                                    });
                                                    dialog.show();
                                                }
                                            });
                                            stateText.setVisibility(0);
                                            break;
                                        }
                                        stateText.setText("\u5df2\u9884\u7ea6");
                                        stateText.setEnabled(false);
                                        stateText.setVisibility(0);
                                        break;
                                    case 3:
                                        stateText.setText("\u5373\u5c06\u5f00\u64ad");
                                        stateText.setEnabled(false);
                                        stateText.setVisibility(0);
                                        break;
                                }
                            } else if (preview.uid != MyInfo.getUid() && preview.relation <= 1) {
                                stateText.setText("\u5173\u6ce8");
                                stateText.setVisibility(0);
                                stateText.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View v) {
                                        EventLogger.logEvent("click_live_new_trailer_attention");
                                        TaskUtil.follow(activity, preview.uid, true, new Runnable() {
                                            public void run() {
                                                stateText.setVisibility(8);
                                            }
                                        }, null);
                                    }
                                });
                            }
                            countText.setText("\u5df2\u6709" + preview.commentCount + "\u6761\u8bc4\u8bba");
                            // The empty view is shown only when the count is zero, and the same
                            // rule is applied again after each sent comment.
                            emptyView.setVisibility(preview.commentCount > 0 ? 8 : 0);
                            // The adapter receives the comment box, the count text, the empty view
                            // and the shared preview, and its list is the same preview.comments
                            // list that load-more and send change in place.
                            adapter = new CommentAdapter( activity,  LivePreviewCommentActivity.this, commentEdit, countText, emptyView, preview);
                            listView.setAdapter(adapter);
                            adapter.setData(preview.comments);
                            adapter.notifyDataSetChanged();
                            // Load-more starts enabled only when the first page has more than five
                            // comments.
                            listView.setPullLoadEnable(preview.comments.size() > 5);
                        }
                    });
                    dismissLoadingDialog();
                    return;
                }
                // A null preview closes the screen with no message.
                hideProgressDialog();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1 is handled. When the returned uid matches the anchor,
        // preview.isFan is set, and comments sent afterwards are marked as coming from a fan.
        if (resultCode == -1) {
            switch (requestCode) {
                case 1:
                    long fanUid = data.getLongExtra("uid", 0);
                    if (fanUid > 0 && fanUid == preview.uid) {
                        preview.isFan = true;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public void onClickEmoticon(View v) {
        // Toggles the flag. When it opens the panel, the keyboard is hidden first and the panel
        // becomes visible 100 ms later. Closing hides the panel at once and brings the keyboard
        // back to the comment box.
        emoticonShown = emoticonShown ^ (true);
        if (emoticonShown) {
            AppUtils.hideActivityKeyboard(this);
            uiHandler.postDelayed(new Runnable() {
                public void run() {
                    emoticonView.setVisibility(0);
                }
            }, 100);
            return;
        }
        emoticonView.setVisibility(8);
        AppUtils.showKeyboard(commentEdit);
    }

    public void onClickSend(View v) {
        if (commentEdit.length() > 0) {
            final String content = commentEdit.getText().toString();
            // The raw text is recorded against the sensitive word list, while the filtered text
            // from the next line is what goes to the server.
            CommentManager.getInstance().record(3, livePreviewId, content, TextFilter.SENSITIVE_WORDS);
            final String filteredContent = TextFilter.findSensitiveWord(content, TextFilter.SENSITIVE_WORDS, false);
            emoticonShown = false;
            emoticonView.setVisibility(8);
            AppUtils.hideActivityKeyboard( activity);
            showLoadingMessage("\u6b63\u5728\u53d1\u5e03...");
            ThreadPoolUtil.execute(new Runnable() {
                public void run() {
                    // The local item holds the raw content, the server time and the current user's
                    // profile, and its id comes from the send call. An id of 0 or less is treated
                    // as failure, so nothing is added and the input is kept.
                    CommentItem item = new CommentItem();
                    item.content = content;
                    item.time = MiscUtils.getServerTime();
                    item.uid = MyInfo.getUid();
                    item.name = MyInfo.getProfile().name;
                    item.head = MyInfo.getProfile().head;
                    item.isFan = preview.isFan;
                    item.id = dataManager.sendComment(livePreviewId, filteredContent);
                    if (item.id > 0) {
                        EventLogger.logEvent("ok_comment_sucess_from_trailer");
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // On success the count and the empty view are updated, the input
                                // is cleared, and the new comment goes to the top of the list. The
                                // scroll to the top waits 100 ms so the list has laid out the new
                                // row.
                                preview.commentCount++;
                                countText.setText("\u5df2\u6709" + preview.commentCount + "\u6761\u8bc4\u8bba");
                                emptyView.setVisibility(preview.commentCount > 0 ? 8 : 0);
                                adapter.clearInput();
                                preview.comments.add(0, item);
                                adapter.notifyDataSetChanged();
                                uiHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        listView.setSelection(0);
                                    }
                                }, 100);
                            }
                        });
                    }
                    // Runs after both success and failure, on the pool thread.
                    dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the views are looked up in initView.
        setContentLayout(R.layout.activity_live_preview_comment);
    }
}
