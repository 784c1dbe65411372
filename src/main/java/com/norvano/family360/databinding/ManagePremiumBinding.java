/*
 * Abstract data-binding base for the activity_manage_premium layout. It holds thirteen typed view
 * references and offers static inflate and bind entry points. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout ID, and each bind overload ends in the
 * library's bind call, so the instance returned is built by the data-binding library rather than
 * by this class. The overloads that take a component are deprecated; the others supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;

public abstract class ManagePremiumBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomRegularTextView daysLeft;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final Button incrementPremiumLinkingBtn;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final CustomMediumButton inviteMembers;

  @NonNull
  public final CustomRegularTextView label;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final View shadow;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only subclasses construct it. _localFieldCount tells ViewDataBinding how many observable
   * fields the subclass tracks, and the view arguments must arrive in this parameter order.
   */
  protected ManagePremiumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, CustomRegularTextView daysLeft, LinearLayout emptyView, ImageView imgBack,
      Button incrementPremiumLinkingBtn, LinearLayout info, CustomMediumButton inviteMembers,
      CustomRegularTextView label, ProgressBar progress, RecyclerView recyclerView,
      RelativeLayout rl, View shadow, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.daysLeft = daysLeft;
    this.emptyView = emptyView;
    this.imgBack = imgBack;
    this.incrementPremiumLinkingBtn = incrementPremiumLinkingBtn;
    this.info = info;
    this.inviteMembers = inviteMembers;
    this.label = label;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.rl = rl;
    this.shadow = shadow;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ManagePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through, so with a non-null root and true the inflated layout is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ManagePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates activity_manage_premium and returns the binding the library created for it; the
    // type argument only fixes the return type.
    return ViewDataBinding.<ManagePremiumBinding>inflateInternal(inflater, R.layout.activity_manage_premium, root, attachToRoot, component);
  }

  @NonNull
  public static ManagePremiumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ManagePremiumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, parent layout parameters are not applied and the view is not attached
    // anywhere.
    return ViewDataBinding.<ManagePremiumBinding>inflateInternal(inflater, R.layout.activity_manage_premium, null, false, component);
  }

  public static ManagePremiumBinding bind(@NonNull View view) {
    // For a view that is already inflated; the default component is used as in the inflate
    // overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ManagePremiumBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding from the layout ID passed here, and the result is cast to this
    // class.
    return (ManagePremiumBinding)bind(component, view, R.layout.activity_manage_premium);
  }
}
