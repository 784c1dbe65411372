/*
 * Wraps the circle-name row layout. Its LinearLayout root holds a selection ImageView and a text
 * view that uses the platform id android.R.id.text1. inflate builds the row and passes its root to
 * bind, which looks up the two children by id and throws with the name of the first missing one.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class CirclesNameLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns both from the root.
   */
  @NonNull
  public final LinearLayout linearLayoutTouch;

  @NonNull
  public final ImageView selectedCircle;

  @NonNull
  public final CustomRegularTextView text1;

  private CirclesNameLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutTouch, @NonNull ImageView selectedCircle,
      @NonNull CustomRegularTextView text1) {
    this.rootView = rootView;
    this.linearLayoutTouch = linearLayoutTouch;
    this.selectedCircle = selectedCircle;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CirclesNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CirclesNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent gives only layout parameters. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.circles_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CirclesNameLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The touch layout is the root itself, so it needs no lookup and cannot be missing. A root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout linearLayoutTouch = (LinearLayout) rootView;

      id = R.id.selectedCircle;
      ImageView selectedCircle = ViewBindings.findChildViewById(rootView, id);
      if (selectedCircle == null) {
        break missingId;
      }

      // This is a framework id, not one from the app's R, so a missing view reports its framework
      // resource name.
      id = android.R.id.text1;
      CustomRegularTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new CirclesNameLayoutBinding((LinearLayout) rootView, linearLayoutTouch, selectedCircle,
          text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
