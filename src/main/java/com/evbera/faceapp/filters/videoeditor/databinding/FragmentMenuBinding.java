/*
 * Binds the fragment_menu layout, a ConstraintLayout root, to final typed fields for its eight
 * required child views, among them a BottomBar, a RecyclerView and a ConstraintLayout under
 * premium_btn. Callers get an instance through inflate or bind. Inflate only creates the view tree
 * and then defers to bind, which checks each id in turn and throws on the first absent one. No
 * state is kept beyond the views captured in the constructor.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evbera.faceapp.filters.videoeditor.R;
import com.evbera.faceapp.filters.videoeditor.content.media.BottomBar;

public final class FragmentMenuBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final FrameLayout bannerAd;

  @NonNull
  public final BottomBar btnNav;

  @NonNull
  public final ImageView imageDiamond;

  @NonNull
  public final RecyclerView menuRecycler;

  /**
   * A layout group rather than a button class, bound by id like the other views.
   */
  @NonNull
  public final ConstraintLayout premiumBtn;

  @NonNull
  public final TextView textDesk;

  @NonNull
  public final TextView textHeader;

  private FragmentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull FrameLayout bannerAd,
      @NonNull BottomBar btnNav, @NonNull ImageView imageDiamond,
      @NonNull RecyclerView menuRecycler, @NonNull ConstraintLayout premiumBtn,
      @NonNull TextView textDesk, @NonNull TextView textHeader) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bannerAd = bannerAd;
    this.btnNav = btnNav;
    this.imageDiamond = imageDiamond;
    this.menuRecycler = menuRecycler;
    this.premiumBtn = premiumBtn;
    this.textDesk = textDesk;
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned root is this layout's own root; attaching is done by
    // hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    // Eight lookups run in a fixed order. A missing back_button is reported before anything else,
    // and text_header is reported only when all seven earlier views were found.
    missingId: {
      id = R.id.back_button;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.banner_ad;
      FrameLayout bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.btn_nav;
      BottomBar btnNav = ViewBindings.findChildViewById(rootView, id);
      if (btnNav == null) {
        break missingId;
      }

      id = R.id.image_diamond;
      ImageView imageDiamond = ViewBindings.findChildViewById(rootView, id);
      if (imageDiamond == null) {
        break missingId;
      }

      id = R.id.menu_recycler;
      RecyclerView menuRecycler = ViewBindings.findChildViewById(rootView, id);
      if (menuRecycler == null) {
        break missingId;
      }

      id = R.id.premium_btn;
      ConstraintLayout premiumBtn = ViewBindings.findChildViewById(rootView, id);
      if (premiumBtn == null) {
        break missingId;
      }

      id = R.id.text_desk;
      TextView textDesk = ViewBindings.findChildViewById(rootView, id);
      if (textDesk == null) {
        break missingId;
      }

      id = R.id.text_header;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // The root is cast only here, after every child lookup has succeeded.
      return new FragmentMenuBinding((ConstraintLayout) rootView, backButton, bannerAd, btnNav,
          imageDiamond, menuRecycler, premiumBtn, textDesk, textHeader);
    }
    // getResourceName turns the stored int id back into its package:id/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
