/*
 * Implements IThirdPartySDK for one native ad. load ignores the ad id and reports failure to that
 * ad with a decoded message, and sdkName returns a decoded constant.
 */
package defaultpackage;

import com.allinone.ads.IThirdPartySDK;
import com.allinone.ads.NativeAd;

class ThirdPartySdkAdapter implements IThirdPartySDK {
    final AdCacheManager owner;
    final NativeAd nativeAd;

    ThirdPartySdkAdapter(AdCacheManager owner, NativeAd nativeAd) {
        this.owner = owner;
        this.nativeAd = nativeAd;
    }

    // Loading always reports a failure to the native ad.
    @Override
    public void load(String adId) {
        nativeAd.onSDKFailed(StringDecoder.decode("CAgcFy0ALSoRCzYnEFMCKn86Kxw="));
    }

    @Override
    public String sdkName() {
        return StringDecoder.decode("LQYsFyxL");
    }
}
