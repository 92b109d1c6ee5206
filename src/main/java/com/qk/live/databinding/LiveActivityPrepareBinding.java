/*
 * Turns the live_activity_prepare layout into one object that holds typed references to its views,
 * so screen code reads fields instead of searching the hierarchy. Both inflate overloads inflate
 * the layout and pass its root to bind. bind looks up each required child by id in a fixed order,
 * then either calls the constructor or throws at the first id with no matching descendant. Every
 * field is final and set once by the constructor. When built through bind, rootView and root hold
 * the same RootRelativeLayout instance, and getRoot returns it.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.live.R;

/**
 * An instance only holds references. The views stay inside the hierarchy under rootView and keep
 * their own state, such as checked flags and typed text.
 */
public final class LiveActivityPrepareBinding implements ViewBinding {
    /**
     * This is the top-level view that bind received, cast to RootRelativeLayout; getRoot returns
     * this exact reference.
     */
    @NonNull
    public final RootRelativeLayout rootView;

    /**
     * cbQq, cbQzone, cbSina, cbWechat and cbWechatCircle are the CheckBoxes found under ids cb_qq,
     * cb_qzone, cb_sina, cb_wechat and cb_wechat_circle. Their checked state is read from the
     * views, not stored here.
     */
    @NonNull
    public final CheckBox cbQq;

    @NonNull
    public final CheckBox cbQzone;

    @NonNull
    public final CheckBox cbSina;

    @NonNull
    public final CheckBox cbWechat;

    @NonNull
    public final CheckBox cbWechatCircle;

    /**
     * Found under id et_title, this is the only EditText in the binding, so it is the one field
     * whose text the user types.
     */
    @NonNull
    public final EditText etTitle;

    /**
     * Found under id iv_cover and typed as Fresco's SimpleDraweeView, so any other widget class
     * under that id makes bind fail.
     */
    @NonNull
    public final SimpleDraweeView ivCover;

    @NonNull
    public final LinearLayout llTips;

    /**
     * Found under id tb_party_mode; the binding only stores the HorizontalMenuView reference and
     * adds no behaviour to it.
     */
    @NonNull
    public final HorizontalMenuView tbPartyMode;

    @NonNull
    public final TextView tvOpenLiveRewardTips;

    @NonNull
    public final TextView tvRandomName;

    @NonNull
    public final TextView tvShareHeat;

    @NonNull
    public final TextView tvTag;

    @NonNull
    public final TextView vAddCoverRule;

    @NonNull
    public final LinearLayout vBottom;

    @NonNull
    public final TextView vBottomLine2;

    @NonNull
    public final ImageView vClose;

    @NonNull
    public final ImageView vCoverAdd;

    /**
     * When built by bind, this is the same object as rootView: bind casts the view it was given
     * instead of searching its children for this one.
     */
    @NonNull
    public final RootRelativeLayout root;

    @NonNull
    public final TextView vPersonMode;

    @NonNull
    public final TextView vStart;

    @NonNull
    public final LinearLayout vTag;

    /**
     * vTagRight, vTop, vLiveMethod and vLiveMethodBar are typed only as View. Any widget class
     * under ids v_tag_right, v_top, v_live_method and v_live_method_bar therefore satisfies bind.
     */
    @NonNull
    public final View vTagRight;

    @NonNull
    public final TextView vTips;

    @NonNull
    public final View vTop;

    @NonNull
    public final TextView vWaitReview;

    @NonNull
    public final TextView tvDes;

    @NonNull
    public final TextView tvLiveMethod;

    @NonNull
    public final TextView tvPageTitle;

    @NonNull
    public final View vLiveMethod;

    @NonNull
    public final View vLiveMethodBar;

