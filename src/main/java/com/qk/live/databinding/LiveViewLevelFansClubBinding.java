/*
 * Binds a RelativeLayout-rooted layout that holds an icon and a text view. bind finds each child
 * by id beneath rootView and throws a NullPointerException naming the first missing resource. It
 * then builds the binding with rootView serving as both root and container.
 */
package com.qk.live.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveViewLevelFansClubBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final ImageView fansClubLevelIcon;
    @NonNull
    public final TextView fansClubLevelText;
    @NonNull
    public final RelativeLayout container;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static LiveViewLevelFansClubBinding bind(@NonNull View rootView) {
        // Lookups run icon first, then text, so a layout lacking both reports only the icon's id.
        int id = R.id.iv_level_fans_club;
        ImageView fansClubLevelIcon = ViewBindings.findChildViewById(rootView, id);
        if (fansClubLevelIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tv_level_fans_club;
        // The explicit TextView cast throws ClassCastException if a view with this id exists but
        // is not a TextView.
        TextView fansClubLevelText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (fansClubLevelText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        // rootView must be a RelativeLayout or this cast throws; root and container end up as one
        // object.
        RelativeLayout container = (RelativeLayout) rootView;
        return new LiveViewLevelFansClubBinding((RelativeLayout) rootView, fansClubLevelIcon, fansClubLevelText, container);
    }

    public LiveViewLevelFansClubBinding(
            @NonNull RelativeLayout root,
            @NonNull ImageView fansClubLevelIcon,
            @NonNull TextView fansClubLevelText,
            @NonNull RelativeLayout container) {
        this.root = root;
        this.fansClubLevelIcon = fansClubLevelIcon;
        this.fansClubLevelText = fansClubLevelText;
        this.container = container;
    }
}
