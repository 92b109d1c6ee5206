/*
 * Builds a typed holder for one inflated screen layout. inflate creates the view tree from a fixed
 * layout resource and hands it to bind. bind looks up ten required children by id and passes them,
 * with the root, to the constructor. The holder keeps every reference in a final field, so callers
 * reach views directly instead of searching for them again. bind can also be called on its own for
 * a tree inflated elsewhere, and it fails with a NullPointerException naming the first id it
 * cannot find.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootConstraintLayout;

public final class ActivityAuthorConveneBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it is given to this type, so a root of any other type
   * throws ClassCastException.
   */
  @NonNull
  public final RootConstraintLayout rootView;

  @NonNull
  public final ImageView layoutLive;

  @NonNull
  public final ImageView layoutGuild;

  @NonNull
  public final ImageView btnGrowCamp;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final RootConstraintLayout layoutInvite;

  public ActivityAuthorConveneBinding(@NonNull RootConstraintLayout rootView,
      @NonNull ImageView layoutLive, @NonNull ImageView layoutGuild, @NonNull ImageView btnGrowCamp,
      @NonNull ImageView imageView4, @NonNull TextView tvContent, @NonNull TextView tvRule,
      @NonNull TextView btnCancel, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull RootConstraintLayout layoutInvite) {
    this.rootView = rootView;
    this.layoutLive = layoutLive;
    this.layoutGuild = layoutGuild;
    this.btnGrowCamp = btnGrowCamp;
    this.imageView4 = imageView4;
    this.tvContent = tvContent;
    this.tvRule = tvRule;
    this.btnCancel = btnCancel;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.layoutInvite = layoutInvite;
  }

  @Override
  @NonNull
  public RootConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthorConveneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorConveneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the inflated view itself; passing parent
    // still lets its layout parameters be built for the root.
    View root = inflater.inflate(2131492898, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException, so attaching
    // requires a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorConveneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Success returns from inside this block, so the code after it runs only when a break fires,
    // with id still holding the lookup that failed.
    missingId: {
      id = 2131296814;
      // A view found with this id but of another class fails the cast on assignment with
      // ClassCastException instead of reaching the null check.
      ImageView layoutLive = ViewBindings.findChildViewById(rootView, id);
      if (layoutLive == null) {
        break missingId;
      }

      id = 2131297013;
      ImageView layoutGuild = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuild == null) {
        break missingId;
      }

      id = 2131297374;
      ImageView btnGrowCamp = ViewBindings.findChildViewById(rootView, id);
      if (btnGrowCamp == null) {
        break missingId;
      }

      id = 2131297375;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = 2131298108;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = 2131298109;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = 2131298327;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = 2131298349;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131298545;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131299478;
      RootConstraintLayout layoutInvite = ViewBindings.findChildViewById(rootView, id);
      if (layoutInvite == null) {
        break missingId;
      }

      return new ActivityAuthorConveneBinding((RootConstraintLayout) rootView, layoutLive,
          layoutGuild, btnGrowCamp, imageView4, tvContent, tvRule, btnCancel, textView4, textView5,
          layoutInvite);
    }
    // Lookups stop at the first miss: if tvRule and btnCancel are both absent, only tvRule's
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
