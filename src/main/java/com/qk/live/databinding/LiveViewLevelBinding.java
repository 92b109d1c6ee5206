/*
 * Binds a layout whose root is a ConstraintLayout. bind looks up an icon, a text view and a plain
 * divider view beneath the root by id, and it fails fast on the first one that is absent. It then
 * hands all of them to the constructor. The root view fills both the root and container fields, so
 * those two fields refer to one object.
 */
package com.qk.live.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.OtherFrontTextView;
import com.qk.live.R;

public final class LiveViewLevelBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView levelUserIcon;
    @NonNull
    public final OtherFrontTextView levelUserText;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LiveViewLevelBinding bind(@NonNull View rootView) {
        // id is reused for each lookup so that the error message names the resource that was just
        // missing. Checks run icon, text, divider in that order, so only the first absent view is
        // reported.
        int id = R.id.iv_level_user;
        ImageView levelUserIcon = ViewBindings.findChildViewById(rootView, id);
        if (levelUserIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tv_level_user;
        OtherFrontTextView levelUserText = ViewBindings.findChildViewById(rootView, id);
        if (levelUserText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.v_1;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        // The cast throws ClassCastException if rootView is not a ConstraintLayout; the same
        // object is passed again as root, so root and container are identical.
        ConstraintLayout container = (ConstraintLayout) rootView;
        return new LiveViewLevelBinding((ConstraintLayout) rootView, levelUserIcon, levelUserText, dividerView, container);
    }

    /**
     * Stores the views as given with no checks; bind is the path that verifies they exist.
     */
    public LiveViewLevelBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageView levelUserIcon,
            @NonNull OtherFrontTextView levelUserText,
            @NonNull View dividerView,
            @NonNull ConstraintLayout container) {
        this.root = root;
        this.levelUserIcon = levelUserIcon;
        this.levelUserText = levelUserText;
        this.dividerView = dividerView;
        this.container = container;
    }
}
