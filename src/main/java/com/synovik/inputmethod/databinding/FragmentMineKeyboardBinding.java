/*
 * Binds the fragment_mine_keyboard layout, whose ConstraintLayout root must contain a RecyclerView
 * with id rvKeyboardList. The inflate overloads build the view tree and delegate to bind, which
 * either returns a binding holding both views or throws a NullPointerException naming the missing
 * id.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

public final class FragmentMineKeyboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvKeyboardList;

  /**
   * Only bind calls this, after the list view has been found.
   */
  private FragmentMineKeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvKeyboardList) {
    this.rootView = rootView;
    this.rvKeyboardList = rvKeyboardList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view below keeps root pointing at the inflated layout,
    // since inflating straight into parent would return parent instead.
    View root = inflater.inflate(R.layout.fragment_mine_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineKeyboardBinding bind(@NonNull View rootView) {
    // Breaks out at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.rvKeyboardList;
      RecyclerView rvKeyboardList = ViewBindings.findChildViewById(rootView, id);
      if (rvKeyboardList == null) {
        break missingId;
      }

      return new FragmentMineKeyboardBinding((ConstraintLayout) rootView, rvKeyboardList);
    }
    // getResourceName gives a name of the form package:id/entry for the message; this line runs
    // only after a break out of the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
