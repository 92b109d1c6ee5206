package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootRelativeLayout;

/**
 * Holds the 31 views of one inflated layout: the root plus 30 children. All fields are final and
 * non-null once bind returns, so a binding always points at one view tree.
 */
public final class ActivityProfileFansClubBinding implements ViewBinding {
    @NonNull public final RootRelativeLayout rootLayout;

    @NonNull public final SimpleDraweeView avatarImage;

    @NonNull public final ImageView badgeImage;

    @NonNull public final ImageView closeImage;

    @NonNull public final RecyclerView fansRecycler;

    @NonNull public final RecyclerView rankRecycler;

    @NonNull public final RecyclerView memberRecycler;

    @NonNull public final ScrollView contentScroll;

    @NonNull public final TextView titleText;

    @NonNull public final TextView nameText;

    @NonNull public final TextView levelText;

    @NonNull public final TextView fansCountText;

    @NonNull public final TextView rankText;

    @NonNull public final TextView memberCountText;

    @NonNull public final TextView descriptionText;

    @NonNull public final TextView joinText;

    @NonNull public final TextView rulesText;

    @NonNull public final TextView noticeText;

    @NonNull public final TextView statusText;

    @NonNull public final TextView actionText;

    @NonNull public final RelativeLayout headerLayout;

    @NonNull public final LinearLayout fansPanel;

    @NonNull public final LinearLayout rankPanel;

    @NonNull public final LinearLayout memberPanel;

    @NonNull public final LinearLayout infoPanel;

    @NonNull public final LinearLayout rulesPanel;

    @NonNull public final RelativeLayout footerLayout;

    @NonNull public final LinearLayout buttonPanel;

    @NonNull public final LinearLayout bottomPanel;

    @NonNull public final View dividerOne;

    @NonNull public final View dividerTwo;

