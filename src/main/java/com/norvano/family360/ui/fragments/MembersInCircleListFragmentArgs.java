/*
 * Reads the destination's three optional string arguments from a bundle. A key that is absent
 * leaves its field null, and each getter returns the field as read.
 */
package com.norvano.family360.ui.fragments;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

/** Safe Args arguments of the navigation graph's destination. */
public class MembersInCircleListFragmentArgs implements NavArgs {
  private String action;
  private String circleId;
  /**
   * Read from the bundle but not used by MembersInCircleListFragment.
   */
  private String adminUid;

  private MembersInCircleListFragmentArgs() {
  }

  @NonNull
  public static MembersInCircleListFragmentArgs fromBundle(@NonNull Bundle bundle) {
    MembersInCircleListFragmentArgs __result = new MembersInCircleListFragmentArgs();
    // Sets the bundle's class loader to this class's before any value is read.
    bundle.setClassLoader(MembersInCircleListFragmentArgs.class.getClassLoader());
    // containsKey separates a missing argument from a present one; in both cases a missing or null
    // value leaves the field null.
    if (bundle.containsKey("action")) {
      __result.action = bundle.getString("action");
    }
    if (bundle.containsKey("circleId")) {
      __result.circleId = bundle.getString("circleId");
    }
    if (bundle.containsKey("adminUid")) {
      __result.adminUid = bundle.getString("adminUid");
    }
    return __result;
  }

  @Nullable public String getAction() {
    return action;
  }

  @Nullable public String getCircleId() {
    return circleId;
  }

  @Nullable public String getAdminUid() {
    return adminUid;
  }
}
