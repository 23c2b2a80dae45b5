/*
 * Lets a caller report network availability and whether downloading is currently allowed.
 */
package com.qihoo.download1;

public interface INetworkControll {
    public boolean isNetworkAvailable();
    public boolean canDownload();
}
