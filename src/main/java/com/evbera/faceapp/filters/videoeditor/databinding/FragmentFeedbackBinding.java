package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;

/**
 * Binds fragment_feedback: the feedback options, the two fields, their error labels and the send
 * button. Instances come only from bind, so every field is non-null.
 */
public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The id here is back_button, not btn_back as in the contact-us layout.
   */
  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView btnSend;

  @NonNull
  public final AppCompatEditText etDescribe;

  @NonNull
  public final AppCompatEditText etEmail;

  @NonNull
  public final RecyclerView rvFeedbackParam;

  @NonNull
  public final AppCompatTextView tvIncorrectDescribe;

  @NonNull
  public final AppCompatTextView tvIncorrectEmail;

  private FragmentFeedbackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView btnSend,
      @NonNull AppCompatEditText etDescribe, @NonNull AppCompatEditText etEmail,
      @NonNull RecyclerView rvFeedbackParam, @NonNull AppCompatTextView tvIncorrectDescribe,
      @NonNull AppCompatTextView tvIncorrectEmail) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.btnSend = btnSend;
    this.etDescribe = etDescribe;
    this.etEmail = etEmail;
    this.rvFeedbackParam = rvFeedbackParam;
    this.tvIncorrectDescribe = tvIncorrectDescribe;
    this.tvIncorrectEmail = tvIncorrectEmail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the layout's root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the inflated root, not parent, is returned; it is added next
    // if asked.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    missingId: {
      id = R.id.back_button;
      // Views are checked in this order, so the error names the first one missing.
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btn_send;
      AppCompatTextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_describe;
      AppCompatEditText etDescribe = ViewBindings.findChildViewById(rootView, id);
      if (etDescribe == null) {
        break missingId;
      }

      id = R.id.et_email;
      AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.rv_feedback_param;
      RecyclerView rvFeedbackParam = ViewBindings.findChildViewById(rootView, id);
      if (rvFeedbackParam == null) {
        break missingId;
      }

      id = R.id.tv_incorrect_describe;
      AppCompatTextView tvIncorrectDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvIncorrectDescribe == null) {
        break missingId;
      }

      id = R.id.tv_incorrect_email;
      AppCompatTextView tvIncorrectEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvIncorrectEmail == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentFeedbackBinding((ConstraintLayout) rootView, backButton, btnSend,
          etDescribe, etEmail, rvFeedbackParam, tvIncorrectDescribe, tvIncorrectEmail);
    }
    // Reached only after a break; id then holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
