/*
 * Binds the live_activity_pop_change layout, whose root is a RootRelativeLayout. The v_chat child
 * is found as a plain View and wrapped in a LiveItemMsgBinding, so vChat reaches the views of that
 * nested layout rather than a single widget. inflate hands the inflated tree to bind. bind builds
 * the binding only when all six children are found, and otherwise throws a NullPointerException
 * naming the first missing id.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.live.R;

public final class LiveActivityPopChangeBinding implements ViewBinding {
    @NonNull
    public final RootRelativeLayout root;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final SimpleDraweeView ivSkin;

    @NonNull
    public final TextView tvSave;

    @NonNull
    public final LiveItemMsgBinding vChat;

    @NonNull
    public final LinearLayout vPoint;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Takes the nested LiveItemMsgBinding rather than the raw v_chat view, so the chat row's own
     * views are reached through vChat.
     */
    public LiveActivityPopChangeBinding(@NonNull RootRelativeLayout root, @NonNull ImageView ivBg,
            @NonNull SimpleDraweeView ivSkin, @NonNull TextView tvSave,
            @NonNull LiveItemMsgBinding vChat, @NonNull LinearLayout vPoint,
            @NonNull ViewPager viewPager) {
        this.root = root;
        this.ivBg = ivBg;
        this.ivSkin = ivSkin;
        this.tvSave = tvSave;
        this.vChat = vChat;
        this.vPoint = vPoint;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RootRelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static LiveActivityPopChangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveActivityPopChangeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params. Attaching is done by
        // hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.live_activity_pop_change, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveActivityPopChangeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is updated before each lookup, so a break leaves it holding the first id that was not
        // found.
        missingId: {
            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_skin;
            SimpleDraweeView ivSkin = ViewBindings.findChildViewById(rootView, id);
            if (ivSkin == null) {
                break missingId;
            }

            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            // Found as a generic View because only its presence is checked here; its inner views
            // are resolved by LiveItemMsgBinding.bind.
            id = R.id.v_chat;
            View vChat = ViewBindings.findChildViewById(rootView, id);
            if (vChat == null) {
                break missingId;
            }
            // The nested binding is built before v_point and viewpager are checked. If either of
            // them is missing, the nested binding is discarded and the exception names that later
            // id.
            LiveItemMsgBinding binding_vChat = LiveItemMsgBinding.bind(vChat);

            id = R.id.v_point;
            LinearLayout vPoint = ViewBindings.findChildViewById(rootView, id);
            if (vPoint == null) {
                break missingId;
            }

            id = R.id.viewpager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout root is not a RootRelativeLayout.
            return new LiveActivityPopChangeBinding((RootRelativeLayout) rootView, ivBg, ivSkin,
                    tvSave, binding_vChat, vPoint, viewPager);
        }
        // Reached only through a break; the numeric id is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
