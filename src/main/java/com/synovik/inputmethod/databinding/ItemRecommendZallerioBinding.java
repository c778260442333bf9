/*
 * Inflates item_recommend_zallerio, a FrameLayout root holding one text view, tvName, and keeps
 * both in final fields. The private constructor finds tvName with findViewById on the root, and
 * inflate is its only caller.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_recommend_zallerio: the preview text of a cool font. */
public final class ItemRecommendZallerioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TextView tvName;

  private ItemRecommendZallerioBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    tvName = rootView.findViewById(R.id.tvName);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendZallerioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is built against parent for its layout params but not attached; the explicit
    // addView below requires a non-null parent.
    View root = inflater.inflate(R.layout.item_recommend_zallerio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemRecommendZallerioBinding((FrameLayout) root);
  }
}
