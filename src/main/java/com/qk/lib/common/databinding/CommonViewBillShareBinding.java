/*
 * Binds one inflated layout's views into typed final fields so callers reach each child without
 * repeated lookups. Either inflate overload inflates the layout and hands the resulting tree to
 * bind. bind looks up 22 child ids in a fixed order and passes them, with the root cast to
 * RootConstraintLayout, to the constructor. A lookup that returns null stops the chain and raises
 * a NullPointerException naming that id, so a binding object exists only when every child was
 * found. The instance holds no other state, and its fields never change once constructed.
 */
package com.qk.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.R;
import com.qk.lib.common.view.RootConstraintLayout;

public final class CommonViewBillShareBinding implements ViewBinding {

    /**
     * Root of the inflated tree; bind supplies it by casting the view it receives, so this is that
     * same view object.
     */
    @NonNull
    public final RootConstraintLayout root;
    /**
     * Declared as SimpleDraweeView, as are ivBg and ivCover; the lookup result is cast to this
     * type on assignment, so the layout must declare a matching view under each id.
     */
    @NonNull
    public final SimpleDraweeView bgBillShare;
    @NonNull
    public final SimpleDraweeView ivBg;
    @NonNull
    public final ImageView ivBill;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final SimpleDraweeView ivCover;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final ImageView ivQrCode;
    @NonNull
    public final TextView tvAuth;
    @NonNull
    public final TextView tvNote;
    @NonNull
    public final TextView tvSaveToAlbum;
    @NonNull
    public final TextView tvShareCircle;
    @NonNull
    public final TextView tvShareQq;
    @NonNull
    public final TextView tvShareQzone;
    @NonNull
    public final TextView tvShareSina;
    @NonNull
    public final TextView tvShareTitle;
    @NonNull
    public final TextView tvShareWechat;
    @NonNull
    public final TextView tvTitle;
    /**
     * vBgSpecial, vBgWhiteCover and vStatus are plain View fields, so their lookups accept any
     * view type carrying those ids.
     */
    @NonNull
    public final View vBgSpecial;
    @NonNull
    public final View vBgWhiteCover;
    @NonNull
    public final ConstraintLayout vPostCard;
    @NonNull
    public final HorizontalScrollView vShare;
    @NonNull
    public final View vStatus;

    /**
     * Stores each argument as given with no null or type checks; bind passes arguments in exactly
     * this order, so reordering these parameters requires changing that call too.
     */
    public CommonViewBillShareBinding(@NonNull RootConstraintLayout root,
            @NonNull SimpleDraweeView bgBillShare, @NonNull SimpleDraweeView ivBg,
            @NonNull ImageView ivBill, @NonNull ImageView ivClose, @NonNull SimpleDraweeView ivCover,
            @NonNull ImageView ivLogo, @NonNull ImageView ivQrCode, @NonNull TextView tvAuth,
            @NonNull TextView tvNote, @NonNull TextView tvSaveToAlbum, @NonNull TextView tvShareCircle,
            @NonNull TextView tvShareQq, @NonNull TextView tvShareQzone, @NonNull TextView tvShareSina,
            @NonNull TextView tvShareTitle, @NonNull TextView tvShareWechat, @NonNull TextView tvTitle,
            @NonNull View vBgSpecial, @NonNull View vBgWhiteCover, @NonNull ConstraintLayout vPostCard,
            @NonNull HorizontalScrollView vShare, @NonNull View vStatus) {
        this.root = root;
        this.bgBillShare = bgBillShare;
        this.ivBg = ivBg;
        this.ivBill = ivBill;
        this.ivClose = ivClose;
        this.ivCover = ivCover;
        this.ivLogo = ivLogo;
        this.ivQrCode = ivQrCode;
        this.tvAuth = tvAuth;
        this.tvNote = tvNote;
        this.tvSaveToAlbum = tvSaveToAlbum;
        this.tvShareCircle = tvShareCircle;
        this.tvShareQq = tvShareQq;
        this.tvShareQzone = tvShareQzone;
        this.tvShareSina = tvShareSina;
        this.tvShareTitle = tvShareTitle;
        this.tvShareWechat = tvShareWechat;
        this.tvTitle = tvTitle;
        this.vBgSpecial = vBgSpecial;
        this.vBgWhiteCover = vBgWhiteCover;
        this.vPostCard = vPostCard;
        this.vShare = vShare;
        this.vStatus = vStatus;
    }

