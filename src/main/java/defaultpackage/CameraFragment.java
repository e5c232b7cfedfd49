package defaultpackage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaActionSound;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.main.camera.PreviewMaskView;
import com.zaldavex.photoeditorpro.ui.main.camera.SettingMenuPopup;
import com.zaldavex.photoeditorpro.ui.stash.ImageStashActivity;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The camera page: the camera's preview between masks that frame the picture's 3:4 shape, a
 * settings menu, and the shutter, which takes a picture, saves it as a JPEG in the app's folder and
 * opens the quick editor on it.
 */
public class CameraFragment extends Fragment {
    /** The pictures' height over their width. */
    private static final float PICTURE_RATIO = 4f / 3f;

    private int statusBarHeight;
    private CameraKeyHandler keyHandler;
    private CameraDevice camera;
    private boolean capturing;
    private MediaActionSound shutterSound;
    private ImageView previewView;
    private SettingMenuPopup settingMenuPopup;

    public void setStatusBarHeight(int height) {
        statusBarHeight = height;
    }

    public void setKeyHandler(CameraKeyHandler handler) {
        keyHandler = handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shutterSound = new MediaActionSound();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.camera_fragment, container, false);
        previewView = (ImageView) view.findViewById(R.id.camera_preview);
        view.findViewById(R.id.camera_top_bar).setPadding(0, statusBarHeight, 0, 0);
        int band = Math.max(0, (int) (DisplayUtils.getScreenHeight(getActivity())
                - DisplayUtils.getScreenWidth(getActivity()) * PICTURE_RATIO) / 2);
        ((PreviewMaskView) view.findViewById(R.id.camera_mask_top)).setLayoutHeight(band);
        ((PreviewMaskView) view.findViewById(R.id.camera_mask_bottom)).setLayoutHeight(band);
        settingMenuPopup = new SettingMenuPopup(getActivity());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusHolder.getInstance().register(this);
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusHolder.getInstance().unregister(this);
        settingMenuPopup.dismiss();
        camera.release();
        camera = null;
        capturing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shutterSound.release();
    }

    /** The pager shows the camera page. */
    public void onPageShown() {
        if (isResumed()) {
            startPreview();
        }
    }

    /** The page is opened again from another screen: back to the plain preview. */
    public void handleIntent(Intent intent) {
        settingMenuPopup.dismiss();
        startPreview();
    }

    /** A button of the page's layout was clicked (its android:onClick goes through the activity). */
    public void clickedButton(View view) {
        switch (view.getId()) {
            case R.id.camera_shutter:
                takePicture();
                break;
            case R.id.camera_settings:
                settingMenuPopup.show(view);
                break;
        }
    }

    /** The camera and volume keys take a picture; keys do nothing else while one is being taken. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                takePicture();
                return true;
            default:
                return capturing;
        }
    }

    /** Touches are kept from the page while a picture is being taken. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        return capturing;
    }

    @Subscribe
    public void onSoundToggle(SoundToggleEvent event) {
        SaveCounter.setBoolean("sound_enabled", !SaveCounter.getBoolean("sound_enabled", true));
    }

    private void startPreview() {
        if (camera == null) {
            camera = CameraDevice.open();
        }
        camera.startPreview(new CameraDevice.PreviewCallback() {
            @Override
            public void onPreviewFrame(Bitmap frame) {
                previewView.setImageBitmap(frame);
            }
        });
    }

    private void takePicture() {
        if (capturing) {
            return;
        }
        capturing = true;
        if (SaveCounter.getBoolean("sound_enabled", true)) {
            shutterSound.play(MediaActionSound.SHUTTER_CLICK);
        }
        camera.takePicture(new CameraDevice.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] jpeg) {
                savePicture(jpeg);
            }
        });
    }

    private void savePicture(byte[] jpeg) {
        File file = FileStorage.createOutputFile(getActivity(), MediaTypeUtil.JPEG, false);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            capturing = false;
            Toast.makeText(getActivity(), R.string.camera_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        FileStorage.scanFile(getActivity(), file, "image/jpeg", new FileStorage.MediaScanCallback() {
            @Override
            public void onScanCompleted(String path, Uri uri, int type) {
                capturing = false;
                if (isResumed()) {
                    Intent edit = new Intent(getActivity(), ImageStashActivity.class);
                    edit.putExtra("com.photolab.camera.extra.FILE_PATH", path);
                    startActivity(edit);
                }
            }
        });
    }
}
