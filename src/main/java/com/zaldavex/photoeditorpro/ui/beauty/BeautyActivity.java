package com.zaldavex.photoeditorpro.ui.beauty;

import android.graphics.PointF;

import com.ox.gpuimage.EnLargerFilter;
import com.ox.gpuimage.GPUImageFilter;
import com.ox.gpuimage.GPUImageToneCurveFilter;
import com.ox.gpuimage.GPUImageWhiteBalanceAndToneCurveFilter;
import com.ox.gpuimage.GPUImageWhiteBalanceFilter;
import com.ox.gpuimage.TwinEnLargerFilter;

/** The beauty screen's pieces that the photo editor's beauty bar uses. */
public class BeautyActivity {

    /**
     * Sets a beauty filter's strength from a slider's progress (0..100): the white balance grows warmer
     * (5000 K at 0 up to 6500 K), the tone curve lifts the mid tones (by up to a quarter), the bulges
     * magnify more; the combined filter takes its warmth (adjust) and its curve (adjustSecondary).
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int progress) {
            if (filter instanceof GPUImageWhiteBalanceAndToneCurveFilter) {
                ((GPUImageWhiteBalanceAndToneCurveFilter) filter).setTemperature(temperature(progress));
            } else if (filter instanceof GPUImageWhiteBalanceFilter) {
                ((GPUImageWhiteBalanceFilter) filter).setTemperature(temperature(progress));
            } else if (filter instanceof GPUImageToneCurveFilter) {
                ((GPUImageToneCurveFilter) filter).setRgbCompositeControlPoints(curve(progress));
            } else if (filter instanceof TwinEnLargerFilter) {
                ((TwinEnLargerFilter) filter).setScale(progress / 100f);
            } else if (filter instanceof EnLargerFilter) {
                ((EnLargerFilter) filter).setScale(progress / 100f);
            }
        }

        public void adjustSecondary(int progress) {
            if (filter instanceof GPUImageToneCurveFilter) {
                ((GPUImageToneCurveFilter) filter).setRgbCompositeControlPoints(curve(progress));
            }
        }

        private static float temperature(int progress) {
            return 5000 + progress * 15;
        }

        private static PointF[] curve(int progress) {
            return new PointF[]{new PointF(0, 0), new PointF(0.5f, 0.5f + progress / 400f), new PointF(1, 1)};
        }
    }
}
