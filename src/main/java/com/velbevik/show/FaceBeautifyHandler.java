package com.velbevik.show;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

class FaceBeautifyHandler extends Handler {
    final FaceBeautifyActivity activity;

    FaceBeautifyHandler(FaceBeautifyActivity faceBeautifyActivity) {
        activity = faceBeautifyActivity;
    }

    @Override
    public void handleMessage(Message message) {
		if(message.what == 3)
		{
			activity.faceView.setFaceBitmap(activity.faceBitmap);
			activity.progressLayout.setVisibility(View.GONE);
			// Previews animate only on the first message 3 after needShowPreviews is set, because
			// the flag is cleared here.
			if(activity.needShowPreviews)
			{
				ImageView previews[] = {activity.shineView1, activity.shineView2, activity.shineView3};
				activity.animateShines(previews);
				activity.needShowPreviews = false;
			}
		} else
		if(message.what == 4)
		{
			// Message 4 (no reply from the detect server in time) tracks the landmarks with the face count
			// and mode of the request, then reapplies the current filter.
			activity.trackLandmarks(activity.faceCount[0], activity.detectMode);
			activity.applyEffectFilter(activity.currentFilter);
		} else
		{
			// A preview message without a bitmap is ignored, and returning here also skips
			// super.handleMessage.
			if(message.obj == null)
				return;
			switch(message.what)
			{
			case 0: // '\0'
			    activity.shineView1.setImageBitmap((Bitmap)message.obj);
				break;

			case 1: // '\001'
	            activity.shineView2.setImageBitmap((Bitmap)message.obj);
				break;

			case 2: // '\002'
			    activity.shineView3.setImageBitmap((Bitmap)message.obj);
				break;

			// Any other code that carries an object is ignored.
			default:
				break;
			}
		}
		super.handleMessage(message);
    }
}
