/*
 * Lets scripts make HTTP GET requests. execute reads a URL and a header string from getParam(2)
 * and (3), and request sends the GET with those headers and returns the body. The body goes to
 * L.a, and execute returns 1. Every failure except a null connection comes back as an empty
 * string, not an error.
 */
package com.qihoo.xstmcrack.localparse.service;

import com.qihoo.xstmcrack.utils.CrackLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.b_2;

public class HttpGetService extends b_2 {

    private static final String CLASS_NAME = HttpGetService.class.getSimpleName();

    public HttpGetService(LuaState L) {
        super(L);
    }

    /**
     * Follows redirects and allows 60 s to connect and 10 s per read. Only a 200 reply is read,
     * and its lines are joined with no separator, so "a\nb" becomes "ab". Any other status returns
     * "". Any exception is printed to standard output and also returns "". The reader and the
     * connection are closed in finally on every path.
     */
    public String request(String urlStr, String headerStr) {
        CrackLog.debug(CLASS_NAME, "request", "begin....");
        StringBuilder sb = new StringBuilder("");
        String ResultStr = "";
        BufferedReader rd = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            if (connection != null) {
                Map<String, String> headers = new HashMap<String, String>();
                headers = parseHeader(headerStr);

                if (headers != null) {
                    for (String key : headers.keySet()) {
                        connection.addRequestProperty(key, headers.get(key));
                    }
                }
                connection.setRequestMethod("GET");
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(10000);
                connection.connect();
                int responeCode = connection.getResponseCode();
                if (responeCode == HttpURLConnection.HTTP_OK) {
                    rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = "";
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    ResultStr = sb.toString();
                } else {
                    CrackLog.error(CLASS_NAME, "request", "request error, responeCode == "
                            + responeCode);
                }
            } else {
                return null;
            }
        } catch (Exception e1) {
            System.out.print(e1);
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (IOException e) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        CrackLog.debug(CLASS_NAME, "request", "end....");
        return ResultStr;
    }

    /**
     * Splits the string on "#" into entries and splits each entry at its first ":". So
     * "Accept:text/html#X-Time:12:30" gives Accept=text/html and X-Time=12:30. Entries with no
     * colon are dropped, and names and values are not trimmed.
     */
    private Map<String, String> parseHeader(String headerStr) {
        CrackLog.debug(CLASS_NAME, "parseHeader", "begin....");

        Map<String, String> headers = new HashMap<String, String>();
        String[] headerParams = headerStr.split("#");
        for (String headerParam : headerParams) {
            String[] k_v = headerParam.split(":", 2);
            if (k_v.length == 2) {
                headers.put(k_v[0], k_v[1]);
            }
        }
        CrackLog.debug(CLASS_NAME, "parseHeader", "end....");
        return headers;
    }

    @Override
    public int execute() {
        CrackLog.debug(CLASS_NAME, "execute", "begin....");
        String strUrl = getParam(2).toString();
        String header = getParam(3).toString();
        String responseStr = request(strUrl, header);
        L.a(responseStr);
        CrackLog.debug(CLASS_NAME, "execute", "end....");
        return 1;
    }
}
