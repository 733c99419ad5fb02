/*
 * Keeps seven user and session values as public strings, set together by the constructor.
 */
package com.fennono.VirtueMart;

public class UserBean {
	public String viewcount, status, user, code, avatar, sessionid, userid;

	public UserBean(String userid, String sessionid, String avatar, String code,
			String user, String status, String viewcount) {

		this.userid = userid;
		this.sessionid = sessionid;
		this.avatar = avatar;
		this.code = code;
		this.user = user;
		this.status = status;
		this.viewcount = viewcount;

	}
	/**
	 * Starts every field as an empty string rather than null.
	 */
	public UserBean() {
		this("", "", "", "", "", "", "");
	}
	
}
