/*
 * Handles a pick in the comment report menu. It logs a click event whose name depends on the page
 * and content kind, then starts a ReportLoader with the chosen row so the matching reason text is
 * submitted.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportItemListener implements ItemClickListener {
    final long contentId;
    final int pageType;
    final int subType;
    final BaseActivity activity;
    final List data;

    public ReportItemListener(long contentId, int pageType, int subType, BaseActivity activity, List<?> data) {
        this.contentId = contentId;
        this.pageType = pageType;
        this.subType = subType;
        this.activity = activity;
        this.data = data;
    }

    /**
     * The second argument is the chosen row, as the switch on it in showCommentMenu also shows. It
     * is logged as type itemType + 1, so the first reason logs "1".
     */
    public void onItemClick(int pos, int itemType) {
        Map<String, String> report_event_params = new HashMap<>();
        report_event_params.put("type", "" + (itemType + 1));
        report_event_params.put("content", "" + this.contentId);
        // pageType 2 or 3 with subType 0 to 2 picks an event name. Any other pair logs nothing,
        // but the report is still sent.
        if (this.pageType == 2) {
            if (this.subType == 0) {
                EventLogger.logEventWithParams("radio_detail_click_report", report_event_params);
            } else if (this.subType == 1) {
                EventLogger.logEventWithParams("course_play_page_click_comment_report_btn", report_event_params);
            } else if (subType == 2) {
                EventLogger.logEventWithParams("book_play_page_click_comment_report_btn", report_event_params);
            }
        } else if (pageType == 3) {
            if (subType == 0) {
                EventLogger.logEventWithParams("radio_album_introduct_click_comment_report_btn", report_event_params);
            } else if (subType == 1) {
                EventLogger.logEventWithParams("course_album_introduct_click_comment_report_btn", report_event_params);
            } else if (subType == 2) {
                EventLogger.logEventWithParams("book_album_introduct_click_comment_report_btn", report_event_params);
            }
        }
        new ReportLoader(this, activity, "正在举报", itemType);
    }
}
