package com.fennono.data;

/**
 * Holds the logged-in user's id and name from the login reply.
 */
public class User {
	public int id;

	public void setId(int id) {
		this.id = id;
	}
	public String uName;

	public void setuName(String uName) {
		this.uName = uName;
	}
}
