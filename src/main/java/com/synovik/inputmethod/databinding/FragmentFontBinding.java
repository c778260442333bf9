/*
 * Holds typed references to the views of the fragment_font layout. That layout is a
 * CoordinatorLayout whose children include an app bar, a tab strip with its container, a
 * ViewPager2, a status page and several image buttons. A caller either inflates the layout through
 * inflate, which hands the new root to bind, or passes an already inflated root straight to bind.
 * bind looks up each of thirteen views by id in a fixed order and builds the binding only when all
 * are found; the first absent view stops the search and raises an exception naming its id. The
 * fields are final, so a binding never changes after it is built.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bralerix.app.ui.coolfonts.ZalleRioTimeLayout;
import com.bralerix.app.view.StatusPageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds fragment_font, the cool-fonts home tab.
 */
public final class FragmentFontBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed through getRoot; bind fills it by casting the view
   * it was given, so it is the same object the caller passed in.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView fbDiyZalleRio;

  @NonNull
  public final ImageView fbRecommend;

  @NonNull
  public final FrameLayout flActivate2;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivSubscribe;

  @NonNull
  public final ImageView ivVoucher;

  @NonNull
  public final StatusPageView pageStatus;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout tabLayoutContainer;

  @NonNull
  public final ZalleRioTimeLayout timeLayout;

  @NonNull
  public final TextView tvVoucher;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the single way to build a binding, and bind calls this only after every
   * lookup returned a view; the arguments follow the order of the fields.
   */
  private FragmentFontBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull ImageView fbDiyZalleRio, @NonNull ImageView fbRecommend, @NonNull FrameLayout flActivate2, @NonNull ImageView ivMine, @NonNull ImageView ivSubscribe, @NonNull ImageView ivVoucher, @NonNull StatusPageView pageStatus, @NonNull TabLayout tabLayout, @NonNull FrameLayout tabLayoutContainer, @NonNull ZalleRioTimeLayout timeLayout, @NonNull TextView tvVoucher, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.fbDiyZalleRio = fbDiyZalleRio;
    this.fbRecommend = fbRecommend;
    this.flActivate2 = flActivate2;
    this.ivMine = ivMine;
    this.ivSubscribe = ivSubscribe;
    this.ivVoucher = ivVoucher;
    this.pageStatus = pageStatus;
    this.tabLayout = tabLayout;
    this.tabLayoutContainer = tabLayoutContainer;
    this.timeLayout = timeLayout;
    this.tvVoucher = tvVoucher;
    this.viewPager = viewPager;
  }

  /**
   * Narrows ViewBinding's View return type to CoordinatorLayout, so callers can use
   * coordinator-specific calls without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates fragment_font and binds it. Passing attachToRoot as false lets the inflater use
   * parent, when given, to build the root's layout params from the layout file without adding the
   * root yet. The add is then done by hand only if attachToParent is true, which needs a non-null
   * parent. Either way the same root reaches bind, so a layout missing one of the views throws
   * here.
   */
  @NonNull
  public static FragmentFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in the order listed and stops at the first one that is absent; for example, if
   * both ivMine and tabLayout are missing, the exception names ivMine, since it is searched first.
   */
  @NonNull
  public static FragmentFontBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the shared error
    // path below, while id keeps the value set just before the failing lookup.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.fbDiyZalleRio;
      ImageView fbDiyZalleRio = ViewBindings.findChildViewById(rootView, id);
      if (fbDiyZalleRio == null) {
        break missingId;
      }

      id = R.id.fbRecommend;
      ImageView fbRecommend = ViewBindings.findChildViewById(rootView, id);
      if (fbRecommend == null) {
        break missingId;
      }

      id = R.id.flActivate2;
      FrameLayout flActivate2 = ViewBindings.findChildViewById(rootView, id);
      if (flActivate2 == null) {
        break missingId;
      }

      id = R.id.ivMine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.ivSubscribe;
      ImageView ivSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (ivSubscribe == null) {
        break missingId;
      }

      id = R.id.ivVoucher;
      ImageView ivVoucher = ViewBindings.findChildViewById(rootView, id);
      if (ivVoucher == null) {
        break missingId;
      }

      id = R.id.pageStatus;
      StatusPageView pageStatus = ViewBindings.findChildViewById(rootView, id);
      if (pageStatus == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutContainer;
      FrameLayout tabLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutContainer == null) {
        break missingId;
      }

      id = R.id.timeLayout;
      ZalleRioTimeLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
      if (timeLayout == null) {
        break missingId;
      }

      id = R.id.tvVoucher;
      TextView tvVoucher = ViewBindings.findChildViewById(rootView, id);
      if (tvVoucher == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the passed root is a CoordinatorLayout; any other root type throws
      // ClassCastException here, after every lookup succeeded.
      return new FragmentFontBinding((CoordinatorLayout) rootView, appBarLayout, fbDiyZalleRio, fbRecommend, flActivate2, ivMine, ivSubscribe, ivVoucher, pageStatus, tabLayout, tabLayoutContainer, timeLayout, tvVoucher, viewPager);
    }
    // Reached only by a break, so id is the missing view's id; getResourceName turns it into the
    // full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
