/*
 * Wraps the place map-marker layout, a LinearLayout root holding one placeTag text view. inflate
 * builds the layout and passes its root to bind, which looks up that child and throws with its
 * resource name if it is absent.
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

public final class CustomPlaceMarkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMediumTextView placeTag;

  private CustomPlaceMarkerBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMediumTextView placeTag) {
    this.rootView = rootView;
    this.placeTag = placeTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPlaceMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPlaceMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only gives layout parameters. A null parent with attachToParent
    // true fails at addView.
    View root = inflater.inflate(R.layout.custom_place_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPlaceMarkerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view.
    int id;
    missingId: {
      id = R.id.placeTag;
      CustomMediumTextView placeTag = ViewBindings.findChildViewById(rootView, id);
      if (placeTag == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new CustomPlaceMarkerBinding((LinearLayout) rootView, placeTag);
    }
    // The only lookup is placeTag, so this always names R.id.placeTag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
