/*
 * Binds item_media, a FrameLayout that holds a play icon and a preview image. bind looks up
 * btn_play and then img_preview. The root itself fills both the private rootView and the public
 * root field, so the two are one object.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;

public final class ItemMediaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnPlay;

  @NonNull
  public final ImageView imgPreview;

  @NonNull
  public final FrameLayout root;

  private ItemMediaBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnPlay,
      @NonNull ImageView imgPreview, @NonNull FrameLayout root) {
    this.rootView = rootView;
    this.btnPlay = btnPlay;
    this.imgPreview = imgPreview;
    this.root = root;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater call returns the root itself because attachToRoot is false. Attaching happens
    // only through addView below.
    View root = inflater.inflate(R.layout.item_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw below can name whichever view was absent.
    int id;
    missingId: {
      id = R.id.btn_play;
      ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.img_preview;
      ImageView imgPreview = ViewBindings.findChildViewById(rootView, id);
      if (imgPreview == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout. It is reached only after both
      // lookups succeed.
      FrameLayout root = (FrameLayout) rootView;

      return new ItemMediaBinding((FrameLayout) rootView, btnPlay, imgPreview, root);
    }
    // The message names the first missing view in lookup order. For example, btn_play is reported
    // ahead of img_preview when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
