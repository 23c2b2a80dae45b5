/*
 * Runs on its own thread to fetch a hair template. Any makeup and hair resource files named on the
 * HairTemplateInfo are downloaded first. Then the template zip is downloaded, checked against its
 * expected MD5, unpacked into a folder named after the URL's MD5, and removed. run fixes the
 * order: downloadFile for each resource, then downloadTemplate, which hands off to
 * onDownloadComplete, isUrlMatch and extractTo. Shared state lives in fields: sourceType picks the
 * resource folder, resourceFailed carries a resource error into the template step, and cancelled
 * can be set from another thread at any time.
 */
package com.velbevik.show.theards;

import android.os.Handler;

import com.velbevik.show.Common;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HairDownloader extends Thread {
    
    private static final String TAG = HairDownloader.class.getSimpleName();
    
    /**
     * Callbacks are posted through handler instead of being called on the download thread;
     * onProgress carries a whole percent and is posted only when that percent changes.
     */
    public interface OnDownlaoderListener {
        void onStart(HairTemplateInfo info);
        void onProgress(HairTemplateInfo info, int progress);
        void onSuccess(HairTemplateInfo info);
        void onFailure(HairTemplateInfo info);
    }
    
    HairTemplateInfo templateInfo;
    OnDownlaoderListener listener;
    
    /**
     * Handler() with no argument binds to the Looper of the thread that constructs this object, so
     * the downloader must be created on a thread that has a Looper, and all callbacks run there.
     */
    private Handler handler = new Handler();
    /**
     * volatile because cancel() is called from another thread while run() polls this flag between
     * steps and inside the read loops.
     */
    private volatile boolean cancelled = false;
    /**
     * Set by downloadFile on any download error; downloadTemplate checks it after onStart and
     * reports failure without fetching the template.
     */
    private boolean resourceFailed = false;
    private String saveDir;
    /**
     * 1 for the makeup resource, 2 for the hair resource; downloadFile reads it to choose the
     * target folder, so it must be set before each call.
     */
    private int sourceType;
    
    public HairDownloader(HairTemplateInfo info, OnDownlaoderListener listener) {
        this.templateInfo = info;
        this.listener = listener;
    }
    
    /**
     * Only sets the flag; the running thread notices it at its next check and stops, deleting any
     * partial file.
     */
    public void cancel() {
        this.cancelled = true;
    }

    private void postFailure() {
        handler.post(new Runnable() {

            @Override
            public void run() {
                listener.onFailure(templateInfo);
            }
        });
    }
    
    @Override
    public void run() {
        // The makeup resource comes first, then hair; each is skipped when its URL is null or
        // empty, and the template download below runs in every case.
        if (templateInfo.getMakeupurl() != null && templateInfo.getMakeupurl().length() != 0) {
            sourceType = 1;
            downloadFile(templateInfo.getMakeupurl());
        }
        
        if (templateInfo.getHairurl() != null && templateInfo.getHairurl().length() != 0) {
            sourceType = 2;
            downloadFile(templateInfo.getHairurl());
        }
        
        
        downloadTemplate();
    }

    private void downloadFile(final String url) {
        if (url == null || url.length() == 0) {
        	handler.post(new Runnable() {

				@Override
				public void run() {
					listener.onFailure(templateInfo);
				}
				
			});
            return;
        }
        if (cancelled) {
        	handler.post(new Runnable() {

				@Override
				public void run() {
					listener.onFailure(templateInfo);
				}
				
			});

            return;
        }
        // Files are named by the MD5 of the URL, so the same URL always maps to the same path, and
        // a file already present is reused without a new request.
        String md5 = MD5Utils.getMD5(url.getBytes());

        // 化妆模板 下载到化妆目录
        String makeupTempPath = Common.MAKEUP_DIR + "/" + md5;
        // 如果是头发模板 下载到头发目录
        String fileSavePath = sourceType  == 2  ? (Common.HAIR_DIR + "/" + md5) : makeupTempPath;
        File fileSave = new File(fileSavePath);
        // An existing file is taken as complete; its content is not checked here.
        if (fileSave.exists())
            return;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            HttpURLConnection httpConnection = (HttpURLConnection) new URL(
                    url).openConnection();
           
            httpConnection.connect();

            is = httpConnection.getInputStream();

            fos = new FileOutputStream(fileSave);
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            while ((bytesRead = is.read(buffer)) != -1) {
                // On cancel the partial file is deleted and the loop ends; no failure is posted
                // here, but cancelled is still set when downloadTemplate runs next.
                if (cancelled) {
                    fileSave.delete();
                    break;
                }
                fos.write(buffer, 0, bytesRead);
            }
        } catch (FileNotFoundException e) {
            fileSave.delete();
            resourceFailed = true;
            LogUtils.d(TAG, e.getMessage());
        } catch (Exception e) {
            fileSave.delete();
            resourceFailed = true;
            LogUtils.d(TAG, e.getMessage());
        } catch (Error e) {
            fileSave.delete();
            resourceFailed = true;
            LogUtils.d(TAG, e.getMessage());
        } finally {
            // Streams are closed here on every path, including after a cancel; fos is flushed
            // before it is closed.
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

    }

    private void downloadTemplate() {
        if (templateInfo == null) {
        	handler.post(new Runnable() {
				
				@Override
				public void run() {
					listener.onFailure(templateInfo);
				}
			});
            return;
        }
        final String url = templateInfo.getUrl();
        if (url == null || url.length() == 0) {
        	handler.post(new Runnable() {

				@Override
				public void run() {
					listener.onFailure(templateInfo);
				}
				
			});
            return;
        }

        handler.post(new Runnable() {
			
			@Override
			public void run() {
				listener.onStart(templateInfo);
			}
		});
        if (cancelled) {
        	handler.post(new Runnable() {

				@Override
				public void run() {
					listener.onFailure(templateInfo);
				}
				
			});
            return;
        }
        // A resource that failed to download makes the whole template fail, after onStart has
        // already been posted.
        if (resourceFailed) {
            postFailure();
            return;
        }
        // The zip is saved under a name taken from the current time in milliseconds, so
        // isFileValid below finds it only if a file with that exact name already exists.
        String filename = System.currentTimeMillis() + "";
        String fileSavePath = Common.HAIRTEMPLATE_DIR + "/" + filename;

        File fileSave = new File(fileSavePath);
        if (isFileValid(fileSave)) {
            onDownloadComplete(fileSavePath, false);
            return;
        }
        int fileSize;
        InputStream is = null;
        FileOutputStream fos = null;
        try {

            HttpURLConnection httpConnection = (HttpURLConnection) new URL(
                    url).openConnection();
          
            httpConnection.connect();
            
            // getContentLength returns -1 when the length is unknown; fileSize is then not
            // positive, progress stays at 0 and no onProgress is posted.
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
								listener.onFailure(templateInfo);
							}
						});
                     fileSave.delete();
                    return;
                }
                bytesRemaining -= bytesRead;
                // Whole percent of bytes read so far: with fileSize 2048, the first 1024-byte read
                // leaves bytesRemaining at 1024 and gives (2048 - 1024) * 100 / 2048 = 50;
                // bytesRemaining is a long, so the product is computed in long.
                int newProgress = fileSize > 0 ? (int) ((fileSize - bytesRemaining) * 100 / fileSize) : progress;
                if (newProgress != progress) {
                    progress = newProgress;
                    final int currentProgress = newProgress;
                    handler.post(new Runnable() {
						
						@Override
						public void run() {
							listener.onProgress(templateInfo, currentProgress);							
						}
					});
                }
                fos.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            fileSave.delete();
            LogUtils.d(TAG, e.getMessage());
            postFailure();
            return;
        } catch (Error e) {
            fileSave.delete();
            LogUtils.d(TAG, e.getMessage());
            postFailure();
            return;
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
        // Reached only after the whole body was read; checkUrlMd5 is true because this fresh file
        // has not been verified yet.
        onDownloadComplete(fileSavePath, true);

    }

    /**
     * Verifies, unpacks and reports a downloaded zip. cancelled is checked again between each
     * costly step, so a cancel during hashing or unzipping still ends in onFailure. The zip at
     * path is deleted on every exit, success included, leaving only the extracted folder.
     */
    private void onDownloadComplete(String path, boolean checkUrlMd5) {
        if (cancelled) {
        	handler.post(new Runnable() {
				
				@Override
				public void run() {
					 listener.onFailure(templateInfo);
				}
			});
            deleteFile(path);
            return;
        }
        if (checkUrlMd5 && !isUrlMatch(path)) {
        	handler.post(new Runnable() {

				@Override
				public void run() {
					listener.onFailure(templateInfo);
				}
				
			});
            deleteFile(path);
            return;
        }
        if (cancelled) {
        	handler.post(new Runnable() {
				
				@Override
				public void run() {
					listener.onFailure(templateInfo);
				}
			});
            deleteFile(path);
            return;
        }
        if (!extractTo(path)) {
        	handler.post(new Runnable() {
				
				@Override
				public void run() {
					listener.onFailure(templateInfo);
				}
			});
            deleteFile(path);
            return;
        }
        if (cancelled) {
        	handler.post(new Runnable() {
				
				@Override
				public void run() {
					listener.onFailure(templateInfo);
				}
			});
            deleteFile(path);
            return;
        }

        handler.post(new Runnable() {
			
			@Override
			public void run() {
				listener.onSuccess(templateInfo);				
			}
		});
        deleteFile(path);
    }

    /**
     * Returns false for an empty path or when hashing throws, and true when no expected MD5 is
     * set, so templates without one pass here. The expected value is lowercased before comparing,
     * so only a lowercase digest from getFileMD5 can match.
     */
    private boolean isUrlMatch(String filePath) {
        if (filePath == null || filePath.length() == 0)
            return false;
        if (templateInfo == null || templateInfo.getUrlMD5() == null)
            return true;
        String md5;
        try {

            md5 = MD5Utils.getFileMD5(filePath);
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
            return false;
        }
        if (md5 != null && md5.equals(templateInfo.getUrlMD5().toLowerCase()))
            return true;
        else
            return false;
    }

    /**
     * Unlike isUrlMatch, a file that fails the check or cannot be hashed is deleted here, so a
     * false result also leaves no file behind.
     */
    private boolean isFileValid(File file) {
        if (!file.exists())
            return false;
        if (templateInfo == null || templateInfo.getUrlMD5() == null)
            return true;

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

        if (md5.equals(templateInfo.getUrlMD5().toLowerCase()))
            return true;

        file.delete();
        return false;
    }

    /**
     * The target folder is named by the MD5 of the template URL, so a given URL always unpacks
     * into the same folder, and saveDir records it. The result is whatever FileUtils.unzip
     * reports.
     */
    private boolean extractTo(String fileZippedPath) {
        // Check if the folder exists
    	String md5 = MD5Utils.getMD5(templateInfo.getUrl().getBytes());
        saveDir = Common.HAIRTEMPLATE_DIR + "/"
        		+ md5 + "/";
        File folder = new File(saveDir);
        if (!folder.exists())
            folder.mkdirs();
        // Extract zip file to target folder
        return FileUtils.unzip(fileZippedPath, saveDir);
    }

    private void deleteFile(String filePath) {
        if (filePath == null || filePath.length() == 0)
            return;
        File f = new File(filePath);
        f.delete();
    }

}
