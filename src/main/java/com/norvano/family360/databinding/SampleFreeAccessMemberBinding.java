/*
 * Wraps the sample_free_access_member layout so callers reach its views through final fields
 * instead of repeated ID lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind resolves seven child views by ID in a fixed order and fails fast on the first one
 * that is absent. The root must be a LinearLayout, since bind casts it to that type and getRoot
 * returns it.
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
import com.norvano.family360.customfonts.LatoRegular;

public final class SampleFreeAccessMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LatoRegular alreadyPrem;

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

  @NonNull
  public final CustomMediumTextView userId;

  private SampleFreeAccessMemberBinding(@NonNull LinearLayout rootView,
      @NonNull LatoRegular alreadyPrem, @NonNull ImageView avatar, @NonNull LinearLayout ll,
      @NonNull CustomMediumTextView name, @NonNull CustomLightTextView premiumLabel,
      @NonNull SwitchCompat toggle, @NonNull CustomMediumTextView userId) {
    this.rootView = rootView;
    this.alreadyPrem = alreadyPrem;
    this.avatar = avatar;
    this.ll = ll;
    this.name = name;
    this.premiumLabel = premiumLabel;
    this.toggle = toggle;
    this.userId = userId;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleFreeAccessMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no layout params from a container, and the returned
    // view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleFreeAccessMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build matching layout params without attaching.
    // Attaching here would return parent instead of the new view, and bind would then search the
    // wrong tree.
    View root = inflater.inflate(R.layout.sample_free_access_member, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleFreeAccessMemberBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is set before each lookup, so after a break it still names the view that was not found.
    // Lookups run in field order, so if both avatar and name were absent the message would name
    // avatar.
    missingId: {
      id = R.id.alreadyPrem;
      LatoRegular alreadyPrem = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.userId;
      CustomMediumTextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      return new SampleFreeAccessMemberBinding((LinearLayout) rootView, alreadyPrem, avatar, ll,
          name, premiumLabel, toggle, userId);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
