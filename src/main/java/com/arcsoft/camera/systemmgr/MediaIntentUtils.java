/*
 * Helpers for a camera activity that another app's intent has launched. They pick a capture mode
 * from the launching intent and hand the picture back in one of several ways: by writing it to the
 * caller's output URI, by returning an inline bitmap, by passing a temp copy to a crop activity,
 * or by returning a URI. The result methods cast the context to Activity without a check. On
 * success each of them sets the activity result and finishes the activity.
 */
package com.arcsoft.camera.systemmgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaIntentUtils {

	private static final String TAG = "MediaIntentUtils";
	public static final int REQUEST_CODE_SECONDARY = 2;
	public static final int REQUEST_CROP = 1;
	public static final String CROP_TEMP_NAME = "crop-temp";

	/**
	 * Extras are tested in a fixed order and the first true one wins, so an intent carrying
	 * several flags gets the code of the earliest match. The tryhair and promotion_try flags both
	 * map to 12802. Only when no flag is set does the action decide: image capture gives 4098 and
	 * video capture gives 8193. Anything else gives 0, including a null activity, intent or
	 * action, and the still-image and video camera actions, which are only logged.
	 */
	public static int getCaptureMode(Activity activity) {
		Intent intent;
		if (null != activity)
			intent = activity.getIntent();
		else
			return 0;
		if (null == intent)
			return 0;

		if (intent.getBooleanExtra("is_from_gallery", false)) {
			return 16384;
		} else if (intent.getBooleanExtra("is_from_college", false)) {
			return 32768;
		} else if (intent.getBooleanExtra("extra_is_from_writeacticle", false)) {
			return 5632;
		} else if (intent.getBooleanExtra("extra_is_from_addmakeup", false)) {
			return 12800;
		} else if (intent.getBooleanExtra("extra_is_from_trymakeup", false)) {
			return 12801;
		} else if (intent.getBooleanExtra("extra_is_from_tryhair", false)) {
			return 12802;
		} else if (intent.getBooleanExtra("extra_is_from_promotion_try", false)) {
			return 12802;
		} else if (intent.getBooleanExtra("extra_is_from_promotion_modeling", false)) {
			return 12803;
		} else if (intent.getBooleanExtra("extra_is_from_promotion_upload", false)) {
			return 12804;
		}

		String action = intent.getAction();
		if (action == null) {
			return 0;
		}
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
			LogUtils.log(Log.INFO, TAG + "ACTION_IMAGE_CAPTURE enter!");
			return 4098;
		}
		if (MediaStore.ACTION_VIDEO_CAPTURE.equals(action)) {
			LogUtils.log(Log.INFO,TAG + "onCreate : ACTION_VIDEO_CAPTURE enter!");
			return 8193;
		}
		if (MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(action)) {
			LogUtils.log(Log.INFO,TAG + "INTENT_ACTION_STILL_IMAGE_CAMERA enter!");
			
		}
		if (MediaStore.INTENT_ACTION_VIDEO_CAMERA.equals(action)) {
			LogUtils.log(Log.INFO,TAG + "INTENT_ACTION_VIDEO_CAMERA enter!");
			
		}
		
		return 0;
	}

	/**
	 * Reads the "output" extra, which is the key MediaStore.EXTRA_OUTPUT stands for. Returns null
	 * when the intent has no extras or no such entry.
	 */
	public static final Uri getOutputUri(Context context) {
		Uri uri1 = null;
		Intent intent = ((Activity) context).getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null)
			uri1 = (Uri) bundle.getParcelable("output");
		return uri1;
	}
	
	/**
	 * Stores the bytes in the app-private file crop-temp and launches the crop action on it with
	 * REQUEST_CROP, so the cropped result arrives later through the activity's onActivityResult. A
	 * "crop" extra of "circle" becomes a circleCrop extra. The caller's output URI is passed
	 * through, and without one the crop is asked for return-data instead.
	 */
	public static final void startCrop(Context context, byte[] data) {
		Activity activity = (Activity) context;
		Intent intent = activity.getIntent();
		Bundle extras = intent.getExtras();
		Uri outUri = extras != null ? (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT) : null;
		String crop = extras != null ? extras.getString("crop") : null;
		Uri sourceUri = null;
		FileOutputStream tempOos = null;
		try {
			File tempFile = context.getFileStreamPath(CROP_TEMP_NAME);
			tempFile.delete();
			tempOos = context.openFileOutput(CROP_TEMP_NAME, Context.MODE_PRIVATE);
			tempOos.write(data);
			tempOos.close();
			// Cleared after a successful close so the finally block does not close the stream a
			// second time. If an exception comes before this line, the stream is still set and
			// gets closed there.
			tempOos = null;
			sourceUri = Uri.fromFile(tempFile);
		} catch (FileNotFoundException e) {
			// If the temp file cannot be written, the caller gets RESULT_CANCELED and no crop is
			// started.
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			return;
		} catch (IOException e) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
			return;
		} finally {
			closeQuietly(tempOos);
		}

		Bundle newExtras = new Bundle();
		if ("circle".equals(crop))
			newExtras.putString("circleCrop", "true");
		if (outUri != null)
			newExtras.putParcelable(MediaStore.EXTRA_OUTPUT, outUri);
		else
			newExtras.putBoolean("return-data", true);

		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setData(sourceUri);
		cropIntent.putExtras(newExtras);
		activity.startActivityForResult(cropIntent, REQUEST_CROP);
	}

	/**
	 * With an output URI the bytes are written there unchanged. Without one, a decoded bitmap is
	 * returned inline under "data".
	 */
	public static final void saveOutput(Context context, byte[] data) {
		Uri uri = getOutputUri(context);
		Activity activity = (Activity) context;
		if (uri != null) {
			OutputStream outStream = null;
			try {
				outStream = context.getContentResolver().openOutputStream(uri);
				outStream.write(data);
				outStream.close();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} catch (IOException ex) {
				// on a write failure no result is set and the activity stays open
			} finally {
				closeQuietly(outStream);
			}
		} else {
			int orientation = BitmapUtils.getJpegOrientation(data);
            // The decoded bitmap is rotated by the orientation read from the same JPEG bytes. 50 *
            // 1024 = 51200 is the limit handed to decodeSampled.
            Bitmap bitmap = BitmapUtils.rotate(BitmapUtils.decodeSampled(data, 50 * 1024), orientation);
			activity.setResult(Activity.RESULT_OK, new Intent("inline-data")
					.putExtra("data", bitmap));
			activity.finish();
		}
	}

	/**
	 * A caller-supplied output URI takes precedence over pickUri. Either way the activity finishes
	 * with RESULT_OK and that URI as the result data.
	 */
	public static final void setResultUri(Context context, Uri pickUri) {
		Uri outUri = getOutputUri(context);
		Activity activity = (Activity) context;
		Intent intent = new Intent();
		if (outUri != null)
			intent.setData(outUri);
		else
			intent.setData(pickUri);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	public static final Intent createShareIntent(Context context, Uri uri,
			boolean isVideo, int orientation) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		if (isVideo)
			share.setType("video/*");
		else
			share.setType("image/*");
		return share;
	}

	/**
	 * Closes c if it is non-null and swallows anything close throws, so it can run in a finally
	 * block without replacing the exception already in flight.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Throwable t) {
			// do nothing
		}
	}

}
