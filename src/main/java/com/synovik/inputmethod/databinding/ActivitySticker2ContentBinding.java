/*
 * Binds activity_sticker2_content, finding each view by findViewById once in the constructor, and
 * mirrors three layout variables: download progress, percent text and progress-group visibility.
 * Setters store the value and update the views at once; getters return the stored value, or 0,
 * null or false until set. The progress bar, percent text and group are private, so callers change
 * them only through these setters.
 */
package com.synovik.inputmethod.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R;

/**
 * Binds activity_sticker2_content and its variables: the download progress and percent, whether
 * the progress group shows, and the click listener of its buttons.
 */
public final class ActivitySticker2ContentBinding implements ViewBinding {
  private final View rootView;
  public final ImageView ivDownloadComplete;
  public final ImageView ivSticker2Icon;
  public final View viewSticker2NamePlaceholder;
  public final TextView tvSticker2Name;
  public final View viewSticker2ContentPlaceholder;
  public final ScrollView svContentContainer;
  public final TextView tvSticker2Applied;
  public final TextView tvSticker2Download;
  public final TextView tvSticker2Apply;
  public final View viewSticker2ContentBg;
  public final View viewSticker2ContentDivider;
  public final RecyclerView rvSticker2Content;
  public final View cardStickerPreview;
  public final ImageView ivStickerPreview;
  private final View progressGroup;
  private final ProgressBar progressBar;
  private final TextView tvPercent;
  private int downloadProgress;
  private String downloadPercent;
  private boolean isProgressGroupVisible;
  private View.OnClickListener onClickListener;

  private ActivitySticker2ContentBinding(View root) {
    rootView = root;
    ivDownloadComplete = root.findViewById(R.id.iv_download_complete);
    ivSticker2Icon = root.findViewById(R.id.iv_sticker2_icon);
    viewSticker2NamePlaceholder = root.findViewById(R.id.view_sticker2_name_placeholder);
    tvSticker2Name = root.findViewById(R.id.tv_sticker2_name);
    viewSticker2ContentPlaceholder = root.findViewById(R.id.view_sticker2_content_placeholder);
    svContentContainer = root.findViewById(R.id.sv_content_container);
    tvSticker2Applied = root.findViewById(R.id.tv_sticker2_applied);
    tvSticker2Download = root.findViewById(R.id.tv_sticker2_download);
    tvSticker2Apply = root.findViewById(R.id.tv_sticker2_apply);
    viewSticker2ContentBg = root.findViewById(R.id.view_sticker2_content_bg);
    viewSticker2ContentDivider = root.findViewById(R.id.view_sticker2_content_divider);
    rvSticker2Content = root.findViewById(R.id.rv_sticker2_content);
    cardStickerPreview = root.findViewById(R.id.card_sticker_preview);
    ivStickerPreview = root.findViewById(R.id.iv_sticker_preview);
    // progress_group is one container, so a single visibility call hides the bar and the text
    // together.
    progressGroup = root.findViewById(R.id.progress_group);
    progressBar = root.findViewById(R.id.pb_download);
    tvPercent = root.findViewById(R.id.tv_download_percent);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySticker2ContentBinding inflate(@NonNull LayoutInflater inflater) {
    return new ActivitySticker2ContentBinding(inflater.inflate(R.layout.activity_sticker2_content, null, false));
  }

  public int getDownloadProgress() {
    return downloadProgress;
  }

  /**
   * ProgressBar clamps the value to its range while the field keeps it as given, e.g. 150 stored
   * against 100 drawn with a max of 100.
   */
  public void setDownloadProgress(int progress) {
    downloadProgress = progress;
    progressBar.setProgress(progress);
  }

  public String getDownloadPercent() {
    return downloadPercent;
  }

  public void setDownloadPercent(String percent) {
    downloadPercent = percent;
    tvPercent.setText(percent);
  }

  public boolean getIsProgressGroupVisible() {
    return isProgressGroupVisible;
  }

  public void setIsProgressGroupVisible(boolean visible) {
    isProgressGroupVisible = visible;
    // GONE frees the group's space; this setter has no INVISIBLE state.
    progressGroup.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * The four ids are looked up on each call, as close and share have no fields; each must be in
   * the layout, else findViewById returns null and this throws NullPointerException.
   */
  public void setOnClickListener(View.OnClickListener listener) {
    onClickListener = listener;
    for (int id : new int[]{R.id.iv_sticker2_content_close, R.id.iv_sticker2_share,
        R.id.tv_sticker2_download, R.id.tv_sticker2_apply}) {
      rootView.findViewById(id).setOnClickListener(listener);
    }
  }
}
