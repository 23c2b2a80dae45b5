// Stand-in for the handle of one running upload of the 360 LiveCloud upload SDK
// (com.qihoo.livecloud.upload; not served by any registry): the file and where it goes.
package com.qihoo.livecloud.upload;

import java.io.File;

public class LiveCloudUploadEvent {
    final File file;
    final String target;

    LiveCloudUploadEvent(File file, String target) {
        this.file = file;
        this.target = target;
    }
}
