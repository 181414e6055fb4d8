/*
 * Binds the fragment_premium layout, giving typed references to fifteen child views plus the root
 * ConstraintLayout. inflate creates the tree and forwards it to bind, which resolves each child by
 * id in a fixed order. bind builds the instance only when every required child exists and
 * otherwise throws, naming the first missing one. img_groups is the single child allowed to be
 * absent, so imgGroups is the one field that can be null on a returned binding.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;

public final class FragmentPremiumBinding implements ViewBinding {
    @NonNull
    public final ImageView btnClose;
    @NonNull
    public final TextView btnContinue;
    @NonNull
    public final LinearLayout containerPriceWeek;
    @NonNull
    public final LinearLayout containerPriceYear;
    @NonNull
    public final ConstraintLayout containerTopText;
    /**
     * A Guideline is a layout helper with no drawn content, yet bind requires it like any other
     * child, and a layout without guideline1 fails the same way.
     */
    @NonNull
    public final Guideline guideline1;
    // Optional view: not present in every layout variant.
    @Nullable
    public final AppCompatImageView imgGroups;
    @NonNull
    public final LinearLayoutCompat premiumOptionsView;
    @NonNull
    public final RadioButton radioBtnWeek;
    @NonNull
    public final RadioButton radioBtnYear;
    /**
     * Never null and never looked up by id: it is the view passed to bind, cast to
     * ConstraintLayout, and returned by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView txtDescriptionSubscribe;
    @NonNull
    public final TextView txtRestorePurchases;
    @NonNull
    public final TextView txtThreeDaysTrial;
    @NonNull
    public final TextView txtWeekPrice;
    @NonNull
    public final TextView txtYearPrice;

    /**
     * imgGroups is the only parameter that may be null. It is stored unchanged, so any code
     * reading the imgGroups field has to check it for null first.
     */
    private FragmentPremiumBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnClose, @NonNull TextView btnContinue, @NonNull LinearLayout containerPriceWeek, @NonNull LinearLayout containerPriceYear, @NonNull ConstraintLayout containerTopText, @NonNull Guideline guideline1, @Nullable AppCompatImageView imgGroups, @NonNull LinearLayoutCompat premiumOptionsView, @NonNull RadioButton radioBtnWeek, @NonNull RadioButton radioBtnYear, @NonNull TextView txtDescriptionSubscribe, @NonNull TextView txtRestorePurchases, @NonNull TextView txtThreeDaysTrial, @NonNull TextView txtWeekPrice, @NonNull TextView txtYearPrice) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnContinue = btnContinue;
        this.containerPriceWeek = containerPriceWeek;
        this.containerPriceYear = containerPriceYear;
        this.containerTopText = containerTopText;
        this.guideline1 = guideline1;
        this.imgGroups = imgGroups;
        this.premiumOptionsView = premiumOptionsView;
        this.radioBtnWeek = radioBtnWeek;
        this.radioBtnYear = radioBtnYear;
        this.txtDescriptionSubscribe = txtDescriptionSubscribe;
        this.txtRestorePurchases = txtRestorePurchases;
        this.txtThreeDaysTrial = txtThreeDaysTrial;
        this.txtWeekPrice = txtWeekPrice;
        this.txtYearPrice = txtYearPrice;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching, so the returned root
        // has no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; the parent, if any, only provides layout parameters.
        // When attachToParent is true, parent must be non-null, since addView is then called on
        // it.
        View root = inflater.inflate(R.layout.fragment_premium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPremiumBinding bind(@NonNull View rootView) {
        // Required views are searched in alphabetical order of id name, with id updated before
        // each search. When a search returns null, control falls through every enclosing if to the
        // throw below with id still naming that view. For example, if radio_btn_week is found but
        // radio_btn_year is not, the message names radio_btn_year and the five text views after it
        // are never searched.
        int id = R.id.btn_close;
        ImageView btnClose = (ImageView) ViewBindings.findChildViewById(rootView, R.id.btn_close);
        if (btnClose != null) {
            id = R.id.btn_continue;
            TextView btnContinue = (TextView) ViewBindings.findChildViewById(rootView, R.id.btn_continue);
            if (btnContinue != null) {
                id = R.id.container_price_week;
                LinearLayout containerPriceWeek = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.container_price_week);
                if (containerPriceWeek != null) {
                    id = R.id.container_price_year;
                    LinearLayout containerPriceYear = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.container_price_year);
                    if (containerPriceYear != null) {
                        id = R.id.container_top_text;
                        ConstraintLayout containerTopText = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.container_top_text);
                        if (containerTopText != null) {
                            id = R.id.guideline1;
                            Guideline guideline1 = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline1);
                            if (guideline1 != null) {
                                // Looked up without updating id and without a null check, so a
                                // missing img_groups lets bind carry on. Because id is reassigned
                                // on the next line, a later failure still names the later view
                                // rather than img_groups.
                                AppCompatImageView imgGroups = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.img_groups);
                                id = R.id.premium_options_view;
                                LinearLayoutCompat premiumOptionsView = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, R.id.premium_options_view);
                                if (premiumOptionsView != null) {
                                    id = R.id.radio_btn_week;
                                    RadioButton radioBtnWeek = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.radio_btn_week);
                                    if (radioBtnWeek != null) {
                                        id = R.id.radio_btn_year;
                                        RadioButton radioBtnYear = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.radio_btn_year);
                                        if (radioBtnYear != null) {
                                            id = R.id.txt_description_subscribe;
                                            TextView txtDescriptionSubscribe = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_description_subscribe);
                                            if (txtDescriptionSubscribe != null) {
                                                id = R.id.txt_restore_purchases;
                                                TextView txtRestorePurchases = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_restore_purchases);
                                                if (txtRestorePurchases != null) {
                                                    id = R.id.txt_three_days_trial;
                                                    TextView txtThreeDaysTrial = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_three_days_trial);
                                                    if (txtThreeDaysTrial != null) {
                                                        id = R.id.txt_week_price;
                                                        TextView txtWeekPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_week_price);
                                                        if (txtWeekPrice != null) {
                                                            id = R.id.txt_year_price;
                                                            TextView txtYearPrice = (TextView) ViewBindings.findChildViewById(rootView, R.id.txt_year_price);
                                                            if (txtYearPrice != null) {
                                                                // The cast to ConstraintLayout happens only after
                                                                // all lookups. A root of another type therefore
                                                                // fails with ClassCastException here, not with the
                                                                // missing-view message.
                                                                return new FragmentPremiumBinding((ConstraintLayout) rootView, btnClose, btnContinue, containerPriceWeek, containerPriceYear, containerTopText, guideline1, imgGroups, premiumOptionsView, radioBtnWeek, radioBtnYear, txtDescriptionSubscribe, txtRestorePurchases, txtThreeDaysTrial, txtWeekPrice, txtYearPrice);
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
        // Reached only when a required lookup returned null. getResourceName gives the full
        // package:id/name string, which makes the message readable in a crash log. It is thrown as
        // an unchecked NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
