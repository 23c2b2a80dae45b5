/*
 * Parses a JSON reply of the form {error, data}. A nonzero error or a missing data object fails.
 * Otherwise data is read as BaseDataListResponseBean with the getParseClass element type, and its
 * list goes to onDataReturn together with the data text.
 */
package com.brimevel.network.Request;

import com.brimevel.network.HttpError;
import com.brimevel.network.bean.BaseDataListResponseBean;
import com.brimevel.utils.GsonUtils;

import org.json.JSONObject;

public abstract class BaseHttpDataListDataListener extends AbsCameraHttpListener
{
    @Override
    public void onResponse(String response)
    {
        try
        {
            Class parseClass = getParseClass();
            if (parseClass == null)
            {
                // Without a parse class, the items are parsed as plain Objects.
                parseClass = Object.class;
            }
            JSONObject jsonResponse = new JSONObject(response);
            // optInt gives 0 when the field is absent, so a reply without error counts as success.
            int err = jsonResponse.optInt("error");
            if (err != 0)
            {
                onFailure(new HttpError("数据错误"));
                return;
            }
            else
            {
                JSONObject dataObj = jsonResponse.optJSONObject("data");
                if (dataObj == null)
                {
                    onFailure(new HttpError("数据错误"));
                    return;
                }
                String data = dataObj.toString();
                // e.g. a parse class of Item makes type() describe BaseDataListResponseBean<Item>,
                // which tells GsonUtils the element class.
                Object obj = GsonUtils.fromJson(data, type(BaseDataListResponseBean.class, parseClass));
                Object list = ((BaseDataListResponseBean) obj).list;
                // originData here is the text of the data object, not the full reply.
                onDataReturn(list, data);

            }
        }
        catch (Exception e)
        {
            // JSON errors, and a null fromJson result failing at the cast, end as a parse-error
            // failure.
            e.printStackTrace();
            onFailure(new HttpError("数据解析错误"));
        }
    }


}
