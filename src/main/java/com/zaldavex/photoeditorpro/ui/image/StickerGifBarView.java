/*
 * Horizontal GIF sticker picker built from a row of tags, a search box and a horizontally
 * scrolling result list. Tags, searches and the hot list are requested through the shared
 * DataManager. Every answer comes back to onResponse, which branches on the request-type string
 * passed with the request. All paths share the results list: each request clears it, the response
 * refills it, and updateResults hands it to the adapter. Tapping a result fetches the GIF to a
 * cache file on a worker thread, records it in a saved history, and gives the local path to the
 * listener on the UI thread.
 */
package com.zaldavex.photoeditorpro.ui.image;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.gif.bean.TenorResult;
import com.zaldavex.photoeditorpro.gif.bean.TenorTag;
import com.zaldavex.photoeditorpro.widget.ViewPagerHorizontalListView;
import com.rey.material.widget.ProgressView;

import defaultpackage.AppContext;
import defaultpackage.ApiResponse;
import defaultpackage.CacheKeyUtils;
import defaultpackage.DataManager;
import defaultpackage.DisplayUtils;
import defaultpackage.FileCache;
import defaultpackage.HistoryItem;
import defaultpackage.ItemClickHelper;
import defaultpackage.KeyboardUtil;
import defaultpackage.LoadCallback;
import defaultpackage.LoadResult;
import defaultpackage.ResultAdapter;
import defaultpackage.ResultItem;
import defaultpackage.ResultsResponse;
import defaultpackage.SaveCounter;
import defaultpackage.SearchResponse;
import defaultpackage.SpacingDecoration;
import defaultpackage.TagAdapter;
import defaultpackage.TagResponse;
import defaultpackage.TextViewStyler;
import defaultpackage.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.xiaopan.sketch.Sketch;
import me.xiaopan.sketch.request.CancelCause;
import me.xiaopan.sketch.request.ErrorCause;

public class StickerGifBarView extends RelativeLayout implements TextWatcher, AdapterView.OnItemClickListener, DataManager.Listener {
    /**
     * Caps three things: the result count asked for in each search, how many tags
     * applyPendingKeyword checks, and the number of history entries kept.
     */
    private static final int MAX_SIZE = 32;
    /**
     * Labels for the hot and history tags, read from string resources once when the class loads.
     * Each is used as both the title and the search term of its tag, so onItemClick recognises
     * these tags by comparing the search term with them.
     */
    public static final String hotTagLabel = AppContext.getContext().getResources().getString(R.string.mu);
    public static final String historyTagLabel = AppContext.getContext().getResources().getString(R.string.mv);

    private DataManager dataManager = DataManager.getInstance();
    private ViewPagerHorizontalListView tagList;
    private ResultAdapter resultAdapter;
    private TagAdapter tagAdapter;
    private RecyclerView resultList;
    private EditText searchInput;
    private View loadingContainer;
    private ProgressView loadingView;
    private View emptyView;
    private Gson gson;
    /**
     * Items currently shown. loadHistory, the search paths and onResponse all clear and refill
     * this same list, and the adapter is given this list.
     */
    private List<ResultItem> results;
    /**
     * Set when results are ready to show; hideLoading does nothing until both this and tagsLoaded
     * are true.
     */
    private boolean hasResults;
    /**
     * Keyword from setKeyword that still has to be matched against the tags; it is kept until tags
     * arrive, then reset to empty.
     */
    private String pendingKeyword;
    private boolean tagsLoaded;
    /**
     * True while a setKeyword search is in flight; a "search" or "hot" response that arrives
     * meanwhile is dropped and clears the flag.
     */
    private boolean preSearching = false;
    /**
     * Result index to scroll to after the next update; -1 means none.
     */
    private int autoScrollPosition = -1;

    private OnGifItemClickListener onGifItemClickListener;

