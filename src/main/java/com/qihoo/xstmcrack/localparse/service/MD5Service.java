/*
 * Gives scripts an MD5 value. execute takes the string from getParam(2), hashes it through
 * MD5Encode, which delegates straight to Md5Util.MD5Encode, passes the result to L.a and returns
 * 1. The output format is whatever Md5Util produces.
 */
package com.qihoo.xstmcrack.localparse.service;

import com.qihoo.xstmcrack.utils.CrackLog;
import com.qihoo.xstmcrack.utils.Md5Util;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.b_2;

public class MD5Service extends b_2 {

    private static final String CLASS_NAME = MD5Service.class.getSimpleName();

    public MD5Service(LuaState L) {
        super(L);
    }

    @Override
    public int execute() {
        CrackLog.debug(CLASS_NAME, "execute", "begin....");
        String content = getParam(2).toString();
        String md5Value = MD5Encode(content);
        L.a(md5Value);
        CrackLog.debug(CLASS_NAME, "execute", "end....");
        return 1;
    }

    public String MD5Encode(String content) {
        return Md5Util.MD5Encode(content);
    }

}
