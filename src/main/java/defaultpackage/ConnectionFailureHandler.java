package defaultpackage;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.zzbd;
import com.google.android.gms.common.api.internal.zzdc;

public final class ConnectionFailureHandler implements GoogleApiClient.OnConnectionFailedListener {
  private zzdc pendingResult;

  public ConnectionFailureHandler(zzbd owner, zzdc pendingResult) {
    this.pendingResult = pendingResult;
  }

  @Override
  public final void onConnectionFailed(ConnectionResult connectionResult) {
    // Every connection failure completes the pending result with status code 8, whatever the
    // failure's details are.
    this.pendingResult.setResult(new Status(8));
  }
}
