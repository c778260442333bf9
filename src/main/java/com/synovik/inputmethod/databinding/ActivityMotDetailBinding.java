/*
 * Inflates the activity_mot_detail layout and holds typed references to its ConstraintLayout root
 * and seventeen child views. Among them are an AdContainerView, a CenterTextLayout, a
 * FakeStatusBarView, a CardView, three ProgressBars and several image and text views. Both inflate
 * overloads end in bind, which finds each child by id in a fixed order. bind builds the object
 * only when all seventeen are present; otherwise it throws an exception naming the first missing
 * id. The fields are public final, so callers read the views straight from the binding.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.ad.AdContainerView;
import com.bralerix.app.view.CenterTextLayout;
import com.bralerix.app.view.FakeStatusBarView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class ActivityMotDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * findChildViewById returns its result without a type check. A layout that puts another view
   * type under this id therefore fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final AdContainerView adContainer;

  /**
   * adLoading and flDownloading are both LinearLayouts despite their differing name prefixes. The
   * type here must match the layout, not the name.
   */
  @NonNull
  public final LinearLayout adLoading;

  @NonNull
  public final CenterTextLayout btnUnlock;

  @NonNull
  public final CardView cardContent;

  /**
   * downloadBar, downloadLoading and progressIcon are three separate ProgressBar fields, each
   * bound to its own id, so updating one leaves the others untouched.
   */
  @NonNull
  public final ProgressBar downloadBar;

  @NonNull
  public final ProgressBar downloadLoading;

  @NonNull
  public final AppCompatTextView downloadingTV;

  @NonNull
  public final FrameLayout flControl;

  @NonNull
  public final LinearLayout flDownloading;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView previewIV;

  @NonNull
  public final ProgressBar progressIcon;

  @NonNull
  public final AppCompatTextView progressText;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Like every other child, this view is required, so removing it from the layout makes bind
   * throw.
   */
  @NonNull
  public final FakeStatusBarView statusView;

  @NonNull
  public final AppCompatTextView tvApply;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private and called only from bind after all seventeen lookups succeed, so no field is ever
   * null.
   */
  private ActivityMotDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AdContainerView adContainer, @NonNull LinearLayout adLoading,
      @NonNull CenterTextLayout btnUnlock, @NonNull CardView cardContent,
      @NonNull ProgressBar downloadBar, @NonNull ProgressBar downloadLoading,
      @NonNull AppCompatTextView downloadingTV, @NonNull FrameLayout flControl,
      @NonNull LinearLayout flDownloading, @NonNull AppCompatImageView ivClose,
      @NonNull AppCompatImageView previewIV, @NonNull ProgressBar progressIcon,
      @NonNull AppCompatTextView progressText, @NonNull RelativeLayout rlTitle,
      @NonNull FakeStatusBarView statusView, @NonNull AppCompatTextView tvApply,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adLoading = adLoading;
    this.btnUnlock = btnUnlock;
    this.cardContent = cardContent;
    this.downloadBar = downloadBar;
    this.downloadLoading = downloadLoading;
    this.downloadingTV = downloadingTV;
    this.flControl = flControl;
    this.flDownloading = flDownloading;
    this.ivClose = ivClose;
    this.previewIV = previewIV;
    this.progressIcon = progressIcon;
    this.progressText = progressText;
    this.rlTitle = rlTitle;
    this.statusView = statusView;
    this.tvApply = tvApply;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMotDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMotDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the following lines. A null parent is accepted unless attachToParent is
    // true, in which case addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_mot_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMotDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Lookups run in field order, from adContainer to tvTitle. Each lookup searches only beneath
    // rootView, so the root itself is never matched.
    missingId: {
      id = R.id.adContainer;
      AdContainerView adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.adLoading;
      LinearLayout adLoading = ViewBindings.findChildViewById(rootView, id);
      if (adLoading == null) {
        break missingId;
      }

      id = R.id.btnUnlock;
      CenterTextLayout btnUnlock = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlock == null) {
        break missingId;
      }

      id = R.id.cardContent;
      CardView cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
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

      id = R.id.flControl;
      FrameLayout flControl = ViewBindings.findChildViewById(rootView, id);
      if (flControl == null) {
        break missingId;
      }

      id = R.id.flDownloading;
      LinearLayout flDownloading = ViewBindings.findChildViewById(rootView, id);
      if (flDownloading == null) {
        break missingId;
      }

      id = R.id.ivClose;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.previewIV;
      AppCompatImageView previewIV = ViewBindings.findChildViewById(rootView, id);
      if (previewIV == null) {
        break missingId;
      }

      id = R.id.progressIcon;
      ProgressBar progressIcon = ViewBindings.findChildViewById(rootView, id);
      if (progressIcon == null) {
        break missingId;
      }

      id = R.id.progressText;
      AppCompatTextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.statusView;
      FakeStatusBarView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // Example: if every earlier view is present and tvApply is absent, id is R.id.tvApply at the
      // break and the message ends in id/tvApply. tvTitle is then never looked up.
      id = R.id.tvApply;
      AppCompatTextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen views were found. A root that is not a ConstraintLayout
      // fails this cast with ClassCastException instead of the missing-view message.
      return new ActivityMotDetailBinding((ConstraintLayout) rootView, adContainer, adLoading,
          btnUnlock, cardContent, downloadBar, downloadLoading, downloadingTV, flControl,
          flDownloading, ivClose, previewIV, progressIcon, progressText, rlTitle, statusView,
          tvApply, tvTitle);
    }
    // Runs only after a break, so id always names a view that was looked up and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
