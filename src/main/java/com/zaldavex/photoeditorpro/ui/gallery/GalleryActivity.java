package com.zaldavex.photoeditorpro.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;

/**
 * The photo picker that a store pack is applied through: each starter opens it in one mode (the
 * intent's action) with the pack to apply, which the editor it hands the photo to reads.
 */
public class GalleryActivity extends XActivity {
    public static final String ACTION_STICKER = "com.photolab.camera.action.PICK_TO_ADD_STICKER_EDIT";
    public static final String ACTION_FILTER = "com.photolab.camera.action.PICK_TO_APPLY_FILTER";
    public static final String ACTION_BACKGROUND = "com.photolab.camera.action.PICK_TO_APPLY_BACKGROUND";
    public static final String ACTION_TEMPLATE = "com.photolab.camera.action.PICK_TO_APPLY_TEMPLATE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
    }

    /** Picks a photo to put the pack's stickers on, its sticker list scrolled to position (-1: the start). */
    public static void startWithSticker(Activity activity, String packageName, String gifTitle, int position) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(ACTION_STICKER);
        intent.putExtra("com.photolab.camera.extra.PACKAGE_NAME", packageName);
        intent.putExtra("com.photolab.camera.extra.GIF_TITLE", gifTitle);
        intent.putExtra("com.photolab.camera.extra.EXTRA_AUTO_SCROLL_POSITION", position);
        activity.startActivity(intent);
    }

    /** Picks a photo to apply a filter category (by its id and package) to. */
    public static void startWithFilter(Activity activity, String categoryId, String packageName) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(ACTION_FILTER);
        intent.putExtra("com.photolab.camera.extra.CATEGORY_ID", categoryId);
        intent.putExtra("com.photolab.camera.extra.PACKAGE_NAME", packageName);
        activity.startActivity(intent);
    }

    /** Picks a photo to put on a background (its category's name and its own name). */
    public static void startWithBackground(Activity activity, String categoryName, String backgroundName) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(ACTION_BACKGROUND);
        intent.putExtra("IMAGE_BACKGROUND_CATEGORY_NAME", categoryName);
        intent.putExtra("IMAGE_BACKGROUND_ITEM_NAME", backgroundName);
        activity.startActivity(intent);
    }

    /** Picks the photos for a template pack; imageCount is the template's number of photos (its param). */
    public static void startWithTemplate(Activity activity, String packageName, int imageCount,
                                         String mainBtnEntrance) {
        Intent intent = new Intent(activity, GalleryActivity.class);
        intent.setAction(ACTION_TEMPLATE);
        intent.putExtra("com.photolab.camera.extra.PACKAGE_NAME", packageName);
        intent.putExtra("EXTRA_IMG_NUM", imageCount);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", mainBtnEntrance);
        activity.startActivity(intent);
    }
}
