package com.bralefen.camera.push;

import com.bralefen.res.face.ResourceType;

import org.json.JSONObject;

/**
 * A push message naming an effect to put on: its kind (faceu or gift), category and id.
 */
public class FaceItemPushMessage extends PushMessage {
    public ResourceType resourceType;
    public String folderId;
    public String fileId;

    static FaceItemPushMessage from(JSONObject obj) {
        FaceItemPushMessage msg = new FaceItemPushMessage();
        String kind = obj.optString("res_type", ResourceType.faceu.getName());
        try {
            msg.resourceType = ResourceType.valueOf(kind);
        } catch (IllegalArgumentException e) {
            msg.resourceType = null;
        }
        msg.folderId = obj.optString("folder_id", "");
        msg.fileId = obj.optString("file_id", "");
        msg.valid = msg.resourceType != null && msg.fileId.length() > 0;
        return msg;
    }
}
