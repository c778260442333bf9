/*
 * Wraps an already inflated item_download_progress view, a LinearLayout root with one required
 * text view, progressText. It offers only bind, so the caller inflates the layout itself.
 */
package com.synovik.inputmethod.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/** Binds item_download_progress: a spinner with its text. */
public final class ItemDownloadProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView progressText;

  private ItemDownloadProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView progressText) {
    this.rootView = rootView;
    this.progressText = progressText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadProgressBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block: a missing progressText throws at once
    // with its resource name, and otherwise the root is cast to LinearLayout.
    int id = R.id.progressText;
    TextView progressText = ViewBindings.findChildViewById(rootView, id);
    if (progressText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemDownloadProgressBinding((LinearLayout) rootView, progressText);
  }
}
