/*
 * Holds the temp layout's views as final fields and builds the holder by inflating R.layout.temp
 * or by binding a view already inflated from it. Both routes go through ViewDataBinding with
 * DataBindingUtil's default component, so the concrete subclass comes from the app's data binder
 * mapper.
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
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomLightTextView;
import com.norvano.family360.customfonts.CustomMediumButton;
import com.norvano.family360.customfonts.CustomMediumTextView;

/** Data-binding base of the temp layout, as the data-binding compiler writes it. */
public abstract class TempBinding extends ViewDataBinding {
  @NonNull
  public final CustomMediumButton action;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final CustomBoldTextView heading;

  @NonNull
  public final CustomLightTextView skip;

  @NonNull
  public final CustomMediumTextView subtext;

  /**
   * Only subclasses call this. The views arrive in the alphabetical order of their names, the same
   * order as the fields.
   */
  protected TempBinding(Object _bindingComponent, View _root, int _localFieldCount, CustomMediumButton action, ImageView dismiss, CustomBoldTextView heading, CustomLightTextView skip, CustomMediumTextView subtext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.action = action;
    this.dismiss = dismiss;
    this.heading = heading;
    this.skip = skip;
    this.subtext = subtext;
  }

  /**
   * attachToRoot decides whether the new view is added to root, or root only lends it layout
   * parameters.
   */
  @NonNull
  public static TempBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<TempBinding>inflateInternal(inflater, R.layout.temp, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Has no parent and attaches nothing, so the caller adds the returned root where it belongs.
   */
  @NonNull
  public static TempBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TempBinding bind(@NonNull View view) {
    return (TempBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.temp);
  }
}
