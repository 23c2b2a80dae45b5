/*
 * Worker thread that decodes each group icon from its local file off the UI thread. For each
 * usable entry it posts to the view's handler a click listener bound to the entry's URL, then the
 * bitmap. Entries with no path or an undecodable file are skipped and keep their old icon.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

class CollegeIconLoaderThread extends Thread
{

    final NewCollegeGroupView groupView;

    CollegeIconLoaderThread(NewCollegeGroupView newCollegeGroupView)
    {
        this.groupView = newCollegeGroupView;
    }

    public void run()
    {
        // groupIcons needs an entry for every index of groupList.
        for(int i = 0; i < groupView.groupList.size(); i++)
        {
            final String url = groupView.groupList.get(i).getUrl();
            final String path = groupView.groupList.get(i).getIconLocalPath();
            if(path == null || path.length() == 0)
                continue;
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if(bitmap == null)
                continue;
            final int index = i;
            // The listener, like the bitmap, is set on the handler's thread, not on this one.
            groupView.handler.post(new Runnable() {
                public void run() {
                    groupView.groupIcons[index].setOnClickListener(new CollegeIconSchemeListener(CollegeIconLoaderThread.this, url));
                }
            });
            groupView.handler.post(new CollegeIconUpdateRunnable(CollegeIconLoaderThread.this, index, bitmap));
        }

    }
}
