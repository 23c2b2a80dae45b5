/*
 * HTTP request that checks its body before use. The first 32 characters must equal the MD5 of the
 * rest, and only that rest reaches the camera listener. Results for the emoticon list URLs are
 * delivered on the current thread. All other results and every failure are posted through
 * postOnMain.
 */
package com.brimevel.network.Request;

import okhttp3.Response;

import com.brimevel.network.CameraApi;
import com.brimevel.network.HttpError;
import com.brimevel.network.HttpRequest;
import com.brimevel.usersdk.utils.Utils;

public class BaseCameraRequest extends HttpRequest
{
    /**
     * The same object as the listener passed to super, kept here with its camera-specific type.
     */
    AbsCameraHttpListener mCameraListener;

    public BaseCameraRequest(int method, String url, AbsCameraHttpListener listener)
    {
        super(method, url, listener);
        mCameraListener = listener;
    }

    @Override
    public void onResponse(Response response)
    {
        super.onResponse(response);
        try
        {
            // The body starts with a 32-char MD5 of the payload that follows it
            String s = response.body().string();
            // A body shorter than 32 characters throws here and is reported through the catch as
            // ERROR_INVALID_VALUE.
            String prefix = s.substring(0, 32);
            final String data = s.substring(32);
            String md5 = Utils.MD5Encode(data);
            if (prefix.equals(md5))
            {
                // contains also matches these endpoints when more query text follows them. For
                // these URLs the listener is called directly instead of being posted.
                if (getUrl().contains(CameraApi.EMOTICON_CAT_LIST) || getUrl().contains(CameraApi.GET_GIFT_LIST) || getUrl().contains(CameraApi.FACEU_CATEGORY))
                {
                    if (mCameraListener != null)
                    {
                        mCameraListener.onResponse(data);
                    }
                }
                else
                {
                    postOnMain(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (mCameraListener != null)
                            {
                                mCameraListener.onResponse(data);
                            }
                        }
                    });
                }
            }
            else
            {
                // A checksum mismatch is reported as ERROR_INVALID_VALUE with an empty message.
                postOnMain(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mCameraListener != null)
                        {
                            mCameraListener.onFailure(new HttpError("", HttpError.ErrorType.ERROR_INVALID_VALUE));
                        }
                    }
                });
            }
        }
        catch (Exception e)
        {
            // Any exception, such as a short body or a read failure, also ends as
            // ERROR_INVALID_VALUE on the posted path.
            e.printStackTrace();
            postOnMain(new Runnable()
            {
                @Override
                public void run()
                {
                    if (mCameraListener != null)
                    {
                        mCameraListener.onFailure(new HttpError("", HttpError.ErrorType.ERROR_INVALID_VALUE));
                    }
                }
            });
        }
    }
}
