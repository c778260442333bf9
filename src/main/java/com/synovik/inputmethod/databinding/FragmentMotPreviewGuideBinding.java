/*
 * Binds the fragment_mot_preview_guide layout, whose root is itself a MotPreviewGuideLayout
 * holding an AppCompatImageView with id ivHand. bind exposes the root twice, through getRoot and
 * through flContent. It looks up only ivHand and throws if that view is absent.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnera.wallpaper.preview.MotPreviewGuideLayout;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class FragmentMotPreviewGuideBinding implements ViewBinding {
  @NonNull
  private final MotPreviewGuideLayout rootView;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by an id lookup.
   */
  @NonNull
  public final MotPreviewGuideLayout flContent;

  @NonNull
  public final AppCompatImageView ivHand;

  private FragmentMotPreviewGuideBinding(@NonNull MotPreviewGuideLayout rootView,
      @NonNull MotPreviewGuideLayout flContent, @NonNull AppCompatImageView ivHand) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivHand = ivHand;
  }

  @Override
  @NonNull
  public MotPreviewGuideLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMotPreviewGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotPreviewGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mot_preview_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMotPreviewGuideBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view and reports its id.
    int id;
    missingId: {
      // The root is used directly as flContent because findChildViewById does not search the root
      // itself; the cast throws ClassCastException for a root of any other type.
      MotPreviewGuideLayout flContent = (MotPreviewGuideLayout) rootView;

      // ivHand is the only lookup, so any thrown message names ivHand.
      id = R.id.ivHand;
      AppCompatImageView ivHand = ViewBindings.findChildViewById(rootView, id);
      if (ivHand == null) {
        break missingId;
      }

      return new FragmentMotPreviewGuideBinding((MotPreviewGuideLayout) rootView, flContent, ivHand
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
