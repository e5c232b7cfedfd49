package com.zaldavex.photoeditorpro.store.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.gif.bean.TenorResult;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.item.GifContentItem;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;

import java.util.ArrayList;
import java.util.List;

import defaultpackage.Analytics2;
import defaultpackage.GifLoadResult;
import defaultpackage.GifLoader;
import defaultpackage.StoreItemCallback;

/**
 * The GIFs of one keyword from the GIF search, two to a row; tapping one opens the gallery to put a
 * GIF on a photo, the sticker panel opening on that keyword's GIFs at the tapped one.
 */
public class GifMoreActivity extends XActivity implements GifLoader.Callback {
    private static final int LIMIT = 50;

    private String keyword;
    private String gifUrl;
    private String bannerFromWhere;
    private int bannerPosition;

    private RecyclerView listView;
    private View loadingView;
    private View emptyView;
    private List<TenorResult> results = new ArrayList<TenorResult>();

    private final StoreItemCallback itemCallback = new StoreItemCallback() {
        @Override
        public void onDetailClick(StoreOnlineBean bean, ImageView preview, int type, boolean isSelfie) {
        }

        @Override
        public void onDownloadClick(StoreOnlineBean bean, ImageView imageView, View view, int type) {
        }

        @Override
        public void onGifMoreClick(String type, String name, String banner, int adType) {
            GalleryActivity.startWithSticker(GifMoreActivity.this, "", type, indexOf(name));
            if (!TextUtils.isEmpty(bannerFromWhere) && bannerPosition != -1) {
                Analytics2.logBanner(bannerFromWhere, bannerPosition);
                Analytics2.flushBanner();
            }
        }

        @Override
        public void onCategoryClick(StoreOnlineBean category, int type) {
            // the GIF list has no sections
        }

        @Override
        public void onItemSecondaryClick(StoreOnlineBean bean, String source, int type) {
            // GIFs have one action
        }

        @Override
        public void onPermissionClick(int type) {
            // the GIF list has no permission rows
        }
    };

    /** Opens the GIFs of the keyword type, with the GIF at URL name (or null) in view. */
    public static void open(Activity activity, String type, String name, int entrance, int position) {
        activity.startActivity(createIntent(activity, type, name));
    }

    /** As open, from the store banner banner at slot adType (counted when a GIF is used). */
    public static void openWithBanner(Activity activity, String type, String name, int entrance, int position,
                                      String banner, int adType) {
        Intent intent = createIntent(activity, type, name);
        intent.putExtra("bannerFromWhere", banner);
        intent.putExtra("bannerPosition", adType);
        activity.startActivity(intent);
    }

    private static Intent createIntent(Activity activity, String type, String name) {
        Intent intent = new Intent(activity, GifMoreActivity.class);
        intent.putExtra("EXTRA_TYPE", type);
        intent.putExtra("EXTRA_NAME", name);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_more);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("EXTRA_TYPE");
        gifUrl = intent.getStringExtra("EXTRA_NAME");
        bannerFromWhere = intent.getStringExtra("bannerFromWhere");
        bannerPosition = intent.getIntExtra("bannerPosition", -1);

        ((TextView) findViewById(R.id.gif_more_title)).setText(keyword);
        findViewById(R.id.gif_more_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingView = findViewById(R.id.gif_more_loading);
        emptyView = findViewById(R.id.gif_more_empty);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        listView = (RecyclerView) findViewById(R.id.gif_more_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(new RowAdapter());
        load();
    }

    private void load() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        GifLoader.getInstance().loadWithSize(keyword, keyword, LIMIT, this);
    }

    @Override
    public void onLoaded(GifLoadResult result) {
        loadingView.setVisibility(View.GONE);
        results = result.getFrames();
        listView.getAdapter().notifyDataSetChanged();
        if (results.size() < 2) {
            emptyView.setVisibility(View.VISIBLE);
        } else if (indexOf(gifUrl) != -1) {
            listView.scrollToPosition(indexOf(gifUrl) / 2);
        }
    }

    @Override
    public void onGifLoadFailed(Throwable error) {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    /** The position of the GIF with this URL among the results, or -1. */
    private int indexOf(String url) {
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).getUrl().equals(url)) {
                return i;
            }
        }
        return -1;
    }

    /** The rows of two GIFs (an odd last GIF has no row). */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            GifContentItem row = new GifContentItem(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setIDownClickListener(itemCallback);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((GifContentItem) holder.itemView).setResults(results.get(position * 2), results.get(position * 2 + 1),
                    keyword);
        }

        @Override
        public int getItemCount() {
            return results.size() / 2;
        }
    }
}
