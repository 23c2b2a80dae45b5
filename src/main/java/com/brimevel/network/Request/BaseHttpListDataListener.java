/*
 * Reads the whole reply as BaseListResponseBean with the getParseClass element type. When its
 * error is zero, the data field goes to onDataReturn; otherwise, or on any exception, an HttpError
 * is reported.
 */
package com.brimevel.network.Request;

import com.brimevel.network.HttpError;
import com.brimevel.network.bean.BaseListResponseBean;
import com.brimevel.utils.GsonUtils;

public abstract class BaseHttpListDataListener extends AbsCameraHttpListener
{
    @Override
    public void onResponse(String response)
    {
        try
        {
            Class parseClass = getParseClass();
            if (parseClass == null)
            {
                parseClass = Object.class;
            }
            Object obj = GsonUtils.fromJson(response, type(BaseListResponseBean.class, parseClass));
            // A null parse result and a nonzero error give the same data-error failure.
            if (obj == null || ((BaseListResponseBean) obj).error != 0)
            {
                onFailure(new HttpError("数据错误"));
                return;
            }
            // originData is the full reply text.
            onDataReturn(((BaseListResponseBean) obj).data, response);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            onFailure(new HttpError("数据解析错误"));
        }
    }
}
