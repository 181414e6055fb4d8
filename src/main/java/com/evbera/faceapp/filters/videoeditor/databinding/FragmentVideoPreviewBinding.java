/*
 * Binds the fragment_video_preview layout to nine typed public fields, among them a Lottie
 * animation view and an ExoPlayer PlayerView. inflate runs the inflater and hands the root to
 * bind. bind resolves each child by id and only then calls the private constructor. The result is
 * either an instance whose fields are all non-null or a NullPointerException that names the first
 * id that was not found.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.evbera.faceapp.filters.videoeditor.R;

public final class FragmentVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animSwipe;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final FrameLayout bannerAd;

  @NonNull
  public final AppCompatTextView btnDoIt;

  @NonNull
  public final AppCompatTextView btnTry;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ProgressBar progressVideoLoad;

  @NonNull
  public final AppCompatImageView resultPreview;

  @NonNull
  public final PlayerView videoView;

  private FragmentVideoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animSwipe, @NonNull AppCompatImageView backButton,
      @NonNull FrameLayout bannerAd, @NonNull AppCompatTextView btnDoIt,
      @NonNull AppCompatTextView btnTry, @NonNull FrameLayout frame,
      @NonNull ProgressBar progressVideoLoad, @NonNull AppCompatImageView resultPreview,
      @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.animSwipe = animSwipe;
    this.backButton = backButton;
    this.bannerAd = bannerAd;
    this.btnDoIt = btnDoIt;
    this.btnTry = btnTry;
    this.frame = frame;
    this.progressVideoLoad = progressVideoLoad;
    this.resultPreview = resultPreview;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root and not the parent. The parent
    // contributes layout params only.
    View root = inflater.inflate(R.layout.fragment_video_preview, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoPreviewBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when the block is left early it holds the failing id.
    int id;
    // The lookup order decides which id is reported. anim_swipe is checked first, so a layout
    // missing both anim_swipe and video_view reports anim_swipe.
    missingId: {
      id = R.id.anim_swipe;
      LottieAnimationView animSwipe = ViewBindings.findChildViewById(rootView, id);
      if (animSwipe == null) {
        break missingId;
      }

      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.banner_ad;
      FrameLayout bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.btn_do_it;
      AppCompatTextView btnDoIt = ViewBindings.findChildViewById(rootView, id);
      if (btnDoIt == null) {
        break missingId;
      }

      id = R.id.btn_try;
      AppCompatTextView btnTry = ViewBindings.findChildViewById(rootView, id);
      if (btnTry == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.progress_video_load;
      ProgressBar progressVideoLoad = ViewBindings.findChildViewById(rootView, id);
      if (progressVideoLoad == null) {
        break missingId;
      }

      id = R.id.result_preview;
      AppCompatImageView resultPreview = ViewBindings.findChildViewById(rootView, id);
      if (resultPreview == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // All nine lookups have passed here. The root cast throws ClassCastException if the bound
      // view is not a ConstraintLayout, and it runs only after every lookup succeeds.
      return new FragmentVideoPreviewBinding((ConstraintLayout) rootView, animSwipe, backButton,
          bannerAd, btnDoIt, btnTry, frame, progressVideoLoad, resultPreview, videoView);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
