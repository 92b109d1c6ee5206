/*
 * Handles a tap on a comment's praise button. It first logs a click event chosen by the adapter's
 * targetType and subType, then stops at the first of four gates (restricted status, visitor check,
 * review state 1, a request already running) before starting a PraiseTask. The loading flag is set
 * here and cleared by PraiseTask.loadEnd, so repeated taps on one binding send one request at a
 * time.
 */
package com.qk.qingka.module.community;

import android.view.View;

import com.qk.qingka.bean.CommentBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.LiveRoomStatus;
import unnamed.ToastUtil;

public class PraiseClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;
    final CommentBean comment;
    public boolean loading;

    public PraiseClickListener(CommentListAdapter adapter, CommentBean comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    public boolean setLoading(boolean loading) {
        this.loading = loading;
        return loading;
    }

    @Override
    public void onClick(View view) {
        Map<String,String> params=new HashMap<>();
        // Logging and the visitor-check params come before every gate, so they happen even when
        // the tap is refused; other targetTypes log nothing and pass empty params.
        if (adapter.targetType==3){
            if (adapter.getSubType()==0){
                EventLogger.logEventWithParam("radio_album_introduct_click_user_commet_like_btn", "content_id", adapter.targetId+"");
            }else if (adapter.getSubType()==1){
                EventLogger.logEventWithParam("course_album_introduct_click_user_comment_like_btn", "content_id", adapter.targetId+"");
            }else if (adapter.getSubType()==2){
                EventLogger.logEventWithParam("book_album_introduct_click_user_comment_like_btn", "content_id", adapter.targetId+"");
            }
            params.put("from","专辑页_评论喜欢");
            params.put("content_id",adapter.targetId+"");
        }else if (adapter.targetType==2){
            if (adapter.getSubType()==1){
                EventLogger.logEventWithParam("course_play_page_click_user_comment_like_btn", "content_id", adapter.targetId+"");
            }else if (adapter.getSubType()==2){
                EventLogger.logEventWithParam("book_play_page_click_user_comment_like_btn", "content_id", adapter.targetId+"");
            }
            params.put("from","单集播放页_评论喜欢");
            params.put("content_id",adapter.targetId+"");
        }

        if (LiveRoomStatus.isRestricted()) {
            LiveRoomStatus.showRestrictedDialog(adapter.getActivityForVip());
            return;
        }
        if (adapter.getActivityForPraiseCheck().checkVisitorWithTracking(view, null, null, params)) {
            return;
        }

        if(adapter.getReviewState()==1){
            ToastUtil.show("专辑审核中，暂时无法操作");
            return;
        }
        // A second tap while a request is still running is ignored.
        if (this.loading) {
            return;
        }
        setLoading(true);
        new PraiseTask(this, adapter.getActivityForLike(), false);
    }
}
