/*
 * Lets scripts make HTTP POST requests. execute reads a URL, a body and a header string from
 * getParam(2), (3) and (4); request writes the body and reads the reply, which goes to L.a with a
 * return value of 1. Headers use the same "#" and ":" format as the GET service, but an empty
 * header string means no headers at all.
 */
package com.qihoo.xstmcrack.localparse.service;

import android.text.TextUtils;

import com.qihoo.xstmcrack.utils.CrackLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.b_2;

public class HttpPostService extends b_2 {

    private String CLASS_NAME = HttpPostService.class.getSimpleName();

    public HttpPostService(LuaState L) {
        super(L);
    }

    @Override
    public int execute() {
        CrackLog.debug(CLASS_NAME, "execute", "begin....");
        String urlStr = getParam(2).toString();
        String content = getParam(3).toString();
        String headerStr = getParam(4).toString();
        String responseStr = request(urlStr, content, headerStr);
        L.a(responseStr);
        CrackLog.debug(CLASS_NAME, "execute", "end....");
        return 1;
    }

    /**
     * Returns "" for a non-200 reply or for any exception, which is logged. It returns null only
     * when openConnection gives null.
     */
    public String request(String urlString, String content, String headerStr) {
        CrackLog.debug(CLASS_NAME, "request", "begin...");
        HttpURLConnection connection = null;
        String responseStr = "";
        BufferedReader reader = null;

        // An empty URL is only logged. The URL constructor below then throws, the exception is
        // caught, and "" is returned.
        if (TextUtils.isEmpty(urlString)) {
            CrackLog.error(CLASS_NAME, "request", "input data is illegal");
        }

        try {
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            if (connection != null) {
                Map<String, String> headers = new HashMap<String, String>();
                headers = parseHeader(headerStr);

                // parseHeader returns null for an empty header string, so this check lets the
                // request go ahead with no headers.
                if (headers != null) {
                    for (String key : headers.keySet()) {
                        connection.addRequestProperty(key, headers.get(key));
                    }
                }
                connection.setRequestMethod("POST");
                connection.setInstanceFollowRedirects(true);
                // Output must be enabled before getOutputStream is called, or HttpURLConnection
                // throws ProtocolException.
                connection.setDoOutput(true);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                connection.setConnectTimeout(60000);
                connection.setReadTimeout(10000);

                // The body is written in the platform default charset, and the stream is closed
                // before getResponseCode. getResponseCode is the call that completes the request
                // and waits for the reply.
                OutputStream out = connection.getOutputStream();
                out.write(content.getBytes());
                out.flush();
                out.close();

                int responeCode = connection.getResponseCode();
                // Lines of a 200 body are joined with no separator, so line breaks in the reply
                // are lost.
                if (responeCode == HttpURLConnection.HTTP_OK) {
                    CrackLog.debug(CLASS_NAME, "request", "responeCode == 200 ");
                    StringBuilder sb = new StringBuilder("");
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    responseStr = sb.toString();
                    CrackLog.debug(CLASS_NAME, "request", "responseStr = " + responseStr);
                } else {
                    CrackLog.warn(CLASS_NAME, "request", "request error, responeCode == "
                            + responeCode);
                }
            } else {
                CrackLog.debug(CLASS_NAME, "request", "build HttpURLConnection fail\ufffd\ufffd");
                return null;
            }
        } catch (Exception e) {
            CrackLog.error(CLASS_NAME, "request", e);
        } finally {
            // The reader and the connection are released on every path, including after an
            // exception.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    CrackLog.error(CLASS_NAME, "request", "end...");
                }
            }

            if (connection != null) {
                connection.disconnect();
            }
        }
        CrackLog.debug(CLASS_NAME, "request", "end...");
        return responseStr;
    }

    /**
     * For example, "Content-Type:application/json#Cookie:a=1:b" yields
     * Content-Type=application/json and Cookie=a=1:b, because only the first colon splits. An
     * entry with no colon is logged and skipped. A null or empty string returns null, not an empty
     * map.
     */
    private Map<String, String> parseHeader(String headerStr) {
        CrackLog.debug(CLASS_NAME, "parseHeader", "begin...");
        CrackLog.debug(CLASS_NAME, "parseHeader", "headerStr = " + headerStr);
        Map<String, String> headers = new HashMap<String, String>();
        if (TextUtils.isEmpty(headerStr)) {
            CrackLog.warn(CLASS_NAME, "parseHeader", "headerStr is empty; will return null!");
            return null;
        }

        String[] headerParams = headerStr.split("#");
        for (String headerParam : headerParams) {
            CrackLog.debug(CLASS_NAME, "parseHeader", "headerParam = " + headerParam);
            String[] k_v = headerParam.split(":", 2);
            if (k_v.length == 2) {
                CrackLog.debug(CLASS_NAME, "parseHeader", "key = " + k_v[0] + " ,Value = "
                        + k_v[1]);
                headers.put(k_v[0], k_v[1]);
            } else {
                CrackLog.warn(CLASS_NAME, "parseHeader", "split error, headerParam = "
                        + headerParam);
            }
        }

        CrackLog.debug(CLASS_NAME, "parseHeader", "end...");
        return headers;
    }

}
