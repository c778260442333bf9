/*
 * Wraps the fragment_mot3d_install_dialog layout, a LinearLayout root holding an AdContainerView,
 * a ProgressBar and two AppCompatTextViews. bind looks them up in the order adContainer,
 * loadingBar, setAsLockscreenTV, setAsWallpaperTV. The first view not found stops the search, and
 * its resource name goes into a NullPointerException. The private constructor runs only when all
 * four are present, so callers can use every field without null checks.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.ad.AdContainerView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class FragmentMot3dInstallDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AdContainerView adContainer;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final AppCompatTextView setAsLockscreenTV;

  @NonNull
  public final AppCompatTextView setAsWallpaperTV;

  /**
   * Parameters follow the lookup order in bind, and each reference is stored as given.
   */
  private FragmentMot3dInstallDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AdContainerView adContainer, @NonNull ProgressBar loadingBar,
      @NonNull AppCompatTextView setAsLockscreenTV, @NonNull AppCompatTextView setAsWallpaperTV) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.loadingBar = loadingBar;
    this.setAsLockscreenTV = setAsLockscreenTV;
    this.setAsWallpaperTV = setAsWallpaperTV;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMot3dInstallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMot3dInstallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView keeps root equal to the dialog layout; with
    // attachToRoot true the inflater would return parent, and bind would receive parent.
    View root = inflater.inflate(R.layout.fragment_mot3d_install_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMot3dInstallDialogBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view and reports its id.
    int id;
    // Example: if loadingBar is absent, id still holds R.id.loadingBar when the break happens, so
    // the message names loadingBar even though adContainer was found.
    missingId: {
      id = R.id.adContainer;
      AdContainerView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.loadingBar;
      ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.setAsLockscreenTV;
      AppCompatTextView setAsLockscreenTV = ViewBindings.findChildViewById(rootView, id);
      if (setAsLockscreenTV == null) {
        break missingId;
      }

      id = R.id.setAsWallpaperTV;
      AppCompatTextView setAsWallpaperTV = ViewBindings.findChildViewById(rootView, id);
      if (setAsWallpaperTV == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new FragmentMot3dInstallDialogBinding((LinearLayout) rootView, adContainer, loadingBar,
          setAsLockscreenTV, setAsWallpaperTV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
