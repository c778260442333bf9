/*
 * Inflates item_recommend_keyboard, a FrameLayout root with one image view, imagePreview, which
 * the constructor finds with findViewById and stores. inflate is the only entry point; it adds the
 * new root to parent only when attachToParent is true, so a non-null parent is needed in that
 * case.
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

/** Binds item_recommend_keyboard: the preview of a keyboard theme. */
public final class ItemRecommendKeyboardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView imagePreview;

  /**
   * Private; called only from inflate with the freshly inflated root.
   */
  private ItemRecommendKeyboardBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    imagePreview = rootView.findViewById(R.id.imagePreview);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recommend_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemRecommendKeyboardBinding((FrameLayout) root);
  }
}
