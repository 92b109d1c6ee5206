package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.audiotool.IndicateView;
import com.qk.audiotool.WaveformView;
import com.qk.lib.common.view.RootFrameLayout;
import com.qk.qingka.R;
import com.qk.qingka.audio.audiotool.AudioView;

/**
 * ViewBinding for program recording activity.
 */
public final class ActivityRadioProgramRecordBinding implements ViewBinding {

    /**
     * All fields are final and non-null because bind returns a binding only after every view below
     * was found; otherwise it throws. rootView is the inflated root itself, not a child found by
     * id.
     */
    @NonNull
    public final RootFrameLayout rootView;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    @NonNull
    public final FrameLayout frameOne;

    @NonNull
    public final FrameLayout frameTwo;

    @NonNull
    public final FrameLayout frameThree;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final LinearLayout controlLayout;

    @NonNull
    public final ImageView iconFive;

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
    public final AudioView audioView;

    @NonNull
    public final IndicateView indicateView;

    @NonNull
    public final WaveformView waveformView;

    /**
     * Arguments are positional and many share a type: seven ImageViews, eight TextViews and three
     * FrameLayouts. A swapped pair still compiles and binds the wrong view, so this order must
     * match the call in bind.
     */
    public ActivityRadioProgramRecordBinding(@NonNull RootFrameLayout rootView,
                                             @NonNull ImageView leftIcon,
                                             @NonNull ImageView rightIcon,
                                             @NonNull FrameLayout frameOne,
                                             @NonNull FrameLayout frameTwo,
                                             @NonNull FrameLayout frameThree,
                                             @NonNull ImageView iconOne,
                                             @NonNull ImageView iconTwo,
                                             @NonNull ImageView iconThree,
                                             @NonNull ImageView iconFour,
                                             @NonNull LinearLayout controlLayout,
                                             @NonNull ImageView iconFive,
                                             @NonNull TextView textLabel1,
                                             @NonNull TextView textLabel2,
                                             @NonNull TextView textLabel3,
                                             @NonNull TextView textLabel4,
                                             @NonNull TextView textLabel5,
                                             @NonNull TextView textLabel6,
                                             @NonNull TextView textLabel7,
                                             @NonNull TextView textLabel8,
                                             @NonNull AudioView audioView,
                                             @NonNull IndicateView indicateView,
                                             @NonNull WaveformView waveformView) {
        this.rootView = rootView;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.controlLayout = controlLayout;
        this.iconFive = iconFive;
        this.textLabel1 = textLabel1;
        this.textLabel2 = textLabel2;
        this.textLabel3 = textLabel3;
        this.textLabel4 = textLabel4;
        this.textLabel5 = textLabel5;
        this.textLabel6 = textLabel6;
        this.textLabel7 = textLabel7;
        this.textLabel8 = textLabel8;
        this.audioView = audioView;
        this.indicateView = indicateView;
        this.waveformView = waveformView;
    }

    @Override
    @NonNull
    public RootFrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params from a container and is not attached.
     */
    @NonNull
    public static ActivityRadioProgramRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, it supplies the layout params for the root. Passing attachToParent as
     * true requires a non-null parent, because the view is added to it directly.
     */
    @NonNull
    public static ActivityRadioProgramRecordBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // Inflation always uses attachToRoot false, so the returned view is the layout root that
        // bind expects rather than parent.
        View root = inflater.inflate(R.layout.activity_radio_program_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a missing view throws while the view stays in
        // parent.
        return bind(root);
    }

    /**
     * Lookups run in a fixed order and stop at the first null. Only that one id is reported, and
     * later views are not checked.
     */
    @NonNull
    public static ActivityRadioProgramRecordBinding bind(@NonNull View rootView) {
        // id always holds the id of the most recent lookup, which is the failing one when control
        // reaches the throw. For example, a null at 2131298986 makes the message name that id and
        // skips the last two lookups, 2131299324 and 2131300048.
        int id = 2131296442;
        // A view found under this id but of another class throws ClassCastException at this
        // assignment, not the missing-view exception.
        ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
        if (leftIcon != null) {
            id = 2131296443;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon != null) {
                id = 2131296637;
                FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
                if (frameOne != null) {
                    id = 2131296642;
                    FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
                    if (frameTwo != null) {
                        id = 2131296656;
                        FrameLayout frameThree = ViewBindings.findChildViewById(rootView, id);
                        if (frameThree != null) {
                            id = 2131297040;
                            ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
                            if (iconOne != null) {
                                id = 2131297369;
                                ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
                                if (iconTwo != null) {
                                    id = 2131297370;
                                    ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
                                    if (iconThree != null) {
                                        id = 2131297371;
                                        ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
                                        if (iconFour != null) {
                                            id = 2131297481;
                                            LinearLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (controlLayout != null) {
                                                id = 2131297739;
                                                ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
                                                if (iconFive != null) {
                                                    id = 2131298019;
                                                    TextView textLabel1 = ViewBindings.findChildViewById(rootView, id);
                                                    if (textLabel1 != null) {
                                                        id = 2131298020;
                                                        TextView textLabel2 = ViewBindings.findChildViewById(rootView, id);
                                                        if (textLabel2 != null) {
                                                            id = 2131298039;
                                                            TextView textLabel3 = ViewBindings.findChildViewById(rootView, id);
                                                            if (textLabel3 != null) {
                                                                id = 2131298214;
                                                                TextView textLabel4 = ViewBindings.findChildViewById(rootView, id);
                                                                if (textLabel4 != null) {
                                                                    id = 2131298577;
                                                                    TextView textLabel5 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (textLabel5 != null) {
                                                                        id = 2131298579;
                                                                        TextView textLabel6 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (textLabel6 != null) {
                                                                            id = 2131298580;
                                                                            TextView textLabel7 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (textLabel7 != null) {
                                                                                id = 2131298831;
                                                                                TextView textLabel8 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (textLabel8 != null) {
                                                                                    id = 2131298986;
                                                                                    // audioView, indicateView and waveformView are
                                                                                    // custom classes. The layout must declare these
                                                                                    // classes, or subclasses of them, under these ids
                                                                                    // for the casts at these assignments to pass.
                                                                                    AudioView audioView = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (audioView != null) {
                                                                                        id = 2131299324;
                                                                                        IndicateView indicateView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (indicateView != null) {
                                                                                            id = 2131300048;
                                                                                            WaveformView waveformView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (waveformView != null) {
                                                                                                // The cast to RootFrameLayout runs only after all
                                                                                                // lookups succeeded. A different root class throws
                                                                                                // ClassCastException here, after every child was
                                                                                                // already found.
                                                                                                return new ActivityRadioProgramRecordBinding((RootFrameLayout) rootView, leftIcon, rightIcon,
                                                                                                        frameOne, frameTwo, frameThree, iconOne, iconTwo,
                                                                                                        iconThree, iconFour, controlLayout, iconFive,
                                                                                                        textLabel1, textLabel2, textLabel3, textLabel4,
                                                                                                        textLabel5, textLabel6, textLabel7, textLabel8,
                                                                                                        audioView, indicateView, waveformView);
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
        // getResourceName throws Resources.NotFoundException for an id these resources do not
        // know, and that exception replaces the message below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
