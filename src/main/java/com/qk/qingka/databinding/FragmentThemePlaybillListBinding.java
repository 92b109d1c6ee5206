/*
 * Wraps the views of the fragment_theme_playbill_list layout: a RecyclerView, a divider view and
 * an XRecyclerView under a RootConstraintLayout root. The inflate overloads inflate without
 * attaching and pass the root to bind. bind resolves the three children by id in field order,
 * throws a NullPointerException naming the first missing one, and then casts the root and builds
 * the binding.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootConstraintLayout;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;

public final class FragmentThemePlaybillListBinding implements ViewBinding {
    @NonNull
    public final RootConstraintLayout root;

    @NonNull
    public final RecyclerView playbillList;

    /**
     * Typed as plain View, so bind accepts any element type for this id, and only generic View
     * members are reachable through it.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final XRecyclerView contentList;

    public FragmentThemePlaybillListBinding(@NonNull RootConstraintLayout root,
            @NonNull RecyclerView playbillList,
            @NonNull View dividerView,
            @NonNull XRecyclerView contentList) {
        this.root = root;
        this.playbillList = playbillList;
        this.dividerView = dividerView;
        this.contentList = contentList;
    }

    @Override
    @NonNull
    public RootConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentThemePlaybillListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentThemePlaybillListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so bind receives the layout root and not parent. When
        // attachToParent is true, the root is added to parent right after inflation.
        View root = inflater.inflate(R.layout.fragment_theme_playbill_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentThemePlaybillListBinding bind(@NonNull View view) {
        // Each lookup searches only the descendants of view, and the first one that finds nothing
        // stops binding with an exception naming that resource.
        int playbillListId = 2131297831;
        RecyclerView playbillList = ViewBindings.findChildViewById(view, playbillListId);
        if (playbillList == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(playbillListId));
        }
        int dividerViewId = 2131299355;
        View dividerView = ViewBindings.findChildViewById(view, dividerViewId);
        if (dividerView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(dividerViewId));
        }
        int contentListId = 2131300072;
        XRecyclerView contentList = ViewBindings.findChildViewById(view, contentListId);
        if (contentList == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(contentListId));
        }
        RootConstraintLayout root = (RootConstraintLayout) view;
        // Reached only after all three children are found and the root cast succeeds. The
        // constructor stores the references unchanged.
        return new FragmentThemePlaybillListBinding(root, playbillList, dividerView, contentList);
    }
}
