/*
 * Display-ad form of AdSession. It passes the context, partner app id and config through
 * unchanged, and reports DISPLAY as both its session type and its media type.
 */
package defaultpackage;

import android.content.Context;

import com.integralads.avid.library.inmobi.session.internal.MediaType;
import com.integralads.avid.library.inmobi.session.internal.SessionType;

public class DisplaySession extends AdSession {
    public DisplaySession(Context context, String omidPartnerAppId, SessionConfig sessionConfig) {
        super(context, omidPartnerAppId, sessionConfig);
    }

    @Override
    public SessionType getSessionType() {
        return SessionType.DISPLAY;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.DISPLAY;
    }
}
