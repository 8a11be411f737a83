package com.mappn.sdk.uc;

/**
 * Stand-in for the Gfan SDK's signed-in user (the SDK is on no registry). Holds what the
 * sign-in stand-in hands to the game: the numeric uid, the session token and the user name.
 */
public class User {
	private final long uid;
	private final String token;
	private final String userName;

	public User(long uid, String token, String userName) {
		this.uid = uid;
		this.token = token;
		this.userName = userName;
	}

	public long getUid() {
		return uid;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}
}
