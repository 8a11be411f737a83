package com.mappn.sdk.pay;

import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.User;

/**
 * Stand-in for the Gfan SDK's payment callback: onSuccess when the order is paid, onError
 * otherwise (the user may be null).
 */
public interface GfanPayCallback {
	void onSuccess(User user, Order order);

	void onError(User user);
}
