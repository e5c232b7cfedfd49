package defaultpackage;

import android.content.ContentProvider;

/**
 * The cross-promotion kit's start through its LorlezaFileProvider, which Android makes with the
 * app: once the app has been up a while, the kit gets the app's context.
 */
public class FileProviderInitializer implements Runnable {
    private final ContentProvider provider;

    public FileProviderInitializer(ContentProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        if (provider.getContext() != null && SdkInitializer.getInstance().context == null) {
            SdkInitializer.getInstance().context = provider.getContext().getApplicationContext();
        }
    }
}
