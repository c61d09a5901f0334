/*
 * ViewBinding over a ConstraintLayout-rooted layout with a FrameLayout, two images, two progress
 * bars and a VideoView; getRoot returns cl.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class VideoOverlayBinding implements ViewBinding {
  public final ConstraintLayout cl;

  public final FrameLayout flVideo;

  public final ImageView imgViewAvatar;

  public final ImageView imgViewThumn;

  public final ProgressBar progressBar2;

  public final ProgressBar progressBar4;

  public final VideoView videoView;

  /**
   * Parameters match field order; progressBar2 and progressBar4 share a type, as do the two image
   * views, so callers must keep their order because a swap still compiles.
   */
  public VideoOverlayBinding(ConstraintLayout cl, FrameLayout flVideo, ImageView imgViewAvatar, ImageView imgViewThumn, ProgressBar progressBar2, ProgressBar progressBar4, VideoView videoView) {
    this.cl = cl;
    this.flVideo = flVideo;
    this.imgViewAvatar = imgViewAvatar;
    this.imgViewThumn = imgViewThumn;
    this.progressBar2 = progressBar2;
    this.progressBar4 = progressBar4;
    this.videoView = videoView;
  }

  @Override
  public final View getRoot() {
    return this.cl;
  }
}
