// Stand-in for the play statistics of the 360 LiveCloud SDK (com.qihoo.livecloud.tools.Stats; not
// served by any registry): no statistics service is installed, so nothing is reported.
package com.qihoo.livecloud.tools;

public class Stats {
    public static void userStart(String sid, String uid, String cid, String net, String sn) {
    }

    public static void userStop(String sid) {
    }
}
