package com.bralefen.usersdk.alimon.lib.asocial.config;

import android.util.Log;

import com.bralefen.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The social SDKs' app keys (e.g. "Weixin_AppKey"), read once from the app's assets file
 * asocial_config.properties.
 */
public class ConfigReader {

	private static Properties config;

	public static synchronized String get(String key) {
		if (config == null) {
			config = new Properties();
			try {
				InputStream in = BaseApplication.getContext().getAssets().open("asocial_config.properties");
				try {
					config.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				Log.w("ConfigReader", "no asocial_config.properties: " + e);
			}
		}
		return config.getProperty(key);
	}
}
