package com.zaldavex.photoeditorpro.ui.stash.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.stash.container.ContainerView;

import defaultpackage.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The text job on a collage's or video's canvas: the text editor as the video editor opens it for a new text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextEditViewTest {
    private Activity activity;
    private ContainerView container;
    private TextEditView editor;

    @Before
    public void openEditor() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        container = new ContainerView(activity, null);
        root.addView(container);
        editor = (TextEditView) activity.getLayoutInflater().inflate(R.layout.text_edit_view, root, false);
        root.addView(editor);
        activity.setContentView(root);
        editor.setContainerView(container);
        editor.initViews();
        layOut();
        editor.showEditor(new TextSticker("", container.getRect()));
        layOut();
    }

    @Test
    public void aTypedTextInTheChosenColourAndFontGoesOnTheCanvas() {
        ((EditText) editor.findViewById(R.id.v3)).setText("Hello");
        RadioGroup colors = (RadioGroup) editor.findViewById(R.id.a9c);
        colors.getChildAt(2).performClick();
        RecyclerView fonts = (RecyclerView) editor.findViewById(R.id.z5);
        fonts.getChildAt(1).performClick();
        editor.findViewById(R.id.v4).performClick();

        assertEquals(View.GONE, editor.getVisibility());
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        container.drawItems(new Canvas(picture));
        TextSticker text = (TextSticker) container.getCurrentBean();
        assertEquals("Hello", text.getText());
        assertEquals("font.serif", text.getFontPackageName());
        RectF bounds = text.getBounds();
        int red = 0;
        for (int x = (int) bounds.left; x < bounds.right; x++) {
            for (int y = (int) bounds.top; y < bounds.bottom; y++) {
                if (picture.getPixel(x, y) == Color.parseColor("#bb0000")) {
                    red++;
                }
            }
        }
        assertTrue("the text's red pixels: " + red, red > 50);
    }

    @Test
    public void anEmptyTextIsNotPutOnTheCanvas() {
        editor.findViewById(R.id.v4).performClick();

        assertEquals(View.GONE, editor.getVisibility());
        assertEquals(null, container.getCurrentBean());
    }

    private void layOut() {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }
}
