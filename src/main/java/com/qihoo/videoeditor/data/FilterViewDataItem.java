/*
 * Filter list item that loads its numbered PNG assets as bitmaps, decoding them on the first call
 * and keeping them afterwards.
 */
package com.qihoo.videoeditor.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterViewDataItem {
    public String mFilterName = "";
    public String mAssetName = "";
    public int mColor;
    public boolean mIsSelected = false;

    private ArrayList<Bitmap> mLutBmpList;

    public int mResId;

    /**
     * Returns the cached list when there is one; otherwise it decodes each file name found, in
     * order. If no bitmap was loaded, it returns null and the next call tries again.
     */
    public ArrayList<Bitmap> generateBitmapList(Context context){
        if(mLutBmpList == null){
            mLutBmpList =  new ArrayList<>();
            try{
                ArrayList<String> bmpNameList = findImageNameList(context, mAssetName);
                for (int i = 0; i < bmpNameList.size(); ++i) {
                    String fileName = bmpNameList.get(i);
                    // Each stream is closed in the finally block even if decoding throws.
                    InputStream is = context.getResources().getAssets().open(fileName);
                    Bitmap bmp;
                    try {
                        bmp = BitmapFactory.decodeStream(is);
                    } finally {
                        is.close();
                    }
                    // decodeStream can return null for unreadable data, and that null is added as
                    // is.
                    mLutBmpList.add(bmp);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            if(mLutBmpList.size() <= 0){
                mLutBmpList = null;
            }
        }

        return mLutBmpList;
    }

    /**
     * Builds the sequence prefix_1.png, prefix_2.png and so on, stopping at the first missing
     * number. A prefix starting with "ext_" is looked up inside its own asset folder and returned
     * as a folder path; any other prefix is looked up in the asset root. For example, "ext_a" with
     * ext_a_1.png and ext_a_2.png gives "ext_a/ext_a_1.png" and "ext_a/ext_a_2.png".
     */
    private ArrayList<String> findImageNameList(Context context, String prefix) {
        ArrayList<String> fileList = new ArrayList<>();
        AssetManager mgr = context.getResources().getAssets();
        try {
            List<String> folderList;

            if (prefix.startsWith("ext_")) {
                folderList = Arrays.asList(mgr.list(prefix));
            } else {
                folderList = Arrays.asList(mgr.list(""));
            }

            // The loop bound allows at most as many names as there are entries in the listed
            // folder.
            for (int i = 1; i < folderList.size()+1; i++) {
                String fileName = prefix + "_" + i + ".png";
                if(folderList.contains(fileName)){
                    if (prefix.startsWith("ext_")) {
                        fileName = prefix + "/" + prefix + "_" + i + ".png";
                    }
                    fileList.add(fileName);
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileList;
    }
}
