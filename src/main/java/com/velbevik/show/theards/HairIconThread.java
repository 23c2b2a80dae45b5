/*
 * Fetches the new-hair icon described by a HairIconInfo on a background thread and records its URL
 * in Config once the saved file matches the expected MD5. The file is named by the MD5 of its URL,
 * so a file already on disk with the right hash skips the download.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.server.data.HairIconInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HairIconThread extends Thread {
	private HairIconInfo info;
	public HairIconThread(HairIconInfo hi) {
		this.info = hi;
	}
	
	@Override
	public void run() {
		if (info == null || info.getUrl() == null) {
			return;
		}
		
       
        InputStream is = null;
        FileOutputStream fos = null;
        String url = info.getUrl();
        String filename = MD5Utils.getMD5(url.getBytes());
        String fileSavePath = Common.SERVER_DIR + "/" + filename;
		File file = new File(fileSavePath);
		// For an icon already on disk, only the URL and the show flag are updated; setIsNewHair is
		// called only after a fresh download.
		if( MD5Utils.checkFileMD5(file, info.getMd5())) {
			// icon already downloaded, save url
			if (!url.equals(Config.getInstance().getNewHairIconUrl())) {
				Config.getInstance().setNewHairIconUrl(url);
				Config.getInstance().setIsShowNewHairIcon(true);
			}
			return;
		}
		
        try {

            HttpURLConnection httpConnection = (HttpURLConnection) new URL(
                    url).openConnection();
          
            httpConnection.connect();
            
            is = httpConnection.getInputStream();

            byte[] buffer = new byte[8*1024];
            int bytesRead = 0;
            fos = new FileOutputStream(file);
            // Reads until read returns 0 or -1, then closes both streams before the file is hashed
            // again.
            while ((bytesRead = is.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesRead);
            }
            is.close();
            fos.close();
            if (MD5Utils.checkFileMD5(file, info.getMd5()) && !url.equals(Config.getInstance().getNewHairIconUrl())) {
            	Config.getInstance().setNewHairIconUrl(url);
            	Config.getInstance().setIsNewHair(true);
            	Config.getInstance().setIsShowNewHairIcon(true);
            }
            
            
        } catch (Exception e) {
        	try {
        	is.close();
        	} catch(Exception e1) {
        		
        	}
        	try {
        	fos.close();
        	} catch(Exception e1) {
        		
        	}
        	file.delete();
        } 
	}
	
}
