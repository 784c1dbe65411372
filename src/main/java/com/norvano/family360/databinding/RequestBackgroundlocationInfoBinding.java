/*
 * Gives typed access to the background location info layout, whose RelativeLayout root holds a
 * bold heading and a regular text view. inflate creates the tree and passes it to bind. bind
 * requires both children and throws NullPointerException naming the first one that is missing.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class RequestBackgroundlocationInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomBoldTextView head;

  @NonNull
  public final CustomRegularTextView text;

  private RequestBackgroundlocationInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomBoldTextView head, @NonNull CustomRegularTextView text) {
    this.rootView = rootView;
    this.head = head;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RequestBackgroundlocationInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RequestBackgroundlocationInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself for bind. The parent only supplies layout
    // parameters, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.request_backgroundlocation_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RequestBackgroundlocationInfoBinding bind(@NonNull View rootView) {
    int id;
    // head is checked before text, so if both are absent the error reports head.
    missingId: {
      id = R.id.head;
      CustomBoldTextView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.text;
      CustomRegularTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // This fails with ClassCastException unless the layout's root is a RelativeLayout.
      return new RequestBackgroundlocationInfoBinding((RelativeLayout) rootView, head, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
