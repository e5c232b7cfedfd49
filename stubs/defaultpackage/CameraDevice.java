package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

/**
 * Stands in for the phone's camera, which the host has not: it opens, shows a preview frame made
 * in code (a sky over a field, with a sun) and takes that frame as a JPEG picture. It answers on
 * the main thread, as the camera's callbacks do.
 */
public class CameraDevice {
    private static final int FRAME_WIDTH = 480;
    private static final int FRAME_HEIGHT = 640;

    /** Gets each preview frame. */
    public interface PreviewCallback {
        void onPreviewFrame(Bitmap frame);
    }

    /** Gets the picture taken, as JPEG bytes. */
    public interface PictureCallback {
        void onPictureTaken(byte[] jpeg);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static CameraDevice open() {
        return new CameraDevice();
    }

    public void startPreview(final PreviewCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreviewFrame(makeFrame());
            }
        });
    }

    public void takePicture(final PictureCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                makeFrame().compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                callback.onPictureTaken(jpeg.toByteArray());
            }
        });
    }

    /** Stops answering: callbacks not yet delivered are dropped. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    private static Bitmap makeFrame() {
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new LinearGradient(0, 0, 0, FRAME_HEIGHT * 0.6f,
                Color.rgb(70, 130, 220), Color.rgb(190, 220, 250), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, FRAME_WIDTH, FRAME_HEIGHT * 0.6f, paint);
        paint.setShader(null);
        paint.setColor(Color.rgb(80, 160, 70));
        canvas.drawRect(0, FRAME_HEIGHT * 0.6f, FRAME_WIDTH, FRAME_HEIGHT, paint);
        paint.setColor(Color.rgb(255, 210, 60));
        canvas.drawCircle(FRAME_WIDTH * 0.7f, FRAME_HEIGHT * 0.2f, FRAME_WIDTH * 0.1f, paint);
        return frame;
    }
}
