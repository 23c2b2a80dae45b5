/*
 * Groups a list of BannerInfo under an int type. URLDecode decodes every non-null banner and does
 * nothing when the list is null.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class ShareBannerInfo {

	private int type;
	private List<BannerInfo> banner;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<BannerInfo> getBanner() {
		return banner;
	}

	public void setBanner(List<BannerInfo> banner) {
		this.banner = banner;
	}

	public void URLDecode() {
		if (banner != null) {
			for (BannerInfo item : banner) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
