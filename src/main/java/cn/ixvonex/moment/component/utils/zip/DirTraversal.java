/*
 * Builds a File for a name inside a directory, creating the directory first if needed.
 */
package cn.ixvonex.moment.component.utils.zip;

import java.io.File;

public class DirTraversal {

    /** 目录 dir 下名为 name 的文件，目录不存在时先建好 */
    public static File getFilePath(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, name);
    }
}
