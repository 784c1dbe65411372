/*
 * Wraps the track_marker_layout view tree and exposes its seven required children as final fields.
 * Both inflate overloads end in bind, which looks the children up in a fixed order. It breaks at
 * the first missing child and throws a NullPointerException naming it; otherwise the private
 * constructor stores the children alongside the root.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomRegularTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class TrackMarkerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomRegularTextView battery;

  @NonNull
  public final RelativeLayout container;

  /**
   * Bound from the id last_update; the field name drops the underscore.
   */
  @NonNull
  public final CustomRegularTextView lastUpdate;

  @NonNull
  public final CircleImageView markerImage;

  @NonNull
  public final CustomRegularTextView markerName;

  @NonNull
  public final CustomRegularTextView speedLabel;

  private TrackMarkerLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull CustomRegularTextView battery, @NonNull RelativeLayout container,
      @NonNull CustomRegularTextView lastUpdate, @NonNull CircleImageView markerImage,
      @NonNull CustomRegularTextView markerName, @NonNull CustomRegularTextView speedLabel) {
    this.rootView = rootView;
    this.back = back;
    this.battery = battery;
    this.container = container;
    this.lastUpdate = lastUpdate;
    this.markerImage = markerImage;
    this.markerName = markerName;
    this.speedLabel = speedLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackMarkerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params from a container are not applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackMarkerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached; a given parent only shapes the layout params. Passing true for
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.track_marker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackMarkerLayoutBinding bind(@NonNull View rootView) {
    // Remembers the id being checked so the message can name whichever view was missing.
    int id;
    missingId: {
      // The lookup order matters for reporting: if both battery and speedLabel are absent, battery
      // is the one named.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.battery;
      CustomRegularTextView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.last_update;
      CustomRegularTextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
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

      // The root is cast to LinearLayout, so any other root type throws ClassCastException.
      return new TrackMarkerLayoutBinding((LinearLayout) rootView, back, battery, container,
          lastUpdate, markerImage, markerName, speedLabel);
    }
    // Reached only through a break, with id still holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
