/*
 * Gives typed references to the update-frequency screen: a back icon, a toolbar, a RadioGroup and
 * nine MaterialRadioButton options, under a LinearLayout root. Both inflate overloads end in bind,
 * which looks up every required view by ID and builds the binding only when all are present. On
 * the first missing view, bind throws a NullPointerException that names its resource ID. The radio
 * buttons and the group are each looked up on their own, by their own IDs.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.norvano.family360.R;

public final class ActivityUpdateFrequencyBinding implements ViewBinding {
  /**
   * Cast from the view handed to bind, so a layout whose root is not a LinearLayout fails there
   * with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final MaterialRadioButton fifteen;

  @NonNull
  public final MaterialRadioButton five;

  @NonNull
  public final MaterialRadioButton never;

  /**
   * Found by its own ID, separately from the option buttons, which are each looked up by ID as
   * well.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final MaterialRadioButton ten;

  @NonNull
  public final MaterialRadioButton thirty;

  @NonNull
  public final MaterialRadioButton three;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final MaterialRadioButton twenty;

  @NonNull
  public final MaterialRadioButton twentyfive;

  @NonNull
  public final MaterialRadioButton two;

  /**
   * Private, so instances exist only after bind has confirmed all thirteen views are non-null.
   */
  private ActivityUpdateFrequencyBinding(@NonNull LinearLayout rootView, @NonNull ImageView back,
      @NonNull MaterialRadioButton fifteen, @NonNull MaterialRadioButton five,
      @NonNull MaterialRadioButton never, @NonNull RadioGroup radioGroup,
      @NonNull MaterialRadioButton ten, @NonNull MaterialRadioButton thirty,
      @NonNull MaterialRadioButton three, @NonNull Toolbar toolbar,
      @NonNull MaterialRadioButton twenty, @NonNull MaterialRadioButton twentyfive,
      @NonNull MaterialRadioButton two) {
    this.rootView = rootView;
    this.back = back;
    this.fifteen = fifteen;
    this.five = five;
    this.never = never;
    this.radioGroup = radioGroup;
    this.ten = ten;
    this.thirty = thirty;
    this.three = three;
    this.toolbar = toolbar;
    this.twenty = twenty;
    this.twentyfive = twentyfive;
    this.two = two;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateFrequencyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no attachment, and the root's XML layout parameters are not resolved against
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateFrequencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the LinearLayout root; when attachToParent is
    // true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.activity_update_frequency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateFrequencyBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the failure path can name the missing one.
    int id;
    // The lookups go in this order and the first null leaves the block, so a tree missing both
    // never and two reports never.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.fifteen;
      MaterialRadioButton fifteen = ViewBindings.findChildViewById(rootView, id);
      if (fifteen == null) {
        break missingId;
      }

      id = R.id.five;
      MaterialRadioButton five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.never;
      MaterialRadioButton never = ViewBindings.findChildViewById(rootView, id);
      if (never == null) {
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

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.twenty;
      MaterialRadioButton twenty = ViewBindings.findChildViewById(rootView, id);
      if (twenty == null) {
        break missingId;
      }

      id = R.id.twentyfive;
      MaterialRadioButton twentyfive = ViewBindings.findChildViewById(rootView, id);
      if (twentyfive == null) {
        break missingId;
      }

      id = R.id.two;
      MaterialRadioButton two = ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view.
      return new ActivityUpdateFrequencyBinding((LinearLayout) rootView, back, fifteen, five, never,
          radioGroup, ten, thirty, three, toolbar, twenty, twentyfive, two);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with the resource entry, such as id/twentyfive when that button is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
