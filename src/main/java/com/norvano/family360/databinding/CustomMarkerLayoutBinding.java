/*
 * Wraps the person map-marker layout. Its RelativeLayout root holds a back image, an inner
 * RelativeLayout container, a round CircleImageView picture, a name label and a speed label.
 * inflate builds the layout and passes its root to bind. bind looks up the five children in a
 * fixed order and throws with the resource name of the first absent one. The binding exposes the
 * views as final fields and does not fill them with content.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomRegularTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CustomMarkerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  /**
   * A child found by R.id.container, separate from rootView even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final CircleImageView markerImage;

  @NonNull
  public final CustomRegularTextView markerName;

  @NonNull
  public final CustomRegularTextView speedLabel;

  private CustomMarkerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
      @NonNull RelativeLayout container, @NonNull CircleImageView markerImage,
      @NonNull CustomRegularTextView markerName, @NonNull CustomRegularTextView speedLabel) {
    this.rootView = rootView;
    this.back = back;
    this.container = container;
    this.markerImage = markerImage;
    this.markerName = markerName;
    this.speedLabel = speedLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomMarkerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomMarkerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only lends layout parameters; the root is attached below if
    // asked.
    View root = inflater.inflate(R.layout.custom_marker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomMarkerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run back, container, markerImage, markerName, speedLabel, and the exception names
      // only the first one missing. For example, it names markerImage when markerImage and
      // speedLabel are both absent.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.markerImage;
      CircleImageView markerImage = ViewBindings.findChildViewById(rootView, id);
      if (markerImage == null) {
        break missingId;
      }

      id = R.id.markerName;
      CustomRegularTextView markerName = ViewBindings.findChildViewById(rootView, id);
      if (markerName == null) {
        break missingId;
      }

      id = R.id.speedLabel;
      CustomRegularTextView speedLabel = ViewBindings.findChildViewById(rootView, id);
      if (speedLabel == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. A root that is not a RelativeLayout throws
      // ClassCastException.
      return new CustomMarkerLayoutBinding((RelativeLayout) rootView, back, container, markerImage,
          markerName, speedLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
