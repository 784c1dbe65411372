/*
 * Declares the data-binding type for the activity_premium_purchases layout: sixteen final view
 * fields plus static factories. The factories never construct this abstract class themselves.
 * Instead they ask the data binding library to inflate or bind the layout, and they cast what it
 * returns to this type. The overloads without a component fill in DataBindingUtil's default
 * component and forward to the deprecated overloads that take one.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomButton;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomMediumTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;

public abstract class PurchasesBinding extends ViewDataBinding {
  @NonNull
  public final CustomMediumButton action;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomMediumTextView cancelSubscription;

  @NonNull
  public final CustomButton checkFamilyPack;

  @NonNull
  public final CustomRegularTextView daysLeft;

  @NonNull
  public final CustomRegularTextView emptyView;

  @NonNull
  public final CustomButton havePromoCode;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final CustomRegularTextView label;

  @NonNull
  public final RecyclerView premiumBenefitsDisplayRecyclerView;

  @NonNull
  public final CustomRegularTextView premiumLinkerInfo;

  @NonNull
  public final LinearProgressIndicator progressLine;

  @NonNull
  public final CustomButton restoreSubscription;

  /**
   * Typed as NestedScrollView here, whereas the manage-premium binding passes rl as a
   * RelativeLayout.
   */
  @NonNull
  public final NestedScrollView rl;

  @NonNull
  public final RecyclerView rvSelectPlan;

  @NonNull
  public final RelativeLayout rvSelectPlanHolder;

  /**
   * Subclasses pass in the views found in the layout. _localFieldCount tells the superclass how
   * many observable fields it tracks, and the remaining arguments are stored unchanged in the
   * matching final fields.
   */
  protected PurchasesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomMediumButton action, ImageView back, CustomMediumTextView cancelSubscription,
      CustomButton checkFamilyPack, CustomRegularTextView daysLeft, CustomRegularTextView emptyView,
      CustomButton havePromoCode, ImageView imgBack, CustomRegularTextView label,
      RecyclerView premiumBenefitsDisplayRecyclerView, CustomRegularTextView premiumLinkerInfo,
      LinearProgressIndicator progressLine, CustomButton restoreSubscription,
      NestedScrollView rl, RecyclerView rvSelectPlan, RelativeLayout rvSelectPlanHolder) {
    // Must come first, since Java requires the superclass constructor call before any field is
    // assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.back = back;
    this.cancelSubscription = cancelSubscription;
    this.checkFamilyPack = checkFamilyPack;
    this.daysLeft = daysLeft;
    this.emptyView = emptyView;
    this.havePromoCode = havePromoCode;
    this.imgBack = imgBack;
    this.label = label;
    this.premiumBenefitsDisplayRecyclerView = premiumBenefitsDisplayRecyclerView;
    this.premiumLinkerInfo = premiumLinkerInfo;
    this.progressLine = progressLine;
    this.restoreSubscription = restoreSubscription;
    this.rl = rl;
    this.rvSelectPlan = rvSelectPlan;
    this.rvSelectPlanHolder = rvSelectPlanHolder;
  }

  public static PurchasesBinding bind(@NonNull View view) {
    // Forwards with DataBindingUtil's default component, so callers need not pass one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PurchasesBinding bind(@NonNull View view, @Nullable Object component) {
    // Binding goes through ViewDataBinding.bind with this layout id, and the cast expects a view
    // inflated from activity_premium_purchases.
    return (PurchasesBinding)bind(component, view, R.layout.activity_premium_purchases);
  }

  @NonNull
  public static PurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the deprecated four-argument overload, with the default component supplied.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PurchasesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PurchasesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and creates its binding. attachToRoot is forwarded as
    // given, so attaching to root happens during inflation.
    return (PurchasesBinding)inflateInternal(inflater, R.layout.activity_premium_purchases, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PurchasesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attach, so the root view is left detached for the caller to add.
    return (PurchasesBinding)inflateInternal(inflater, R.layout.activity_premium_purchases, null, false, component);
  }
}
