// Stand-in for the upload settings of the 360 LiveCloud upload SDK (com.qihoo.livecloud.upload; the
// SDK is not served by any registry): the ids the app names its upload with (version, device, file,
// session, channel, user, network type); LiveCloudUpload sends them as the upload's query fields.
package com.qihoo.livecloud.upload;

import java.util.LinkedHashMap;
import java.util.Map;

public class LiveCloudUploadConfig {
    final Map<String, String> fields = new LinkedHashMap<>();

    public void setVer(String ver) {
        fields.put("ver", ver);
    }

    public void setMid(String mid) {
        fields.put("mid", mid);
    }

    public void setRid(String rid) {
        fields.put("rid", rid);
    }

    public void setSid(String sid) {
        fields.put("sid", sid);
    }

    public void setCid(String cid) {
        fields.put("cid", cid);
    }

    public void setUid(String uid) {
        fields.put("uid", uid);
    }

    public void setNet(String net) {
        fields.put("net", net);
    }
}
