/*
 * Binds the fragment_home layout, whose root is a DrawerLayout, to typed fields so callers can
 * reach its views without repeated lookups. Either inflate overload inflates the layout and hands
 * the root to bind. Bind looks up each required child by id, binds the nested include_content
 * subtree through FragmentHomeContentBinding.bind, and builds the instance only when every lookup
 * succeeds. Fields are final and set once in the private constructor, so a binding holds the views
 * that were present at bind time.
 */
package com.evbera.faceapp.filters.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.evbera.faceapp.filters.videoeditor.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppCompatImageView drawerClose;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final AppCompatImageView drawerPremiumBtn;

  /**
   * Binding for the included content subtree; its own bind runs before this binding is built and
   * throws if any of its children are missing.
   */
  @NonNull
  public final FragmentHomeContentBinding includeContent;

  @NonNull
  public final NavigationView mainNavigationView;

  @NonNull
  public final RecyclerView menuRecycler;

  private FragmentHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull AppCompatImageView drawerClose, @NonNull DrawerLayout drawerLayout,
      @NonNull AppCompatImageView drawerPremiumBtn,
      @NonNull FragmentHomeContentBinding includeContent,
      @NonNull NavigationView mainNavigationView, @NonNull RecyclerView menuRecycler) {
    this.rootView = rootView;
    this.drawerClose = drawerClose;
    this.drawerLayout = drawerLayout;
    this.drawerPremiumBtn = drawerPremiumBtn;
    this.includeContent = includeContent;
    this.mainNavigationView = mainNavigationView;
    this.menuRecycler = menuRecycler;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then adding the root by hand lets a given parent
    // supply layout params, while the binding still receives the layout's own root rather than the
    // parent. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block; its id is then reported below.
    int id;
    missingId: {
      id = R.id.drawer_close;
      AppCompatImageView drawerClose = ViewBindings.findChildViewById(rootView, id);
      if (drawerClose == null) {
        break missingId;
      }

      // The root itself is the drawer layout, so no lookup is needed; a root of any other type
      // throws ClassCastException here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.drawer_premium_btn;
      AppCompatImageView drawerPremiumBtn = ViewBindings.findChildViewById(rootView, id);
      if (drawerPremiumBtn == null) {
        break missingId;
      }

      id = R.id.include_content;
      View includeContent = ViewBindings.findChildViewById(rootView, id);
      if (includeContent == null) {
        break missingId;
      }
      // Delegates to the content binding, which can throw its own missing-view exception naming
      // one of its children.
      FragmentHomeContentBinding binding_includeContent = FragmentHomeContentBinding.bind(includeContent);

      id = R.id.mainNavigationView;
      NavigationView mainNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (mainNavigationView == null) {
        break missingId;
      }

      id = R.id.menu_recycler;
      RecyclerView menuRecycler = ViewBindings.findChildViewById(rootView, id);
      if (menuRecycler == null) {
        break missingId;
      }

      return new FragmentHomeBinding((DrawerLayout) rootView, drawerClose, drawerLayout,
          drawerPremiumBtn, binding_includeContent, mainNavigationView, menuRecycler);
    }
    // id still holds the last id tried. For example, if menu_recycler is absent, the message ends
    // with its resource name in the package:id/menu_recycler form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
