package com.brimevel.usersdk.bean;

/** The five common fields of a user-API reply, and its "data" object as text. */
public class BaseBean
{
    public int errno;
    public String errmsg;
    public long time;
    public int consume;
    public String md5;
    public String data;
}
