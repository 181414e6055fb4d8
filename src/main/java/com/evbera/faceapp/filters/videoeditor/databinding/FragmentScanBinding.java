/*
 * Wraps the fragment_scan layout so callers reach its views through eighteen typed public fields
 * instead of repeated lookups. Both inflate overloads end in bind, and a caller that already has
 * the inflated view can call bind directly. bind looks up seventeen child views by id in a fixed
 * order and reaches the private constructor only when every lookup succeeds, so every field of a
 * built instance is non-null. A failed lookup ends in a NullPointerException that names the id
 * that was not found.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;

public final class FragmentScanBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same root object here and into the public rootView field,
   * so both refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final FrameLayout bannerAd;

  @NonNull
  public final ConstraintLayout cameraLayout;

  @NonNull
  public final AppCompatImageView changeCamera;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final ConstraintLayout lineLayout;

  /**
   * Holds the same ConstraintLayout as rootView_. bind fills it by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView scanLine;

  @NonNull
  public final ImageView scanLineVertical;

  @NonNull
  public final AppCompatImageView scanTypePhoto;

  @NonNull
  public final AppCompatImageView scanTypeVideo;

  @NonNull
  public final TextView speedLineDesc;

  @NonNull
  public final SeekBar speedSeekBar;

  @NonNull
  public final AppCompatImageView swipeDown;

  @NonNull
  public final AppCompatImageView swipeRight;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final AppCompatImageView waterLabel;

  /**
   * Reached only from bind after all lookups have returned views, so it stores the references
   * without checking them again.
   */
  private FragmentScanBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppCompatImageView backButton, @NonNull FrameLayout bannerAd,
      @NonNull ConstraintLayout cameraLayout, @NonNull AppCompatImageView changeCamera,
      @NonNull ConstraintLayout constraintLayout, @NonNull AppCompatTextView description,
      @NonNull ConstraintLayout lineLayout, @NonNull ConstraintLayout rootView,
      @NonNull ImageView scanLine, @NonNull ImageView scanLineVertical,
      @NonNull AppCompatImageView scanTypePhoto, @NonNull AppCompatImageView scanTypeVideo,
      @NonNull TextView speedLineDesc, @NonNull SeekBar speedSeekBar,
      @NonNull AppCompatImageView swipeDown, @NonNull AppCompatImageView swipeRight,
      @NonNull TextView tvTimer, @NonNull AppCompatImageView waterLabel) {
    this.rootView_ = rootView_;
    this.backButton = backButton;
    this.bannerAd = bannerAd;
    this.cameraLayout = cameraLayout;
    this.changeCamera = changeCamera;
    this.constraintLayout = constraintLayout;
    this.description = description;
    this.lineLayout = lineLayout;
    this.rootView = rootView;
    this.scanLine = scanLine;
    this.scanLineVertical = scanLineVertical;
    this.scanTypePhoto = scanTypePhoto;
    this.scanTypeVideo = scanTypeVideo;
    this.speedLineDesc = speedLineDesc;
    this.speedSeekBar = speedSeekBar;
    this.swipeDown = swipeDown;
    this.swipeRight = swipeRight;
    this.tvTimer = tvTimer;
    this.waterLabel = waterLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout root rather than the
    // parent. The parent only supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found, for the
    // message below.
    int id;
    // Any break jumps past the return to the throw. Lookups run top to bottom, so the first absent
    // view in this order is the one reported. For example, if description and scan_line are both
    // missing, the message names description.
    missingId: {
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

      id = R.id.camera_layout;
      ConstraintLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.change_camera;
      AppCompatImageView changeCamera = ViewBindings.findChildViewById(rootView, id);
      if (changeCamera == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.line_layout;
      ConstraintLayout lineLayout = ViewBindings.findChildViewById(rootView, id);
      if (lineLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ConstraintLayout. This runs
      // only after the first seven lookups have passed.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.scan_line;
      ImageView scanLine = ViewBindings.findChildViewById(rootView, id);
      if (scanLine == null) {
        break missingId;
      }

      id = R.id.scan_line_vertical;
      ImageView scanLineVertical = ViewBindings.findChildViewById(rootView, id);
      if (scanLineVertical == null) {
        break missingId;
      }

      id = R.id.scan_type_photo;
      AppCompatImageView scanTypePhoto = ViewBindings.findChildViewById(rootView, id);
      if (scanTypePhoto == null) {
        break missingId;
      }

      id = R.id.scan_type_video;
      AppCompatImageView scanTypeVideo = ViewBindings.findChildViewById(rootView, id);
      if (scanTypeVideo == null) {
        break missingId;
      }

      id = R.id.speed_line_desc;
      TextView speedLineDesc = ViewBindings.findChildViewById(rootView, id);
      if (speedLineDesc == null) {
        break missingId;
      }

      id = R.id.speed_seek_bar;
      SeekBar speedSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (speedSeekBar == null) {
        break missingId;
      }

      id = R.id.swipe_down;
      AppCompatImageView swipeDown = ViewBindings.findChildViewById(rootView, id);
      if (swipeDown == null) {
        break missingId;
      }

      id = R.id.swipe_right;
      AppCompatImageView swipeRight = ViewBindings.findChildViewById(rootView, id);
      if (swipeRight == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.water_label;
      AppCompatImageView waterLabel = ViewBindings.findChildViewById(rootView, id);
      if (waterLabel == null) {
        break missingId;
      }

      // The root is cast again for rootView_, which gives the same object as rootView2.
      return new FragmentScanBinding((ConstraintLayout) rootView, backButton, bannerAd,
          cameraLayout, changeCamera, constraintLayout, description, lineLayout, rootView2,
          scanLine, scanLineVertical, scanTypePhoto, scanTypeVideo, speedLineDesc, speedSeekBar,
          swipeDown, swipeRight, tvTimer, waterLabel);
    }
    // Turns the numeric id into its full resource name so that the message says which view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
