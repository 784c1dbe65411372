/*
 * Gives typed references to the views of the circle-info screen, whose root is a ScrollView. Both
 * inflate overloads hand the new tree to bind, and bind resolves each required child by ID before
 * building the object. If a child is missing, bind throws a NullPointerException naming the first
 * absent ID. The root view is stored twice, as rootView and as ll.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomLightTextView;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomRegularTextView;

public final class ActivityShowCircleInfoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Bound to R.id._randomCodeTextView; the field keeps its own spelling.
   */
  @NonNull
  public final CustomRegularTextView RandomCodeTextView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomRegularTextView circleNameToolbar;

  @NonNull
  public final CustomLightTextView done;

  /**
   * Not found by lookup: it is the root view itself, cast in bind, so it is the same object as
   * rootView and getRoot.
   */
  @NonNull
  public final ScrollView ll;

  @NonNull
  public final ImageView qrImage;

  @NonNull
  public final CustomMediumButton share;

  @NonNull
  public final CustomRegularTextView showQRCode;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView whatsapp;

  private ActivityShowCircleInfoBinding(@NonNull ScrollView rootView,
      @NonNull CustomRegularTextView RandomCodeTextView, @NonNull ImageView back,
      @NonNull CustomRegularTextView circleNameToolbar, @NonNull CustomLightTextView done,
      @NonNull ScrollView ll, @NonNull ImageView qrImage, @NonNull CustomMediumButton share,
      @NonNull CustomRegularTextView showQRCode, @NonNull Toolbar toolbar,
      @NonNull ImageView whatsapp) {
    this.rootView = rootView;
    this.RandomCodeTextView = RandomCodeTextView;
    this.back = back;
    this.circleNameToolbar = circleNameToolbar;
    this.done = done;
    this.ll = ll;
    this.qrImage = qrImage;
    this.share = share;
    this.showQRCode = showQRCode;
    this.toolbar = toolbar;
    this.whatsapp = whatsapp;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowCircleInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are left unresolved and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowCircleInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; attaching by hand afterward
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_show_circle_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowCircleInfoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the failure path can name the missing one.
    int id;
    // The order of checks decides which ID is reported when several are missing; for example, a
    // tree missing both done and whatsapp reports done.
    missingId: {
      id = R.id._randomCodeTextView;
      CustomRegularTextView RandomCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (RandomCodeTextView == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.circleNameToolbar;
      CustomRegularTextView circleNameToolbar = ViewBindings.findChildViewById(rootView, id);
      if (circleNameToolbar == null) {
        break missingId;
      }

      id = R.id.done;
      CustomLightTextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      // The root is taken by casting rather than by a child lookup, so this step never breaks out;
      // a non-ScrollView root throws a ClassCastException here instead.
      ScrollView ll = (ScrollView) rootView;

      id = R.id.qrImage;
      ImageView qrImage = ViewBindings.findChildViewById(rootView, id);
      if (qrImage == null) {
        break missingId;
      }

      id = R.id.share;
      CustomMediumButton share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.showQRCode;
      CustomRegularTextView showQRCode = ViewBindings.findChildViewById(rootView, id);
      if (showQRCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.whatsapp;
      ImageView whatsapp = ViewBindings.findChildViewById(rootView, id);
      if (whatsapp == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as ll, so both fields hold the same
      // instance.
      return new ActivityShowCircleInfoBinding((ScrollView) rootView, RandomCodeTextView, back,
          circleNameToolbar, done, ll, qrImage, share, showQRCode, toolbar, whatsapp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends in the entry name, for example id/qrImage when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
