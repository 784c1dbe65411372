/*
 * Gives typed references to the views of fragment_general_settings, whose root is a LinearLayout.
 * inflate builds the tree detached, adds it to the parent when asked, and hands it to bind. bind
 * resolves all eleven child views by id, in declaration order, and throws a NullPointerException
 * naming the first id that is not found. The binding holds only references; listeners and text are
 * set by whoever uses it.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomButton;

/** Binding for fragment_general_settings. */
public final class FragmentGeneralSettingsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, unlike the public child fields.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout batteryOptimization;

  @NonNull
  public final LinearLayout displayNotification;

  @NonNull
  public final LinearLayout fullScreenNotification;

  @NonNull
  public final TextView fullScreenNotificationStatus;

  @NonNull
  public final TextView selectedLanguage;

  @NonNull
  public final CustomButton signOut;

  @NonNull
  public final LinearLayout unitChangeBox;

  @NonNull
  public final TextView unitValue;

  @NonNull
  public final LinearLayout updateFrequency;

  @NonNull
  public final TextView version;

  /**
   * The parameter order must match the constructor call at the end of bind. Most parameters are
   * LinearLayout or TextView, so swapping two would still compile but point a field at the wrong
   * view.
   */
  private FragmentGeneralSettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView back, @NonNull LinearLayout batteryOptimization, @NonNull LinearLayout displayNotification, @NonNull LinearLayout fullScreenNotification, @NonNull TextView fullScreenNotificationStatus, @NonNull TextView selectedLanguage, @NonNull CustomButton signOut, @NonNull LinearLayout unitChangeBox, @NonNull TextView unitValue, @NonNull LinearLayout updateFrequency, @NonNull TextView version) {
    this.rootView = rootView;
    this.back = back;
    this.batteryOptimization = batteryOptimization;
    this.displayNotification = displayNotification;
    this.fullScreenNotification = fullScreenNotification;
    this.fullScreenNotificationStatus = fullScreenNotificationStatus;
    this.selectedLanguage = selectedLanguage;
    this.signOut = signOut;
    this.unitChangeBox = unitChangeBox;
    this.unitValue = unitValue;
    this.updateFrequency = updateFrequency;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Declares LinearLayout as the return type, narrower than ViewBinding's View, so callers need
    // no cast.
    return rootView;
  }

  @NonNull
  public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach set to false and added below only when asked, so bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_general_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeneralSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out of this block with id still set to the missing view's id, so the
    // code after it can report that id.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.batteryOptimization;
      LinearLayout batteryOptimization = ViewBindings.findChildViewById(rootView, id);
      if (batteryOptimization == null) {
        break missingId;
      }

      id = R.id.displayNotification;
      LinearLayout displayNotification = ViewBindings.findChildViewById(rootView, id);
      if (displayNotification == null) {
        break missingId;
      }

      id = R.id.fullScreenNotification;
      LinearLayout fullScreenNotification = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenNotification == null) {
        break missingId;
      }

      id = R.id.fullScreenNotificationStatus;
      TextView fullScreenNotificationStatus = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenNotificationStatus == null) {
        break missingId;
      }

      id = R.id.selectedLanguage;
      TextView selectedLanguage = ViewBindings.findChildViewById(rootView, id);
      if (selectedLanguage == null) {
        break missingId;
      }

      id = R.id.signOut;
      // findChildViewById returns a generic type, so if this id belongs to a view that is not a
      // CustomButton, a ClassCastException is thrown at this assignment.
      CustomButton signOut = ViewBindings.findChildViewById(rootView, id);
      if (signOut == null) {
        break missingId;
      }

      id = R.id.unitChangeBox;
      LinearLayout unitChangeBox = ViewBindings.findChildViewById(rootView, id);
      if (unitChangeBox == null) {
        break missingId;
      }

      id = R.id.unitValue;
      TextView unitValue = ViewBindings.findChildViewById(rootView, id);
      if (unitValue == null) {
        break missingId;
      }

      id = R.id.updateFrequency;
      LinearLayout updateFrequency = ViewBindings.findChildViewById(rootView, id);
      if (updateFrequency == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The root cast requires the layout's
      // root to be a LinearLayout.
      return new FragmentGeneralSettingsBinding((LinearLayout) rootView, back, batteryOptimization, displayNotification, fullScreenNotification, fullScreenNotificationStatus, selectedLanguage, signOut, unitChangeBox, unitValue, updateFrequency, version);
    }
    // Turns the numeric id into its resource name, so the exception message names the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
