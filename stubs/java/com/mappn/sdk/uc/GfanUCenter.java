package com.mappn.sdk.uc;

import android.app.Activity;

/**
 * Stand-in for the Gfan user centre (a sign-in service, not rebuilt). login answers at once
 * through the callback with a user taken from the settings gfan.uid, gfan.token and gfan.user
 * (system properties; defaults 10001, "token10001", "player"); when gfan.uid is set empty it
 * names no user and refuses the sign-in (onError). logout forgets that user.
 */
public class GfanUCenter {
	private static User current;

	public static void login(Activity activity, GfanUCCallback callback) {
		String setting = System.getProperty("gfan.uid", "10001");
		if (setting.isEmpty()) {
			current = null;
			callback.onError(-1);
			return;
		}
		long uid = Long.parseLong(setting);
		current = new User(uid, System.getProperty("gfan.token", "token" + uid),
				System.getProperty("gfan.user", "player"));
		callback.onSuccess(current, 0);
	}

	public static void logout(Activity activity) {
		current = null;
	}

	/** The user signed in now, or null: the billing stand-in reports it with its answer. */
	public static User currentUser() {
		return current;
	}
}
