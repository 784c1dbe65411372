/*
 * Holds typed references to the views of the marker_dialog layout: a LinearLayout root and
 * thirteen public view fields. Callers either inflate the layout, which then calls bind, or call
 * bind on a view that is already inflated. bind looks up each required child by id in a fixed
 * order and builds the binding only if every one is found; the first missing child aborts with an
 * exception that names its resource. The root view serves as both rootView and
 * individualInfoContainer.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class MarkerDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also stored in individualInfoContainer.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout chat;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final CustomRegularTextView distance;

  @NonNull
  public final LinearLayout distanceContainer;

  @NonNull
  public final ImageView distanceLogo;

  @NonNull
  public final LinearLayout history;

  @NonNull
  public final LinearLayout individualInfoContainer;

  @NonNull
  public final SwitchMaterial movementDetection;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LinearLayout realtimeTracking;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  @NonNull
  public final CustomRegularTextView statusLabel;

  /**
   * Private, so instances come only from bind, which passes only views it has found.
   */
  private MarkerDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chat,
      @NonNull ImageView dismiss, @NonNull CustomRegularTextView distance,
      @NonNull LinearLayout distanceContainer, @NonNull ImageView distanceLogo,
      @NonNull LinearLayout history, @NonNull LinearLayout individualInfoContainer,
      @NonNull SwitchMaterial movementDetection, @NonNull ProgressBar progress,
      @NonNull LinearLayout realtimeTracking, @NonNull RecyclerView recyclerView,
      @NonNull ShimmerFrameLayout shimmer, @NonNull CustomRegularTextView statusLabel) {
    this.rootView = rootView;
    this.chat = chat;
    this.dismiss = dismiss;
    this.distance = distance;
    this.distanceContainer = distanceContainer;
    this.distanceLogo = distanceLogo;
    this.history = history;
    this.individualInfoContainer = individualInfoContainer;
    this.movementDetection = movementDetection;
    this.progress = progress;
    this.realtimeTracking = realtimeTracking;
    this.recyclerView = recyclerView;
    this.shimmer = shimmer;
    this.statusLabel = statusLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params derived from a parent and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent is used only to build layout params;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.marker_dialog, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerDialogBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it names exactly the view that was
    // not found.
    int id;
    // Labeled block: any break skips the return and falls through to the throw below.
    missingId: {
      id = R.id.chat;
      LinearLayout chat = ViewBindings.findChildViewById(rootView, id);
      if (chat == null) {
        break missingId;
      }
      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }
      // The layout id is distance_, while the field is named distance.
      id = R.id.distance_;
      CustomRegularTextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }
      id = R.id.distanceContainer;
      LinearLayout distanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (distanceContainer == null) {
        break missingId;
      }
      id = R.id.distance_logo;
      ImageView distanceLogo = ViewBindings.findChildViewById(rootView, id);
      if (distanceLogo == null) {
        break missingId;
      }
      id = R.id.history;
      LinearLayout history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }
      // Not looked up: the root itself is cast and used, so this step can never fail, and id still
      // holds R.id.history here.
      LinearLayout individualInfoContainer = (LinearLayout) rootView;
      id = R.id.movementDetection;
      SwitchMaterial movementDetection = ViewBindings.findChildViewById(rootView, id);
      if (movementDetection == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.realtimeTracking;
      LinearLayout realtimeTracking = ViewBindings.findChildViewById(rootView, id);
      if (realtimeTracking == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.shimmer;
      ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
      if (shimmer == null) {
        break missingId;
      }
      id = R.id.status_label;
      CustomRegularTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires the layout's top-level view to
      // be a LinearLayout; otherwise it throws ClassCastException.
      return new MarkerDialogBinding((LinearLayout) rootView, chat, dismiss, distance,
          distanceContainer, distanceLogo, history, individualInfoContainer, movementDetection,
          progress, realtimeTracking, recyclerView, shimmer, statusLabel);
    }
    // Example: if realtimeTracking is absent, id is R.id.realtimeTracking, getResourceName returns
    // its full package:type/entry name, and the message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
