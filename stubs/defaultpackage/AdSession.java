package defaultpackage;

import android.content.Context;

import com.integralads.avid.library.inmobi.session.internal.MediaType;
import com.integralads.avid.library.inmobi.session.internal.SessionType;

/**
 * Stands in for Integral Ad Science's Avid ad session (as bundled with InMobi, served by no
 * registry): made from a context, the partner's app id and a SessionConfig; each kind of session
 * says what it measures. Nothing is measured here.
 */
public abstract class AdSession {
    public AdSession(Context context, String partnerAppId, SessionConfig sessionConfig) {
    }

    public abstract SessionType getSessionType();

    public abstract MediaType getMediaType();
}
