/*
 * Binds the fragment_home_content layout, rooted in a ConstraintLayout, to final typed fields for
 * its seven required child views. Both inflate overloads lead into bind, which checks each id in a
 * fixed order and stops at the first missing one. FragmentHomeBinding reaches this class through
 * bind on its included subtree rather than through inflate. A successful bind returns a binding
 * whose fields do not change afterward.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;

public final class FragmentHomeContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerAd;

  @NonNull
  public final ConstraintLayout containerBtn;

  /**
   * A constraint guideline, which bind requires to be found like any visible child.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatTextView hotVideoBtn;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final AppCompatImageView previewHotVideos;

  @NonNull
  public final AppCompatTextView startVideoBtn;

  private FragmentHomeContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerAd, @NonNull ConstraintLayout containerBtn,
      @NonNull Guideline guideline, @NonNull AppCompatTextView hotVideoBtn,
      @NonNull AppCompatImageView menuButton, @NonNull AppCompatImageView previewHotVideos,
      @NonNull AppCompatTextView startVideoBtn) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.containerBtn = containerBtn;
    this.guideline = guideline;
    this.hotVideoBtn = hotVideoBtn;
    this.menuButton = menuButton;
    this.previewHotVideos = previewHotVideos;
    this.startVideoBtn = startVideoBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // When bound from FragmentHomeBinding, this is the view that was found under include_content.
    return rootView;
  }

  @NonNull
  public static FragmentHomeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added separately below, so the
    // returned root is this layout's own root.
    View root = inflater.inflate(R.layout.fragment_home_content, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // Lookup order decides which id is reported when several views are absent. With both banner_ad
    // and start_video_btn missing, only banner_ad is named.
    missingId: {
      id = R.id.banner_ad;
      FrameLayout bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.container_btn;
      ConstraintLayout containerBtn = ViewBindings.findChildViewById(rootView, id);
      if (containerBtn == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hot_video_btn;
      AppCompatTextView hotVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (hotVideoBtn == null) {
        break missingId;
      }

      id = R.id.menu_button;
      AppCompatImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.preview_hot_videos;
      AppCompatImageView previewHotVideos = ViewBindings.findChildViewById(rootView, id);
      if (previewHotVideos == null) {
        break missingId;
      }

      id = R.id.start_video_btn;
      AppCompatTextView startVideoBtn = ViewBindings.findChildViewById(rootView, id);
      if (startVideoBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, since bind does
      // not check the type first.
      return new FragmentHomeContentBinding((ConstraintLayout) rootView, bannerAd, containerBtn,
          guideline, hotVideoBtn, menuButton, previewHotVideos, startVideoBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown instead of returning null, so callers get either a non-null
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
