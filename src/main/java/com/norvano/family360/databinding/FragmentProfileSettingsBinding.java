/*
 * Gives typed references to the views of fragment_profile_settings, whose root is a
 * RelativeLayout. inflate builds the tree detached, adds it to the parent when asked, and passes
 * it to bind. bind finds nine child views by id in order and fails at the first missing one. The
 * root view itself becomes both rootView and rl. Nothing beyond these view references is kept.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norvano.family360.R;

/** Binding for fragment_profile_settings. */
public final class FragmentProfileSettingsBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; the same object is also published as rl.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final TextView displayContactNumber;

  @NonNull
  public final TextView displayEmail;

  @NonNull
  public final TextView displayName;

  @NonNull
  public final ImageView editContactNumber;

  @NonNull
  public final ImageView editDisplayName;

  @NonNull
  public final ImageView editDisplayPicture;

  @NonNull
  public final ProgressBar loadingImage;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final ImageView userImage;

  /**
   * Arguments are stored in order. Five of them are ImageView, so the order used in bind's
   * constructor call is what keeps, for example, back and userImage apart.
   */
  private FragmentProfileSettingsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back, @NonNull TextView displayContactNumber, @NonNull TextView displayEmail, @NonNull TextView displayName, @NonNull ImageView editContactNumber, @NonNull ImageView editDisplayName, @NonNull ImageView editDisplayPicture, @NonNull ProgressBar loadingImage, @NonNull RelativeLayout rl, @NonNull ImageView userImage) {
    this.rootView = rootView;
    this.back = back;
    this.displayContactNumber = displayContactNumber;
    this.displayEmail = displayEmail;
    this.displayName = displayName;
    this.editContactNumber = editContactNumber;
    this.editDisplayName = editDisplayName;
    this.editDisplayPicture = editDisplayPicture;
    this.loadingImage = loadingImage;
    this.rl = rl;
    this.userImage = userImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView; bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_profile_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out here, leaving id set to the view that was not found.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.displayContactNumber;
      TextView displayContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (displayContactNumber == null) {
        break missingId;
      }

      id = R.id.displayEmail;
      TextView displayEmail = ViewBindings.findChildViewById(rootView, id);
      if (displayEmail == null) {
        break missingId;
      }

      id = R.id.displayName;
      TextView displayName = ViewBindings.findChildViewById(rootView, id);
      if (displayName == null) {
        break missingId;
      }

      id = R.id.editContactNumber;
      ImageView editContactNumber = ViewBindings.findChildViewById(rootView, id);
      if (editContactNumber == null) {
        break missingId;
      }

      id = R.id.editDisplayName;
      ImageView editDisplayName = ViewBindings.findChildViewById(rootView, id);
      if (editDisplayName == null) {
        break missingId;
      }

      id = R.id.editDisplayPicture;
      ImageView editDisplayPicture = ViewBindings.findChildViewById(rootView, id);
      if (editDisplayPicture == null) {
        break missingId;
      }

      id = R.id.loadingImage;
      ProgressBar loadingImage = ViewBindings.findChildViewById(rootView, id);
      if (loadingImage == null) {
        break missingId;
      }

      id = R.id.userImage;
      ImageView userImage = ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // The root cannot be found through findChildViewById, which checks only children, so it is
      // cast from rootView.
      RelativeLayout rl = (RelativeLayout) rootView;

      // Reached only when all nine children were found; rootView goes in twice, as the root and as
      // rl.
      return new FragmentProfileSettingsBinding((RelativeLayout) rootView, back, displayContactNumber, displayEmail, displayName, editContactNumber, editDisplayName, editDisplayPicture, loadingImage, rl, userImage);
    }
    // For example, if editDisplayName is absent, this yields its full resource name, and the
    // exception message ends with it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
