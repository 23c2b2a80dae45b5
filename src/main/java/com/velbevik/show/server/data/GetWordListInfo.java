/*
 * One word-list group: an id, a name and its GetWordItemInfo items. URLDecode decodes the name,
 * then lets each item decode its own fields.
 */
package com.velbevik.show.server.data;

import com.velbevik.show.server.RPCClient;
import java.util.List;

public class GetWordListInfo {

	private int id;
	private String name;
	private List<GetWordItemInfo> items;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<GetWordItemInfo> getItems() {
		return items;
	}

	public void setItems(List<GetWordItemInfo> items) {
		this.items = items;
	}

	public void URLDecode() {
		// The name is replaced by its decoded form, so this should run once for each received
		// object.
		name = RPCClient.urlDecode(name);
		// A null items list and null entries are skipped.
		if (items != null) {
			for (GetWordItemInfo item : items) {
				if (item != null) {
					item.URLDecode();
				}
			}
		}
	}
}
