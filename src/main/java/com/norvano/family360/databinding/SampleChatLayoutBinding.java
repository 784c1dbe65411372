/*
 * Holds typed references to one chat row layout: a LinearLayout root, three LatoRegular text views
 * for the last message, its time and a message count, a bold name view and a CircleImageView
 * photo. inflate builds the row and passes it to bind, which resolves all five children by ID.
 * bind throws NullPointerException naming the first one it cannot find, so a returned binding
 * never has a null view field.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.LatoRegular;

import de.hdodenhof.circleimageview.CircleImageView;

public final class SampleChatLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LatoRegular lastMessage;

  @NonNull
  public final LatoRegular lastMessageTime;

  @NonNull
  public final LatoRegular messageCount;

  @NonNull
  public final CustomBoldTextView name;

  @NonNull
  public final CircleImageView photo;

  private SampleChatLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LatoRegular lastMessage, @NonNull LatoRegular lastMessageTime,
      @NonNull LatoRegular messageCount, @NonNull CustomBoldTextView name,
      @NonNull CircleImageView photo) {
    this.rootView = rootView;
    this.lastMessage = lastMessage;
    this.lastMessageTime = lastMessageTime;
    this.messageCount = messageCount;
    this.name = name;
    this.photo = photo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleChatLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row's root layout parameters are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleChatLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the row's own root for bind. A list parent can still
    // supply layout parameters without the row being attached. attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.sample_chat_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleChatLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the error names the missing view. The lookups run in
    // field order, so if both lastMessage and photo are absent, lastMessage is reported.
    missingId: {
      id = R.id.lastMessage;
      LatoRegular lastMessage = ViewBindings.findChildViewById(rootView, id);
      if (lastMessage == null) {
        break missingId;
      }

      id = R.id.lastMessageTime;
      LatoRegular lastMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (lastMessageTime == null) {
        break missingId;
      }

      id = R.id.messageCount;
      LatoRegular messageCount = ViewBindings.findChildViewById(rootView, id);
      if (messageCount == null) {
        break missingId;
      }

      id = R.id.name;
      CustomBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.photo;
      CircleImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the row's root element is a LinearLayout.
      return new SampleChatLayoutBinding((LinearLayout) rootView, lastMessage, lastMessageTime,
          messageCount, name, photo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
