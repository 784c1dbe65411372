/*
 * Declares the view fields of the child sign-in layout and the static ways to get them. inflate
 * builds R.layout.activity_child_signin, and bind wraps a view that already holds that layout.
 * Each shorter overload fills in DataBindingUtil's default component and forwards to the
 * deprecated overload that takes a component. That overload calls ViewDataBinding's
 * inflateInternal or bind with the layout id. The constructor only passes the base-class arguments
 * on and stores the views, so the subclass must find them first.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomButton;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;
import com.norvano.family360.customfonts.RobotoRegularEditText;

public abstract class ChildSignupBinding extends ViewDataBinding {
  @NonNull
  public final CustomMediumButton childAccountSetup;

  @NonNull
  public final CustomRegularTextView forgotPassword;

  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final CustomButton signUp;

  @NonNull
  public final RobotoRegularEditText userEmail;

  @NonNull
  public final RobotoRegularEditText userPassword;

  /**
   * The views arrive already found; this constructor stores them as given and checks none of them.
   */
  protected ChildSignupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomMediumButton childAccountSetup, CustomRegularTextView forgotPassword,
      FrameLayout progressBarHolder, RelativeLayout rl, CustomButton signUp,
      RobotoRegularEditText userEmail, RobotoRegularEditText userPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.childAccountSetup = childAccountSetup;
    this.forgotPassword = forgotPassword;
    this.progressBarHolder = progressBarHolder;
    this.rl = rl;
    this.signUp = signUp;
    this.userEmail = userEmail;
    this.userPassword = userPassword;
  }

  @NonNull
  public static ChildSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChildSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChildSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view is not added to root, and root then only lends
    // layout parameters.
    return ViewDataBinding.<ChildSignupBinding>inflateInternal(inflater, R.layout.activity_child_signin, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ChildSignupBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and attachToRoot false, so the returned root is detached.
    return ViewDataBinding.<ChildSignupBinding>inflateInternal(inflater, R.layout.activity_child_signin, null, false, component);
  }

  public static ChildSignupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChildSignupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_child_signin, the layout id passed to
    // the base bind.
    return (ChildSignupBinding)bind(component, view, R.layout.activity_child_signin);
  }
}
