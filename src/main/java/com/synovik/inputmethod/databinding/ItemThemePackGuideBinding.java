/*
 * Inflates item_theme_pack_guide, a FrameLayout root with one image view, previewIV, looked up by
 * the constructor with findViewById. It shares the view id previewIV with item_theme_pack, but the
 * lookup runs only within this layout's own root, so the two never mix.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_theme_pack_guide: the 3D-wallpaper guide of the theme-pack feed. */
public final class ItemThemePackGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView previewIV;

  private ItemThemePackGuideBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    previewIV = rootView.findViewById(R.id.previewIV);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemePackGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation is followed by an optional manual addView; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_theme_pack_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemThemePackGuideBinding((FrameLayout) root);
  }
}
