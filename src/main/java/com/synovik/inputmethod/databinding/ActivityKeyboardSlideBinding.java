/*
 * Holds typed references to the views of activity_keyboard_slide, found by findViewById once in
 * the constructor, which searches the whole tree under the root LinearLayout. inflate is the only
 * way in, as the constructor is private.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds activity_keyboard_slide: the top bar, the theme pager with its image tabs, the ad area. */
public final class ActivityKeyboardSlideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView ivBack;
  @NonNull
  public final ImageView ivThemeShare;
  @NonNull
  public final TextView tvThemeName;
  @NonNull
  public final ViewPager2 viewPager;
  @NonNull
  public final TabLayout tabLayout;
  @NonNull
  public final FrameLayout adContainer;

  private ActivityKeyboardSlideBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ivBack = rootView.findViewById(R.id.ivBack);
    ivThemeShare = rootView.findViewById(R.id.ivThemeShare);
    tvThemeName = rootView.findViewById(R.id.tvThemeName);
    viewPager = rootView.findViewById(R.id.viewPager);
    tabLayout = rootView.findViewById(R.id.tabLayout);
    adContainer = rootView.findViewById(R.id.adContainer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeyboardSlideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root, while attaching is done by hand
    // below so the returned root is the inflated view.
    View root = inflater.inflate(R.layout.activity_keyboard_slide, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or this throws.
      parent.addView(root);
    }
    return new ActivityKeyboardSlideBinding((LinearLayout) root);
  }
}
