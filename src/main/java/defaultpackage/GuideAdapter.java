package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zaldavex.photoeditorpro.ui.settings.guide.GuideItemView;

import java.util.ArrayList;
import java.util.List;

/** The guide's cards: one GuideItemView per GuideItem. */
public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.Holder> {
    private final List<GuideItem> items = new ArrayList<GuideItem>();

    public void setItems(List<GuideItem> guideItems) {
        items.clear();
        items.addAll(guideItems);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(new GuideItemView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((GuideItemView) holder.itemView).setData(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(GuideItemView view) {
            super(view);
        }
    }
}
