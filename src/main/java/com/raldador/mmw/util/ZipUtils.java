/*
 * Extracts each entry of a zip file into a directory. unzip normalises the output path, checks
 * that each entry resolves inside it, creates any parent folders, then either makes a directory or
 * streams the entry's bytes into a file. Any IOException ends extraction and the method returns
 * false.
 */
package com.raldador.mmw.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    /**
     * Creates the directory if it is absent and returns the path with a trailing slash, so entry
     * names can be appended directly: "out" becomes "out/".
     */
    private static String ensureDirPath(String dirPath) {
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (!dirPath.endsWith("/")) {
            dirPath += "/";
        }
        return dirPath;
    }

    /**
     * Compares canonical paths. With base /data/out, the entry "../x" resolves to /data/x and is
     * rejected. Adding the separator to the prefix stops /data/outer from matching /data/out.
     */
    private static boolean isInsideDir(String dirPath, String fileName) throws IOException {
        String base = new File(dirPath).getCanonicalPath();
        String target = new File(dirPath + fileName).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * Creates every folder named before the last '/': for "a/b/c.txt" it makes a/ and then a/b/
     * under the output directory. A name with no slash returns at once.
     */
    private static void createParentDirs(String fileName, String currDirPath) {
        String[] dirs = fileName.split("/");
        if (dirs.length <= 1) {
            return;
        }
        for (int i = 0; i < dirs.length - 1; i++) {
            currDirPath = currDirPath + dirs[i] + "/";
            File dirFile = new File(currDirPath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }
    }

    public static boolean unzip(String outputDirPath, String zipFilePath) {
        boolean result = false;
        outputDirPath = ensureDirPath(outputDirPath);
        ZipInputStream zis = null;
        BufferedOutputStream bos = null;
        try {
            zis = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(zipFilePath)));
            ZipEntry ze;
            // One 1 MiB buffer is reused for every file entry.
            byte[] buffer = new byte[1048576];
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();
                GameUtils.logWithTag("ZipUtils","ze.getName() = "+fileName);
                // A rejected entry throws, so the method returns false. Entries written before it
                // remain on disk.
                if (!isInsideDir(outputDirPath, fileName)) {
                    throw new IOException("Zip entry is outside of the output directory: " + fileName);
                }
                createParentDirs(fileName, outputDirPath);
                if (ze.isDirectory()) {
                    File dirFile = new File(outputDirPath + fileName);
                    dirFile.mkdirs();
                } else {
                    GameUtils.logWithTag("ZipUtils","unzip file = "+outputDirPath + fileName);
                    bos = new BufferedOutputStream(new FileOutputStream(
                            outputDirPath + fileName));
                    int len;
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // archive.
                    while ((len = zis.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                    }
                    bos.flush();
                    bos.close();
                }
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zis != null) {
                    zis.closeEntry();
                    zis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
