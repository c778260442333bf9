/*
 * Binds board_zalle_rio_module's views by findViewById in the constructor, under a RelativeLayout
 * root. Both inflate overloads end in the three-argument one; the one-argument form passes no
 * parent and no attach.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds board_zalle_rio_module: the cool-font board's bar (back, title, DIY button, divider), its
 * loading bar, the font grid and the "more" row.
 */
public final class BoardZalleRioModuleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;
  @NonNull
  public final ImageView backBtn;
  @NonNull
  public final ImageView ivDiyAction;
  @NonNull
  public final View divider;
  @NonNull
  public final TextView title;
  @NonNull
  public final ProgressBar loadingBar;
  @NonNull
  public final View moreLayout;
  @NonNull
  public final RecyclerView recyclerView;

  private BoardZalleRioModuleBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    backBtn = rootView.findViewById(R.id.back_btn);
    ivDiyAction = rootView.findViewById(R.id.iv_diy_action);
    divider = rootView.findViewById(R.id.divider);
    title = rootView.findViewById(R.id.title);
    loadingBar = rootView.findViewById(R.id.loading_bar);
    moreLayout = rootView.findViewById(R.id.more_layout);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoardZalleRioModuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent: the root's layout_ attributes from XML are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoardZalleRioModuleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params; attaching is done below so the return stays the
    // inflated root.
    View root = inflater.inflate(R.layout.board_zalle_rio_module, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    // The layout root must be a RelativeLayout, or the cast throws ClassCastException.
    return new BoardZalleRioModuleBinding((RelativeLayout) root);
  }
}
