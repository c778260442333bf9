/*
 * Maps the fragment_mot_3d_list layout to fields: a FrameLayout root, a RecyclerView and a
 * StatusPageView. Both inflate overloads create the tree without attaching it during inflation and
 * pass it to bind. bind checks recyclerView and then statusPage and throws a NullPointerException
 * when either is absent.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bralerix.app.view.StatusPageView;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class FragmentMot3dListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final StatusPageView statusPage;

  private FragmentMot3dListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull StatusPageView statusPage) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.statusPage = statusPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMot3dListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMot3dListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The resource used here is R.layout.fragment_mot_3d_list, with an underscore before 3d,
    // unlike the class name.
    View root = inflater.inflate(R.layout.fragment_mot_3d_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a root the caller already inflated, but it must be a FrameLayout or the final
   * cast throws ClassCastException.
   */
  @NonNull
  public static FragmentMot3dListBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.statusPage;
      StatusPageView statusPage = ViewBindings.findChildViewById(rootView, id);
      if (statusPage == null) {
        break missingId;
      }

      return new FragmentMot3dListBinding((FrameLayout) rootView, recyclerView, statusPage);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
