/*
 * Inflates or wraps the anywhere-distance layout and holds typed references to its nine child
 * views plus the RelativeLayout root. Both inflate overloads load the layout without attaching it,
 * optionally add it to a parent, and hand the result to bind, which is also the entry point for an
 * already inflated view. bind looks each view up by ID in a fixed order and builds the binding
 * only when all are found, so a binding instance never holds a null field.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class ActivityAnywhereDistanceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMediumTextView address;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CardView card;

  @NonNull
  public final CustomRegularTextView dist;

  @NonNull
  public final CustomMediumTextView distance;

  @NonNull
  public final LinearLayout extraInfo;

  @NonNull
  public final ImageView imgLocationPinUp;

  @NonNull
  public final ImageButton mapType;

  @NonNull
  public final Toolbar toolbar;

  private ActivityAnywhereDistanceBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomMediumTextView address, @NonNull ImageView back, @NonNull CardView card,
      @NonNull CustomRegularTextView dist, @NonNull CustomMediumTextView distance,
      @NonNull LinearLayout extraInfo, @NonNull ImageView imgLocationPinUp,
      @NonNull ImageButton mapType, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.address = address;
    this.back = back;
    this.card = card;
    this.dist = dist;
    this.distance = distance;
    this.extraInfo = extraInfo;
    this.imgLocationPinUp = imgLocationPinUp;
    this.mapType = mapType;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnywhereDistanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnywhereDistanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params for the
    // root from parent without adding it; the addView below does the attaching. A null parent
    // gives a root with no such params.
    View root = inflater.inflate(R.layout.activity_anywhere_distance, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnywhereDistanceBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // The labeled block gives one shared exit: each failed lookup breaks out with id still set to
    // the ID just tried, skips the return and reaches the throw below. For example, if address and
    // back are found but card is not, id equals R.id.card when the break runs and the message
    // names that view.
    missingId: {
      id = R.id.address;
      CustomMediumTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.dist;
      CustomRegularTextView dist = ViewBindings.findChildViewById(rootView, id);
      if (dist == null) {
        break missingId;
      }

      id = R.id.distance;
      CustomMediumTextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.extra_info;
      LinearLayout extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.imgLocationPinUp;
      ImageView imgLocationPinUp = ViewBindings.findChildViewById(rootView, id);
      if (imgLocationPinUp == null) {
        break missingId;
      }

      id = R.id.map_type;
      ImageButton mapType = ViewBindings.findChildViewById(rootView, id);
      if (mapType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here, even after all child views were found.
      return new ActivityAnywhereDistanceBinding((RelativeLayout) rootView, address, back, card,
          dist, distance, extraInfo, imgLocationPinUp, mapType, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
