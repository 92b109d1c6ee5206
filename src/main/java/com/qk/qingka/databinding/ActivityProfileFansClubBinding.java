/*
 * Holds direct references to the views of one inflated screen layout, so callers can reach them
 * without repeated searches. inflate and inflateWithParent inflate the layout resource, optionally
 * attach it to a parent, and then hand the root to bind. bind finds each required child by id in a
 * fixed order. It either builds the binding or throws an exception that names the first id it
 * could not find. All fields are final and set once in the constructor, so a binding always refers
 * to the view tree it was bound from, and getRoot returns the outer view that bind casts to
 * RootRelativeLayout.
 */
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
 * Every field is non-null after bind, because bind calls the constructor only once all thirty
 * child lookups have succeeded.
 */
public final class ActivityProfileFansClubBinding implements ViewBinding {
    /**
     * The outer view of the layout: it is the same object passed to bind, cast rather than found
     * by id.
     */
    @NonNull public final RootRelativeLayout rootLayout;

    @NonNull public final SimpleDraweeView ivAnchorHead;

    @NonNull public final LinearLayout viewFansClubBadge;

    @NonNull public final ImageView viewHelp;

    @NonNull public final RecyclerView rvFans;

    @NonNull public final RecyclerView rvPrivilege;

    @NonNull public final RecyclerView rvDhfanPrivilege;

    @NonNull public final ScrollView contentScroll;

    @NonNull public final TextView tvAnchorName;

    @NonNull public final TextView tvMyName;

    @NonNull public final TextView tvSweetToday;

    @NonNull public final TextView tvFansCount;

    @NonNull public final TextView tvSweetCur;

    @NonNull public final TextView tvSweetTotal;

    @NonNull public final TextView tvJoinFansClubDes;

    @NonNull public final TextView tvDhfanBuy;

    @NonNull public final TextView tvDhfanDes;

    @NonNull public final TextView noticeText;

    @NonNull public final TextView statusText;

    @NonNull public final TextView actionText;

    @NonNull public final RelativeLayout headerLayout;

    @NonNull public final LinearLayout viewPrivilegeTotal;

    @NonNull public final LinearLayout viewDhfanPrivilegeTotal;

    @NonNull public final LinearLayout viewFansClubJoin;

    @NonNull public final LinearLayout viewNotJoined;

    @NonNull public final LinearLayout rulesPanel;

    @NonNull public final RelativeLayout footerLayout;

    @NonNull public final LinearLayout layoutSweet;

    @NonNull public final LinearLayout viewSweetRank;

    /**
     * Declared as plain View, so callers get only the View API and must cast to use anything more
     * specific.
     */
    @NonNull public final View viewSweetProgress;

    @NonNull public final View viewSweetProgressEnd;

