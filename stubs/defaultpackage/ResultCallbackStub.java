package defaultpackage;

import com.google.android.gms.internal.zzbfb;

/**
 * Stands in for Play services' result callback (served by no registry here; its name and package
 * were lost, ServiceRequest names it ResultCallbackStub): the callback a service is called with,
 * made for the ApiCall whose outcome it reports. No member is called.
 */
public class ResultCallbackStub implements zzbfb.Callback {
    public ResultCallbackStub(ApiCall call) {
    }
}
