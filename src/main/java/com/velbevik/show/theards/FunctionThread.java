/*
 * Downloads each function entry's icon into SERVER_DIR under the MD5 of its URL, skipping files
 * already present, then records in Config whether every download succeeded. The list is held in a
 * static field, so constructing a thread replaces the list that getFunctionList returns to other
 * callers.
 */
package com.velbevik.show.theards;

import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.server.data.FunctionInfo;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class FunctionThread extends Thread {
   
    private static List<FunctionInfo> functionList;
    
    public FunctionThread(List<FunctionInfo> list) {
        functionList = list;
    }
    
    /**
     * Lazily replaces a null list with an empty one so callers never get null; that empty list is
     * shared until a new thread is constructed.
     */
    public static List<FunctionInfo> getFunctionList() {
        if (functionList == null) {
            functionList = new ArrayList<FunctionInfo>();
        }
        return functionList;
    }
    
    public void run() {
        // With nothing to fetch, Config is left untouched and keeps its previous validity flag.
        if(null == functionList || functionList.size() == 0) {
            return;
        }
        
        boolean isValid = true;
        for(int i = 0; i < functionList.size(); i++) {
            String url = functionList.get(i).getIcon();
            String fileName = MD5Utils.getMD5(url.getBytes());
            String saveDirectory = Common.SERVER_DIR + "/" + fileName;
            File file = new File(saveDirectory);
            // Existence alone counts as cached; the file's content is not checked.
            if(file.exists()) {
                continue;
            }
            
            InputStream in  = null;
            FileOutputStream out = null;
            try {
                URL _url = new URL(url);
                HttpURLConnection urlConn = (HttpURLConnection) _url.openConnection();
                urlConn.connect();
                in = urlConn.getInputStream();
                out = new FileOutputStream(file);
                
                byte[] buf = new byte[8192];
                int ch = 0;
                while((ch=in.read(buf)) > 0) {
                    out.write(buf, 0, ch);
                }
                in.close();
                out.close();
                
            } catch(Exception e) {
               // A single failed icon marks the whole set invalid. in or out may still be null
               // here; the resulting NullPointerException is swallowed by the inner catch.
               isValid = false;
               try{
                   in.close();
               } catch(Exception ex){}
               try{
                   out.close();
               } catch(Exception ex){}
               file.delete();
            }
        }
        
        Config cfg = Config.getInstance();
        cfg.setFunctionValid(isValid);
    }

}
