/*
 * Handles the choice made in the report picker that ReportClickListener opens; name is the
 * reported user's display name.
 */
package unnamed;

public class ReportCallback implements ItemClickListener {
    public final ReportClickListener reportListener;
    public final String name;

    public ReportCallback(ReportClickListener reportClickListener, String name) {
        this.reportListener = reportClickListener;
        this.name = name;
    }

    @Override
    public void onItemClick(int index, int which) {
        // Choice 0 logs type 1 and opens the user report page. It passes report type 1, an empty
        // string, the room id, the viewer's admin flag and -1, and leaves the profile dialog open.
        if (which == 0) {
            EventLogger.logEventWithParam("live_room_click_profile_card_report_pop", "type", "1");
            UserCardLoadTask userCardLoadTask = this.reportListener.task;
            ActivityRouter.openReportUser(userCardLoadTask.uid, 1, this.name, "", UserProfileDialog.getModeView(userCardLoadTask.dialog).roomId, this.reportListener.task.isAdmin, -1);
        } else if (which == 1) {
            EventLogger.logEventWithParam("live_room_click_profile_card_report_pop", "type", "2");
            // Choice 1 creates the ReportDialog once and caches it on the mode view's
            // pickerHelper, so later reports reuse it and only retarget it. The profile dialog
            // closes after the report dialog is shown, and any other choice does nothing.
            if (UserProfileDialog.getModeView(this.reportListener.task.dialog).pickerHelper == null) {
                UserProfileDialog.getModeView(this.reportListener.task.dialog).pickerHelper = new ReportDialog(UserProfileDialog.getActivity(this.reportListener.task.dialog), UserProfileDialog.getModeView(this.reportListener.task.dialog), this.reportListener.task.isAdmin);
            }
            UserProfileDialog.getModeView(this.reportListener.task.dialog).pickerHelper.setReportTarget(this.reportListener.task.uid, this.name);
            UserProfileDialog.getModeView(this.reportListener.task.dialog).pickerHelper.show();
            this.reportListener.task.dialog.cancel();
        }
    }
}
