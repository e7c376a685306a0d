package cn.ixvonex.moment.component.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /** 读取 assets 下的文本文件（UTF-8），读不到时为空串 */
    public static String getAssetsFileString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            return "";
        }
    }

    /** 缓存大小：内部与外部缓存目录之和，如 "12KB"、"3.5MB" */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return size < 1024 * 1024 ? size / 1024 + "KB" : String.format("%.1fMB", size / 1024f / 1024f);
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 删除文件或整个目录 */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * 新图片文件（/sdcard/<包名>/ 下）的 Uri：useProvider 且 API 24 起用 FileProvider 的 content Uri
     * （交给相机写入），否则为 file Uri
     */
    public static Uri getOutputImageUri(Context context, boolean useProvider) {
        File dir = new File(Environment.getExternalStorageDirectory(), context.getPackageName());
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        if (useProvider && Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** 新建一个临时 jpg 文件（系统临时目录下），建不了时为 null */
    public static File getOutputImageFile() {
        try {
            return File.createTempFile("IMG_", ".jpg");
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            return null;
        }
    }
}
