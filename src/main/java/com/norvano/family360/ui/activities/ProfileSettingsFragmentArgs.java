/*
 * Reads this destination's one argument, editContact, out of a navigation bundle. fromBundle is
 * the only way to build an instance.
 */
package com.norvano.family360.ui.activities;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

/** Safe Args arguments of the navigation graph's destination. */
public class ProfileSettingsFragmentArgs implements NavArgs {
  private boolean editContact = false;

  private ProfileSettingsFragmentArgs() {
  }

  @NonNull
  public static ProfileSettingsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    ProfileSettingsFragmentArgs __result = new ProfileSettingsFragmentArgs();
    bundle.setClassLoader(ProfileSettingsFragmentArgs.class.getClassLoader());
    // A bundle without the key leaves editContact at false.
    if (bundle.containsKey("editContact")) {
      __result.editContact = bundle.getBoolean("editContact");
    }
    return __result;
  }

  public boolean getEditContact() {
    return editContact;
  }
}
