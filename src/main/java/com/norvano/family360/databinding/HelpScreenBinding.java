/*
 * Keeps the two view references of the help_screen data-binding layout. The static methods hand
 * inflation and binding to ViewDataBinding with the default component and R.layout.help_screen,
 * then cast the result to this abstract type.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomMediumTextView;

/** Data-binding base of the help_screen layout, as the data-binding compiler writes it. */
public abstract class HelpScreenBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomMediumTextView titleText;

  /**
   * Forwards the binding component, root and local field count to ViewDataBinding before storing
   * the two views.
   */
  protected HelpScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, CustomMediumTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.titleText = titleText;
  }

  /**
   * attachToRoot is handled inside inflateInternal, so the returned binding's root is already
   * attached when it is true.
   */
  @NonNull
  public static HelpScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HelpScreenBinding>inflateInternal(inflater, R.layout.help_screen, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HelpScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Works on a view already inflated from R.layout.help_screen. The layout id passed here is what
   * makes the cast valid.
   */
  public static HelpScreenBinding bind(@NonNull View view) {
    return (HelpScreenBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.help_screen);
  }
}
