/*
 * Binds item_feedback_param, whose root is itself the single TextView. There is no lookup by id:
 * bind casts the root and stores that one object in both rootView and tvFeedbackParam.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evbera.faceapp.filters.videoeditor.R;

public final class ItemFeedbackParamBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvFeedbackParam;

  private ItemFeedbackParamBinding(@NonNull TextView rootView,
      @NonNull TextView tvFeedbackParam) {
    this.rootView = rootView;
    this.tvFeedbackParam = tvFeedbackParam;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feedback_param, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackParamBinding bind(@NonNull View rootView) {
    // The explicit check fails fast with a message naming rootView. Casting null would succeed and
    // would produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a TextView.
    TextView tvFeedbackParam = (TextView) rootView;

    return new ItemFeedbackParamBinding((TextView) rootView, tvFeedbackParam);
  }
}