    /**
     * Only assigns the arguments; it performs no lookup or null check itself, so bind is the path
     * that guarantees every argument is non-null and comes from the same tree as the root.
     */
    public ActivityProfileFansClubBinding(
        @NonNull RootRelativeLayout rootLayout,
        @NonNull SimpleDraweeView ivAnchorHead,
        @NonNull LinearLayout viewFansClubBadge,
        @NonNull ImageView viewHelp,
        @NonNull RecyclerView rvFans,
        @NonNull RecyclerView rvPrivilege,
        @NonNull RecyclerView rvDhfanPrivilege,
        @NonNull ScrollView contentScroll,
        @NonNull TextView tvAnchorName,
        @NonNull TextView tvMyName,
        @NonNull TextView tvSweetToday,
        @NonNull TextView tvFansCount,
        @NonNull TextView tvSweetCur,
        @NonNull TextView tvSweetTotal,
        @NonNull TextView tvJoinFansClubDes,
        @NonNull TextView tvDhfanBuy,
        @NonNull TextView tvDhfanDes,
        @NonNull TextView noticeText,
        @NonNull TextView statusText,
        @NonNull TextView actionText,
        @NonNull RelativeLayout headerLayout,
        @NonNull LinearLayout viewPrivilegeTotal,
        @NonNull LinearLayout viewDhfanPrivilegeTotal,
        @NonNull LinearLayout viewFansClubJoin,
        @NonNull LinearLayout viewNotJoined,
        @NonNull LinearLayout rulesPanel,
        @NonNull RelativeLayout footerLayout,
        @NonNull LinearLayout layoutSweet,
        @NonNull LinearLayout viewSweetRank,
        @NonNull View viewSweetProgress,
        @NonNull View viewSweetProgressEnd
    ) {
        this.rootLayout = rootLayout;
        this.ivAnchorHead = ivAnchorHead;
        this.viewFansClubBadge = viewFansClubBadge;
        this.viewHelp = viewHelp;
        this.rvFans = rvFans;
        this.rvPrivilege = rvPrivilege;
        this.rvDhfanPrivilege = rvDhfanPrivilege;
        this.contentScroll = contentScroll;
        this.tvAnchorName = tvAnchorName;
        this.tvMyName = tvMyName;
        this.tvSweetToday = tvSweetToday;
        this.tvFansCount = tvFansCount;
        this.tvSweetCur = tvSweetCur;
        this.tvSweetTotal = tvSweetTotal;
        this.tvJoinFansClubDes = tvJoinFansClubDes;
        this.tvDhfanBuy = tvDhfanBuy;
        this.tvDhfanDes = tvDhfanDes;
        this.noticeText = noticeText;
        this.statusText = statusText;
        this.actionText = actionText;
        this.headerLayout = headerLayout;
        this.viewPrivilegeTotal = viewPrivilegeTotal;
        this.viewDhfanPrivilegeTotal = viewDhfanPrivilegeTotal;
        this.viewFansClubJoin = viewFansClubJoin;
        this.viewNotJoined = viewNotJoined;
        this.rulesPanel = rulesPanel;
        this.footerLayout = footerLayout;
        this.layoutSweet = layoutSweet;
        this.viewSweetRank = viewSweetRank;
        this.viewSweetProgress = viewSweetProgress;
        this.viewSweetProgressEnd = viewSweetProgressEnd;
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
     * Inflates with no parent, so the layout params declared on the layout's root element are not
     * applied, and the returned view is not attached anywhere.
     */
    @NonNull
    public static ActivityProfileFansClubBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    /**
     * Passes parent to LayoutInflater only so it can build matching layout params, and adds the
     * view itself when attachToParent is true. attachToParent true therefore requires a non-null
     * parent, because parent.addView is called on it directly. The inflated root then goes to
     * bind, so a layout missing a required view surfaces as an exception from this call.
     */
    @NonNull
    public static ActivityProfileFansClubBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the inflated root rather than the parent,
        // which keeps bind's input the layout's own root view.
        View root = inflater.inflate(2131492943, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in declaration order and stops at the first missing one. Because id is
     * reassigned before every lookup, after a break it holds exactly the id that failed. For
     * example, if the third lookup, for viewHelp, returns null, the first two succeed, id holds
     * viewHelp's id, and the exception message carries its resource name. rootView must be a
     * RootRelativeLayout, or the final cast throws ClassCastException.
     */
    @NonNull
    public static ActivityProfileFansClubBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the failure message names the missing view.
        int id;
        // The labelled block acts as a forward jump: the success path returns from inside it, so
        // the code after the block runs only when a break fired.
        missingId: {
            id = 2131296747;
            // findChildViewById returns null when no descendant has the id, which is what lets
            // each step fall through to the break. A view that exists but has a different class
            // fails the assignment with ClassCastException instead.
            SimpleDraweeView ivAnchorHead = ViewBindings.findChildViewById(rootView, id);
            if (ivAnchorHead == null) {
                break missingId;
            }

            id = 2131296977;
            LinearLayout viewFansClubBadge = ViewBindings.findChildViewById(rootView, id);
            if (viewFansClubBadge == null) {
                break missingId;
            }

            id = 2131297015;
            ImageView viewHelp = ViewBindings.findChildViewById(rootView, id);
            if (viewHelp == null) {
                break missingId;
            }

            id = 2131297798;
            RecyclerView rvFans = ViewBindings.findChildViewById(rootView, id);
            if (rvFans == null) {
                break missingId;
            }

            id = 2131297799;
            RecyclerView rvPrivilege = ViewBindings.findChildViewById(rootView, id);
            if (rvPrivilege == null) {
                break missingId;
            }

            id = 2131297800;
            RecyclerView rvDhfanPrivilege = ViewBindings.findChildViewById(rootView, id);
            if (rvDhfanPrivilege == null) {
                break missingId;
            }

            id = 2131297923;
            ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
            if (contentScroll == null) {
                break missingId;
            }

            id = 2131298193;
            TextView tvAnchorName = ViewBindings.findChildViewById(rootView, id);
            if (tvAnchorName == null) {
                break missingId;
            }

            id = 2131298194;
            TextView tvMyName = ViewBindings.findChildViewById(rootView, id);
            if (tvMyName == null) {
                break missingId;
            }

            id = 2131298229;
            TextView tvSweetToday = ViewBindings.findChildViewById(rootView, id);
            if (tvSweetToday == null) {
                break missingId;
            }

            id = 2131298230;
            TextView tvFansCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFansCount == null) {
                break missingId;
            }

            id = 2131298233;
            TextView tvSweetCur = ViewBindings.findChildViewById(rootView, id);
            if (tvSweetCur == null) {
                break missingId;
            }

            id = 2131298236;
            TextView tvSweetTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvSweetTotal == null) {
                break missingId;
            }

            id = 2131298342;
            TextView tvJoinFansClubDes = ViewBindings.findChildViewById(rootView, id);
            if (tvJoinFansClubDes == null) {
                break missingId;
            }

            id = 2131298429;
            TextView tvDhfanBuy = ViewBindings.findChildViewById(rootView, id);
            if (tvDhfanBuy == null) {
                break missingId;
            }

            id = 2131298730;
            TextView tvDhfanDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDhfanDes == null) {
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
            LinearLayout viewPrivilegeTotal = ViewBindings.findChildViewById(rootView, id);
            if (viewPrivilegeTotal == null) {
                break missingId;
            }

            id = 2131299097;
            LinearLayout viewDhfanPrivilegeTotal = ViewBindings.findChildViewById(rootView, id);
            if (viewDhfanPrivilegeTotal == null) {
                break missingId;
            }

            id = 2131299098;
            LinearLayout viewFansClubJoin = ViewBindings.findChildViewById(rootView, id);
            if (viewFansClubJoin == null) {
                break missingId;
            }

            id = 2131299217;
            LinearLayout viewNotJoined = ViewBindings.findChildViewById(rootView, id);
            if (viewNotJoined == null) {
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
            LinearLayout layoutSweet = ViewBindings.findChildViewById(rootView, id);
            if (layoutSweet == null) {
                break missingId;
            }

            id = 2131299866;
            LinearLayout viewSweetRank = ViewBindings.findChildViewById(rootView, id);
            if (viewSweetRank == null) {
                break missingId;
            }

            // This view and the next are looked up as plain View, so any view class carrying these
            // ids satisfies bind.
            id = 2131299871;
            View viewSweetProgress = ViewBindings.findChildViewById(rootView, id);
            if (viewSweetProgress == null) {
                break missingId;
            }

            id = 2131299872;
            View viewSweetProgressEnd = ViewBindings.findChildViewById(rootView, id);
            if (viewSweetProgressEnd == null) {
                break missingId;
            }

            // Reached only when all thirty lookups returned non-null.
            return new ActivityProfileFansClubBinding((RootRelativeLayout) rootView, ivAnchorHead,
                viewFansClubBadge, viewHelp, rvFans, rvPrivilege, rvDhfanPrivilege, contentScroll,
                tvAnchorName, tvMyName, tvSweetToday, tvFansCount, tvSweetCur, tvSweetTotal,
                tvJoinFansClubDes, tvDhfanBuy, tvDhfanDes, noticeText, statusText, actionText,
                headerLayout, viewPrivilegeTotal, viewDhfanPrivilegeTotal, viewFansClubJoin, viewNotJoined, rulesPanel, footerLayout,
                layoutSweet, viewSweetRank, viewSweetProgress, viewSweetProgressEnd);
        }
        // Turns the numeric id into its readable package:type/name form through
        // Resources.getResourceName, which itself throws Resources.NotFoundException for an id
        // these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view always ends in this exception; no partially filled binding is
        // ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
