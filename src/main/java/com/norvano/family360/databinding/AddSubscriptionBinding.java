/*
 * Holds typed references to every named view of the add_subscription layout: a CustomButton, text
 * inputs for a UID, an email and a name, a RadioGroup, four RadioButton choices, a TextInputLayout
 * and a TextView. The static inflate overloads create the view tree and delegate to bind. bind
 * resolves all eleven ids in a fixed order and throws NullPointerException naming the first one it
 * cannot find. The class stores references only; callers read the entered text and the checked
 * choice through the fields.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomButton;

@SuppressWarnings("deprecation")
public final class AddSubscriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomButton button2;

  @NonNull
  public final TextInputEditText editTextUID;

  @NonNull
  public final AppCompatEditText enterUserEmail;

  @NonNull
  public final AppCompatEditText enterUserName;

  @NonNull
  public final RadioButton individualPack;

  @NonNull
  public final RadioButton monthlyPack;

  /**
   * The group and the four pack buttons are bound as independent fields. If the buttons belong to
   * this group, the choice can be read by comparing getCheckedRadioButtonId(), which is -1 when
   * none is checked, with their ids.
   */
  @NonNull
  public final RadioGroup radioGroup2;

  @NonNull
  public final RadioButton sixMonthPack;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextView textView15;

  @NonNull
  public final RadioButton yearlyPack;

  private AddSubscriptionBinding(@NonNull ConstraintLayout rootView, @NonNull CustomButton button2,
      @NonNull TextInputEditText editTextUID, @NonNull AppCompatEditText enterUserEmail,
      @NonNull AppCompatEditText enterUserName, @NonNull RadioButton individualPack,
      @NonNull RadioButton monthlyPack, @NonNull RadioGroup radioGroup2,
      @NonNull RadioButton sixMonthPack, @NonNull TextInputLayout textInputLayout,
      @NonNull TextView textView15, @NonNull RadioButton yearlyPack) {
    this.rootView = rootView;
    this.button2 = button2;
    this.editTextUID = editTextUID;
    this.enterUserEmail = enterUserEmail;
    this.enterUserName = enterUserName;
    this.individualPack = individualPack;
    this.monthlyPack = monthlyPack;
    this.radioGroup2 = radioGroup2;
    this.sixMonthPack = sixMonthPack;
    this.textInputLayout = textInputLayout;
    this.textView15 = textView15;
    this.yearlyPack = yearlyPack;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached by the inflater, so the root keeps parent-derived
    // layout params and the returned binding wraps the layout root itself; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.add_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddSubscriptionBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // For example, a layout lacking monthlyPack passes the first five checks and breaks on the
    // sixth; the exception names monthlyPack without testing radioGroup2 or anything after it.
    missingId: {
      id = R.id.button2;
      CustomButton button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.editTextUID;
      TextInputEditText editTextUID = ViewBindings.findChildViewById(rootView, id);
      if (editTextUID == null) {
        break missingId;
      }

      id = R.id.enterUserEmail;
      AppCompatEditText enterUserEmail = ViewBindings.findChildViewById(rootView, id);
      if (enterUserEmail == null) {
        break missingId;
      }

      id = R.id.enterUserName;
      AppCompatEditText enterUserName = ViewBindings.findChildViewById(rootView, id);
      if (enterUserName == null) {
        break missingId;
      }

      id = R.id.individualPack;
      RadioButton individualPack = ViewBindings.findChildViewById(rootView, id);
      if (individualPack == null) {
        break missingId;
      }

      id = R.id.monthlyPack;
      RadioButton monthlyPack = ViewBindings.findChildViewById(rootView, id);
      if (monthlyPack == null) {
        break missingId;
      }

      id = R.id.radioGroup2;
      RadioGroup radioGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup2 == null) {
        break missingId;
      }

      id = R.id.sixMonthPack;
      RadioButton sixMonthPack = ViewBindings.findChildViewById(rootView, id);
      if (sixMonthPack == null) {
        break missingId;
      }

      id = R.id.textInputLayout;
      TextInputLayout textInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.textView15;
      TextView textView15 = ViewBindings.findChildViewById(rootView, id);
      if (textView15 == null) {
        break missingId;
      }

      id = R.id.yearlyPack;
      RadioButton yearlyPack = ViewBindings.findChildViewById(rootView, id);
      if (yearlyPack == null) {
        break missingId;
      }

      // rootView is cast rather than looked up, since findChildViewById searches only its
      // descendants. A root that is not a ConstraintLayout throws ClassCastException here, after
      // all eleven lookups have passed.
      return new AddSubscriptionBinding((ConstraintLayout) rootView, button2, editTextUID,
          enterUserEmail, enterUserName, individualPack, monthlyPack, radioGroup2, sixMonthPack,
          textInputLayout, textView15, yearlyPack);
    }
    // Converts the id left by the failed lookup into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
