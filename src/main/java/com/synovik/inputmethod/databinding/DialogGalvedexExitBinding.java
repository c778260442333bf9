/*
 * Binds dialog_galvedex_exit's two buttons through bind, which inflate calls after inflating, so a
 * view inflated elsewhere can be bound too. bind checks tvNegative, then tvPositive, and fails on
 * the first missing one.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds dialog_galvedex_exit: the stay (positive) and leave (negative) buttons.
 */
public final class DialogGalvedexExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvNegative;

  @NonNull
  public final TextView tvPositive;

  private DialogGalvedexExitBinding(@NonNull LinearLayout rootView, @NonNull TextView tvNegative,
      @NonNull TextView tvPositive) {
    this.rootView = rootView;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGalvedexExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by hand below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_galvedex_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGalvedexExitBinding bind(@NonNull View rootView) {
    // id tracks the last lookup; e.g. a missing tvPositive breaks with id = R.id.tvPositive, so
    // the exception names it.
    int id;
    missingId: {
      id = R.id.tvNegative;
      TextView tvNegative = ViewBindings.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }
      id = R.id.tvPositive;
      TextView tvPositive = ViewBindings.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or the cast throws.
      return new DialogGalvedexExitBinding((LinearLayout) rootView, tvNegative, tvPositive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
