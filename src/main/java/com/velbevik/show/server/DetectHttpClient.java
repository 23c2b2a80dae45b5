/*
 * Sends a binary rect buffer to the core-key endpoint as a multipart POST and reports a numeric
 * result plus response bytes to an OnDetectListener. detect hands its arguments to a DetectThread
 * and returns at once, while sendDetectRequest does the blocking work. That work is: build a query
 * of app key, nonce, app id and timestamp; sign it with an MD5 of the app secret joined to that
 * query; post the rect; log the elapsed time as an analytics event; and notify the listener from
 * its finally block.
 */
package com.velbevik.show.server;

import android.content.Context;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.Common;
import com.velbevik.show.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartBase;
import org.apache.http.client.HttpResponseException;
import java.io.InterruptedIOException;

public class DetectHttpClient {
	
	public static interface OnDetectListener {
		public void onDetectResult(int result, byte[] data48);
	}
	
	private static final String TAG = DetectHttpClient.class.getName();
	
	private static final String CORE_KEY_PATH = "corekey/?";
	private static final int TIMEOUT_MS = 20000; //unit: ms
	
	/**
	 * Reverses each complete 4-byte group in place, e.g. {1,2,3,4,5} becomes {4,3,2,1,5}. Trailing
	 * bytes past a multiple of four stay put.
	 */
	private static void swapByteOrder(byte[] buf){
		int len = buf.length;
		byte t;
		for(int i = 0; i < len / 4; i++ ) {
			t = buf[i*4];
			buf[i*4] = buf[i*4+3];
			buf[i*4+3] = t;
			
			t = buf[i*4+1];
			buf[i*4+1] = buf[i*4+2];
			buf[i*4+2] = t;
		}
	}
	
	static void sendDetectRequest(byte[] rect,String appid, OnDetectListener listener, Context context) {
		
		// 1 on success; otherwise the HTTP status or one of the error codes set below
		int error = 10;
		byte[] data48 = null;
		// Handed to the listener whenever the result is not 1, so the finally block never passes a
		// null array.
		byte[] out48 = new byte[760];
		
		Engine engine = Engine.getInstance();
		Engine.AppKey appKey = engine.getAppKey(appid);
		
		long timestamp = System.currentTimeMillis();
		Random rand = new Random();
		// Usually lands between 123400 and 9999999; for example, nextInt() = 5 gives 5 % 9876600 +
		// 123400 = 123405.
		int nonce = Math.abs(rand.nextInt()) % 9876600 + 123400;
		
		String param = "appkey="+appKey.key+"&nonce="+nonce+"&mi="+appid+
				"&timestamp="+timestamp;
		String appsig = null;
		try {
			// The MD5 covers the secret, "&" and param exactly as it is appended to the URL, so
			// any change to param changes appsig.
			String to_sign = appKey.secret + "&" + param;
			appsig = FileMD5.getMD5(to_sign.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		String parameters = param + "&appsig="+appsig;
		
		String url = ServerConfig.url(CORE_KEY_PATH) + parameters;
		
		long time = 0;
		HttpClient httpClient = new HttpClient();
		PostMethod httpPost = new PostMethod(url);
		httpPost.addParameter("Content-Type", "multipart/form-data");
		// A 20-second read timeout; an expired read raises a SocketTimeoutException, an
		// InterruptedIOException, which maps to result 13.
		httpPost.getParams().setParameter("http.socket.timeout", TIMEOUT_MS);
		try {
			LogUtils.info(TAG, "executing request " + httpPost.getURI());
		} catch (URIException e) {
			LogUtils.error(TAG, e.getMessage());
		}
		// set rect data
		Part[] parts = new Part[1];
		// BinaryPart also reuses the name rect as the filename in its disposition header.
		parts[0] = new BinaryPart("rect", "data", rect);
		httpPost.setRequestEntity(new MultipartRequestEntity(parts, httpPost.getParams()));
		// InterruptedIOException and HttpResponseException both extend IOException, so their
		// clauses must precede the IOException clause to keep codes 13 and 14.
		try {
			time = System.currentTimeMillis();
			error = httpClient.executeMethod(httpPost);
			// HttpClient buffers the body on the first read, so getResponseBody below returns the
			// same bytes that were logged.
			String resp = httpPost.getResponseBodyAsString();
			LogUtils.info(TAG, resp);
			
			data48 = httpPost.getResponseBody();
			// A non-200 status leaves error equal to that status, for example 404. A 200 with no
			// body stays 200, and both cases count as failures in the finally block.
			if(error == HttpStatus.SC_OK && data48 != null) {
				error = 1;
			}
			
			// Elapsed milliseconds in half-second steps plus one, e.g. 1234 ms gives 1234/500 + 1
			// = 3. No event is sent when neither Wi-Fi nor mobile data is connected.
			time = (int) (System.currentTimeMillis() - time)/500+1;
			if(Common.isWifiConnected(context)){
				MobclickAgent.onEvent(context, "monitor_facetracking_wifi", ""+time);
			}else if(Common.isMobileConnected(context)){
				MobclickAgent.onEvent(context, "monitor_facetracking_3g", ""+time);
			}
			
		} catch (InterruptedIOException e) {
			LogUtils.error(TAG, e.getMessage());
			error = 13;
		} catch (HttpResponseException e) {
			LogUtils.error(TAG, e.getMessage());
			error = 14;
		} catch (IOException e) {
			LogUtils.error(TAG, e.getMessage());
			error = 12;
		} catch (IllegalStateException e) {
			LogUtils.error(TAG, e.getMessage());
			error = 11;
		} finally {
			// Runs after success or any exception from the post, releasing the connection before
			// the listener hears the result.
			if (httpPost != null) {
				httpPost.releaseConnection();
			}
			if (error != 1) {
				data48 = out48;
			}
			if(listener!=null) {
				listener.onDetectResult(error,data48);
			}
		}
	}
	
	public static void detect(byte[] rect, String appid, OnDetectListener listener, Context context) {
		DetectThread thread = new DetectThread(context, appid, rect, listener);
		thread.start();
	}
	
	/**
	 * A multipart part whose body is the raw byte array, declared with content type data, UTF-8
	 * charset and binary transfer encoding.
	 */
	private static class BinaryPart extends PartBase {
		
		private byte[] fileData;
		
		private String fileName;
		
		public BinaryPart(String name, String type, byte[] data) {
			super(name, type, "UTF-8", "binary");
			this.fileName = name;
			this.fileData = data;
		}

		@Override
		protected void sendData(OutputStream out) throws IOException {
			out.write(fileData);
		}

		/**
		 * Must equal the byte count that sendData writes, since the multipart entity computes its
		 * content length from it.
		 */
		@Override
		protected long lengthOfData() {
			return fileData.length;
		}
		
		/**
		 * Appends a quoted filename, equal to the part name, after the name attribute written by
		 * the superclass.
		 */
		@Override
		protected void sendDispositionHeader(OutputStream out) throws IOException {
			super.sendDispositionHeader(out);
			StringBuilder buf = new StringBuilder();
			buf.append("; filename=\"").append(fileName).append("\"");
			out.write(buf.toString().getBytes());
		}
		
	}
}
