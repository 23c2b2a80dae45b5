package com.velbevik.show;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's face detector for the tests (Robolectric's finds none): it finds one face in the
 * picture, its eyes' mid point at the middle, two fifths down, a quarter of the width apart.
 */
@Implements(FaceDetector.class)
public class DeviceFaceDetector {
	@RealObject
	private FaceDetector real;

	@Implementation
	protected void __constructor__(int width, int height, int maxFaces) {
	}

	@Implementation
	protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (faces.length == 0) {
			return 0;
		}
		FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
				ReflectionHelpers.ClassParameter.from(FaceDetector.class, real));
		ReflectionHelpers.setField(face, "mConfidence", 0.9f);
		ReflectionHelpers.setField(face, "mMidPointX", w / 2f);
		ReflectionHelpers.setField(face, "mMidPointY", h * 0.4f);
		ReflectionHelpers.setField(face, "mEyesDist", w / 4f);
		faces[0] = face;
		return 1;
	}
}
