/*
 * Adds a start method to AsyncTask that runs the task on the shared thread pool where the API
 * level allows it, and otherwise through plain execute.
 */
package com.brimevel.asyctask;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.RejectedExecutionException;

public abstract class ParallelAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
    /**
     * executeOnExecutor needs a newer API than the minimum, and the version check below guards the
     * call.
     */
    @SuppressLint("NewApi")
    public final void executeOnPoolExecutor(Params... vars)
    {
        // From Honeycomb on, plain execute runs tasks one at a time, so the pool executor is named
        // here to let tasks run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            try
            {
                super.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vars);
            }
            catch (RejectedExecutionException e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            try
            {
                super.execute(vars);
            }
            catch (RejectedExecutionException e)
            {
                e.printStackTrace();
            }
        }
    }
}
