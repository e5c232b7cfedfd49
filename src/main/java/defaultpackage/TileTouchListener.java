package defaultpackage;

import android.view.MotionEvent;
import android.view.View;

import com.lorleza.ImageTile;

/** An ImageTile's picture greys while pressed. */
public class TileTouchListener implements View.OnTouchListener {
    private final ImageTile tile;

    public TileTouchListener(ImageTile tile) {
        this.tile = tile;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ImageTile.grayOutView(tile, ImageTile.getImageView(tile));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            ImageTile.restoreView(tile, ImageTile.getImageView(tile));
        }
        return false;
    }
}
