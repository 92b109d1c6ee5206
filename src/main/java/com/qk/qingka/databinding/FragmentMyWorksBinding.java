/*
 * Wraps the views of the fragment_my_works layout so a fragment can reach them through typed final
 * fields. Either inflate overload builds the layout tree and passes its root to bind. bind looks
 * up five required children by id and throws a NullPointerException naming the first one it cannot
 * find. It then casts the root to RelativeLayout and calls the constructor. A binding holds
 * nothing beyond these view references.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;

/**
 * My works fragment view binding wrapper.
 */
public final class FragmentMyWorksBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final FrameLayout frameContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final HorizontalMenuView menuView;

    @NonNull
    public final XRecyclerView worksList;

    public FragmentMyWorksBinding(@NonNull RelativeLayout root,
            @NonNull FrameLayout frameContainer,
            @NonNull TextView titleText,
            @NonNull TextView emptyText,
            @NonNull HorizontalMenuView menuView,
            @NonNull XRecyclerView worksList) {
        this.root = root;
        this.frameContainer = frameContainer;
        this.titleText = titleText;
        this.emptyText = emptyText;
        this.menuView = menuView;
        this.worksList = worksList;
    }

    /**
     * Returns the same RelativeLayout that was passed to the constructor, so the fields and the
     * root always describe one inflated tree.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentMyWorksBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root's own layout attributes get no
        // parent-generated LayoutParams until the root is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyWorksBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true. With true, the
        // inflater would return parent instead of the layout's root and bind would search the
        // wrong tree. Parent only supplies LayoutParams, and the explicit addView below does the
        // attaching.
        View root = inflater.inflate(R.layout.fragment_my_works, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyWorksBinding bind(@NonNull View view) {
        // findChildViewById searches only below view, never view itself. The checks run in field
        // order, so the exception names the first missing child in that order, and the message
        // uses the resource name rather than the raw id.
        int frameContainerId = 2131296647;
        FrameLayout frameContainer = ViewBindings.findChildViewById(view, frameContainerId);
        if (frameContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(frameContainerId));
        }
        int titleTextId = 2131297059;
        TextView titleText = ViewBindings.findChildViewById(view, titleTextId);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(titleTextId));
        }
        int emptyTextId = 2131297063;
        TextView emptyText = ViewBindings.findChildViewById(view, emptyTextId);
        if (emptyText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(emptyTextId));
        }
        int menuViewId = 2131299874;
        HorizontalMenuView menuView = ViewBindings.findChildViewById(view, menuViewId);
        if (menuView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(menuViewId));
        }
        int worksListId = 2131300072;
        XRecyclerView worksList = ViewBindings.findChildViewById(view, worksListId);
        if (worksList == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(worksListId));
        }
        // The cast runs only after every child is found, so a wrong root type with all children
        // present fails here with a ClassCastException rather than a NullPointerException.
        RelativeLayout root = (RelativeLayout) view;
        return new FragmentMyWorksBinding(root, frameContainer, titleText, emptyText, menuView, worksList);
    }
}
