package defaultpackage;

import com.google.android.gms.ads.internal.zzbs;
import com.google.android.gms.internal.zzmq;

public final class ExpiringState
{
  private final Object lock = new Object();

  private volatile int state = StateConstants.IDLE;
  private volatile long stateTimestamp = 0;

  private ExpiringState() {
  }

  public void enterCooldown() {
    transition(StateConstants.ACTIVE, StateConstants.COOLDOWN);
  }

  private void transition(int fromState, int toState) {
    refreshState();
    long now = zzbs.zzei().currentTimeMillis();
    synchronized (lock) {
      if (state == fromState) {
        state = toState;
        if (state == StateConstants.COOLDOWN) {
          stateTimestamp = now;
        }
      }
    }
  }

  public void setActive(boolean isActive) {
    if (isActive) {
      transition(StateConstants.IDLE, StateConstants.ACTIVE);
    } else {
      transition(StateConstants.ACTIVE, StateConstants.IDLE);
    }
  }

  private void refreshState() {
    long now = zzbs.zzei().currentTimeMillis();
    synchronized (lock) {
      if (state == StateConstants.COOLDOWN) {
        if (stateTimestamp + zzbs.zzep()
            .zzd(zzmq.zzbpy).longValue() <= now) {
          state = StateConstants.IDLE;
        }
      }
    }
  }

  public boolean isActive() {
    refreshState();
    return state == StateConstants.ACTIVE;
  }

  public boolean isCoolingDown() {
    refreshState();
    return state == StateConstants.COOLDOWN;
  }

  public ExpiringState(ConstructorMarker stateVisitor) {
    this();
  }
}
