/*
 * Builds the navigation directions for leaving the circle map. The route to profile settings
 * carries an editContact flag, which is false unless it is set before navigating. The route to
 * circle settings carries a circle id; ToCircleSettings builds it from this graph's action id.
 * Each getArguments puts the current values into a new Bundle under the names the destination
 * reads.
 */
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
      // A new Bundle on each call, so changes to one result do not reach the next.
      Bundle __result = new Bundle();
      __result.putBoolean("editContact", this.editContact);
      return __result;
    }
  }

  @NonNull
  public static ToCircleSettings actionCircleMapToCircleSettings(@Nullable String circleId) {
    // ToCircleSettings is shared with CirclesListFragmentDirections, which passes its own action
    // id.
    return new ToCircleSettings(R.id.action_circleMap_to_circleSettings, circleId);
  }
}
