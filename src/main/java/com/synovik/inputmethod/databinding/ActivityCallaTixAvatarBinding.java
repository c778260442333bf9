/*
 * Holds typed references to the views of activity_calla_tix_avatar, all looked up once in the
 * constructor. Every view is required: a missing id throws at inflate time, naming the resource.
 * The operator bar gets its own LayoutCallaTixOperateBinding.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaberia.diy.ins.view.PageStatusView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds activity_calla_tix_avatar: the avatar grid (in ContentGroup, shown once loaded), the page
 * status, the fake profile logo, the preview container and the operator bar (includeOperate).
 */
public final class ActivityCallaTixAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull public final ImageView ivBack;
  @NonNull public final ImageView ivFakeLogo;
  @NonNull public final FrameLayout ContentGroup;
  @NonNull public final RecyclerView rvAvatar;
  @NonNull public final PageStatusView pageStatus;
  @NonNull public final FrameLayout flPreviewContent;
  @NonNull public final LayoutCallaTixOperateBinding includeOperate;

  private ActivityCallaTixAvatarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    ivBack = find(rootView, R.id.ivBack);
    ivFakeLogo = find(rootView, R.id.ivFakeLogo);
    ContentGroup = find(rootView, R.id.ContentGroup);
    rvAvatar = find(rootView, R.id.rvAvatar);
    pageStatus = find(rootView, R.id.pageStatus);
    flPreviewContent = find(rootView, R.id.flPreviewContent);
    // The included layout's root is found by the include id, then handed to its own binding.
    includeOperate = LayoutCallaTixOperateBinding.bind(find(rootView, R.id.includeOperate));
  }

  /**
   * Package-private and static, so other bindings in this package can call it; throws
   * NullPointerException with the full resource name when the id is absent.
   */
  static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallaTixAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout_ attributes from XML are dropped; the root
    // must be a FrameLayout or the cast fails.
    return new ActivityCallaTixAvatarBinding((FrameLayout) inflater.inflate(R.layout.activity_calla_tix_avatar, null, false));
  }
}
