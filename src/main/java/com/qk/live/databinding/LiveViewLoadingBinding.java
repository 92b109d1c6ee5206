/*
 * Inflates or binds the live_view_loading layout, a RelativeLayout holding a loading icon and
 * three text views. Both inflate overloads end in bind. bind resolves each child by id beneath the
 * root and throws a NullPointerException naming the first missing one. The root view is stored
 * twice, as root and as container.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveViewLoadingBinding implements ViewBinding {

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final ImageView loadingIcon;

    @NonNull
    public final TextView failText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView retryText;

    @NonNull
    public final RelativeLayout container;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static LiveViewLoadingBinding bind(@NonNull View rootView) {
        // Checks run icon, fail, note, retry in that order; reusing id lets each error message
        // name exactly the resource that failed.
        int id = R.id.iv_gift_panel_loading;
        ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
        if (loadingIcon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tv_gift_panel_loading_fail;
        TextView failText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (failText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tv_gift_panel_loading_note;
        TextView noteText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (noteText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.tv_gift_panel_loading_retry;
        TextView retryText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (retryText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }
        // Throws ClassCastException unless the layout's root is a RelativeLayout.
        RelativeLayout container = (RelativeLayout) rootView;
        return new LiveViewLoadingBinding(
                (RelativeLayout) rootView,
                loadingIcon,
                failText,
                noteText,
                retryText,
                container);
    }

    @NonNull
    public static LiveViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveViewLoadingBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root, which bind needs, while
        // a non-null parent still supplies layout params. Attachment is then done by hand below.
        View root = inflater.inflate(R.layout.live_view_loading, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here, before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Assigns the views without checking them; bind or inflate is the route that guarantees they
     * exist.
     */
    public LiveViewLoadingBinding(
            @NonNull RelativeLayout root,
            @NonNull ImageView loadingIcon,
            @NonNull TextView failText,
            @NonNull TextView noteText,
            @NonNull TextView retryText,
            @NonNull RelativeLayout container) {
        this.root = root;
        this.loadingIcon = loadingIcon;
        this.failText = failText;
        this.noteText = noteText;
        this.retryText = retryText;
        this.container = container;
    }
}
