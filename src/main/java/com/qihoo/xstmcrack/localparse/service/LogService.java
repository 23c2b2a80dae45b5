/*
 * Takes the string from getParam(2) and hands it to log. Unlike the other services, execute
 * returns 0 and passes nothing to L.a.
 */
package com.qihoo.xstmcrack.localparse.service;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.b_2;

public class LogService extends b_2 {

    public LogService(LuaState L) {
        super(L);
    }

    @Override
    public int execute() {
        log(getParam(2).toString());
        return 0;
    }

    public void log(String content) {

    }

}
