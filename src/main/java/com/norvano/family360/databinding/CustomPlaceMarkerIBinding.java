/*
 * Wraps the custom_place_marker_i layout, a LinearLayout root holding one placeTag text view, so
 * callers get typed access without their own lookups. Either inflate overload parses the layout
 * and hands the root to bind, which finds placeTag and builds the holder; getRoot returns that
 * root for use as a view.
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
import com.norvano.family360.customfonts.CustomMediumTextView;

public final class CustomPlaceMarkerIBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMediumTextView placeTag;

  private CustomPlaceMarkerIBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMediumTextView placeTag) {
    this.rootView = rootView;
    this.placeTag = placeTag;
  }

  @NonNull
  public static CustomPlaceMarkerIBinding bind(@NonNull View view) {
    int id;
    // If placeTag is not found among the root's descendants, control leaves this block with id
    // still set, and the code after it turns that id into a resource name for the exception.
    missingId: {
      id = R.id.placeTag;
      CustomMediumTextView placeTag = ViewBindings.findChildViewById(view, id);
      if (placeTag == null) {
        break missingId;
      }

      return new CustomPlaceMarkerIBinding((LinearLayout) view, placeTag);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CustomPlaceMarkerIBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlaceMarkerIBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_place_marker_i, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
