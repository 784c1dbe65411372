/*
 * Reads the circle settings screen's arguments out of a Bundle. A key that is absent keeps its
 * default: circleId stays null and blinkView stays false.
 */
package com.norvano.family360.ui.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

/** Safe Args arguments of the navigation graph's destination. */
public class CircleSettingsArgs implements NavArgs {
  private String circleId;
  private boolean blinkView = false;

  private CircleSettingsArgs() {
  }

  @NonNull
  public static CircleSettingsArgs fromBundle(@NonNull Bundle bundle) {
    CircleSettingsArgs __result = new CircleSettingsArgs();
    // The class loader is set on the bundle before any value is read from it.
    bundle.setClassLoader(CircleSettingsArgs.class.getClassLoader());
    if (bundle.containsKey("circleId")) {
      __result.circleId = bundle.getString("circleId");
    }
    if (bundle.containsKey("blinkView")) {
      __result.blinkView = bundle.getBoolean("blinkView");
    }
    return __result;
  }

  @Nullable public String getCircleId() {
    return circleId;
  }

  public boolean getBlinkView() {
    return blinkView;
  }
}
