package com.velbevik.show.server.data;

/**
 * Response holding a result code and one user record; URLDecode hands decoding to that record and
 * does nothing when it is null.
 */
public class GetUserProfileRes extends CommonRes {
	private int code;
	private AuthorInfo user;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public AuthorInfo getUser() {
		return user;
	}

	public void setUser(AuthorInfo user) {
		this.user = user;
	}

	@Override
	public void URLDecode() {
		if (user != null)
			user.URLDecode();		
	}
}
