/*
 * Binds the activity_publish layout to typed references for each of its required views. inflate
 * builds the view tree from R.layout.activity_publish and hands its root to bind. bind finds each
 * child by integer ID, and the constructor stores the found views in public final fields that
 * callers read from the binding. bind can also be called alone on a tree that is already inflated.
 * All 36 child lookups must succeed, or bind throws a NullPointerException naming the first
 * missing resource, so a constructed binding never holds a null field.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.qingka.R;

/**
 * Publish Activity View Binding
 */
public final class ActivityPublishBinding implements ViewBinding {
    /**
     * Root of the bound tree: the same object bind received, cast to RootRelativeLayout. getRoot
     * returns it with that narrower type, so callers need no cast of their own.
     */
    @NonNull
    public final RootRelativeLayout rootView;
    /**
     * Each field below is assigned once in the constructor. Because bind constructs only after
     * every lookup returned non-null, each field refers to a real view found under rootView.
     */
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final FrameLayout coverFrame;
    @NonNull
    public final SimpleDraweeView coverImage;
    @NonNull
    public final LinearLayout extraLayout;
    /**
     * The four photo fields all share the type SimpleDraweeView, and each is found by its own ID.
     * bind passes them to the constructor in first, second, third, fourth order. Swapping two of
     * those arguments would still compile and would silently bind each field to the other view.
     */
    @NonNull
    public final SimpleDraweeView firstPhoto;
    @NonNull
    public final SimpleDraweeView secondPhoto;
    @NonNull
    public final SimpleDraweeView thirdPhoto;
    @NonNull
    public final SimpleDraweeView fourthPhoto;
    @NonNull
    public final ImageView addImage;
    @NonNull
    public final View dividerView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final FrameLayout videoFrame;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final RelativeLayout panelLayout;
    @NonNull
    public final RelativeLayout toolbarLayout;
    @NonNull
    public final LinearLayout submitLayout;
    /**
     * tagLayout is the last lookup in bind, so it is searched for only after every other required
     * view has been found.
     */
    @NonNull
    public final LinearLayout tagLayout;
    @NonNull
    public final EditText titleEdit;
    @NonNull
    public final EditText contentEdit;
    /**
     * All fifteen textLabel fields are TextView. Only their position in the constructor's argument
     * list ties each one to its ID in bind, so keep that order in step when adding or removing a
     * label.
     */
    @NonNull
    public final TextView textLabel1;
    @NonNull
    public final TextView textLabel2;
    @NonNull
    public final TextView textLabel3;
    @NonNull
    public final TextView textLabel4;
    @NonNull
    public final TextView textLabel5;
    @NonNull
    public final TextView textLabel6;
    @NonNull
    public final TextView textLabel7;
    @NonNull
    public final TextView textLabel8;
    @NonNull
    public final TextView textLabel9;
    @NonNull
    public final TextView textLabel10;
    @NonNull
    public final TextView textLabel11;
    @NonNull
    public final TextView textLabel12;
    @NonNull
    public final TextView textLabel13;
    @NonNull
    public final TextView textLabel14;
    @NonNull
    public final TextView textLabel15;
    @NonNull
    public final CardView cardView;

    /**
     * Parameter order differs from field declaration order and instead follows the order of the
     * lookups in bind. bind's final call passes its locals in that same order. Each parameter is
     * stored in the field of the same name, so reordering parameters here needs the matching
     * change in bind's constructor call.
     */
    public ActivityPublishBinding(
            @NonNull RootRelativeLayout rootView,
            @NonNull EditText titleEdit,
            @NonNull EditText contentEdit,
            @NonNull LinearLayout bottomLayout,
            @NonNull RelativeLayout panelLayout,
            @NonNull FrameLayout coverFrame,
            @NonNull FrameLayout videoFrame,
            @NonNull SimpleDraweeView firstPhoto,
            @NonNull SimpleDraweeView secondPhoto,
            @NonNull SimpleDraweeView thirdPhoto,
            @NonNull SimpleDraweeView fourthPhoto,
            @NonNull ImageView addImage,
            @NonNull SimpleDraweeView coverImage,
            @NonNull LinearLayout extraLayout,
            @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout toolbarLayout,
            @NonNull ScrollView scrollView,
            @NonNull TextView textLabel1,
            @NonNull TextView textLabel2,
            @NonNull TextView textLabel3,
            @NonNull TextView textLabel4,
            @NonNull TextView textLabel5,
            @NonNull TextView textLabel6,
            @NonNull TextView textLabel7,
            @NonNull TextView textLabel8,
            @NonNull TextView textLabel9,
            @NonNull TextView textLabel10,
            @NonNull TextView textLabel11,
            @NonNull TextView textLabel12,
            @NonNull TextView textLabel13,
            @NonNull TextView textLabel14,
            @NonNull TextView textLabel15,
            @NonNull LinearLayout headerLayout,
            @NonNull CardView cardView,
            @NonNull LinearLayout submitLayout,
            @NonNull View dividerView,
            @NonNull LinearLayout tagLayout) {
        // Assignments follow field order rather than parameter order. Each one is made by name, so
        // the difference between the two orders has no effect on which view lands in which field.
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.coverFrame = coverFrame;
        this.coverImage = coverImage;
        this.extraLayout = extraLayout;
        this.firstPhoto = firstPhoto;
        this.secondPhoto = secondPhoto;
        this.thirdPhoto = thirdPhoto;
        this.fourthPhoto = fourthPhoto;
        this.addImage = addImage;
        this.dividerView = dividerView;
        this.progressBar = progressBar;
        this.scrollView = scrollView;
        this.videoFrame = videoFrame;
        this.headerLayout = headerLayout;
        this.panelLayout = panelLayout;
        this.toolbarLayout = toolbarLayout;
        this.submitLayout = submitLayout;
        this.tagLayout = tagLayout;
        this.titleEdit = titleEdit;
        this.contentEdit = contentEdit;
        this.textLabel1 = textLabel1;
        this.textLabel2 = textLabel2;
        this.textLabel3 = textLabel3;
        this.textLabel4 = textLabel4;
        this.textLabel5 = textLabel5;
        this.textLabel6 = textLabel6;
        this.textLabel7 = textLabel7;
        this.textLabel8 = textLabel8;
        this.textLabel9 = textLabel9;
        this.textLabel10 = textLabel10;
        this.textLabel11 = textLabel11;
        this.textLabel12 = textLabel12;
        this.textLabel13 = textLabel13;
        this.textLabel14 = textLabel14;
        this.textLabel15 = textLabel15;
        this.cardView = cardView;
    }

