/*
 * Frame layout that holds one media child at a time, built from a path and a media type. Long
 * images get a Sketch image view, other images an ImageView, video a looping TextureVideoView, and
 * text a TextView. setMedia replaces the children and remembers the new child. The play, pause and
 * release methods act on that child only when its type supports them.
 */
package com.zaldavex.photoeditorpro.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.TiledBitmapView;
import com.zaldavex.photoeditorpro.widget.TextureVideoView;

import defaultpackage.ImageLoader2;
import defaultpackage.MediaTypeUtil;

import me.xiaopan.sketch.SketchImageView;

public class MediaView extends FrameLayout {
  private Context context;
  private View currentView;

  public MediaView(Context context) {
    super(context);
    this.context = context;
  }

  public MediaView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public MediaView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
  }

  public MediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    this.context = context;
  }

  /**
   * Only video and tiled bitmap children have a release step; other children are left as they are.
   */
  public void releaseMedia() {
    if (currentView instanceof TextureVideoView) {
      ((TextureVideoView) currentView).release();
    } else if (currentView instanceof TiledBitmapView) {
      TiledBitmapView tiledBitmapView = (TiledBitmapView) currentView;
      tiledBitmapView.onRelease();
    }
  }

  /**
   * Calls reach the child only when it is a TextureVideoView; for images and text they do nothing.
   */
  public void startMedia() {
    if (currentView instanceof TextureVideoView) {
      ((TextureVideoView) currentView).play();
    }
  }

  public void pauseMedia() {
    if (currentView instanceof TextureVideoView) {
      ((TextureVideoView) currentView).pause();
    }
  }

  /**
   * @param mediaPath 视频或图片路径
   */
  public void setMedia(String mediaPath, int mediaType, LayoutParams params) {
    // Old children are removed before the new one is built, so at most one media child is present.
    this.removeAllViews();
    // Without caller params, the child fills this view and is centred.
    if (params == null) {
      params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      params.gravity = Gravity.CENTER;
    }
    View mediaView = null;
    if (MediaTypeUtil.isImage(mediaType)) {
      if (MediaTypeUtil.isLongImage(mediaType)) {
        mediaView = createSketchImage(mediaPath);
      } else {
        mediaView = createImageView(mediaType, mediaPath);
      }
    } else if (MediaTypeUtil.isVideo(mediaType)) {
      mediaView = createVideoView(mediaPath);
    } else if (MediaTypeUtil.isText(mediaType)) {
      mediaView = createTextView(mediaPath);
    }
    // An unrecognised media type adds nothing and leaves currentView pointing at the previous
    // child.
    if (mediaView != null) {
      currentView = mediaView;
      addView(mediaView, params);
    }
  }

  /**
   * For text media the path argument is shown as the text itself.
   */
  private View createTextView(String text) {
    TextView view = new TextView(getContext());
    view.setText(text);
    return view;
  }

  /**
   * Stretches the image to the view bounds with FIT_XY and enables GIF decoding before displaying
   * the path.
   */
  private View createSketchImage(String path) {
    SketchImageView sketchImageView = new SketchImageView(context);
    sketchImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    sketchImageView.getOptions().setDecodeGifImage(true);
    sketchImageView.displayImage(path);
    return sketchImageView;
  }

  /**
   * The image is center-cropped and loaded through ImageLoader2, which is given the drawable hy
   * along with the path.
   */
  private View createImageView(int mediaType, String path) {
    ImageView view = new ImageView(context);
    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    ImageLoader2.load(context, path, R.drawable.hy, view);
    return view;
  }

  /**
   * Auto size adjustment is turned off and looping is turned on before the view is returned.
   */
  private View createVideoView(String path) {
    TextureVideoView videoView = new TextureVideoView(getContext());
    videoView.setAutoAdjustSize(false);
    videoView.setVideoFilePath(path);
    videoView.setPlayLooping(true);
    return videoView;
  }
}
