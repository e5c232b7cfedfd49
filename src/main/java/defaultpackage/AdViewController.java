package defaultpackage;

import android.view.View;

import com.lorleza.AspectImageLayout;
import com.lorleza.FullscreenAdView;

import java.util.List;

/**
 * The views the app registered for a cross-promotion full-screen ad (its layout, the image's area,
 * the areas left to the app), how much of the ad they show and the touch handler on the layout.
 */
public class AdViewController {
    private View layoutContainer;
    private AspectImageLayout imageArea;
    private List<View> exclusionAreas;
    private FullscreenAdView.DisplayMode displayMode = FullscreenAdView.DisplayMode.NONE;
    private View.OnTouchListener touchHandler;

    public void registerViews(View layoutContainer, AspectImageLayout imageArea, List<View> exclusionAreas) {
        this.layoutContainer = layoutContainer;
        this.imageArea = imageArea;
        this.exclusionAreas = exclusionAreas;
        layoutContainer.setOnTouchListener(touchHandler);
    }

    public void setTouchHandler(View.OnTouchListener touchHandler) {
        this.touchHandler = touchHandler;
        if (layoutContainer != null) {
            layoutContainer.setOnTouchListener(touchHandler);
        }
    }

    public void setDisplayMode(FullscreenAdView.DisplayMode displayMode) {
        this.displayMode = displayMode;
    }

    /** Lets go of the registered views. */
    public void release() {
        if (layoutContainer != null) {
            layoutContainer.setOnTouchListener(null);
        }
        if (imageArea != null) {
            imageArea.clearImage();
        }
        layoutContainer = null;
        imageArea = null;
        exclusionAreas = null;
    }
}
