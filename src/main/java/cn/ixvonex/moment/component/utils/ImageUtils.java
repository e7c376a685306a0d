/*
 * Static bitmap helpers: decoding a Uri scaled down to a bounding box, finding a Uri's file path
 * through the media store, re-encoding a file as JPEG in place, saving a bitmap, and rotating. The
 * decoders read bounds first and then decode with a sample size, so large images are never fully
 * loaded. In-place compression writes to a ".tmp" sibling and renames it over the original, so a
 * failed write leaves the original file as it was.
 */
package cn.ixvonex.moment.component.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具
 */
public class ImageUtils {

    /**
     * 读取图片并按比例缩小到不超过 maxWidth x maxHeight，读取失败返回 null
     */
    public static Bitmap getScaledBitmap(Context context, Uri uri, int maxWidth, int maxHeight, Bitmap.Config config) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            decode(context, uri, options);
            // 先按 2 的幂取样，再精确缩放
            options.inSampleSize = 1;
            // Doubles the sample size while the halved image would still cover both limits. For
            // 4000x3000 with limits 1000x750, 2 gives 2000x1500 and 4 gives 1000x750, which still
            // pass, while 8 would give 500x375, so the size stays at 4.
            while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                    && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = config;
            Bitmap bitmap = decode(context, uri, options);
            if (bitmap == null) {
                return null;
            }
            // The smaller ratio keeps the aspect ratio and fits both limits. A 1200x900 decode
            // into 1000x750 gives 0.833, which produces 1000x750.
            float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
            // A scale of 1 or more means the decode already fits, so the image is never enlarged.
            if (scale >= 1) {
                return bitmap;
            }
            return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        } catch (IOException e) {
            return null;
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        // A new stream is opened for each decode because the bounds pass has already consumed the
        // previous one.
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /** Uri 对应的本地文件路径：file Uri 直接取路径，content Uri 查媒体库的 _data 列；取不到为 null */
    public static String getPathForUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // index is -1 when the provider has no _data column, and moveToFirst fails on an empty
            // result; both give null.
            return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
        } finally {
            cursor.close();
        }
    }

    /** 相机拍的照片按原尺寸压成 JPEG 写回原文件：成功为 0，读不出图片或写不回为 -1 */
    public static int compressImgCamera(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory sets outWidth and outHeight to -1 when the file cannot be decoded.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return -1;
        }
        // Passing the image's own size keeps its dimensions. 3000x4000 gives an inSampleSize of
        // min(1, 1) = 1 and no resize, so only the JPEG re-encode at quality 90 applies.
        return compressImg(path, new int[]{options.outWidth, options.outHeight}, 90) ? 0 : -1;
    }

    public static void compressImg(String path, int[] size) {
        compressImg(path, size, 90);
    }

    /** 把图片缩到不超过 size[0] x size[1]，按 quality 压成 JPEG 写回原文件：读不出图片或写不回时为 false */
    public static boolean compressImg(String path, int[] size, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The smaller of the two integer ratios, at least 1. A 4000x3000 image with size 1000x1000
        // gives min(4, 3) = 3.
        options.inSampleSize = Math.max(1, Math.min(options.outWidth / size[0], options.outHeight / size[1]));
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        if (bitmap.getWidth() > size[0]) {
            bitmap = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
        }
        // Writing to a sibling file first means a failed compress never truncates the original.
        File tmp = new File(path + ".tmp");
        try (FileOutputStream out = new FileOutputStream(tmp)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("JPEG compress failed");
            }
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
            tmp.delete();
            return false;
        }
        // renameTo replaces the original only on success; on failure the temp file is removed and
        // the original stays.
        if (!tmp.renameTo(new File(path))) {
            tmp.delete();
            return false;
        }
        return true;
    }

    /** 把图片存成 JPEG 文件；图片为 null 时不写 */
    public static void saveBitmapFile(Bitmap bitmap, File file) {
        if (bitmap == null) {
            return;
        }
        // Creates the missing parent directories, because FileOutputStream does not create them.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /** 按角度旋转图片，总是返回一张新图（调用方会回收原图） */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Bitmap.createBitmap may return the source object itself, for example at 0 degrees.
        // Copying then guarantees a separate bitmap, so recycling the original cannot affect the
        // result.
        return rotated == bitmap ? bitmap.copy(bitmap.getConfig(), true) : rotated;
    }
}
