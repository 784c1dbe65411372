/*
 * Binds the item_select_plan layout, whose top-level LinearLayout holds four text views of the
 * custom regular font type. inflate inflates the layout and hands the root to bind. bind resolves
 * each child by ID in a fixed order and throws on the first one absent, so a returned binding has
 * every field set. The liSelect field is the root itself rather than a looked-up child.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class ItemSelectPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRegularTextView currentSubscription;

  @NonNull
  public final LinearLayout liSelect;

  @NonNull
  public final CustomRegularTextView tvCutPrice;

  @NonNull
  public final CustomRegularTextView tvPaymentMode;

  @NonNull
  public final CustomRegularTextView tvPremium;

  private ItemSelectPlanBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRegularTextView currentSubscription, @NonNull LinearLayout liSelect,
      @NonNull CustomRegularTextView tvCutPrice, @NonNull CustomRegularTextView tvPaymentMode,
      @NonNull CustomRegularTextView tvPremium) {
    this.rootView = rootView;
    this.currentSubscription = currentSubscription;
    this.liSelect = liSelect;
    this.tvCutPrice = tvCutPrice;
    this.tvPaymentMode = tvPaymentMode;
    this.tvPremium = tvPremium;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only contributes layout parameters; the addView below does the
    // attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_select_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // current_subscription is checked first; if it and a later view are both absent, only this
      // one is named in the exception.
      id = R.id.current_subscription;
      CustomRegularTextView currentSubscription = ViewBindings.findChildViewById(rootView, id);
      if (currentSubscription == null) {
        break missingId;
      }

      // No lookup or null check is needed here: liSelect is the same object as rootView and as
      // getRoot(), so the two can be used interchangeably.
      LinearLayout liSelect = (LinearLayout) rootView;

      id = R.id.tvCutPrice;
      CustomRegularTextView tvCutPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvCutPrice == null) {
        break missingId;
      }

      id = R.id.tvPaymentMode;
      CustomRegularTextView tvPaymentMode = ViewBindings.findChildViewById(rootView, id);
      if (tvPaymentMode == null) {
        break missingId;
      }

      id = R.id.tvPremium;
      CustomRegularTextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so a layout whose top-level view is of another type fails
      // with ClassCastException.
      return new ItemSelectPlanBinding((LinearLayout) rootView, currentSubscription, liSelect,
          tvCutPrice, tvPaymentMode, tvPremium);
    }
    // Reached only through a break, with id still set to the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
