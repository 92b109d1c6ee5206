/*
 * Wraps the views of the fragment_program_manage layout, giving typed access to its title bar,
 * empty and content sections, three text fields and a list. The inflate overloads inflate the
 * layout without attaching and hand the root to bind. bind resolves nine required children by id
 * in field order and throws a NullPointerException naming the first one missing. It then casts the
 * root to RootConstraintLayout and builds the binding, which keeps only these references.
 */
package com.qk.qingka.databinding;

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

import com.qk.lib.common.view.RootConstraintLayout;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;

/**
 * Program manage fragment view binding wrapper.
 */
public final class FragmentProgramManageBinding implements ViewBinding {
    /**
     * Typed as RootConstraintLayout from the common view library. getRoot returns it with that
     * type, so callers can use its own members without a cast.
     */
    @NonNull
    public final RootConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView addImage;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final XRecyclerView programList;

    /**
     * Only assigns fields and validates nothing, so callers other than bind must supply real views
     * to keep the non-null annotations true. Same-typed parameters, such as the four TextViews and
     * two LinearLayouts, must stay in this order.
     */
    public FragmentProgramManageBinding(@NonNull RootConstraintLayout root,
            @NonNull TextView titleText,
            @NonNull ImageView backImage,
            @NonNull ImageView addImage,
            @NonNull LinearLayout emptyLayout,
            @NonNull LinearLayout contentLayout,
            @NonNull TextView nameText,
            @NonNull TextView descText,
            @NonNull TextView countText,
            @NonNull XRecyclerView programList) {
        this.root = root;
        this.titleText = titleText;
        this.backImage = backImage;
        this.addImage = addImage;
        this.emptyLayout = emptyLayout;
        this.contentLayout = contentLayout;
        this.nameText = nameText;
        this.descText = descText;
        this.countText = countText;
        this.programList = programList;
    }

    @Override
    @NonNull
    public RootConstraintLayout getRoot() {
        // Returns the constructor's root, which is the view bind received, not a parent.
        return root;
    }

    @NonNull
    public static FragmentProgramManageBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to the three-argument overload with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProgramManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout's own root. With true, the
        // inflater would return parent and bind would search and cast the wrong view. When
        // attachToParent is true, the add happens explicitly afterwards.
        View root = inflater.inflate(R.layout.fragment_program_manage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProgramManageBinding bind(@NonNull View view) {
        // The lookups run in field order, and each searches only below view. A missing child
        // raises a NullPointerException whose message carries that child's resource name, so later
        // lookups never run.
        int titleTextId = 2131296454;
        TextView titleText = ViewBindings.findChildViewById(view, titleTextId);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(titleTextId));
        }
        int backImageId = 2131297346;
        ImageView backImage = ViewBindings.findChildViewById(view, backImageId);
        if (backImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(backImageId));
        }
        int addImageId = 2131297395;
        ImageView addImage = ViewBindings.findChildViewById(view, addImageId);
        if (addImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(addImageId));
        }
        int emptyLayoutId = 2131297490;
        LinearLayout emptyLayout = ViewBindings.findChildViewById(view, emptyLayoutId);
        if (emptyLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(emptyLayoutId));
        }
        int contentLayoutId = 2131297496;
        LinearLayout contentLayout = ViewBindings.findChildViewById(view, contentLayoutId);
        if (contentLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(contentLayoutId));
        }
        int nameTextId = 2131298050;
        TextView nameText = ViewBindings.findChildViewById(view, nameTextId);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(nameTextId));
        }
        int descTextId = 2131298051;
        TextView descText = ViewBindings.findChildViewById(view, descTextId);
        if (descText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(descTextId));
        }
        int countTextId = 2131298530;
        TextView countText = ViewBindings.findChildViewById(view, countTextId);
        if (countText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(countTextId));
        }
        // This id value is also used for the list lookups in FragmentMyWorksBinding and
        // FragmentThemePlaybillListBinding. Each lookup is scoped to the view passed to bind, so
        // the shared value finds only this layout's list.
        int programListId = 2131300072;
        XRecyclerView programList = ViewBindings.findChildViewById(view, programListId);
        if (programList == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(programListId));
        }
        // The cast runs after all nine lookups succeed, so a wrong top-level type fails with a
        // ClassCastException rather than a NullPointerException.
        RootConstraintLayout root = (RootConstraintLayout) view;
        return new FragmentProgramManageBinding(root, titleText, backImage, addImage, emptyLayout, contentLayout, nameText, descText, countText, programList);
    }
}
