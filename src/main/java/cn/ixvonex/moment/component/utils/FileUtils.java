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
