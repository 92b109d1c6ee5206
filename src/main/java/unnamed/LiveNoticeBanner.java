/*
 * Queues live-room notices and shows them one at a time in a banner. enqueueNotice copies type 1
 * and type 5 messages into the normal or priority list and posts showNextNotice to the UI thread.
 * showNextNotice picks the highest-level notice, fills the banner and starts a slide-in. The
 * listener chain scrolls the text and ends in fadeOutBanner, which hides the banner and calls
 * showNextNotice again 500 ms later, so the lists drain one notice per cycle. The visibility of
 * noticeView is the gate: anything other than GONE means a notice is on screen, and new calls
 * return early.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.notice.LiveNoticeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 直播消息控制器
 */
public class LiveNoticeBanner {

    public final LiveModeView hostView;
    public final int displayDuration = 5000;
    /**
     * These lists are filled from enqueueNotice and drained only by showNextNotice. Additions
     * append at the end, so an index found during the scan still points at the same entry when it
     * is removed.
     */
    public final List<LiveNoticeBean> normalQueue = Collections.synchronizedList(new ArrayList<>());
    public final List<LiveNoticeBean> priorityQueue = Collections.synchronizedList(new ArrayList<>());

    public View noticeView;
    public SimpleDraweeView iconView;
    public TextView contentView;
    public TextView tailView;
    public View clickArea;

    public LiveNoticeBanner(LiveModeView hostView) {
        this.hostView = hostView;
    }

    public void enqueueNotice(LiveMessage msg) {
        // Other message types are ignored and never queued.
        if (msg.type == 1 || msg.type == 5) {
            LiveNoticeBean notice = new LiveNoticeBean();
            notice.srcUid = msg.srcUid;
            notice.content = msg.content;
            notice.count = msg.count;
            notice.level = msg.level;
            notice.colorLeft = msg.colorLeft;
            notice.colorRight = msg.colorRight;
            notice.titleUrl = msg.titleUrl;
            notice.tail = msg.tail;
            notice.h5 = msg.h5;
            notice.targetUid = msg.targetUid;
            switch (msg.type) {
                case 1:
                    normalQueue.add(notice);
                    break;
                case 5:
                    priorityQueue.add(notice);
                    break;
            }
            // Rendering touches views, so it is posted to the UI thread. Any exception is printed,
            // not propagated, so a bad notice does not reach the caller.
            hostView.runOnUi(() -> {
                try {
                    showNextNotice();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    public final void initViews() {
        // A ViewStub can be inflated only once. This runs lazily from showNextNotice only while
        // noticeView is null.
        ViewStub stub = (ViewStub) hostView.findViewById(R.id.v_notice);
        noticeView = stub.inflate();
        // The banner starts GONE so the first showNextNotice passes the visibility gate.
        noticeView.setVisibility(View.GONE);
        iconView = hostView.findViewById(R.id.iv_notice_title);
        contentView = hostView.findViewById(R.id.tv_notice_content);
        tailView = hostView.findViewById(R.id.tv_notice_tail);
        clickArea = hostView.findViewById(R.id.v_notice_click_area);
    }

    public final void fadeOutBanner() {
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        // The 500 ms fade plus the 500 ms delay below put about one second between consecutive
        // notices.
        fadeOut.setDuration(500);
        fadeOut.setInterpolator(new LinearInterpolator());
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE reopens the gate that showNextNotice checks.
                noticeView.setVisibility(View.GONE);
                hostView.postDelayed(() -> {
                    try {
                        showNextNotice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, 500);
            }
        });
        noticeView.startAnimation(fadeOut);
    }

    public final synchronized void showNextNotice() {
        // Nothing is shown while the host is inactive; queued notices wait for a later call.
        if (hostView == null || !hostView.checkActive()) return;
        if (noticeView == null) initViews();
        // An INVISIBLE or VISIBLE banner means a notice is running. The queued item is picked up
        // when the current one fades out.
        if (noticeView.getVisibility() != View.GONE) return;
        LiveNoticeBean beanBean;
        // The priority list wins whenever it is non-empty. Within a list, ties keep the earliest
        // entry, because only a strictly greater level replaces it: levels [2, 5, 5] pick index 1.
        if (priorityQueue.size() > 0) {
            //优先级
            int maxIndex = 0;
            int maxLevel = priorityQueue.get(maxIndex).level;
            for (int i = 1; i < priorityQueue.size(); i++) {
                if (maxLevel < priorityQueue.get(i).level) {
                    maxIndex = i;
                    maxLevel = priorityQueue.get(i).level;
                }
            }
            beanBean = priorityQueue.remove(maxIndex);
        } else if (normalQueue.size() > 0) {
            //等级
            int maxIndex = 0;
            int maxLevel = normalQueue.get(maxIndex).level;
            for (int i = 1; i < normalQueue.size(); i++) {
                if (maxLevel < normalQueue.get(i).level) {
                    maxIndex = i;
                    maxLevel = normalQueue.get(i).level;
                }
            }
            beanBean = normalQueue.remove(maxIndex);
        } else {
            // With both lists empty, the chain stops until the next enqueueNotice.
            noticeView.setVisibility(View.GONE);
            return;
        }
        // INVISIBLE closes the gate at once while the content is being prepared.
        noticeView.setVisibility(View.INVISIBLE);

        //背景颜色
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{beanBean.colorLeft, beanBean.colorRight});
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(ScreenUtil.dp2px(11.0F));
        noticeView.setBackground(bg);
        //头
        ImageUtil.loadSimple(iconView, beanBean.titleUrl);
        //文本
        contentView.setText(beanBean.content);
        //追加
        if (!TextUtils.isEmpty(beanBean.tail)) {
            tailView.setText(beanBean.tail);
            tailView.setTextColor(beanBean.colorRight);
            tailView.setVisibility(View.VISIBLE);
            String h5 = beanBean.h5;
            long targetUid = beanBean.targetUid;
            // The listener captures this notice's h5 and targetUid, so a tap acts on the notice
            // that was shown.
            tailView.setOnClickListener(new TailClickListener(this, h5, targetUid));
        } else {
            tailView.setVisibility(View.GONE);
        }
        // A long press queries the sender only when srcUid is positive. Otherwise any listener
        // left from the previous notice is cleared.
        if (beanBean.srcUid > 0) {
            LiveRoomManager.getInstance().bindLongClickQuery(hostView.activity, clickArea, beanBean.srcUid, null);
        } else {
            clickArea.setOnLongClickListener(null);
        }
        //移动
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideIn.setDuration(5000);
        slideIn.setInterpolator(new LinearInterpolator());
        slideIn.setAnimationListener(new SlideInListener(this, beanBean));
        noticeView.startAnimation(slideIn);
        noticeView.setVisibility(View.VISIBLE);
    }


}
