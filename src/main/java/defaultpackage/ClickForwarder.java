/*
 * Forwards every click to the wrapped delegate as zzl(true), whichever view was clicked.
 */
package defaultpackage;

import android.view.View;

import com.google.android.gms.internal.zzvw;

public final class ClickForwarder implements View.OnClickListener {
  private zzvw delegate;

  public ClickForwarder(zzvw delegate) {
    this.delegate = delegate;
  }

  @Override
  public final void onClick(View view) {
    this.delegate.zzl(true);
  }
}
