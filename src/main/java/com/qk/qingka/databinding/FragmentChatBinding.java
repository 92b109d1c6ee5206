/*
 * Binds the fragment_chat layout: a RootLinearLayout root with an input row, a voice area and a
 * nested panel whose five text items are grouped in the Menu holder. bind first finds the eight
 * top-level views in the root. It then searches for the five menu items inside the panel only. The
 * first id it cannot find stops the search and is named in a NullPointerException. A binding is
 * built only when all thirteen views are found, so callers never see a partly filled binding.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

/**
 * 弹框私聊（ChatFragment）：输入栏、语音面板和右上角菜单。
 */
public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView faceButton;

  @NonNull
  public final ImageView mark;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView micButton;

  @NonNull
  public final View toolbar;

  /**
   * Views of panel_view; menu.rootView is the same view as the panel found in bind.
   */
  @NonNull
  public final Menu menu;

  /**
   * 右上角菜单（panel_view）
   */
  public static final class Menu {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView profileItem;

    @NonNull
    public final TextView clearItem;

    @NonNull
    public final TextView reportItem;

    @NonNull
    public final TextView muteItem;

    @NonNull
    public final TextView blockItem;

    /**
     * Holds the panel and its five items; bind only creates it after each of them has been found
     * inside the panel.
     */
    public Menu(@NonNull LinearLayout rootView, @NonNull TextView profileItem, @NonNull TextView clearItem,
        @NonNull TextView reportItem, @NonNull TextView muteItem, @NonNull TextView blockItem) {
      this.rootView = rootView;
      this.profileItem = profileItem;
      this.clearItem = clearItem;
      this.reportItem = reportItem;
      this.muteItem = muteItem;
      this.blockItem = blockItem;
    }
  }

  /**
   * Argument order must match the call in bind; the four ImageView parameters share a type, so
   * swapping two of them would compile silently.
   */
  public FragmentChatBinding(@NonNull RootLinearLayout rootView, @NonNull EditText input,
      @NonNull TextView hintText, @NonNull ImageView faceButton, @NonNull ImageView mark,
      @NonNull ImageView avatar, @NonNull ImageView micButton, @NonNull View toolbar,
      @NonNull Menu menu) {
    this.rootView = rootView;
    this.input = input;
    this.hintText = hintText;
    this.faceButton = faceButton;
    this.mark = mark;
    this.avatar = avatar;
    this.micButton = micButton;
    this.toolbar = toolbar;
    this.menu = menu;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and attached by addView below; attachToParent true with a
    // null parent fails there.
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    // id always holds the id being searched for, so after a break it names the first missing view.
    int id;
    missingId: {
      id = R.id.et_msg;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }
      // The field names differ from the ids: hintText is the view with id v_send and toolbar below
      // is v_voice. Search the layout by id, not by field name.
      id = R.id.v_send;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }
      id = R.id.iv_chat_1;
      ImageView faceButton = ViewBindings.findChildViewById(rootView, id);
      if (faceButton == null) {
        break missingId;
      }
      id = R.id.iv_state;
      ImageView mark = ViewBindings.findChildViewById(rootView, id);
      if (mark == null) {
        break missingId;
      }
      id = R.id.iv_state_next;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }
      id = R.id.iv_chat_2;
      ImageView micButton = ViewBindings.findChildViewById(rootView, id);
      if (micButton == null) {
        break missingId;
      }
      id = R.id.v_voice;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.panel_view;
      // The panel is found in the root; the five lookups below search only inside it, so a menu
      // item placed outside panel_view counts as missing.
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }
      id = R.id.tv_pop_profile;
      TextView profileItem = ViewBindings.findChildViewById(panel, id);
      if (profileItem == null) {
        break missingId;
      }
      id = R.id.tv_pop_empty;
      TextView clearItem = ViewBindings.findChildViewById(panel, id);
      if (clearItem == null) {
        break missingId;
      }
      id = R.id.tv_pop_report;
      TextView reportItem = ViewBindings.findChildViewById(panel, id);
      if (reportItem == null) {
        break missingId;
      }
      id = R.id.tv_pop_ignore;
      TextView muteItem = ViewBindings.findChildViewById(panel, id);
      if (muteItem == null) {
        break missingId;
      }
      id = R.id.tv_pop_block;
      TextView blockItem = ViewBindings.findChildViewById(panel, id);
      if (blockItem == null) {
        break missingId;
      }
      // Requires the layout root to be a RootLinearLayout; any other root throws
      // ClassCastException.
      return new FragmentChatBinding((RootLinearLayout) rootView, input, hintText, faceButton, mark,
          avatar, micButton, toolbar, new Menu(panel, profileItem, clearItem, reportItem, muteItem, blockItem));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
