/*
 * Holds the action id and two arguments for opening the circle settings. The constructor is
 * package-private, so only classes in this package create it. Each setter returns the same object
 * so calls can be chained.
 */
package com.norvano.family360.ui.fragments;

import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

/** Directions to the circle settings with its arguments, along the action of the destination they start from. */
public class ToCircleSettings implements NavDirections {
  private final int actionId;
  private String circleId;
  private boolean blinkView = false;

  ToCircleSettings(@IdRes int actionId, @Nullable String circleId) {
    this.actionId = actionId;
    this.circleId = circleId;
  }

  @NonNull
  public ToCircleSettings setCircleId(@Nullable String circleId) {
    this.circleId = circleId;
    return this;
  }

  @NonNull
  public ToCircleSettings setBlinkView(boolean blinkView) {
    this.blinkView = blinkView;
    return this;
  }

  public String getCircleId() {
    return circleId;
  }

  public boolean getBlinkView() {
    return blinkView;
  }

  @Override
  public int getActionId() {
    return actionId;
  }

  @Override
  @NonNull
  public Bundle getArguments() {
    Bundle result = new Bundle();
    // Both keys are always written, so unset arguments arrive as a null circleId and a false
    // blinkView; for example, setBlinkView(true) on directions for circle c1 gives circleId c1 and
    // blinkView true.
    result.putString("circleId", this.circleId);
    result.putBoolean("blinkView", this.blinkView);
    return result;
  }
}
