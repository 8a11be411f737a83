package com.mappn.sdk.uc;

/**
 * Stand-in for the Gfan SDK's sign-in callback: onSuccess with the user and 0 when the user came
 * from the login page (another value: from the register page), onError with an error code.
 */
public interface GfanUCCallback {
	void onSuccess(User user, int loginType);

	void onError(int error);
}
