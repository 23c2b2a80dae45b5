/*
 * Deletes files under Common.SERVER_DIR whose last modification is at least seven days old,
 * descending into every subdirectory. The static CacheCleaner7.cleaning flag is true for the whole
 * walk, and CacheCleaner7.cancelled ends it early.
 */
package com.velbevik.show.utils;

import com.velbevik.show.Common;

import java.io.File;
import java.util.Calendar;

class ExpiredCacheThread extends Thread{
    /**
     * Reassigned at the start of each deleteExpiredFiles call, not once per run.
     */
    private Calendar calendar;//当前日期
    @Override
    public void run() {
        // Stays true for the whole walk, including one cut short by a cancel.
        CacheCleaner7.cleaning=true;//正在清理
        deleteExpiredFiles(Common.SERVER_DIR);//递归删除过期文件
        CacheCleaner7.cleaning=false;//结束清理
    }
    /**
     * 递归删除过期文件
     *
     * @param path
     */
    private void deleteExpiredFiles(String path) {
        // Read again on each recursive call, so every directory is compared against the time its
        // own scan began.
        calendar=Calendar.getInstance();
        File f = new File(path);
        File[] list = f.listFiles();
        if (list != null) {
            for (File item : list) {

                if (CacheCleaner7.cancelled)
                    return;//是否取消

                // Directories are only descended into and never deleted, even once emptied. A file
                // goes when now minus lastModified reaches 604800000 ms, which is 7 × 24 × 3600 ×
                // 1000.
                if (item.isDirectory()) {//目录
                    deleteExpiredFiles(item.getAbsolutePath());
                } else if (( calendar.getTimeInMillis()-item.lastModified())>=604800000) {//检查文件年龄（7天）
                    item.delete();
                }
            }
        }
    }
}
