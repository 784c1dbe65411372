/*
 * Wraps the sample_location_date layout, whose LinearLayout root holds a single required text
 * view. inflate builds the tree and passes its root to bind, which finds that view by ID and
 * throws NullPointerException naming the ID if it is not there.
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
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class SampleLocationDateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRegularTextView DateOfOuterLocationHistory;

  private SampleLocationDateBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRegularTextView DateOfOuterLocationHistory) {
    this.rootView = rootView;
    this.DateOfOuterLocationHistory = DateOfOuterLocationHistory;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleLocationDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleLocationDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so bind receives the new root. Passing true with a
    // null parent makes addView throw.
    View root = inflater.inflate(R.layout.sample_location_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleLocationDateBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The ID is _date_of_outer_location_history while the field is DateOfOuterLocationHistory,
      // so a failure message shows the ID's form.
      id = R.id._date_of_outer_location_history;
      CustomRegularTextView DateOfOuterLocationHistory = ViewBindings.findChildViewById(rootView, id);
      if (DateOfOuterLocationHistory == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new SampleLocationDateBinding((LinearLayout) rootView, DateOfOuterLocationHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
