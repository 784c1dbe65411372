/*
 * Holds typed references to three text views in the mini_track_marker layout, whose root is a
 * RelativeLayout. inflate creates the view tree and delegates to bind. bind finds battery,
 * last_update and speedLabel in that order, and throws on the first one that is missing, naming
 * it.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class MiniTrackMarkerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomRegularTextView battery;

  @NonNull
  public final CustomRegularTextView lastUpdate;

  @NonNull
  public final CustomRegularTextView speedLabel;

  /**
   * Private, so only bind can construct an instance, and only after all lookups succeed.
   */
  private MiniTrackMarkerBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomRegularTextView battery, @NonNull CustomRegularTextView lastUpdate,
      @NonNull CustomRegularTextView speedLabel) {
    this.rootView = rootView;
    this.battery = battery;
    this.lastUpdate = lastUpdate;
    this.speedLabel = speedLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniTrackMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MiniTrackMarkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false keeps its layout params. When attachToParent is
    // true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.mini_track_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiniTrackMarkerBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves this block with id set to the failing lookup, skipping the constructor
    // call.
    missingId: {
      id = R.id.battery;
      CustomRegularTextView battery = ViewBindings.findChildViewById(rootView, id);
      if (battery == null) {
        break missingId;
      }
      id = R.id.last_update;
      CustomRegularTextView lastUpdate = ViewBindings.findChildViewById(rootView, id);
      if (lastUpdate == null) {
        break missingId;
      }
      id = R.id.speedLabel;
      CustomRegularTextView speedLabel = ViewBindings.findChildViewById(rootView, id);
      if (speedLabel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new MiniTrackMarkerBinding((RelativeLayout) rootView, battery, lastUpdate, speedLabel);
    }
    // Example: without a last_update child, the NullPointerException message ends with the full
    // resource name of R.id.last_update.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
