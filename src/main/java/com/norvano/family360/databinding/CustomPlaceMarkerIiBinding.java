/*
 * Gives typed access to the custom_place_marker_ii layout, a LinearLayout root with an etaTv text
 * view and a placeTag text view. The inflate overloads parse the layout and pass the root to bind,
 * which resolves both children by ID before building the holder, so a constructed instance has
 * both fields set.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumTextView;

public final class CustomPlaceMarkerIiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView etaTv;

  @NonNull
  public final CustomMediumTextView placeTag;

  private CustomPlaceMarkerIiBinding(@NonNull LinearLayout rootView, @NonNull TextView etaTv,
      @NonNull CustomMediumTextView placeTag) {
    this.rootView = rootView;
    this.etaTv = etaTv;
    this.placeTag = placeTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPlaceMarkerIiBinding bind(@NonNull View view) {
    int id;
    // Lookups run etaTv then placeTag, and id tracks the one being searched, so when both are
    // absent the message names etaTv, the first to fail.
    missingId: {
      id = R.id.etaTv;
      TextView etaTv = ViewBindings.findChildViewById(view, id);
      if (etaTv == null) {
        break missingId;
      }

      id = R.id.placeTag;
      CustomMediumTextView placeTag = ViewBindings.findChildViewById(view, id);
      if (placeTag == null) {
        break missingId;
      }

      return new CustomPlaceMarkerIiBinding((LinearLayout) view, etaTv, placeTag);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CustomPlaceMarkerIiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlaceMarkerIiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's layout params from the
    // parent; adding it afterwards only when asked keeps a single return path through bind.
    View root = inflater.inflate(R.layout.custom_place_marker_ii, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
