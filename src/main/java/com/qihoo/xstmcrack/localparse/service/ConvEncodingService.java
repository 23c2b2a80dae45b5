/*
 * Gives scripts a charset conversion. execute takes the text, the target charset name and the
 * source charset name from getParam(2), (3) and (4), runs convEncoding, and passes the result to
 * L.a before returning 1.
 */
package com.qihoo.xstmcrack.localparse.service;

import com.qihoo.xstmcrack.utils.CrackLog;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.b_2;

public class ConvEncodingService extends b_2 {
    private final static String CLASS_NAME = ConvEncodingService.class.getSimpleName();

    public ConvEncodingService(LuaState L) {
        super(L);
    }

    @Override
    public int execute() {
        String text = getParam(2).toString();
        String targetType = getParam(3).toString();
        String originalType = getParam(4).toString();
        String targetString = convEncoding(text, targetType, originalType);
        L.a(targetString);
        return 1;
    }

    /**
     * Reads the default-charset bytes of orgString as originalType, then encodes that text as
     * targetType and reads those bytes back with the default charset. Any null argument gives "".
     * For example, when both names equal the platform default, "abc" comes back as "abc".
     */
    public String convEncoding(String orgString, String targetType, String originalType) {
        CrackLog.debug(CLASS_NAME, "call", "begin ....");
        String testString = "";
        if ((orgString == null) || (targetType == null) || (originalType == null)) {
            CrackLog.error(CLASS_NAME, "call", "input data is illegal");
            return testString;
        }
        CrackLog.debug(CLASS_NAME, "call", "originalType = " + originalType + ", targetType = "
                + targetType);
        // on a failed conversion the original text is returned
        testString = orgString;
        try {
            String decodedString = new String(orgString.getBytes(), originalType);
            testString = new String(decodedString.getBytes(targetType));
        } catch (Exception e) {
            CrackLog.error(CLASS_NAME, "call", e);
        }

        CrackLog.debug(CLASS_NAME, "call", "targetString = " + testString);
        CrackLog.debug(CLASS_NAME, "call", "end ....");
        return testString;
    }

}
