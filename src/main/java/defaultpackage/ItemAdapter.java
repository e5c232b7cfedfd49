package defaultpackage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.gif.bean.TenorResult;
import com.zaldavex.photoeditorpro.store.view.item.GifContentItem;
import com.zaldavex.photoeditorpro.ui.entrance.view.GifItemBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.GoodsContentItem;

import java.util.List;

/**
 * The home feed's list: section titles with their "more", rows of store items (GoodsContentItem),
 * GIF rows, gaps and permission rows; what a row is clicked for goes to the StoreItemCallback.
 * Rows stay hidden while the entrance animation runs (setAnimating), and rows that come in while
 * the list loads and scrolls down slide up into place.
 */
public class ItemAdapter extends BaseRecyclerAdapter<ListItem> {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_GIF = 2;
    private static final int TYPE_SPACER = 3;
    private static final int TYPE_PERMISSION = 4;
    /** A row of store items: TYPE_ROW + style * 10 + span. */
    private static final int TYPE_ROW = 1000;

    private final StoreItemCallback callback;
    private final int mode;
    private RecyclerView recyclerView;
    private boolean animating = true;
    private boolean loading;
    private boolean scrollingDown;
    private int firstVisible;
    private int lastVisible;

    /** mode 0: items of the online store; 1: of the local store. */
    public ItemAdapter(StoreItemCallback callback, int mode) {
        this.callback = callback;
        this.mode = mode;
    }

    /** The list the rows are shown in (their width). */
    public void attachTo(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setScrollingDown(boolean scrollingDown) {
        this.scrollingDown = scrollingDown;
    }

    public void setFirstVisible(int firstVisible) {
        this.firstVisible = firstVisible;
    }

    public void setLastVisible(int lastVisible) {
        this.lastVisible = lastVisible;
    }

    /** While animating, bound rows are hidden (the entrance animation shows them). */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /** While loading, rows bound below the visible ones as the list scrolls down slide up into place. */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public long stableIdAt(int position) {
        return position;
    }

    @Override
    protected int viewTypeAt(int position) {
        ListItem item = items.get(position);
        if (item instanceof SectionHeaderItem) {
            return TYPE_HEADER;
        } else if (item instanceof GifItemBean) {
            return TYPE_GIF;
        } else if (item instanceof PermissionItem) {
            return TYPE_PERMISSION;
        } else if (item instanceof BeanItem) {
            return TYPE_ROW + ((BeanItem) item).getStyle() * 10 + ((BeanItem) item).getSpan();
        }
        return TYPE_SPACER;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.entrance_section_header, parent, false);
        } else if (viewType == TYPE_GIF) {
            view = inflater.inflate(R.layout.entrance_gif_row, parent, false);
            ((GifContentItem) view.findViewById(R.id.entrance_gif_content)).setIDownClickListener(callback);
        } else if (viewType == TYPE_PERMISSION) {
            view = inflater.inflate(R.layout.entrance_permission_row, parent, false);
        } else if (viewType >= TYPE_ROW) {
            int style = (viewType - TYPE_ROW) / 10;
            int span = (viewType - TYPE_ROW) % 10;
            int padding = DisplayUtils.dpToPx(context, 8f);
            int rowWidth = recyclerView != null && recyclerView.getWidth() > 0
                    ? recyclerView.getWidth() : DisplayUtils.getScreenWidth(context);
            int width = (rowWidth - padding * (span + 1)) / span;
            int height = style == 7 ? width * 4 / 3 : width;
            view = new GoodsContentItem(context, span, width, height, padding, style, callback);
        } else {
            view = new View(context);
        }
        return new ItemHolder(view);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = items.get(position);
        View view = holder.itemView;
        if (item instanceof SectionHeaderItem) {
            final SectionHeaderItem header = (SectionHeaderItem) item;
            ((TextView) view.findViewById(R.id.entrance_section_title)).setText(header.getBean().getName());
            view.findViewById(R.id.entrance_section_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCategoryClick(header.getBean(), header.getType());
                }
            });
        } else if (item instanceof GifItemBean) {
            final String keyword = ((GifItemBean) item).getKeyword();
            List<TenorResult> results = ((GifItemBean) item).getResults();
            ((TextView) view.findViewById(R.id.entrance_section_title)).setText(keyword);
            view.findViewById(R.id.entrance_section_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onGifMoreClick(keyword, null, "", -1);
                }
            });
            if (results != null && results.size() >= 2) {
                ((GifContentItem) view.findViewById(R.id.entrance_gif_content)).setResults(results.get(0), results.get(1), keyword);
            }
        } else if (item instanceof PermissionItem) {
            final PermissionItem permission = (PermissionItem) item;
            ((TextView) view.findViewById(R.id.entrance_permission_text)).setText(permission.getContent());
            view.findViewById(R.id.entrance_permission_allow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onPermissionClick(permission.getType());
                }
            });
        } else if (item instanceof BeanItem) {
            BeanItem row = (BeanItem) item;
            ((GoodsContentItem) view).bindData(row, row.getIndex(), mode);
        } else if (item instanceof SpacerItem) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((SpacerItem) item).getHeight()));
        }
        view.setVisibility(animating ? View.INVISIBLE : View.VISIBLE);
        view.setTranslationY(0);
        if (loading && scrollingDown && (position < firstVisible || position > lastVisible)) {
            view.setTranslationY(DisplayUtils.dpToPx(view.getContext(), 48f));
            view.animate().translationY(0).setDuration(300).start();
        }
    }
}
