/*
 * Declares the typed view fields of the activity_start_limited_trial layout and the static entry
 * points that inflate it or wrap an existing view of it. Each entry point without a component
 * argument fills in DataBindingUtil.getDefaultComponent() and forwards to its deprecated twin.
 * That twin calls the ViewDataBinding base helpers and casts the result back to FreeTrialBinding.
 * The class is abstract: a subclass supplies the thirteen views through the protected constructor,
 * which stores each one once.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomLightTextView;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;

public abstract class FreeTrialBinding extends ViewDataBinding {
  @NonNull
  public final CustomMediumButton activateFamilyPack;

  @NonNull
  public final TextView activateFamilyPackTv;

  @NonNull
  public final TextView alreadyPaid;

  @NonNull
  public final TextView alreadyPaidHelp;

  @NonNull
  public final TextView contactSupport;

  @NonNull
  public final CustomRegularTextView deleteMyData;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final CustomMediumButton getPremium;

  @NonNull
  public final CustomBoldTextView heading;

  @NonNull
  public final CustomMediumButton joinCircleBtn;

  @NonNull
  public final TextView joinCircleHelpTv;

  @NonNull
  public final CustomLightTextView later;

  @NonNull
  public final CustomRegularTextView subText;

  /**
   * The view arguments arrive in field order, not layout order. _localFieldCount goes unchanged to
   * the base class, which uses it as the number of observable fields it tracks.
   */
  protected FreeTrialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomMediumButton activateFamilyPack, TextView activateFamilyPackTv, TextView alreadyPaid,
      TextView alreadyPaidHelp, TextView contactSupport, CustomRegularTextView deleteMyData,
      ImageView dismiss, CustomMediumButton getPremium, CustomBoldTextView heading,
      CustomMediumButton joinCircleBtn, TextView joinCircleHelpTv, CustomLightTextView later,
      CustomRegularTextView subText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activateFamilyPack = activateFamilyPack;
    this.activateFamilyPackTv = activateFamilyPackTv;
    this.alreadyPaid = alreadyPaid;
    this.alreadyPaidHelp = alreadyPaidHelp;
    this.contactSupport = contactSupport;
    this.deleteMyData = deleteMyData;
    this.dismiss = dismiss;
    this.getPremium = getPremium;
    this.heading = heading;
    this.joinCircleBtn = joinCircleBtn;
    this.joinCircleHelpTv = joinCircleHelpTv;
    this.later = later;
    this.subText = subText;
  }

  public static FreeTrialBinding bind(@NonNull View view) {
    // Same as the two-argument bind, with the process-wide default component filled in; that
    // component may be null.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FreeTrialBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from activity_start_limited_trial. The cast holds only if the
    // binding created for that layout is a FreeTrialBinding.
    return (FreeTrialBinding)bind(component, view, R.layout.activity_start_limited_trial);
  }

  @NonNull
  public static FreeTrialBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: default component, no parent, not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FreeTrialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attach set to false leaves the new tree without a parent and without layout
    // parameters from one.
    return (FreeTrialBinding)inflateInternal(inflater, R.layout.activity_start_limited_trial, null, false, component);
  }

  @NonNull
  public static FreeTrialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Keeps the caller's root and attach choice and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FreeTrialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // If root is non-null it supplies layout parameters, and attachToRoot decides whether the tree
    // is added to it.
    return (FreeTrialBinding)inflateInternal(inflater, R.layout.activity_start_limited_trial, root, attachToRoot, component);
  }
}
