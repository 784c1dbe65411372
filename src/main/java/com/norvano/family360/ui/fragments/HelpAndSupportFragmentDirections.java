package com.norvano.family360.ui.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import com.norvano.family360.R;

/** Safe Args directions from the navigation graph's destination. */
public class HelpAndSupportFragmentDirections {
  private HelpAndSupportFragmentDirections() {
  }

  @NonNull
  public static ActionHelpAndSupportFragmentToCircleSettings actionHelpAndSupportFragmentToCircleSettings(@Nullable String circleId) {
    return new ActionHelpAndSupportFragmentToCircleSettings(circleId);
  }

  public static class ActionHelpAndSupportFragmentToCircleSettings implements NavDirections {
    private String circleId;
    private boolean blinkView = false;

    private ActionHelpAndSupportFragmentToCircleSettings(@Nullable String circleId) {
      this.circleId = circleId;
    }

    @NonNull
    public ActionHelpAndSupportFragmentToCircleSettings setCircleId(@Nullable String circleId) {
      this.circleId = circleId;
      return this;
    }

    @NonNull
    public ActionHelpAndSupportFragmentToCircleSettings setBlinkView(boolean blinkView) {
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
      return R.id.action_helpAndSupportFragment_to_circleSettings;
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
