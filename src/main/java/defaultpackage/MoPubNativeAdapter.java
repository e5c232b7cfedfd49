package defaultpackage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.lang.reflect.Field;
import java.util.List;

public class MoPubNativeAdapter extends BaseNativeAdapter implements NativeAdSource
{
    static final String TAG = MoPubNativeAdapter.class.getName();

    public class AdHolder
    {

        public void setMoPubNative(MoPubNative mpn) {
            moPubNative = mpn;
        }

        public void setNativeAd(NativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        public void setStaticAd(StaticNativeAd staticAd) {
            this.staticAd = staticAd;
        }

        public void destroy() {
            if(nativeAd!=null){
                nativeAd.setMoPubNativeEventListener(null);
                nativeAd.destroy();
            }
            if(staticAd!=null){
                staticAd.setNativeEventListener(null);
                staticAd.destroy();
            }
            if(moPubNative!=null){
                moPubNative.registerAdRenderer(null);
                moPubNative.destroy();
            }
            nativeAd=null;
            moPubNative=null;
            staticAd=null;
        }

        public final String getTitle(){
            return (staticAd==null)?"":staticAd.getTitle();
        }
        public final String getText(){
            return (staticAd==null)?"":staticAd.getText();
        }
        public final String getMainImageUrl(){
            return (staticAd==null)?"":staticAd.getMainImageUrl();
        }
        public final String getIconImageUrl(){
            return (staticAd==null)?"":staticAd.getIconImageUrl();
        }
        public final String getCallToAction(){
            return (staticAd==null)?"":staticAd.getCallToAction();
        }
        public final Double getStarRating(){
            return (staticAd==null)?Double.valueOf(0d):staticAd.getStarRating();
        }
        public final String getPrivacyIconClickUrl(){
            return (staticAd==null)?null:staticAd.getPrivacyInformationIconClickThroughUrl();
        }
        public final String getPrivacyIconImageUrl(){
            return (staticAd==null)?null:staticAd.getPrivacyInformationIconImageUrl();
        }

        public void prepareView(View clickView) {
            if(nativeAd!=null){
                nativeAd.prepare(clickView);
            }
        }

        public MoPubNative moPubNative=null;
        public NativeAd nativeAd=null;
        public StaticNativeAd staticAd=null;
    }


    private Context appContext;
    BaseNativeAd.NativeEventListener eventListener=null;
    private MoPubAdRenderer<StaticNativeAd> renderer;

    static BaseNativeAd.NativeEventListener access$1700(BaseNativeAd baseNativeAd) {
        return readEventListener(baseNativeAd);
    }

    public MoPubNativeAdapter(Context context, MoPubAdRenderer<StaticNativeAd> renderer){
        appContext =context.getApplicationContext();
        this.renderer = renderer;
    }

    public MoPubNativeAdapter(Context context) {
        this(context, (MoPubAdRenderer<StaticNativeAd>) null);
    }

    @Override protected long getCacheTimeoutMillis(){
        return 4*60*60*1000l;
    }

    @Override protected void loadAd()
    {
        final AdHolder adholder=new AdHolder();
        final MoPubNative moPubNative=new MoPubNative(appContext,adUnitId,
                new NativeLoadListener(this,adholder));
        if(renderer!=null) {
            moPubNative.registerAdRenderer(renderer);
        }else{
            moPubNative.registerAdRenderer(new StaticAdRenderer(this));
        }

        adholder.setMoPubNative(moPubNative);

        AdRequestHelper.request(appContext, adUnitId,
                new AdRequestTask(this,moPubNative));
    }

    @Override
    public String sdkName() {
        return StringDecoder.decode("JgsDOypBJw==");
    }

    @Override protected void invalidate(Object ad)
    {
        if (ad != null && ad instanceof AdHolder) {
            ((AdHolder)ad).destroy();
        }
        renderer=null;
        eventListener = null;
    }

    @Override public String getMainImageUrl() {
        return (loadedAd != null && loadedAd instanceof AdHolder) ?
                ((AdHolder)loadedAd).getMainImageUrl() : null;
    }

    @Override public Drawable getMainImageDrawable() {
        /**
         * MoPub adapter supports image urls only.
         */
        return null;
    }

    @Override public String getIconImageUrl() {
        return (loadedAd != null && loadedAd instanceof AdHolder) ?
                ((AdHolder)loadedAd).getIconImageUrl() : null;
    }

    @Override public Drawable getIconDrawable() {
        /**
         * MoPub adapter supports image urls only.
         */
        return null;
    }

    @Override protected void prepare(View view, View clickView, List<View> clickableViews)
    {
        super.prepare(view, clickView, clickableViews);
        if (clickView != null && loadedAd != null && loadedAd instanceof AdHolder) {
            ((AdHolder)loadedAd).prepareView(clickView);
        }

        onViewPrepared();
    }

    @Override
    protected void recordImpression(Object adObj)
    {
        super.recordImpression(adObj);
    }

    @Override public float getStarRating()
    {
        return (loadedAd != null && loadedAd instanceof AdHolder) ?
                (((AdHolder)loadedAd).getStarRating()!=null)?
                        ((AdHolder)loadedAd).getStarRating().floatValue():
                        0 : 0;
    }

    @Override
    public String getCallToAction() {
        return (loadedAd != null && loadedAd instanceof AdHolder) ?
                ((AdHolder)loadedAd).getCallToAction() : null;
    }

    @Override
    public String getText() {
        return (loadedAd != null && loadedAd instanceof AdHolder) ?
                ((AdHolder)loadedAd).getText() : null;
    }

    @Override
    public String getTitle() {
        return (loadedAd != null && loadedAd instanceof AdHolder) ?
                ((AdHolder)loadedAd).getTitle() : null;
    }

    @Override public View getMediaView()
    {
        return null;
    }

    @Override
    public void onMediaViewAttached(View mediaView) {
    }

    public View createPrivacyIcon(Context context)
    {
        ImageView privacyIconImage = null;
        if(loadedAd != null && loadedAd instanceof AdHolder) {
            AdHolder holder = ((AdHolder) loadedAd);
            privacyIconImage = new ImageView(context.getApplicationContext());
            NativeRendererHelper.addPrivacyInformationIcon(
                    privacyIconImage,
                    holder.getPrivacyIconImageUrl(),
                    holder.getPrivacyIconClickUrl());
        }
        return privacyIconImage;
    }

    @Override
    public int getAdTypeId() {
        return 32;
    }

    private static BaseNativeAd.NativeEventListener readEventListener(BaseNativeAd baseNativeAd) {
        BaseNativeAd.NativeEventListener nativeEventListener = null;
        if(baseNativeAd != null){
            try {
                Field field = BaseNativeAd.class.getDeclaredField(StringDecoder.decode("JioSECFWLAoBDy0/KBoXPEUnKgU="));
                field.setAccessible(true);
                nativeEventListener =  (BaseNativeAd.NativeEventListener) field.get(baseNativeAd);
            } catch (NoSuchFieldException | IllegalAccessException e) {
            } catch (Throwable e) {
            }
        }
        return nativeEventListener;
    }
}
