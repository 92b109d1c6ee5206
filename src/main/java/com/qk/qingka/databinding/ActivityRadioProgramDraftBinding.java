/*
 * Binds the activity_radio_program_draft layout. inflate builds the tree and passes its root to
 * bind. bind casts the root to RootLinearLayout and looks up three required children by ID, and
 * the constructor stores them in public final fields. A missing child makes bind throw a
 * NullPointerException naming its resource.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

/**
 * ViewBinding for program draft activity.
 */
public final class ActivityRadioProgramDraftBinding implements ViewBinding {

    @NonNull
    public final RootLinearLayout rootView;

    /**
     * Holds the same object as rootView, because bind passes the cast root for both parameters;
     * anything done through either field acts on the same view.
     */
    @NonNull
    public final RootLinearLayout contentLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView emptyText;

    public ActivityRadioProgramDraftBinding(@NonNull RootLinearLayout rootView,
                                            @NonNull RootLinearLayout contentLayout,
                                            @NonNull RecyclerView recyclerView,
                                            @NonNull TextView titleText,
                                            @NonNull TextView emptyText) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public RootLinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRadioProgramDraftBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityRadioProgramDraftBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_radio_program_draft, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityRadioProgramDraftBinding bind(@NonNull View rootView) {
        // Unlike in the other bindings, the cast runs before any lookup. A root of another type
        // therefore throws ClassCastException before any child is searched for.
        RootLinearLayout root = (RootLinearLayout) rootView;
        int id = 2131297795;
        // findChildViewById searches only below the root. That is why contentLayout, being the
        // root itself, is taken from the cast rather than looked up.
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            id = 2131298375;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = 2131298457;
                TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                if (emptyText != null) {
                    return new ActivityRadioProgramDraftBinding(root, root, recyclerView,
                            titleText, emptyText);
                }
            }
        }
        // id holds the last ID tried, which is the one whose lookup returned null; for example, a
        // missing emptyText leaves it at 2131298457.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
