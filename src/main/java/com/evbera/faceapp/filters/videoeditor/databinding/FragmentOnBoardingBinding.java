/*
 * Binds the fragment_on_boarding layout to final typed fields for six required views: a
 * NativeAdUnitView from an imported library, two constraint guidelines, a background image, a text
 * button and a ViewPager2. Both inflate overloads route through bind. Bind looks up each id in
 * order and throws a NullPointerException naming the first id not found. The root must be a
 * ConstraintLayout.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.tordazo.supremo.supremo.units.native_ad.NativeAdUnitView;
import com.evbera.faceapp.filters.videoeditor.R;

public final class FragmentOnBoardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Its class comes from an imported library, so the view under frameNative must be that type or a
   * subclass for the lookup result to be assigned.
   */
  @NonNull
  public final NativeAdUnitView frameNative;

  /**
   * Guidelines are layout helpers but are still required; a layout missing guideline1 or
   * guideline2 fails to bind.
   */
  @NonNull
  public final Guideline guideline1;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView imgBackgroundOnboarding;

  @NonNull
  public final TextView onBoardPageBtn;

  @NonNull
  public final ViewPager2 viewPagerOnboard;

  private FragmentOnBoardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull NativeAdUnitView frameNative, @NonNull Guideline guideline1,
      @NonNull Guideline guideline2, @NonNull ImageView imgBackgroundOnboarding,
      @NonNull TextView onBoardPageBtn, @NonNull ViewPager2 viewPagerOnboard) {
    this.rootView = rootView;
    this.frameNative = frameNative;
    this.guideline1 = guideline1;
    this.guideline2 = guideline2;
    this.imgBackgroundOnboarding = imgBackgroundOnboarding;
    this.onBoardPageBtn = onBoardPageBtn;
    this.viewPagerOnboard = viewPagerOnboard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is left unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand below only when asked, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_on_boarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnBoardingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // If guideline2 is missing, id was set to R.id.guideline2 just before the null check. The
    // thrown message then names guideline2, not frameNative or guideline1, which were found.
    missingId: {
      id = R.id.frameNative;
      NativeAdUnitView frameNative = ViewBindings.findChildViewById(rootView, id);
      if (frameNative == null) {
        break missingId;
      }

      id = R.id.guideline1;
      Guideline guideline1 = ViewBindings.findChildViewById(rootView, id);
      if (guideline1 == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.img_background_onboarding;
      ImageView imgBackgroundOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (imgBackgroundOnboarding == null) {
        break missingId;
      }

      id = R.id.onBoardPageBtn;
      TextView onBoardPageBtn = ViewBindings.findChildViewById(rootView, id);
      if (onBoardPageBtn == null) {
        break missingId;
      }

      id = R.id.viewPagerOnboard;
      ViewPager2 viewPagerOnboard = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerOnboard == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the cast root becomes the value getRoot
      // returns.
      return new FragmentOnBoardingBinding((ConstraintLayout) rootView, frameNative, guideline1,
          guideline2, imgBackgroundOnboarding, onBoardPageBtn, viewPagerOnboard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
