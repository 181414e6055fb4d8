/*
 * Binds the fragment_media_content layout to final typed fields for nine required child views,
 * including a BottomBar view and a RecyclerView. The two inflate overloads inflate the layout and
 * pass its root to bind. Bind finds each child by id in declaration order, leaves the labeled
 * block at the first null, and otherwise builds the binding in one constructor call. The root must
 * be a ConstraintLayout, and each field keeps the view that was found at bind time.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;
import com.evbera.faceapp.filters.videoeditor.content.media.BottomBar;

public final class FragmentMediaContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerCollapse;

  @NonNull
  public final AppCompatTextView btnGallery;

  @NonNull
  public final AppCompatTextView btnHotVideo;

  /**
   * Typed as BottomBar, so the view under btn_nav must be that class or a subclass. Otherwise
   * assigning the generic lookup result throws ClassCastException.
   */
  @NonNull
  public final BottomBar btnNav;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final AppCompatImageView switchDef;

  @NonNull
  public final ConstraintLayout switchNoWaterLabel;

  @NonNull
  public final TextView textView;

  private FragmentMediaContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerCollapse, @NonNull AppCompatTextView btnGallery,
      @NonNull AppCompatTextView btnHotVideo, @NonNull BottomBar btnNav,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView rvContent,
      @NonNull AppCompatImageView switchDef, @NonNull ConstraintLayout switchNoWaterLabel,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.bannerCollapse = bannerCollapse;
    this.btnGallery = btnGallery;
    this.btnHotVideo = btnHotVideo;
    this.btnNav = btnNav;
    this.progressBar = progressBar;
    this.rvContent = rvContent;
    this.switchDef = switchDef;
    this.switchNoWaterLabel = switchNoWaterLabel;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMediaContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the binding's root is this layout's root; a given parent still
    // shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_media_content, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMediaContentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    missingId: {
      id = R.id.banner_collapse;
      FrameLayout bannerCollapse = ViewBindings.findChildViewById(rootView, id);
      if (bannerCollapse == null) {
        break missingId;
      }

      id = R.id.btn_gallery;
      AppCompatTextView btnGallery = ViewBindings.findChildViewById(rootView, id);
      if (btnGallery == null) {
        break missingId;
      }

      id = R.id.btn_hot_video;
      AppCompatTextView btnHotVideo = ViewBindings.findChildViewById(rootView, id);
      if (btnHotVideo == null) {
        break missingId;
      }

      id = R.id.btn_nav;
      // As with every lookup here, a view found with an unexpected class fails with
      // ClassCastException rather than the missing-view message.
      BottomBar btnNav = ViewBindings.findChildViewById(rootView, id);
      if (btnNav == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.switch_def;
      AppCompatImageView switchDef = ViewBindings.findChildViewById(rootView, id);
      if (switchDef == null) {
        break missingId;
      }

      id = R.id.switch_no_water_label;
      ConstraintLayout switchNoWaterLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchNoWaterLabel == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new FragmentMediaContentBinding((ConstraintLayout) rootView, bannerCollapse, btnGallery,
          btnHotVideo, btnNav, progressBar, rvContent, switchDef, switchNoWaterLabel, textView);
    }
    // For example, with progressBar absent, id equals R.id.progressBar when the break runs. The
    // message then ends with its resource name in the package:id/progressBar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
