/*
 * Fetches group icons into SERVER_DIR, each named by the MD5 of its URL, and marks a group's icon
 * valid in Config once the file on disk matches the expected MD5. A file that already matches is
 * not downloaded again. The list lives in a static field that each constructor call replaces and
 * getGroupIconList reads back, returning null if no list was ever set.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.server.data.GroupIconInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GroupIconThread extends Thread {
    
    private static List<GroupIconInfo> groupIconList;
    
    public GroupIconThread(List<GroupIconInfo> mList) {
        groupIconList = mList;
    }
    
    public static List<GroupIconInfo>  getGroupIconList() {
        return groupIconList;
    }

    @Override
    public void run() {
        if (null == groupIconList || groupIconList.isEmpty()) {
            return;
        }
        
        for(int i = 0; i < groupIconList.size(); i++) {
            GroupIconInfo info = groupIconList.get(i);
            if(null == info) {
                continue;
            }
            
            String url = info.getUrl();
            int gid = info.getGid();
            String fileName = MD5Utils.getMD5(url.getBytes());
            String saveDirectory = Common.SERVER_DIR + "/" + fileName;
            File file = new File(saveDirectory);
            // A cached file is reused only when its MD5 matches, so a stale or corrupt copy is
            // downloaded again over the same path.
            if(MD5Utils.checkFileMD5(file, info.getMd5())) {
                Config.getInstance().setGroupIconValid(gid, true);
                continue;
            }
            
            InputStream in = null;
            FileOutputStream out = null;
            try {
                URL _url = new URL(url);
                HttpURLConnection urlConn =  (HttpURLConnection) _url.openConnection();
                urlConn.connect();
                in = urlConn.getInputStream();
                out = new FileOutputStream(file);
                
                byte[] buf = new byte[8192];
                int ch = 0;
                while((ch = in.read(buf)) > 0) {
                    out.write(buf, 0, ch);
                }
                in.close();
                out.close();
                
                // A downloaded file that fails the check stays on disk and its gid is not marked;
                // this code never sets the flag to false, so it keeps any earlier value.
                if(MD5Utils.checkFileMD5(file, info.getMd5())) {
                    Config.getInstance().setGroupIconValid(gid, true);
                }
                
            } catch(Exception e) {
                
                try {
                    in.close();
                } catch (Exception ex) {
                }
                
                try {
                    out.close();
                } catch (Exception ex) {
                }
                
                // Any exception removes the partial file; null streams are covered because the
                // inner catches also swallow NullPointerException.
                file.delete();
            }
        }
    }

}
