/*
 * One-shot pre-draw hook that fits an ad view's title within its line limit. It unregisters
 * itself, cuts an over-long title, then shrinks the text in 2dp steps toward 10dp. If the title
 * still does not fit, it allows more lines and hides the subtitle. Every path returns false, which
 * cancels the draw pass it runs in.
 */
package defaultpackage;

import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.b1.b2.b3.ui.view.BaseNativeAdView;

public class EllipsizeOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final BaseNativeAdView adView;
    final ViewTreeObserver observer;

    public EllipsizeOnPreDrawListener(BaseNativeAdView nativeAdView, ViewTreeObserver observer) {
        this.adView = nativeAdView;
        this.observer = observer;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the hook run once. It uses the stored observer while that is
        // alive, and otherwise the title view's current observer.
        if (observer != null && observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        } else {
            if (adView.titleView != null) {
                adView.titleView.getViewTreeObserver().removeOnPreDrawListener(this);
            }
        }
        if (adView.titleView != null) {
            int maxLength = adView.layoutType == 23 ? 36 : 26;
            if (BaseNativeAdView.shouldSkipEllipsize(adView, adView.titleView, maxLength)) {
                return false;
            }
            int viewWidth = adView.titleView.getMeasuredWidth();
            int maxLine = adView.titleView.getMaxLines();
            TextPaint paint = adView.titleView.getPaint();
            String title = adView.titleView.getText().toString();
            int textWidth = (int) paint.measureText(title);
            // The width ratio estimates how many lines the text needs. For example, 500px of text
            // in a 200px view is 2.5 lines, which is over a limit of 2. A view width of 0 skips
            // all fitting.
            if (viewWidth != 0 && (1.0 * textWidth / viewWidth) > maxLine) {
                // Keeps maxLength - 3 characters and appends a decoded suffix. With maxLength 26,
                // the first 23 characters are kept.
                if (title.length() > maxLength - 3) {
                    title = title.substring(0, maxLength - 3) + StringDecoder.decode("ZUpd");
                    adView.titleView.setText(title);
                }
                // Shrink the text until it fits, down to a minimum size
                float textSize = paint.getTextSize();
                float offset = DisplayUtils.dpToPxFloat(adView.titleView.getContext(), 2.0f);
                float min = DisplayUtils.dpToPxFloat(adView.titleView.getContext(), 10.0f);
                // Each pass lowers the size by 2dp and measures again. The loop stops when the
                // text fits or when the next size would fall below 10dp.
                while ((textSize -= offset) >= min) {
                    paint.setTextSize(textSize);
                    textWidth = (int) paint.measureText(title);
                    if ((1.0 * textWidth / viewWidth) <= maxLine)
                        break;
                }
                // If the loop ran out of steps, the view becomes multi-line with enough lines for
                // the last measured width, and the ad is flagged as truncated. For example, a
                // ratio of 3.4 gives 4 lines.
                if (textSize < min) {
                    adView.titleView.setSingleLine(false);
                    maxLine = (textWidth / viewWidth) + 1;
                    adView.titleView.setMaxLines(maxLine);
                    adView.truncated = true;
                    if (adView.subtitleView != null) {
                        adView.subtitleView.setVisibility(View.GONE);
                    }
                }
                adView.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                adView.titleView.setText(title);
                if (BaseNativeAdView.isDebugMode(adView)) {
                    Toast.makeText(adView.getContext(), StringDecoder.decode("LhYBCzoaaarK+abC6Zbd98XYxZDwxx8NBwgtxtHxkM75r9z+gc2I")
                            + maxLength + StringDecoder.decode("r9zZgeW3ruPRRmOj49mBwoih4cmN/uWAy94=") + (textWidth / viewWidth + 1)
                            + StringDecoder.decode("o8X/i/Ssr8fhgsThjNLooI73qtnw"), Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }
}
