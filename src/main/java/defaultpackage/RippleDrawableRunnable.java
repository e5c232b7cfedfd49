package defaultpackage;

import com.b1.b2.b3.material.drawable.RippleDrawable;

public class RippleDrawableRunnable implements Runnable {


    final RippleDrawable drawable;
    public RippleDrawableRunnable(RippleDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void run() {
        // States -1 and 0 both call dc, state 1 calls Pk, and any other value does nothing.
        switch (RippleDrawable.WX(drawable)) {
            case -1:
                RippleDrawable.dc(drawable);
                break;
            case 0:
                RippleDrawable.dc(drawable);
                break;
            case 1:
                RippleDrawable.Pk(drawable);
        }
    }
}
