/*
 * Creates the navigation from the help screen to the circle settings, as a ToCircleSettings
 * carrying this screen's action id and the given circle id.
 */
package com.norvano.family360.ui.fragments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.norvano.family360.R;

/** Safe Args directions from the navigation graph's destination. */
public class HelpAndSupportFragmentDirections {
  private HelpAndSupportFragmentDirections() {
  }

  @NonNull
  public static ToCircleSettings actionHelpAndSupportFragmentToCircleSettings(@Nullable String circleId) {
    return new ToCircleSettings(R.id.action_helpAndSupportFragment_to_circleSettings, circleId);
  }
}
