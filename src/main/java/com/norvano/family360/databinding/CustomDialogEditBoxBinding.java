/*
 * Wraps the edit-box dialog layout: a ConstraintLayout root with a title TextView and a Material
 * TextInputLayout around a TextInputEditText. inflate builds the layout and passes the root to
 * bind. bind looks up the three views by id in a fixed order and, at the first one it cannot find,
 * throws with that view's resource name. All fields are final and are set once by the private
 * constructor.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.norvano.family360.R;

public final class CustomDialogEditBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText editMessageBox;

  /**
   * Found by its own id, apart from editMessageBox; bind does not check that one sits inside the
   * other.
   */
  @NonNull
  public final TextInputLayout textField;

  @NonNull
  public final TextView title;

  private CustomDialogEditBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText editMessageBox, @NonNull TextInputLayout textField,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.editMessageBox = editMessageBox;
    this.textField = textField;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogEditBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogEditBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent lending only layout parameters. attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.custom_dialog_edit_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogEditBoxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order of lookups decides which id is reported. If both editMessageBox and title are
      // missing, the message names editMessageBox.
      id = R.id.editMessageBox;
      TextInputEditText editMessageBox = ViewBindings.findChildViewById(rootView, id);
      if (editMessageBox == null) {
        break missingId;
      }

      id = R.id.textField;
      TextInputLayout textField = ViewBindings.findChildViewById(rootView, id);
      if (textField == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CustomDialogEditBoxBinding((ConstraintLayout) rootView, editMessageBox, textField,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
