/*
 * Binds the profile editing screen: avatar and background images, a scroll container, text fields
 * for nickname, gender, birthday, location and signature, an info row, a save control and an album
 * grid with its hint. inflate builds the tree and hands the root to bind. bind finds each required
 * child in a fixed order and builds the object only when all twelve are present, so no field of a
 * returned binding is null. The first absent view ends binding with a NullPointerException that
 * names its resource.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

/**
 * All fields are final and set once, so an instance stays tied to the single tree it was built
 * from.
 */
public final class ActivityProfileEditBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final SimpleDraweeView backgroundImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final TextView birthdayText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView signatureText;

  @NonNull
  public final RelativeLayout infoRow;

  @NonNull
  public final TextView saveText;

  @NonNull
  public final GridView albumView;

  @NonNull
  public final TextView albumHintView;

  /**
   * The constructor assigns its parameters without checks. bind is the path that ensures each one
   * is non-null.
   */
  public ActivityProfileEditBinding(@NonNull RootLinearLayout rootView,
      @NonNull SimpleDraweeView avatarImage, @NonNull SimpleDraweeView backgroundImage,
      @NonNull ScrollView scrollView, @NonNull TextView nicknameText,
      @NonNull TextView genderText, @NonNull TextView birthdayText,
      @NonNull TextView locationText, @NonNull TextView signatureText,
      @NonNull RelativeLayout infoRow, @NonNull TextView saveText, @NonNull GridView albumView,
      @NonNull TextView albumHintView) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.backgroundImage = backgroundImage;
    this.scrollView = scrollView;
    this.nicknameText = nicknameText;
    this.genderText = genderText;
    this.birthdayText = birthdayText;
    this.locationText = locationText;
    this.signatureText = signatureText;
    this.infoRow = infoRow;
    this.saveText = saveText;
    this.albumView = albumView;
    this.albumHintView = albumHintView;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the new root only because attachToRoot is false. The manual addView that
    // follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(2131492942, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a RootLinearLayout passes every lookup and then fails with
   * ClassCastException at the cast on return.
   */
  @NonNull
  public static ActivityProfileEditBinding bind(@NonNull View rootView) {
    // id lives outside the block, so after a break it still holds the id that was not found.
    @SuppressWarnings("ResourceType")
    int id;
    // Every failed lookup breaks out to the shared throw below. Lookups stop at the first miss, so
    // with several views absent, only the earliest in this order is reported.
    missingId: {
      id = 2131296829;
      // The result of findChildViewById is cast without a check. A view of another class under
      // this id fails here with ClassCastException, not with the missing-view message.
      SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131296954;
      SimpleDraweeView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131297923;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131298073;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = 2131298098;
      TextView genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = 2131298429;
      TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayText == null) {
        break missingId;
      }

      id = 2131298457;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = 2131298672;
      TextView signatureText = ViewBindings.findChildViewById(rootView, id);
      if (signatureText == null) {
        break missingId;
      }

      id = 2131298906;
      RelativeLayout infoRow = ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = 2131299530;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      // An R.id constant is an int just like the literal ids above, so the lookup, the null check
      // and the error path all work the same way for it.
      id = R.id.gv_album;
      GridView albumView = ViewBindings.findChildViewById(rootView, id);
      if (albumView == null) {
        break missingId;
      }

      id = R.id.tv_album_hint;
      TextView albumHintView = ViewBindings.findChildViewById(rootView, id);
      if (albumHintView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed.
      return new ActivityProfileEditBinding((RootLinearLayout) rootView, avatarImage, backgroundImage,
          scrollView, nicknameText, genderText, birthdayText, locationText, signatureText, infoRow,
          saveText, albumView, albumHintView);
    }
    // If the failed id has no resource name, getResourceName throws Resources.NotFoundException in
    // place of the exception on the next line.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
