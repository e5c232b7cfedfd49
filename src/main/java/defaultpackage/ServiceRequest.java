/*
 * Runs an ApiCall by casting the client to zzbey, casting the result of its zzakc to zzbfb and
 * calling zza on that with a ResultCallbackStub that wraps this request.
 */
package defaultpackage;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzbet;
import com.google.android.gms.internal.zzbey;
import com.google.android.gms.internal.zzbfb;

public final class ServiceRequest extends ApiCall {
    public ServiceRequest(zzbet mClient, GoogleApiClient apiClient) {
        super(apiClient);
    }

    @Override
    protected final void zza(Api.zzb client) throws RemoteException {
        ((zzbfb) ((zzbey) client).zzakc()).zza(new ResultCallbackStub(this));
    }
}
