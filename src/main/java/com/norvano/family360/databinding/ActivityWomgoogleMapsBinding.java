/*
 * Wraps the views of the activity_womgoogle_maps layout in one object whose public final fields
 * give typed access to each named child, so callers avoid repeated findViewById lookups and casts.
 * Callers get an instance from either inflate overload, which inflates the layout and hands the
 * new view to bind. They can also call bind directly on a view that already holds this layout.
 * bind resolves every required id in a fixed order and constructs the object only once all are
 * found, so an instance never holds a null field. The womSlider field is itself a binding for an
 * included sub-layout rather than a plain view.
 */
package com.norvano.family360.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvano.family360.R;

@SuppressWarnings("deprecation")
public final class ActivityWomgoogleMapsBinding implements ViewBinding {
  /**
   * The inflated top-level view, kept private and returned through getRoot, which narrows the
   * ViewBinding return type to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView WOMAlertTv;

  @NonNull
  public final LinearLayoutCompat buttonsSet;

  @NonNull
  public final ImageButton callUser;

  @NonNull
  public final ImageButton changeMapConfig;

  /**
   * Always the same object as rootView, because bind assigns it by casting the root instead of by
   * a child lookup.
   */
  @NonNull
  public final CoordinatorLayout cl;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout distanceAlert;

  @NonNull
  public final ImageView imageView8;

  /**
   * Holds only the fragment container view; whatever fragment is placed inside it is not
   * referenced by this binding.
   */
  @NonNull
  public final FragmentContainerView map;

  @NonNull
  public final ImageButton navigateOnMap;

  @NonNull
  public final AppCompatButton reachedSafely;

  @NonNull
  public final ImageButton resumeTrackingB;

  @NonNull
  public final AppCompatButton sendSos;

  @NonNull
  public final ImageButton shareWOMLink;

  /**
   * A nested binding built from the included view with id wom_slider, so that layout's children
   * are reached as womSlider fields instead of through this class.
   */
  @NonNull
  public final WomSliderLayoutBinding womSlider;

  @NonNull
  public final ImageButton zoomIn;

  @NonNull
  public final ImageButton zoomOut;

  private ActivityWomgoogleMapsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView WOMAlertTv, @NonNull LinearLayoutCompat buttonsSet,
      @NonNull ImageButton callUser, @NonNull ImageButton changeMapConfig,
      @NonNull CoordinatorLayout cl, @NonNull ConstraintLayout constraintLayout,
      @NonNull ConstraintLayout distanceAlert, @NonNull ImageView imageView8,
      @NonNull FragmentContainerView map, @NonNull ImageButton navigateOnMap,
      @NonNull AppCompatButton reachedSafely, @NonNull ImageButton resumeTrackingB,
      @NonNull AppCompatButton sendSos, @NonNull ImageButton shareWOMLink,
      @NonNull WomSliderLayoutBinding womSlider, @NonNull ImageButton zoomIn,
      @NonNull ImageButton zoomOut) {
    this.rootView = rootView;
    this.WOMAlertTv = WOMAlertTv;
    this.buttonsSet = buttonsSet;
    this.callUser = callUser;
    this.changeMapConfig = changeMapConfig;
    this.cl = cl;
    this.constraintLayout = constraintLayout;
    this.distanceAlert = distanceAlert;
    this.imageView8 = imageView8;
    this.map = map;
    this.navigateOnMap = navigateOnMap;
    this.reachedSafely = reachedSafely;
    this.resumeTrackingB = resumeTrackingB;
    this.sendSos = sendSos;
    this.shareWOMLink = shareWOMLink;
    this.womSlider = womSlider;
    this.zoomIn = zoomIn;
    this.zoomOut = zoomOut;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWomgoogleMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and the caller must add
    // getRoot() to a container or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWomgoogleMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while still
    // returning the inflated view rather than parent; the manual addView below keeps that return
    // value. If attachToParent is true with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_womgoogle_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWomgoogleMapsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups stop at the first missing view, so the exception names only that id even if later
    // views are also absent.
    missingId: {
      id = R.id.WOMAlertTv;
      TextView WOMAlertTv = ViewBindings.findChildViewById(rootView, id);
      if (WOMAlertTv == null) {
        break missingId;
      }

      id = R.id.buttonsSet;
      LinearLayoutCompat buttonsSet = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSet == null) {
        break missingId;
      }

      id = R.id.callUser;
      ImageButton callUser = ViewBindings.findChildViewById(rootView, id);
      if (callUser == null) {
        break missingId;
      }

      id = R.id.changeMapConfig;
      ImageButton changeMapConfig = ViewBindings.findChildViewById(rootView, id);
      if (changeMapConfig == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById looks only at views
      // below rootView; a root that is not a CoordinatorLayout throws ClassCastException here
      // before the remaining lookups run.
      CoordinatorLayout cl = (CoordinatorLayout) rootView;

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.distanceAlert;
      ConstraintLayout distanceAlert = ViewBindings.findChildViewById(rootView, id);
      if (distanceAlert == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      id = R.id.map;
      FragmentContainerView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.navigateOnMap;
      ImageButton navigateOnMap = ViewBindings.findChildViewById(rootView, id);
      if (navigateOnMap == null) {
        break missingId;
      }

      id = R.id.reached_safely;
      AppCompatButton reachedSafely = ViewBindings.findChildViewById(rootView, id);
      if (reachedSafely == null) {
        break missingId;
      }

      id = R.id.resumeTrackingB;
      ImageButton resumeTrackingB = ViewBindings.findChildViewById(rootView, id);
      if (resumeTrackingB == null) {
        break missingId;
      }

      id = R.id.send_sos;
      AppCompatButton sendSos = ViewBindings.findChildViewById(rootView, id);
      if (sendSos == null) {
        break missingId;
      }

      id = R.id.shareWOMLink;
      ImageButton shareWOMLink = ViewBindings.findChildViewById(rootView, id);
      if (shareWOMLink == null) {
        break missingId;
      }

      id = R.id.wom_slider;
      // Looked up as a plain View because turning it into typed fields is left to
      // WomSliderLayoutBinding.bind on the next step.
      View womSlider = ViewBindings.findChildViewById(rootView, id);
      if (womSlider == null) {
        break missingId;
      }
      WomSliderLayoutBinding binding_womSlider = WomSliderLayoutBinding.bind(womSlider);

      id = R.id.zoom_in;
      ImageButton zoomIn = ViewBindings.findChildViewById(rootView, id);
      if (zoomIn == null) {
        break missingId;
      }

      id = R.id.zoom_out;
      ImageButton zoomOut = ViewBindings.findChildViewById(rootView, id);
      if (zoomOut == null) {
        break missingId;
      }

      // Reached only after all sixteen child lookups succeed; rootView is passed twice, once as
      // the private root and once as cl.
      return new ActivityWomgoogleMapsBinding((CoordinatorLayout) rootView, WOMAlertTv, buttonsSet,
          callUser, changeMapConfig, cl, constraintLayout, distanceAlert, imageView8, map,
          navigateOnMap, reachedSafely, resumeTrackingB, sendSos, shareWOMLink, binding_womSlider,
          zoomIn, zoomOut);
    }
    // getResourceName turns the numeric id left by the failed lookup into a package:type/entry
    // name, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
