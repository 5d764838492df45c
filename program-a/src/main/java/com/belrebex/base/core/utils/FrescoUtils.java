/*
 * Builds the Fresco pipeline configuration with a size-capped disk cache in the app cache folder,
 * and works on that disk cache directly. One helper prefetches a remote image into the cache; the
 * other stores a local file under the key the pipeline itself derives for a URL, so a later
 * request for that URL finds the stored bytes. Both helpers use Fresco's global pipeline, so
 * Fresco must be initialised first.
 */
package com.belrebex.base.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallbacks;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.cache.disk.FileCache;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Fresco setup and disk-cache helpers.
 */
public class FrescoUtils {

    private static final String TAG = "FrescoUtils";
    private static final String IMAGE_CACHE_DIR = "image_cache";
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, which fits in an int before it is widened to long.
     */
    private static final long MAX_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName(IMAGE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build();
        // RGB_565 uses two bytes per pixel instead of four and has no alpha, which halves the
        // memory of decoded bitmaps. Downsampling lets large images decode at a reduced size.
        return ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true)
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }

    /**
     * Fetches the image into the disk cache so it shows at once later (tab icons, upgrade art).
     */
    public static void downLoadImg(Uri uri, Context context) {
        if (uri == null) {
            return;
        }
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), context);
    }

    /**
     * Stores a local file in the disk cache under the key of the given URL, so that an image just
     * uploaded from that file shows without being downloaded again.
     */
    public static void cacheFileWithURL(String url, String filePath, ImageRequest.CacheChoice cacheChoice) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setCacheChoice(cacheChoice)
                .build();
        // The later display request must use the same URL and cache choice, or it will not find
        // this entry.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        // SMALL goes to the small-image cache and any other choice to the main cache, which
        // matches where the pipeline will look.
        FileCache fileCache = cacheChoice == ImageRequest.CacheChoice.SMALL
                ? ImagePipelineFactory.getInstance().getSmallImageFileCache()
                : ImagePipelineFactory.getInstance().getMainFileCache();
        // A missing or unreadable file is logged and skipped. Try-with-resources closes the
        // stream.
        try (InputStream inputStream = new FileInputStream(filePath)) {
            fileCache.insert(cacheKey, WriterCallbacks.from(inputStream));
        } catch (Exception e) {
            LogUtil.e(TAG, "cache " + filePath + " failed: " + e);
        }
    }
}
