package com.norvano.family360.ui.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import com.norvano.family360.R;

/** Safe Args directions from the navigation graph's destination. */
public class MenuFragmentDirections {
  private MenuFragmentDirections() {
  }

  @NonNull
  public static ActionMenuFragmentToCircleSettings actionMenuFragmentToCircleSettings(@Nullable String circleId) {
    return new ActionMenuFragmentToCircleSettings(circleId);
  }

  public static class ActionMenuFragmentToCircleSettings implements NavDirections {
    private String circleId;
    private boolean blinkView = false;

    private ActionMenuFragmentToCircleSettings(@Nullable String circleId) {
      this.circleId = circleId;
    }

    @NonNull
    public ActionMenuFragmentToCircleSettings setCircleId(@Nullable String circleId) {
      this.circleId = circleId;
      return this;
    }

    @NonNull
    public ActionMenuFragmentToCircleSettings setBlinkView(boolean blinkView) {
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
      return R.id.action_menuFragment_to_circleSettings;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putString("circleId", this.circleId);
      __result.putBoolean("blinkView", this.blinkView);
      return __result;
    }
  }
}
