package com.brimevel.network.bean;

import java.util.List;

/** The "data" object of a camera API reply that holds a list: {"list":[...]} */
public class BaseDataListResponseBean<T>
{
    public List<T> list;
}
