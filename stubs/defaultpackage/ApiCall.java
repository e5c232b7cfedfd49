package defaultpackage;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stands in for Play services' API call (served by no registry here; its name and package were
 * lost, ServiceRequest names it ApiCall): a call made through a GoogleApiClient, which a subclass
 * runs against the API's client in zza(Api.zzb). Nothing here runs it.
 */
public abstract class ApiCall {
    public ApiCall(GoogleApiClient apiClient) {
    }

    protected abstract void zza(Api.zzb client) throws RemoteException;
}
