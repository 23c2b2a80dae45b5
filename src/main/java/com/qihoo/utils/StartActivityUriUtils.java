/*
 * Launches activities from URIs after rewriting their host and scheme through two static
 * replacement tables. addReplaceHost and addReplaceScheme fill those shared tables, and entries
 * must be registered before a launch for that launch to use them. The String overload parses the
 * URL and delegates to the Intent overload. That overload runs parse, sets the result as the
 * intent's data and starts the activity. Exceptions are printed and a long toast is shown.
 */
package com.qihoo.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;

public class StartActivityUriUtils {

    private static HashMap<String, String> mHostMap = new HashMap<String, String>();
    private static HashMap<String, String> mSchemeMap = new HashMap<String, String>();

    /**
     * Registering the same host again overwrites its earlier replacement; the scheme table behaves
     * the same way.
     */
    public static void addReplaceHost(String host, String replaceHost) {
        mHostMap.put(host, replaceHost);
    }

    public static void addReplaceScheme(String scheme, String replaceScheme) {
        mSchemeMap.put(scheme, replaceScheme);
    }

    public static String mAppScheme;

    public static boolean startActivityFormUri(Context ctx, Intent intent,
                                               Uri uri) {
        boolean bRet = false;
        try {
            if (intent != null && uri != null && ctx != null) {
                uri = parse(ctx, uri);
                intent.setData(uri);
                ctx.startActivity(intent);
                // This is set only after startActivity returns without throwing, so true means the
                // launch call itself succeeded.
                bRet = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(ctx, "页面失效", Toast.LENGTH_LONG).show();
        }
        return bRet;
    }

    public static boolean startActivityFormUri(Context ctx, String url) {
        boolean bRet = false;
        try {
            if (url != null && ctx != null) {
                Intent i = new Intent();
                Uri u = Uri.parse(url);
                bRet = startActivityFormUri(ctx, i, u);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Toast.makeText(ctx, "页面失效", Toast.LENGTH_LONG).show();
        }
        return bRet;
    }

    public static Uri appendUriParameter(Uri uri, String k, String v) {
        Uri ret = null;
        if (uri != null) {
            ret = uri.buildUpon().appendQueryParameter(k, v).build();
        }
        return ret;
    }

    // Rewrites the uri's host and scheme using the registered replacement maps.
    private static Uri parse(Context ctx, Uri uri) {
        try {
            String uriScheme = uri.toString();
            if (!TextUtils.isEmpty(uriScheme)) {
                String host = uri.getHost();
                String originScheme = uri.getScheme();
                if (!TextUtils.isEmpty(host)) {
                    String relaceHost = mHostMap.get(host);
                    if (!TextUtils.isEmpty(relaceHost)
                            && !host.equals(relaceHost)) {
                        uriScheme = uriScheme.replace(host, relaceHost);
                    }
                }

                if (!TextUtils.isEmpty(originScheme)) {
                    String replaceScheme = mSchemeMap.get(originScheme);
                    if (!TextUtils.isEmpty(replaceScheme)
                            && !originScheme.equals(replaceScheme)) {
                        if (uriScheme.startsWith(originScheme)) {
                            uriScheme = replaceScheme
                                    + uriScheme.substring(originScheme.length());
                        }
                    }
                }
                uri = Uri.parse(uriScheme);
            }
        } catch (Exception e) {
        }
        // If anything throws before the reparse, the caller's original uri is returned unchanged.
        return uri;
    }
}
