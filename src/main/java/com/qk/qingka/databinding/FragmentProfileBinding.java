/*
 * Wraps the views of the fragment_profile layout so a fragment can reach its header, counters,
 * grids, list and footer through typed final fields. Both inflate overloads inflate without
 * attaching and pass the root to bind. bind resolves 21 required children by id in a fixed order
 * and throws a NullPointerException naming the first one missing. Only then does it cast the root
 * to LinearLayout and build the binding. Nothing is cached or shared between instances, so each
 * inflate or bind call yields a new, independent set of references.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.MyGridView;
import com.qk.qingka.R;

/**
 * Holds the LinearLayout root plus 21 required children. Every field is final, so a binding stays
 * tied to the tree it was built from, and a new tree needs a new inflate or bind call.
 */
public final class FragmentProfileBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MyGridView firstGrid;

    @NonNull
    public final MyGridView secondGrid;

    /**
     * avatarImage, coverImage and badgeImage are typed as SimpleDraweeView. bind casts each found
     * view to that type, so the layout must declare that class or a subclass for these ids, or the
     * assignment fails with a ClassCastException.
     */
    @NonNull
    public final SimpleDraweeView avatarImage;

    @NonNull
    public final SimpleDraweeView coverImage;

    @NonNull
    public final SimpleDraweeView badgeImage;

    @NonNull
    public final LinearLayout statsLayout;

    @NonNull
    public final LinearLayout actionsLayout;

    /**
     * Typed as a plain RecyclerView, unlike the XRecyclerView list fields in the other bindings
     * here, so only RecyclerView members are reachable through it.
     */
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView idText;

    @NonNull
    public final TextView levelText;

    @NonNull
    public final TextView followText;

    @NonNull
    public final TextView fansText;

    @NonNull
    public final TextView worksText;

    @NonNull
    public final TextView fanClubText;

    @NonNull
    public final TextView bioText;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final LinearLayout footerLayout;

    @NonNull
    public final LinearLayout settingsLayout;

    @NonNull
    public final TextView logoutText;

    @NonNull
    public final LinearLayout moreLayout;

    /**
     * Stores references only and checks nothing, so the non-null promise on each field holds only
     * when callers pass real views, as bind does. Several parameters share a type, such as the
     * many TextViews. Swapping two of them compiles but binds the wrong views, so the argument
     * order must match the field order.
     */
    public FragmentProfileBinding(@NonNull LinearLayout root,
            @NonNull MyGridView firstGrid,
            @NonNull MyGridView secondGrid,
            @NonNull SimpleDraweeView avatarImage,
            @NonNull SimpleDraweeView coverImage,
            @NonNull SimpleDraweeView badgeImage,
            @NonNull LinearLayout statsLayout,
            @NonNull LinearLayout actionsLayout,
            @NonNull RecyclerView listView,
            @NonNull TextView nameText,
            @NonNull TextView idText,
            @NonNull TextView levelText,
            @NonNull TextView followText,
            @NonNull TextView fansText,
            @NonNull TextView worksText,
            @NonNull TextView fanClubText,
            @NonNull TextView bioText,
            @NonNull RelativeLayout headerLayout,
            @NonNull LinearLayout footerLayout,
            @NonNull LinearLayout settingsLayout,
            @NonNull TextView logoutText,
            @NonNull LinearLayout moreLayout) {
        this.root = root;
        this.firstGrid = firstGrid;
        this.secondGrid = secondGrid;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.badgeImage = badgeImage;
        this.statsLayout = statsLayout;
        this.actionsLayout = actionsLayout;
        this.listView = listView;
        this.nameText = nameText;
        this.idText = idText;
        this.levelText = levelText;
        this.followText = followText;
        this.fansText = fansText;
        this.worksText = worksText;
        this.fanClubText = fanClubText;
        this.bioText = bioText;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.settingsLayout = settingsLayout;
        this.logoutText = logoutText;
        this.moreLayout = moreLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the LinearLayout root given to the constructor. Its type matches the layout's
        // top element, which bind casts to.
        return root;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attach, which is the same as calling the three-argument
        // overload with null and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. If it did, the inflater would return parent rather than the
        // layout root, and bind would search parent's tree and cast it to LinearLayout. When
        // attachToParent is true, the root is added by the explicit addView afterwards.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View view) {
        // Each lookup searches only the descendants of view and runs in the order of the fields.
        // The first missing child stops binding, and its resource name is put in the exception
        // message, so later children are never checked in that case.
        int firstGridId = 2131296694;
        MyGridView firstGrid = ViewBindings.findChildViewById(view, firstGridId);
        if (firstGrid == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(firstGridId));
        }
        int secondGridId = 2131296696;
        MyGridView secondGrid = ViewBindings.findChildViewById(view, secondGridId);
        if (secondGrid == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(secondGridId));
        }
        int avatarImageId = 2131297140;
        SimpleDraweeView avatarImage = ViewBindings.findChildViewById(view, avatarImageId);
        if (avatarImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(avatarImageId));
        }
        int coverImageId = 2131297145;
        SimpleDraweeView coverImage = ViewBindings.findChildViewById(view, coverImageId);
        if (coverImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(coverImageId));
        }
        int badgeImageId = 2131297146;
        SimpleDraweeView badgeImage = ViewBindings.findChildViewById(view, badgeImageId);
        if (badgeImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(badgeImageId));
        }
        int statsLayoutId = 2131297460;
        LinearLayout statsLayout = ViewBindings.findChildViewById(view, statsLayoutId);
        if (statsLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(statsLayoutId));
        }
        int actionsLayoutId = 2131297485;
        LinearLayout actionsLayout = ViewBindings.findChildViewById(view, actionsLayoutId);
        if (actionsLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(actionsLayoutId));
        }
        int listViewId = 2131297718;
        RecyclerView listView = ViewBindings.findChildViewById(view, listViewId);
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(listViewId));
        }
        int nameTextId = 2131298031;
        TextView nameText = ViewBindings.findChildViewById(view, nameTextId);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(nameTextId));
        }
        int idTextId = 2131298033;
        TextView idText = ViewBindings.findChildViewById(view, idTextId);
        if (idText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(idTextId));
        }
        int levelTextId = 2131298193;
        TextView levelText = ViewBindings.findChildViewById(view, levelTextId);
        if (levelText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(levelTextId));
        }
        int followTextId = 2131298196;
        TextView followText = ViewBindings.findChildViewById(view, followTextId);
        if (followText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(followTextId));
        }
        int fansTextId = 2131298234;
        TextView fansText = ViewBindings.findChildViewById(view, fansTextId);
        if (fansText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(fansTextId));
        }
        int worksTextId = 2131298278;
        TextView worksText = ViewBindings.findChildViewById(view, worksTextId);
        if (worksText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(worksTextId));
        }
        int likesTextId = 2131298284;
        TextView fanClubText = ViewBindings.findChildViewById(view, likesTextId);
        if (fanClubText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(likesTextId));
        }
        int bioTextId = 2131298457;
        TextView bioText = ViewBindings.findChildViewById(view, bioTextId);
        if (bioText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(bioTextId));
        }
        // headerLayout is the only RelativeLayout child. Changing its element type in the layout
        // requires changing this local, the field and the constructor parameter together, or the
        // cast fails at runtime.
        int headerLayoutId = 2131298885;
        RelativeLayout headerLayout = ViewBindings.findChildViewById(view, headerLayoutId);
        if (headerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(headerLayoutId));
        }
        int footerLayoutId = 2131298906;
        LinearLayout footerLayout = ViewBindings.findChildViewById(view, footerLayoutId);
        if (footerLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(footerLayoutId));
        }
        int settingsLayoutId = 2131299168;
        LinearLayout settingsLayout = ViewBindings.findChildViewById(view, settingsLayoutId);
        if (settingsLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(settingsLayoutId));
        }
        int logoutTextId = 2131299335;
        TextView logoutText = ViewBindings.findChildViewById(view, logoutTextId);
        if (logoutText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(logoutTextId));
        }
        int moreLayoutId = 2131299527;
        LinearLayout moreLayout = ViewBindings.findChildViewById(view, moreLayoutId);
        if (moreLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(moreLayoutId));
        }
        // The root cast happens after all 21 lookups succeed, so a layout whose top element is not
        // a LinearLayout fails here with a ClassCastException.
        LinearLayout root = (LinearLayout) view;
        // Passes 22 arguments in exactly the constructor's parameter order, root first. Reordering
        // the lookups above is harmless, but reordering these arguments is not.
        return new FragmentProfileBinding(root, firstGrid, secondGrid, avatarImage, coverImage, badgeImage, statsLayout, actionsLayout, listView, nameText, idText, levelText, followText, fansText, worksText, fanClubText, bioText, headerLayout, footerLayout, settingsLayout, logoutText, moreLayout);
    }
}
