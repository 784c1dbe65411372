/*
 * Binds the login_page layout, whose ScrollView root contains three custom-font buttons, the
 * Facebook SDK's LoginButton, an image, a privacy text view, a FrameLayout progress holder and a
 * LinearLayout named rl. The inflate overloads inflate the layout and pass its root to bind. bind
 * finds each of the eight children by ID and constructs the holder only if every one exists.
 * Otherwise it throws a NullPointerException naming the first view not found. Screens then read
 * the widgets from the public final fields.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.login.widget.LoginButton;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.LatoRegular;

public final class LoginPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CustomMediumButton childAccountSetup;

  @NonNull
  public final CustomMediumButton facebook;

  @NonNull
  public final CustomMediumButton gmail;

  @NonNull
  public final ImageView image;

  /**
   * The Facebook SDK widget, held separately from the facebook field, which is a
   * CustomMediumButton.
   */
  @NonNull
  public final LoginButton loginButton;

  @NonNull
  public final LatoRegular privacy;

  /**
   * bind only requires a FrameLayout with this ID to exist; it does not inspect its children.
   */
  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final LinearLayout rl;

  private LoginPageBinding(@NonNull ScrollView rootView,
      @NonNull CustomMediumButton childAccountSetup, @NonNull CustomMediumButton facebook,
      @NonNull CustomMediumButton gmail, @NonNull ImageView image, @NonNull LoginButton loginButton,
      @NonNull LatoRegular privacy, @NonNull FrameLayout progressBarHolder,
      @NonNull LinearLayout rl) {
    this.rootView = rootView;
    this.childAccountSetup = childAccountSetup;
    this.facebook = facebook;
    this.gmail = gmail;
    this.image = image;
    this.loginButton = loginButton;
    this.privacy = privacy;
    this.progressBarHolder = progressBarHolder;
    this.rl = rl;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent can still provide layout parameters; with
    // attachToParent true the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.login_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPageBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in the order childAccountSetup, facebook, gmail, image, loginButton,
    // privacy, progressBarHolder, rl. The first absent view stops the search, so only that one is
    // reported.
    missingId: {
      id = R.id.child_account_setup;
      CustomMediumButton childAccountSetup = ViewBindings.findChildViewById(rootView, id);
      if (childAccountSetup == null) {
        break missingId;
      }

      id = R.id.facebook;
      CustomMediumButton facebook = ViewBindings.findChildViewById(rootView, id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.gmail;
      CustomMediumButton gmail = ViewBindings.findChildViewById(rootView, id);
      if (gmail == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.login_button;
      LoginButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.privacy;
      LatoRegular privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.progressBarHolder;
      FrameLayout progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      // Unlike the root-aliasing fields in the other bindings here, rl is found by lookup, so it
      // is a separate LinearLayout beneath the ScrollView root.
      id = R.id.rl;
      LinearLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // The root must be a ScrollView, otherwise this cast throws ClassCastException.
      return new LoginPageBinding((ScrollView) rootView, childAccountSetup, facebook, gmail, image,
          loginButton, privacy, progressBarHolder, rl);
    }
    // id still holds the ID whose lookup returned null, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
