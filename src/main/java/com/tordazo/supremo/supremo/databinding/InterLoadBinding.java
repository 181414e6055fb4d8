package com.tordazo.supremo.supremo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.tordazo.supremo.supremo.R;

import java.util.Objects;

/**
 * Binds inter_load, whose only bound view is its ConstraintLayout root.
 */
public final class InterLoadBinding implements ViewBinding {
    private final ConstraintLayout root;
    public final ConstraintLayout rootView;

    /**
     * Both fields hold the same view, since the layout root is itself the root view.
     */
    private InterLoadBinding(ConstraintLayout root, ConstraintLayout rootView) {
        this.root = root;
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static InterLoadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InterLoadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.inter_load, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    public static InterLoadBinding bind(View rootView) {
        // A null rootView fails here with a NullPointerException naming it.
        Objects.requireNonNull(rootView, "rootView");
        // Throws ClassCastException if the layout's root is not a ConstraintLayout.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        return new InterLoadBinding(layout, layout);
    }
}
