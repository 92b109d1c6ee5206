/*
 * Binds the views of a page layout whose root is a RootRelativeLayout, holding a background image,
 * a scrolling text, a horizontal menu, two side panels, a volume animation view and a ViewPager.
 * inflateWithParent inflates the layout detached and optionally attaches it, then bind looks up
 * eight children by id. bind throws with the resource name of the first id it cannot find.
 * contentRoot is not looked up: it is the root view itself, so contentRoot and rootLayout always
 * refer to the same object.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.MarqueeText;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.live.view.SVGALiveVolumeView;

public final class ActivityProgramPageBinding implements ViewBinding {
    @NonNull public final RootRelativeLayout rootLayout;

    @NonNull public final SimpleDraweeView backgroundImage;

    /**
     * Same object as rootLayout, since bind fills both from rootView, so a change made through
     * either field affects one view.
     */
    @NonNull public final RootRelativeLayout contentRoot;

    @NonNull public final MarqueeText marqueeText;

    @NonNull public final ImageView iconImage;

    @NonNull public final HorizontalMenuView menuView;

    @NonNull public final LinearLayout leftPanel;

    @NonNull public final LinearLayout rightPanel;

    @NonNull public final SVGALiveVolumeView liveVolumeView;

    @NonNull public final ViewPager pager;

    /**
     * Only assigns the arguments; the fact that contentRoot and rootLayout are the same view holds
     * only when construction goes through bind.
     */
    public ActivityProgramPageBinding(@NonNull RootRelativeLayout rootLayout,
        @NonNull SimpleDraweeView backgroundImage, @NonNull RootRelativeLayout contentRoot,
        @NonNull MarqueeText marqueeText, @NonNull ImageView iconImage,
        @NonNull HorizontalMenuView menuView, @NonNull LinearLayout leftPanel,
        @NonNull LinearLayout rightPanel, @NonNull SVGALiveVolumeView liveVolumeView,
        @NonNull ViewPager pager) {
        this.rootLayout = rootLayout;
        this.backgroundImage = backgroundImage;
        this.contentRoot = contentRoot;
        this.marqueeText = marqueeText;
        this.iconImage = iconImage;
        this.menuView = menuView;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.liveVolumeView = liveVolumeView;
        this.pager = pager;
    }

    /**
     * Meets the ViewBinding contract by returning the root view that bind received.
     */
    @Override
    @NonNull
    public RootRelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityProgramPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because parent.addView is called on it
     * directly. Inflating with attachToRoot false keeps the returned view the layout root that
     * bind needs.
     */
    @NonNull
    public static ActivityProgramPageBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131492947, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Stores each id before its lookup, so after a break id holds the one that failed. A root that
     * is not a RootRelativeLayout throws ClassCastException instead.
     */
    @NonNull
    public static ActivityProgramPageBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message names the missing view.
        int id;
        missingId: {
            id = 2131296744;
            SimpleDraweeView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            // Cast rather than found by id. A rootView of another class throws ClassCastException
            // here, after only backgroundImage has been checked.
            RootRelativeLayout contentRoot = (RootRelativeLayout) rootView;

            id = 2131298675;
            MarqueeText marqueeText = ViewBindings.findChildViewById(rootView, id);
            if (marqueeText == null) {
                break missingId;
            }

            id = 2131299111;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131299443;
            HorizontalMenuView menuView = ViewBindings.findChildViewById(rootView, id);
            if (menuView == null) {
                break missingId;
            }

            id = 2131299800;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);
            if (leftPanel == null) {
                break missingId;
            }

            id = 2131299923;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);
            if (rightPanel == null) {
                break missingId;
            }

            id = 2131299983;
            SVGALiveVolumeView liveVolumeView = ViewBindings.findChildViewById(rootView, id);
            if (liveVolumeView == null) {
                break missingId;
            }

            id = 2131300031;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null; rootView is passed twice, as
            // rootLayout and as contentRoot.
            return new ActivityProgramPageBinding((RootRelativeLayout) rootView, backgroundImage,
                contentRoot, marqueeText, iconImage, menuView, leftPanel, rightPanel, liveVolumeView,
                pager);
        }
        // Turns the failing id into a readable resource name for the message; getResourceName
        // throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
