/*
 * Groups one user's offline chat: the author, an unread count and the message list. URLDecode
 * decodes the author and each message in place.
 */
package com.velbevik.show.server.data;

import java.util.List;

public class OffLineUserMsgInfo {

	private AuthorInfo user;
	private int imnewmessages;
	private List<OffLineChatMsgInfo> list;
	public AuthorInfo getUser() {
		return user;
	}
	public void setUser(AuthorInfo user) {
		this.user = user;
	}
	public int getImnewmessages() {
		return imnewmessages;
	}
	public void setImnewmessages(int imnewmessages) {
		this.imnewmessages = imnewmessages;
	}
	public List<OffLineChatMsgInfo> getList() {
		return list;
	}
	public void setList(List<OffLineChatMsgInfo> list) {
		this.list = list;
	}
	/**
	 * Skips a null user, a null list or null entries; the unread count is left as it is.
	 */
	public void URLDecode() {
		if(user != null)
			user.URLDecode();
		if(list != null) {
			for(int i=0;i<list.size();i++) {
				OffLineChatMsgInfo msgInfo = list.get(i);
				if(msgInfo != null)
					msgInfo.URLDecode();
			}
		}
			
	}
}
