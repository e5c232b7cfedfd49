package com.zaldavex.photoeditorpro.ui.share;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.AppApplication;
import com.zaldavex.photoeditorpro.svip.SVipPurchaseActivityNew;
import com.zaldavex.photoeditorpro.ui.entrance.EntranceActivity;

import defaultpackage.BitmapInfoProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The share page as a finished edit opens it (ShareActivity.launch, with the saved picture's thumbnail kept by the
 * app), on a seeded picture, with three apps that take a SEND: two of pictures, one of videos only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    private static final ComponentName INSTAGRAM = new ComponentName("com.instagram.android", "com.instagram.Share");
    private static final ComponentName MAIL = new ComponentName("org.example.mail", "org.example.mail.Compose");
    private static final ComponentName PLAYER = new ComponentName("org.example.player", "org.example.player.Clip");

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private final Application app = RuntimeEnvironment.getApplication();
    private Uri picture;

    @Before
    public void seed() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.seed(app, 1);
        picture = BitmapInfoProvider.loadAllImages(app, null).get(0).uri;
        takesSend(INSTAGRAM, "image/*");
        takesSend(MAIL, "image/*");
        takesSend(PLAYER, "video/*");
    }

    private void takesSend(ComponentName app, String type) throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType(type);
        shadowOf(this.app.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(this.app.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private ShareActivity open(int fromWhere, Bundle rateBundle) {
        ShareActivity.launch(app, picture, fromWhere, rateBundle);
        ShareActivity page = screens.open(ShareActivity.class, OpenedScreens.only(OpenedScreens.started(), ShareActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void sharesThePictureToEachAppMoreHomeContinueAndRemoveAds() {
        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        thumbnail.eraseColor(Color.RED);
        AppApplication.getInstance().setLatestThumbnail(thumbnail);
        ShareActivity page = open(1, new Bundle());
        assertEquals("Like the result?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_title)).getText());
        ShadowDialog.getLatestDialog().dismiss();
        ImageView shown = page.findViewById(R.id.na);
        assertEquals(Color.RED, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(4, 4));
        assertNull(AppApplication.getInstance().getLatestThumbnail());

        RecyclerView row = page.findViewById(R.id.nh);
        assertEquals(3, row.getAdapter().getItemCount());
        assertEquals("More", label(row, 2));
        for (ComponentName app : new ComponentName[]{INSTAGRAM, MAIL}) {
            click(item(row, app == INSTAGRAM ? 0 : 1));
            Intent sent = OpenedScreens.started().get(0);
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(app, sent.getComponent());
            assertEquals(picture, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }

        click(item(row, 2));
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.uj);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        sheet.measure(0, 0);
        sheet.layout(0, 0, 1000, 1000);
        assertEquals(2, sheet.getAdapter().getItemCount());
        click(sheet.getChildAt(1));
        assertEquals(MAIL, OpenedScreens.started().get(0).getComponent());

        click(page.findViewById(R.id.nf));
        assertEquals("REMOVE ADS", ((TextView) page.findViewById(R.id.nf)).getText());
        OpenedScreens.only(OpenedScreens.started(), SVipPurchaseActivityNew.class);
        click(page.findViewById(R.id.ne));
        OpenedScreens.only(OpenedScreens.started(), EntranceActivity.class);
        assertTrue(page.isFinishing());
        ShareActivity again = open(1, null);
        click(again.findViewById(R.id.n9));
        OpenedScreens.only(OpenedScreens.started(), EntranceActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void aVideoListsTheVideoAppsAndAnAppGoneSinceFailsWithAToast() {
        ShareActivity page = open(2, null);
        RecyclerView row = page.findViewById(R.id.nh);
        assertEquals(2, row.getAdapter().getItemCount());
        assertEquals(PLAYER.getPackageName(), ((ShareImageLittleItem) item(row, 0)).getItemData().getPackageName());
        shadowOf(app.getPackageManager()).removePackage(PLAYER.getPackageName());
        click(item(row, 0));
        assertTrue(OpenedScreens.started().isEmpty());
        assertEquals("Could not share to this app", ShadowToast.getTextOfLatestToast());
    }

    private static android.view.View item(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);
        return list.getChildAt(position);
    }

    private static String label(RecyclerView list, int position) {
        return ((TextView) item(list, position).findViewById(R.id.a79)).getText().toString();
    }
}
