/*
 * Adapts zzny callbacks to a zzoo listener. zzc passes each motion event to onTouch with a null
 * view, and zzjv reports a click on the view given at construction.
 */
package defaultpackage;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.zzny;
import com.google.android.gms.internal.zzoo;

public final class TouchForwarder implements zzny {
  private zzoo touchListener;
  private View view;

  public TouchForwarder(zzoo touchListener, View view) {
    this.touchListener = touchListener;
    this.view = view;
  }

  @Override
  public final void zzc(MotionEvent motionEvent) {
    this.touchListener.onTouch(null, motionEvent);
  }

  @Override
  public final void zzjv() {
    this.touchListener.onClick(this.view);
  }
}
