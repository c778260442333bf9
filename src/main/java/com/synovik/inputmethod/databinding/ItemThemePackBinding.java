/*
 * Inflates item_theme_pack, a FrameLayout root with one image view, previewIV, found once by the
 * constructor through findViewById. Construction goes only through inflate, which creates the
 * layout detached and adds it to parent only when attachToParent is true.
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

/** Binds item_theme_pack: the preview of a theme pack. */
public final class ItemThemePackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView previewIV;

  /**
   * Called with the root just inflated; the cast in inflate requires that root to be a
   * FrameLayout.
   */
  private ItemThemePackBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    previewIV = rootView.findViewById(R.id.previewIV);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemePackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_theme_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemThemePackBinding((FrameLayout) root);
  }
}
