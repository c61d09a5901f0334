/*
 * ViewBinding over a FrameLayout-rooted video layout holding a second FrameLayout, two images, a
 * progress bar and a VideoView; getRoot returns flVideo.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.viewbinding.ViewBinding;

public final class VideoFrameBinding implements ViewBinding {
  public final FrameLayout flVideo;

  public final FrameLayout frameLayout;

  public final ImageView imgViewAvatar;

  public final ImageView imgViewThumn;

  public final ProgressBar progressBar2;

  public final VideoView videoView;

  /**
   * videoView comes second here, unlike the field order; flVideo and frameLayout are both
   * FrameLayouts, so swapping them still compiles.
   */
  public VideoFrameBinding(FrameLayout flVideo, VideoView videoView, FrameLayout frameLayout, ImageView imgViewAvatar, ImageView imgViewThumn, ProgressBar progressBar2) {
    this.flVideo = flVideo;
    this.videoView = videoView;
    this.frameLayout = frameLayout;
    this.imgViewAvatar = imgViewAvatar;
    this.imgViewThumn = imgViewThumn;
    this.progressBar2 = progressBar2;
  }

  @Override
  public final View getRoot() {
    return this.flVideo;
  }
}
