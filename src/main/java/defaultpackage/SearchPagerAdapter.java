package defaultpackage;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** The web image search's pages, titled. */
public class SearchPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseSearchPage> pages;
    private List<String> titles;

    public SearchPagerAdapter(FragmentManager manager, List<BaseSearchPage> pages) {
        super(manager);
        this.pages = pages;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null ? titles.get(position) : null;
    }
}
