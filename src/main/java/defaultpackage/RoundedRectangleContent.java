package defaultpackage;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

/**
 * Draws a rectangle, optionally with rounded corners.
 */
public class RoundedRectangleContent implements PathContent, KeyframeAnimation.Listener {
  private final Path path = new Path();
  private final RectF cornerRect = new RectF();

  private final String name;
  private final LottieDrawable drawable;
  private final KeyframeAnimation<?, PointF> size;
  private final KeyframeAnimation<?, Float> cornerRadius;
  private final KeyframeAnimation<?, PointF> position;

  private boolean pathBuilt;
  private TrimPathContent trimPath;

  public RoundedRectangleContent(LottieDrawable lottieDrawable, AnimationLayer layer, RectangleShape rectangleShape) {
    name = rectangleShape.getName();
    drawable = lottieDrawable;
    position = rectangleShape.getPosition().createAnimation();
    size = rectangleShape.getSize().createAnimation();
    cornerRadius = rectangleShape.getCornerRadius().createAnimation();
    layer.addAnimation(position);
    layer.addAnimation(size);
    layer.addAnimation(cornerRadius);
    position.addListener(this);
    size.addListener(this);
    cornerRadius.addListener(this);
  }

  @Override public String getName() {
    return name;
  }

  @Override public void onValueChanged() {
    invalidate();
  }

  private void invalidate() {
    pathBuilt = false;
    drawable.invalidateSelf();
  }

  @Override public void setContents(List<Content> contentsBefore,
      List<Content> contentsAfter) {
    for (int i = 0; i < contentsBefore.size(); i++) {
      Content content = contentsBefore.get(i);
      if (content instanceof TrimPathContent
          && ((TrimPathContent) content).getType() == ShapeTrimPath.Type.Simultaneously) {
        trimPath = (TrimPathContent) content;
        trimPath.addListener(this);
      }
    }
  }

  @Override public Path getPath() {
    if (pathBuilt) {
      return path;
    }

    path.reset();

    PointF size = this.size.getValue();
    float halfWidth = size.x / 2f;
    float halfHeight = size.y / 2f;
    float radius = cornerRadius == null ? 0f : cornerRadius.getValue();
    float cornerRadius = Math.min(halfWidth, halfHeight);
    if (radius > cornerRadius) {
      radius = cornerRadius;
    }

    PointF pos = position.getValue();

    path.moveTo(pos.x + halfWidth, pos.y - halfHeight + radius);
    path.lineTo(pos.x + halfWidth, pos.y + halfHeight - radius);
    if (radius > 0) {
      cornerRect.set(pos.x + halfWidth - 2 * radius,
          pos.y + halfHeight - 2 * radius,
          pos.x + halfWidth,
          pos.y + halfHeight);
      path.arcTo(cornerRect, 0, 90, false);
    }
    path.lineTo(pos.x - halfWidth + radius, pos.y + halfHeight);

    if (radius > 0) {
      cornerRect.set(pos.x - halfWidth,
          pos.y + halfHeight - 2 * radius,
          pos.x - halfWidth + 2 * radius,
          pos.y + halfHeight);
      path.arcTo(cornerRect, 90, 90, false);
    }
    path.lineTo(pos.x - halfWidth, pos.y - halfHeight + radius);

    if (radius > 0) {
      cornerRect.set(pos.x - halfWidth,
          pos.y - halfHeight,
          pos.x - halfWidth + 2 * radius,
          pos.y - halfHeight + 2 * radius);
      path.arcTo(cornerRect, 180, 90, false);
    }
    path.lineTo(pos.x + halfWidth - radius, pos.y - halfHeight);
    if (radius > 0) {
      cornerRect.set(pos.x + halfWidth - 2 * radius,
          pos.y - halfHeight,
          pos.x + halfWidth,
          pos.y - halfHeight + 2 * radius);
      path.arcTo(cornerRect, 270, 90, false);
    }
    path.close();

    PathUtils.applyTrimPath(path, trimPath);
    pathBuilt = true;

    return path;
  }
}
