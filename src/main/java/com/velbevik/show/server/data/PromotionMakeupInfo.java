/*
 * Holds a promotion id, an int source and a list of PromotionMakeupTemplateInfo entries.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;
import java.util.List;

public class PromotionMakeupInfo {

	private String promotionid;
	private int source;
	private List<PromotionMakeupTemplateInfo> list;

	public String getPromotionId() {
		return promotionid;
	}

	public void setPromotionId(String promotionid) {
		this.promotionid = promotionid;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public List<PromotionMakeupTemplateInfo> getList() {
		return list;
	}

	public void setList(List<PromotionMakeupTemplateInfo> list) {
		this.list = list;
	}

	/**
	 * Runs RPCClient.urlDecode on the promotion id, then passes decoding down to every non-null
	 * template entry, so one call decodes the whole tree. A null list or a null entry is skipped.
	 */
	public void URLDecode() {
		promotionid = RPCClient.urlDecode(promotionid);
		if (list != null) {
			for (PromotionMakeupTemplateInfo item : list) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
