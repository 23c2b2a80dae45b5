/*
 * Represents one chat message that can be written to and read back from a line of a text log.
 * buildChatLog joins the fields with "&" and ends the line with a newline. It writes three fields
 * for plain messages and seven for link or card types. parseChatLog reverses this and marks
 * direction by comparing the name with selfName and autoPmName, so both must be set before
 * parsing. The chatLog constructor prepares an entry for parsing.
 */
package com.velbevik.show.setting;

import com.velbevik.show.utils.LogUtils;

public class ChatMsgEntity {
	private static final String TAG = ChatMsgEntity.class.getSimpleName();
	public static final int TYPE_TEXT = 0;
	public static final int TYPE_LINK = 1;
	public static final int TYPE_SHARE = 2;
	public static final int TYPE_CARD = 3;
	private String name;
	private String date;
	private String text;
	private String url;
	private String pic;
	private String title;
	private String chatLog;
	/**
	 * True means the message came from someone other than selfName, as set by parseChatLog.
	 */
	private boolean msgType = true;
	private boolean replyType = false;
	private String selfName, autoPmName;
	/**
	 * Stays -1 until setmType, and -1 makes buildChatLog write the short three-field form.
	 */
	private int mType = -1;

	public ChatMsgEntity(String secondSelfName) {
		this.selfName = secondSelfName;
	}

	public ChatMsgEntity(String selfName, String chatLog) {
		this.chatLog = chatLog;
		this.selfName = selfName;
	}

	public ChatMsgEntity(String name, String date, String text, boolean isComMeg) {
		super();
		this.name = name;
		this.date = date;
		this.text = text;
		this.msgType = isComMeg;
	}

	public void setmType(int mType) {
		this.mType = mType;
	}

	public int getmType() {
		return mType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic() {
		return pic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean isComMsg) {
		this.msgType = isComMsg;
	}

	public void setReplyType(boolean isReplyMsg) {
		this.replyType = isReplyMsg;
	}

	public boolean getReplyType() {
		return replyType;
	}

	public String getChatLog() {
		return chatLog;
	}

	public void buildChatLog() {
		// For example, date "d", name "n", text "hi", mType 1, url "u", pic "p" and title "t" give
		// "d&n&hi&1&u&p&t\n". The same data with mType 0 gives "d&n&hi\n".
		if (mType == TYPE_LINK || mType == TYPE_CARD) {
			chatLog = new StringBuilder().append(date).append("&").append(name)
					.append("&").append(text).append("&").append(mType)
					.append("&").append(url).append("&").append(pic)
					.append("&").append(title).append("\n").toString();
		} else {
			chatLog = new StringBuilder().append(date).append("&").append(name)
					.append("&").append(text).append("\n").toString();
		}
	}

	public boolean parseChatLog() {
		boolean result = false;
		// Needs a non-null chatLog, which only the two-argument constructor sets. A line whose
		// field count after splitting is not 3 or 7 is logged, and false is returned.
		String[] split = chatLog.split("&");
		if (split.length == 7 || split.length == 3) {
			date = split[0];
			name = split[1];
			String msgText = split[2];
			// In the seven-field form the trailing newline sits at the end of the title, so text
			// is kept whole. In the three-field form it ends the text, so "d&n&hi\n" yields text
			// "hi".
			if (split.length > 3) {
				text = msgText.substring(0, msgText.length());
			} else {
				text = msgText.substring(0, msgText.length() - 1);
			}

			// Your own name gives msgType false. Any other name gives true, and replyType is true
			// only when the name equals autoPmName, which is false while autoPmName is null.
			if (name.equals(selfName)) {
				msgType = false;
				replyType = false;
			} else {
				msgType = true;
				if (name.equals(this.autoPmName)) {
					replyType = true;
				} else {
					replyType = false;
				}
			}
			if (split.length > 3) {
				// A non-numeric fourth field throws NumberFormatException, which is not caught
				// here.
				mType = Integer.parseInt(split[3]);
				url = split[4];
				pic = split[5];
				title = split[6].substring(0, split[6].length() - 1);
			}
			result = true;
		} else {
			LogUtils.d(TAG, "can't parse chat log: " + chatLog);
		}
		return result;
	}

	public void setAutoPmName(String autoPmName) {
		this.autoPmName = autoPmName;
	}
}
