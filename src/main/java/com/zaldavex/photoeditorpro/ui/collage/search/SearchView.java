/*
 * Two-page search panel: a SwipeViewPager holds an image-search page and a site-search page. The
 * tab labels and a half-screen-wide indicator track the current page, and the search box shows
 * that page's keywords. Tapping the box opens SearchInputDialog, whose onSearch runs the query on
 * the current page. setActivity and setOnSearchImgListener have to come before setupTabs, which
 * hands both to the pages. setupTabs must run before any tab click, swipe or close, because the
 * pages are null until then.
 */
package com.zaldavex.photoeditorpro.ui.collage.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.widget.SwipeViewPager;

import defaultpackage.AppContext;
import defaultpackage.BaseSearchPage;
import defaultpackage.DisplayUtils;
import defaultpackage.ImageSearchPage;
import defaultpackage.SearchInputDialog;
import defaultpackage.SearchListener;
import defaultpackage.SearchPagerAdapter;
import defaultpackage.SiteSearchPage;
import defaultpackage.TextViewStyler;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout
        implements View.OnClickListener, SwipeViewPager.OnPageChangeListener,
        SearchInputDialog.OnSearchListener,
        SiteSearchPage.OnKeywordChangedListener {
    private TextView searchBox;
    private TextView imageTabLabel, webTabLabel;
    private SwipeViewPager viewPager;
    private View indicator;
    private SearchPagerAdapter pagerAdapter;
    private List<String> tabTitles;
    private ArrayList<BaseSearchPage> pages;

    /**
     * 0 is the image page and 1 the site page, matching the order in which setupTabs adds them.
     */
    private int currentTab = 0;

    private SearchInputDialog searchHelper;
    private XActivity activity;


    private ImageSearchPage imagePage;
    private SiteSearchPage sitePage;

    private SearchListener imageListener;

    /**
     * Field initializers run after the LinearLayout constructor, so getResources is already usable
     * here.
     */
    private int selectedColor = getResources().getColor(R.color.be);
    private int unselectedColor = getResources().getColor(R.color.bf);

    /**
     * Half the screen width, one slot per tab; it is used as the indicator width and as the step
     * of its left margin.
     */
    private int indicatorWidth = DisplayUtils.getScreenWidth(AppContext.getContext()) / 2;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSearchImgListener(SearchListener l) {
        imageListener = l;
    }

    public void setActivity(XActivity activity) {
        this.activity = activity;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        searchBox = (TextView) findViewById(R.id.a_0);
        imageTabLabel = (TextView) findViewById(R.id.a_1);
        webTabLabel = (TextView) findViewById(R.id.wk);
        viewPager = (SwipeViewPager) findViewById(R.id.a_2);
        indicator = findViewById(R.id.k2);
        TextViewStyler.applyTextStyles(searchBox, imageTabLabel, webTabLabel);

        searchBox.setOnClickListener(this);
        findViewById(R.id.ug).setOnClickListener(this);
        findViewById(R.id.ui).setOnClickListener(this);
        imageTabLabel.setOnClickListener(this);
        webTabLabel.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);
        viewPager.setEdgesDragEnable(true);


    }

    public void setupTabs() {
        tabTitles = new ArrayList<String>();
        tabTitles.add(getResources().getString(R.string.ob));
        tabTitles.add(getResources().getString(R.string.oc));

        imagePage = new ImageSearchPage();
        // The pages report keyword changes back here, and onKeywordChanged copies them into the
        // search box.
        imagePage.setOnKeywordChangedListener((SiteSearchPage.OnKeywordChangedListener) this);
        imagePage.setOnSearchImgListener(imageListener);
        sitePage = new SiteSearchPage();
        sitePage.setOnKeywordChangedListener((SiteSearchPage.OnKeywordChangedListener) this);
        sitePage.setOnSearchImgListener(imageListener);

        pages = new ArrayList<BaseSearchPage>();
        pages.add(imagePage);
        pages.add(sitePage);

        pagerAdapter = new SearchPagerAdapter(activity.getSupportFragmentManager(), pages);
        pagerAdapter.setTitles(tabTitles);
        viewPager.setAdapter(pagerAdapter);
        // With two pages the limit is 1, so the page not shown is kept rather than destroyed.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator
                .getLayoutParams();
        params.width = indicatorWidth;
        indicator.setLayoutParams(params);

        selectTab(0);
    }

    private void selectTab(int newTab) {
        // currentTab is set before setCurrentItem, so the onPageSelected call this may cause sees
        // no change and does not update a second time.
        currentTab = newTab;
        viewPager.setCurrentItem(currentTab);
        updateTabColors();
    }

    /**
     * Only tabs 0 and 1 are handled; any other value leaves the colors and text as they were.
     */
    private void updateTabColors() {
        if (currentTab == 0) {
            imageTabLabel.setTextColor(selectedColor);
            webTabLabel.setTextColor(unselectedColor);

            searchBox.setText(imagePage.getKeywords());
        } else if (currentTab == 1) {
            imageTabLabel.setTextColor(unselectedColor);
            webTabLabel.setTextColor(selectedColor);
            searchBox.setText(sitePage.getKeywords());
        }
    }

    private void searchCurrentTab(String search) {
        if (currentTab == 0) {
            imagePage.search(search);
        } else if (currentTab == 1) {
            sitePage.search(search);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ug:
                hideIfNoResults();
                break;
            case R.id.ui:
                searchBox.setText("");
                break;
            case R.id.a_0:
                startSearch();
                break;
            case R.id.a_1:
                selectTab(0);
                break;
            case R.id.wk:
                selectTab(1);
                break;
        }
    }

    /**
     * The dialog is created once and reused, and each time it opens with the box's current text.
     */
    private void startSearch() {
        if (searchHelper == null) {
            searchHelper = new SearchInputDialog(activity, this);
        }
        searchHelper.showWithText(searchBox.getText().toString());
    }

    @Override
    public void onSearch(String keyword) {

        searchCurrentTab(keyword);
    }

    public void hideIfNoResults() {
        // Short-circuiting means only the current page is asked to go back. When its goBack
        // returns false, the panel hides and resets to the first tab.
        if ((currentTab == 0 && !imagePage.goBack()) ||
                (currentTab == 1 && !sitePage.goBack())) {
            setVisibility(View.GONE);
            selectTab(0);
        }
    }

    public void close() {
        // Unlike hideIfNoResults, both pages get one goBack call each, and their results are
        // ignored before hiding.
        imagePage.goBack();
        sitePage.goBack();
        selectTab(0);
        setVisibility(View.GONE);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator
                .getLayoutParams();
        // Example: on a 1080-pixel screen the step is 540, so halfway from page 0 to page 1
        // (offset 0.5) gives a margin of 270.
        params.leftMargin = (int) (indicatorWidth * position + indicatorWidth
                * positionOffset);
        indicator.setLayoutParams(params);
    }

    @Override
    public void onPageSelected(int position) {
        // Swipes reach this path first; the check skips the update when selectTab has already made
        // it.
        if (position != currentTab) {
            currentTab = position;
            updateTabColors();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onKeywordChanged(String keywords) {
        // The box follows whichever page sends a keyword change, whether or not it is the current
        // one.
        searchBox.setText(keywords);
    }
}
