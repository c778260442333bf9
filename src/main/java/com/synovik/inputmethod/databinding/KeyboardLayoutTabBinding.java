/*
 * Inflates keyboard_layout_tab, a FrameLayout root with one image view, iv, found by the
 * constructor through findViewById.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds keyboard_layout_tab: a theme's image over its shadow (bg). */
public final class KeyboardLayoutTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView iv;

  private KeyboardLayoutTabBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    iv = rootView.findViewById(R.id.iv);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KeyboardLayoutTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root element's layout_ attributes produce no layout params
    // and the view is returned unattached; whoever adds it to a parent supplies the params.
    View root = inflater.inflate(R.layout.keyboard_layout_tab, null, false);
    return new KeyboardLayoutTabBinding((FrameLayout) root);
  }
}
