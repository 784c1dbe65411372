/*
 * Binds the item_recent_wom_trip layout, exposing three text views and a removeTrip image. inflate
 * builds the view tree and passes its root to bind. bind searches the root's descendants for each
 * ID in turn and throws an exception naming the first one it cannot find. Otherwise it wraps the
 * four views together with the ConstraintLayout root.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class ItemRecentWomTripBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView destinationLabel;

  @NonNull
  public final ImageView removeTrip;

  @NonNull
  public final TextView sourceLabel;

  @NonNull
  public final TextView toText;

  private ItemRecentWomTripBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView destinationLabel, @NonNull ImageView removeTrip,
      @NonNull TextView sourceLabel, @NonNull TextView toText) {
    this.rootView = rootView;
    this.destinationLabel = destinationLabel;
    this.removeTrip = removeTrip;
    this.sourceLabel = sourceLabel;
    this.toText = toText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecentWomTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecentWomTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the caller must supply parent, since parent receives the view
    // through addView.
    View root = inflater.inflate(R.layout.item_recent_wom_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecentWomTripBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order destinationLabel, removeTrip, sourceLabel, toText; id is updated
    // before each one, so the first lookup that returns null decides the reported name, even if
    // later views are missing too.
    missingId: {
      id = R.id.destinationLabel;
      TextView destinationLabel = ViewBindings.findChildViewById(rootView, id);
      if (destinationLabel == null) {
        break missingId;
      }

      id = R.id.removeTrip;
      ImageView removeTrip = ViewBindings.findChildViewById(rootView, id);
      if (removeTrip == null) {
        break missingId;
      }

      id = R.id.sourceLabel;
      TextView sourceLabel = ViewBindings.findChildViewById(rootView, id);
      if (sourceLabel == null) {
        break missingId;
      }

      id = R.id.toText;
      TextView toText = ViewBindings.findChildViewById(rootView, id);
      if (toText == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout, the type that getRoot
      // returns.
      return new ItemRecentWomTripBinding((ConstraintLayout) rootView, destinationLabel, removeTrip,
          sourceLabel, toText);
    }
    // For a layout without toText, this yields com.norvano.family360:id/toText, which the message
    // appends after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
