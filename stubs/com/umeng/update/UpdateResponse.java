// Stand-in for the Umeng update SDK (com.umeng.update): the answer of an update check. The stand-in
// check never finds an update, so none is ever made.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String updateLog;
    public String version;
    public String path;
}
