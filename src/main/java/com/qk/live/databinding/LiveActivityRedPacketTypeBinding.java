/*
 * Wraps the live_activity_red_packet_type layout in an object with one final, typed field per
 * required child view, plus the root. The inflate overloads inflate that layout and pass its root
 * to bind. bind resolves 19 ids in a fixed order and either builds the binding through the
 * constructor or throws at the first id with no matching descendant. No separate field repeats the
 * root: getRoot returns rootView, the RootRelativeLayout given to bind.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.live.R;

public final class LiveActivityRedPacketTypeBinding implements ViewBinding {
    /**
     * This is the view passed to bind. It is cast to RootRelativeLayout only at the constructor
     * call, after every child lookup has succeeded.
     */
    @NonNull
    public final RootRelativeLayout rootView;

    /**
     * etCount and etGold, found under et_count and et_gold, are the two EditText inputs. Their
     * typed text stays in those views and is read from them.
     */
    @NonNull
    public final EditText etCount;

    @NonNull
    public final EditText etGold;

    @NonNull
    public final LinearLayout llBody;

    /**
     * Found under rv_skin, this field holds only the RecyclerView reference. This class attaches
     * no adapter or layout manager.
     */
    @NonNull
    public final RecyclerView rvSkin;

    @NonNull
    public final TextView tvLimitGold;

    @NonNull
    public final TextView tvLimitNum;

    @NonNull
    public final TextView tvSkinName;

    @NonNull
    public final TextView tvStateNow;

    @NonNull
    public final TextView tvStateTime;

    @NonNull
    public final TextView tvSubmit;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTimeCount;

    @NonNull
    public final TextView tvTimeGold;

    @NonNull
    public final TextView tvTimeTip;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTypeDes;

    /**
     * vBack, found under v_back, is the only ImageView here. vSkin and vTitle are the containers
     * found under v_skin and v_title.
     */
    @NonNull
    public final ImageView vBack;

    @NonNull
    public final LinearLayout vSkin;

    @NonNull
    public final RelativeLayout vTitle;

    /**
     * The constructor stores each resolved view unchanged. Because it is public, a caller can
     * build a binding without bind, and then nothing checks that the views come from one layout.
     */
    public LiveActivityRedPacketTypeBinding(@NonNull RootRelativeLayout rootView,
                                             @NonNull EditText etCount,
                                             @NonNull EditText etGold,
                                             @NonNull LinearLayout llBody,
                                             @NonNull RecyclerView rvSkin,
                                             @NonNull TextView tvLimitGold,
                                             @NonNull TextView tvLimitNum,
                                             @NonNull TextView tvSkinName,
                                             @NonNull TextView tvStateNow,
                                             @NonNull TextView tvStateTime,
                                             @NonNull TextView tvSubmit,
                                             @NonNull TextView tvTime,
                                             @NonNull TextView tvTimeCount,
                                             @NonNull TextView tvTimeGold,
                                             @NonNull TextView tvTimeTip,
                                             @NonNull TextView tvTitle,
                                             @NonNull TextView tvTypeDes,
                                             @NonNull ImageView vBack,
                                             @NonNull LinearLayout vSkin,
                                             @NonNull RelativeLayout vTitle) {
        this.rootView = rootView;
        this.etCount = etCount;
        this.etGold = etGold;
        this.llBody = llBody;
        this.rvSkin = rvSkin;
        this.tvLimitGold = tvLimitGold;
        this.tvLimitNum = tvLimitNum;
        this.tvSkinName = tvSkinName;
        this.tvStateNow = tvStateNow;
        this.tvStateTime = tvStateTime;
        this.tvSubmit = tvSubmit;
        this.tvTime = tvTime;
        this.tvTimeCount = tvTimeCount;
        this.tvTimeGold = tvTimeGold;
        this.tvTimeTip = tvTimeTip;
        this.tvTitle = tvTitle;
        this.tvTypeDes = tvTypeDes;
        this.vBack = vBack;
        this.vSkin = vSkin;
        this.vTitle = vTitle;
    }

    @Override
    @NonNull
    public RootRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root gets no container-generated LayoutParams and is returned
     * unattached.
     */
    @NonNull
    public static LiveActivityRedPacketTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because parent.addView
     * is called on it.
     */
    @NonNull
    public static LiveActivityRedPacketTypeBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false while still supplying parent lets the parent create LayoutParams for the
        // root. inflate then returns the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.live_activity_red_packet_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Only the inflated subtree is searched, so views elsewhere in parent cannot satisfy a
        // lookup.
        return bind(root);
    }

    /**
     * rootView must be a RootRelativeLayout containing all 19 ids below among its descendants.
     * Each lookup searches beneath rootView, not rootView itself.
     */
    @NonNull
    public static LiveActivityRedPacketTypeBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        // The statements after this block run only through a break. Reaching the return inside
        // requires all 19 lookups to succeed.
        missingId: {
            id = R.id.et_count;
            // The generic result is cast to EditText on assignment. Another widget class under
            // et_count throws ClassCastException instead of the missing-view exception.
            EditText etCount = ViewBindings.findChildViewById(rootView, id);
            if (etCount == null) {
                break missingId;
            }

            id = R.id.et_gold;
            EditText etGold = ViewBindings.findChildViewById(rootView, id);
            if (etGold == null) {
                break missingId;
            }

            id = R.id.ll_body;
            LinearLayout llBody = ViewBindings.findChildViewById(rootView, id);
            if (llBody == null) {
                break missingId;
            }

            id = R.id.rv_skin;
            // Assigning to RecyclerView casts the found view, so any other class under rv_skin
            // raises ClassCastException.
            RecyclerView rvSkin = ViewBindings.findChildViewById(rootView, id);
            if (rvSkin == null) {
                break missingId;
            }

            id = R.id.tv_limit_gold;
            TextView tvLimitGold = ViewBindings.findChildViewById(rootView, id);
            if (tvLimitGold == null) {
                break missingId;
            }

            id = R.id.tv_limit_num;
            TextView tvLimitNum = ViewBindings.findChildViewById(rootView, id);
            if (tvLimitNum == null) {
                break missingId;
            }

            id = R.id.tv_skin_name;
            TextView tvSkinName = ViewBindings.findChildViewById(rootView, id);
            if (tvSkinName == null) {
                break missingId;
            }

            id = R.id.tv_state_now;
            TextView tvStateNow = ViewBindings.findChildViewById(rootView, id);
            if (tvStateNow == null) {
                break missingId;
            }

            id = R.id.tv_state_time;
            TextView tvStateTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStateTime == null) {
                break missingId;
            }

            id = R.id.tv_submit;
            TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
            if (tvSubmit == null) {
                break missingId;
            }

            // Example: if every id up to tv_submit resolves but tv_time does not, id holds
            // R.id.tv_time when the break fires. The message names tv_time, and the eight later
            // ids are never looked up.
            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            id = R.id.tv_time_count;
            TextView tvTimeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeCount == null) {
                break missingId;
            }

            id = R.id.tv_time_gold;
            TextView tvTimeGold = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeGold == null) {
                break missingId;
            }

            id = R.id.tv_time_tip;
            TextView tvTimeTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeTip == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_type_des;
            TextView tvTypeDes = ViewBindings.findChildViewById(rootView, id);
            if (tvTypeDes == null) {
                break missingId;
            }

            id = R.id.v_back;
            ImageView vBack = ViewBindings.findChildViewById(rootView, id);
            if (vBack == null) {
                break missingId;
            }

            id = R.id.v_skin;
            LinearLayout vSkin = ViewBindings.findChildViewById(rootView, id);
            if (vSkin == null) {
                break missingId;
            }

            id = R.id.v_title;
            RelativeLayout vTitle = ViewBindings.findChildViewById(rootView, id);
            if (vTitle == null) {
                break missingId;
            }

            // The root cast happens only here, so a root of the wrong class fails with
            // ClassCastException only when all 19 children were found.
            return new LiveActivityRedPacketTypeBinding((RootRelativeLayout) rootView, etCount, etGold,
                    llBody, rvSkin, tvLimitGold, tvLimitNum, tvSkinName, tvStateNow, tvStateTime,
                    tvSubmit, tvTime, tvTimeCount, tvTimeGold, tvTimeTip, tvTitle, tvTypeDes, vBack,
                    vSkin, vTitle);
        }
        // getResourceName gives the id in package:type/entry form, for example an entry ending in
        // id/tv_time. It throws Resources.NotFoundException if the id is unknown to rootView's
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, so callers handling a mismatched
        // layout must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
