package defaultpackage;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

/**
 * The download-progress dialog of a store item: follows its download and, once it is done, lets
 * the user use the item; a failed download closes it.
 */
public class DownloadDialog extends DialogFragment implements DownloadProgressListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StoreOnlineBean bean;
    private DownloadDialogManager.DownloadDialogCallback callback = new DownloadDialogManager.DownloadDialogCallback();
    private ProgressBar progressBar;
    private Button useButton;
    private boolean finished;

    public static DownloadDialog newInstance(StoreOnlineBean bean) {
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        DownloadDialog dialog = new DownloadDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(DownloadDialogManager.DownloadDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bean = (StoreOnlineBean) getArguments().getSerializable("bean");
        View view = inflater.inflate(R.layout.download_dialog, container, false);
        ((TextView) view.findViewById(R.id.download_dialog_title))
                .setText(getString(R.string.download_dialog_title, bean.getName()));
        progressBar = (ProgressBar) view.findViewById(R.id.download_dialog_progress);
        progressBar.setProgress(DownloadManager.getInstance().getProgress(bean.getPkgName()));
        useButton = (Button) view.findViewById(R.id.download_dialog_use);
        useButton.setEnabled(false);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dismiss();
            }
        });
        DownloadManager.getInstance().addListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        DownloadManager.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        callback.onResult(finished, false);
    }

    @Override
    public String getPackageName() {
        return bean.getPkgName();
    }

    @Override
    public void onProgress(String pkgName, final int progress) {
        if (!bean.getPkgName().equals(pkgName)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                if (progress >= 100) {
                    finished = true;
                    useButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onFailed(String pkgName) {
        if (!bean.getPkgName().equals(pkgName)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        });
    }
}
