/*
 * Inflates item_recommend_buzzword, a FrameLayout root with one text view, tvBuzzword, and keeps
 * both in final fields. Unlike the bind-based bindings, the only entry point is inflate, and the
 * constructor looks the view up directly with findViewById on the root.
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

/** Binds item_recommend_buzzword: a buzzword. */
public final class ItemRecommendBuzzwordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final TextView tvBuzzword;

  private ItemRecommendBuzzwordBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    tvBuzzword = rootView.findViewById(R.id.tvBuzzword);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendBuzzwordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attached during inflation; the manual addView runs only for attachToParent true, which
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_recommend_buzzword, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemRecommendBuzzwordBinding((FrameLayout) root);
  }
}
