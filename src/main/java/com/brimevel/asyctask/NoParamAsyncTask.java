/*
 * Specializes ParallelAsyncTask for tasks with no parameters, progress or result.
 */
package com.brimevel.asyctask;

public abstract class NoParamAsyncTask extends ParallelAsyncTask<Void, Void, Void>
{

}
