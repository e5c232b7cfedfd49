package defaultpackage;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.load.data.StreamAssetPathFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

/**
 * A {@link ModelLoader} for loading assets from local file:///android_asset/ URIs.
 *
 * @param <Data> The type of data that will be obtained for the given asset (such as an {@link
 *               java.io.InputStream}).
 */
public class AssetUriLoader<Data> implements ModelLoader<Uri, Data> {
  /**
   * 22 characters. buildLoadData cuts exactly this many characters off the full URI string, so it
   * assumes the URI begins with this prefix.
   */
  private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();

  private final AssetManager assetManager;
  private final AssetFetcherFactory<Data> fetcherFactory;

  /**
   * Fetches a {@link DataFetcher} for a given asset path.
   *
   * @param <Data> The data type that will be loaded from the asset.
   */
  public interface AssetFetcherFactory<Data> {
    DataFetcher<Data> buildFetcher(AssetManager manager, String path);
  }

  public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory<Data> fetcherFactory) {
    this.assetManager = assetManager;
    this.fetcherFactory = fetcherFactory;
  }

  @Override
  public LoadData<Data> buildLoadData(Uri model, int width, int height, Options options) {
    String assetPath = model.toString().substring(ASSET_PREFIX_LENGTH);
    // The cache key is the whole Uri, so different Uri strings for the same asset give separate
    // keys.
    return new LoadData<>(new ObjectKey(model), fetcherFactory.buildFetcher(assetManager, assetPath));
  }

  @Override
  public boolean handles(Uri model) {
    return ContentResolver.SCHEME_FILE.equals(model.getScheme())
        && !model.getPathSegments().isEmpty()
        && "android_asset".equals(model.getPathSegments().get(0));
  }


  /**
   * Factory for loading {@link InputStream}s from Uris pointing to assets.
   */
  public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>,
      AssetFetcherFactory<InputStream> {
    private final AssetManager assetManager;

    public StreamFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @Override
    public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
      // The factory passes itself as the AssetFetcherFactory, so fetchers use the AssetManager
      // given to this factory.
      return new AssetUriLoader<>(assetManager, this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }

    @Override
    public DataFetcher<InputStream> buildFetcher(AssetManager assetManager, String path) {
      // Uses the manager passed in by the loader, not the field.
      return new StreamAssetPathFetcher(assetManager, path);
    }
  }

  /**
   * Factory for loading {@link ParcelFileDescriptor}s from Uris pointing to assets.
   */
  public static class FileDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
      AssetFetcherFactory<ParcelFileDescriptor> {
    private final AssetManager assetManager;

    public FileDescriptorFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
      return new AssetUriLoader<>(assetManager, this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> buildFetcher(AssetManager assetManager,
                                                          String path) {
      return new FileDescriptorAssetPathFetcher(assetManager, path);
    }
  }
}
