/*
 * Builds the one route from circle settings to the list of members in a circle. It carries three
 * nullable strings: action, circleId and adminUid. The factory passes all three to the
 * constructor. Each setter replaces one of them and returns the same object, so a value can be
 * changed in a chain before navigating. getArguments copies the current values into a new Bundle
 * under the keys "action", "circleId" and "adminUid", and getActionId names the graph action that
 * navigate follows.
 */
package com.norvano.family360.ui.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;
import com.norvano.family360.R;

/** Safe Args directions from the navigation graph's destination. */
public class CircleSettingsDirections {
  private CircleSettingsDirections() {
  }

  /**
   * None of the three values is checked here; a null string is stored and passed on as it is.
   */
  @NonNull
  public static ActionCircleSettingsToMembersInCircleListFragment actionCircleSettingsToMembersInCircleListFragment(@Nullable String action, @Nullable String circleId, @Nullable String adminUid) {
    return new ActionCircleSettingsToMembersInCircleListFragment(action, circleId, adminUid);
  }

  public static class ActionCircleSettingsToMembersInCircleListFragment implements NavDirections {
    private String action;
    private String circleId;
    private String adminUid;

    private ActionCircleSettingsToMembersInCircleListFragment(@Nullable String action, @Nullable String circleId, @Nullable String adminUid) {
      this.action = action;
      this.circleId = circleId;
      this.adminUid = adminUid;
    }

    @NonNull
    public ActionCircleSettingsToMembersInCircleListFragment setAction(@Nullable String action) {
      this.action = action;
      return this;
    }

    @NonNull
    public ActionCircleSettingsToMembersInCircleListFragment setCircleId(@Nullable String circleId) {
      this.circleId = circleId;
      return this;
    }

    @NonNull
    public ActionCircleSettingsToMembersInCircleListFragment setAdminUid(@Nullable String adminUid) {
      this.adminUid = adminUid;
      return this;
    }

    public String getAction() {
      return action;
    }

    public String getCircleId() {
      return circleId;
    }

    public String getAdminUid() {
      return adminUid;
    }

    @Override
    public int getActionId() {
      return R.id.action_circleSettings_to_membersInCircleListFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A null value is still put under its key, so the destination finds the key present with a
      // null value.
      Bundle __result = new Bundle();
      __result.putString("action", this.action);
      __result.putString("circleId", this.circleId);
      __result.putString("adminUid", this.adminUid);
      return __result;
    }
  }
}
