/*
 * Binds the item_premium_benefit layout to a description text view and an image view. bind finds
 * both by ID, description first, and throws an exception naming the first one absent. When both
 * exist, it wraps them together with the ConstraintLayout root.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

public final class ItemPremiumBenefitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView benefitDesc;

  @NonNull
  public final ImageView benefitImage;

  private ItemPremiumBenefitBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView benefitDesc, @NonNull ImageView benefitImage) {
    this.rootView = rootView;
    this.benefitDesc = benefitDesc;
    this.benefitImage = benefitImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPremiumBenefitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPremiumBenefitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so during inflation parent is used only for layout
    // parameters.
    View root = inflater.inflate(R.layout.item_premium_benefit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPremiumBenefitBinding bind(@NonNull View rootView) {
    int id;
    // With two lookups there are three outcomes: a missing benefit_desc reports benefit_desc, a
    // missing benefit_image reports benefit_image, and otherwise the binding is returned.
    missingId: {
      id = R.id.benefit_desc;
      TextView benefitDesc = ViewBindings.findChildViewById(rootView, id);
      if (benefitDesc == null) {
        break missingId;
      }

      id = R.id.benefit_image;
      ImageView benefitImage = ViewBindings.findChildViewById(rootView, id);
      if (benefitImage == null) {
        break missingId;
      }

      return new ItemPremiumBenefitBinding((ConstraintLayout) rootView, benefitDesc, benefitImage);
    }
    // Reached only through a break, so id is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
