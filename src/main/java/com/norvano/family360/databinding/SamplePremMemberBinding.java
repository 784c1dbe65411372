/*
 * Holds typed references to the views of the sample_prem_member layout, so callers can reach the
 * avatar, name, labels and switch without doing their own lookups. The inflate methods build the
 * view tree from the layout resource and pass its root to bind, which is the only place an
 * instance is created. bind looks up six child ids in a fixed order. It either returns a binding
 * with every field set or throws, naming the first id it could not find.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomLightTextView;
import com.norvano.family360.customfonts.CustomMediumTextView;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class SamplePremMemberBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; getRoot hands this same object back.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRegularTextView alreadyPrem;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CustomMediumTextView name;

  @NonNull
  public final CustomLightTextView premiumLabel;

  @NonNull
  public final SwitchCompat toggle;

  /**
   * Private, so every instance comes through bind, which has already checked that each argument is
   * non-null.
   */
  private SamplePremMemberBinding(@NonNull LinearLayout rootView,
      @NonNull CustomRegularTextView alreadyPrem, @NonNull ImageView avatar,
      @NonNull LinearLayout ll, @NonNull CustomMediumTextView name,
      @NonNull CustomLightTextView premiumLabel, @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.alreadyPrem = alreadyPrem;
    this.avatar = avatar;
    this.ll = ll;
    this.name = name;
    this.premiumLabel = premiumLabel;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SamplePremMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout root is inflated with no parent to build its layout
    // params against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SamplePremMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so inflate returns the layout's own root rather than the
    // parent. When attachToParent is true the root is added by hand on the next line, and that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.sample_prem_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SamplePremMemberBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id it was looking for, reported below.
    int id;
    missingId: {
      id = R.id.alreadyPrem;
      CustomRegularTextView alreadyPrem = ViewBindings.findChildViewById(rootView, id);
      if (alreadyPrem == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.name;
      CustomMediumTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.premiumLabel;
      CustomLightTextView premiumLabel = ViewBindings.findChildViewById(rootView, id);
      if (premiumLabel == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The cast runs only after all six lookups have passed, so a missing child is reported
      // before a root of the wrong type, which throws ClassCastException here.
      return new SamplePremMemberBinding((LinearLayout) rootView, alreadyPrem, avatar, ll, name,
          premiumLabel, toggle);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry. For example,
    // if alreadyPrem and avatar are found but ll is not, id still holds R.id.ll and the message
    // ends in that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
