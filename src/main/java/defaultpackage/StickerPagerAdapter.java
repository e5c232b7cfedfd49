package defaultpackage;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.StickerGifBarView;
import com.zaldavex.photoeditorpro.ui.image.emoji.EmojiItem;

import java.util.ArrayList;

/** The sticker panel's pages: the GIF search, then grids of each pack's stickers. */
public class StickerPagerAdapter extends PagerAdapter {
    /** The number of stickers a page shows. */
    public static final int PAGE_SIZE = 8;

    private final Context context;
    private ArrayList<StickerGroup> groups;
    private final AdapterView.OnItemClickListener emojiClickListener;
    private final StickerGifBarView.OnGifItemClickListener gifClickListener;
    private final Callback callback;
    private int gifAutoScrollPosition = -1;

    public StickerPagerAdapter(Context context, ArrayList<StickerGroup> groups,
                               AdapterView.OnItemClickListener emojiClickListener,
                               StickerGifBarView.OnGifItemClickListener gifClickListener, Callback callback) {
        this.context = context;
        this.groups = groups;
        this.emojiClickListener = emojiClickListener;
        this.gifClickListener = gifClickListener;
        this.callback = callback;
    }

    public void setGroups(ArrayList<StickerGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /** The GIF results to scroll to when the GIF page shows. */
    public void setGifAutoScrollPosition(int position) {
        gifAutoScrollPosition = position;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final StickerGroup group = groups.get(position);
        View page;
        if (StickerLoader.GIF_PACKAGE.equals(group.getPackageName())) {
            StickerGifBarView gifBar = (StickerGifBarView) LayoutInflater.from(context)
                    .inflate(R.layout.sticker_gif_bar, container, false);
            gifBar.setOnGifItemClickListener(gifClickListener);
            gifBar.setAutoScrollToPosition(gifAutoScrollPosition);
            if (!callback.hasSelectedPackage()) {
                gifBar.refresh();
            }
            page = gifBar;
        } else {
            GridView grid = new GridView(context);
            grid.setNumColumns(PAGE_SIZE / 2);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return group.getEmojis().size();
                }

                @Override
                public Object getItem(int i) {
                    return group.getEmojis().get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup parent) {
                    EmojiItem item = new EmojiItem(context);
                    item.setLayoutParams(new AdapterView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            parent.getHeight() / 2));
                    item.setItemData(group.getEmojis().get(i));
                    return item;
                }
            });
            grid.setOnItemClickListener(emojiClickListener);
            page = grid;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Tells whether the panel was asked to open a given pack (then the GIF page waits for its keyword). */
    public interface Callback {
        boolean hasSelectedPackage();
    }
}
