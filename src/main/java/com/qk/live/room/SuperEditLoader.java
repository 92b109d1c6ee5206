package com.qk.live.room;

import java.util.List;

/**
 * Fetches prompts for listType, then posts SuperEditDialog through runOnUi to build the dialog.
 */
public class SuperEditLoader implements Runnable {

    public final LiveModeView view;
    public final int listType;
    public final String hint;
    public final boolean showLevel;
    public final String actionName;
    public final int mode;
    public final long targetId;

    public SuperEditLoader(LiveModeView paramLiveModeView, int paramInt1, String paramString1, boolean paramBoolean, String paramString2, int paramInt2, long paramLong) {
        this.view = paramLiveModeView;
        this.listType = paramInt1;
        this.hint = paramString1;
        this.showLevel = paramBoolean;
        this.actionName = paramString2;
        this.mode = paramInt2;
        this.targetId = paramLong;
    }

    @Override
    public void run() {
        List<String> localList = view.apiManager.getPromptList(listType);
        // Loading is hidden before the active check, so it clears even when the view is gone and
        // no dialog follows.
        view.hideLoading();
        if (!view.checkActive()) {
            return;
        }
        // A null list is allowed; the dialog then shows no prompts.
        view.runOnUi(new SuperEditDialog(this, localList));
    }
}
