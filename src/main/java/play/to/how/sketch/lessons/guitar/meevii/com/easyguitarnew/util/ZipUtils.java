/*
 * Extracts a zip file into a target directory, streaming its entries one by one. Each entry's path
 * is first resolved against the target, and any path that leaves the target stops the extraction.
 * The streams are closed in finally blocks.
 */
package play.to.how.sketch.lessons.guitar.meevii.com.easyguitarnew.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    @SuppressWarnings("all")
    public static void unzip(String zipFile, String targetDir) throws Exception {
        String strEntry; //保存每个zip的条目名称
        FileInputStream fis = new FileInputStream(zipFile);
        ZipInputStream zis = new ZipInputStream(fis);
        ZipEntry entry; //每个zip条目的实例
        try {
            while((entry = zis.getNextEntry()) != null) {
                int count;
                strEntry = entry.getName();
                if (entry.isDirectory()) {
                    // Drops the last character of a directory entry name, such as "a/b/" becoming
                    // "a/b", before the directories are created.
                    strEntry = strEntry.substring(0, strEntry.length() - 1);
                    File entryDir = resolveEntry(targetDir, strEntry);
                    entryDir.mkdirs();
                } else {
                    Log.e("ZIP", targetDir + File.separator + strEntry);
                    File entryFile = resolveEntry(targetDir, strEntry);
                    //如果指定文件的目录不存在,则创建之.
                    if(!entryFile.exists()) {
                        Log.e("ZIP", "Create the file:" + targetDir+ File.separator + strEntry);
                        // Creates the missing parent directories before the empty file, because
                        // createNewFile fails without them.
                        entryFile.getParentFile().mkdirs();
                        entryFile.createNewFile();
                    }
                    FileOutputStream fos = new FileOutputStream(entryFile);
                    try {
                        byte data[] = new byte[1024];
                        // Reading returns -1 at the end of the current entry, not the whole zip,
                        // so each file gets only its own bytes.
                        while ((count = zis.read(data)) != -1) {
                            fos.write(data, 0, count);
                            fos.flush();
                        }
                    } finally {
                        fos.close();
                    }
                }
            }
        } finally {
            zis.close();
        }
    }

    private static File resolveEntry(String targetDir, String strEntry) throws IOException {
        // Canonical paths resolve "..". For example, target "/data/out" with entry "../x" resolves
        // to "/data/x", which lacks the "/data/out/" prefix, so an IOException is thrown.
        String basePath = new File(targetDir + File.separator).getCanonicalPath();
        File file = new File(targetDir + File.separator + strEntry);
        String filePath = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as "/data/outside" from matching the base
        // "/data/out".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(prefix)) {
            throw new IOException("Zip entry is outside of the target dir: " + strEntry);
        }
        return file;
    }
}
