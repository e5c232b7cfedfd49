package defaultpackage;

import android.graphics.Color;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.db.BackgroundBean;
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The background bar's backgrounds: the app's own plain colours (category 0), then the pictures of
 * each installed background pack (its category, in the user's order), each named after its file.
 */
public class BackgroundDataManager {
    public static final long COLOR_CATEGORY_ID = 0L;
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.LTGRAY, 0xFFFF5A5F, 0xFFFFC93C,
            0xFF4CD964, 0xFF3D9BFF, 0xFFB57BFF};
    private static final BackgroundDataManager INSTANCE = new BackgroundDataManager();

    private final Map<Long, BackgroundBean> selections = new HashMap<Long, BackgroundBean>();

    public static BackgroundDataManager getInstance() {
        return INSTANCE;
    }

    /** The categories, colours first, each with the background chosen in it last. */
    public List<BackgroundCategoryBean> getCategories() {
        List<BackgroundCategoryBean> categories = new ArrayList<BackgroundCategoryBean>();
        BackgroundCategoryBean colors = new BackgroundCategoryBean(COLOR_CATEGORY_ID,
                AppContext.getContext().getString(R.string.background_colors), null, null, -1);
        categories.add(colors);
        categories.addAll(AppInstallChecker.getInstance().getBackgroundCategories());
        for (BackgroundCategoryBean category : categories) {
            category.setSelectedBackground(selections.get(category.getId()));
        }
        return categories;
    }

    /** Every background of every category, in the categories' order. */
    public ArrayList<BackgroundBean> getBackgroundList() {
        ArrayList<BackgroundBean> backgrounds = new ArrayList<BackgroundBean>();
        for (BackgroundCategoryBean category : getCategories()) {
            backgrounds.addAll(getBackgroundsByCategory(category.getId()));
        }
        return backgrounds;
    }

    /** The category's backgrounds: the colours, or the installed pack's pictures by file name. */
    public List<BackgroundBean> getBackgroundsByCategory(Long categoryId) {
        List<BackgroundBean> backgrounds = new ArrayList<BackgroundBean>();
        if (categoryId == COLOR_CATEGORY_ID) {
            for (int i = 0; i < COLORS.length; i++) {
                backgrounds.add(new BackgroundBean((long) i + 1, categoryId, String.format("#%06X", COLORS[i] & 0xFFFFFF),
                        3, COLORS[i], null, 1));
            }
            return backgrounds;
        }
        for (BackgroundCategoryBean category : AppInstallChecker.getInstance().getBackgroundCategories()) {
            if (category.getId().equals(categoryId)) {
                File[] files = new File(FilePaths.resolve(FilePaths.ROOT_DIR, category.getPkgName())).listFiles();
                if (files == null) {
                    break;
                }
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    backgrounds.add(new BackgroundBean(categoryId * 1000 + i + 1, categoryId,
                            name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name, 4, 0,
                            files[i].getAbsolutePath(), 1));
                }
            }
        }
        return backgrounds;
    }

    /** Keeps the background chosen in a category, for the categories listed later. */
    public void keepSelection(Long categoryId, BackgroundBean background) {
        selections.put(categoryId, background);
    }
}
