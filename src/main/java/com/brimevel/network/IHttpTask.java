/*
 * Handle through which a running HTTP task can be canceled or checked for cancellation.
 */
package com.brimevel.network;

public interface IHttpTask
{
    public void cancel();

    public boolean isCanceled();
}
