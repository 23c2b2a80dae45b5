/*
 * Holds one notice: ids, two int kinds, title, content, comment id, section id, date, author and a
 * local isNew flag. URLDecode decodes the strings after receipt. The Parcelable pair writeToParcel
 * and CREATOR copy the object field by field in one fixed order, and the author travels as a JSON
 * string built with GsonUtil.
 */
package com.velbevik.show.server.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.velbevik.show.server.GsonUtil;
import com.velbevik.show.server.RPCClient;

/**
 * One notice of the college (a reply, a like, a follow). Parcelable, as the notice list hands it
 * to its detail screen (extra_college_messageinfo); the author travels as JSON.
 */
public class MessageInfo implements Parcelable {

	private String cid;
	private int ctype;
	private int type;
	private String title;
	private String content;
	private String commentid;
	private int sectionid;
	private String adddate;
	private AuthorInfo author;
	/**
	 * isNew is a local flag set on the client, not part of the server data. It is transient, so
	 * Java serialization skips it, yet it is still written to the parcel, so it survives the
	 * hand-off to another screen.
	 */
	private transient boolean isNew;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public int getCtype() {
		return ctype;
	}

	public void setCtype(int ctype) {
		this.ctype = ctype;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentid() {
		return commentid;
	}

	public void setCommentid(String commentid) {
		this.commentid = commentid;
	}

	public int getSectionid() {
		return sectionid;
	}

	public void setSectionid(int sectionid) {
		this.sectionid = sectionid;
	}

	public String getAdddate() {
		return adddate;
	}

	public void setAdddate(String adddate) {
		this.adddate = adddate;
	}

	public AuthorInfo getAuthor() {
		return author;
	}

	public void setAuthor(AuthorInfo author) {
		this.author = author;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * Only the string fields are decoded. ctype, type and sectionid are ints, and isNew is local,
	 * so none of them need it.
	 */
	public void URLDecode() {
		cid = RPCClient.urlDecode(cid);
		title = RPCClient.urlDecode(title);
		content = RPCClient.urlDecode(content);
		commentid = RPCClient.urlDecode(commentid);
		adddate = RPCClient.urlDecode(adddate);
		// A notice can lack an author, so the nested decode runs only when one is present.
		if (author != null) {
			author.URLDecode();
		}
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field on one side without the other shifts every later read onto the wrong value.
	 */
	public static final Parcelable.Creator<MessageInfo> CREATOR = new Parcelable.Creator<MessageInfo>() {
		public MessageInfo createFromParcel(Parcel in) {
			MessageInfo info = new MessageInfo();
			info.cid = in.readString();
			info.ctype = in.readInt();
			info.type = in.readInt();
			info.title = in.readString();
			info.content = in.readString();
			info.commentid = in.readString();
			info.sectionid = in.readInt();
			info.adddate = in.readString();
			// A null string here means writeToParcel had no author, so the author stays null
			// instead of being parsed.
			String author = in.readString();
			info.author = author == null ? null : GsonUtil.getGson().fromJson(author, AuthorInfo.class);
			// isNew was written as 1 for true and 0 for false, so any value other than 1 reads
			// back as false.
			info.isNew = in.readInt() == 1;
			return info;
		}

		public MessageInfo[] newArray(int size) {
			return new MessageInfo[size];
		}
	};

	/**
	 * Returns 0 because the parcel holds only strings and ints, with no file descriptors.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(cid);
		out.writeInt(ctype);
		out.writeInt(type);
		out.writeString(title);
		out.writeString(content);
		out.writeString(commentid);
		out.writeInt(sectionid);
		out.writeString(adddate);
		// The author is flattened to JSON rather than parcelled itself. Null is written as a null
		// string, which createFromParcel checks for.
		out.writeString(author == null ? null : GsonUtil.getGson().toJson(author));
		// The boolean goes out as an int, 1 or 0, to match the == 1 test when it is read back.
		out.writeInt(isNew ? 1 : 0);
	}
}
