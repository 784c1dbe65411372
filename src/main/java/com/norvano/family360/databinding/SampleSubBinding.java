/*
 * Gives typed access to the views of the sample_sub layout: two buttons, ack and delete, and four
 * text views for name, order id, purchase time and user id. inflate builds the view tree from the
 * layout resource and passes its root to bind, the only code that creates an instance. bind checks
 * the six ids in declaration order. It returns only when all of them are present and otherwise
 * throws on the first one that is absent.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class SampleSubBinding implements ViewBinding {
  /**
   * The root bind received, cast to RelativeLayout; getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomMediumButton ack;

  @NonNull
  public final CustomMediumButton delete;

  @NonNull
  public final CustomRegularTextView name;

  @NonNull
  public final CustomRegularTextView orderid;

  @NonNull
  public final CustomRegularTextView purchaseTime;

  @NonNull
  public final CustomRegularTextView userId;

  private SampleSubBinding(@NonNull RelativeLayout rootView, @NonNull CustomMediumButton ack,
      @NonNull CustomMediumButton delete, @NonNull CustomRegularTextView name,
      @NonNull CustomRegularTextView orderid, @NonNull CustomRegularTextView purchaseTime,
      @NonNull CustomRegularTextView userId) {
    this.rootView = rootView;
    this.ack = ack;
    this.delete = delete;
    this.name = name;
    this.orderid = orderid;
    this.purchaseTime = purchaseTime;
    this.userId = userId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the row is inflated without being attached and without a parent to
    // build its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root for bind.
    // Attaching happens separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.sample_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleSubBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id it was looking for, reported below.
    int id;
    missingId: {
      id = R.id.ack;
      CustomMediumButton ack = ViewBindings.findChildViewById(rootView, id);
      if (ack == null) {
        break missingId;
      }

      id = R.id.delete;
      CustomMediumButton delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.name;
      CustomRegularTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.orderid;
      CustomRegularTextView orderid = ViewBindings.findChildViewById(rootView, id);
      if (orderid == null) {
        break missingId;
      }

      id = R.id.purchaseTime;
      CustomRegularTextView purchaseTime = ViewBindings.findChildViewById(rootView, id);
      if (purchaseTime == null) {
        break missingId;
      }

      id = R.id.userId;
      CustomRegularTextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      // The cast comes after every lookup, so a missing child is reported before a wrong root
      // type, which throws ClassCastException.
      return new SampleSubBinding((RelativeLayout) rootView, ack, delete, name, orderid,
          purchaseTime, userId);
    }
    // If ack is present but delete is not, id holds R.id.delete and the message names that
    // resource in package:id/delete form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
