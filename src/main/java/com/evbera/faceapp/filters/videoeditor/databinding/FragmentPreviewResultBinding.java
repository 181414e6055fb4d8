/*
 * Wraps the fragment_preview_result layout, giving typed references to twenty child views under a
 * ConstraintLayout root. They include action and share rows, share buttons, save, restart and
 * remove buttons, two image views, a progress bar, a VideoView and a banner FrameLayout. inflate
 * builds the tree and hands it to bind, which searches for each child by id in alphabetical order
 * of id name. bind returns a binding only when all twenty are found, so every field of a returned
 * instance is non-null. Otherwise it throws, naming the first id in that order that is missing.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;

public final class FragmentPreviewResultBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat actionsView;
    /**
     * bind casts the found view straight to AppCompatImageView, so whatever is inflated at
     * back_button must be that class or a subclass. Otherwise bind fails with ClassCastException
     * instead of the missing-view message; the same holds for every AppCompat-typed field here.
     */
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final FrameLayout bannerCollapse;
    @NonNull
    public final AppCompatImageView btnRemove;
    /**
     * Typed as AppCompatTextView rather than TextView, so the view at btn_restart must be of that
     * class for the cast in bind to succeed.
     */
    @NonNull
    public final AppCompatTextView btnRestart;
    @NonNull
    public final AppCompatTextView btnSaveToGallery;
    @NonNull
    public final AppCompatImageView btnShareGlobal;
    @NonNull
    public final AppCompatImageView btnShareInstagram;
    @NonNull
    public final AppCompatImageView btnShareTwitter;
    @NonNull
    public final AppCompatImageView btnShareWhatsapp;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageViewBlur;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatImageView resultPreview;
    /**
     * Not found by id: it is the view given to bind, held privately and returned by getRoot with
     * its ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LinearLayoutCompat shareView;
    @NonNull
    public final AppCompatImageView switchDef;
    /**
     * A ConstraintLayout nested inside the root ConstraintLayout; bind searches for it by id like
     * the leaf views, and its own children are not bound.
     */
    @NonNull
    public final ConstraintLayout switchNoWaterLabel;
    @NonNull
    public final TextView textView;
    /**
     * A plain android.widget.VideoView, cast directly in bind, so the layout must declare exactly
     * that class or a subclass at video_view.
     */
    @NonNull
    public final VideoView videoView;

    /**
     * Private, so instances only come from bind after every argument has been checked. The root is
     * the first parameter and is assigned first, although order has no effect since all fields are
     * final and set once.
     */
    private FragmentPreviewResultBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayoutCompat actionsView, @NonNull AppCompatImageView backButton, @NonNull FrameLayout bannerCollapse, @NonNull AppCompatImageView btnRemove, @NonNull AppCompatTextView btnRestart, @NonNull AppCompatTextView btnSaveToGallery, @NonNull AppCompatImageView btnShareGlobal, @NonNull AppCompatImageView btnShareInstagram, @NonNull AppCompatImageView btnShareTwitter, @NonNull AppCompatImageView btnShareWhatsapp, @NonNull FrameLayout frame, @NonNull ImageView imageView, @NonNull ImageView imageViewBlur, @NonNull ProgressBar progressBar, @NonNull AppCompatImageView resultPreview, @NonNull LinearLayoutCompat shareView, @NonNull AppCompatImageView switchDef, @NonNull ConstraintLayout switchNoWaterLabel, @NonNull TextView textView, @NonNull VideoView videoView) {
        this.rootView = rootView;
        this.actionsView = actionsView;
        this.backButton = backButton;
        this.bannerCollapse = bannerCollapse;
        this.btnRemove = btnRemove;
        this.btnRestart = btnRestart;
        this.btnSaveToGallery = btnSaveToGallery;
        this.btnShareGlobal = btnShareGlobal;
        this.btnShareInstagram = btnShareInstagram;
        this.btnShareTwitter = btnShareTwitter;
        this.btnShareWhatsapp = btnShareWhatsapp;
        this.frame = frame;
        this.imageView = imageView;
        this.imageViewBlur = imageViewBlur;
        this.progressBar = progressBar;
        this.resultPreview = resultPreview;
        this.shareView = shareView;
        this.switchDef = switchDef;
        this.switchNoWaterLabel = switchNoWaterLabel;
        this.textView = textView;
        this.videoView = videoView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object that bind received, so callers use it to attach the content, for
        // example as a fragment's view.
        return this.rootView;
    }

    @NonNull
    public static FragmentPreviewResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the root's layout parameters are not resolved
        // against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPreviewResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is forced to false at inflation, and attachToParent is honoured by the addView
        // below. This keeps the binding's construction the same whether or not the root ends up
        // attached. A true attachToParent with a null parent throws NullPointerException at
        // addView.
        View root = inflater.inflate(R.layout.fragment_preview_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPreviewResultBinding bind(@NonNull View rootView) {
        // id is overwritten before each required search, so it always names the view whose lookup
        // is about to be checked. Twenty searches run in alphabetical order of id name, each
        // starting again from rootView. When several views are missing, the one reported is the
        // alphabetically first, not the first in the layout.
        int id = R.id.actions_view;
        LinearLayoutCompat actionsView = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.actions_view);
        if (actionsView != null) {
            id = R.id.back_button;
            AppCompatImageView backButton = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.back_button);
            if (backButton != null) {
                id = R.id.banner_collapse;
                FrameLayout bannerCollapse = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.banner_collapse);
                if (bannerCollapse != null) {
                    id = R.id.btn_remove;
                    AppCompatImageView btnRemove = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.btn_remove);
                    if (btnRemove != null) {
                        id = R.id.btn_restart;
                        AppCompatTextView btnRestart = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.btn_restart);
                        if (btnRestart != null) {
                            id = R.id.btn_save_to_gallery;
                            AppCompatTextView btnSaveToGallery = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.btn_save_to_gallery);
                            if (btnSaveToGallery != null) {
                                id = R.id.btn_share_global;
                                AppCompatImageView btnShareGlobal = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.btn_share_global);
                                if (btnShareGlobal != null) {
                                    id = R.id.btn_share_instagram;
                                    AppCompatImageView btnShareInstagram = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.btn_share_instagram);
                                    if (btnShareInstagram != null) {
                                        id = R.id.btn_share_twitter;
                                        AppCompatImageView btnShareTwitter = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.btn_share_twitter);
                                        if (btnShareTwitter != null) {
                                            id = R.id.btn_share_whatsapp;
                                            AppCompatImageView btnShareWhatsapp = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.btn_share_whatsapp);
                                            if (btnShareWhatsapp != null) {
                                                // If all ten ids before this one were found but
                                                // frame is missing, id holds R.id.frame. Execution
                                                // leaves the ten enclosing ifs and the error names
                                                // frame, with image_view and the later ids never
                                                // searched.
                                                id = R.id.frame;
                                                FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.frame);
                                                if (frame != null) {
                                                    id = R.id.image_view;
                                                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view);
                                                    if (imageView != null) {
                                                        id = R.id.image_view_blur;
                                                        ImageView imageViewBlur = (ImageView) ViewBindings.findChildViewById(rootView, R.id.image_view_blur);
                                                        if (imageViewBlur != null) {
                                                            id = R.id.progress_bar;
                                                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress_bar);
                                                            if (progressBar != null) {
                                                                id = R.id.result_preview;
                                                                AppCompatImageView resultPreview = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.result_preview);
                                                                if (resultPreview != null) {
                                                                    id = R.id.share_view;
                                                                    LinearLayoutCompat shareView = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.share_view);
                                                                    if (shareView != null) {
                                                                        id = R.id.switch_def;
                                                                        AppCompatImageView switchDef = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.switch_def);
                                                                        if (switchDef != null) {
                                                                            id = R.id.switch_no_water_label;
                                                                            ConstraintLayout switchNoWaterLabel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.switch_no_water_label);
                                                                            if (switchNoWaterLabel != null) {
                                                                                id = R.id.textView;
                                                                                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView);
                                                                                if (textView != null) {
                                                                                    id = R.id.video_view;
                                                                                    VideoView videoView = (VideoView) ViewBindings.findChildViewById(rootView, R.id.video_view);
                                                                                    if (videoView != null) {
                                                                                        // Reached only after all twenty lookups returned
                                                                                        // views. The cast of rootView to ConstraintLayout
                                                                                        // comes last, so a root of another type fails here
                                                                                        // with ClassCastException.
                                                                                        return new FragmentPreviewResultBinding((ConstraintLayout) rootView, actionsView, backButton, bannerCollapse, btnRemove, btnRestart, btnSaveToGallery, btnShareGlobal, btnShareInstagram, btnShareTwitter, btnShareWhatsapp, frame, imageView, imageViewBlur, progressBar, resultPreview, shareView, switchDef, switchNoWaterLabel, textView, videoView);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup. getResourceName converts the int id into its
        // package:id/name form so the message names the layout's missing view, and the unchecked
        // exception ends bind without returning a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
