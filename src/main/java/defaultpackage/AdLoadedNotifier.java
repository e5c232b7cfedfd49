/*
 * Runnable that hands one loaded native ad to the listener on adManager.zzamt that matches the
 * ad's type, or calls adManager.zzc(3, ...) when no type and listener pair matches. Each branch
 * also passes whether index is not the last position in the ads list.
 */
package defaultpackage;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.zzba;
import com.google.android.gms.internal.zzafj;
import com.google.android.gms.internal.zzns;
import com.google.android.gms.internal.zznu;
import com.google.android.gms.internal.zzoc;

import java.util.List;

public final class AdLoadedNotifier implements Runnable {
  private List ads;
  private int index;
  private zzoc nativeAd;
  private zzba adManager;

  public AdLoadedNotifier(zzba adManager, zzoc nativeAd, int index, List ads) {
    this.adManager = adManager;
    this.nativeAd = nativeAd;
    this.index = index;
    this.ads = ads;
  }

  @Override
  public final void run() {
    try {
      if ((this.nativeAd instanceof zznu) && this.adManager.zzamt.zzatq != null) {
        // True unless this ad is the last in the list. For example, with 3 ads, index 1 gives true
        // and index 2 gives false.
        this.adManager.zzamr = this.index != this.ads.size() - 1;
        this.adManager.zzamt.zzatq.zza((zznu) nativeAd);
      } else if ((this.nativeAd instanceof zzns) && this.adManager.zzamt.zzatp != null) {
        this.adManager.zzamr = this.index != this.ads.size() - 1;
        this.adManager.zzamt.zzatp.zza((zzns) nativeAd);
      } else {
        this.adManager.zzc(3, this.index != this.ads.size() - 1);
      }
    } catch (RemoteException e) {
      // A RemoteException from either listener call is logged and swallowed, so run() never
      // rethrows it.
      zzafj.zzc("Could not call onAppInstallAdLoaded or onContentAdLoaded method", e);
    }
  }
}
