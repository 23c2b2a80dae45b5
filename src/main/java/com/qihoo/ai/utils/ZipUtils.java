/*
 * Reads entries from a ZipInputStream one after another. It checks each name against the canonical
 * output folder and copies the entry's bytes through one reused 8 KB buffer.
 */
package com.qihoo.ai.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip files.
 */
public class ZipUtils {

    /**
     * Extracts every entry of zipFile under outDir (made if missing). Entries whose path would leave
     * outDir are refused with an IOException, as is a zip that cannot be read.
     */
    public static void UnZipFolder(String zipFile, String outDir) throws IOException {
        File root = new File(outDir);
        root.mkdirs();
        // The trailing separator makes the prefix test match only paths inside the folder. Without
        // it, a folder named out would also accept out2/x.
        String rootPath = root.getCanonicalPath() + File.separator;
        InputStream in = new FileInputStream(zipFile);
        ZipInputStream zip = new ZipInputStream(in);
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                // Canonical paths resolve ".." and links, so a name like ../a fails this test and
                // stops the whole extraction. Files already written are left in place.
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here because a zip may list a file before its folder
                // entry, or with no folder entry at all.
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    int count;
                    // zip.read returns -1 at the end of the current entry, not the end of the
                    // archive.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
