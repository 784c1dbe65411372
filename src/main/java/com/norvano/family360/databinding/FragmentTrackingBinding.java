/*
 * Wraps an inflated tracking layout whose root is a ConstraintLayout and exposes six of its child
 * views as typed final fields. Both inflate overloads build the view tree and pass it to bind.
 * bind looks up each child by id and throws on the first one it cannot find. The private
 * constructor is reached only after every lookup has succeeded, so every field is non-null once a
 * binding exists.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.textview.MaterialTextView;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomButton;

public final class FragmentTrackingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomButton btnFinishRun;

  @NonNull
  public final CustomButton btnToggleRun;

  @NonNull
  public final CustomButton cancelRun;

  @NonNull
  public final ConstraintLayout clInnerLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final MaterialTextView tvTimer;

  private FragmentTrackingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomButton btnFinishRun, @NonNull CustomButton btnToggleRun,
      @NonNull CustomButton cancelRun, @NonNull ConstraintLayout clInnerLayout,
      @NonNull MapView mapView, @NonNull MaterialTextView tvTimer) {
    this.rootView = rootView;
    this.btnFinishRun = btnFinishRun;
    this.btnToggleRun = btnToggleRun;
    this.cancelRun = cancelRun;
    this.clInnerLayout = clInnerLayout;
    this.mapView = mapView;
    this.tvTimer = tvTimer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left unattached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asks to attach. With attach set to
    // true, LayoutInflater would return the parent instead of the layout root. When a parent is
    // given, it still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_tracking, parent, false);
    if (attachToParent) {
      // Adding the view by hand keeps bind working on the layout root. The parent must be non-null
      // whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackingBinding bind(@NonNull View rootView) {
    // Stops at the first view that is missing and reports its resource name.
    int id;
    missingId: {
      id = R.id.btnFinishRun;
      CustomButton btnFinishRun = ViewBindings.findChildViewById(rootView, id);
      if (btnFinishRun == null) {
        break missingId;
      }

      id = R.id.btnToggleRun;
      CustomButton btnToggleRun = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleRun == null) {
        break missingId;
      }

      id = R.id.cancelRun;
      CustomButton cancelRun = ViewBindings.findChildViewById(rootView, id);
      if (cancelRun == null) {
        break missingId;
      }

      id = R.id.clInnerLayout;
      ConstraintLayout clInnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (clInnerLayout == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      MaterialTextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a ConstraintLayout itself, not a child of
      // one; any other type throws ClassCastException here.
      return new FragmentTrackingBinding((ConstraintLayout) rootView, btnFinishRun, btnToggleRun,
          cancelRun, clInnerLayout, mapView, tvTimer);
    }
    // id still holds the last id tried. For example, if btnToggleRun is absent, the message names
    // it in the form package:id/btnToggleRun.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
