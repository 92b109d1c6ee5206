/*
 * Binds the view_program_page_player layout to typed fields: a LinearLayout root, a
 * SimpleDraweeView cover, a SeekBar and fourteen TextViews, several of which act as buttons. The
 * two inflate overloads inflate the layout unattached, optionally add it to a parent, and hand the
 * root to bind. bind looks up the sixteen children in a fixed order, stops at the first id it
 * cannot find, and throws a NullPointerException naming that id. A binding is constructed only
 * when every lookup succeeds.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;

/**
 * The player page inside ProgramPageActivity's pager: cover, title, progress, controls and the
 * praise/collect/comment/download/share row.
 */
public final class ViewProgramPagePlayerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Fresco's SimpleDraweeView, so the cover is loaded through that library rather than set on a
   * plain ImageView.
   */
  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView anchorText;

  @NonNull
  public final TextView followButton;

  @NonNull
  public final TextView currentText;

  /**
   * The only SeekBar in the layout; currentText and durationText are separate TextViews that the
   * caller must keep in step with it.
   */
  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView previousButton;

  @NonNull
  public final TextView playButton;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView praiseButton;

  @NonNull
  public final TextView collectButton;

  @NonNull
  public final TextView commentButton;

  @NonNull
  public final TextView downloadButton;

  @NonNull
  public final TextView shareButton;

  @NonNull
  public final TextView introText;

  /**
   * Fourteen parameters share the TextView type, so passing two in the wrong order still compiles;
   * the order must match the call at the end of bind.
   */
  public ViewProgramPagePlayerBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView coverImage, @NonNull TextView titleText, @NonNull TextView anchorText, @NonNull TextView followButton, @NonNull TextView currentText, @NonNull SeekBar progressBar, @NonNull TextView durationText, @NonNull TextView previousButton, @NonNull TextView playButton, @NonNull TextView nextButton, @NonNull TextView praiseButton, @NonNull TextView collectButton, @NonNull TextView commentButton, @NonNull TextView downloadButton, @NonNull TextView shareButton, @NonNull TextView introText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.anchorText = anchorText;
    this.followButton = followButton;
    this.currentText = currentText;
    this.progressBar = progressBar;
    this.durationText = durationText;
    this.previousButton = previousButton;
    this.playButton = playButton;
    this.nextButton = nextButton;
    this.praiseButton = praiseButton;
    this.collectButton = collectButton;
    this.commentButton = commentButton;
    this.downloadButton = downloadButton;
    this.shareButton = shareButton;
    this.introText = introText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgramPagePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgramPagePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so addView below attaches it; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_program_page_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgramPagePlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_program_cover;
      // The cast to the variable's type happens at assignment: a view of the wrong class under
      // this id throws ClassCastException instead of reaching the null check.
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tv_program_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_program_anchor;
      TextView anchorText = ViewBindings.findChildViewById(rootView, id);
      if (anchorText == null) {
        break missingId;
      }

      id = R.id.tv_program_follow;
      TextView followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.tv_program_current;
      TextView currentText = ViewBindings.findChildViewById(rootView, id);
      if (currentText == null) {
        break missingId;
      }

      id = R.id.sb_program_progress;
      // The SeekBar lookup follows the same rule: the view under sb_program_progress must be a
      // SeekBar or a subclass of one.
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_program_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tv_program_previous;
      TextView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.tv_program_play;
      TextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.tv_program_next;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The praise, collect, comment, download and share controls are all TextViews, so callers
      // change their state with text and drawables, not with ImageView calls.
      id = R.id.tv_program_praise;
      TextView praiseButton = ViewBindings.findChildViewById(rootView, id);
      if (praiseButton == null) {
        break missingId;
      }

      id = R.id.tv_program_collect;
      TextView collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      id = R.id.tv_program_comment;
      TextView commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.tv_program_download;
      TextView downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.tv_program_share;
      TextView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.tv_program_intro;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; any other root throws ClassCastException.
      return new ViewProgramPagePlayerBinding((LinearLayout) rootView, coverImage, titleText, anchorText, followButton, currentText, progressBar, durationText, previousButton, playButton, nextButton, praiseButton, collectButton, commentButton, downloadButton, shareButton, introText);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
