package com.velbevik.show.sns;

import android.os.Bundle;

import java.io.IOException;

/**
 * Result of posting a text and picture to a platform.
 */
public interface ShareRequestListener {

	void onShowMessage(String message, Bundle values);

	void onShareComplete(String platform, String message);

	void onShareError(String platform, String error);

	void onShareIOException(String message, IOException e);
}
