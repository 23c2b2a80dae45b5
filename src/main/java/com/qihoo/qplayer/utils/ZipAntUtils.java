/*
 * Extracts each regular-file entry of a zip archive under a destination directory and returns the
 * written files in archive order. Each entry is copied through a 1 MiB buffer, missing parent
 * folders are created and existing files are overwritten. Directory entries and names containing
 * "../" are skipped. Any exception stops extraction and returns null, though files already written
 * stay on disk.
 */
package com.qihoo.qplayer.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** 
 * zip解压缩
 *  */
public class ZipAntUtils {  
  
   /** 
     * 解压缩一个文件  
     *  
     * @param zipFilePath 压缩文件路径  
     * @param destDir 压缩文件解压后存放路径  
     * @return 解压后的多个文件列表, 解压缩失败时返回 null  
     */  
    @SuppressWarnings({ "unchecked", "rawtypes" })  
    public static ArrayList<File> unZipFile(String zipFilePath, String destDir) {  
      
        ArrayList<File> fileList = new ArrayList<File>();  
        ZipFile zFile=null;  
        InputStream in = null;  
        FileOutputStream out = null;  
        try {  
            zFile = new ZipFile(zipFilePath);// 创建压缩文件对象  
            Enumeration enumeration = zFile.entries();  

            while (enumeration.hasMoreElements()) {  
                ZipEntry zipEnt = (ZipEntry) enumeration.nextElement();  
                if (zipEnt.isDirectory()) {//目录  
                    continue;  
                }  
                // Entries whose names contain "../" are skipped without error and do not appear in
                // the returned list.
                if (zipEnt.getName().contains("../")) {  
                    continue;  
                }  
              
                in = zFile.getInputStream(zipEnt);  
                // The entry name, which may include subfolders, is appended to destDir; e.g.
                // destDir "/a" and entry "x/y.bin" give "/a/x/y.bin".
                File entFile = new File(destDir + File.separator + zipEnt.getName());  
                if (!entFile.exists()) {  
                    File parent = entFile.getParentFile();  
                    if (!parent.exists()) {  
                        parent.mkdirs();  
                    }  
                    entFile.createNewFile();  
                }  
                // Opening the stream truncates an existing file, so its old contents are replaced.
                out = new FileOutputStream(entFile);  
                byte[] buffer = new byte[BUFF_SIZE];  
                int nNumber;  
                while ((nNumber = in.read(buffer)) != -1) {  
                    out.write(buffer, 0, nNumber);  
                }  
                // in and out are reassigned for every entry, so each entry's streams are closed
                // here. The finally block closes the ZipFile and closes the last entry's streams
                // again, which matters when an exception cuts a copy short.
                out.close();  
                in.close();  
                fileList.add(entFile);  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
            // The partial list is dropped, so callers can tell only success (a list, possibly
            // empty) from failure (null).
            return null;  
        }finally{  
            try {  
                if (zFile != null) {  
                    zFile.close();  
                }  
                if (in != null) {  
                    in.close();  
                }  
                if (out != null) {  
                    out.close();  
                }  
            } catch (IOException e) {  
              
                e.printStackTrace();  
            }  
        }  
        return fileList;  
    }  
  
    /**
     * Copy buffer of 1 MiB, allocated again for each entry.
     */
    private static final int BUFF_SIZE = 1048576; 
}
