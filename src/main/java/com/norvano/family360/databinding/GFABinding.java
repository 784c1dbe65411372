/*
 * Stores the six view references of the gfa layout for a data-binding layout; this abstract type
 * only keeps them. Inflation and binding go through ViewDataBinding with the default binding
 * component, keyed by R.layout.gfa. The result is then cast to this type.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.norvano.family360.R;
import com.norvano.family360.customfonts.CustomBoldEdittext;
import com.norvano.family360.customfonts.CustomBoldTextView;
import com.norvano.family360.customfonts.CustomButton;

/** Data-binding base of the gfa layout, as the data-binding compiler writes it. */
public abstract class GFABinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final CustomButton clear;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final CustomBoldEdittext searchUid;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CustomBoldTextView toolbarTitle;

  /**
   * The three leading arguments go unchanged to ViewDataBinding, which uses _localFieldCount to
   * size its table of observed fields. The view arguments are stored in declaration order.
   */
  protected GFABinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView back, CustomButton clear, RecyclerView listView, CustomBoldEdittext searchUid, Toolbar toolbar, CustomBoldTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.clear = clear;
    this.listView = listView;
    this.searchUid = searchUid;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  /**
   * inflateInternal inflates R.layout.gfa and, when attachToRoot is true, attaches the result to
   * root itself. No separate addView step follows, unlike the plain view bindings.
   */
  @NonNull
  public static GFABinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<GFABinding>inflateInternal(inflater, R.layout.gfa, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GFABinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The cast holds because the lookup is keyed by R.layout.gfa, which ties the result to this
   * type.
   */
  public static GFABinding bind(@NonNull View view) {
    return (GFABinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.gfa);
  }
}
