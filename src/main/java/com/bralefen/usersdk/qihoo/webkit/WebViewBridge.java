package com.bralefen.usersdk.qihoo.webkit;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SafeWebView's link between page script and Java objects without WebView.addJavascriptInterface:
 * after each page load it defines, for every object added, a script object whose methods call
 * prompt() with {"obj","func","args"}; the chrome client hands such prompts here, which calls the
 * object's public method of that name with the (string) arguments and answers with its result.
 */
class WebViewBridge {

	static final String PROMPT_TAG = "SafeWebView:";

	private final Map<String, Object> interfaces = new LinkedHashMap<>();
	private final WebViewClientDelegate webViewClient = new WebViewClientDelegate(this);
	private final WebChromeClientDelegate webChromeClient = new WebChromeClientDelegate(this);

	void init() {
		interfaces.clear();
	}

	WebViewClientDelegate getWebViewClient() {
		return webViewClient;
	}

	WebChromeClientDelegate getWebChromeClient() {
		return webChromeClient;
	}

	void addJavascriptInterface(Object object, String name) {
		interfaces.put(name, object);
	}

	void removeJavascriptInterface(String name) {
		interfaces.remove(name);
	}

	/** Defines the script objects in the page just loaded. */
	void inject(WebView view) {
		if (interfaces.isEmpty()) {
			return;
		}
		StringBuilder js = new StringBuilder("javascript:(function(){");
		for (Map.Entry<String, Object> e : interfaces.entrySet()) {
			js.append("window.").append(e.getKey()).append("={};");
			for (Method m : e.getValue().getClass().getMethods()) {
				if (m.getDeclaringClass() == Object.class) {
					continue;
				}
				js.append("window.").append(e.getKey()).append('.').append(m.getName())
						.append("=function(){return prompt('").append(PROMPT_TAG)
						.append("'+JSON.stringify({obj:'").append(e.getKey()).append("',func:'")
						.append(m.getName()).append("',args:Array.prototype.slice.call(arguments)}));};");
			}
		}
		view.loadUrl(js.append("})()").toString());
	}

	/** Handles a prompt that calls an added object; false for any other prompt. */
	boolean handlePrompt(String message, JsPromptResult result) {
		if (message == null || !message.startsWith(PROMPT_TAG)) {
			return false;
		}
		try {
			JSONObject call = new JSONObject(message.substring(PROMPT_TAG.length()));
			Object target = interfaces.get(call.getString("obj"));
			JSONArray args = call.optJSONArray("args");
			int n = args == null ? 0 : args.length();
			Object ret = null;
			if (target != null) {
				for (Method m : target.getClass().getMethods()) {
					if (m.getName().equals(call.getString("func")) && m.getParameterTypes().length == n) {
						Object[] values = new Object[n];
						for (int i = 0; i < n; i++) {
							values[i] = args.isNull(i) ? null : String.valueOf(args.get(i));
						}
						ret = m.invoke(target, values);
						break;
					}
				}
			}
			result.confirm(ret == null ? "" : String.valueOf(ret));
		} catch (Exception e) {
			result.cancel();
		}
		return true;
	}
}
