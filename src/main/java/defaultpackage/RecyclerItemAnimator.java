package defaultpackage;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** The background bar's list animator: while sliding is on, added items slide in from the offset (an x in the list). */
public class RecyclerItemAnimator extends DefaultItemAnimator {
    private boolean slideEnabled;
    private int offset;

    public RecyclerItemAnimator(RecyclerView recyclerView) {
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        if (!slideEnabled) {
            return super.animateAdd(holder);
        }
        View view = holder.itemView;
        view.setTranslationX(offset - view.getLeft());
        view.animate().translationX(0).setDuration(getAddDuration()).withEndAction(new Runnable() {
            @Override
            public void run() {
                dispatchAddFinished(holder);
            }
        }).start();
        return false;
    }
}
