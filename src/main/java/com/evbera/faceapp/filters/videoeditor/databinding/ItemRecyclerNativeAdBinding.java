/*
 * Binds item_recycler_native_ad, whose root is a NativeAdUnitView. There is no id lookup: bind
 * casts the root and stores that one object as both rootView and frameNative.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tordazo.supremo.supremo.units.native_ad.NativeAdUnitView;
import com.evbera.faceapp.filters.videoeditor.R;

public final class ItemRecyclerNativeAdBinding implements ViewBinding {
  @NonNull
  private final NativeAdUnitView rootView;

  @NonNull
  public final NativeAdUnitView frameNative;

  private ItemRecyclerNativeAdBinding(@NonNull NativeAdUnitView rootView,
      @NonNull NativeAdUnitView frameNative) {
    this.rootView = rootView;
    this.frameNative = frameNative;
  }

  @Override
  @NonNull
  public NativeAdUnitView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerNativeAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the root itself and not the parent.
    View root = inflater.inflate(R.layout.item_recycler_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerNativeAdBinding bind(@NonNull View rootView) {
    // Explicit null check, because casting null would not fail and would produce null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a NativeAdUnitView.
    NativeAdUnitView frameNative = (NativeAdUnitView) rootView;

    return new ItemRecyclerNativeAdBinding((NativeAdUnitView) rootView, frameNative);
  }
}
