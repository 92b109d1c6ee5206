/*
 * Caches references to the views of a layout built around an AppBarLayout, Toolbar, ViewPager and
 * RecyclerView, so callers reach them without repeated searches. inflate delegates to
 * inflateWithParent, which inflates the layout detached, optionally adds it to a parent, and
 * passes the root to bind. bind resolves eighteen children by id in a fixed order and builds the
 * binding only if every one is found. Otherwise it throws with the resource name of the first
 * missing id. The root view itself is cast to RootRelativeLayout rather than looked up.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.qk.lib.common.view.OtherFrontTextView;
import com.qk.lib.common.view.RootRelativeLayout;

/**
 * All nineteen fields are final and non-null once bind returns, so a binding never changes which
 * views it points to.
 */
public final class ActivityProgramDailyRecommendBinding implements ViewBinding {
    @NonNull public final RootRelativeLayout rootLayout;

    @NonNull public final AppBarLayout appBarLayout;

    @NonNull public final SimpleDraweeView coverImage;

    @NonNull public final NestedScrollView scrollContent;

    /**
     * This is the androidx appcompat Toolbar, so the view with this id must be that class, or bind
     * fails with ClassCastException.
     */
    @NonNull public final Toolbar toolbar;

    @NonNull public final LinearLayout tabContainer;

    @NonNull public final OtherFrontTextView titleText;

    @NonNull public final OtherFrontTextView subtitleText;

    @NonNull public final TextView dateText;

    @NonNull public final OtherFrontTextView moreText;

    /**
     * The three dividers are declared as plain View, so any view class with their ids satisfies
     * bind.
     */
    @NonNull public final View dividerOne;

    @NonNull public final View dividerTwo;

    @NonNull public final View dividerThree;

    @NonNull public final RelativeLayout headerLayout;

    @NonNull public final ImageView shareImage;

    @NonNull public final RelativeLayout panelLayout;

    @NonNull public final RelativeLayout footerLayout;

    @NonNull public final ViewPager pager;

    @NonNull public final RecyclerView listView;

    /**
     * Only assigns the arguments. bind is the path that checks each child is present, so direct
     * callers get no null or same-tree check.
     */
    public ActivityProgramDailyRecommendBinding(@NonNull RootRelativeLayout rootLayout,
        @NonNull AppBarLayout appBarLayout, @NonNull SimpleDraweeView coverImage,
        @NonNull NestedScrollView scrollContent, @NonNull Toolbar toolbar,
        @NonNull LinearLayout tabContainer, @NonNull OtherFrontTextView titleText,
        @NonNull OtherFrontTextView subtitleText, @NonNull TextView dateText,
        @NonNull OtherFrontTextView moreText, @NonNull View dividerOne, @NonNull View dividerTwo,
        @NonNull View dividerThree, @NonNull RelativeLayout headerLayout,
        @NonNull ImageView shareImage, @NonNull RelativeLayout panelLayout,
        @NonNull RelativeLayout footerLayout, @NonNull ViewPager pager,
        @NonNull RecyclerView listView) {
        this.rootLayout = rootLayout;
        this.appBarLayout = appBarLayout;
        this.coverImage = coverImage;
        this.scrollContent = scrollContent;
        this.toolbar = toolbar;
        this.tabContainer = tabContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.moreText = moreText;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.headerLayout = headerLayout;
        this.shareImage = shareImage;
        this.panelLayout = panelLayout;
        this.footerLayout = footerLayout;
        this.pager = pager;
        this.listView = listView;
    }

    /**
     * Meets the ViewBinding contract by returning the root view that bind received.
     */
    @Override
    @NonNull
    public RootRelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root element's layout params are not applied and the view is
     * left unattached for the caller to place.
     */
    @NonNull
    public static ActivityProgramDailyRecommendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because parent.addView is called on it
     * directly; with false, parent is used only to produce layout params.
     */
    @NonNull
    public static ActivityProgramDailyRecommendBinding inflateWithParent(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root rather than the
        // parent, which is the view bind expects.
        View root = inflater.inflate(2131492946, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its id, so after a break id names exactly the view that was
     * missing. For example, a null toolbar leaves id holding the toolbar id and skips all later
     * lookups. A view that exists but has another class fails the assignment with
     * ClassCastException instead of taking the missing-id path.
     */
    @NonNull
    public static ActivityProgramDailyRecommendBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message names the missing view.
        int id;
        // The success path returns from inside this labelled block, so the lines after it run only
        // after a break.
        missingId: {
            id = 2131296399;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = 2131296829;
            SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = 2131297922;
            NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = 2131298001;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = 2131298002;
            LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            id = 2131298186;
            OtherFrontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131298417;
            OtherFrontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131298805;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = 2131298862;
            OtherFrontTextView moreText = ViewBindings.findChildViewById(rootView, id);
            if (moreText == null) {
                break missingId;
            }

            id = 2131298983;
            View dividerOne = ViewBindings.findChildViewById(rootView, id);
            if (dividerOne == null) {
                break missingId;
            }

            id = 2131298984;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) {
                break missingId;
            }

            id = 2131298992;
            View dividerThree = ViewBindings.findChildViewById(rootView, id);
            if (dividerThree == null) {
                break missingId;
            }

            id = 2131299162;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131299401;
            ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
            if (shareImage == null) {
                break missingId;
            }

            id = 2131299557;
            RelativeLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
            if (panelLayout == null) {
                break missingId;
            }

            id = 2131299923;
            RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131300035;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = 2131300073;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeeded; rootView is cast here, and a
            // non-RootRelativeLayout root throws ClassCastException.
            return new ActivityProgramDailyRecommendBinding((RootRelativeLayout) rootView,
                appBarLayout, coverImage, scrollContent, toolbar, tabContainer, titleText,
                subtitleText, dateText, moreText, dividerOne, dividerTwo, dividerThree, headerLayout,
                shareImage, panelLayout, footerLayout, pager, listView);
        }
        // Resources.getResourceName turns the id into a readable name for the message, and throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view always ends in this exception, so no partial binding escapes.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
