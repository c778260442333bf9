/*
 * Binds activity_partner_web_page's views through bind, which inflate also uses, so a view
 * inflated elsewhere can be bound the same way. Lookups run in a fixed order and the first missing
 * view stops the rest.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds activity_partner_web_page: the partner page, its reward countdown and the reward-earned
 * banner.
 */
public final class ActivityPartnerWebPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llGalvedexFinish;

  @NonNull
  public final TextView tvCountDown;

  @NonNull
  public final WebView webView;

  private ActivityPartnerWebPageBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llGalvedexFinish, @NonNull TextView tvCountDown,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.llGalvedexFinish = llGalvedexFinish;
    this.tvCountDown = tvCountDown;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerWebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_partner_web_page, null, false));
  }

  @NonNull
  public static ActivityPartnerWebPageBinding bind(@NonNull View rootView) {
    // id holds the id last looked up, so after a break it names the missing view.
    int id;
    // Example: with llGalvedexFinish present but tvCountDown absent, the block breaks with id =
    // R.id.tvCountDown and the exception names that resource; webView is never looked up.
    missingId: {
      id = R.id.llGalvedexFinish;
      LinearLayout llGalvedexFinish = ViewBindings.findChildViewById(rootView, id);
      if (llGalvedexFinish == null) {
        break missingId;
      }
      id = R.id.tvCountDown;
      TextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }
      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }
      // Reached only when all three views exist; the root must be a FrameLayout.
      return new ActivityPartnerWebPageBinding((FrameLayout) rootView, llGalvedexFinish,
          tvCountDown, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
