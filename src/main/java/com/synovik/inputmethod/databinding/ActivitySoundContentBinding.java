/*
 * Binds activity_sound_content and mirrors layout variables as plain fields: three visibility
 * flags, download progress and percent, and the click listener. Each setter stores its value and
 * pushes it to the views at once; each getter returns the stored value, not what the view shows.
 * Until a setter runs, getters return false, 0 or null. Every view is required and checked by find
 * at inflate time.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds activity_sound_content with its variables: gems counter, purchase group (unlock free, buy
 * with gems), download progress group, progress and percent, and the click listener of the
 * buttons.
 */
public final class ActivitySoundContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull public final ImageView ivSoundContentClose;
  @NonNull public final ImageView ivGemsCount;
  @NonNull public final TextView tvGemsCount;
  @NonNull public final ImageView ivSoundIcon;
  @NonNull public final ImageView ivSoundPlay;
  @NonNull public final ImageView ivSoundShare;
  @NonNull public final View viewUnlockFree;
  @NonNull public final View viewGemsPurchase;
  @NonNull public final TextView tvGemsPurchase;
  @NonNull public final TextView tvSoundDownload;
  @NonNull public final TextView tvSoundApply;
  @NonNull public final TextView tvSoundApplied;
  @NonNull public final ProgressBar pbSoundDownload;
  @NonNull public final TextView tvDownloadPercent;
  @NonNull public final ImageView ivDownloadComplete;

  /**
   * Backing values for the getters; changes made directly on the views do not update them.
   */
  private boolean isGemsVisible;
  private boolean isPurchaseGroupVisible;
  private boolean isProgressGroupVisible;
  private int downloadProgress;
  private String downloadPercent;
  private View.OnClickListener onClickListener;

  private ActivitySoundContentBinding(@NonNull View rootView) {
    this.rootView = rootView;
    ivSoundContentClose = find(rootView, R.id.iv_sound_content_close);
    ivGemsCount = find(rootView, R.id.iv_gems_count);
    tvGemsCount = find(rootView, R.id.tv_gems_count);
    ivSoundIcon = find(rootView, R.id.iv_sound_icon);
    ivSoundPlay = find(rootView, R.id.iv_sound_play);
    ivSoundShare = find(rootView, R.id.iv_sound_share);
    viewUnlockFree = find(rootView, R.id.view_unlock_free);
    viewGemsPurchase = find(rootView, R.id.view_gems_purchase);
    tvGemsPurchase = find(rootView, R.id.tv_gems_purchase);
    tvSoundDownload = find(rootView, R.id.tv_sound_download);
    tvSoundApply = find(rootView, R.id.tv_sound_apply);
    tvSoundApplied = find(rootView, R.id.tv_sound_applied);
    pbSoundDownload = find(rootView, R.id.pb_sound_download);
    tvDownloadPercent = find(rootView, R.id.tv_download_percent);
    ivDownloadComplete = find(rootView, R.id.iv_download_complete);
  }

  private static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  /**
   * GONE rather than INVISIBLE, so hidden views also give up their space.
   */
  private static int visibility(boolean visible) {
    return visible ? View.VISIBLE : View.GONE;
  }

  public boolean getIsGemsVisible() {
    return isGemsVisible;
  }

  /**
   * Icon and counter change together here, so they never show apart through this setter.
   */
  public void setIsGemsVisible(boolean visible) {
    isGemsVisible = visible;
    ivGemsCount.setVisibility(visibility(visible));
    tvGemsCount.setVisibility(visibility(visible));
  }

  public boolean getIsPurchaseGroupVisible() {
    return isPurchaseGroupVisible;
  }

  /**
   * One flag covers both unlock paths, the free one and the gems one.
   */
  public void setIsPurchaseGroupVisible(boolean visible) {
    isPurchaseGroupVisible = visible;
    viewUnlockFree.setVisibility(visibility(visible));
    viewGemsPurchase.setVisibility(visibility(visible));
  }

  public boolean getIsProgressGroupVisible() {
    return isProgressGroupVisible;
  }

  /**
   * Covers only the bar and the percent text; ivDownloadComplete is left to the caller.
   */
  public void setIsProgressGroupVisible(boolean visible) {
    isProgressGroupVisible = visible;
    pbSoundDownload.setVisibility(visibility(visible));
    tvDownloadPercent.setVisibility(visibility(visible));
  }

  public int getDownloadProgress() {
    return downloadProgress;
  }

  /**
   * ProgressBar clamps the value to its range, so with a max of 100 a value of 150 draws as 100
   * while the getter still returns 150.
   */
  public void setDownloadProgress(int progress) {
    downloadProgress = progress;
    pbSoundDownload.setProgress(progress);
  }

  public String getDownloadPercent() {
    return downloadPercent;
  }

  /**
   * Shown exactly as given; the caller formats it, e.g. "42%".
   */
  public void setDownloadPercent(String percent) {
    downloadPercent = percent;
    tvDownloadPercent.setText(percent);
  }

  public View.OnClickListener getOnClickListener() {
    return onClickListener;
  }

  /**
   * One listener for nine views, so it must tell them apart by id; ivSoundIcon, tvSoundApplied,
   * the progress views and ivDownloadComplete get none from here.
   */
  public void setOnClickListener(View.OnClickListener listener) {
    onClickListener = listener;
    for (View v : new View[]{ivSoundContentClose, ivGemsCount, tvGemsCount, viewUnlockFree,
        viewGemsPurchase, tvSoundDownload, tvSoundApply, ivSoundPlay, ivSoundShare}) {
      v.setOnClickListener(listener);
    }
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySoundContentBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivitySoundContentBinding(inflater.inflate(R.layout.activity_sound_content, null, false));
  }
}
