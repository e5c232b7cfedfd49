package com.zaldavex.photoeditorpro.ui.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.app.XActivity;

/** The picture preview: shows a saved picture (its uri is the intent's data). */
public class PicturePreviewActivity extends XActivity {

    /** Opens the preview on the picture; the rate-effect bundle and the entrance it came from go with it. */
    public static void launch(Activity activity, Uri uri, Bundle rateBundle, String entrance) {
        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        intent.setData(uri);
        if (rateBundle != null) {
            intent.putExtra("INTENT_RATE_EFFECT_BUNDLE", rateBundle);
        }
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", entrance);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        picture.setImageURI(getIntent().getData());
        setContentView(picture);
    }
}
