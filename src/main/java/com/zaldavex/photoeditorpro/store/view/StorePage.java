package com.zaldavex.photoeditorpro.store.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.activity.StoreBaseActivity;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.item.StoreItemContainer;

import defaultpackage.BeanListItem;
import defaultpackage.DisplayUtils;
import defaultpackage.ListItem;
import defaultpackage.SpacerItem;
import defaultpackage.StoreBeanItem;
import defaultpackage.StoreItemCallback;
import defaultpackage.StoreRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * One store module as a list: its packs in rows of StoreItems, and each of its categories as a
 * title with "more" (which opens the category) over the rows of its packs; rows are gapDp apart.
 * While the catalogue loads it shows a progress, and on failure a message that retries.
 */
public class StorePage extends FrameLayout {
    private static final int VIEW_HEADER = 1;
    private static final int VIEW_ROW = 2;

    protected final StoreBaseActivity activity;
    protected final StoreRepository repository;
    private final StoreItemCallback listener;
    private final int gap;
    private final List<ListItem> items = new ArrayList<ListItem>();
    private final RecyclerView list;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private final ProgressBar loadingView;
    private final TextView errorView;

    public StorePage(StoreBaseActivity activity, StoreItemCallback listener, StoreRepository repository, int gapDp) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.repository = repository;
        gap = DisplayUtils.dpToPx(activity, gapDp);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return items.get(position) instanceof StoreBeanItem ? VIEW_HEADER : VIEW_ROW;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = viewType == VIEW_HEADER
                        ? LayoutInflater.from(getContext()).inflate(R.layout.store_category_header, parent, false)
                        : new StoreItemContainer(getContext(), -1, StorePage.this.listener);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ListItem item = items.get(position);
                if (item instanceof StoreBeanItem) {
                    bindHeader(holder.itemView, ((StoreBeanItem) item).getBean());
                } else {
                    ((StoreItemContainer) holder.itemView).bind(item, position, position);
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
        addView(list, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        loadingView = new ProgressBar(activity);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(activity);
        errorView.setText(R.string.store_load_failed);
        errorView.setGravity(Gravity.CENTER);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StorePage.this.activity.reload();
            }
        });
        addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        showLoading();
    }

    /** Lists the catalogue bean with this id in rows of `columns` items; reset scrolls back to the top. */
    public void load(String id, int columns, boolean reset) {
        StoreOnlineBean bean = repository.findById(id);
        if (bean == null) {
            showError();
            return;
        }
        items.clear();
        addItems(bean, itemType(repository.getResourceType(bean)), columns);
        adapter.notifyDataSetChanged();
        if (reset) {
            list.scrollToPosition(0);
        }
        show(list);
    }

    /** Adds the module's rows: its packs, and its categories (packages of none) each with a title. */
    protected void addItems(StoreOnlineBean module, int type, int columns) {
        List<StoreOnlineBean> packs = new ArrayList<StoreOnlineBean>();
        for (StoreOnlineBean child : module.getChildModules()) {
            if (TextUtils.isEmpty(child.getPkgName())) {
                addRows(packs, type, columns);
                packs.clear();
                items.add(new StoreBeanItem(child));
                addRows(child.getChildModules(), type, columns);
            } else {
                packs.add(child);
            }
        }
        addRows(packs, type, columns);
    }

    /** Adds the beans in rows of `columns`, each item as wide as a row's share of the screen (and as tall as it needs). */
    protected void addRows(List<StoreOnlineBean> beans, int type, int columns) {
        int padding = DisplayUtils.dpToPx(getContext(), 8.0F);
        int width = (getResources().getDisplayMetrics().widthPixels - padding * (columns + 1)) / columns;
        for (int start = 0; start < beans.size(); start += columns) {
            if (start > 0) {
                items.add(new SpacerItem(gap));
            }
            List<StoreOnlineBean> row = new ArrayList<StoreOnlineBean>(
                    beans.subList(start, Math.min(start + columns, beans.size())));
            items.add(new BeanListItem(type, row, width, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The items listed, in order. */
    public List<ListItem> getDatas() {
        return items;
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showError() {
        show(errorView);
    }

    /** Shows the items' current download state (they read it as they are attached again). */
    public void refresh() {
        list.setAdapter(adapter);
    }

    /** Lets the items go: they stop following the downloads. */
    public void destroy() {
        list.setAdapter(null);
    }

    private void show(View view) {
        list.setVisibility(view == list ? VISIBLE : GONE);
        loadingView.setVisibility(view == loadingView ? VISIBLE : GONE);
        errorView.setVisibility(view == errorView ? VISIBLE : GONE);
    }

    private void bindHeader(View view, final StoreOnlineBean category) {
        ((TextView) view.findViewById(R.id.store_category_name)).setText(category.getName());
        view.findViewById(R.id.store_category_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onPageEvent("category_more", category.getName());
                activity.onBeanBound(category);
            }
        });
    }

    /** How a StoreItem shows a pack of this resource type: 1 a filter (its cover), 3 a sticker, 7 other packs. */
    private static int itemType(int resourceType) {
        return resourceType == 1 || resourceType == 3 ? resourceType : 7;
    }
}
