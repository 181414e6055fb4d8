/*
 * Wraps the inflated fragment_prem_onboarding layout in an object with typed references to seven
 * child views and the root. Either inflate overload builds the view tree and passes it to bind.
 * bind can also be called directly on a tree inflated elsewhere. bind looks up every child by id
 * and either returns a binding whose fields are all non-null or throws, naming the first child it
 * could not find.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;

public final class FragmentPremOnboardingBinding implements ViewBinding {
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final TextView btnStart;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvSubscriptionTest;
    @NonNull
    public final TextView txtFullAccess;
    @NonNull
    public final TextView txtTapStart;
    @NonNull
    public final TextView txtTryThreeDays;

    /**
     * Private, so bind is the only way to get an instance, and every reference has already passed
     * a null check before it reaches here.
     */
    private FragmentPremOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose, @NonNull TextView btnStart, @NonNull LinearLayout linearLayout2, @NonNull TextView tvSubscriptionTest, @NonNull TextView txtFullAccess, @NonNull TextView txtTapStart, @NonNull TextView txtTryThreeDays) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnStart = btnStart;
        this.linearLayout2 = linearLayout2;
        this.tvSubscriptionTest = tvSubscriptionTest;
        this.txtFullAccess = txtFullAccess;
        this.txtTapStart = txtTapStart;
        this.txtTryThreeDays = txtTryThreeDays;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentPremOnboardingBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent with attach false, so the root gets no parent layout parameters and
        // stays detached until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPremOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. The parent only supplies layout parameters,
        // and the explicit addView below does any attaching. When attachToParent is true the
        // parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_prem_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPremOnboardingBinding bind(@NonNull View rootView) {
        // id always holds the id currently being searched for, so a failed check drops out of the
        // nested ifs with id naming that view. For example, if btn_close and btn_start are found
        // but linearLayout2 is not, the error names linearLayout2 and the later ids are never
        // searched.
        int id = R.id.btn_close;
        ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_close);
        if (btnClose != null) {
            id = R.id.btn_start;
            TextView btnStart = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_start);
            if (btnStart != null) {
                id = R.id.linearLayout2;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout2);
                if (linearLayout2 != null) {
                    id = R.id.tv_subscription_Test;
                    TextView tvSubscriptionTest = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_subscription_Test);
                    if (tvSubscriptionTest != null) {
                        id = R.id.txt_full_access;
                        TextView txtFullAccess = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_full_access);
                        if (txtFullAccess != null) {
                            id = R.id.txt_tap_start;
                            TextView txtTapStart = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_tap_start);
                            if (txtTapStart != null) {
                                id = R.id.txt_try_three_days;
                                TextView txtTryThreeDays = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_try_three_days);
                                if (txtTryThreeDays != null) {
                                    // The root is cast to ConstraintLayout only at the end, so a
                                    // tree with a different root type passes every child check and
                                    // then fails with ClassCastException.
                                    return new FragmentPremOnboardingBinding((ConstraintLayout) rootView, btnClose, btnStart, linearLayout2, tvSubscriptionTest, txtFullAccess, txtTapStart, txtTryThreeDays);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into its package:id/name form for the message. The
        // failure is an unchecked NullPointerException, so callers get no compile-time prompt to
        // handle it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
