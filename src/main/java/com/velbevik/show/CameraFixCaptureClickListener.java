package com.velbevik.show;

import android.hardware.Camera;
import android.view.View;
import android.widget.Toast;

import com.arcsoft.camera365.CameraStore;
import com.velbevik.show.utils.LogUtils;

class CameraFixCaptureClickListener implements View.OnClickListener {
    final CameraFixActivity activity;

	/**
	 * Camera facing given at construction; it decides whether the front or the back entries in
	 * CameraStore are written.
	 */
	private final int cameraFacing;

    CameraFixCaptureClickListener(CameraFixActivity cameraFixActivity, int cameraFacing) {
        activity = cameraFixActivity;
        this.cameraFacing = cameraFacing;
    }

    @Override
    public void onClick(View view) {
        // previewFixed selects the stage. This listener only reads it and never changes it.
        if(!activity.previewFixed)
        {
        	// Any facing other than CAMERA_FACING_FRONT is stored as a back-camera value.
        	if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
        	{
        		CameraStore.getInstance().setFrontPreviewFix(activity.previewRotation);
        	}else
        	{
        		CameraStore.getInstance().setBackPreviewFix(activity.previewRotation);
        	}
        	
            // The panel is hidden before the capture starts, so its buttons cannot be pressed
            // while the picture is taken.
            activity.controlPanel.setVisibility(View.GONE);
            try
            {
                activity.camera.takePicture(activity, null, activity);
                return;
            }
            catch(Exception exception)
            {
                // A failed capture is logged and the control panel is shown again.
                LogUtils.d(CameraFixActivity.TAG, exception.getMessage());
                activity.controlPanel.setVisibility(View.VISIBLE);
            }
            // The preview rotation has already been stored even when takePicture throws.
            return;
        } 
        
    	if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT)
    	{
    		CameraStore.getInstance().setFrontCaptureFix(activity.captureRotation);
    	}else
    	{
    		CameraStore.getInstance().setBackCaptureFix(activity.captureRotation);
    	}
        activity.controlPanel.setVisibility(View.GONE);
        Toast.makeText(activity, R.string.camera_fix_success, Toast.LENGTH_SHORT).show();
        // The panel stays hidden and message 1 arrives 1500 ms later for the handler to act on.
        activity.handler.sendEmptyMessageDelayed(1, 1500L);
    }
}
