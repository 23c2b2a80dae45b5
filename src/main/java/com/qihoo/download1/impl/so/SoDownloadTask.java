/*
 * Chooses the archive name and the server type string from CPU features. It then asks
 * PlayerDownloadRequest for a download URL of that type and version. The file downloads into the
 * app files directory only after the URL arrives.
 */
package com.qihoo.download1.impl.so;

import android.content.Context;

import com.qihoo.download1.BaseDownloadTask;
import com.qihoo.download1.http.PlayerDownloadRequest;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.xstmcrack.httpservices.XstmAsyncRequest;

class SoDownloadTask extends BaseDownloadTask implements
		XstmAsyncRequest.OnXstmRecivedDataListener {
	private String savePath;
	private String type;
	private String ver;

	public SoDownloadTask(Context context) {
		LibUtils.CpuInfo cpuinfo = LibUtils.getCpuInfo();

		String libName;
		// For example, ARMv7 with NEON maps to armeabi-v7a-neon.zip and "arm-v7-neon". ARMv7
		// without NEON maps to armeabi-v7a.zip and "arm-v7". Anything else maps to armeabi.zip and
		// "arm-v6".
		if (cpuinfo.hasArmV7) {
			if (cpuinfo.hasNeon) {
				libName = "armeabi-v7a-neon.zip";
				type = "arm-v7-neon";
			} else {
				libName = "armeabi-v7a.zip";
				type = "arm-v7";
			}
		} else {
			libName = "armeabi.zip";
			type = "arm-v6";
		}
		// For example, <filesDir>/armeabi.zip. SoDownloadManager unzips this file and then deletes
		// it.
		savePath = context.getFilesDir().getPath() + "/" + libName;
		ver = "4.6.12";
	}

	@Override
	protected String createSavePath() {
		return savePath;
	}

	@Override
	protected void downloadPrepared() {
		PlayerDownloadRequest.PlayerDownloadParam param = new PlayerDownloadRequest.PlayerDownloadParam();
		param.so_ver = ver;
		param.so_type = type;
		PlayerDownloadRequest request = new PlayerDownloadRequest();
		request.setOnXstmRecivedDataListener(this);
		request.executeOnPoolExecutor(param);
	}

	@Override
	public void OnRecivedData(XstmAsyncRequest request, Object data) {
		
		// Any String, even an empty one, starts the download. Null or other types set status 50
		// and notify, which the manager treats as failure.
		if (data != null && data instanceof String) {
			addDownloadUrl((String) data);
			downloadFile();
		} else {
			mDownloadStatus = 50;
			notifyTaskStatusChanged();
		}
	}

}
