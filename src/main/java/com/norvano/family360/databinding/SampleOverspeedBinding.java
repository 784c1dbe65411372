/*
 * Wraps the sample_overspeed layout, exposing through final fields an avatar image, a
 * RelativeLayout blockI, a nested LinearLayout ll, two medium text views, a FluidSlider from the
 * ramotion library and a switch. inflate builds the tree and hands its root to bind. bind resolves
 * the seven children by ID in field order and throws NullPointerException naming the first missing
 * one.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ramotion.fluidslider.FluidSlider;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumTextView;

public final class SampleOverspeedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RelativeLayout blockI;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final CustomMediumTextView name;

  /**
   * bind finds this slider by ID like any other child. If the view under R.id.seekbar is of
   * another class, the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FluidSlider seekbar;

  @NonNull
  public final CustomMediumTextView speed;

  @NonNull
  public final SwitchCompat toggle;

  private SampleOverspeedBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatar,
      @NonNull RelativeLayout blockI, @NonNull LinearLayout ll, @NonNull CustomMediumTextView name,
      @NonNull FluidSlider seekbar, @NonNull CustomMediumTextView speed,
      @NonNull SwitchCompat toggle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.blockI = blockI;
    this.ll = ll;
    this.name = name;
    this.seekbar = seekbar;
    this.speed = speed;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleOverspeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleOverspeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so this method holds the new root for bind. parent still
    // lends its layout params when it is non-null.
    View root = inflater.inflate(R.layout.sample_overspeed, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleOverspeedBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The order is avatar, blockI, ll, name, seekbar, speed, toggle. If both seekbar and toggle
    // were absent, id would hold R.id.seekbar at the break and the message would name it.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.blockI;
      RelativeLayout blockI = ViewBindings.findChildViewById(rootView, id);
      if (blockI == null) {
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

      id = R.id.seekbar;
      FluidSlider seekbar = ViewBindings.findChildViewById(rootView, id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.speed;
      CustomMediumTextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.toggle;
      SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root is cast to LinearLayout.
      return new SampleOverspeedBinding((LinearLayout) rootView, avatar, blockI, ll, name, seekbar,
          speed, toggle);
    }
    // getResourceName maps the integer ID back to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
