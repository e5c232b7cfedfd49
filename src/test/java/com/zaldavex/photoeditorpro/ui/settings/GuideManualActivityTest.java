package com.zaldavex.photoeditorpro.ui.settings;

import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.settings.guide.GuideItemView;
import com.zaldavex.photoeditorpro.widget.TextureVideoView;

import defaultpackage.RemoteConfig;
import defaultpackage.SaveCounter;
import defaultpackage.UrlUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import server.LoopbackServer;

/** The tutorial: its cards, each playing its video from the server (Robolectric's player plays any file as a 1 s clip). */
@RunWith(RobolectricTestRunner.class)
public class GuideManualActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void guideListsItsCardsAndACardsVideoIsFetchedKeptAndPlays() throws Exception {
        SaveCounter.setString("server_url", LoopbackServer.start());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        idleUntil(() -> RemoteConfig.getInstance().getString("106") != null);
        GuideManualActivity.launch(RuntimeEnvironment.getApplication(), 2);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        GuideManualActivity guide = open(launch);
        assertEquals("Tutorial", ((TextView) guide.findViewById(R.id.w4)).getText().toString());
        RecyclerView list = guide.findViewById(R.id.kf);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        GuideItemView card = (GuideItemView) list.getChildAt(0);
        assertEquals("Filters", ((TextView) card.findViewById(R.id.a31)).getText().toString());
        assertEquals("tap edit on the home screen, choose a photo, tap filter and pick one.",
                ((TextView) card.findViewById(R.id.a34)).getText().toString());

        File video = new File(RemoteConfig.buildTargetPath(UrlUtils.toKey(RemoteConfig.getInstance().getString("106"))));
        TextureVideoView player = player(card);
        idleUntil(() -> video.isFile() && player.isPlaying());
        assertEquals("ftyp", new String(Files.readAllBytes(video.toPath()), 4, 4, StandardCharsets.US_ASCII));

        // reopened: the kept file plays at once, its first frame shown meanwhile
        screens.closeFirst();
        long fetched = video.lastModified();
        GuideItemView again = (GuideItemView) ((RecyclerView) open(launch).findViewById(R.id.kf)).getChildAt(0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.a33).getVisibility());
        TextureVideoView kept = player(again);
        idleUntil(kept::isPlaying);
        assertEquals(fetched, video.lastModified());
    }

    private GuideManualActivity open(Intent intent) {
        return screens.open(GuideManualActivity.class, intent);
    }

    /** The card's one video player. */
    private static TextureVideoView player(View view) {
        List<TextureVideoView> found = new ArrayList<>();
        collect(view, found);
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static void collect(View view, List<TextureVideoView> found) {
        if (view instanceof TextureVideoView) {
            found.add((TextureVideoView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
