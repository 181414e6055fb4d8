package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;

/**
 * Binds bottom_bar_view, the content of BottomBar: an icon and a label for each tab and the scan
 * button between them.
 */
public final class BottomBarViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView btnFab;

  @NonNull
  public final AppCompatImageView btnHot;

  @NonNull
  public final AppCompatImageView btnSettings;

  @NonNull
  public final TextView textHot;

  @NonNull
  public final TextView textSettings;

  private BottomBarViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnFab, @NonNull AppCompatImageView btnHot,
      @NonNull AppCompatImageView btnSettings, @NonNull TextView textHot,
      @NonNull TextView textSettings) {
    this.rootView = rootView;
    this.btnFab = btnFab;
    this.btnHot = btnHot;
    this.btnSettings = btnSettings;
    this.textHot = textHot;
    this.textSettings = textSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBarViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBarViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root rather than parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.bottom_bar_view, parent, false);
    if (attachToParent) {
      // Asking to attach with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBarViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // Views are looked for in this order, and the first one missing is reported.
    missingId: {
      id = R.id.btn_fab;
      AppCompatImageView btnFab = ViewBindings.findChildViewById(rootView, id);
      if (btnFab == null) {
        break missingId;
      }

      id = R.id.btn_hot;
      AppCompatImageView btnHot = ViewBindings.findChildViewById(rootView, id);
      if (btnHot == null) {
        break missingId;
      }

      id = R.id.btn_settings;
      AppCompatImageView btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.text_hot;
      TextView textHot = ViewBindings.findChildViewById(rootView, id);
      if (textHot == null) {
        break missingId;
      }

      id = R.id.text_settings;
      TextView textSettings = ViewBindings.findChildViewById(rootView, id);
      if (textSettings == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout, or the cast throws ClassCastException.
      return new BottomBarViewBinding((ConstraintLayout) rootView, btnFab, btnHot, btnSettings,
          textHot, textSettings);
    }
    // The resource name, such as "<package>:id/btn_fab", makes the error point at the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
