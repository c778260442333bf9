/*
 * Wraps an already inflated layout_calla_tix_operate view whose root is a LinearLayout. bind only
 * casts the root and calls the private constructor. The constructor resolves six views by id
 * through ActivityCallaTixAvatarBinding.find and stores them in final fields. There is no inflate
 * method, so the caller creates or includes the layout itself.
 */
package com.synovik.inputmethod.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds layout_calla_tix_operate, the DIY profile's operator bar: folded, it shows ivFold only;
 * unfolded, preview, unlock and next (flAction).
 */
public final class LayoutCallaTixOperateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull public final ImageView ivFold;
  @NonNull public final LinearLayout llUnfoldOperator;
  @NonNull public final ImageView ivPreview;
  @NonNull public final ImageView ivUnlock;
  @NonNull public final FrameLayout flAction;
  @NonNull public final LinearLayout llNext;

  private LayoutCallaTixOperateBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    ivFold = ActivityCallaTixAvatarBinding.find(rootView, R.id.ivFold);
    llUnfoldOperator = ActivityCallaTixAvatarBinding.find(rootView, R.id.llUnfoldOperator);
    ivPreview = ActivityCallaTixAvatarBinding.find(rootView, R.id.ivPreview);
    ivUnlock = ActivityCallaTixAvatarBinding.find(rootView, R.id.ivUnlock);
    flAction = ActivityCallaTixAvatarBinding.find(rootView, R.id.flAction);
    llNext = ActivityCallaTixAvatarBinding.find(rootView, R.id.llNext);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCallaTixOperateBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the given root is not a LinearLayout; nothing else is
    // checked before the constructor runs.
    return new LayoutCallaTixOperateBinding((LinearLayout) rootView);
  }
}
