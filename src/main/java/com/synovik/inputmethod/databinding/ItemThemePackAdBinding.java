/*
 * Inflates item_theme_pack_ad, a FrameLayout root with a nested FrameLayout, cardAdContainer,
 * which the constructor finds with findViewById. inflate is the only entry point and attaches the
 * root to parent only when asked.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_theme_pack_ad: the container of a native ad in the theme-pack feed. */
public final class ItemThemePackAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final FrameLayout cardAdContainer;

  private ItemThemePackAdBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    cardAdContainer = rootView.findViewById(R.id.cardAdContainer);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemePackAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation uses parent only for layout params; attachToParent true then adds the root by
    // hand, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_theme_pack_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemThemePackAdBinding((FrameLayout) root);
  }
}
