/*
 * Holds a value together with a key, a namespace, a name and a timestamp. None of these can change
 * after construction. Before storing, the constructor passes the key, the name and the payload to
 * zzbq checks, but the namespace is not checked.
 */
package defaultpackage;

import com.google.android.gms.common.internal.zzbq;

public final class TimedEntry {
    final String key;
    public final String namespace;
    public final String name;
    public final long timestamp;
    public final Object payload;

    public TimedEntry(String str, String str2, String str3, long j, Object obj) {
        zzbq.zzgi(str);
        zzbq.zzgi(str3);
        zzbq.checkNotNull(obj);
        this.key = str;
        this.namespace = str2;
        this.name = str3;
        this.timestamp = j;
        this.payload = obj;
    }
}
