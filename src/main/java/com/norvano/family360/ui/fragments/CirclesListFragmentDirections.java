/*
 * Builds the route from the circles list to circle settings: a ToCircleSettings carrying the
 * circle id and this graph's own action id.
 */
package com.norvano.family360.ui.fragments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.norvano.family360.R;

/** Safe Args directions from the navigation graph's destination. */
public class CirclesListFragmentDirections {
  private CirclesListFragmentDirections() {
  }

  @NonNull
  public static ToCircleSettings actionCirclesListFragmentToCircleSettings(@Nullable String circleId) {
    return new ToCircleSettings(R.id.action_circlesListFragment_to_circleSettings, circleId);
  }
}
