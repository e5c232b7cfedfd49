package com.zaldavex.photoeditorpro.store.activity;

import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.view.item.GifContentItem;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;

import defaultpackage.SaveCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class GifMoreActivityTest {

    private GifMoreActivity open(String keyword) {
        SaveCounter.setString("server_url", LoopbackServer.start());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GifMoreActivity.open(host, keyword, null, 1, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(GifMoreActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheServedGifsOfTheKeywordAndATapHandsOneToTheGallery() throws Exception {
        GifMoreActivity activity = open("cat");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.gif_more_list);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("cat", ((TextView) activity.findViewById(R.id.gif_more_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.gif_more_empty).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        GifContentItem row = (GifContentItem) list.getChildAt(0);
        assertEquals(2, row.getChildCount());
        ViewGroup second = (ViewGroup) row.getChildAt(1);
        second.findViewById(R.id.a2y).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(GalleryActivity.ACTION_STICKER, started.getAction());
        assertEquals("cat", started.getStringExtra("com.photolab.camera.extra.GIF_TITLE"));
        assertEquals(1, started.getIntExtra("com.photolab.camera.extra.EXTRA_AUTO_SCROLL_POSITION", -1));
    }

    @Test
    public void anUnknownKeywordShowsTheEmptyView() throws Exception {
        GifMoreActivity activity = open("nosuchgif");
        View empty = activity.findViewById(R.id.gif_more_empty);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.gif_more_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.gif_more_loading).getVisibility());
    }
}
