/*
 * Wraps the feature item layout: a LinearLayout root holding two CustomMediumTextView fields and a
 * nested LinearLayout. inflate creates the tree and calls bind. bind checks the three children in
 * order and throws NullPointerException naming the first one missing. A returned binding therefore
 * has every field non-null.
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
import com.norvano.family360.customfonts.CustomMediumTextView;

public final class SampleFeatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomMediumTextView action;

  @NonNull
  public final CustomMediumTextView desc;

  @NonNull
  public final LinearLayout ll;

  private SampleFeatureBinding(@NonNull LinearLayout rootView, @NonNull CustomMediumTextView action,
      @NonNull CustomMediumTextView desc, @NonNull LinearLayout ll) {
    this.rootView = rootView;
    this.action = action;
    this.desc = desc;
    this.ll = ll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout's root for bind; the parent is needed only for layout
    // parameters, or when attachToParent is true.
    View root = inflater.inflate(R.layout.sample_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleFeatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action;
      CustomMediumTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.desc;
      CustomMediumTextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.ll;
      // ll is searched for beneath the root's children, so it is a separate view from rootView
      // even though both are LinearLayouts.
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's root element is a LinearLayout.
      return new SampleFeatureBinding((LinearLayout) rootView, action, desc, ll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