    /**
     * Satisfies ViewBinding.getRoot with a covariant return type, so callers get a
     * RootRelativeLayout rather than a plain View.
     */
    @Override
    @NonNull
    public RootRelativeLayout getRoot() {
        // Returns the reference stored by the constructor; no lookup is repeated here.
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the root gets no layout params from a parent
     * ViewGroup.
     */
    @NonNull
    public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater) {
        // The explicit (ViewGroup) null only gives the null argument a type. The three-argument
        // overload touches parent only when attachToParent is true, so a null parent is accepted
        // here.
        return inflate(inflater, (ViewGroup) null, false);
    }

    /**
     * Always inflates with attachToRoot false and attaches by hand afterwards. The inflater still
     * uses parent, when one is given, to build the root's layout params, and the value passed on
     * to bind is the inflated root rather than the parent. When attachToParent is true the parent
     * must be non-null, because addView is called on it directly.
     */
    @NonNull
    public static ActivityPublishBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_publish, parent, false);
        // The root is added to parent before bind runs. bind searches only beneath root, so
        // whether the tree is attached does not change what it finds.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child beneath rootView in a fixed nested order. It constructs the
     * binding only at the innermost level, once all 36 lookups have returned non-null. Any null
     * skips the rest of the nesting and falls through to the throw at the end of the method.
     */
    @NonNull
    public static ActivityPublishBinding bind(@NonNull View rootView) {
        // id is reassigned just before each lookup and never after it, so when a lookup fails it
        // still holds the ID that was not found. That lets the single throw statement report the
        // right resource for any of the 36 failures.
        int id = 2131296600;
        // ViewBindings.findChildViewById searches the children of rootView, not rootView itself,
        // and returns null when no child matches. The generic result is cast to EditText on
        // assignment, so a view with this ID but another type throws ClassCastException instead of
        // reaching the missing-view message.
        EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
        if (titleEdit != null) {
            id = 2131296618;
            // Example: if titleEdit was found but this lookup returns null, the if below is
            // skipped and control falls out of every enclosing block. id still equals 2131296618,
            // so the exception names that resource.
            EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
            if (contentEdit != null) {
                id = 2131296638;
                LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                if (bottomLayout != null) {
                    id = 2131296640;
                    RelativeLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
                    if (panelLayout != null) {
                        id = 2131296648;
                        FrameLayout coverFrame = ViewBindings.findChildViewById(rootView, id);
                        if (coverFrame != null) {
                            id = 2131296655;
                            FrameLayout videoFrame = ViewBindings.findChildViewById(rootView, id);
                            if (videoFrame != null) {
                                id = 2131296767;
                                // Only the first missing view in this order is reported. If both
                                // firstPhoto and thirdPhoto are absent, the message names
                                // firstPhoto's ID, and thirdPhoto is never searched for.
                                SimpleDraweeView firstPhoto = ViewBindings.findChildViewById(rootView, id);
                                if (firstPhoto != null) {
                                    id = 2131296768;
                                    SimpleDraweeView secondPhoto = ViewBindings.findChildViewById(rootView, id);
                                    if (secondPhoto != null) {
                                        id = 2131296769;
                                        SimpleDraweeView thirdPhoto = ViewBindings.findChildViewById(rootView, id);
                                        if (thirdPhoto != null) {
                                            id = 2131296777;
                                            SimpleDraweeView fourthPhoto = ViewBindings.findChildViewById(rootView, id);
                                            if (fourthPhoto != null) {
                                                id = 2131296815;
                                                ImageView addImage = ViewBindings.findChildViewById(rootView, id);
                                                if (addImage != null) {
                                                    id = 2131296829;
                                                    SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
                                                    if (coverImage != null) {
                                                        id = 2131297482;
                                                        LinearLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
                                                        if (extraLayout != null) {
                                                            id = 2131297638;
                                                            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                                                            if (progressBar != null) {
                                                                id = 2131297774;
                                                                RelativeLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
                                                                if (toolbarLayout != null) {
                                                                    id = 2131297923;
                                                                    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (scrollView != null) {
                                                                        id = 2131298072;
                                                                        // The fifteen TextView lookups run from textLabel1
                                                                        // to textLabel15. Each local is checked before the
                                                                        // next lookup, so a later label is never searched
                                                                        // for when an earlier one is absent.
                                                                        TextView textLabel1 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (textLabel1 != null) {
                                                                            id = 2131298079;
                                                                            TextView textLabel2 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (textLabel2 != null) {
                                                                                id = 2131298080;
                                                                                TextView textLabel3 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (textLabel3 != null) {
                                                                                    id = 2131298082;
                                                                                    TextView textLabel4 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (textLabel4 != null) {
                                                                                        id = 2131298083;
                                                                                        TextView textLabel5 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (textLabel5 != null) {
                                                                                            id = 2131298157;
                                                                                            TextView textLabel6 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (textLabel6 != null) {
                                                                                                id = 2131298178;
                                                                                                TextView textLabel7 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (textLabel7 != null) {
                                                                                                    id = 2131298208;
                                                                                                    TextView textLabel8 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (textLabel8 != null) {
                                                                                                        id = 2131298298;
                                                                                                        TextView textLabel9 = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (textLabel9 != null) {
                                                                                                            id = 2131298414;
                                                                                                            TextView textLabel10 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (textLabel10 != null) {
                                                                                                                id = 2131298538;
                                                                                                                TextView textLabel11 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (textLabel11 != null) {
                                                                                                                    id = 2131298707;
                                                                                                                    TextView textLabel12 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (textLabel12 != null) {
                                                                                                                        id = 2131298727;
                                                                                                                        TextView textLabel13 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (textLabel13 != null) {
                                                                                                                            id = 2131298800;
                                                                                                                            TextView textLabel14 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (textLabel14 != null) {
                                                                                                                                id = 2131298816;
                                                                                                                                TextView textLabel15 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (textLabel15 != null) {
                                                                                                                                    id = 2131298957;
                                                                                                                                    // headerLayout, cardView, submitLayout, dividerView
                                                                                                                                    // and tagLayout are found after every label. A
                                                                                                                                    // missing label is therefore reported even when one
                                                                                                                                    // of these is also absent.
                                                                                                                                    LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (headerLayout != null) {
                                                                                                                                        id = 2131298958;
                                                                                                                                        CardView cardView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (cardView != null) {
                                                                                                                                            id = 2131299127;
                                                                                                                                            LinearLayout submitLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (submitLayout != null) {
                                                                                                                                                id = 2131299861;
                                                                                                                                                View dividerView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (dividerView != null) {
                                                                                                                                                    id = 2131299941;
                                                                                                                                                    LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    // tagLayout is the last required view, and passing
                                                                                                                                                    // this check is the only path in bind that returns a
                                                                                                                                                    // binding.
                                                                                                                                                    if (tagLayout != null) {
                                                                                                                                                        // rootView is cast only here, after every child was
                                                                                                                                                        // found. A tree whose children are all present but
                                                                                                                                                        // whose root is not a RootRelativeLayout therefore
                                                                                                                                                        // throws ClassCastException, not the missing-view
                                                                                                                                                        // NullPointerException. Arguments follow the
                                                                                                                                                        // constructor's parameter order, which matches the
                                                                                                                                                        // lookup order above.
                                                                                                                                                        return new ActivityPublishBinding((RootRelativeLayout) rootView, titleEdit, contentEdit, bottomLayout, panelLayout, coverFrame, videoFrame, firstPhoto, secondPhoto, thirdPhoto, fourthPhoto, addImage, coverImage, extraLayout, progressBar, toolbarLayout, scrollView, textLabel1, textLabel2, textLabel3, textLabel4, textLabel5, textLabel6, textLabel7, textLabel8, textLabel9, textLabel10, textLabel11, textLabel12, textLabel13, textLabel14, textLabel15, headerLayout, cardView, submitLayout, dividerView, tagLayout);
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the integer in id
        // into its resource name, and throws Resources.NotFoundException if rootView's Resources
        // hold no entry for that ID.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure is reported as an unchecked NullPointerException rather than by returning null,
        // so every binding that bind returns has all its fields set.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
