/*
 * Holds the views of one chat_user1_item entry, the layout with an incoming bubble. Its children
 * are a date label, the bubble container, the sender's name, the message text and the time.
 * inflate builds the tree, and bind finds the five children in a fixed order, so a returned
 * binding has every field set. The first child that is absent stops the lookup with a
 * NullPointerException naming that child's resource. The fields are exposed directly so callers
 * can set text on them.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ChatUser1ItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomBoldTextView date;

  @NonNull
  public final LinearLayout incomingLayoutBubble;

  @NonNull
  public final CustomRegularTextView sendersName;

  @NonNull
  public final CustomRegularTextView textviewMessage;

  @NonNull
  public final CustomLightTextView textviewTime;

  private ChatUser1ItemBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBoldTextView date, @NonNull LinearLayout incomingLayoutBubble,
      @NonNull CustomRegularTextView sendersName, @NonNull CustomRegularTextView textviewMessage,
      @NonNull CustomLightTextView textviewTime) {
    this.rootView = rootView;
    this.date = date;
    this.incomingLayoutBubble = incomingLayoutBubble;
    this.sendersName = sendersName;
    this.textviewMessage = textviewMessage;
    this.textviewTime = textviewTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatUser1ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatUser1ItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only provides layout params. The optional attach
    // happens next, and it throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.chat_user1_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatUser1ItemBinding bind(@NonNull View rootView) {
    // Reports the first missing view by its resource name.
    int id;
    // Every lookup assigns id first. A null result breaks out of the block, skipping the
    // constructor and leaving id on the view that was not found.
    missingId: {
      id = R.id.date;
      CustomBoldTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // The resource id incoming_layout_bubble differs in spelling from the field
      // incomingLayoutBubble, which is the name callers use.
      id = R.id.incoming_layout_bubble;
      LinearLayout incomingLayoutBubble = ViewBindings.findChildViewById(rootView, id);
      if (incomingLayoutBubble == null) {
        break missingId;
      }

      id = R.id.sendersName;
      CustomRegularTextView sendersName = ViewBindings.findChildViewById(rootView, id);
      if (sendersName == null) {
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

      // This point is reached only when all five lookups succeeded. The cast requires the root to
      // be a RelativeLayout.
      return new ChatUser1ItemBinding((RelativeLayout) rootView, date, incomingLayoutBubble,
          sendersName, textviewMessage, textviewTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if date and incoming_layout_bubble exist but sendersName is missing, the lookups
    // for the message and time are skipped and the error names sendersName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