    /**
     * This constructor takes views that are already resolved. Because it is public, a caller can
     * skip bind, and then nothing ties the arguments to one layout or makes root equal rootView.
     */
    public LiveActivityPrepareBinding(@NonNull RootRelativeLayout rootView,
                                       @NonNull CheckBox cbQq,
                                       @NonNull CheckBox cbQzone,
                                       @NonNull CheckBox cbSina,
                                       @NonNull CheckBox cbWechat,
                                       @NonNull CheckBox cbWechatCircle,
                                       @NonNull EditText etTitle,
                                       @NonNull SimpleDraweeView ivCover,
                                       @NonNull LinearLayout llTips,
                                       @NonNull HorizontalMenuView tbPartyMode,
                                       @NonNull TextView tvOpenLiveRewardTips,
                                       @NonNull TextView tvRandomName,
                                       @NonNull TextView tvShareHeat,
                                       @NonNull TextView tvTag,
                                       @NonNull TextView vAddCoverRule,
                                       @NonNull LinearLayout vBottom,
                                       @NonNull TextView vBottomLine2,
                                       @NonNull ImageView vClose,
                                       @NonNull ImageView vCoverAdd,
                                       @NonNull RootRelativeLayout root,
                                       @NonNull TextView vPersonMode,
                                       @NonNull TextView vStart,
                                       @NonNull LinearLayout vTag,
                                       @NonNull View vTagRight,
                                       @NonNull TextView vTips,
                                       @NonNull View vTop,
                                       @NonNull TextView vWaitReview,
                                       @NonNull TextView tvDes,
                                       @NonNull TextView tvLiveMethod,
                                       @NonNull TextView tvPageTitle,
                                       @NonNull View vLiveMethod,
                                       @NonNull View vLiveMethodBar) {
        // Each argument goes to the field of the same name with no lookup and no null check; the
        // androidx NonNull annotations are not enforced at runtime.
        this.rootView = rootView;
        this.cbQq = cbQq;
        this.cbQzone = cbQzone;
        this.cbSina = cbSina;
        this.cbWechat = cbWechat;
        this.cbWechatCircle = cbWechatCircle;
        this.etTitle = etTitle;
        this.ivCover = ivCover;
        this.llTips = llTips;
        this.tbPartyMode = tbPartyMode;
        this.tvOpenLiveRewardTips = tvOpenLiveRewardTips;
        this.tvRandomName = tvRandomName;
        this.tvShareHeat = tvShareHeat;
        this.tvTag = tvTag;
        this.vAddCoverRule = vAddCoverRule;
        this.vBottom = vBottom;
        this.vBottomLine2 = vBottomLine2;
        this.vClose = vClose;
        this.vCoverAdd = vCoverAdd;
        this.root = root;
        this.vPersonMode = vPersonMode;
        this.vStart = vStart;
        this.vTag = vTag;
        this.vTagRight = vTagRight;
        this.vTips = vTips;
        this.vTop = vTop;
        this.vWaitReview = vWaitReview;
        this.tvDes = tvDes;
        this.tvLiveMethod = tvLiveMethod;
        this.tvPageTitle = tvPageTitle;
        this.vLiveMethod = vLiveMethod;
        this.vLiveMethodBar = vLiveMethodBar;
    }

