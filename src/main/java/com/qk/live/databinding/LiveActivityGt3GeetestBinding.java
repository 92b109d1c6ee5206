/*
 * Binds the live_activity_gt3_geetest layout, whose root is a RootRelativeLayout holding one
 * required GT3GeetestButton. inflate creates the layout and hands it to bind. bind finds the
 * button by id, or throws a NullPointerException naming the missing id.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.geetest.sdk.views.GT3GeetestButton;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.live.R;

public final class LiveActivityGt3GeetestBinding implements ViewBinding {
    @NonNull
    public final RootRelativeLayout root;

    @NonNull
    public final GT3GeetestButton btnGeetest;

    public LiveActivityGt3GeetestBinding(@NonNull RootRelativeLayout root,
            @NonNull GT3GeetestButton btnGeetest) {
        this.root = root;
        this.btnGeetest = btnGeetest;
    }

    @Override
    @NonNull
    public RootRelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static LiveActivityGt3GeetestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveActivityGt3GeetestBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so a non-null parent only supplies layout params; attaching
        // happens by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.live_activity_gt3_geetest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveActivityGt3GeetestBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // With a single lookup, id can only be btn_geetest when the block is left by the break.
        missingId: {
            id = R.id.btn_geetest;
            GT3GeetestButton btnGeetest = ViewBindings.findChildViewById(rootView, id);
            if (btnGeetest == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the inflated root is not a RootRelativeLayout.
            return new LiveActivityGt3GeetestBinding((RootRelativeLayout) rootView, btnGeetest);
        }
        // Converts the numeric id to its resource name so the message shows which view the layout
        // lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
