/*
 * Binds the promo_code_edit_box layout, whose ConstraintLayout root holds a material text input
 * layout, its edit text and a title. inflate creates the view tree and passes it to bind. bind
 * requires editMessageBox, textField and title, in that order, and throws, naming the first one it
 * does not find.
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

public final class PromoCodeEditBoxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText editMessageBox;

  @NonNull
  public final TextInputLayout textField;

  @NonNull
  public final TextView title;

  /**
   * Reached only through bind, so all four arguments are views that were actually found.
   */
  private PromoCodeEditBoxBinding(@NonNull ConstraintLayout rootView,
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
  public static PromoCodeEditBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoCodeEditBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, with the parent used only for layout params. Attaching happens next,
    // and only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.promo_code_edit_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCodeEditBoxBinding bind(@NonNull View rootView) {
    int id;
    // A break exits this labeled block with id set to the failing lookup, skipping construction.
    missingId: {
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

      // The top-level view must be a ConstraintLayout, or this cast throws ClassCastException.
      return new PromoCodeEditBoxBinding((ConstraintLayout) rootView, editMessageBox, textField,
          title);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