    public void setOnGifItemClickListener(OnGifItemClickListener onGifItemClickListener) {
        this.onGifItemClickListener = onGifItemClickListener;
    }

    public StickerGifBarView(Context context) {
        this(context, null);
    }

    public StickerGifBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Writes the saved initialization flag only if it is not set yet.
     */
    public StickerGifBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!SaveCounter.getBoolean("gif_bar_initialized", false)) {
            SaveCounter.setBoolean("gif_bar_initialized", true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up here and not in the constructor because they exist only once
        // inflation has finished.
        loadingContainer = findViewById(R.id.a3v);
        loadingView = (ProgressView) findViewById(R.id.ij);
        resultList = (RecyclerView) findViewById(R.id.a1v);
        LinearLayoutManager recyclerViewLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        resultList.setLayoutManager(recyclerViewLinearLayoutManager);
        // Results scroll horizontally with 12 dp spacing, converted to pixels for the current
        // display.
        resultList.addItemDecoration(new SpacingDecoration(DisplayUtils.dpToPx(AppContext.getContext(), 12.0F), recyclerViewLinearLayoutManager));
        searchInput = (EditText) findViewById(R.id.uh);
        TextViewStyler.applyTextStyles(searchInput);
        searchInput.addTextChangedListener(this);
        // Key handling applies only while the bar is visible.
        searchInput.setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (StickerGifBarView.this.getVisibility() == VISIBLE) {
                    // Enter is consumed on both the down and the up event, but only the down event
                    // starts a search and hides the keyboard, so one press searches once.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            StickerGifBarView.this.searchCurrentText();
                            hideKeyboard();
                        }
                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
                        String keyword = StickerGifBarView.this.searchInput.getText().toString();
                        if (!TextUtils.isEmpty(keyword) && keyword.length() > 0) {
                            keyword = keyword.substring(0, keyword.length() - 1);
                            StickerGifBarView.this.searchInput.setText(keyword);
                            StickerGifBarView.this.searchInput.setSelection(keyword.length());
                        } else {
                            return false;
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        tagList = (ViewPagerHorizontalListView) findViewById(R.id.a1w);
        tagList.setOnItemClickListener(this);
        emptyView = findViewById(R.id.a1x);
        TextViewStyler.applyTextStyles((TextView) findViewById(R.id.wp), (Button) findViewById(R.id.a1y));
        // Retry button in the empty view: it resets the tag state, requests the tags again, and
        // then reruns either the hot list or the current search, depending on whether the search
        // box has text.
        findViewById(R.id.a1y).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                StickerGifBarView.this.showLoading();
                StickerGifBarView.this.emptyView.setVisibility(GONE);
                StickerGifBarView.this.tagsLoaded = false;
                // Clearing showTagsOnLoad makes the fresh tag response select the hot tag, not
                // history.
                StickerGifBarView.this.showTagsOnLoad = false;
                StickerGifBarView.this.dataManager.requestTags("tagResponse", StickerGifBarView.this);
                if (TextUtils.isEmpty(StickerGifBarView.this.searchInput.getText().toString())) {
                    StickerGifBarView.this.showHotTags();
                } else {
                    StickerGifBarView.this.searchCurrentText();
                }
            }
        });
        gson = new Gson();
        results = new ArrayList<>();
        tagsLoaded = false;
        // Tags are requested once the views exist; the answer arrives in onResponse under
        // "tagResponse".
        dataManager.requestTags("tagResponse", this);
    }

    /**
     * Reloads the history into results. With no history it requests the hot list, and the hot tag
     * will be selected. Otherwise history is shown: at once if tags are already loaded, or later
     * by the tag response, which then selects the history tag.
     */
    public void refresh() {
        showLoading();
        loadHistory();
        if (results == null || results.size() == 0) {
            showTagsOnLoad = false;
            showHotTags();
        } else {
            hasResults = true;
            showTagsOnLoad = true;
            if (tagsLoaded) {
                updateResults();
            }
        }
    }

    /**
     * Replaces results with the saved history, parsing each '#'-separated JSON segment. Empty
     * segments and entries that parse to null are skipped.
     */
    private void loadHistory() {
        showLoading();
        results.clear();
        String history = SaveCounter.getString("gif_history", "");
        for (String obj: Arrays.asList(history.split("#"))) {
            if(TextUtils.isEmpty(obj)) continue;
            HistoryItem item = gson.fromJson(obj, HistoryItem.class);
            if (item != null) {
                results.add(item);
            }
        }
    }

    /**
     * Applies a keyword from outside. A matching tag is selected; otherwise the text goes into the
     * search box, or waits until the tags load. The hot label shows the hot list only when no tag
     * list exists yet or the hot tag is selected. Any other keyword starts a "preSearch" request
     * and sets preSearching, so an earlier search or hot answer is ignored.
     */
    public void setKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            pendingKeyword = keyword;
            applyPendingKeyword();
            if (getResources().getString(R.string.mu).equals(keyword.toLowerCase())) {
                if (tagAdapter == null || tagAdapter.getSelectedPosition() == 1) {
                    showHotTags();
                }
            } else {
                preSearching = true;
                showLoading();
                hasResults = false;
                emptyView.setVisibility(GONE);
                if(results != null) {
                    results.clear();
                }
                dataManager.requestSearch(keyword, "preSearch", MAX_SIZE, StickerGifBarView.this);
            }
        }
    }

    /**
     * Checks only the first MAX_SIZE tags, ignoring case; with 40 tags, indices 0 to 31 are
     * checked. It does nothing until tags are loaded, and it clears pendingKeyword after one
     * attempt, so a keyword is applied once.
     */
    private void applyPendingKeyword() {
        boolean found = false;
        if (tagsLoaded && !TextUtils.isEmpty(pendingKeyword)) {
            List<TenorTag> tags = tagAdapter.getTags();
            String lowerCase = pendingKeyword.toLowerCase();
            for (int i = 0; i < (tags.size() > MAX_SIZE ? MAX_SIZE : tags.size()); i++) {
                if (lowerCase.equals(tags.get(i).getSearchterm().toLowerCase())) {
                    tagAdapter.setSelectedPosition(i);
                    found = true;
                    break;
                }
            }
            // No tag matches, so the keyword is shown as free text and no tag stays highlighted.
            if (!found) {
                searchInput.setText(pendingKeyword);
                tagAdapter.setSelectedPosition(-1);
            }
            pendingKeyword = "";
        }
    }

    /**
     * Searches the typed text; blank input does nothing. The "search" response later clears the
     * tag highlight.
     */
    private void searchCurrentText() {
        String keyword = searchInput.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            showLoading();
            hasResults = false;
            emptyView.setVisibility(GONE);
            if(results != null) {
                results.clear();
            }
            dataManager.requestSearch(keyword, "search", MAX_SIZE, StickerGifBarView.this);
        }
    }

    /**
     * Requests the hot list with an empty keyword under the "hot" type.
     */
    private void showHotTags() {
        showLoading();
        hasResults = false;
        if(results != null) {
            results.clear();
        }
        dataManager.requestList("", "hot", this);
    }

    /**
     * Search for a tapped tag; its "searchTab" response is shown even while preSearching is set.
     */
    private void searchByTag(String keyword) {
        showLoading();
        hasResults = false;
        if(results != null) {
            results.clear();
        }
        dataManager.requestSearch(keyword, "searchTab", MAX_SIZE, StickerGifBarView.this);
    }

    /**
     * Branches on the request type. The search cases fall through into each other: "search" clears
     * the tag highlight, then "search" and "hot" are dropped if a pre-search is pending, and
     * "preSearch" clears that flag. All four end in the shared "searchTab" code that refills
     * results.
     */
    @Override
    public void onResponse(ApiResponse apiResponse) {
        // A null response is handled as a failure.
        if (apiResponse == null) {
            onError((Throwable) null);
            return;
        }
        List<TenorResult> tenorResults;
        switch (apiResponse.getRequestType()) {
            case "tagResponse":
                if (apiResponse instanceof TagResponse) {
                    List<TenorTag> tags = ((TagResponse) apiResponse).getTags();
                    if (tags == null) {
                        tags = new ArrayList<>();
                    }
                    // Each insert goes to index 0, so the final order is history, hot, then the
                    // server tags. Position 0 is history and position 1 is hot.
                    tags.add(0, new TenorTag(hotTagLabel, hotTagLabel));
                    tags.add(0, new TenorTag(historyTagLabel, historyTagLabel));
                    tagAdapter = new TagAdapter(tags, getContext());
                    tagList.setAdapter(tagAdapter);
                    tagList.setVisibility(VISIBLE);
                    // refresh sets this while history is showing, so the history tag is selected
                    // and the waiting results are displayed; otherwise the hot tag is selected.
                    if (showTagsOnLoad) {
                        tagAdapter.setSelectedPosition(0);
                        updateResults();
                    } else {
                        tagAdapter.setSelectedPosition(1);
                    }
                }
                // Tags count as loaded even when the response is not a TagResponse, so the loader
                // can close and any pending keyword is tried.
                tagsLoaded = true;
                applyPendingKeyword();
                hideLoading();
                return;
            case "search":
                if (tagAdapter != null) {
                    tagAdapter.setSelectedPosition(-1);
                }
            case "hot":
                // A search or hot answer that arrives while a setKeyword search is pending is
                // discarded, and the flag is cleared so later answers show.
                if (preSearching) {
                    preSearching = false;
                    return;
                }
            case "preSearch":
                if (preSearching) {
                    preSearching = false;
                }
            case "searchTab":
                // Only a SearchResponse with at least one result is shown. An empty one goes to
                // onError, which shows the empty view because results was just cleared.
                results.clear();
                if (apiResponse instanceof SearchResponse) {
                    tenorResults = ((SearchResponse) apiResponse).getResults();
                    if (tenorResults != null && !tenorResults.isEmpty()) {
                        results.addAll(tenorResults);
                        hasResults = true;
                        updateResults();
                        return;
                    }
                    onError((Throwable) null);
                    return;
                }
                return;
            case "autoComplete":
                if (apiResponse instanceof ResultsResponse) {
                    ResultsResponse resultsResponse = (ResultsResponse) apiResponse;
                    return;
                }
                return;
            default:
                break;
        }


    }

    /**
     * Whether the next tag response selects history and shows results (true) or selects the hot
     * tag (false).
     */
    private boolean showTagsOnLoad;

    /**
     * Sets an index to scroll to after the next results update. It is used once, and only if it is
     * greater than 0 and within the results.
     */
    public void setAutoScrollToPosition(int position) {
        autoScrollPosition = position;
    }

    /**
     * Set by the auto-scroll so that the following update keeps the scrolled position instead of
     * jumping back to the start.
     */
    private boolean skipNextScroll = false;

    /**
     * Shows results. The first call creates the adapter and the click handler. Later calls scroll
     * to the start unless an auto-scroll just ran, then hand the list to the adapter again and
     * refresh it.
     */
    private void updateResults() {
        hideLoading();
        if (resultAdapter == null) {
            resultAdapter = new ResultAdapter(AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.gv));
            resultAdapter.setItems(results);
            resultList.setAdapter(resultAdapter);
            ItemClickHelper helper = new ItemClickHelper(resultList, resultAdapter);
            resultAdapter.setListener(helper);
            helper.setOnItemClickListener(new ItemClickHelper.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                    final ResultItem item = resultAdapter.getItems().get(position);
                    // Type 1 items are remote GIFs. The file is looked up or downloaded on a
                    // worker thread and added to history, and the listener gets the local path on
                    // the UI thread through post.
                    if (item.getType() == 1) {
                        ThreadPool.runOnNonUIThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cache file name is the URL's cache key plus ".gif", so the
                                // same URL always maps to the same file and a second tap reuses
                                // it.
                                final String path = FileUtils.getCachePath(CacheKeyUtils.getKey(item.getUrl()) + ".gif");
                                final File file = new File(path);
                                if (file.exists()) {
                                    saveToHistory(path, item.getSize());
                                    post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (onGifItemClickListener != null) {
                                                onGifItemClickListener.onGifItemClick(path);
                                            }
                                        }
                                    });
                                } else {
                                    Sketch sk = Sketch.with(AppContext.getContext());
                                    // Not cached yet: the URL is loaded through Sketch and the
                                    // file from its cache entry is copied to the .gif path. In
                                    // each failure case a short toast is shown and the listener is
                                    // not called.
                                    sk.WX(item.getUrl(), new LoadCallback() {
                                        @Override
                                        public void onStarted() {

                                        }

                                        @Override
                                        public void onCompleted(LoadResult loadResult) {
                                            try {
                                                FileCache.CacheEntry cacheEntry = loadResult.getCacheEntry();
                                                if (cacheEntry != null && loadResult.isSuccessful()) {
                                                    File srcFile = cacheEntry.getFile();
                                                    if (srcFile.exists()) {
                                                        FileUtils.copyFile(srcFile, file);
                                                        saveToHistory(path, item.getSize());
                                                        post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (onGifItemClickListener != null) {
                                                                    onGifItemClickListener.onGifItemClick(path);
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        Toast.makeText(AppContext.getContext(), "Failed", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(AppContext.getContext(), "Failed", Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(ErrorCause errorCause) {
                                            Toast.makeText(AppContext.getContext(), "Failed", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onCanceled(CancelCause cancelCause) {

                                        }
                                    }).WX();
                                }
                            }
                        });
                    } else if (item.getType() == 2) {
                        if (onGifItemClickListener != null) {
                            onGifItemClickListener.onGifItemClick(item.getUrl());
                        }
                    }
                }
            });
        } else {
            if (skipNextScroll) {
                skipNextScroll = false;
            } else {
                resultList.scrollToPosition(0);
            }
            resultAdapter.setItems(results);
            resultAdapter.notifyDataSetChanged();
        }
        // The auto-scroll is posted so it runs after the list lays out. Example: with position 5
        // and 32 results, item 5 is scrolled to the left edge, skipNextScroll is set, and the
        // position is reset to -1.
        if (autoScrollPosition > 0 && results != null && autoScrollPosition < results.size()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (autoScrollPosition != -1) {
                        skipNextScroll = true;
                        ((LinearLayoutManager) resultList.getLayoutManager()).scrollToPositionWithOffset(autoScrollPosition, 0);
                        autoScrollPosition = -1;
                    }
                }
            };
            resultList.post(runnable);
        }
    }

    // History is stored as JSON items joined by '#', newest first, without duplicates.
    private void saveToHistory(String path, int[] dimension) {
        // Called from the worker thread of the click handler. It parses the saved history and puts
        // the new item first. It then keeps items in order, skipping nulls and items already kept
        // (judged by HistoryItem equality through contains), until MAX_SIZE are kept.
        String history = SaveCounter.getString("gif_history", "");
        List<String> historyStrList = TextUtils.isEmpty(history) ? new ArrayList<String>() : Arrays.asList(history.split("#"));
        List<HistoryItem> historyItemList = new ArrayList<>();
        for(String obj: historyStrList) {
            if(TextUtils.isEmpty(obj)) continue;
            historyItemList.add(gson.fromJson(obj, HistoryItem.class));
        }

        // Example: history A#B# plus a new item equal to B gives B, A, B. The loop keeps B and A,
        // so the stored string is B's JSON, '#', A's JSON, '#'.
        historyItemList.add(0, new HistoryItem(path, dimension));
        List<HistoryItem> resultItems = new ArrayList<>();
        // With no earlier entries, the new item is kept directly.
        if (historyItemList.size() != 1) {
            for (HistoryItem item : historyItemList) {
                if (item != null && !resultItems.contains(item)) {
                    resultItems.add(item);
                }
                if (resultItems.size() == MAX_SIZE) {
                    break;
                }
            }
        } else {
            resultItems.add(historyItemList.get(0));
        }
        StringBuffer stringBuffer = new StringBuffer();
        for(HistoryItem item : resultItems) {
            // Each item is followed by '#', so the string ends with one; String.split drops the
            // trailing empty piece when the history is read.
            stringBuffer.append(gson.toJson(item)).append("#");
        }
        SaveCounter.setString("gif_history", stringBuffer.toString());
    }

    /**
     * Acts only if the loader is not already showing. Before tags load, the tag row is hidden as
     * well; after that it stays visible while results load.
     */
    private void showLoading() {
        if (loadingContainer != null && loadingContainer.getVisibility() != VISIBLE) {
            if (!tagsLoaded) {
                tagList.setVisibility(INVISIBLE);
            }
            loadingContainer.setVisibility(VISIBLE);
            resultList.setVisibility(GONE);
            loadingView.start();
        }
    }

    /**
     * Closes the loader only once tags are loaded and results are ready, so whichever of the two
     * arrives last reveals both rows.
     */
    private void hideLoading() {
        if (tagsLoaded && hasResults && loadingContainer != null && loadingContainer.getVisibility() == VISIBLE) {
            loadingContainer.setVisibility(GONE);
            resultList.setVisibility(VISIBLE);
            tagList.setVisibility(VISIBLE);
            loadingView.stop();
        }
    }

    /**
     * Failure or empty result: the loader is closed whatever the state. With no results, the empty
     * view and its retry button replace both rows. With results, those are shown, and if tags
     * never loaded, a tag list holding only the history tag is installed.
     */
    @Override
    public void onError(Throwable throwable) {
        if (throwable != null) {
            throwable.getMessage();
        }
        loadingContainer.setVisibility(View.GONE);
        loadingView.stop();
        if (results == null || results.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tagList.setVisibility(View.INVISIBLE);
            resultList.setVisibility(View.INVISIBLE);
        } else {
            updateResults();
            if (!tagsLoaded) {
                List<TenorTag> historyTags = new ArrayList<>();
                historyTags.add(0, new TenorTag(historyTagLabel, historyTagLabel));
                tagAdapter = new TagAdapter(historyTags, getContext());
                tagList.setAdapter(tagAdapter);
            }
        }
    }

    /**
     * Tag tap. A tap on the already selected tag, or on a position outside the tag list, does
     * nothing. Otherwise the search box is cleared and the tag selected. History shows saved items
     * or the empty view, hot requests the hot list, and any other tag searches its term.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<TenorTag> tags = tagAdapter.getTags();
        if (position != tagAdapter.getSelectedPosition() && tags != null && position < tags.size()) {
            searchInput.setText("");
            tagAdapter.setSelectedPosition(position);
            String keyword = tags.get(position).getSearchterm();
            if (historyTagLabel.equals(keyword)) {
                loadHistory();
                hasResults = !results.isEmpty();
                if (hasResults) {
                    updateResults();
                } else {
                    onError((Throwable) null);
                }
            } else if (hotTagLabel.equals(keyword)) {
                showHotTags();
            } else {
                searchByTag(keyword);
            }
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void afterTextChanged(Editable editable) {
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(AppContext.getContext(), searchInput);
    }

    /**
     * Receives a local file path for downloaded GIFs, or the item's URL for type 2 items.
     */
    public interface OnGifItemClickListener {

        void onGifItemClick(String url);

    }
}
