/*
 * Binds the join-circle layout to typed views: a code entry view inside its container row, a back
 * button, a toolbar, a progress holder and a plain view. Inflating hands the new root to bind,
 * which finds the children by id and throws naming the first one it cannot find.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mukesh.OtpView;
import com.norvano.family360.R;

public final class ActivityJoinCircleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field name begins with a capital letter, while its id begins with an underscore; bind
   * reads it from R.id._editTextEnterUniqueCode.
   */
  @NonNull
  public final OtpView EditTextEnterUniqueCode;

  @NonNull
  public final LinearLayout EnterRandomCodeLinearLayout;

  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout progressBarHolder;

  /**
   * Not a separate child: bind assigns the root view itself here.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View view;

  private ActivityJoinCircleBinding(@NonNull RelativeLayout rootView,
      @NonNull OtpView EditTextEnterUniqueCode,
      @NonNull LinearLayout EnterRandomCodeLinearLayout, @NonNull ImageView back,
      @NonNull FrameLayout progressBarHolder, @NonNull RelativeLayout rl, @NonNull Toolbar toolbar,
      @NonNull View view) {
    this.rootView = rootView;
    this.EditTextEnterUniqueCode = EditTextEnterUniqueCode;
    this.EnterRandomCodeLinearLayout = EnterRandomCodeLinearLayout;
    this.back = back;
    this.progressBarHolder = progressBarHolder;
    this.rl = rl;
    this.toolbar = toolbar;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params; attaching happens
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_join_circle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoinCircleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so a break leaves the missing view's id in it; if toolbar is
    // absent, the first four lookups and the root cast succeed and the message names toolbar.
    missingId: {
      id = R.id._editTextEnterUniqueCode;
      OtpView EditTextEnterUniqueCode = ViewBindings.findChildViewById(rootView, id);
      if (EditTextEnterUniqueCode == null) {
        break missingId;
      }

      id = R.id._enterRandomCodeLinearLayout;
      LinearLayout EnterRandomCodeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (EnterRandomCodeLinearLayout == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.progressBarHolder;
      FrameLayout progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      // Unchecked cast of the root; a root of another type throws ClassCastException before
      // toolbar is looked up.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ActivityJoinCircleBinding((RelativeLayout) rootView, EditTextEnterUniqueCode,
          EnterRandomCodeLinearLayout, back, progressBarHolder, rl, toolbar, view);
    }
    // Reached only after a break; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
