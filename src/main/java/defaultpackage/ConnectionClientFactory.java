/*
 * Supplies a client for a Google Play services Api. Its single override ignores obj and builds a
 * zzbdl from the context, looper, settings and both connection callbacks.
 */
package defaultpackage;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.zzbdl;

public final class ConnectionClientFactory extends Api.zza
{
    @Override
    public final Api.zze zza(Context context, Looper looper, com.google.android.gms.common.internal.zzr settings, Object obj, GoogleApiClient.ConnectionCallbacks connectioncallbacks, GoogleApiClient.OnConnectionFailedListener onconnectionfailedlistener)
    {
        return new zzbdl(context, looper, settings, connectioncallbacks, onconnectionfailedlistener);
    }
}
