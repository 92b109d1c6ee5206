/*
 * Holds direct references to the views of the live_activity_add_audio layout, so callers need no
 * lookups of their own. Both inflate overloads inflate the layout and pass it to bind. bind can
 * also be called on a view inflated elsewhere. It looks up six required children by id and builds
 * the binding, or throws as soon as one is absent. The root view must be a RootFrameLayout.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.MyViewPager;
import com.qk.lib.common.view.RootFrameLayout;
import com.qk.live.R;

public final class LiveActivityAddAudioBinding implements ViewBinding {
    @NonNull
    public final RootFrameLayout root;

    @NonNull
    public final FrameLayout vMask;

    @NonNull
    public final TextView vCancel;

    @NonNull
    public final TextView vConfirm;

    @NonNull
    public final HorizontalMenuView menuView;

    @NonNull
    public final View vLine;

    @NonNull
    public final MyViewPager viewPager;

    public LiveActivityAddAudioBinding(@NonNull RootFrameLayout root,
            @NonNull FrameLayout vMask, @NonNull TextView vCancel,
            @NonNull TextView vConfirm, @NonNull HorizontalMenuView menuView,
            @NonNull View vLine, @NonNull MyViewPager viewPager) {
        this.root = root;
        this.vMask = vMask;
        this.vCancel = vCancel;
        this.vConfirm = vConfirm;
        this.menuView = menuView;
        this.vLine = vLine;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RootFrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static LiveActivityAddAudioBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout params are not
        // resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveActivityAddAudioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the parent still supplies layout params, and
        // attaches by hand only when asked. parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.live_activity_add_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveActivityAddAudioBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each step stores its id before the lookup, so after a break, id names the first view not
        // found. Lookups run in field order and stop at the first missing one.
        missingId: {
            // The mask field is bound to the menu_usb_pc id. The cancel and confirm fields below
            // use tv_menu_cancel and tv_menu_refresh, so field names and ids do not match.
            id = R.id.menu_usb_pc;
            FrameLayout vMask = ViewBindings.findChildViewById(rootView, id);
            if (vMask == null) {
                break missingId;
            }

            id = R.id.tv_menu_cancel;
            TextView vCancel = ViewBindings.findChildViewById(rootView, id);
            if (vCancel == null) {
                break missingId;
            }

            id = R.id.tv_menu_refresh;
            TextView vConfirm = ViewBindings.findChildViewById(rootView, id);
            if (vConfirm == null) {
                break missingId;
            }

            id = R.id.v_menu_audio_location;
            HorizontalMenuView menuView = ViewBindings.findChildViewById(rootView, id);
            if (menuView == null) {
                break missingId;
            }

            id = R.id.v_menu_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            id = R.id.vp_add_audio;
            MyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a RootFrameLayout.
            return new LiveActivityAddAudioBinding((RootFrameLayout) rootView, vMask,
                    vCancel, vConfirm, menuView, vLine, viewPager);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:type/name form, so a missing tv_menu_cancel is reported by that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
