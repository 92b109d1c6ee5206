/*
 * Binds a ScrollView-rooted menu layout to typed references for its twenty-five required child
 * views. The static bind method finds each child by resource ID in a fixed order, and either
 * passes them all to the constructor or throws one NullPointerException that names the first ID it
 * could not find. The constructor only stores the references in final fields, so once a binding is
 * built its fields never change. Text items are typed as TextView, including several whose names
 * start with v, while every field ending in Line is a plain View.
 */
package com.qk.live.databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveViewDialogUserMenuBinding implements ViewBinding {
  /**
   * Set once from the View given to bind, which casts it to ScrollView only after all child
   * lookups have succeeded.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView tvAnchor;

  @NonNull
  public final TextView tvEmotion;

  @NonNull
  public final TextView tvGag;

  @NonNull
  public final TextView tvManager;

  @NonNull
  public final TextView tvMic;

  @NonNull
  public final TextView tvPerform;

  /**
   * Typed as plain View, so bind accepts any widget class under v_anchor_line; the same holds for
   * every other Line field.
   */
  @NonNull
  public final View vAnchorLine;

  /**
   * A TextView despite the v prefix, like vCallIn, vCallOut, vCleanPoints, vGive, vKick and vRoom.
   */
  @NonNull
  public final TextView vBlack;

  @NonNull
  public final View vBlackLine;

  @NonNull
  public final TextView vCallIn;

  @NonNull
  public final View vCallInLine;

  @NonNull
  public final TextView vCallOut;

  @NonNull
  public final View vCallOutLine;

  @NonNull
  public final TextView vCleanPoints;

  @NonNull
  public final View vCleanPointsLine;

  @NonNull
  public final View vEmotionLine;

  @NonNull
  public final TextView vGive;

  @NonNull
  public final View vGiveLine;

  @NonNull
  public final TextView vKick;

  @NonNull
  public final View vKickLine;

  @NonNull
  public final View vManagerLine;

  @NonNull
  public final View vMicLine;

  @NonNull
  public final View vPerformLine;

  @NonNull
  public final TextView vRoom;

  @NonNull
  public final View vRoomLine;

  /**
   * Stores each argument as given, without any null check; bind is the path that ensures every
   * child was found, and its argument list must keep this parameter order.
   */
  public LiveViewDialogUserMenuBinding(@NonNull ScrollView rootView, @NonNull TextView tvAnchor,
      @NonNull TextView tvEmotion, @NonNull TextView tvGag, @NonNull TextView tvManager,
      @NonNull TextView tvMic, @NonNull TextView tvPerform, @NonNull View vAnchorLine,
      @NonNull TextView vBlack, @NonNull View vBlackLine, @NonNull TextView vCallIn,
      @NonNull View vCallInLine, @NonNull TextView vCallOut, @NonNull View vCallOutLine,
      @NonNull TextView vCleanPoints, @NonNull View vCleanPointsLine, @NonNull View vEmotionLine,
      @NonNull TextView vGive, @NonNull View vGiveLine, @NonNull TextView vKick,
      @NonNull View vKickLine, @NonNull View vManagerLine, @NonNull View vMicLine,
      @NonNull View vPerformLine, @NonNull TextView vRoom, @NonNull View vRoomLine) {
    this.rootView = rootView;
    this.tvAnchor = tvAnchor;
    this.tvEmotion = tvEmotion;
    this.tvGag = tvGag;
    this.tvManager = tvManager;
    this.tvMic = tvMic;
    this.tvPerform = tvPerform;
    this.vAnchorLine = vAnchorLine;
    this.vBlack = vBlack;
    this.vBlackLine = vBlackLine;
    this.vCallIn = vCallIn;
    this.vCallInLine = vCallInLine;
    this.vCallOut = vCallOut;
    this.vCallOutLine = vCallOutLine;
    this.vCleanPoints = vCleanPoints;
    this.vCleanPointsLine = vCleanPointsLine;
    this.vEmotionLine = vEmotionLine;
    this.vGive = vGive;
    this.vGiveLine = vGiveLine;
    this.vKick = vKick;
    this.vKickLine = vKickLine;
    this.vManagerLine = vManagerLine;
    this.vMicLine = vMicLine;
    this.vPerformLine = vPerformLine;
    this.vRoom = vRoom;
    this.vRoomLine = vRoomLine;
  }

  /**
   * Returns the same ScrollView that bind received, now held in the final rootView field.
   */
  @NonNull
  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The labelled block lets every failed lookup jump to one shared error path while id still holds
   * the ID that was being searched for.
   */
  @NonNull
  public static LiveViewDialogUserMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it naming the absent view: if tv_anchor
      // and tv_emotion are found but tv_gag is not, id ends as R.id.tv_gag.
      id = R.id.tv_anchor;
      // findChildViewById is generic, so this assignment casts the result; a view with this ID
      // that is not a TextView fails with ClassCastException instead of the missing-view error.
      TextView tvAnchor = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchor == null) {
        break missingId;
      }

      id = R.id.tv_emotion;
      TextView tvEmotion = ViewBindings.findChildViewById(rootView, id);
      if (tvEmotion == null) {
        break missingId;
      }

      id = R.id.tv_gag;
      TextView tvGag = ViewBindings.findChildViewById(rootView, id);
      if (tvGag == null) {
        break missingId;
      }

      id = R.id.tv_manager;
      TextView tvManager = ViewBindings.findChildViewById(rootView, id);
      if (tvManager == null) {
        break missingId;
      }

      id = R.id.tv_mic;
      TextView tvMic = ViewBindings.findChildViewById(rootView, id);
      if (tvMic == null) {
        break missingId;
      }

      id = R.id.tv_perform;
      TextView tvPerform = ViewBindings.findChildViewById(rootView, id);
      if (tvPerform == null) {
        break missingId;
      }

      // The v_ lookups follow in the same fixed order, so when several views are absent only the
      // earliest one in this sequence is reported.
      id = R.id.v_anchor_line;
      View vAnchorLine = ViewBindings.findChildViewById(rootView, id);
      if (vAnchorLine == null) {
        break missingId;
      }

      id = R.id.v_black;
      TextView vBlack = ViewBindings.findChildViewById(rootView, id);
      if (vBlack == null) {
        break missingId;
      }

      id = R.id.v_black_line;
      View vBlackLine = ViewBindings.findChildViewById(rootView, id);
      if (vBlackLine == null) {
        break missingId;
      }

      id = R.id.v_call_in;
      TextView vCallIn = ViewBindings.findChildViewById(rootView, id);
      if (vCallIn == null) {
        break missingId;
      }

      id = R.id.v_call_in_line;
      View vCallInLine = ViewBindings.findChildViewById(rootView, id);
      if (vCallInLine == null) {
        break missingId;
      }

      id = R.id.v_call_out;
      TextView vCallOut = ViewBindings.findChildViewById(rootView, id);
      if (vCallOut == null) {
        break missingId;
      }

      id = R.id.v_call_out_line;
      View vCallOutLine = ViewBindings.findChildViewById(rootView, id);
      if (vCallOutLine == null) {
        break missingId;
      }

      id = R.id.v_clean_points;
      TextView vCleanPoints = ViewBindings.findChildViewById(rootView, id);
      if (vCleanPoints == null) {
        break missingId;
      }

      id = R.id.v_clean_points_line;
      View vCleanPointsLine = ViewBindings.findChildViewById(rootView, id);
      if (vCleanPointsLine == null) {
        break missingId;
      }

      id = R.id.v_emotion_line;
      View vEmotionLine = ViewBindings.findChildViewById(rootView, id);
      if (vEmotionLine == null) {
        break missingId;
      }

      id = R.id.v_give;
      TextView vGive = ViewBindings.findChildViewById(rootView, id);
      if (vGive == null) {
        break missingId;
      }

      id = R.id.v_give_line;
      View vGiveLine = ViewBindings.findChildViewById(rootView, id);
      if (vGiveLine == null) {
        break missingId;
      }

      id = R.id.v_kick;
      TextView vKick = ViewBindings.findChildViewById(rootView, id);
      if (vKick == null) {
        break missingId;
      }

      id = R.id.v_kick_line;
      View vKickLine = ViewBindings.findChildViewById(rootView, id);
      if (vKickLine == null) {
        break missingId;
      }

      id = R.id.v_manager_line;
      View vManagerLine = ViewBindings.findChildViewById(rootView, id);
      if (vManagerLine == null) {
        break missingId;
      }

      id = R.id.v_mic_line;
      View vMicLine = ViewBindings.findChildViewById(rootView, id);
      if (vMicLine == null) {
        break missingId;
      }

      id = R.id.v_perform_line;
      View vPerformLine = ViewBindings.findChildViewById(rootView, id);
      if (vPerformLine == null) {
        break missingId;
      }

      id = R.id.v_room;
      TextView vRoom = ViewBindings.findChildViewById(rootView, id);
      if (vRoom == null) {
        break missingId;
      }

      id = R.id.v_room_line;
      View vRoomLine = ViewBindings.findChildViewById(rootView, id);
      if (vRoomLine == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups succeed; a root that is not a ScrollView fails
      // here with ClassCastException rather than with the missing-view message.
      return new LiveViewDialogUserMenuBinding((ScrollView) rootView, tvAnchor, tvEmotion, tvGag,
          tvManager, tvMic, tvPerform, vAnchorLine, vBlack, vBlackLine, vCallIn, vCallInLine,
          vCallOut, vCallOutLine, vCleanPoints, vCleanPointsLine, vEmotionLine, vGive, vGiveLine,
          vKick, vKickLine, vManagerLine, vMicLine, vPerformLine, vRoom, vRoomLine);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if rootView's resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported as a NullPointerException, so a layout that does not match these
    // fields fails when bind is called.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
