/*
 * Downloads a URL to a local file with blocking java.net streams, writing into a sibling .tmp file
 * and renaming it to the target once the whole body has been read. The shorter overloads fill in a
 * 4096-byte buffer and the static timeouts, then end in the full method. That method reports
 * progress and success through an optional DownloadListener and returns false on any URL or IO
 * error.
 */
package cn.ixvonex.moment.component.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class FileDownLoader {

    public final static String TMP_SUFFIX = ".tmp";

    /**
     * Milliseconds; these are mutable statics, so changing them affects every later call that goes
     * through the short overloads.
     */
    public static int CONNECT_TIMEOUT = 15000;

    public static int READ_TIMEOUT = 60000;

    public static boolean download(String url, String filePath) {
        return download(url, filePath, 4096, null);
    }

    public static boolean download(String url, String filePath, DownloadListener downloadListener) {
        return download(url, filePath, 4096, downloadListener);
    }

    public static boolean download(String url, String filePath, int bufferSize, DownloadListener downloadListener) {
        return download(url, filePath, bufferSize, CONNECT_TIMEOUT, READ_TIMEOUT, downloadListener);
    }

    public static boolean download(
            String url,
            String filePath,
            int bufferSize,
            int connectTimeout,
            int readTimeout,
            DownloadListener downloadListener
    ) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URL serverUrl = new URL(url);
            URLConnection connection = serverUrl.openConnection();
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // getContentLength gives -1 when the length is unknown, and in that case the fraction
            // passed to onUpdate is negative.
            int totalLen = connection.getContentLength();
            int downloaded = 0;
            inputStream = connection.getInputStream();
            File tmpFile = new File(filePath + TMP_SUFFIX);
            File finalFile = new File(filePath);
            // The old file is removed before writing starts, so a failed transfer leaves nothing
            // at filePath, while any partial bytes stay in the .tmp file.
            if (finalFile.exists()) {
                finalFile.delete();
            }
            outputStream = new FileOutputStream(tmpFile);
            byte[] buffer = new byte[bufferSize];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                if (length > 0) {
                    outputStream.write(buffer, 0, length);
                }
                downloaded += length;
                if (downloadListener != null) {
                    downloadListener.onUpdate((float) downloaded / totalLen);
                }
            }
            outputStream.flush();
            // The outcome depends on the rename: onSuccess is called and true returned only if it
            // succeeds.
            boolean result = tmpFile.renameTo(finalFile);
            inputStream.close();
            outputStream.close();
            if (downloadListener != null && result) {
                downloadListener.onSuccess(url, filePath);
            }
            return result;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // On the success path both streams are already closed; closing them again here covers
            // the exception paths.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        return false;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface DownloadListener {
        void onUpdate(float percent);

        void onSuccess(String url, String localPath);
    }

    /**
     * Empty implementation of both callbacks, so callers can override only the one they need.
     */
    public static class SimpleDownloadListener implements DownloadListener {
        @Override public void onUpdate(float percent) {
        }

        @Override public void onSuccess(String url, String localPath) {
        }
    }
}
