package com.qihoo.qplayer.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//复杂协议
public class AgreementUtil {

    private static final String CLASS_NAME = "AgreementUtil";

    /**
     * Marker put in front of every generated string; what follows it is either the caller's raw
     * text or serialized JSON.
     */
    private static final String PREFIX = "json://";

    /**
     * 生成 XSTM 的 playurl json 协议.
     */
    public static String generateXSTMJSON(String xstmInfo){
        QihooLog.debug(CLASS_NAME, "generateXSTMJSON", "xstmInfo = "+xstmInfo);
        String jsonStr = "";
        // Null or empty input gives "" rather than a bare prefix.
        if(!TextUtils.isEmpty(xstmInfo)){
            QihooLog.debug(CLASS_NAME, "generateXSTMJSON", "xstmInfo = "+xstmInfo);

            jsonStr = PREFIX+xstmInfo;

            QihooLog.debug(CLASS_NAME, "generateXSTMJSON", "jsonStr = "+jsonStr);
        }else{
            QihooLog.warn(CLASS_NAME, "generateXSTMJSON", "jsonStr = "+jsonStr);
        }
        return jsonStr;
    }

    public static String generateJSON(String url, Map<String, String> rpHeaders){
        QihooLog.debug(CLASS_NAME, "generateJSON", "url = "+url);
        String jsonStr = "";
        if(url!=null){
            JSONObject json = new JSONObject();
            try {
                // A single URL carries no length, so both the top-level and the per-video duration
                // are 0.
                json.put("duration", 0);

                // generateHeader returns null for a null or empty map; then the literal string
                // "{}" is stored as the header value instead of a JSON object.
                JSONObject header = generateHeader(rpHeaders);
                if(header!=null){
                    json.put("header", header);
                }else{
                    json.put("header", "{}");
                }

                JSONArray videos = new JSONArray();

                JSONObject video = new JSONObject();
                video.put("duration", 0);
                video.put("url", url);
                videos.put(video);

                json.put("videos", videos);

                jsonStr = PREFIX+json.toString();
            } catch (JSONException e) {
                QihooLog.error(CLASS_NAME, "generateJSON", e);
                // Reset so a partly built string is never returned.
                jsonStr = "";
            }
            QihooLog.debug(CLASS_NAME, "generateJSON", "jsonStr = "+jsonStr);
        }else{
            QihooLog.warn(CLASS_NAME, "generateJSON", "jsonStr = "+jsonStr);
        }
        return jsonStr;
    }

    /**
     * Copies each map entry into a new JSONObject. Returns null, not an empty object, when the map
     * is null or has no entries; callers test for that null to choose their fallback.
     */
    private static JSONObject generateHeader(Map<String, String> rpHeaders) throws JSONException {
        QihooLog.debug(CLASS_NAME, "generateHeader", ".....");

        JSONObject returnHeader = null;
        if(rpHeaders!=null && rpHeaders.size()>0){
            JSONObject header = new JSONObject();

            Iterator<Entry<String, String>> iter = rpHeaders.entrySet().iterator();
            if(iter!=null){
                returnHeader = header;

                while(iter.hasNext()){
                    Entry<String, String> entry = iter.next();
                    header.put(entry.getKey(), entry.getValue());
                }

            }
        }
        return returnHeader;
    }

    /**
     * <pre>
     *  生成分段片源的 playurl json 协议.
     * </pre>
     * @param rpDurations 可以为null, 表示不使用 duration. 如果不为null, 长度必须和 rpUrls 的长度一致
     * @param rpStartIndex 起始片源的index(对 rpUrls 而言), >=0 && <= rpUrls.length - 1.
     */
    public static String generateSegmentJSON(String[] rpUrls, float[] rpDurations,int[] rpDiscontinuitys, int rpStartIndex, Map<String, String> rpHeaders){
        QihooLog.debug(CLASS_NAME, "generateSegmentJSON", "....");
        String jsonStr = "";
        if(rpUrls!=null){
            // Only a start index in [0, length-1] goes on; otherwise the method falls through and
            // returns "" without the warn log used for a null array.
            if(rpUrls.length-1>=rpStartIndex&&rpStartIndex>=0){
                boolean useDuration = false;
                if(rpDurations!=null){
                    // The arrays are read in lockstep with rpUrls below, so a length mismatch
                    // throws instead of returning "". The exception is not a JSONException, so the
                    // catch below does not stop it and it leaves this method.
                    if(rpUrls.length!=rpDurations.length){
                        IllegalArgumentException e = new IllegalArgumentException("durations.length != segments.length");
                        QihooLog.error(CLASS_NAME, "generateSegmentJSON", e);
                        throw e;
                    }
                    useDuration = true;
                }
                if(rpDiscontinuitys!=null){
                    if(rpUrls.length!=rpDiscontinuitys.length){
                        IllegalArgumentException e = new IllegalArgumentException("discontinuitys.length != segments.length");
                        QihooLog.error(CLASS_NAME, "generateSegmentJSON", e);
                        throw e;
                    }
                }


                JSONObject json = new JSONObject();
                try {

                    float totalDuration = 0;

                    JSONObject header = generateHeader(rpHeaders);
                    if(header!=null){
                        json.put("header", header);
                    }else{
                        json.put("header", "{}");
                    }

                    JSONArray videos = new JSONArray();

                    JSONObject video;

                    int count = 0;
                    // count is the position in rpUrls, used to read the matching duration and
                    // discontinuity entries.
                    for(String url:rpUrls){

                        video = new JSONObject();
                        if(useDuration){
                            float duration = rpDurations[count];
                            video.put("duration", duration);
                            // Non-positive durations are still written for their segment but left
                            // out of the total; e.g. durations {10, -1, 5} give a top-level
                            // duration of 15.
                            if(duration > 0){
                                totalDuration += rpDurations[count];
                            }else{
                                QihooLog.warn(CLASS_NAME, "generateSegmentJSON", "url "+url+"; duration is illegality");
                            }
                        }else{
                            //todo 如果不使用 duration, 这里暂时写为0
                            video.put("duration", 0);
                        }
                        // Without a discontinuity array every segment gets 0.
                        video.put("discontinuity", rpDiscontinuitys != null ? rpDiscontinuitys[count] : 0);
                        video.put("url", url);

                        videos.put(video);

                        count++;
                    }
                    json.put("videos", videos);
                    json.put("duration", totalDuration);

                    // startIndex 只在大于0时写入
                    if(rpStartIndex>0){
                        json.put("startIndex", rpStartIndex);
                    }

                    jsonStr = PREFIX+json.toString();
                } catch (JSONException e) {
                    QihooLog.error(CLASS_NAME, "generateSegmentJSON", e);
                    jsonStr = "";
                }
                QihooLog.debug(CLASS_NAME, "generateSegmentJSON", "jsonStr = "+jsonStr);
            }
        }else{
            QihooLog.warn(CLASS_NAME, "generateSegmentJSON", "jsonStr = "+jsonStr);
        }
        return jsonStr;
    }

    /**
     * True only for a non-empty URL that contains the fixed stream address fragment anywhere, not
     * just at the start.
     */
    public static boolean isXSTMUrl(String rpUrl){
        QihooLog.debug(CLASS_NAME, "isXSTMUrl", "url = "+rpUrl);
        boolean result = false;
        if(!TextUtils.isEmpty(rpUrl)){
            result = rpUrl.contains("http://stream.example/");
        }
        QihooLog.debug(CLASS_NAME, "isXSTMUrl", "result = "+result);
        return result;
    }

}
