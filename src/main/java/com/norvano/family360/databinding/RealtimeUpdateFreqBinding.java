/*
 * Holds typed references to the realtime update frequency layout: a LinearLayout root, a
 * RadioGroup and seven MaterialRadioButton choices. inflate builds the view tree and passes it to
 * bind. bind looks up each required child by ID and throws if any is absent, so any binding it
 * returns has every field non-null. Callers then work with the group and the buttons through the
 * public fields.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.norvano.family360.R;

public final class RealtimeUpdateFreqBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialRadioButton five;

  @NonNull
  public final MaterialRadioButton oneMin;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialRadioButton ten;

  @NonNull
  public final MaterialRadioButton thirty;

  @NonNull
  public final MaterialRadioButton three;

  @NonNull
  public final MaterialRadioButton twenty;

  @NonNull
  public final MaterialRadioButton twoMin;

  private RealtimeUpdateFreqBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialRadioButton five, @NonNull MaterialRadioButton oneMin,
      @NonNull RadioGroup radioGroup, @NonNull MaterialRadioButton ten,
      @NonNull MaterialRadioButton thirty, @NonNull MaterialRadioButton three,
      @NonNull MaterialRadioButton twenty, @NonNull MaterialRadioButton twoMin) {
    this.rootView = rootView;
    this.five = five;
    this.oneMin = oneMin;
    this.radioGroup = radioGroup;
    this.ten = ten;
    this.thirty = thirty;
    this.three = three;
    this.twenty = twenty;
    this.twoMin = twoMin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealtimeUpdateFreqBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout parameters are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealtimeUpdateFreqBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout parameters. Passing false makes inflate return the
    // layout's own root rather than the parent, so bind gets the right view. Attaching is done by
    // hand below, and when attachToParent is true the parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.realtime_update_freq, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealtimeUpdateFreqBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block to the error path. id is assigned before
    // each lookup, so it names the view that was not found. The checks run in this fixed order, so
    // if both five and ten are missing the message names five.
    missingId: {
      id = R.id.five;
      MaterialRadioButton five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.one_min;
      MaterialRadioButton oneMin = ViewBindings.findChildViewById(rootView, id);
      if (oneMin == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.ten;
      MaterialRadioButton ten = ViewBindings.findChildViewById(rootView, id);
      if (ten == null) {
        break missingId;
      }

      id = R.id.thirty;
      MaterialRadioButton thirty = ViewBindings.findChildViewById(rootView, id);
      if (thirty == null) {
        break missingId;
      }

      id = R.id.three;
      MaterialRadioButton three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      id = R.id.twenty;
      MaterialRadioButton twenty = ViewBindings.findChildViewById(rootView, id);
      if (twenty == null) {
        break missingId;
      }

      id = R.id.two_min;
      MaterialRadioButton twoMin = ViewBindings.findChildViewById(rootView, id);
      if (twoMin == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // fails here with ClassCastException.
      return new RealtimeUpdateFreqBinding((LinearLayout) rootView, five, oneMin, radioGroup, ten,
          thirty, three, twenty, twoMin);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