    /**
     * Returns the same object held in root, narrowing the View return type declared by
     * ViewBinding.
     */
    @Override
    @NonNull
    public RootConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so layout attributes on the root get no LayoutParams and nothing is
     * attached.
     */
    @NonNull
    public static CommonViewBillShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommonViewBillShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build LayoutParams from the
        // root's layout attributes without adding the view; attaching is done explicitly below.
        View view=inflater.inflate(R.layout.common_view_bill_share,parent,false);
        // When attachToParent is true, parent must be non-null because addView is called on it
        // directly.
        if(attachToParent){
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up each child in the order the fields are declared; for example, if every id up to
     * tv_auth is found but tv_note is absent, id still holds R.id.tv_note at the break, so the
     * exception names it and the remaining thirteen lookups are skipped.
     */
    @NonNull
    public static CommonViewBillShareBinding bind(@NonNull View view) {
        // Declared outside the labeled block so the code after the block can still read the last
        // id tried.
        int id;
        missingId: {
            id = R.id.bg_bill_share;
            // findChildViewById searches the children of the given view, not the view itself; the
            // result is cast on assignment, so a view of another type under this id throws
            // ClassCastException rather than counting as missing.
            SimpleDraweeView bgBillShare = ViewBindings.findChildViewById(view, id);
            if (bgBillShare == null) {
                break missingId;
            }
            id = R.id.iv_bg;
            SimpleDraweeView ivBg = ViewBindings.findChildViewById(view, id);
            if (ivBg == null) {
                break missingId;
            }
            id = R.id.iv_bill;
            ImageView ivBill = ViewBindings.findChildViewById(view, id);
            if (ivBill == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(view, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.iv_cover;
            SimpleDraweeView ivCover = ViewBindings.findChildViewById(view, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(view, id);
            if (ivLogo == null) {
                break missingId;
            }
            id = R.id.iv_qr_code;
            ImageView ivQrCode = ViewBindings.findChildViewById(view, id);
            if (ivQrCode == null) {
                break missingId;
            }
            id = R.id.tv_auth;
            TextView tvAuth = ViewBindings.findChildViewById(view, id);
            if (tvAuth == null) {
                break missingId;
            }
            id = R.id.tv_note;
            TextView tvNote = ViewBindings.findChildViewById(view, id);
            if (tvNote == null) {
                break missingId;
            }
            id = R.id.tv_save_to_album;
            TextView tvSaveToAlbum = ViewBindings.findChildViewById(view, id);
            if (tvSaveToAlbum == null) {
                break missingId;
            }
            id = R.id.tv_share_circle;
            TextView tvShareCircle = ViewBindings.findChildViewById(view, id);
            if (tvShareCircle == null) {
                break missingId;
            }
            id = R.id.tv_share_qq;
            TextView tvShareQq = ViewBindings.findChildViewById(view, id);
            if (tvShareQq == null) {
                break missingId;
            }
            id = R.id.tv_share_qzone;
            TextView tvShareQzone = ViewBindings.findChildViewById(view, id);
            if (tvShareQzone == null) {
                break missingId;
            }
            id = R.id.tv_share_sina;
            TextView tvShareSina = ViewBindings.findChildViewById(view, id);
            if (tvShareSina == null) {
                break missingId;
            }
            id = R.id.tv_share_title;
            TextView tvShareTitle = ViewBindings.findChildViewById(view, id);
            if (tvShareTitle == null) {
                break missingId;
            }
            id = R.id.tv_share_wechat;
            TextView tvShareWechat = ViewBindings.findChildViewById(view, id);
            if (tvShareWechat == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.v_bg_special;
            View vBgSpecial = ViewBindings.findChildViewById(view, id);
            if (vBgSpecial == null) {
                break missingId;
            }
            id = R.id.v_bg_white_cover;
            View vBgWhiteCover = ViewBindings.findChildViewById(view, id);
            if (vBgWhiteCover == null) {
                break missingId;
            }
            id = R.id.v_post_card;
            ConstraintLayout vPostCard = ViewBindings.findChildViewById(view, id);
            if (vPostCard == null) {
                break missingId;
            }
            id = R.id.v_share;
            HorizontalScrollView vShare = ViewBindings.findChildViewById(view, id);
            if (vShare == null) {
                break missingId;
            }
            id = R.id.v_status;
            View vStatus = ViewBindings.findChildViewById(view, id);
            if (vStatus == null) {
                break missingId;
            }

            // Reached only when all 22 lookups succeeded; the cast requires the inflated root to
            // be a RootConstraintLayout and throws ClassCastException otherwise.
            return new CommonViewBillShareBinding((RootConstraintLayout) view,bgBillShare,ivBg,ivBill,ivClose,ivCover,
                    ivLogo,ivQrCode,tvAuth,tvNote,tvSaveToAlbum,tvShareCircle,tvShareQq,tvShareQzone,tvShareSina,tvShareTitle,
                    tvShareWechat,tvTitle,vBgSpecial,vBgWhiteCover,vPostCard,vShare,vStatus);
        }
        // getResourceName turns the numeric id back into its resource name, so the message names
        // the view instead of printing an integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
