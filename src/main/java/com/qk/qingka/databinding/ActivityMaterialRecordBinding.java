/*
 * Gives typed, final references to the views of the activity_material_record layout, so callers
 * reach them as fields instead of repeated ID lookups. Either inflate overload builds the tree and
 * hands it to bind, or a caller passes an already inflated tree to bind directly. bind looks up
 * each required child ID in a fixed order and stops at the first one absent. Only when all are
 * found does it build the instance, whose constructor just stores each view. getRoot returns the
 * RootRelativeLayout at the top of that tree.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.audiotool.v3.WaveformView;
import com.qk.lib.common.view.MarqueeText;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.qingka.R;

public final class ActivityMaterialRecordBinding implements ViewBinding {
  /**
   * Top of the inflated tree. bind casts its argument to RootRelativeLayout only after every child
   * lookup succeeds, so a layout whose top view has another type fails there with
   * ClassCastException.
   */
  @NonNull
  public final RootRelativeLayout root;

  @NonNull
  public final ImageView imageBottomLeft;

  @NonNull
  public final ImageView imageBottomRight;

  @NonNull
  public final ImageView imageCenter;

  @NonNull
  public final EditText editText;

  @NonNull
  public final SimpleDraweeView draweeImage;

  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final SimpleDraweeView draweeCover;

  @NonNull
  public final LinearLayout layoutTop;

  /**
   * Filled from R.id.layout_bottom, not from an ID named after the field, so look for
   * layout_bottom in the layout when changing this view.
   */
  @NonNull
  public final LinearLayout layoutAction;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SeekBar seekBarVolume;

  /**
   * Filled from R.id.marquee_title.
   */
  @NonNull
  public final MarqueeText textMusic;

  @NonNull
  public final TextView textLabel1;

  @NonNull
  public final TextView textLabel2;

  @NonNull
  public final TextView textLabel3;

  @NonNull
  public final TextView textLabel4;

  /**
   * Filled from R.id.text_title, unlike the other labels, which come from text_label_N IDs.
   */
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
  public final FrameLayout frameMain;

  @NonNull
  public final LinearLayout layoutPanel;

  @NonNull
  public final ScrollView scrollContent;

  @NonNull
  public final LinearLayout layoutSection1;

  @NonNull
  public final LinearLayout layoutSection2;
  /**
   * Stored from the constructor's imagePen parameter, which bind supplies from R.id.image_section.
   */
  @NonNull
  public final ImageView imageSection;

  @NonNull
  public final LinearLayout layoutSection3;

  /**
   * Filled from R.id.layout_section_4, the only section field named differently from its ID.
   */
  @NonNull
  public final LinearLayout layoutRuleTip;

  @NonNull
  public final LinearLayout layoutSection5;

  @NonNull
  public final LinearLayout layoutSection6;
  @NonNull
  public final TextView textSection;

  @NonNull
  public final LinearLayout layoutSection7;
  /**
   * Stored from the constructor's imagePen2 parameter, which bind supplies from
   * R.id.image_section2.
   */
  @NonNull
  public final ImageView imageSection2;

  @NonNull
  public final FrameLayout frameOverlay;

  @NonNull
  public final WaveformView waveform;

  public ActivityMaterialRecordBinding(@NonNull RootRelativeLayout root,
      @NonNull EditText editText, @NonNull SimpleDraweeView draweeImage,
      @NonNull ImageView imageLeft, @NonNull ImageView imageCenter, @NonNull ImageView imageRight,
      @NonNull ImageView imageBottomLeft, @NonNull ImageView imageBottomRight,
      @NonNull SimpleDraweeView draweeCover, @NonNull LinearLayout layoutTop,
      @NonNull LinearLayout layoutAction, @NonNull SeekBar seekBar, @NonNull SeekBar seekBarVolume,
      @NonNull MarqueeText textMusic, @NonNull TextView textLabel1, @NonNull TextView textLabel2,
      @NonNull TextView textLabel3, @NonNull TextView textLabel4, @NonNull TextView textLabel5,
      @NonNull TextView textLabel6, @NonNull TextView textLabel7, @NonNull TextView textLabel8,
      @NonNull TextView textLabel9, @NonNull FrameLayout frameMain,
      @NonNull LinearLayout layoutPanel, @NonNull ScrollView scrollContent,
      @NonNull LinearLayout layoutSection1,
      @NonNull LinearLayout layoutSection2,
      @NonNull ImageView imagePen,
      @NonNull LinearLayout layoutSection3,
      @NonNull LinearLayout layoutRuleTip,
      @NonNull LinearLayout layoutSection5,
      @NonNull LinearLayout layoutSection6,
      @NonNull TextView textSection,
      @NonNull LinearLayout layoutSection7,
      @NonNull ImageView imagePen2, @NonNull FrameLayout frameOverlay,
      @NonNull WaveformView waveform) {
    this.root = root;
    this.imageBottomLeft = imageBottomLeft;
    this.imageBottomRight = imageBottomRight;
    this.imageCenter = imageCenter;
    this.editText = editText;
    this.draweeImage = draweeImage;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.draweeCover = draweeCover;
    this.layoutTop = layoutTop;
    this.layoutAction = layoutAction;
    this.seekBar = seekBar;
    this.seekBarVolume = seekBarVolume;
    this.textMusic = textMusic;
    this.textLabel1 = textLabel1;
    this.textLabel2 = textLabel2;
    this.textLabel3 = textLabel3;
    this.textLabel4 = textLabel4;
    this.textLabel5 = textLabel5;
    this.textLabel6 = textLabel6;
    this.textLabel7 = textLabel7;
    this.textLabel8 = textLabel8;
    this.textLabel9 = textLabel9;
    this.frameMain = frameMain;
    this.layoutPanel = layoutPanel;
    this.scrollContent = scrollContent;
    this.layoutSection1 = layoutSection1;
    this.layoutSection2 = layoutSection2;
    this.imageSection = imagePen;
    this.layoutSection3 = layoutSection3;
    this.layoutRuleTip = layoutRuleTip;
    this.layoutSection5 = layoutSection5;
    this.layoutSection6 = layoutSection6;
    this.textSection = textSection;
    this.layoutSection7 = layoutSection7;
    this.imageSection2 = imagePen2;
    this.frameOverlay = frameOverlay;
    this.waveform = waveform;
  }

  /**
   * Narrows the ViewBinding return type to RootRelativeLayout, so callers get the concrete root
   * without casting.
   */
  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root's own layout_ attributes get no container to resolve
   * against and the view is left detached; the caller attaches it.
   */
  @NonNull
  public static ActivityMaterialRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build the root's layout params from it.
    // attachToRoot stays false so that the returned view is the layout's root, which bind needs,
    // rather than the parent; attaching happens below under this method's own flag.
    View root = inflater.inflate(R.layout.activity_material_record, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so inflating a layout that lacks a required ID throws from
    // here as well.
    return bind(root);
  }

  /**
   * rootView must be the top view of this layout: IDs are searched among its descendants, and it
   * is then cast to RootRelativeLayout.
   */
  @NonNull
  public static ActivityMaterialRecordBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so it still holds the failing ID after a break. Example:
    // if editText and drawee_image are present but image_left is absent, the third step breaks
    // with id equal to R.id.image_left, and no later lookup runs. The order of these steps
    // therefore decides which ID is reported when several are missing.
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.drawee_image;
      SimpleDraweeView draweeImage = ViewBindings.findChildViewById(rootView, id);
      if (draweeImage == null) {
        break missingId;
      }

      id = R.id.image_left;
      ImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.image_center;
      ImageView imageCenter = ViewBindings.findChildViewById(rootView, id);
      if (imageCenter == null) {
        break missingId;
      }

      id = R.id.image_right;
      ImageView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.image_left_bottom;
      ImageView imageBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomLeft == null) {
        break missingId;
      }

      id = R.id.image_right_bottom;
      ImageView imageBottomRight = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomRight == null) {
        break missingId;
      }

      id = R.id.drawee_cover;
      SimpleDraweeView draweeCover = ViewBindings.findChildViewById(rootView, id);
      if (draweeCover == null) {
        break missingId;
      }

      id = R.id.layout_top;
      LinearLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      // The layoutAction local keeps the field's name while the ID searched is layout_bottom.
      id = R.id.layout_bottom;
      LinearLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seek_bar_volume;
      SeekBar seekBarVolume = ViewBindings.findChildViewById(rootView, id);
      if (seekBarVolume == null) {
        break missingId;
      }

      id = R.id.marquee_title;
      MarqueeText textMusic = ViewBindings.findChildViewById(rootView, id);
      if (textMusic == null) {
        break missingId;
      }

      id = R.id.text_label_1;
      TextView textLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel1 == null) {
        break missingId;
      }

      id = R.id.text_label_2;
      TextView textLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel2 == null) {
        break missingId;
      }

      id = R.id.text_label_3;
      TextView textLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel3 == null) {
        break missingId;
      }

      id = R.id.text_label_4;
      TextView textLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel4 == null) {
        break missingId;
      }

      // Looked up as text_title but kept in the textLabel5 slot, between the text_label_4 and
      // text_label_6 steps.
      id = R.id.text_title;
      TextView textLabel5 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel5 == null) {
        break missingId;
      }

      id = R.id.text_label_6;
      TextView textLabel6 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel6 == null) {
        break missingId;
      }

      id = R.id.text_label_7;
      TextView textLabel7 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel7 == null) {
        break missingId;
      }

      id = R.id.text_label_8;
      TextView textLabel8 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel8 == null) {
        break missingId;
      }

      id = R.id.text_label_9;
      TextView textLabel9 = ViewBindings.findChildViewById(rootView, id);
      if (textLabel9 == null) {
        break missingId;
      }

      id = R.id.frame_main;
      FrameLayout frameMain = ViewBindings.findChildViewById(rootView, id);
      if (frameMain == null) {
        break missingId;
      }

      id = R.id.layout_panel;
      LinearLayout layoutPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanel == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      ScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.layout_section_1;
      LinearLayout layoutSection1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSection1 == null) {
        break missingId;
      }

      id = R.id.layout_section_2;
      LinearLayout layoutSection2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSection2 == null) {
        break missingId;
      }

      // The local imageSection is passed to the constructor's imagePen parameter in the call
      // below.
      id = R.id.image_section;
      ImageView imageSection = ViewBindings.findChildViewById(rootView, id);
      if (imageSection == null) {
        break missingId;
      }

      id = R.id.layout_section_3;
      LinearLayout layoutSection3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSection3 == null) {
        break missingId;
      }

      id = R.id.layout_section_4;
      LinearLayout layoutRuleTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutRuleTip == null) {
        break missingId;
      }

      id = R.id.layout_section_5;
      LinearLayout layoutSection5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSection5 == null) {
        break missingId;
      }

      id = R.id.layout_section_6;
      LinearLayout layoutSection6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSection6 == null) {
        break missingId;
      }

      id = R.id.text_section;
      TextView textSection = ViewBindings.findChildViewById(rootView, id);
      if (textSection == null) {
        break missingId;
      }

      id = R.id.layout_section_7;
      LinearLayout layoutSection7 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSection7 == null) {
        break missingId;
      }

      id = R.id.image_section2;
      ImageView imagePen2 = ViewBindings.findChildViewById(rootView, id);
      if (imagePen2 == null) {
        break missingId;
      }

      id = R.id.frame_overlay;
      FrameLayout frameOverlay = ViewBindings.findChildViewById(rootView, id);
      if (frameOverlay == null) {
        break missingId;
      }

      id = R.id.waveform;
      WaveformView waveform = ViewBindings.findChildViewById(rootView, id);
      if (waveform == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded, so no argument here is null. Arguments follow
      // the constructor signature, not the field order.
      return new ActivityMaterialRecordBinding((RootRelativeLayout) rootView, editText, draweeImage,
          imageLeft, imageCenter, imageRight, imageBottomLeft, imageBottomRight, draweeCover,
          layoutTop, layoutAction, seekBar, seekBarVolume, textMusic, textLabel1, textLabel2,
          textLabel3, textLabel4, textLabel5, textLabel6, textLabel7, textLabel8, textLabel9,
          frameMain, layoutPanel, scrollContent, layoutSection1, layoutSection2, imageSection,
          layoutSection3, layoutRuleTip, layoutSection5, layoutSection6, textSection, layoutSection7,
          imagePen2, frameOverlay, waveform);
    }
    // getResourceName turns the int ID into its full package:type/entry name, so the message
    // identifies the view by name instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly filled binding, so every field of any instance built by
    // bind is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
