/*
 * A template item with icon and image strings and a list of text items. URLDecode decodes both
 * strings in place and then has each text item decode itself.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;
import java.util.List;

public class WordTemplateItemInfo {

	private String icon;
	private String image;
	private List<TextItemInfo> text;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public List<TextItemInfo> getText() {
		return text;
	}

	public void setText(List<TextItemInfo> text) {
		this.text = text;
	}

	public void URLDecode() {
		icon = RPCClient.urlDecode(icon);
		image = RPCClient.urlDecode(image);
		// A null list is skipped, as is any null entry; the remaining items are decoded in place
		// in list order.
		if (text != null) {
			for (TextItemInfo item : text) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
