// Stand-in for the upload listener of the 360 LiveCloud upload SDK (com.qihoo.livecloud.upload; not
// served by any registry): told, on the upload's own thread, how far the upload is (0-100), and
// then once of success (with the service's reply) or failure.
package com.qihoo.livecloud.upload;

public interface LiveCloudUploadCallback {
    void onProgress(int percent);

    void onSuccess(String reply);

    void onFailure(int code, String message);
}
