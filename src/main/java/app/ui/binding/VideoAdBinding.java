/*
 * ViewBinding holding a video ad layout's views: a root ConstraintLayout, two inner
 * ConstraintLayouts, two images, a progress bar and a VideoView; getRoot returns clVideo.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VideoAdBinding implements ViewBinding {
  public final ConstraintLayout clVideo;

  public final ConstraintLayout controlsLayout;

  public final ConstraintLayout overlayLayout;

  public final ImageView imgViewAvatar;

  public final ImageView imgViewThumn;

  public final ProgressBar progressBar2;

  public final VideoView videoView;

  /**
   * Arguments follow the field order; the three layouts share a type, as do the two image views,
   * so swapped arguments compile without error.
   */
  public VideoAdBinding(ConstraintLayout clVideo, ConstraintLayout controlsLayout, ConstraintLayout overlayLayout, ImageView imgViewAvatar, ImageView imgViewThumn, ProgressBar progressBar2, VideoView videoView) {
    this.clVideo = clVideo;
    this.controlsLayout = controlsLayout;
    this.overlayLayout = overlayLayout;
    this.imgViewAvatar = imgViewAvatar;
    this.imgViewThumn = imgViewThumn;
    this.progressBar2 = progressBar2;
    this.videoView = videoView;
  }

  @Override
  public final View getRoot() {
    return this.clVideo;
  }
}