    @Override
    @NonNull
    public RootRelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is supplied, so the root gets no LayoutParams from a container and comes back
     * unattached.
     */
    @NonNull
    public static LiveActivityPrepareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: attachToParent set to true needs a non-null parent, because parent.addView is
     * then called on it.
     */
    @NonNull
    public static LiveActivityPrepareBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching. The parent still supplies LayoutParams for
        // the root, and inflate returns the inflated root instead of the parent, which is the view
        // bind needs.
        View root = inflater.inflate(R.layout.live_activity_prepare, parent, false);
        if (attachToParent) {
            // addView with no index appends the root as the parent's last child.
            parent.addView(root);
        }
        // Lookups run on the inflated root, so only that subtree is searched, never the parent's
        // other children.
        return bind(root);
    }

    /**
     * rootView must be a RootRelativeLayout whose descendants carry all 30 ids below.
     * ViewBindings.findChildViewById searches rootView's children and their subtrees, not rootView
     * itself.
     */
    @NonNull
    public static LiveActivityPrepareBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the exception.
        int id;
        // The statements after this block run only through a break. Only a run where all 30
        // lookups succeed reaches the return inside.
        missingId: {
            id = R.id.cb_qq;
            // findChildViewById is generic, so assigning its result to a CheckBox casts it. A view
            // of another class under cb_qq raises ClassCastException, not the missing-view
            // exception.
            CheckBox cbQq = ViewBindings.findChildViewById(rootView, id);
            if (cbQq == null) {
                break missingId;
            }

            // Example: if cb_qq was found but cb_qzone is absent, id now holds R.id.cb_qzone. The
            // break skips all 28 later lookups, and the message names cb_qzone.
            id = R.id.cb_qzone;
            CheckBox cbQzone = ViewBindings.findChildViewById(rootView, id);
            if (cbQzone == null) {
                break missingId;
            }

            id = R.id.cb_sina;
            CheckBox cbSina = ViewBindings.findChildViewById(rootView, id);
            if (cbSina == null) {
                break missingId;
            }

            id = R.id.cb_wechat;
            CheckBox cbWechat = ViewBindings.findChildViewById(rootView, id);
            if (cbWechat == null) {
                break missingId;
            }

            id = R.id.cb_wechat_circle;
            CheckBox cbWechatCircle = ViewBindings.findChildViewById(rootView, id);
            if (cbWechatCircle == null) {
                break missingId;
            }

            id = R.id.et_title;
            EditText etTitle = ViewBindings.findChildViewById(rootView, id);
            if (etTitle == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.ll_tips;
            LinearLayout llTips = ViewBindings.findChildViewById(rootView, id);
            if (llTips == null) {
                break missingId;
            }

            id = R.id.tb_party_mode;
            HorizontalMenuView tbPartyMode = ViewBindings.findChildViewById(rootView, id);
            if (tbPartyMode == null) {
                break missingId;
            }

            id = R.id.tv_open_live_reward_tips;
            TextView tvOpenLiveRewardTips = ViewBindings.findChildViewById(rootView, id);
            if (tvOpenLiveRewardTips == null) {
                break missingId;
            }

            id = R.id.tv_random_name;
            TextView tvRandomName = ViewBindings.findChildViewById(rootView, id);
            if (tvRandomName == null) {
                break missingId;
            }

            id = R.id.tv_share_heat;
            TextView tvShareHeat = ViewBindings.findChildViewById(rootView, id);
            if (tvShareHeat == null) {
                break missingId;
            }

            id = R.id.tv_tag;
            TextView tvTag = ViewBindings.findChildViewById(rootView, id);
            if (tvTag == null) {
                break missingId;
            }

            id = R.id.v_add_cover_rule;
            TextView vAddCoverRule = ViewBindings.findChildViewById(rootView, id);
            if (vAddCoverRule == null) {
                break missingId;
            }

            id = R.id.v_bottom;
            LinearLayout vBottom = ViewBindings.findChildViewById(rootView, id);
            if (vBottom == null) {
                break missingId;
            }

            id = R.id.v_bottom_line2;
            TextView vBottomLine2 = ViewBindings.findChildViewById(rootView, id);
            if (vBottomLine2 == null) {
                break missingId;
            }

            id = R.id.v_close;
            ImageView vClose = ViewBindings.findChildViewById(rootView, id);
            if (vClose == null) {
                break missingId;
            }

            id = R.id.v_cover_add;
            ImageView vCoverAdd = ViewBindings.findChildViewById(rootView, id);
            if (vCoverAdd == null) {
                break missingId;
            }

            // The root is cast here, between the v_cover_add and v_person_mode lookups. A root
            // that is not a RootRelativeLayout throws ClassCastException at this point, but only
            // after the 18 earlier ids were all found.
            RootRelativeLayout root = (RootRelativeLayout) rootView;

            id = R.id.v_person_mode;
            TextView vPersonMode = ViewBindings.findChildViewById(rootView, id);
            if (vPersonMode == null) {
                break missingId;
            }

            id = R.id.v_start;
            TextView vStart = ViewBindings.findChildViewById(rootView, id);
            if (vStart == null) {
                break missingId;
            }

            id = R.id.v_tag;
            LinearLayout vTag = ViewBindings.findChildViewById(rootView, id);
            if (vTag == null) {
                break missingId;
            }

            id = R.id.v_tag_right;
            View vTagRight = ViewBindings.findChildViewById(rootView, id);
            if (vTagRight == null) {
                break missingId;
            }

            id = R.id.v_tips;
            TextView vTips = ViewBindings.findChildViewById(rootView, id);
            if (vTips == null) {
                break missingId;
            }

            id = R.id.v_top;
            View vTop = ViewBindings.findChildViewById(rootView, id);
            if (vTop == null) {
                break missingId;
            }

            id = R.id.v_wait_review;
            TextView vWaitReview = ViewBindings.findChildViewById(rootView, id);
            if (vWaitReview == null) {
                break missingId;
            }

            id = R.id.tv_des;
            TextView tvDes = ViewBindings.findChildViewById(rootView, id);
            if (tvDes == null) {
                break missingId;
            }

            id = R.id.tv_live_method;
            TextView tvLiveMethod = ViewBindings.findChildViewById(rootView, id);
            if (tvLiveMethod == null) {
                break missingId;
            }

            id = R.id.tv_page_title;
            TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPageTitle == null) {
                break missingId;
            }

            id = R.id.v_live_method;
            View vLiveMethod = ViewBindings.findChildViewById(rootView, id);
            if (vLiveMethod == null) {
                break missingId;
            }

            id = R.id.v_live_method_bar;
            View vLiveMethodBar = ViewBindings.findChildViewById(rootView, id);
            if (vLiveMethodBar == null) {
                break missingId;
            }

            // rootView is cast again for the rootView parameter, so the rootView and root fields
            // receive the same instance.
            return new LiveActivityPrepareBinding((RootRelativeLayout) rootView, cbQq, cbQzone, cbSina,
                    cbWechat, cbWechatCircle, etTitle, ivCover, llTips, tbPartyMode,
                    tvOpenLiveRewardTips, tvRandomName, tvShareHeat, tvTag, vAddCoverRule, vBottom,
                    vBottomLine2, vClose, vCoverAdd, root, vPersonMode, vStart, vTag,
                    vTagRight, vTips, vTop, vWaitReview, tvDes, tvLiveMethod, tvPageTitle, vLiveMethod,
                    vLiveMethodBar);
        }
        // getResourceName turns the numeric id into its package:type/entry form, so a missing
        // v_start appears as an entry ending in id/v_start. It throws Resources.NotFoundException
        // instead if rootView's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as NullPointerException rather than a dedicated type. A caller
        // that wants to handle a layout lacking these ids has to catch that type around bind or
        // inflate.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
