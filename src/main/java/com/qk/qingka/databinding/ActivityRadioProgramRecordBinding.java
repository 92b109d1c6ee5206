/*
 * Binds the activity_radio_program_record layout to typed references, covering AudioView,
 * IndicateView and WaveformView as well as standard image, text and frame views. inflate builds
 * the tree from R.layout.activity_radio_program_record and hands its root to bind. bind finds 22
 * required children by ID in a fixed nested order, and only then casts the root to RootFrameLayout
 * and calls the constructor. If any lookup returns null, bind throws a NullPointerException naming
 * that resource, so a constructed binding never holds a null field.
 */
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
     * The root passed to bind, cast to RootFrameLayout only after every child lookup succeeded;
     * getRoot returns it with that type.
     */
    @NonNull
    public final RootFrameLayout rootView;

    /**
     * ivRestart and ivListen are the first two lookups in bind, so a tree missing every child
     * reports ivRestart's ID.
     */
    @NonNull
    public final ImageView ivRestart;

    @NonNull
    public final ImageView ivListen;

    @NonNull
    public final FrameLayout layoutBottom;

    @NonNull
    public final FrameLayout layoutTape;

    @NonNull
    public final FrameLayout frameThree;

    @NonNull
    public final ImageView ivAddAudio;

    @NonNull
    public final ImageView ivTape;

    /**
     * ivLeftReel and ivRightReel are both ImageView and sit next to each other in the
     * constructor's argument list. Swapping them in bind's call would still compile and would bind
     * each field to the other view.
     */
    @NonNull
    public final ImageView ivLeftReel;

    @NonNull
    public final ImageView ivRightReel;

    @NonNull
    public final LinearLayout layoutTop;

    @NonNull
    public final ImageView ivRecord;

    @NonNull
    public final TextView tvListen;

    @NonNull
    public final TextView tvRecordState;

    @NonNull
    public final TextView tvRecordTip;

    @NonNull
    public final TextView tvRestart;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvToEdit;

    /**
     * textLabel7 and textLabel8 are plain TextView fields, set the same way as the tv-prefixed
     * ones. Only their argument position ties each one to its ID in bind.
     */
    @NonNull
    public final TextView textLabel7;

    @NonNull
    public final TextView textLabel8;

    /**
     * The three custom-view fields are typed AudioView, IndicateView and WaveformView, and bind's
     * lookup results are cast to those types on assignment. A view with the right ID but a
     * different class therefore fails with ClassCastException rather than the missing-view
     * message.
     */
    @NonNull
    public final AudioView audioView;

    @NonNull
    public final IndicateView indicateView;

    @NonNull
    public final WaveformView waveformView;

    /**
     * Parameters follow the lookup order in bind and the field order, and each is stored by name.
     * Adding a view needs a field, a parameter, an assignment and a matching argument in bind's
     * constructor call.
     */
    public ActivityRadioProgramRecordBinding(@NonNull RootFrameLayout rootView,
                                             @NonNull ImageView ivRestart,
                                             @NonNull ImageView ivListen,
                                             @NonNull FrameLayout layoutBottom,
                                             @NonNull FrameLayout layoutTape,
                                             @NonNull FrameLayout frameThree,
                                             @NonNull ImageView ivAddAudio,
                                             @NonNull ImageView ivTape,
                                             @NonNull ImageView ivLeftReel,
                                             @NonNull ImageView ivRightReel,
                                             @NonNull LinearLayout layoutTop,
                                             @NonNull ImageView ivRecord,
                                             @NonNull TextView tvListen,
                                             @NonNull TextView tvRecordState,
                                             @NonNull TextView tvRecordTip,
                                             @NonNull TextView tvRestart,
                                             @NonNull TextView tvTime,
                                             @NonNull TextView tvToEdit,
                                             @NonNull TextView textLabel7,
                                             @NonNull TextView textLabel8,
                                             @NonNull AudioView audioView,
                                             @NonNull IndicateView indicateView,
                                             @NonNull WaveformView waveformView) {
        this.rootView = rootView;
        this.ivRestart = ivRestart;
        this.ivListen = ivListen;
        this.layoutBottom = layoutBottom;
        this.layoutTape = layoutTape;
        this.frameThree = frameThree;
        this.ivAddAudio = ivAddAudio;
        this.ivTape = ivTape;
        this.ivLeftReel = ivLeftReel;
        this.ivRightReel = ivRightReel;
        this.layoutTop = layoutTop;
        this.ivRecord = ivRecord;
        this.tvListen = tvListen;
        this.tvRecordState = tvRecordState;
        this.tvRecordTip = tvRecordTip;
        this.tvRestart = tvRestart;
        this.tvTime = tvTime;
        this.tvToEdit = tvToEdit;
        this.textLabel7 = textLabel7;
        this.textLabel8 = textLabel8;
        this.audioView = audioView;
        this.indicateView = indicateView;
        this.waveformView = waveformView;
    }

    /**
     * Satisfies ViewBinding.getRoot with a covariant return, so callers receive the
     * RootFrameLayout without casting.
     */
    @Override
    @NonNull
    public RootFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityRadioProgramRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent. The three-argument overload accepts that, because it only
        // touches parent when attachToParent is true.
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false in the inflater call, and the root is added to parent by hand
     * when asked. Either way, the view passed to bind is the inflated root itself. A true
     * attachToParent with a null parent throws NullPointerException from addView before bind runs.
     */
    @NonNull
    public static ActivityRadioProgramRecordBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_radio_program_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is nested inside the success of the previous one, so the constructor is reached
     * only at the innermost level, with all 22 children non-null. Any failed null check leaves
     * through the enclosing blocks and reaches the throw at the end.
     */
    @NonNull
    public static ActivityRadioProgramRecordBinding bind(@NonNull View rootView) {
        // id is set just before each lookup, so after a failed lookup it still holds that lookup's
        // ID for the error message.
        int id = 2131296442;
        // findChildViewById searches below rootView, not rootView itself, and returns null when no
        // child has the ID.
        ImageView ivRestart = ViewBindings.findChildViewById(rootView, id);
        if (ivRestart != null) {
            id = 2131296443;
            ImageView ivListen = ViewBindings.findChildViewById(rootView, id);
            if (ivListen != null) {
                id = 2131296637;
                FrameLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
                if (layoutBottom != null) {
                    id = 2131296642;
                    FrameLayout layoutTape = ViewBindings.findChildViewById(rootView, id);
                    if (layoutTape != null) {
                        id = 2131296656;
                        FrameLayout frameThree = ViewBindings.findChildViewById(rootView, id);
                        if (frameThree != null) {
                            id = 2131297040;
                            ImageView ivAddAudio = ViewBindings.findChildViewById(rootView, id);
                            if (ivAddAudio != null) {
                                id = 2131297369;
                                ImageView ivTape = ViewBindings.findChildViewById(rootView, id);
                                if (ivTape != null) {
                                    id = 2131297370;
                                    ImageView ivLeftReel = ViewBindings.findChildViewById(rootView, id);
                                    if (ivLeftReel != null) {
                                        id = 2131297371;
                                        ImageView ivRightReel = ViewBindings.findChildViewById(rootView, id);
                                        if (ivRightReel != null) {
                                            id = 2131297481;
                                            LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
                                            if (layoutTop != null) {
                                                id = 2131297739;
                                                ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
                                                if (ivRecord != null) {
                                                    // Example: if every image and layout lookup succeeds
                                                    // but tvListen is absent, id is 2131298019 when
                                                    // control leaves the nesting. None of the later text
                                                    // or custom views is searched for.
                                                    id = 2131298019;
                                                    TextView tvListen = ViewBindings.findChildViewById(rootView, id);
                                                    if (tvListen != null) {
                                                        id = 2131298020;
                                                        TextView tvRecordState = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvRecordState != null) {
                                                            id = 2131298039;
                                                            TextView tvRecordTip = ViewBindings.findChildViewById(rootView, id);
                                                            if (tvRecordTip != null) {
                                                                id = 2131298214;
                                                                TextView tvRestart = ViewBindings.findChildViewById(rootView, id);
                                                                if (tvRestart != null) {
                                                                    id = 2131298577;
                                                                    TextView tvTime = ViewBindings.findChildViewById(rootView, id);
                                                                    if (tvTime != null) {
                                                                        id = 2131298579;
                                                                        TextView tvToEdit = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvToEdit != null) {
                                                                            id = 2131298580;
                                                                            TextView textLabel7 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (textLabel7 != null) {
                                                                                id = 2131298831;
                                                                                TextView textLabel8 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (textLabel8 != null) {
                                                                                    id = 2131298986;
                                                                                    // AudioView, IndicateView and WaveformView are
                                                                                    // looked up last, after all the standard views. A
                                                                                    // missing standard view is therefore reported even
                                                                                    // when a custom view is also absent.
                                                                                    AudioView audioView = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (audioView != null) {
                                                                                        id = 2131299324;
                                                                                        IndicateView indicateView = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (indicateView != null) {
                                                                                            id = 2131300048;
                                                                                            WaveformView waveformView = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (waveformView != null) {
                                                                                                // The root is cast here, after all lookups, so a
                                                                                                // root that is not a RootFrameLayout surfaces as
                                                                                                // ClassCastException only when every child exists.
                                                                                                // Arguments follow the constructor's parameter
                                                                                                // order.
                                                                                                return new ActivityRadioProgramRecordBinding((RootFrameLayout) rootView, ivRestart, ivListen,
                                                                                                        layoutBottom, layoutTape, frameThree, ivAddAudio, ivTape,
                                                                                                        ivLeftReel, ivRightReel, layoutTop, ivRecord,
                                                                                                        tvListen, tvRecordState, tvRecordTip, tvRestart,
                                                                                                        tvTime, tvToEdit, textLabel7, textLabel8,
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
        // Reached only from a null lookup. getResourceName converts id to a resource name, and
        // throws Resources.NotFoundException if rootView's Resources have no entry for it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
