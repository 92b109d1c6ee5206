/*
 * Binds a layout whose root is a RootRelativeLayout and whose one required child is an
 * XRecyclerView with id xrv_content. Both inflate overloads end in bind, which looks up that child
 * and either builds the binding or throws a NullPointerException naming the missing id.
 */
package com.qk.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.R;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.lib.common.view.rv.XRecyclerView;

public final class CommonPublicXrvLoadingWhiteNoTitleBinding implements ViewBinding {
    @NonNull
    public final RootRelativeLayout rootView;

    @NonNull
    public final XRecyclerView xrvContent;

    public CommonPublicXrvLoadingWhiteNoTitleBinding(@NonNull RootRelativeLayout rootView,
            @NonNull XRecyclerView xrvContent) {
        this.rootView = rootView;
        this.xrvContent = xrvContent;
    }

    @Override
    @NonNull
    public RootRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonPublicXrvLoadingWhiteNoTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonPublicXrvLoadingWhiteNoTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only so the inflater builds LayoutParams from the layout's root
        // attributes; with attachToParent true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.common_public_xrv_loading_white_no_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonPublicXrvLoadingWhiteNoTitleBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the return and reaches the throw with id still set to
        // xrv_content.
        missingId: {
            id = R.id.xrv_content;
            XRecyclerView xrvContent = ViewBindings.findChildViewById(rootView, id);
            if (xrvContent == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given view is not a RootRelativeLayout.
            return new CommonPublicXrvLoadingWhiteNoTitleBinding((RootRelativeLayout) rootView, xrvContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
