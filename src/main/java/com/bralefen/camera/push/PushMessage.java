package com.bralefen.camera.push;

import org.json.JSONObject;

/**
 * A push message of the camera ({@code push_data} of the start intent): its type and whether it
 * could be read. Type 3 asks the camera to put on an effect (FaceItemPushMessage).
 */
public class PushMessage {
    public int type;
    public boolean valid;

    /** The message in {@code json}; null when it is not JSON. */
    public static PushMessage parse(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            int type = obj.optInt("type", -1);
            PushMessage msg = type == 3 ? FaceItemPushMessage.from(obj) : new PushMessage();
            msg.type = type;
            if (type != 3) {
                msg.valid = type >= 0;
            }
            return msg;
        } catch (Exception e) {
            return null;
        }
    }
}
