package com.zaldavex.photoeditorpro.ui.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;

import defaultpackage.Analytics2;
import defaultpackage.FileStorage;

/**
 * The publish step after an edit in publish mode: shows the edited picture or video (a frame) that
 * goes to the topic; publishing records it for the topic and closes.
 */
public class ConfirmUploadActivity extends XActivity {
    private static final String EXTRA_PATH = "extra_file_path";
    private static final String EXTRA_TOPIC_ID = "com.photolab.camera.extra.TOPIC_ID";

    public static void launch(Activity activity, String path, int topicId) {
        Intent intent = new Intent(activity, ConfirmUploadActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String path = getIntent().getStringExtra(EXTRA_PATH);
        final int topicId = getIntent().getIntExtra(EXTRA_TOPIC_ID, 0);
        ImageView media = new ImageView(this);
        media.setImageBitmap(FileStorage.isVideoFile(path)
                ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND)
                : BitmapFactory.decodeFile(path));
        Button publish = new Button(this);
        publish.setText(R.string.community_publish);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics2.logEvent("community_upload", "topic", topicId, "path", path);
                setResult(RESULT_OK);
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(media, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(publish);
        setContentView(layout);
    }
}
