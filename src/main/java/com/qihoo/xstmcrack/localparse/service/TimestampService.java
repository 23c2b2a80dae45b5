/*
 * Gives scripts the current Unix time in whole seconds; the value goes to L.a, and execute returns
 * 1.
 */
package com.qihoo.xstmcrack.localparse.service;

import com.qihoo.xstmcrack.utils.CrackLog;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.b_2;

public class TimestampService extends b_2 {

    private static final String CLASS_NAME = TimestampService.class.getSimpleName();

    public TimestampService(LuaState L) {
        super(L);
    }

    public long getTimestamp() {
        // Integer division truncates, so 12345678 ms gives 12345, not 12346.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public int execute() {
        CrackLog.debug(CLASS_NAME, "execute", "begin....");
        long timestamp = getTimestamp();
        L.a(timestamp);
        CrackLog.debug(CLASS_NAME, "execute", "end....");
        return 1;
    }
}
