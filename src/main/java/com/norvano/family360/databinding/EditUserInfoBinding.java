/*
 * Gives typed references to the views of the edit_user_info layout, whose root is a
 * RelativeLayout. inflate always builds the tree detached, adds it to the parent only when asked,
 * and then calls bind. bind looks up each required child by id in a fixed order and throws at the
 * first one that is missing. The root view fills both rootView and rl. The object holds nothing
 * but these references.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomButton;

/** Binding for edit_user_info. */
public final class EditUserInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout imageContainer;

  @NonNull
  public final ProgressBar loadingImage;

  @NonNull
  public final EditText number;

  @NonNull
  public final FrameLayout progressBarHolder;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final CustomButton submit;

  @NonNull
  public final ImageView userImage;

  @NonNull
  public final EditText userName;

  /**
   * rootView and rl receive the same RelativeLayout object, as the call in bind shows.
   */
  private EditUserInfoBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout imageContainer, @NonNull ProgressBar loadingImage, @NonNull EditText number, @NonNull FrameLayout progressBarHolder, @NonNull RelativeLayout rl, @NonNull CustomButton submit, @NonNull ImageView userImage, @NonNull EditText userName) {
    this.rootView = rootView;
    this.imageContainer = imageContainer;
    this.loadingImage = loadingImage;
    this.number = number;
    this.progressBarHolder = progressBarHolder;
    this.rl = rl;
    this.submit = submit;
    this.userImage = userImage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditUserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and adding afterwards keeps one bind path for both cases; attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.edit_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditUserInfoBinding bind(@NonNull View rootView) {
    // Holds the id being checked, so after a break it names the view that was not found.
    int id;
    // Each lookup leaves this labeled block on its first null and skips the rest; only a full pass
    // reaches the return.
    missingId: {
      id = R.id.imageContainer;
      FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.loadingImage;
      ProgressBar loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.number;
      EditText number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.progressBarHolder;
      FrameLayout progressBarHolder = ViewBindings.findChildViewById(rootView, id);
      if (progressBarHolder == null) {
        break missingId;
      }

      id = R.id.submit;
      CustomButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.userName;
      EditText userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only the root's
      // children and this id belongs to the root itself.
      RelativeLayout rl = (RelativeLayout) rootView;

      return new EditUserInfoBinding((RelativeLayout) rootView, imageContainer, loadingImage, number, progressBarHolder, rl, submit, userImage, userName);
    }
    // For example, if userImage is absent, id is still R.id.userImage here, and the message ends
    // with its full resource name, in the form package:id/userImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
