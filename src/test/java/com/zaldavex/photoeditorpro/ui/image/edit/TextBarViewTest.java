package com.zaldavex.photoeditorpro.ui.image.edit;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.compose.CanvasEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The photo editor's text job: the text bar over the text canvas, as the editor joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextBarViewTest {

    @Test
    public void aConfirmedTextInTheChosenColourGoesOnThePhoto() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        final CanvasEditTextView canvas = new CanvasEditTextView(activity, null);
        root.addView(canvas);
        TextBarView bar = (TextBarView) activity.getLayoutInflater().inflate(R.layout.text_bar, root, false);
        root.addView(bar);
        activity.setContentView(root);
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        canvas.setImageBitmap(photo);
        bar.setTextBarListener(new TextBarView.TextBarListener() {
            public void onStyleChanged(int textColor, int bgColor, int radioId, int styleMode) {
                canvas.setStyle(textColor, bgColor, radioId, styleMode);
            }

            public void onFontSelected(Typeface tf, String fontId) {
                canvas.setFont(tf, fontId);
            }

            public void onTextConfirmed(String text) {
                canvas.setText(text);
            }
        });
        bar.initialize();

        ((RadioGroup) bar.findViewById(R.id.y8)).getChildAt(2).performClick();
        bar.showInputWindow("");
        bar.inputEditText.setText("Hi");
        View input = (View) bar.inputEditText.getRootView();
        input.findViewById(R.id.a0p).performClick();

        Bitmap result = canvas.captureBitmap(0);
        int red = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                if (result.getPixel(x, y) == Color.parseColor("#bb0000")) {
                    red++;
                }
            }
        }
        assertTrue("the text's red pixels: " + red, red > 20);
    }
}
