package defaultpackage;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** Watches a picture view's touches and tells a listener of single taps on it, with the tap's place. */
public class PhotoViewer implements View.OnTouchListener {
    private final View view;
    private final GestureDetector detector;
    private OnViewTapListener listener;

    public PhotoViewer(View view) {
        this.view = view;
        detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onViewTap(PhotoViewer.this.view, e.getX(), e.getY());
                }
                return listener != null;
            }
        });
        view.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** Hears a single tap on the view, at (x, y) in its pixels. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
