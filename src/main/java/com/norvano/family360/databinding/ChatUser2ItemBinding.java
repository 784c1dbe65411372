/*
 * Holds the views of one chat_user2_item entry, the layout with an outgoing bubble. Its children
 * are a date label, the bubble container, the message text, the time and a reply-status image;
 * unlike the incoming layout it has no sender name. inflate creates the tree and bind resolves the
 * five children in order. The first child that is absent causes a NullPointerException carrying
 * its resource name, so no partly filled binding is ever returned.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomLightTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class ChatUser2ItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomBoldTextView date;

  @NonNull
  public final LinearLayout outgoingLayoutBubble;

  @NonNull
  public final CustomRegularTextView textviewMessage;

  @NonNull
  public final CustomLightTextView textviewTime;

  @NonNull
  public final ImageView userReplyStatus;

  private ChatUser2ItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBoldTextView date, @NonNull LinearLayout outgoingLayoutBubble,
      @NonNull CustomRegularTextView textviewMessage, @NonNull CustomLightTextView textviewTime,
      @NonNull ImageView userReplyStatus) {
    this.rootView = rootView;
    this.date = date;
    this.outgoingLayoutBubble = outgoingLayoutBubble;
    this.textviewMessage = textviewMessage;
    this.textviewTime = textviewTime;
    this.userReplyStatus = userReplyStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatUser2ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatUser2ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params during inflation but does not receive the view. It is added
    // below only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.chat_user2_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatUser2ItemBinding bind(@NonNull View rootView) {
    // Reports the first missing view by its resource name.
    int id;
    // The lookups run top to bottom and each failure jumps past the constructor call. That leaves
    // id set to the failing view for the error below.
    missingId: {
      id = R.id.date;
      CustomBoldTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The field name outgoingLayoutBubble comes from the resource id outgoing_layout_bubble.
      id = R.id.outgoing_layout_bubble;
      LinearLayout outgoingLayoutBubble = ViewBindings.findChildViewById(rootView, id);
      if (outgoingLayoutBubble == null) {
        break missingId;
      }

      id = R.id.textview_message;
      CustomRegularTextView textviewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textviewMessage == null) {
        break missingId;
      }

      id = R.id.textview_time;
      CustomLightTextView textviewTime = ViewBindings.findChildViewById(rootView, id);
      if (textviewTime == null) {
        break missingId;
      }

      // The reply-status image is checked last, so it is reported only if the four text and layout
      // views all exist.
      id = R.id.user_reply_status;
      ImageView userReplyStatus = ViewBindings.findChildViewById(rootView, id);
      if (userReplyStatus == null) {
        break missingId;
      }

      // Reached only when all five children were found. The root cast throws ClassCastException
      // for a non-RelativeLayout root.
      return new ChatUser2ItemBinding((RelativeLayout) rootView, date, outgoingLayoutBubble,
          textviewMessage, textviewTime, userReplyStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with textview_time missing, id holds R.id.textview_time, user_reply_status is never
    // looked up, and that name is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
