/*
 * Holds the views of the fragment_mot_unlock layout: a LinearLayoutCompat root with eleven
 * required children, one of them an included layout wrapped in its own
 * ItemDownloadProgressBinding. bind resolves the children in field order and stops at the first
 * absent id with a NullPointerException. The nested binding is built as soon as its view is found,
 * before the remaining lookups run. The private constructor is reached only after all eleven
 * succeed.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.ad.AdContainerView;
import com.bralerix.app.view.CenterTextLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class FragmentMotUnlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AdContainerView adContainer;

  @NonNull
  public final CenterTextLayout btnUnlockAd;

  @NonNull
  public final ProgressBar downloadBar;

  @NonNull
  public final ProgressBar downloadLoading;

  @NonNull
  public final AppCompatTextView downloadingTV;

  @NonNull
  public final FrameLayout flDownloading;

  @NonNull
  public final LinearLayout llUnlockContent;

  @NonNull
  public final CenterTextLayout llUnlockVip;

  /**
   * Not a view but a binding built by passing the view found under R.id.progressLoading to
   * ItemDownloadProgressBinding.bind; the views inside the included layout are reached through it.
   */
  @NonNull
  public final ItemDownloadProgressBinding progressLoading;

  @NonNull
  public final AppCompatTextView tvApply;

  @NonNull
  public final AppCompatTextView tvUnlockTitle;

  /**
   * Takes the root, then the children in the same order as the lookups in bind.
   */
  private FragmentMotUnlockBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AdContainerView adContainer, @NonNull CenterTextLayout btnUnlockAd,
      @NonNull ProgressBar downloadBar, @NonNull ProgressBar downloadLoading,
      @NonNull AppCompatTextView downloadingTV, @NonNull FrameLayout flDownloading,
      @NonNull LinearLayout llUnlockContent, @NonNull CenterTextLayout llUnlockVip,
      @NonNull ItemDownloadProgressBinding progressLoading, @NonNull AppCompatTextView tvApply,
      @NonNull AppCompatTextView tvUnlockTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnUnlockAd = btnUnlockAd;
    this.downloadBar = downloadBar;
    this.downloadLoading = downloadLoading;
    this.downloadingTV = downloadingTV;
    this.flDownloading = flDownloading;
    this.llUnlockContent = llUnlockContent;
    this.llUnlockVip = llUnlockVip;
    this.progressLoading = progressLoading;
    this.tvApply = tvApply;
    this.tvUnlockTitle = tvUnlockTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding the root afterwards means bind always receives the
    // LinearLayoutCompat root, not parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mot_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotUnlockBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view and reports its id.
    int id;
    // Example: if downloadBar and tvApply are both missing, the search stops at downloadBar and
    // only that id is reported. The missing tvApply shows up only after downloadBar is restored.
    missingId: {
      id = R.id.adContainer;
      AdContainerView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btnUnlockAd;
      CenterTextLayout btnUnlockAd = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockAd == null) {
        break missingId;
      }

      id = R.id.downloadBar;
      ProgressBar downloadBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadBar == null) {
        break missingId;
      }

      id = R.id.downloadLoading;
      ProgressBar downloadLoading = ViewBindings.findChildViewById(rootView, id);
      if (downloadLoading == null) {
        break missingId;
      }

      id = R.id.downloadingTV;
      AppCompatTextView downloadingTV = ViewBindings.findChildViewById(rootView, id);
      if (downloadingTV == null) {
        break missingId;
      }

      id = R.id.flDownloading;
      FrameLayout flDownloading = ViewBindings.findChildViewById(rootView, id);
      if (flDownloading == null) {
        break missingId;
      }

      id = R.id.llUnlockContent;
      LinearLayout llUnlockContent = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockContent == null) {
        break missingId;
      }

      id = R.id.llUnlockVip;
      CenterTextLayout llUnlockVip = ViewBindings.findChildViewById(rootView, id);
      if (llUnlockVip == null) {
        break missingId;
      }

      id = R.id.progressLoading;
      // Looked up as a plain View because only the nested binding built from it is stored, not the
      // view itself.
      View progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }
      // Runs before tvApply and tvUnlockTitle are checked, so if ItemDownloadProgressBinding.bind
      // throws, that failure surfaces ahead of a missing tvApply.
      ItemDownloadProgressBinding binding_progressLoading = ItemDownloadProgressBinding.bind(progressLoading);

      id = R.id.tvApply;
      AppCompatTextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tvUnlockTitle;
      AppCompatTextView tvUnlockTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException.
      return new FragmentMotUnlockBinding((LinearLayoutCompat) rootView, adContainer, btnUnlockAd,
          downloadBar, downloadLoading, downloadingTV, flDownloading, llUnlockContent, llUnlockVip,
          binding_progressLoading, tvApply, tvUnlockTitle);
    }
    // id holds the last id assigned before the break, which is always the view that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
