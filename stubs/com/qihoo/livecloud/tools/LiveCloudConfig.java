// Stand-in for the play session settings of the 360 LiveCloud SDK (com.qihoo.livecloud.tools.
// LiveCloudConfig; not served by any registry): the ids a play session is reported under.
package com.qihoo.livecloud.tools;

public class LiveCloudConfig {
    private String cid;
    private String uid;
    private String ver;
    private String bid;
    private String mid;
    private String net;
    private String sid;
    private String sn;

    public void setCid(String cid) { this.cid = cid; }

    public String getCid() { return cid; }

    public void setUid(String uid) { this.uid = uid; }

    public String getUid() { return uid; }

    public void setVer(String ver) { this.ver = ver; }

    public void setBid(String bid) { this.bid = bid; }

    public void setMid(String mid) { this.mid = mid; }

    public void setNet(String net) { this.net = net; }

    public String getNet() { return net; }

    public void setSid(String sid) { this.sid = sid; }

    public String getSid() { return sid; }

    public void setSn(String sn) { this.sn = sn; }

    public String getSn() { return sn; }
}
