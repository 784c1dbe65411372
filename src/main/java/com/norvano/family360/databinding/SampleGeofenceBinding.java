/*
 * Wraps the sample_geofence layout, exposing two switches, three image views, a bold text view and
 * two nested LinearLayouts as final fields. inflate builds the tree from that layout and passes
 * its root to bind, and bind may also be called directly on an existing view tree. bind resolves
 * eight child views by ID in field order and throws on the first one it cannot find, so a returned
 * binding holds only non-null views.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;

public final class SampleGeofenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat alertsSwitch;

  @NonNull
  public final ImageView del;

  @NonNull
  public final AppCompatImageView morePlaceData;

  @NonNull
  public final CustomBoldTextView name;

  @NonNull
  public final LinearLayout placeContainer;

  @NonNull
  public final SwitchCompat showPlaceSwitch;

  @NonNull
  public final ImageView staticImage;

  @NonNull
  public final LinearLayout touch;

  private SampleGeofenceBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat alertsSwitch, @NonNull ImageView del,
      @NonNull AppCompatImageView morePlaceData, @NonNull CustomBoldTextView name,
      @NonNull LinearLayout placeContainer, @NonNull SwitchCompat showPlaceSwitch,
      @NonNull ImageView staticImage, @NonNull LinearLayout touch) {
    this.rootView = rootView;
    this.alertsSwitch = alertsSwitch;
    this.del = del;
    this.morePlaceData = morePlaceData;
    this.name = name;
    this.placeContainer = placeContainer;
    this.showPlaceSwitch = showPlaceSwitch;
    this.staticImage = staticImage;
    this.touch = touch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so the method gets the new view back rather than parent.
    // parent still supplies layout params when it is non-null.
    View root = inflater.inflate(R.layout.sample_geofence, parent, false);
    // Requires a non-null parent when true. The single-argument overload passes false with a null
    // parent, so this branch is skipped there.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleGeofenceBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path, with id still
    // holding the ID that was just tried.
    missingId: {
      id = R.id.alertsSwitch;
      SwitchCompat alertsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (alertsSwitch == null) {
        break missingId;
      }

      id = R.id.del;
      ImageView del = ViewBindings.findChildViewById(rootView, id);
      if (del == null) {
        break missingId;
      }

      // The view is looked up under more_place_data, not the field's camel-case form, so a failure
      // message shows the underscored name.
      id = R.id.more_place_data;
      AppCompatImageView morePlaceData = ViewBindings.findChildViewById(rootView, id);
      if (morePlaceData == null) {
        break missingId;
      }

      id = R.id.name;
      CustomBoldTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.placeContainer;
      LinearLayout placeContainer = ViewBindings.findChildViewById(rootView, id);
      if (placeContainer == null) {
        break missingId;
      }

      id = R.id.showPlaceSwitch;
      SwitchCompat showPlaceSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showPlaceSwitch == null) {
        break missingId;
      }

      id = R.id.staticImage;
      ImageView staticImage = ViewBindings.findChildViewById(rootView, id);
      if (staticImage == null) {
        break missingId;
      }

      id = R.id.touch;
      LinearLayout touch = ViewBindings.findChildViewById(rootView, id);
      if (touch == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new SampleGeofenceBinding((LinearLayout) rootView, alertsSwitch, del, morePlaceData,
          name, placeContainer, showPlaceSwitch, staticImage, touch);
    }
    // Converts the failed ID to its full resource name, so the NullPointerException message names
    // the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
