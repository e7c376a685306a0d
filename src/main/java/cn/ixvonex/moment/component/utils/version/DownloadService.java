/*
 * Runs on the IntentService worker thread: it downloads the APK named by the downloadUrl extra
 * into the external cache directory and, only if FileDownLoader reports success, starts the system
 * package installer on it.
 */
package cn.ixvonex.moment.component.utils.version;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import cn.ixvonex.moment.component.utils.FileDownLoader;
import cn.ixvonex.moment.config.WebConfig;

import java.io.File;

/**
 * 下载新版本安装包（intent 中的 downloadUrl），下载完成后打开系统安装界面
 */
public class DownloadService extends IntentService {

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("downloadUrl");
        // Fixed file name, so each download overwrites the previous package.
        File apk = new File(getExternalCacheDir(), "moment.apk");
        // A URL not starting with "http" is treated as a server path and expanded by
        // WebConfig.getFileFullPath.
        if (FileDownLoader.download(url.startsWith("http") ? url : WebConfig.getFileFullPath(url), apk.getPath())) {
            // From API 24 the installer gets a FileProvider content Uri with a read grant instead
            // of a file Uri.
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context.
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
        }
    }
}
