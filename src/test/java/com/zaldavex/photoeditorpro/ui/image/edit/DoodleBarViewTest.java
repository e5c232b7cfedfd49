package com.zaldavex.photoeditorpro.ui.image.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ox.graffiti.GraffitoView;
import com.zaldavex.photoeditorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The doodle job: the doodle bar over the photo editor's doodle view, as the editor joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleBarViewTest {

    @Test
    public void aBrushStrokePaintsThePhotoTheEraserAndUndoTakeItAway() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        GraffitoView doodle = new GraffitoView(activity, null);
        root.addView(doodle);
        DoodleBarView bar = (DoodleBarView) activity.getLayoutInflater().inflate(R.layout.doodle_bar, root, false);
        root.addView(bar);
        activity.setContentView(root);
        bar.setGraffitoView(doodle);
        bar.initAll();
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        bar.setGraffitiBitmap(photo);
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        View undo = bar.findViewById(R.id.a18);

        // the photo shows 4.8 times its size across the 480 wide view, from y 160: picture row 50 is view row 400
        stroke(doodle, 100, 380);
        assertEquals(Color.RED, doodle.getContentBitmap().getPixel(50, 50));
        assertTrue(undo.isEnabled());

        bar.findViewById(R.id.a17).performClick();
        stroke(doodle, 200, 300);
        assertEquals(Color.WHITE, doodle.getContentBitmap().getPixel(50, 50));
        assertEquals(Color.RED, doodle.getContentBitmap().getPixel(25, 50));

        undo.performClick();
        undo.performClick();
        assertEquals(Color.WHITE, doodle.getContentBitmap().getPixel(25, 50));
        assertTrue(doodle.isEmpty());
        assertEquals(false, undo.isEnabled());
    }

    private static void stroke(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, 400, 0));
    }
}
