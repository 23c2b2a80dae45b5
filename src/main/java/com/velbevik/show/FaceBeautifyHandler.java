package com.velbevik.show;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class FaceBeautifyHandler extends Handler {
    final FaceBeautifyActivity activity;

    FaceBeautifyHandler(FaceBeautifyActivity faceBeautifyActivity) {
        activity = faceBeautifyActivity;
    }

    @Override
    public void handleMessage(Message message) {
		// Message 3 shows the face and hides loading; previews are revealed once, then the flag is
		// cleared.
		if(message.what == 3)
		{
			activity.faceView.setFaceBitmap(activity.faceBitmap);
			activity.loadingView.setVisibility(8);
			if(activity.needShowPreviews)
			{
				ImageView previews[] = {activity.previewImage1, activity.previewImage2, activity.previewImage3};
				activity.setBeautyPreviewVisibility(previews);
				activity.needShowPreviews = false;
			}
		} else
		if(message.what == 4)
		{
			// Message 4 tracks landmarks on the first face before reapplying the current filter.
			activity.trackLandmarks(activity.faceData[0], activity.trackParams);
			activity.selectFilter(activity.currentFilter);
		} else
		{
			// Other codes carry a preview bitmap; a null obj returns early and skips
			// super.handleMessage.
			if(message.obj == null)
				return;
			switch(message.what)
			{
			case 0: // '\0'
			    activity.previewImage1.setImageBitmap((Bitmap)message.obj);
			case 1: // '\001'
	            activity.previewImage2.setImageBitmap((Bitmap)message.obj);
	            activity.previewImage3.setImageBitmap((Bitmap)message.obj);
				break;

			case 2: // '\002'
			    activity.previewImage3.setImageBitmap((Bitmap)message.obj);
				break;

			default:
				break;
			}
		}
		super.handleMessage(message);
    }
}
