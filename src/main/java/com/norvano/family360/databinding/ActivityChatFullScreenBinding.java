/*
 * Inflates or wraps the full-screen chat layout and holds typed references to its toolbar, message
 * list, input box, send and emoji buttons and related views. inflate loads the layout detached,
 * optionally attaches it, and delegates to bind. bind resolves each child by ID in declared order
 * and returns a binding only if all of them exist; otherwise it throws, naming the first missing
 * ID. chatLayout and the root are one object, so getRoot and chatLayout return the same
 * RelativeLayout.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomRegularTextView;
import com.norvano.family360.customfonts.RobotoRegularEditText;

public final class ActivityChatFullScreenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout bottomlayout;

  @NonNull
  public final ImageView call;

  @NonNull
  public final RobotoRegularEditText chatEditText1;

  @NonNull
  public final RelativeLayout chatLayout;

  @NonNull
  public final ListView chatListView;

  @NonNull
  public final ImageView emojiButton;

  @NonNull
  public final CustomRegularTextView emptyView;

  @NonNull
  public final ImageButton enterChat1;

  @NonNull
  public final CustomRegularTextView sendToName;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChatFullScreenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull LinearLayout bottomlayout, @NonNull ImageView call,
      @NonNull RobotoRegularEditText chatEditText1, @NonNull RelativeLayout chatLayout,
      @NonNull ListView chatListView, @NonNull ImageView emojiButton,
      @NonNull CustomRegularTextView emptyView, @NonNull ImageButton enterChat1,
      @NonNull CustomRegularTextView sendToName, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.back = back;
    this.bottomlayout = bottomlayout;
    this.call = call;
    this.chatEditText1 = chatEditText1;
    this.chatLayout = chatLayout;
    this.chatListView = chatListView;
    this.emojiButton = emojiButton;
    this.emptyView = emptyView;
    this.enterChat1 = enterChat1;
    this.sendToName = sendToName;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root; attaching
    // happens below, and only when asked.
    View root = inflater.inflate(R.layout.activity_chat_full_screen, parent, false);
    // attachToParent set to true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatFullScreenBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Lookups run in field order, and the first null breaks out with id still holding that ID. If
    // back is missing, for instance, no later view is searched and the message names back.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bottomlayout;
      LinearLayout bottomlayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomlayout == null) {
        break missingId;
      }

      id = R.id.call;
      ImageView call = ViewBindings.findChildViewById(rootView, id);
      if (call == null) {
        break missingId;
      }

      id = R.id.chat_edit_text1;
      RobotoRegularEditText chatEditText1 = ViewBindings.findChildViewById(rootView, id);
      if (chatEditText1 == null) {
        break missingId;
      }

      // chatLayout comes from casting the root rather than from a lookup, because
      // findChildViewById searches only beneath rootView and never matches rootView itself. It
      // needs no null check, so it can never be the view reported as missing.
      RelativeLayout chatLayout = (RelativeLayout) rootView;

      id = R.id.chat_list_view;
      ListView chatListView = ViewBindings.findChildViewById(rootView, id);
      if (chatListView == null) {
        break missingId;
      }

      id = R.id.emojiButton;
      ImageView emojiButton = ViewBindings.findChildViewById(rootView, id);
      if (emojiButton == null) {
        break missingId;
      }

      id = R.id.emptyView;
      CustomRegularTextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.enter_chat1;
      ImageButton enterChat1 = ViewBindings.findChildViewById(rootView, id);
      if (enterChat1 == null) {
        break missingId;
      }

      id = R.id.sendToName;
      CustomRegularTextView sendToName = ViewBindings.findChildViewById(rootView, id);
      if (sendToName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time here. A root that is not a RelativeLayout would already
      // have thrown ClassCastException at the chatLayout cast, unless one of the first four
      // lookups had failed before it.
      return new ActivityChatFullScreenBinding((RelativeLayout) rootView, back, bottomlayout, call,
          chatEditText1, chatLayout, chatListView, emojiButton, emptyView, enterChat1, sendToName,
          toolbar);
    }
    // getResourceName gives the qualified package:type/entry name of the failing ID for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
