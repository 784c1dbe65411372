/*
 * Holds typed references to the views of the emergency alert countdown layout so callers need not
 * look them up by id again. Both inflate overloads create the layout and pass its root to bind,
 * which finds each required child by id and builds the instance; bind can also be called on a root
 * inflated elsewhere. Every field is final and set once in the private constructor, and a missing
 * child makes bind throw rather than return a partly filled object.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class ActivityEmergencyAlertCountdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMediumButton cancelSos;

  @NonNull
  public final CustomBoldTextView countDownTextView;

  @NonNull
  public final SwitchCompat feelingUnsafeSwitch;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CustomRegularTextView sendNow;

  @NonNull
  public final SwitchCompat smsPermissionSwitch;

  @NonNull
  public final CustomRegularTextView smsPermissionTv;

  private ActivityEmergencyAlertCountdownBinding(@NonNull LinearLayout rootView,
      @NonNull CustomMediumButton cancelSos, @NonNull CustomBoldTextView countDownTextView,
      @NonNull SwitchCompat feelingUnsafeSwitch, @NonNull LinearLayout ll,
      @NonNull CustomRegularTextView sendNow, @NonNull SwitchCompat smsPermissionSwitch,
      @NonNull CustomRegularTextView smsPermissionTv) {
    this.rootView = rootView;
    this.cancelSos = cancelSos;
    this.countDownTextView = countDownTextView;
    this.feelingUnsafeSwitch = feelingUnsafeSwitch;
    this.ll = ll;
    this.sendNow = sendNow;
    this.smsPermissionSwitch = smsPermissionSwitch;
    this.smsPermissionTv = smsPermissionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmergencyAlertCountdownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params written on the root element in XML are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmergencyAlertCountdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater, so parent only supplies layout params and the view
    // is added by hand below; attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.activity_emergency_alert_countdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmergencyAlertCountdownBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id in id before searching, so on a break id names the first missing
    // view in this order; for example, if sendNow is absent, the first three checks pass and the
    // message reports the sendNow resource.
    missingId: {
      id = R.id.cancel_sos;
      CustomMediumButton cancelSos = ViewBindings.findChildViewById(rootView, id);
      if (cancelSos == null) {
        break missingId;
      }

      id = R.id.countDownTextView;
      CustomBoldTextView countDownTextView = ViewBindings.findChildViewById(rootView, id);
      if (countDownTextView == null) {
        break missingId;
      }

      id = R.id.feelingUnsafeSwitch;
      SwitchCompat feelingUnsafeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (feelingUnsafeSwitch == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a LinearLayout throws ClassCastException here, before
      // sendNow is looked up.
      LinearLayout ll = (LinearLayout) rootView;

      id = R.id.sendNow;
      CustomRegularTextView sendNow = ViewBindings.findChildViewById(rootView, id);
      if (sendNow == null) {
        break missingId;
      }

      id = R.id.sms_permission_switch;
      SwitchCompat smsPermissionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (smsPermissionSwitch == null) {
        break missingId;
      }

      id = R.id.sms_permission_tv;
      CustomRegularTextView smsPermissionTv = ViewBindings.findChildViewById(rootView, id);
      if (smsPermissionTv == null) {
        break missingId;
      }

      return new ActivityEmergencyAlertCountdownBinding((LinearLayout) rootView, cancelSos,
          countDownTextView, feelingUnsafeSwitch, ll, sendNow, smsPermissionSwitch, smsPermissionTv);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
