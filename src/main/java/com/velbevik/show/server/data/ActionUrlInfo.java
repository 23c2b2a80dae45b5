/*
 * One entry with a picture link, a target url and a list of strings named forfunctions; URLDecode
 * decodes both links and every element of the list.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;
import java.util.List;

public class ActionUrlInfo {

	private String pictureurl;
	private String url;
	private List<String> forfunctions;

	public String getPictureurl() {
		return pictureurl;
	}

	public void setPictureurl(String pictureurl) {
		this.pictureurl = pictureurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<String> getForfunctions() {
		return forfunctions;
	}

	public void setForfunctions(List<String> forfunctions) {
		this.forfunctions = forfunctions;
	}

	public void URLDecode() {
		pictureurl = RPCClient.urlDecode(pictureurl);
		url = RPCClient.urlDecode(url);
		if (forfunctions != null) {
			// Elements are replaced in place with set, keeping their positions, so the list must
			// allow set; null elements stay null.
			for (int i = 0; i < forfunctions.size(); i++) {
				forfunctions.set(i, RPCClient.urlDecode(forfunctions.get(i)));
			}
		}
	}
}
