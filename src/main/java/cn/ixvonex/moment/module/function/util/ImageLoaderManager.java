/*
 * Wraps the library's global image loader in a lazily created singleton that configures it on
 * first use. getLoader is the entry point: it creates the manager if needed and runs init once,
 * which sets default options (memory and disk cache, RGB_565), three loader threads, an LRU memory
 * cache of memCacheSize megabytes and disk files named by URI hash with a .jpg suffix. Static
 * option sets for rounded, fade-in, uncached and disk-only display are offered for individual
 * calls.
 */
package cn.ixvonex.moment.module.function.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * UIL图片下载管理器
 *
 */
public class ImageLoaderManager {

    /**
     * In megabytes and read only by the first init, so changes after that have no effect; 10 gives
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    public static int memCacheSize = 10;
    private ImageLoaderConfiguration defaultConfig;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile ImageLoaderManager instance = null;
    private ImageLoader imageLoader;
    private FileNameGenerator fileNameGenerator;
    /**
     * Makes init run once; later calls, even with another Context, are ignored.
     */
    private boolean isInit = false;
    private DisplayImageOptions defaultOptions;

    /**
     * 圆角图片样式
     */
    public static DisplayImageOptions roundedImgOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
            .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(6))
            .resetViewBeforeLoading(true).build();

    /**
     * 渐变显示图片样式
     */
    public static DisplayImageOptions fadeInImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
            .bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisk(true)
            .displayer(new FadeInBitmapDisplayer(150))
            .resetViewBeforeLoading(true).build();

    /**
     * 不需要内存和磁盘缓存
     */
    private static DisplayImageOptions noCacheOptions;
    /**
     * 存储从网络获取的缓存，不需要内存缓存
     */
    private static DisplayImageOptions noCacheMemOptions;


    public static ImageLoader getLoader(Context context) {
        // Every call passes through init, so callers never receive an unconfigured loader.
        return ImageLoaderManager.getInstance().getInitedImageLoader(context);
    }

    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance while this one waited.
                if (instance == null) {
                    instance = new ImageLoaderManager();

                }
            }
        }
        return instance;
    }

    private ImageLoaderManager() {
        // The library's single global loader, so the configuration applies app-wide.
        imageLoader = ImageLoader.getInstance();
        fileNameGenerator = new JpgFileNameGenerator();
    }

    private ImageLoader getInitedImageLoader(Context context) {
        init(context);
        return imageLoader;
    }

    public void init(Context context) {
        if (!isInit) {
            // Built here, so a value set through setDefaultOptions before the first init is
            // overwritten; one set afterwards only changes what getDefaultOptions returns, not the
            // options the loader was configured with.
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .build();
            defaultConfig = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(defaultOptions)
                    .diskCacheFileNameGenerator(fileNameGenerator)
                    .threadPoolSize(3)
                    .memoryCache(new LruMemoryCache(memCacheSize * 1024 * 1024))
                    .build();
            // The library's configuration call; the isInit flag stops this manager from making it
            // twice.
            imageLoader.init(defaultConfig);
            isInit = true;
        }
    }

    /**
     * 不需要缓存的展示样式
     */
    public static DisplayImageOptions getNoCacheOptions() {
        // Built on first request and reused afterwards.
        if (noCacheOptions == null) {
            noCacheOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .build();
        }

        return noCacheOptions;
    }

    /**
     * 只需要存储磁盘缓存，不需要内存缓存
     */
    public static DisplayImageOptions getNoCacheMemOptions() {
        if (noCacheMemOptions == null) {
            noCacheMemOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .build();
        }

        return noCacheMemOptions;
    }

    public void clear() {
        // Only the disk cache is cleared; images already in the memory cache stay there.
        imageLoader.clearDiskCache();
    }

    public DisplayImageOptions getDefaultOptions() {
        return defaultOptions;
    }

    public void setDefaultOptions(DisplayImageOptions defaultOptions) {
        this.defaultOptions = defaultOptions;
    }

    /**
     * 文件名生成器,JPG格式
     */
    class JpgFileNameGenerator implements FileNameGenerator {

        /**
         * 生成文件名
         */
        @Override
        public String generate(String imageUri) {
            // The same URI always maps to the same file; a negative hash keeps its minus sign,
            // e.g. "-12345.jpg", and URIs with equal hash codes share one file.
            return String.valueOf(imageUri.hashCode()) + ".jpg";
        }

    }

}
