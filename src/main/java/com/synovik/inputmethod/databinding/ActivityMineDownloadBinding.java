/*
 * Inflates the activity_mine_download layout and holds typed references to its ConstraintLayout
 * root, two FrameLayouts and three AppCompatImageViews named as toolbar back, confirm and delete
 * icons. inflate always routes through bind. bind checks the five children in declaration order
 * and stops at the first one it cannot find.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class ActivityMineDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout flTitleBar;

  /**
   * The three image views are public final and assigned once by the constructor, so they keep
   * pointing at the views bind found for the life of this object.
   */
  @NonNull
  public final AppCompatImageView imgToolbarBack;

  @NonNull
  public final AppCompatImageView imgToolbarConfirm;

  @NonNull
  public final AppCompatImageView imgToolbarDelete;

  /**
   * Private, so instances come only from bind, which passes only non-null views.
   */
  private ActivityMineDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout flTitleBar,
      @NonNull AppCompatImageView imgToolbarBack, @NonNull AppCompatImageView imgToolbarConfirm,
      @NonNull AppCompatImageView imgToolbarDelete) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.flTitleBar = flTitleBar;
    this.imgToolbarBack = imgToolbarBack;
    this.imgToolbarConfirm = imgToolbarConfirm;
    this.imgToolbarDelete = imgToolbarDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching happens below, so the
    // inflater is never asked to attach.
    View root = inflater.inflate(R.layout.activity_mine_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineDownloadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // Example: if contentContainer is present but flTitleBar is missing, id holds R.id.flTitleBar
    // when the break jumps out. The message then names flTitleBar even if later views are also
    // missing.
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.flTitleBar;
      FrameLayout flTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (flTitleBar == null) {
        break missingId;
      }

      id = R.id.imgToolbarBack;
      AppCompatImageView imgToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarBack == null) {
        break missingId;
      }

      id = R.id.imgToolbarConfirm;
      AppCompatImageView imgToolbarConfirm = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarConfirm == null) {
        break missingId;
      }

      id = R.id.imgToolbarDelete;
      AppCompatImageView imgToolbarDelete = ViewBindings.findChildViewById(rootView, id);
      if (imgToolbarDelete == null) {
        break missingId;
      }

      return new ActivityMineDownloadBinding((ConstraintLayout) rootView, contentContainer,
          flTitleBar, imgToolbarBack, imgToolbarConfirm, imgToolbarDelete);
    }
    // getResourceName returns the full package:type/entry form of the id, which is appended to the
    // fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
