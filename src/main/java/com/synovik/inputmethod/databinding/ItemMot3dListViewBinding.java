/*
 * Binds item_mot_3d_list_view, a FrameLayout root holding two image views, previewIV and
 * imgDelete. inflate creates the layout without attaching it, adds it to parent only when asked,
 * and hands it to bind. bind looks up both views and builds the binding, or throws naming the
 * first one missing.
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
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_mot_3d_list_view: the preview image and the delete badge of one 3D wallpaper. */
public final class ItemMot3dListViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView previewIV;

  @NonNull
  public final ImageView imgDelete;

  private ItemMot3dListViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView previewIV,
      @NonNull ImageView imgDelete) {
    this.rootView = rootView;
    this.previewIV = previewIV;
    this.imgDelete = imgDelete;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMot3dListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false gives the root layout params for that
    // parent without adding it; attachToParent true then needs a non-null parent for the manual
    // addView.
    View root = inflater.inflate(R.layout.item_mot_3d_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMot3dListViewBinding bind(@NonNull View rootView) {
    int id;
    // previewIV is checked before imgDelete, so when both are absent the message names previewIV.
    missingId: {
      id = R.id.previewIV;
      ImageView previewIV = ViewBindings.findChildViewById(rootView, id);
      if (previewIV == null) {
        break missingId;
      }
      id = R.id.imgDelete;
      ImageView imgDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgDelete == null) {
        break missingId;
      }
      return new ItemMot3dListViewBinding((FrameLayout) rootView, previewIV, imgDelete);
    }
    // Reached only after a break; id still holds the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
