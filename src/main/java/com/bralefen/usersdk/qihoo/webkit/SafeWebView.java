/*
 * Routes a WebView's client callbacks and JavaScript interfaces through a WebViewBridge. At
 * construction the bridge's own client delegates are installed on the real WebView, and later
 * setWebViewClient or setWebChromeClient calls only swap the inner delegate. Interfaces are
 * registered with the bridge instead of the platform WebView, while removal goes to both.
 */
package com.bralefen.usersdk.qihoo.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SafeWebView
extends WebView
{
    private final WebViewBridge bridge            = new WebViewBridge();

    /**
     * Field initializers run before the constructor body, so both delegates exist when
     * setupDelegates installs them.
     */
    private final WebViewClientDelegate webViewClientDelegate = bridge.getWebViewClient();
    private final WebChromeClientDelegate chromeClientDelegate = bridge.getWebChromeClient();

    public SafeWebView(Context context)
    {
        super(context);

        setupDelegates();
    }

    public SafeWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setupDelegates();
    }

    private void setupDelegates()
    {
        bridge.init();
        super.setWebViewClient(webViewClientDelegate);
        super.setWebChromeClient(chromeClientDelegate);
    }

    /// WebView Overrides

    @Override
    public void setWebViewClient(WebViewClient client)
    {
        webViewClientDelegate.setDelegate(client);
    }

    @Override
    public void setWebChromeClient(WebChromeClient client)
    {
        chromeClientDelegate.setDelegate(client);
    }

    @Override
    public void addJavascriptInterface(Object javascriptObject, String interfaceName)
    {
        // A null object or name is ignored, and super.addJavascriptInterface is never called.
        if (javascriptObject != null && interfaceName != null)
        {
            bridge.addJavascriptInterface(javascriptObject, interfaceName);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void removeJavascriptInterface(String interfaceName)
    {
        // The platform method exists only from Honeycomb on, so older devices clear just the
        // bridge entry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            super.removeJavascriptInterface(interfaceName);
        }

        bridge.removeJavascriptInterface(interfaceName);
    }
}
