/*
 * Wraps the wom_slider_layout root as a typed LinearLayout, either by inflating the layout or by
 * taking an existing view. Both inflate routes end in bind, which does the cast.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.norvano.family360.R;

/**
 * Binding for wom_slider_layout, included by activity_womgoogle_maps. The layout has no views with
 * ids, so only the root is held.
 */
public final class WomSliderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WomSliderLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WomSliderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WomSliderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only lends layout parameters, then adds the view by hand.
    // Passing true for attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.wom_slider_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WomSliderLayoutBinding bind(@NonNull View rootView) {
    // Checked here because the annotation does not stop a Java caller from passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException when the view is not a LinearLayout.
    return new WomSliderLayoutBinding((LinearLayout) rootView);
  }
}
