/*
 * Declares the data-binding wrapper type for the activity_admin_screen layout: an abstract
 * ViewDataBinding whose final fields hold the screen's toolbar, title, back image, two EditText
 * inputs and several CustomMediumButton actions. Its static bind and inflate overloads all route
 * through the ViewDataBinding helpers with that layout id and cast the result to AdminBinding.
 * Instances therefore come from the data-binding runtime, never from a direct constructor call
 * here. Overloads without a component argument supply DataBindingUtil.getDefaultComponent().
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomMediumButton;

public abstract class AdminBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomMediumButton deleteLocationHistory;

  @NonNull
  public final CustomMediumButton fixUserData;

  @NonNull
  public final CustomMediumButton getUserInfo;

  @NonNull
  public final CustomMediumButton giveFreeAccess;

  @NonNull
  public final EditText newAdminUid;

  @NonNull
  public final CustomMediumButton resetAdmin;

  @NonNull
  public final CustomMediumButton seeSubscribers;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomBoldTextView toolbarTitle;

  @NonNull
  public final EditText userInput;

  /**
   * Protected, so only subclasses create instances. The first three arguments go straight to
   * ViewDataBinding, and the view references arrive already resolved, unlike the view-binding
   * classes here that look each id up themselves.
   */
  protected AdminBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back,
      CustomMediumButton deleteLocationHistory, CustomMediumButton fixUserData,
      CustomMediumButton getUserInfo, CustomMediumButton giveFreeAccess, EditText newAdminUid,
      CustomMediumButton resetAdmin, CustomMediumButton seeSubscribers, Toolbar toolbar,
      CustomBoldTextView toolbarTitle, EditText userInput) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.deleteLocationHistory = deleteLocationHistory;
    this.fixUserData = fixUserData;
    this.getUserInfo = getUserInfo;
    this.giveFreeAccess = giveFreeAccess;
    this.newAdminUid = newAdminUid;
    this.resetAdmin = resetAdmin;
    this.seeSubscribers = seeSubscribers;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
    this.userInput = userInput;
  }

  public static AdminBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdminBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the data-binding runtime returns an AdminBinding for activity_admin_screen.
    return (AdminBinding)bind(component, view, R.layout.activity_admin_screen);
  }

  @NonNull
  public static AdminBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdminBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // attachToRoot goes straight to the inflater here, unlike the view-binding classes that always
    // inflate detached and call addView themselves.
    return (AdminBinding)inflateInternal(inflater, R.layout.activity_admin_screen, root, attachToRoot, component);
  }

  @NonNull
  public static AdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdminBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the root returned by
    // getRoot.
    return (AdminBinding)inflateInternal(inflater, R.layout.activity_admin_screen, null, false, component);
  }
}
