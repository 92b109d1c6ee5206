/*
 * Static helpers that bind data into views already inflated by the caller: tag chips, follow
 * buttons, avatars, gradient text, tappable '#'-marked spans and the comment preview block of a
 * header. Nothing is stored between calls, so each method reads only its arguments and the views
 * found under the given root. bindMainComment is the largest path: it picks an empty state or up
 * to two preview lists from a MainCommentBean, then wires click handlers that log analytics and
 * run the same gate checks before they open comment input or the full comment list.
 */
package com.qk.qingka.view;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.bean.MainCommentBean;
import com.qk.qingka.bean.TagBean;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.community.CommentListAdapter;
import com.qk.qingka.tcp.msg.MsgJumpBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommentBar;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.JumpHelper;
import unnamed.ImageUtil;
import unnamed.LiveRoomStatus;
import unnamed.RecyclerUtil;
import unnamed.ToastUtil;

/**
 * 界面操作辅助类
 */
public class ViewHelper {

    /**
     * Used as the log tag by the click handlers in bindMainComment, through getTag().
     */
    public static final String TAG = ViewHelper.class.getSimpleName();

    public static String getTag() {
        return TAG;
    }

    /*绑定标签*/
    public static void bindTags(List<TagBean> tags, View head) {
        // If the root has no tag_layout, nothing is touched, so this is safe to call on headers
        // that lack the tag row.
        View tagLayout = head.findViewById(R.id.tag_layout);
        if (tagLayout == null) return;
        // A null or empty list hides the whole row rather than leaving empty chips visible.
        if (tags == null || tags.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
        } else {
            ((TextView) head.findViewById(R.id.tag1)).setText(tags.get(0).text);
            // Only two slots exist: a list of five tags shows the first two and ignores the rest,
            // and a one-item list hides tag2.
            TextView tag2 = head.findViewById(R.id.tag2);
            if (tags.size() >= 2) {
                tag2.setText(tags.get(1).text);
                tag2.setVisibility(View.VISIBLE);
            } else {
                tag2.setVisibility(View.GONE);
            }
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    /*关注状态*/
    public static void setFollowedState(TextView btn, boolean followed) {
        // The two states differ in text, text color and background, so all three are set in each
        // branch to avoid a stale style when a recycled view flips state.
        if (followed) {
            btn.setText("已关注");
            btn.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.color_888888));
            btn.setBackgroundResource(R.drawable.une_bg_btn_already_subscribe);
        } else {
            btn.setText("关注");
            btn.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.color_FFFFFF));
            btn.setBackgroundResource(R.drawable.une_bg_btn_subscribe);
        }
    }

    public static void updateFollowButton(TextView btnFollow, boolean isSubscribe) {
        // INVISIBLE rather than GONE keeps the button's space, so neighbouring views don't shift
        // once the user is subscribed; there is no 'followed' style here, unlike setFollowedState.
        if (isSubscribe) {
            btnFollow.setVisibility(View.INVISIBLE);
        } else {
            btnFollow.setVisibility(View.VISIBLE);
            btnFollow.setText("关注");
            btnFollow.setTextColor(BaseApplication.appContext.getResources().getColor(R.color.color_FFFFFF));
            btnFollow.setBackgroundResource(R.drawable.une_bg_btn_subscribe);
        }
    }

    /*切换布局*/
    public static void setVisibleForType(boolean isFree, int playPlayMode, View view) {
        // The view shows only when the item is not free and playPlayMode is 1; for example
        // isFree=false with mode 2 hides it, and isFree=true hides it whatever the mode.
        if (isFree) {
            view.setVisibility(View.GONE);
        } else {
            if (playPlayMode == 1) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /*将#包裹的文字设为可跳转*/
    public static void setJumpableText(BaseActivity activity, TextView tv, String desc, List<MsgJumpBean> jumps) {
        // Without jump data the text is shown as is, '#' marks included.
        if (jumps == null || jumps.isEmpty()) {
            tv.setText(desc);
        } else {
            try {
                // The displayed text has every '#' removed, so span offsets must be measured in a
                // copy that loses its '#' characters in step with the loop.
                SpannableString spannableString = new SpannableString(desc.replace("#", ""));
                int start = 0;
                int end = 0;
                // tmp tracks the text with already consumed markers removed; e.g. "a#bc#d#ef#"
                // gives span [1,3) "bc" in the first pass (tmp becomes "abcd#ef#") and span [4,6)
                // "ef" in the second, matching "abcdef".
                String tmp = desc;
                for (int i = 0; i < jumps.size(); i++) {
                    // The search resumes at the previous start because the earlier markers have
                    // been deleted from tmp, so later positions have shifted left by two per pair.
                    start = tmp.indexOf("#", start);
                    tmp = tmp.replaceFirst("#", "");
                    // end is searched from start+1, after the opening '#' is gone, so it is an
                    // exclusive end index in the stripped text; an empty pair like "##" finds no
                    // end here and ends the loop.
                    end = tmp.indexOf("#", start + 1);
                    tmp = tmp.replaceFirst("#", "");
                    // Stops when there are more jump beans than '#' pairs; when there are fewer
                    // beans, the remaining pairs are stripped but get no style.
                    if (start == -1 || end == -1) {
                        break;
                    }
                    MsgJumpBean bean = jumps.get(i);
                    // Only beans with a positive type get a click action; the others are still
                    // coloured by the span below.
                    if (bean.type > 0) {
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                bean.jump(activity);
                            }
                        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Subclassing UnderlineSpan is only used to recolor the range with bean.color;
                    // underlining itself is switched off.
                    spannableString.setSpan(new UnderlineSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setColor(bean.color);
                            ds.setUnderlineText(false);
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // LinkMovementMethod is what routes touches to the ClickableSpans; without it the
                // spans would draw but never fire.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // These come after setMovementMethod because Android's TextView sets focusable and
                // clickable back on when a movement method is installed, so setting them first
                // would be undone.
                tv.setFocusable(false);
                tv.setClickable(false);
                tv.setLongClickable(false);
                tv.setText(spannableString);
            } catch (Exception e) {
                // Any failure while building spans falls back to the raw description so the view
                // never stays empty.
                e.printStackTrace();
                tv.setText(desc);
            }
        }
    }

    /*渐变字体*/
    public static void applyGradientColor(TextView helloTextView, int viewHeight, int start, int end) {
        // The gradient runs top to bottom from y=0 to viewHeight in the paint's coordinates; CLAMP
        // repeats the edge colors outside that range, so a wrong height gives a band of flat
        // color. start and end here are color ints, not offsets.
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, viewHeight,
                start, end, Shader.TileMode.CLAMP);
        // Only the paint's shader changes here; the view is not invalidated by this call.
        helloTextView.getPaint().setShader(linearGradient);
    }

    /*绑定头像*/
    public static void bindAvatar(boolean visible, String avatar, View layoutAvatar) {
        // A missing avatar container is ignored so callers can pass an optional view.
        if (layoutAvatar == null) return;
        SimpleDraweeView img = layoutAvatar.findViewById(R.id.img);
        // When hidden, the image is not cleared; a later visible=true call loads the new avatar
        // before showing the layout.
        if (visible) {
            ImageUtil.loadSimple(img, avatar);
            layoutAvatar.setVisibility(View.VISIBLE);
        } else {
            layoutAvatar.setVisibility(View.GONE);
        }
    }

    /*加载首评*/
    public static void bindMainComment(MyActivity activity, int commentType, View headView, CommentBar presenter,
                                       MainCommentBean dataBean, int pageType, int albumtype, long targetId,
                                       int state) {
        View layoutHot = headView.findViewById(R.id.hot_parent_view);
        View layoutNew = headView.findViewById(R.id.new_parent_view);
        View layoutNoDataComment = headView.findViewById(R.id.include_no_data_comment);
        View layoutAllComments = headView.findViewById(R.id.allComments);
        // The generic 'all comments' entry is always hidden; the hot and new sections carry their
        // own 'see all' buttons instead.
        layoutAllComments.setVisibility(View.GONE);

        // A null bean and a bean with both lists empty lead to the same empty state with a
        // 'comment now' button; this branch is also wrapped in a catch that only prints the stack
        // trace.
        if (dataBean == null) {
            try {
                layoutHot.setVisibility(View.GONE);
                layoutNew.setVisibility(View.GONE);
                layoutNoDataComment.setVisibility(View.VISIBLE);
                // Click order matters: analytics first, then the restriction dialog, then the
                // visitor check (which may redirect and returns true to stop), then the
                // under-review block for state 1, and only then the input box.
                headView.findViewById(R.id.toComment).setOnClickListener((View v) -> {
                    LogUtil.info(getTag(), "showMainComment 1 do comment " + pageType);
                    Map<String, String> map = new HashMap<>();
                    // pageType 2 and 3 pick both the event name and the 'from' value given to the
                    // visitor check; any other pageType logs nothing and sends an empty map.
                    if (pageType == 2) {//单集播放页
                        if (albumtype == 1) {
                            EventLogger.logEventWithParam("course_play_page_click_hot_comment_btn", "content_id", targetId + "");
                        } else if (albumtype == 2) {
                            EventLogger.logEventWithParam("book_play_page_click_hot_comment_btn", "content_id", targetId + "");
                        }
                        map.put("from", "单集播放页_抢热评");
                        map.put("content_id", targetId + "");
                    } else if (pageType == 3) {//专辑
                        if (albumtype == 0) {
                            EventLogger.logEventWithParam("radio_album_introduct_click_hot_comment_btn", "content_id", targetId + "");
                        } else if (albumtype == 1) {
                            EventLogger.logEventWithParam("course_album_introduct_click_hot_comment_btn", "content_id", targetId + "");
                        } else if (albumtype == 2) {
                            EventLogger.logEventWithParam("book_album_introduct_click_hot_comment_btn", "content_id", targetId + "");
                        }
                        map.put("from", "专辑页_抢热评");
                        map.put("content_id", targetId + "");
                    }
                    /*评论事件*/
                    if (LiveRoomStatus.isRestricted()) {
                        LiveRoomStatus.showRestrictedDialog(activity);
                        return;
                    }
                    if (activity.checkVisitorWithTracking(v, null, null, map)) {
                        return;
                    }
                    if (state == 1) {
                        ToastUtil.show("专辑审核中，暂时无法操作");
                        return;
                    }
                    // presenter may be null, in which case a tap that passes every check does
                    // nothing further.
                    if (presenter != null) {
                        presenter.openInput();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Reached only with a non-null bean; a null list counts the same as an empty one.
        if ((dataBean.hotList == null || dataBean.hotList.size() <= 0)
                && (dataBean.newList == null || dataBean.newList.size() <= 0)) {
            layoutHot.setVisibility(View.GONE);
            layoutNew.setVisibility(View.GONE);
            layoutNoDataComment.setVisibility(View.VISIBLE);
            headView.findViewById(R.id.toComment).setOnClickListener((View v) -> {
                LogUtil.info(getTag(), "showMainComment 2 do comment " + pageType);
                Map<String, String> map = new HashMap<>();
                if (pageType == 2) {//单集播放页
                    if (albumtype == 1) {
                        EventLogger.logEventWithParam("course_play_page_click_hot_comment_btn", "content_id", targetId + "");
                    } else if (albumtype == 2) {
                        EventLogger.logEventWithParam("book_play_page_click_hot_comment_btn", "content_id", targetId + "");
                    }
                    map.put("from", "单集播放页_抢热评");
                    map.put("content_id", targetId + "");
                } else if (pageType == 3) {//专辑
                    if (albumtype == 0) {
                        EventLogger.logEventWithParam("radio_album_introduct_click_hot_comment_btn", "content_id", targetId + "");
                    } else if (albumtype == 1) {
                        EventLogger.logEventWithParam("course_album_introduct_click_hot_comment_btn", "content_id", targetId + "");
                    } else if (albumtype == 2) {
                        EventLogger.logEventWithParam("book_album_introduct_click_hot_comment_btn", "content_id", targetId + "");
                    }
                    map.put("from", "专辑页_抢热评");
                    map.put("content_id", targetId + "");
                }
                /*评论事件*/
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                if (activity.checkVisitorWithTracking(v, null, null, map)) {
                    return;
                }
                if (state == 1) {
                    ToastUtil.show("专辑审核中，暂时无法操作");
                    return;
                }
                if (presenter != null) {
                    presenter.openInput();
                }
            });
            return;
        }

        // From here at least one list has items, so the empty-state view is hidden and each
        // section below decides its own visibility.
        layoutNoDataComment.setVisibility(View.GONE);
        /*热门评论*/
        if (dataBean.hotList != null && dataBean.hotList.size() > 0) {
            layoutHot.setVisibility(View.VISIBLE);
            ((TextView) headView.findViewById(R.id.hotCommentTitle)).setText("热门评论（" + dataBean.hotNum + "）");
            RecyclerView container = headView.findViewById(R.id.commentList);
            // The layout manager is set up again on each bind because this method may run on a
            // header whose RecyclerView has not been configured yet.
            RecyclerUtil.createVerticalLinear(container, false);
            // A new adapter is built per bind, carrying the same page, album, target and state
            // values so row-level actions behave like the header actions.
            CommentListAdapter adapter = new CommentListAdapter(activity, commentType, pageType, albumtype, targetId, 0, state);
            adapter.setPresenter(presenter);
            // Caps the preview at three rows; subList returns a view of the bean's list, not a
            // copy, so later changes to hotList show through.
            adapter.loadData(dataBean.hotList.size() > 3 ? dataBean.hotList.subList(0, 3) : dataBean.hotList);
            container.setAdapter(adapter);
            // Unlike the 'comment now' button, 'see all' skips the restriction and review checks
            // and only gates visitors; state is passed on to the list screen.
            headView.findViewById(R.id.hotAllComments).setOnClickListener((View v) -> {
                Map<String, String> map = new HashMap<>();
                if (pageType == 2) {//单集播放页
                    if (albumtype == 1) {
                        EventLogger.logEventWithParam("course_play_page_click_comment_all_btn", "content_id", targetId + "");
                    } else if (albumtype == 2) {
                        EventLogger.logEventWithParam("book_play_page_click_comment_all_btn", "content_id", targetId + "");
                    }
                    map.put("from", "单集播放页_查看全部热评");
                    map.put("content_id", targetId + "");
                } else if (pageType == 3) {//专辑
                    if (albumtype == 0) {
                        EventLogger.logEventWithParam("radio_album_introduct_click_commnt_all_btn", "content_id", targetId + "");
                    } else if (albumtype == 1) {
                        EventLogger.logEventWithParam("course_album_introduct_click_comment_all_btn", "content_id", targetId + "");
                    } else if (albumtype == 2) {
                        EventLogger.logEventWithParam("book_album_introduct_click_comment_all_btn", "content_id", targetId + "");
                    }
                    map.put("from", "专辑页_查看全部热评");
                    map.put("content_id", targetId + "");
                }
                if (activity.checkVisitorWithTracking(v, null, null, map)) {
                    return;
                }
                // The 1 selects hot ordering for the full list; the new section passes 0.
                JumpHelper.openCommentList(activity, commentType, pageType, targetId, 1/*热门数据*/, state);
            });

            layoutHot.setVisibility(View.VISIBLE);
        } else {
            layoutHot.setVisibility(View.GONE);
        }
        /*最新评论*/
        if (dataBean.newList != null && dataBean.newList.size() > 0) {
            layoutNew.setVisibility(View.VISIBLE);
            ((TextView) headView.findViewById(R.id.newCommentTitle)).setText("最新评论（" + dataBean.newNum + "）");
            RecyclerView container = headView.findViewById(R.id.commentListNew);
            RecyclerUtil.createVerticalLinear(container, false);
            CommentListAdapter adapter = new CommentListAdapter(activity, commentType, pageType, albumtype, targetId, 0, state);
            adapter.setPresenter(presenter);
            adapter.loadData(dataBean.newList.size() > 3 ? dataBean.newList.subList(0, 3) : dataBean.newList);
            container.setAdapter(adapter);
            // Logs the tap, builds the same kind of analytics map with 'see all comments' as its
            // source, and opens the full list in newest order.
            headView.findViewById(R.id.newAllComments).setOnClickListener((View v) -> {
                        LogUtil.info(getTag(), "showMainComment comment_all " + pageType);

                        Map<String, String> map = new HashMap<>();
                        if (pageType == 2) {//单集播放页
                            if (albumtype == 1) {
                                EventLogger.logEventWithParam("course_play_page_click_comment_all_btn", "content_id", targetId + "");
                            } else if (albumtype == 2) {
                                EventLogger.logEventWithParam("book_play_page_click_comment_all_btn", "content_id", targetId + "");
                            }
                            map.put("from", "单集播放页_查看全部评论");
                            map.put("content_id", targetId + "");
                        } else if (pageType == 3) {//专辑
                            if (albumtype == 0) {
                                EventLogger.logEventWithParam("radio_album_introduct_click_commnt_all_btn", "content_id", targetId + "");
                            } else if (albumtype == 1) {
                                EventLogger.logEventWithParam("course_album_introduct_click_comment_all_btn", "content_id", targetId + "");
                            } else if (albumtype == 2) {
                                EventLogger.logEventWithParam("book_album_introduct_click_comment_all_btn", "content_id", targetId + "");
                            }
                            map.put("from", "专辑页_查看全部评论");
                            map.put("content_id", targetId + "");
                        }
                        if (activity.checkVisitorWithTracking(v, null, null, map)) {
                            return;
                        }
                        JumpHelper.openCommentList(activity, commentType, pageType, targetId, 0/*最新数据*/, state);
                    }
            );
            layoutNew.setVisibility(View.VISIBLE);
        } else {
            layoutNew.setVisibility(View.GONE);
        }
    }

}
