/*
 * Binds item_onboarding, a ConstraintLayout with an image and a title text view. inflate always
 * finishes in bind. bind looks up imageBoarding and then onBoardTitle, and builds an instance only
 * when both are present, so neither field is ever null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;

public final class ItemOnboardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBoarding;

  @NonNull
  public final TextView onBoardTitle;

  private ItemOnboardingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBoarding, @NonNull TextView onBoardTitle) {
    this.rootView = rootView;
    this.imageBoarding = imageBoarding;
    this.onBoardTitle = onBoardTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root comes back and the parent only shapes its layout params.
    View root = inflater.inflate(R.layout.item_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up. If onBoardTitle is missing, id equals R.id.onBoardTitle when
    // the throw runs.
    int id;
    missingId: {
      id = R.id.imageBoarding;
      ImageView imageBoarding = ViewBindings.findChildViewById(rootView, id);
      if (imageBoarding == null) {
        break missingId;
      }

      id = R.id.onBoardTitle;
      TextView onBoardTitle = ViewBindings.findChildViewById(rootView, id);
      if (onBoardTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout. The cast runs only after
      // both lookups pass.
      return new ItemOnboardingBinding((ConstraintLayout) rootView, imageBoarding, onBoardTitle);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
