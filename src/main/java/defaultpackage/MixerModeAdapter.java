package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;

/** The mixer's row of blend modes by name, the chosen one marked (none: -1). */
public class MixerModeAdapter extends BaseRecyclerAdapter<MixerMode> {
    private int selectedIndex = -1;

    public int indexOf(MixerMode mode) {
        return getItems().indexOf(mode);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    /** The mode at position was picked from its item view. */
    public void updateSelection(int position, View itemView) {
        itemView.setSelected(true);
        setSelectedIndex(position);
    }

    @Override
    public long stableIdAt(int position) {
        return getItems().get(position).getModeId();
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(ViewGroup parent, int viewType) {
        TextView name = new TextView(parent.getContext());
        name.setGravity(Gravity.CENTER);
        name.setLayoutParams(new RecyclerView.LayoutParams(parent.getResources().getDimensionPixelSize(R.dimen.eo),
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) {
        TextView name = (TextView) holder.itemView;
        name.setText(name.getResources().getStringArray(R.array.mixer_mode_names)[getItems().get(position).getModeId() - 1]);
        name.setSelected(position == selectedIndex);
    }
}
