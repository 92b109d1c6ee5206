/*
 * Wraps one inflated layout tree, exposing its root and twenty-two child views as final fields so
 * callers reach them without repeated lookups. inflate builds the tree from a layout resource,
 * optionally attaches it to a parent, and passes the tree's root to bind. bind resolves every
 * child by id in a fixed sequence and calls the constructor only after all are found, so an
 * instance built that way holds non-null views. The first absent child ends the process with a
 * NullPointerException naming its resource; each field is assigned once, so no mutable state is
 * kept.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootConstraintLayout;

public final class ViewBillShareV2Binding implements ViewBinding {
  /**
   * Root of the bound tree; bind obtains it by casting the view it was given, so that view must be
   * a RootConstraintLayout.
   */
  @NonNull
  public final RootConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView draweeView1;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final SimpleDraweeView draweeView2;

  @NonNull
  public final SimpleDraweeView draweeView3;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final View view1;

  @NonNull
  public final ConstraintLayout viewgroup1;

  @NonNull
  public final HorizontalScrollView scrollView1;

  @NonNull
  public final View view2;

  /**
   * Stores each reference as given without checking it; in the shown code only bind calls this,
   * and it passes views it has already found non-null.
   */
  public ViewBillShareV2Binding(@NonNull RootConstraintLayout rootView,
      @NonNull SimpleDraweeView draweeView1, @NonNull ImageView imageView1,
      @NonNull SimpleDraweeView draweeView2, @NonNull SimpleDraweeView draweeView3,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5, @NonNull TextView textView6,
      @NonNull TextView textView7, @NonNull TextView textView8, @NonNull TextView textView9,
      @NonNull TextView textView10, @NonNull TextView textView11, @NonNull View view1,
      @NonNull ConstraintLayout viewgroup1, @NonNull HorizontalScrollView scrollView1,
      @NonNull View view2) {
    this.rootView = rootView;
    this.draweeView1 = draweeView1;
    this.imageView1 = imageView1;
    this.draweeView2 = draweeView2;
    this.draweeView3 = draweeView3;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.view1 = view1;
    this.viewgroup1 = viewgroup1;
    this.scrollView1 = scrollView1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public RootConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent: nothing is attached, and with a null parent LayoutInflater does not
   * build layout parameters for the inflated root from any container.
   */
  @NonNull
  public static ViewBillShareV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the tree is added with
   * parent.addView and a null parent throws NullPointerException there.
   */
  @NonNull
  public static ViewBillShareV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout's own root rather
    // than the parent, which is the view bind needs; a non-null parent is still used to build
    // layout parameters.
    View root = inflater.inflate(2131493736, parent, false);
    // Attaching happens here, after inflation, so the returned root stays the inflated view
    // whichever way the flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as its root is a RootConstraintLayout and
   * every required child id is present within it; extra views are ignored.
   */
  @NonNull
  public static ViewBillShareV2Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; id keeps the one that was missing.
    int id;
    // A labeled block lets each failed lookup jump past the constructor call straight to the error
    // path. For example, if the first two lookups succeed and the third returns null, id holds the
    // third id and the remaining checks are skipped.
    missingId: {
      id = 2131296434;
      SimpleDraweeView draweeView1 = ViewBindings.findChildViewById(rootView, id);
      if (draweeView1 == null) {
        break missingId;
      }

      id = 2131296814;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131296829;
      SimpleDraweeView draweeView2 = ViewBindings.findChildViewById(rootView, id);
      if (draweeView2 == null) {
        break missingId;
      }

      id = 2131296954;
      SimpleDraweeView draweeView3 = ViewBindings.findChildViewById(rootView, id);
      if (draweeView3 == null) {
        break missingId;
      }

      id = 2131296999;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131297038;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = 2131297126;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = 2131298073;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131298329;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131298457;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131298624;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131298674;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131298678;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = 2131298679;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = 2131298680;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = 2131298681;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = 2131298682;
      TextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = 2131298794;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = 2131299355;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = 2131299606;
      ConstraintLayout viewgroup1 = ViewBindings.findChildViewById(rootView, id);
      if (viewgroup1 == null) {
        break missingId;
      }

      id = 2131299797;
      HorizontalScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = 2131299860;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups returned non-null; the cast throws
      // ClassCastException if the root is some other view type.
      return new ViewBillShareV2Binding((RootConstraintLayout) rootView, draweeView1, imageView1,
          draweeView2, draweeView3, imageView2, imageView3, imageView4, textView1, textView2,
          textView3, textView4, textView5, textView6, textView7, textView8, textView9, textView10,
          textView11, view1, viewgroup1, scrollView1, view2);
    }
    // Turns the numeric id into its resource name so the message shows the id as declared in
    // resources rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Because this exception is unchecked, a layout missing any required view makes bind, and so
    // inflate, fail at runtime instead of returning a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
