/*
 * Binds the live_activity_head_frame_change layout: a RootRelativeLayout root with nine required
 * children. These are two SimpleDraweeViews, two SVGAFrescoViews, an ImageView background, a
 * bottom LinearLayout, two RecyclerViews and a save TextView. inflate feeds the inflated tree to
 * bind. bind looks the children up in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.live.R;

public final class LiveActivityHeadFrameChangeBinding implements ViewBinding {
    @NonNull
    public final RootRelativeLayout root;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final SimpleDraweeView ivHead;

    @NonNull
    public final SVGAFrescoView ivHeadDecorate;

    @NonNull
    public final SVGAFrescoView ivHeadFrame;

    @NonNull
    public final SimpleDraweeView ivSkin;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final RecyclerView rvHeadDecorate;

    @NonNull
    public final RecyclerView rvHeadFrame;

    @NonNull
    public final TextView tvSave;

    /**
     * Stores the references exactly as given and checks none of them, so callers that bypass bind
     * must pass real views.
     */
    public LiveActivityHeadFrameChangeBinding(@NonNull RootRelativeLayout root,
            @NonNull ImageView ivBg, @NonNull SimpleDraweeView ivHead,
            @NonNull SVGAFrescoView ivHeadDecorate, @NonNull SVGAFrescoView ivHeadFrame,
            @NonNull SimpleDraweeView ivSkin, @NonNull LinearLayout llBottom,
            @NonNull RecyclerView rvHeadDecorate, @NonNull RecyclerView rvHeadFrame,
            @NonNull TextView tvSave) {
        this.root = root;
        this.ivBg = ivBg;
        this.ivHead = ivHead;
        this.ivHeadDecorate = ivHeadDecorate;
        this.ivHeadFrame = ivHeadFrame;
        this.ivSkin = ivSkin;
        this.llBottom = llBottom;
        this.rvHeadDecorate = rvHeadDecorate;
        this.rvHeadFrame = rvHeadFrame;
        this.tvSave = tvSave;
    }

    @Override
    @NonNull
    public RootRelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static LiveActivityHeadFrameChangeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout params are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LiveActivityHeadFrameChangeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params. The view is added by
        // hand afterwards, which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.live_activity_head_frame_change, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveActivityHeadFrameChangeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id is set before every lookup, so when a break leaves this block it holds the first
        // missing view's id. Later views are never searched for.
        missingId: {
            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_head;
            SimpleDraweeView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            // The decoration and frame previews are separate SVGAFrescoViews, looked up in this
            // order after the head image.
            id = R.id.iv_head_decorate;
            SVGAFrescoView ivHeadDecorate = ViewBindings.findChildViewById(rootView, id);
            if (ivHeadDecorate == null) {
                break missingId;
            }

            id = R.id.iv_head_frame;
            SVGAFrescoView ivHeadFrame = ViewBindings.findChildViewById(rootView, id);
            if (ivHeadFrame == null) {
                break missingId;
            }

            id = R.id.iv_skin;
            SimpleDraweeView ivSkin = ViewBindings.findChildViewById(rootView, id);
            if (ivSkin == null) {
                break missingId;
            }

            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }

            // The two lists are distinct RecyclerViews under separate ids, so each can get its own
            // adapter.
            id = R.id.rv_head_decorate;
            RecyclerView rvHeadDecorate = ViewBindings.findChildViewById(rootView, id);
            if (rvHeadDecorate == null) {
                break missingId;
            }

            id = R.id.rv_head_frame;
            RecyclerView rvHeadFrame = ViewBindings.findChildViewById(rootView, id);
            if (rvHeadFrame == null) {
                break missingId;
            }

            id = R.id.tv_save;
            TextView tvSave = ViewBindings.findChildViewById(rootView, id);
            if (tvSave == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed. The cast throws ClassCastException if
            // the layout root is not a RootRelativeLayout.
            return new LiveActivityHeadFrameChangeBinding((RootRelativeLayout) rootView, ivBg,
                    ivHead, ivHeadDecorate, ivHeadFrame, ivSkin, llBottom, rvHeadDecorate,
                    rvHeadFrame, tvSave);
        }
        // getResourceName turns the stored id into its package:type/name form for the exception
        // message. For example, a layout without tv_save reports that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
