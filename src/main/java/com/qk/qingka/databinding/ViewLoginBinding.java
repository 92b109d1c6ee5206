/*
 * Turns an inflated login layout into typed view references. bind looks up a fixed list of ids
 * beneath the given root and stops at the first one that yields no view. It then turns the id held
 * at that moment into its resource name and throws NullPointerException naming it. When every
 * lookup succeeds, the found views and the root, cast to RootRelativeLayout, go to the
 * constructor, which only stores them in public final fields. getRoot hands back that same root.
 */
package com.qk.qingka.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.qingka.R;

/**
 * Holds the views of the login layout. Instances built by bind have every field filled, and
 * rootView and container are the same view.
 */
public final class ViewLoginBinding implements ViewBinding {
  @NonNull
  public final RootRelativeLayout rootView;

  /**
   * Read from text_one; the two fields below come from text_two and text_three.
   */
  @NonNull
  public final TextView loginTypeOneView;

  @NonNull
  public final TextView loginTypeTwoView;

  @NonNull
  public final TextView loginTypeThreeView;

  @NonNull
  public final RootRelativeLayout container;

  @NonNull
  public final ImageView logoImage;

  /**
   * Read from the view with id divider_one. wechatLogin, weiboLogin and qqLogin take divider_one
   * to divider_three, so a change to those layout ids must be matched in bind, not inferred from
   * the field names.
   */
  @NonNull
  public final View wechatLogin;

  @NonNull
  public final View weiboLogin;

  @NonNull
  public final View qqLogin;

  @NonNull
  public final LinearLayout thirdPartyLayout;

  /**
   * Read from divider_four, and visitorLogin further down from divider_five.
   */
  @NonNull
  public final View pwdLogin;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final View visitorLogin;

  @NonNull
  public final ImageView close;

  @NonNull
  public final View visitorPwdLogin;

  /**
   * Stores the given views as they are. Only the annotations mark them non-null, so a caller other
   * than bind must pass real views itself.
   */
  public ViewLoginBinding(@NonNull RootRelativeLayout rootView, @NonNull TextView loginTypeOneView,
      @NonNull TextView loginTypeTwoView, @NonNull TextView loginTypeThreeView,
      @NonNull RootRelativeLayout container, @NonNull ImageView logoImage,
      @NonNull View wechatLogin, @NonNull View weiboLogin, @NonNull View qqLogin,
      @NonNull LinearLayout thirdPartyLayout, @NonNull View pwdLogin,
      @NonNull LinearLayout phoneLayout, @NonNull LinearLayout agreementLayout,
      @NonNull View visitorLogin, @NonNull ImageView close,
      @NonNull View visitorPwdLogin) {
    this.rootView = rootView;
    this.loginTypeOneView = loginTypeOneView;
    this.loginTypeTwoView = loginTypeTwoView;
    this.loginTypeThreeView = loginTypeThreeView;
    this.container = container;
    this.logoImage = logoImage;
    this.wechatLogin = wechatLogin;
    this.weiboLogin = weiboLogin;
    this.qqLogin = qqLogin;
    this.thirdPartyLayout = thirdPartyLayout;
    this.pwdLogin = pwdLogin;
    this.phoneLayout = phoneLayout;
    this.agreementLayout = agreementLayout;
    this.visitorLogin = visitorLogin;
    this.close = close;
    this.visitorPwdLogin = visitorPwdLogin;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * For example, with text_one and text_two present and text_three absent, the third check breaks,
   * no later lookup runs, and the message names text_three. findChildViewById returns a generic
   * type, so a view found under an id but of the wrong class fails with ClassCastException at its
   * assignment rather than with the missing-view message.
   */
  @NonNull
  public static ViewLoginBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.text_one;
      TextView loginTypeOneView = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeOneView == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView loginTypeTwoView = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeTwoView == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView loginTypeThreeView = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeThreeView == null) {
        break missingId;
      }

      // The root itself is used as container. This cast runs only after the three text lookups
      // succeed, so a missing text view is reported before a wrong root type.
      RootRelativeLayout container = (RootRelativeLayout) rootView;

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.divider_one;
      View wechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (wechatLogin == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View weiboLogin = ViewBindings.findChildViewById(rootView, id);
      if (weiboLogin == null) {
        break missingId;
      }

      id = R.id.divider_three;
      View qqLogin = ViewBindings.findChildViewById(rootView, id);
      if (qqLogin == null) {
        break missingId;
      }

      id = R.id.third_party_layout;
      LinearLayout thirdPartyLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyLayout == null) {
        break missingId;
      }

      id = R.id.divider_four;
      View pwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (pwdLogin == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.agreement_layout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.divider_five;
      View visitorLogin = ViewBindings.findChildViewById(rootView, id);
      if (visitorLogin == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.visitor_pwd_login;
      View visitorPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (visitorPwdLogin == null) {
        break missingId;
      }

      return new ViewLoginBinding((RootRelativeLayout) rootView, loginTypeOneView, loginTypeTwoView, loginTypeThreeView,
          container, logoImage, wechatLogin, weiboLogin, qqLogin, thirdPartyLayout,
          pwdLogin, phoneLayout, agreementLayout, visitorLogin, close, visitorPwdLogin);
    }
    // Reached only through a break, so id is the lookup that failed. getResourceName gives the
    // full package:type/entry form, not just the short id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
