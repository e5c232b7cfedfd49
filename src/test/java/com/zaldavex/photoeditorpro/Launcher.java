package com.zaldavex.photoeditorpro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.app.AppApplication;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import defaultpackage.BitmapInfoProvider;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.SaveCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.LoopbackServer;

/**
 * Starts the app as Android would: the manifest's launcher activity, or the one named by
 * -Dactivity= (with string extras from -Dextras=key=value,... and, with -Dbean=id, the served
 * store catalogue's bean of that id as EXTRA_STORE_ONLINE_BEAN; with -Ddata=uri, that uri as the
 * intent's data; with -Dseed=N, N pictures made in code on the device's storage, indexed by the
 * media stand-in; with -Dshare=i, the i-th of the device's pictures, newest first, as the share
 * page's "shareUri" and the app's latest thumbnail; with -Dvideo=key, a seeded MP4 (Robolectric's metadata:
 * 320 x 240, 5 s) whose path is the string extra key; with -Dpictures=N, the first N pictures as the
 * collage screens' "images" bundle). Prints the texts on screen
 * and writes target/screens/<Activity>.png. The loopback server (stubs/server) stands in for the
 * app's servers; the server_url setting points the app at it.
 * Run: mvn -q test -Dtest=Launcher [-Dactivity=ui.settings.SettingActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void launch() throws Exception {
        SaveCounter.setString("server_url", LoopbackServer.start());
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Robolectric's MediaPlayer plays any source as a one-second clip (the guide's videos)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaProvider.seed(RuntimeEnvironment.getApplication(), Integer.getInteger("seed", 0));
        Intent intent = new Intent();
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest has no launcher activity: name one with -Dactivity=");
            }
            name = found.get(0).activityInfo.name;
            intent = main;
        } else if (!name.startsWith("com.")) {
            name = "com.zaldavex.photoeditorpro." + (name.startsWith(".") ? name.substring(1) : name);
        }
        for (String pair : System.getProperty("extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String data = System.getProperty("data", "");
        if (!data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        String beanId = System.getProperty("bean", "");
        if (!beanId.isEmpty()) {
            intent.putExtra("EXTRA_STORE_ONLINE_BEAN", servedBean(beanId));
        }
        String share = System.getProperty("share", "");
        if (!share.isEmpty()) {
            BitmapBean shared = BitmapInfoProvider.loadAllImages(RuntimeEnvironment.getApplication(), null)
                    .get(Integer.parseInt(share));
            intent.putExtra("shareUri", shared.uri);
            AppApplication.getInstance().setLatestThumbnail(BitmapFactory.decodeFile(shared.path));
        }
        String pictures = System.getProperty("pictures", "");
        if (!pictures.isEmpty()) {
            // the first N of the device's pictures as the "images" bundle, as the gallery's collage modes hand them on
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("images", new ArrayList<BitmapBean>(BitmapInfoProvider.loadAllImages(
                    RuntimeEnvironment.getApplication(), null).subList(0, Integer.parseInt(pictures))));
            intent.putExtra("images", bundle);
        }
        String file = System.getProperty("file", "");
        if (!file.isEmpty()) {
            // as the camera hands a picture just taken to the quick editor
            intent.putExtra("com.photolab.camera.extra.FILE_PATH", BitmapInfoProvider.loadAllImages(
                    RuntimeEnvironment.getApplication(), null).get(Integer.parseInt(file)).path);
        }
        String video = System.getProperty("video", "");
        if (!video.isEmpty()) {
            intent.putExtra(video, seedVideo());
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        intent.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        while (activity.isFinishing()) {
            // a screen that hands on at once (the splash): follow it to the screen it opens
            Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        for (int i = 0; i < 20; i++) {
            // a second for what the screen loads in the background (catalogue, images)
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + type.getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + type.getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen: " + out.getPath());
    }

    /** A video on the device's storage (the media stand-in's), described by describeVideo; its path. */
    public static String seedVideo() throws Exception {
        MediaProvider.seedVideos(RuntimeEnvironment.getApplication(), 1);
        String path = BitmapInfoProvider.loadAllImages(RuntimeEnvironment.getApplication(), null).get(0).path;
        describeVideo(path);
        return path;
    }

    /**
     * Robolectric's metadata retriever tells the video at path as 480 x 640 and one second long, its frames (a
     * tenth of a second apart) a black bar moving over blue.
     */
    public static void describeVideo(String path) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "480");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        for (int i = 0; i < 10; i++) {
            Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.rgb(50, 150, 255));
            new Canvas(frame).drawRect(i * 48, 200, i * 48 + 48, 440, new Paint());
            ShadowMediaMetadataRetriever.addFrame(path, i * 100000L, frame);
        }
    }

    /** The bean with this id in the served store catalogue, once the app has loaded it. */
    static StoreOnlineBean servedBean(String id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            StoreOnlineBean bean = OnlineStoreRepository.getInstance().findById(id);
            if (bean != null) {
                return bean;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("no bean " + id + " in the served catalogue");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
