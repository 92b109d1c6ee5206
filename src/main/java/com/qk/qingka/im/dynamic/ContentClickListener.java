/*
 * Runs the program-open step for a liked or commented message after the leave-room confirmation
 * that ItemClickListener shows, reaching the message and the adapter through the wrapped
 * ItemClickListener.
 */
package com.qk.qingka.im.dynamic;

import android.view.View;

import com.qk.qingka.bean.ContentBaseInfo;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.JumpHelper;
import unnamed.StringConstants;
import unnamed.ToastUtil;

public class ContentClickListener implements View.OnClickListener {

    public final ItemClickListener itemClickListener;

    public ContentClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        Map<String,String> params = new HashMap<>();
        // "type" is the message type plus one, added as ints before the string concatenation, so
        // TYPE_PRAISE 0 logs "1" and TYPE_COMMENT 1 logs "2".
        params.put("type",itemClickListener.msg.type + 1 + "");
        params.put("source","节目");
        params.put("content_id",((ContentBaseInfo) itemClickListener.msg.audioBook.program).id + "");
        EventLogger.logEventWithParams("message_mydynamic_click_content",params);
        StringConstants.text = "7";
        if(itemClickListener.msg.is_content_error)
            ToastUtil.show(itemClickListener.msg.content_toast);
        else
            JumpHelper.playProgramById(DynamicMsgAdapter.getContentActivity(itemClickListener.adapter), false, 0, 0L, itemClickListener.msg.audioBook.program.id, itemClickListener.msg.audioBook.program.specialId);
    }
}
