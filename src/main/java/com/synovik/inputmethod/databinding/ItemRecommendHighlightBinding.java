/*
 * Inflates item_recommend_highlight, a LinearLayout root, and caches six of its views: four
 * preview images, a FrameLayout container and a count text. There is no bind method. inflate
 * creates the layout, attaches it only on request, and passes the root to the private constructor.
 * The constructor finds every view once with findViewById on the root, so later access needs no
 * further lookups.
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

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_recommend_highlight: up to four icons of a highlight set and the "+N" count of the rest. */
public final class ItemRecommendHighlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull
  public final ImageView ivPreview1;
  @NonNull
  public final ImageView ivPreview2;
  @NonNull
  public final ImageView ivPreview3;
  @NonNull
  public final ImageView ivPreview4;
  @NonNull
  public final FrameLayout flContainer4;
  @NonNull
  public final TextView tvCount;

  /**
   * Each view is searched within this root's subtree; the fields are assigned once here and then
   * never change.
   */
  private ItemRecommendHighlightBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ivPreview1 = rootView.findViewById(R.id.ivPreview1);
    ivPreview2 = rootView.findViewById(R.id.ivPreview2);
    ivPreview3 = rootView.findViewById(R.id.ivPreview3);
    ivPreview4 = rootView.findViewById(R.id.ivPreview4);
    flContainer4 = rootView.findViewById(R.id.flContainer4);
    tvCount = rootView.findViewById(R.id.tvCount);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendHighlightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false with a parent still applies the root's layout params; attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.item_recommend_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ItemRecommendHighlightBinding((LinearLayout) root);
  }
}
