package com.tordazo.supremo.supremo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tordazo.supremo.supremo.R;

import java.util.Objects;

public final class NativeViewBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ConstraintLayout rootView;

    /**
     * Both fields hold the same view, since the layout root is itself the root view.
     */
    private NativeViewBinding(ConstraintLayout root, ConstraintLayout rootView) {
        this.root = root;
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static NativeViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NativeViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached so the layout params come from parent; it is added
        // to parent only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.native_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NativeViewBinding bind(View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        return new NativeViewBinding(layout, layout);
    }
}
