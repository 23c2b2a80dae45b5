/*
 * Downloads a hair template package described by a HairTemplateItemInfo on its own thread,
 * verifies it against the package MD5, unpacks it and records it in the database through
 * MKDataHelper. run calls downloadTemplate, which streams the zip and hands off to
 * onDownloadComplete. That method checks the hash with isPathValid, unpacks with
 * prepareAndExtract, then stores a record built by saveTemplateInfo from the fields that
 * extraction set. The package name is used as the download URL throughout, and cancelled may be
 * set from another thread at any step.
 */
package com.velbevik.show.theards;

import android.content.Context;
import android.os.Handler;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HairTemplateDownloader extends Thread {
	
	private static final String TAG = HairTemplateDownloader.class.getSimpleName();
	
	public interface OnDownlaoderListener {
		void onStart(HairTemplateItemInfo templateInfo);
		void onProgress(HairTemplateItemInfo templateInfo, int progress);
		void onSuccess(HairTemplateItemInfo templateInfo);
		void onFailure(HairTemplateItemInfo templateInfo);
    }
	
	HairTemplateItemInfo template;
    OnDownlaoderListener listener;
    
    private Context context;
    /**
     * Handler() binds to the Looper of the constructing thread, so the object must be built on a
     * thread that has one, and listener callbacks are delivered there.
     */
    private Handler handler = new Handler();
    /**
     * volatile since cancel() runs on another thread while the download loop and
     * onDownloadComplete poll it.
     */
    private volatile boolean cancelled = false;
    /**
     * Never changed in the shown code, so every saved record gets category 0.
     */
    private int category = 0;
    /**
     * localDir and downloadTime are filled by prepareAndExtract and read by saveTemplateInfo, so
     * extraction must happen first.
     */
    private String localDir;
    private long downloadTime;
    
    public HairTemplateDownloader(Context context, HairTemplateItemInfo info, OnDownlaoderListener listener) {
        this.context = context;
        this.template = info;
        this.listener = listener;
    }
    
    public void cancel() {
        this.cancelled = true;
    }
    
    @Override
    public void run() {
    	downloadTemplate();
    }
    
    private void downloadTemplate() {
        if (template == null) {
            handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onFailure(template);
				}
			});
            return;
        }
        
        // The package name serves as the download URL here and in prepareAndExtract and
        // saveTemplateInfo.
        final String packageName = template.getPackagename();
        if (packageName == null || packageName.length() == 0) {
        	handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(template);
                }
            });
            return;
        }

        handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(template);
			}
		});
        
        if (cancelled) {
        	handler.post(new Runnable() {
				public void run() {
                    listener.onFailure(template);
                }
			});
            return;
        }
        String filename = System.currentTimeMillis() + "";
        String fileSavePath = Common.HAIRTEMPLATE_DIR + "/" + filename;

        File fileSave = new File(fileSavePath);
        // A file already on disk with the expected hash is unpacked without downloading; one that
        // does not match is deleted by isFileValid.
        if (isFileValid(fileSave)) {
            onDownloadComplete(fileSavePath, false);
            return;
        }
        int fileSize;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            HttpURLConnection httpConnection = (HttpURLConnection) new URL(
            		packageName).openConnection();
          
            httpConnection.connect();
            
            // -1 when the server sends no length; fileSize is then not positive and no progress is
            // posted.
            fileSize = httpConnection.getContentLength();
            is = httpConnection.getInputStream();

            fos = new FileOutputStream(fileSave);
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            long bytesRemaining = fileSize;
            int progress = 0;
            while ((bytesRead = is.read(buffer)) != -1) {
                if (cancelled) {
                	 handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFailure(template);
						}
					 });
                     fileSave.delete();
                     return;
                }
                bytesRemaining -= bytesRead;
                // Whole percent read: for fileSize 4096, after three 1024-byte reads
                // bytesRemaining is 1024 and progress is (4096 - 1024) * 100 / 4096 = 75.
                int newProgress = fileSize > 0 ? (int) ((fileSize - bytesRemaining) * 100 / fileSize) : progress;
                if (newProgress != progress) {
                    progress = newProgress;
                    final int currentProgress = newProgress;
                    handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onProgress(template, currentProgress);							
						}
					});
                }
                fos.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            fileSave.delete();
            LogUtils.d(TAG, e.getMessage());
        } catch (Error e) {
            fileSave.delete();
            LogUtils.d(TAG, e.getMessage());
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null)
                    is.close();
            } catch (IOException e) {
                LogUtils.d(TAG, e.getMessage());
            }
        }
        onDownloadComplete(fileSavePath, true);
    }
    
    /**
     * cancelled is checked before and after hashing and after unzipping, so a cancel midway still
     * ends in onFailure. The zip is deleted on each exit except a failed hash check, where
     * isFileValid has already deleted any existing file.
     */
    private void onDownloadComplete(String path, boolean checkUrlMd5) {
        if (cancelled) {
        	handler.post(new Runnable() {
				public void run() {
					 listener.onFailure(template);
				}
			});
            deleteFile(path);
            return;
        }
        if (checkUrlMd5 && !isPathValid(path)) {
        	handler.post(new Runnable() {
				public void run() {
					listener.onFailure(template);
				}
			});
            return;
        }
        if (cancelled) {
        	handler.post(new Runnable() {
				public void run() {
					listener.onFailure(template);
				}
			});
            deleteFile(path);
            return;
        }
        if (!prepareAndExtract(path)) {
        	handler.post(new Runnable() {
				public void run() {
					listener.onFailure(template);
				}
			});
            deleteFile(path);
            return;
        }
        if (cancelled) {
        	handler.post(new Runnable() {
				public void run() {
					listener.onFailure(template);
				}
			});
            deleteFile(path);
            return;
        }
        
        // 解压成功后写入数据库
        saveTemplateInfo();
        
        handler.post(new Runnable() {
			public void run() {
				listener.onSuccess(template);				
			}
		});
        
        deleteFile(path);
    }
    
    /**
     * Any file that cannot be hashed, or whose digest differs from the lowercased package MD5, is
     * deleted before false is returned.
     */
    private boolean isFileValid(File file) {
        if (!file.exists())
            return false;
        String md5;
        try {
            md5 = MD5Utils.getFileMD5(file);
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
            file.delete();
            return false;
        }
        if (md5 == null) {
            file.delete();
            return false;
        }
        if (md5.equals(template.getPackageMD5().toLowerCase()))
            return true;
        file.delete();
        return false;
    }
    
    private boolean isPathValid(String path) {
        if (path == null || path.length() == 0)
            return false;
        return isFileValid(new File(path));
    }

    private boolean prepareAndExtract(String fileZippedPath) {
    	// The time is taken when extraction starts and is stored as the download date.
    	downloadTime = System.currentTimeMillis();
    	String md5 = MD5Utils.getMD5(template.getPackagename().getBytes());
        // The folder name is the MD5 of the package URL, so the same package always unpacks into
        // the same folder.
        localDir = Common.HAIRTEMPLATE_DIR + "/"
        		+ md5 + "/";
        File folder = new File(localDir);
        if (!folder.exists())
            folder.mkdirs();
        // Extract zip file to target folder
        return FileUtils.unzip(fileZippedPath, localDir);
    }
    
    /**
     * Copies fields from the server item into a HairTemplateInfo, turning the 1/0 promotion and
     * colour flags into booleans, and saves it through the content resolver before onSuccess is
     * posted.
     */
    private void saveTemplateInfo() {
    	HairTemplateInfo info = new HairTemplateInfo();
    	info.setId(template.getId());
    	info.setLocalDir(localDir);
    	info.setUrl(template.getPackagename());
    	info.setCategory(category);
    	info.setDateDownloaded(downloadTime);
    	info.setPromotion(1 == template.getIsPromotion() ? true : false);
    	info.setName(template.getName());
    	info.setIconUrl(template.getIconurl());
    	info.setThumbUrl(template.getThumburl());
    	info.setBigThumbUrl(template.getBigthumburl());
    	info.setCanChangeColor(1 == template.getIsChangeColor() ? true : false);
    	MKDataHelper.saveHairTemplate(context.getContentResolver(), info);
    }
    
    private void deleteFile(String filePath) {
        if (filePath == null || filePath.length() == 0)
            return;
        File f = new File(filePath);
        f.delete();
    }
}