    /**
     * Only stores the references and checks nothing. bind is the path that proves every view
     * exists before calling this.
     */
    public ActivityProfileFansClubBinding(
        @NonNull RootRelativeLayout rootLayout,
        @NonNull SimpleDraweeView avatarImage,
        @NonNull ImageView badgeImage,
        @NonNull ImageView closeImage,
        @NonNull RecyclerView fansRecycler,
        @NonNull RecyclerView rankRecycler,
        @NonNull RecyclerView memberRecycler,
        @NonNull ScrollView contentScroll,
        @NonNull TextView titleText,
        @NonNull TextView nameText,
        @NonNull TextView levelText,
        @NonNull TextView fansCountText,
        @NonNull TextView rankText,
        @NonNull TextView memberCountText,
        @NonNull TextView descriptionText,
        @NonNull TextView joinText,
        @NonNull TextView rulesText,
        @NonNull TextView noticeText,
        @NonNull TextView statusText,
        @NonNull TextView actionText,
        @NonNull RelativeLayout headerLayout,
        @NonNull LinearLayout fansPanel,
        @NonNull LinearLayout rankPanel,
        @NonNull LinearLayout memberPanel,
        @NonNull LinearLayout infoPanel,
        @NonNull LinearLayout rulesPanel,
        @NonNull RelativeLayout footerLayout,
        @NonNull LinearLayout buttonPanel,
        @NonNull LinearLayout bottomPanel,
        @NonNull View dividerOne,
        @NonNull View dividerTwo
    ) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.closeImage = closeImage;
        this.fansRecycler = fansRecycler;
        this.rankRecycler = rankRecycler;
        this.memberRecycler = memberRecycler;
        this.contentScroll = contentScroll;
        this.titleText = titleText;
        this.nameText = nameText;
        this.levelText = levelText;
        this.fansCountText = fansCountText;
        this.rankText = rankText;
        this.memberCountText = memberCountText;
        this.descriptionText = descriptionText;
        this.joinText = joinText;
        this.rulesText = rulesText;
        this.noticeText = noticeText;
        this.statusText = statusText;
        this.actionText = actionText;
        this.headerLayout = headerLayout;
        this.fansPanel = fansPanel;
        this.rankPanel = rankPanel;
        this.memberPanel = memberPanel;
        this.infoPanel = infoPanel;
        this.rulesPanel = rulesPanel;
        this.footerLayout = footerLayout;
        this.buttonPanel = buttonPanel;
        this.bottomPanel = bottomPanel;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
    }

    /**
     * Returns the root typed as RootRelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public RootRelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * With no parent, the root gets no LayoutParams from a container and stays detached.
     */
    @NonNull
    public static ActivityProfileFansClubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * parent must be non-null whenever attachToParent is true, because addView is called on it.
     */
    @NonNull
    public static ActivityProfileFansClubBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams from the
        // parent but still return this layout's own root, which bind needs. With true, inflate
        // would return the parent instead.
        View root = inflater.inflate(2131492943, parent, false);
        if (attachToParent) {
            // Attaching happens before bind. If a view is missing, the root is already in parent
            // when the exception is thrown.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Either returns a complete binding or throws; nothing is ever half-bound. Lookups search
     * below rootView. rootView must be a RootRelativeLayout.
     */
    @NonNull
    public static ActivityProfileFansClubBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message names the missing view.
        int id;
        // Every failed check breaks out of this block, skipping the return and falling through to
        // the throw. At that point id still holds the id that was not found.
        missingId: {
            // When several views are missing, only the first one in this lookup order is reported.
            id = 2131296747;
            SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = 2131296977;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = 2131297015;
            ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            id = 2131297798;
            RecyclerView fansRecycler = ViewBindings.findChildViewById(rootView, id);
            if (fansRecycler == null) {
                break missingId;
            }

            id = 2131297799;
            RecyclerView rankRecycler = ViewBindings.findChildViewById(rootView, id);
            if (rankRecycler == null) {
                break missingId;
            }

            id = 2131297800;
            RecyclerView memberRecycler = ViewBindings.findChildViewById(rootView, id);
            if (memberRecycler == null) {
                break missingId;
            }

            id = 2131297923;
            ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
            if (contentScroll == null) {
                break missingId;
            }

            id = 2131298193;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131298194;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = 2131298229;
            TextView levelText = ViewBindings.findChildViewById(rootView, id);
            if (levelText == null) {
                break missingId;
            }

            id = 2131298230;
            TextView fansCountText = ViewBindings.findChildViewById(rootView, id);
            if (fansCountText == null) {
                break missingId;
            }

            id = 2131298233;
            TextView rankText = ViewBindings.findChildViewById(rootView, id);
            if (rankText == null) {
                break missingId;
            }

            id = 2131298236;
            TextView memberCountText = ViewBindings.findChildViewById(rootView, id);
            if (memberCountText == null) {
                break missingId;
            }

            id = 2131298342;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = 2131298429;
            TextView joinText = ViewBindings.findChildViewById(rootView, id);
            if (joinText == null) {
                break missingId;
            }

            id = 2131298730;
            TextView rulesText = ViewBindings.findChildViewById(rootView, id);
            if (rulesText == null) {
                break missingId;
            }

            id = 2131298739;
            TextView noticeText = ViewBindings.findChildViewById(rootView, id);
            if (noticeText == null) {
                break missingId;
            }

            id = 2131298740;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = 2131298741;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            id = 2131299010;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131299014;
            LinearLayout fansPanel = ViewBindings.findChildViewById(rootView, id);
            if (fansPanel == null) {
                break missingId;
            }

            id = 2131299097;
            LinearLayout rankPanel = ViewBindings.findChildViewById(rootView, id);
            if (rankPanel == null) {
                break missingId;
            }

            id = 2131299098;
            LinearLayout memberPanel = ViewBindings.findChildViewById(rootView, id);
            if (memberPanel == null) {
                break missingId;
            }

            id = 2131299217;
            LinearLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
            if (infoPanel == null) {
                break missingId;
            }

            id = 2131299220;
            LinearLayout rulesPanel = ViewBindings.findChildViewById(rootView, id);
            if (rulesPanel == null) {
                break missingId;
            }

            id = 2131299352;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131299865;
            LinearLayout buttonPanel = ViewBindings.findChildViewById(rootView, id);
            if (buttonPanel == null) {
                break missingId;
            }

            id = 2131299866;
            LinearLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }

            id = 2131299871;
            View dividerOne = ViewBindings.findChildViewById(rootView, id);
            if (dividerOne == null) {
                break missingId;
            }

            id = 2131299872;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) {
                break missingId;
            }

            // The root cast runs only after all lookups succeed. A root of the wrong type
            // therefore shows up as ClassCastException, not as the missing-view message.
            return new ActivityProfileFansClubBinding((RootRelativeLayout) rootView, avatarImage,
                badgeImage, closeImage, fansRecycler, rankRecycler, memberRecycler, contentScroll,
                titleText, nameText, levelText, fansCountText, rankText, memberCountText,
                descriptionText, joinText, rulesText, noticeText, statusText, actionText,
                headerLayout, fansPanel, rankPanel, memberPanel, infoPanel, rulesPanel, footerLayout,
                buttonPanel, bottomPanel, dividerOne, dividerTwo);
        }
        // getResourceName turns the numeric id into its "package:type/entry" form for the message.
        // It throws Resources.NotFoundException if the id is not in the app's resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers get a NullPointerException whose message names the first missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
