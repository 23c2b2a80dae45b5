/*
 * Exception for a failed HTTP step that carries an integer category from ErrorType, or
 * ERROR_UNKNOWN when none is given.
 */
package com.brimevel.network;

public class HttpError extends Exception
{
    public interface ErrorType
    {
        public int ERROR_UNKNOWN = 0;
        public int ERROR_INVALID_VALUE = 1;
        public int ERROR_PARSE = 2;
        public int ERROR_DOWNLOAD = 3;
        public int ERROR_UNZIP = 4;
        public int ERROR_RENAME = 5;
        public int ERROR_FILE = 6;
    }

    /**
     * Zero matches ERROR_UNKNOWN and is kept by the constructors that take no type.
     */
    public int mErrorType = 0;

    public HttpError(String message)
    {
        super(message);
    }

    public HttpError(String message, int type)
    {
        super(message);
        mErrorType = type;
    }

    public HttpError(Throwable e)
    {
        super(e);
        // getCause is overridden to return mCause, so the cause is stored there as well; the
        // message-only constructors leave it null.
        setCause(e);
    }

    public HttpError(Throwable e, int type)
    {
        super(e);
        setCause(e);
        mErrorType = type;
    }

    private Throwable mCause;

    public void setCause(Throwable cause)
    {
        this.mCause = cause;
    }

    @Override
    public Throwable getCause()
    {
        return this.mCause;
    }

    public int getErrorType()
    {
        return mErrorType;
    }

    public void setErrorType(int errorType)
    {
        this.mErrorType = errorType;
    }

    @Override
    public String toString()
    {
        return "HttpError{" +
                "mErrorType=" + mErrorType + "msg=" + getMessage() +
                '}';
    }
}
