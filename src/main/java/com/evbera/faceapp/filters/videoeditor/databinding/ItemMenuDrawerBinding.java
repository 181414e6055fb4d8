/*
 * Binds item_menu_drawer, whose root is the single AppCompatTextView. bind does no id lookup: it
 * casts the root and stores that same object as both rootView and menuItemTitle.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.evbera.faceapp.filters.videoeditor.R;

public final class ItemMenuDrawerBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView menuItemTitle;

  private ItemMenuDrawerBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView menuItemTitle) {
    this.rootView = rootView;
    this.menuItemTitle = menuItemTitle;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is returned rather than the parent because attachToRoot is false.
    View root = inflater.inflate(R.layout.item_menu_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuDrawerBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, because the cast below would let null through and produce a binding
    // with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not an AppCompatTextView.
    AppCompatTextView menuItemTitle = (AppCompatTextView) rootView;

    return new ItemMenuDrawerBinding((AppCompatTextView) rootView, menuItemTitle);
  }
}
