package com.norvano.family360.ui.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import com.norvano.family360.R;

/** Safe Args directions from the navigation graph's destination. */
public class CircleMapDirections {
  private CircleMapDirections() {
  }

  @NonNull
  public static ActionCircleMapToProfileSettingsFragment actionCircleMapToProfileSettingsFragment() {
    return new ActionCircleMapToProfileSettingsFragment();
  }

  public static class ActionCircleMapToProfileSettingsFragment implements NavDirections {
    private boolean editContact = false;

    private ActionCircleMapToProfileSettingsFragment() {
    }

    @NonNull
    public ActionCircleMapToProfileSettingsFragment setEditContact(boolean editContact) {
      this.editContact = editContact;
      return this;
    }

    public boolean getEditContact() {
      return editContact;
    }

    @Override
    public int getActionId() {
      return R.id.action_circleMap_to_profileSettingsFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      __result.putBoolean("editContact", this.editContact);
      return __result;
    }
  }

  @NonNull
  public static ActionCircleMapToCircleSettings actionCircleMapToCircleSettings(@Nullable String circleId) {
    return new ActionCircleMapToCircleSettings(circleId);
  }

  public static class ActionCircleMapToCircleSettings implements NavDirections {
    private String circleId;
    private boolean blinkView = false;

    private ActionCircleMapToCircleSettings(@Nullable String circleId) {
      this.circleId = circleId;
    }

    @NonNull
    public ActionCircleMapToCircleSettings setCircleId(@Nullable String circleId) {
      this.circleId = circleId;
      return this;
    }

    @NonNull
    public ActionCircleMapToCircleSettings setBlinkView(boolean blinkView) {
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
      return R.id.action_circleMap_to_circleSettings;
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
