package defaultpackage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.db.ExtraBean;
import com.zaldavex.photoeditorpro.db.MagazineBean;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.collage.MagazineTempletView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The magazine templates for the collage's number of pictures: the installed template packs made for
 * that many pictures (the store's param), each shown by its first picture (framed when chosen), then
 * the store's entry.
 */
public class MagazineAdapter extends BaseRecyclerAdapter<MagazineBean> {
    private final Context context;
    private int selectedIndex = -1;

    public MagazineAdapter(Context context) {
        this.context = context;
    }

    /** Lists the installed templates made for imageNum pictures. */
    public void setImageNum(int imageNum) {
        List<MagazineBean> magazines = new ArrayList<MagazineBean>();
        for (ExtraBean template : AppInstallChecker.getInstance().getTemplates()) {
            if (imageNum(template.getPkgName()) == imageNum) {
                MagazineBean magazine = new MagazineBean(template.getName(), template.getType(), true, 1,
                        magazines.size(), template.getPkgName(), template.getZipPath(), null, imageNum, false);
                magazine.setIcon(MagazineResourceUtils.getCutoutPath(context, magazine));
                magazine.setVersionCode(template.getVersion());
                magazines.add(magazine);
            }
        }
        MagazineBean store = new MagazineBean();
        store.setPackageName("");
        magazines.add(store);
        setItems(magazines);
    }

    /** The number of pictures the store's template pack takes (its param), 0 when it is not in the store. */
    private static int imageNum(String packageName) {
        List<StoreOnlineBean> modules = OnlineStoreRepository.getInstance().getModules();
        StoreOnlineBean bean = modules == null ? null : find(modules, packageName);
        try {
            return bean != null ? Integer.parseInt(bean.getParam()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static StoreOnlineBean find(List<StoreOnlineBean> beans, String packageName) {
        for (StoreOnlineBean bean : beans) {
            if (packageName.equals(bean.getPkgName())) {
                return bean;
            }
            StoreOnlineBean found = bean.getChildModules() == null ? null : find(bean.getChildModules(), packageName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public long stableIdAt(int position) {
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        MagazineTempletView view = new MagazineTempletView(parent.getContext(), null);
        int size = DisplayUtils.dpToPx(parent.getContext(), 64);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        MagazineTempletView view = (MagazineTempletView) holder.itemView;
        String icon = items.get(position).getIcon();
        if (position == getItemCount() - 1 || icon == null || !new File(icon).isFile()) {
            view.setImageResource(R.drawable.magazine_more);
        } else {
            view.setImageBitmap(BitmapFactory.decodeFile(icon));
        }
        view.setShow(position == selectedIndex);
    }
}
