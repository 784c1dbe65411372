/*
 * Wraps the edit_map_dialog layout, a LinearLayout root holding three RadioGroups, eight
 * CustomRadioButtons and one bold text view, so code can read and set choices through named
 * fields. bind resolves all twelve children under the root before constructing anything, so a
 * holder either has every field or is never created. The inflate overloads build the tree and pass
 * its root to bind, and getRoot returns the LinearLayout.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomRadioButtons;

public final class EditMapDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomRadioButtons auto;

  @NonNull
  public final CustomRadioButtons autoStyle;

  @NonNull
  public final CustomRadioButtons dark;

  @NonNull
  public final CustomRadioButtons hybrid;

  @NonNull
  public final RadioGroup mStyleRg;

  @NonNull
  public final RadioGroup mapTypeRg;

  @NonNull
  public final CustomRadioButtons no;

  @NonNull
  public final CustomRadioButtons normal;

  @NonNull
  public final CustomRadioButtons standard;

  @NonNull
  public final RadioGroup trafficRg;

  @NonNull
  public final CustomBoldTextView trafficTxt;

  @NonNull
  public final CustomRadioButtons yes;

  /**
   * The constructor only stores references. Its parameter order must match the call in bind,
   * because several parameters share the CustomRadioButtons type and a swapped pair would compile
   * but put the wrong view in a field.
   */
  private EditMapDialogBinding(@NonNull LinearLayout rootView, @NonNull CustomRadioButtons auto,
      @NonNull CustomRadioButtons autoStyle, @NonNull CustomRadioButtons dark,
      @NonNull CustomRadioButtons hybrid, @NonNull RadioGroup mStyleRg,
      @NonNull RadioGroup mapTypeRg, @NonNull CustomRadioButtons no,
      @NonNull CustomRadioButtons normal, @NonNull CustomRadioButtons standard,
      @NonNull RadioGroup trafficRg, @NonNull CustomBoldTextView trafficTxt,
      @NonNull CustomRadioButtons yes) {
    this.rootView = rootView;
    this.auto = auto;
    this.autoStyle = autoStyle;
    this.dark = dark;
    this.hybrid = hybrid;
    this.mStyleRg = mStyleRg;
    this.mapTypeRg = mapTypeRg;
    this.no = no;
    this.normal = normal;
    this.standard = standard;
    this.trafficRg = trafficRg;
    this.trafficTxt = trafficTxt;
    this.yes = yes;
  }

  @NonNull
  public static EditMapDialogBinding bind(@NonNull View view) {
    int id;
    // Lookups run in this order: auto, autoStyle, dark, hybrid, m_style_rg, map_type_rg, no,
    // normal, standard, traffic_rg, traffic_txt, yes. id is reassigned before each search, so on
    // failure it holds the ID being looked for; if dark and yes were both missing, the message
    // would name dark.
    missingId: {
      id = R.id.auto;
      CustomRadioButtons auto = ViewBindings.findChildViewById(view, id);
      if (auto == null) {
        break missingId;
      }

      id = R.id.autoStyle;
      CustomRadioButtons autoStyle = ViewBindings.findChildViewById(view, id);
      if (autoStyle == null) {
        break missingId;
      }

      id = R.id.dark;
      CustomRadioButtons dark = ViewBindings.findChildViewById(view, id);
      if (dark == null) {
        break missingId;
      }

      id = R.id.hybrid;
      CustomRadioButtons hybrid = ViewBindings.findChildViewById(view, id);
      if (hybrid == null) {
        break missingId;
      }

      id = R.id.m_style_rg;
      RadioGroup mStyleRg = ViewBindings.findChildViewById(view, id);
      if (mStyleRg == null) {
        break missingId;
      }

      id = R.id.map_type_rg;
      RadioGroup mapTypeRg = ViewBindings.findChildViewById(view, id);
      if (mapTypeRg == null) {
        break missingId;
      }

      id = R.id.no;
      CustomRadioButtons no = ViewBindings.findChildViewById(view, id);
      if (no == null) {
        break missingId;
      }

      id = R.id.normal;
      CustomRadioButtons normal = ViewBindings.findChildViewById(view, id);
      if (normal == null) {
        break missingId;
      }

      id = R.id.standard;
      CustomRadioButtons standard = ViewBindings.findChildViewById(view, id);
      if (standard == null) {
        break missingId;
      }

      id = R.id.traffic_rg;
      RadioGroup trafficRg = ViewBindings.findChildViewById(view, id);
      if (trafficRg == null) {
        break missingId;
      }

      id = R.id.traffic_txt;
      CustomBoldTextView trafficTxt = ViewBindings.findChildViewById(view, id);
      if (trafficTxt == null) {
        break missingId;
      }

      id = R.id.yes;
      CustomRadioButtons yes = ViewBindings.findChildViewById(view, id);
      if (yes == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null; the cast requires the root to be
      // a LinearLayout.
      return new EditMapDialogBinding((LinearLayout) view, auto, autoStyle, dark, hybrid, mStyleRg,
          mapTypeRg, no, normal, standard, trafficRg, trafficTxt, yes);
    }
    // Resolves the failed id to its resource name for the message; this line runs only after a
    // break out of the block above.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EditMapDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditMapDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attach is
    // false so that attaching stays under this method's control; with attachToParent true and a
    // null parent, addView would fail.
    View root = inflater.inflate(R.layout.edit_map_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
