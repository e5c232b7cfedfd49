package defaultpackage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Shows a header view, then the rows of an inner adapter, then footer views, in one RecyclerView. */
public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = -1;
    /** Footer i has view type TYPE_FOOTER - i. */
    private static final int TYPE_FOOTER = -2;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> inner;
    private View header;
    private final List<View> footers = new ArrayList<View>();

    public MainAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> inner) {
        this.inner = inner;
    }

    public void setHeader(View header) {
        this.header = header;
    }

    public int getHeaderCount() {
        return header != null ? 1 : 0;
    }

    public void addFooter(View footer) {
        footers.add(footer);
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + inner.getItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        int innerPosition = position - getHeaderCount();
        if (innerPosition < inner.getItemCount()) {
            return inner.getItemViewType(innerPosition);
        }
        return TYPE_FOOTER - (innerPosition - inner.getItemCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new ItemHolder(header);
        } else if (viewType <= TYPE_FOOTER) {
            return new ItemHolder(footers.get(TYPE_FOOTER - viewType));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - getHeaderCount();
        if (position >= getHeaderCount() && innerPosition < inner.getItemCount()) {
            inner.onBindViewHolder(holder, innerPosition);
        }
    }
}
