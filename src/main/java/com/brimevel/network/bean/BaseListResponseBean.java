package com.brimevel.network.bean;

import java.util.List;

/** The camera API's list reply: {"error":0,"data":[...]} */
public class BaseListResponseBean<T>
{
    public int error;
    public List<T> data;
}
