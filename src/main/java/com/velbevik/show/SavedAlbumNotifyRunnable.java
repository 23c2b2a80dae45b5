/*
 * When run, shows the auto-save icon and reports whether the image was saved to the system album
 * or the app's own album, per the flag.
 */
package com.velbevik.show;

import android.view.View;

class SavedAlbumNotifyRunnable implements Runnable
{
    final ShareActivity activity;
    private final boolean systemAlbum;

    SavedAlbumNotifyRunnable(ShareActivity activity, boolean systemAlbum)
    {
        this.activity = activity;
        this.systemAlbum = systemAlbum;
    }

    @Override
    public void run()
    {
        activity.autoSaveIcon.setVisibility(View.VISIBLE);

        if (systemAlbum)
        {
            // The message view may be null, in which case only the icon changes.
            if (activity.autoSaveMessage != null)
            {
                activity.autoSaveMessage.setText(R.string.saved_to_system_album);
            }
        }
        else
        {
            if (activity.autoSaveMessage != null)
            {
                activity.autoSaveMessage.setText(R.string.saved_to_meika_album);
            }
        }
    }
}
