/*
 * Holds an icon string, an image path string and two lists, one of ImageItemInfo and one of
 * TextItemInfo. URLDecode processes the two strings and then every element of both lists.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;
import java.util.List;

public class FrameViewItemData {

	private String icon;
	private String imagePath;
	private List<ImageItemInfo> image;
	private List<TextItemInfo> text;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public List<ImageItemInfo> getImage() {
		return image;
	}

	public void setImage(List<ImageItemInfo> image) {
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
		imagePath = RPCClient.urlDecode(imagePath);
		// Each list is checked for null on its own, so a missing image list does not stop the text
		// list from being decoded, and null elements are passed over.
		if (image != null) {
			for (ImageItemInfo item : image) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
		if (text != null) {
			for (TextItemInfo item : text) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
