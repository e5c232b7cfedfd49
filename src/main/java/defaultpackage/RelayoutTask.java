package defaultpackage;

import com.lorleza.AspectImageLayout;

/** Fits an AspectImageLayout's picture to its new size once the size change is laid out. */
public class RelayoutTask implements Runnable {
    private final AspectImageLayout layout;

    public RelayoutTask(AspectImageLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        AspectImageLayout.fitImage(layout);
    }
}
