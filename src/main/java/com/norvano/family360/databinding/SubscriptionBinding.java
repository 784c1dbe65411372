/*
 * Holds the subscription screen's views as typed, final fields and builds that holder from the
 * subscription layout, either by inflating it or by binding a view already inflated. The inflate
 * methods pass R.layout.subscription and the default binding component from DataBindingUtil to
 * ViewDataBinding, which makes the concrete subclass through the app's data binder mapper. The
 * bind method does the same for an existing view. The constructor can only be reached from
 * subclasses, which hand in every view.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomLightTextView;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;
import com.norvano.family360.customfonts.LatoRegular;

/** Data-binding base of the subscription layout, as the data-binding compiler writes it. */
public abstract class SubscriptionBinding extends ViewDataBinding {
  /**
   * Each view field is final, marked non-null and set once in the constructor, so code reads the
   * views straight from the binding instead of looking them up by id.
   */
  @NonNull
  public final CustomLightTextView annualLabel;

  @NonNull
  public final CustomRegularTextView annualOverPrice;

  @NonNull
  public final LinearLayout annualPack;

  @NonNull
  public final CustomRegularTextView annualRightPrice;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomRegularTextView currentFamilySubscription;

  @NonNull
  public final CustomRegularTextView currentIndividualSubscription;

  @NonNull
  public final LatoRegular displayText;

  @NonNull
  public final CustomRegularTextView dist;

  @NonNull
  public final LinearLayout extraInfo;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CustomMediumButton managePremiums;

  @NonNull
  public final CustomRegularTextView monthlyCorrectPrice;

  /**
   * The monthly views pair with the annual ones, though the price beside the over-price is named
   * monthlyCorrectPrice here and annualRightPrice there.
   */
  @NonNull
  public final CustomLightTextView monthlyLabel;

  @NonNull
  public final CustomRegularTextView monthlyOverPrice;

  @NonNull
  public final LinearLayout monthlyPack;

  @NonNull
  public final LinearLayout pLL;

  @NonNull
  public final CustomMediumButton purchase;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final ImageView selectedAnnual;

  @NonNull
  public final ImageView selectedMonthly;

  @NonNull
  public final View shadow;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The views come in the alphabetical order of their names, which is also the order of the
   * fields. A caller must pass every view in that order, or views land in the wrong fields.
   */
  protected SubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomLightTextView annualLabel, CustomRegularTextView annualOverPrice, LinearLayout annualPack, CustomRegularTextView annualRightPrice, ImageView back, CustomRegularTextView currentFamilySubscription, CustomRegularTextView currentIndividualSubscription, LatoRegular displayText, CustomRegularTextView dist, LinearLayout extraInfo, LinearLayout ll, CustomMediumButton managePremiums, CustomRegularTextView monthlyCorrectPrice, CustomLightTextView monthlyLabel, CustomRegularTextView monthlyOverPrice, LinearLayout monthlyPack, LinearLayout pLL, CustomMediumButton purchase, RelativeLayout rl, ImageView selectedAnnual, ImageView selectedMonthly, View shadow, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.annualLabel = annualLabel;
    this.annualOverPrice = annualOverPrice;
    this.annualPack = annualPack;
    this.annualRightPrice = annualRightPrice;
    this.back = back;
    this.currentFamilySubscription = currentFamilySubscription;
    this.currentIndividualSubscription = currentIndividualSubscription;
    this.displayText = displayText;
    this.dist = dist;
    this.extraInfo = extraInfo;
    this.ll = ll;
    this.managePremiums = managePremiums;
    this.monthlyCorrectPrice = monthlyCorrectPrice;
    this.monthlyLabel = monthlyLabel;
    this.monthlyOverPrice = monthlyOverPrice;
    this.monthlyPack = monthlyPack;
    this.pLL = pLL;
    this.purchase = purchase;
    this.rl = rl;
    this.selectedAnnual = selectedAnnual;
    this.selectedMonthly = selectedMonthly;
    this.shadow = shadow;
    this.toolbar = toolbar;
  }

  /**
   * With attachToRoot false, root only lends layout parameters to the inflated view; with true,
   * the view is also added to root.
   */
  @NonNull
  public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<SubscriptionBinding>inflateInternal(inflater, R.layout.subscription, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Has no parent and attaches nothing, so the caller places the returned root itself.
   */
  @NonNull
  public static SubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Binds a view already inflated from the subscription layout, with the same default component as
   * inflate. The cast relies on the mapper returning this layout's binding for
   * R.layout.subscription.
   */
  public static SubscriptionBinding bind(@NonNull View view) {
    return (SubscriptionBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.subscription);
  }
}
