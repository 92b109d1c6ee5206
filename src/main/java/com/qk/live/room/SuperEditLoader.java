/*
 * Fetches prompt suggestions for listType, hides loading and, if the view is still active, opens a
 * SuperEditDialog through view.runOnUi. The other fields go along for the dialog and the submit
 * step: showLevel toggles the level row, and mode and targetId choose and address the update.
 */
package com.qk.live.room;

import java.util.List;

public class SuperEditLoader implements Runnable {

    public final LiveModeView view;
    public final int listType;
    public final String hint;
    public final boolean showLevel;
    public final String actionName;
    public final int mode;
    public final long targetId;

    public SuperEditLoader(LiveModeView view, int listType, String hint, boolean showLevel, String actionName, int mode, long targetId) {
        this.view = view;
        this.listType = listType;
        this.hint = hint;
        this.showLevel = showLevel;
        this.actionName = actionName;
        this.mode = mode;
        this.targetId = targetId;
    }

    @Override
    public void run() {
        List<String> prompts = view.apiManager.getPromptList(listType);
        // Loading is hidden before the active check, so it goes away even when no dialog opens.
        view.hideLoading();
        if (!view.checkActive()) {
            return;
        }
        view.runOnUi(new SuperEditDialog(this, prompts));
    }
}
