/*
 * Extracts every entry of a zip archive under a target folder. Each entry's canonical path is
 * checked against the folder before anything is written for it.
 */
package cn.ixvonex.moment.component.utils.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

    /** 把 zipFile 解压到 folderPath，条目不得落到该目录之外 */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        // The trailing separator keeps a sibling such as "/data/out2/x" from passing a prefix
        // check against "/data/out".
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipFile zf = new ZipFile(zipFile)) {
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File target = new File(folder, entry.getName());
                // An entry such as "../x" resolves outside the folder and aborts extraction with
                // an IOException; entries written before it stay on disk.
                if (!target.getCanonicalPath().startsWith(root)) {
                    throw new IOException("非法的压缩条目: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent directories are created because an archive may list files without
                // separate directory entries.
                target.getParentFile().mkdirs();
                try (InputStream in = zf.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
