package defaultpackage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A pack's stickers one by one, full size, over the detail screen: swipe between them, and the
 * action button below (download, unlock or use, with the download's progress) picks the one shown.
 * An ad, when there is one, shows under the stickers.
 */
public class StickerPopup extends PopupWindow {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private final ViewPager pager;
    private final ViewGroup adSlot;
    private final View button;
    private final ProgressBar progressBar;
    private final TextView buttonText;
    private OnSelectListener onSelectListener;

    public StickerPopup(Activity activity, List<String> stickerUrls, int position, AdItemBean ad,
                        boolean fromPackage, String pkgName, String rootUrl) {
        super(LayoutInflater.from(activity).inflate(R.layout.sticker_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setBackgroundDrawable(new ColorDrawable(0x99000000));
        View content = getContentView();
        pager = (ViewPager) content.findViewById(R.id.sticker_popup_pager);
        adSlot = (ViewGroup) content.findViewById(R.id.sticker_popup_ad);
        button = content.findViewById(R.id.sticker_popup_button);
        progressBar = (ProgressBar) content.findViewById(R.id.sticker_popup_progress);
        buttonText = (TextView) content.findViewById(R.id.sticker_popup_text);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(pager.getCurrentItem());
                }
            }
        });

        Resources packageResources = null;
        if (fromPackage) {
            try {
                packageResources = activity.createPackageContext(pkgName,
                        Context.CONTEXT_IGNORE_SECURITY).getResources();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        String root = StoreOnlineBean.removeQueryString(rootUrl);
        ArrayList<View> pages = new ArrayList<>();
        if (stickerUrls != null) {
            for (String url : stickerUrls) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageResource(R.drawable.hy);
                if (packageResources != null) {
                    String path = StoreOnlineBean.removeQueryString(url);
                    ResourceImageLoader.with(packageResources)
                            .load(path.substring(root == null ? 0 : root.length() + 1)).into(image);
                } else {
                    ImageLoader2.load(activity, url, R.drawable.hy, image);
                }
                pages.add(image);
            }
        }
        pager.setAdapter(new PreviewPagerAdapter(pages));
        pager.setCurrentItem(position);
        setAd(ad);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /** Shows the ad under the stickers, if it has one. */
    public void setAd(AdItemBean ad) {
        if (ad == null || !ad.hasAd()) {
            return;
        }
        adSlot.removeAllViews();
        adSlot.addView(ad.createAdView(R.layout.b5));
        adSlot.setVisibility(View.VISIBLE);
    }

    public void setButtonVisibility(int visibility) {
        button.setVisibility(visibility);
    }

    /** The download's progress, 0..100, filling the button. */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setButtonStatus(String text, int backgroundRes, int textColor) {
        setButtonStatus(text, backgroundRes, textColor, 0);
    }

    /** The button's text, background and text colour, with an icon before the text (0 for none). */
    public void setButtonStatus(String text, int backgroundRes, int textColor, int iconRes) {
        button.setBackgroundResource(backgroundRes);
        buttonText.setText(text);
        buttonText.setTextColor(textColor);
        buttonText.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
