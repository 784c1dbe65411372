/*
 * Binds the item_timeline layout, whose LinearLayout root carries text views, a date label in the
 * Lato font, a divider view, a map view and a member image. inflate inflates the layout and passes
 * the root to bind. bind fetches each child by ID in declaration order and builds the holder only
 * when all seven are present. layoutContainer is not searched for; it is the root view itself, so
 * it and getRoot() return the same object.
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

import com.google.android.gms.maps.MapView;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomRegularTextView;
import com.norvano.family360.customfonts.LatoRegular;

public final class ItemTimelineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRegularTextView addToPlaces;

  @NonNull
  public final LatoRegular dateTag;

  @NonNull
  public final CustomRegularTextView distance;

  @NonNull
  public final CustomRegularTextView duration;

  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final View line;

  @NonNull
  public final MapView mapImage;

  @NonNull
  public final ImageView memberImage;

  private ItemTimelineBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRegularTextView addToPlaces, @NonNull LatoRegular dateTag,
      @NonNull CustomRegularTextView distance, @NonNull CustomRegularTextView duration,
      @NonNull LinearLayout layoutContainer, @NonNull View line, @NonNull MapView mapImage,
      @NonNull ImageView memberImage) {
    this.rootView = rootView;
    this.addToPlaces = addToPlaces;
    this.dateTag = dateTag;
    this.distance = distance;
    this.duration = duration;
    this.layoutContainer = layoutContainer;
    this.line = line;
    this.mapImage = mapImage;
    this.memberImage = memberImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation; if attachToParent is true, parent
    // must be non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.item_timeline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimelineBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block returns a full binding from inside; any null lookup jumps past it to the
    // exception with id naming that view.
    missingId: {
      id = R.id.add_to_places;
      CustomRegularTextView addToPlaces = ViewBindings.findChildViewById(rootView, id);
      if (addToPlaces == null) {
        break missingId;
      }

      id = R.id.dateTag;
      LatoRegular dateTag = ViewBindings.findChildViewById(rootView, id);
      if (dateTag == null) {
        break missingId;
      }

      id = R.id.distance;
      CustomRegularTextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.duration;
      CustomRegularTextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      // Aliases the root rather than searching for it, so layoutContainer never triggers the
      // missing-view exception.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      // Typed as a plain View, so any view class carrying this ID satisfies the lookup.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // Only the reference is stored; bind calls none of the MapView's lifecycle methods.
      id = R.id.mapImage;
      MapView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.member_image;
      ImageView memberImage = ViewBindings.findChildViewById(rootView, id);
      if (memberImage == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's top-level view is not a LinearLayout.
      return new ItemTimelineBinding((LinearLayout) rootView, addToPlaces, dateTag, distance,
          duration, layoutContainer, line, mapImage, memberImage);
    }
    // The message carries the resource name of the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
