/*
 * Holds typed references to activity_keyboard_sound_try's views, each checked in the constructor
 * by find, so a missing id fails at inflate with the resource name.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds activity_keyboard_sound_try: the editor to type in, the key-volume bar, and the close and
 * more-theme buttons (their click listener is the one variable).
 */
public final class ActivityKeyboardSoundTryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull public final EditText etKeyboardTrySound;
  @NonNull public final SeekBar sbKeyboardSoundVolume;
  @NonNull public final ImageView ivKeyboardSoundTryClose;
  @NonNull public final ImageView ivKeyboardMoreTheme;

  private ActivityKeyboardSoundTryBinding(@NonNull View rootView) {
    this.rootView = rootView;
    etKeyboardTrySound = find(rootView, R.id.et_keyboard_try_sound);
    sbKeyboardSoundVolume = find(rootView, R.id.sb_keyboard_sound_volume);
    ivKeyboardSoundTryClose = find(rootView, R.id.iv_keyboard_sound_try_close);
    ivKeyboardMoreTheme = find(rootView, R.id.iv_keyboard_more_theme);
  }

  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  /**
   * One listener serves both buttons, so it must tell them apart by the clicked view; it is not
   * stored, and a later call replaces it on both.
   */
  public void setOnClickListener(View.OnClickListener listener) {
    ivKeyboardSoundTryClose.setOnClickListener(listener);
    ivKeyboardMoreTheme.setOnClickListener(listener);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeyboardSoundTryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent; the root may be any View type.
    return new ActivityKeyboardSoundTryBinding(inflater.inflate(R.layout.activity_keyboard_sound_try, null, false));
  }
}
