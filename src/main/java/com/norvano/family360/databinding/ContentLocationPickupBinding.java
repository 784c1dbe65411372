/*
 * Wraps the location-pickup content layout, which has no child views with ids, so the binding
 * holds only its ConstraintLayout root. inflate builds the layout and bind wraps the root.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norvano.family360.R;

public final class ContentLocationPickupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ContentLocationPickupBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentLocationPickupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentLocationPickupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters; the root is added below when
    // asked.
    View root = inflater.inflate(R.layout.content_location_pickup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentLocationPickupBinding bind(@NonNull View rootView) {
    // The annotation is not enforced at run time, so a null root is stopped here with a named
    // exception rather than wrapped.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a ConstraintLayout.
    return new ContentLocationPickupBinding((ConstraintLayout) rootView);
  }
}
