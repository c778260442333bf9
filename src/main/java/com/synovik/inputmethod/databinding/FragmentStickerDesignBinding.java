/*
 * Holds typed references to the six views of fragment_sticker_design under a FrameLayout root: an
 * ad container, a status page, two RecyclerViews and two text views. inflate creates the layout
 * without attaching it, optionally adds it to the parent, and passes the root to bind; bind can
 * also be given a root inflated elsewhere. bind finds each view by id in declaration order and
 * builds the binding only once all six are present; otherwise it throws, naming the first missing
 * id.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds fragment_sticker_design: the preview, the colour and background rows and the apply button.
 */
public final class FragmentStickerDesignBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final StatusPageView pageStatus;

  @NonNull
  public final RecyclerView rvBg;

  @NonNull
  public final RecyclerView rvFont;

  @NonNull
  public final TextView tvApply;

  @NonNull
  public final TextView tvPreview;

  private FragmentStickerDesignBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout adContainer, @NonNull StatusPageView pageStatus, @NonNull RecyclerView rvBg, @NonNull RecyclerView rvFont, @NonNull TextView tvApply, @NonNull TextView tvPreview) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.pageStatus = pageStatus;
    this.rvBg = rvBg;
    this.rvFont = rvFont;
    this.tvApply = tvApply;
    this.tvPreview = tvPreview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout params come from parent without adding the view
    // yet; the explicit addView below does that when attachToParent is true, and then parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_sticker_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerDesignBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id pointing at the first view that was
    // not found; later views are not searched.
    missingId: {
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.pageStatus;
      StatusPageView pageStatus = ViewBindings.findChildViewById(rootView, id);
      if (pageStatus == null) {
        break missingId;
      }

      id = R.id.rvBg;
      RecyclerView rvBg = ViewBindings.findChildViewById(rootView, id);
      if (rvBg == null) {
        break missingId;
      }

      id = R.id.rvFont;
      RecyclerView rvFont = ViewBindings.findChildViewById(rootView, id);
      if (rvFont == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = ViewBindings.findChildViewById(rootView, id);
      if (tvApply == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      // Only reached when all six lookups succeed; the root must be a FrameLayout or the cast
      // throws.
      return new FragmentStickerDesignBinding((FrameLayout) rootView, adContainer, pageStatus, rvBg, rvFont, tvApply, tvPreview);
    }
    // Converts the missing id to its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
