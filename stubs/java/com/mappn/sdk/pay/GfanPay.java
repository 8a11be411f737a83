package com.mappn.sdk.pay;

import android.content.Context;

import com.mappn.sdk.pay.model.Order;
import com.mappn.sdk.uc.GfanUCenter;

/**
 * Stand-in for the Gfan billing service (not rebuilt): every payment answers unpaid through
 * onError. Only a test's own call to answerPaid(true) makes it answer paid.
 */
public class GfanPay {
	private static GfanPay instance;
	private static boolean answerPaid;

	public static GfanPay getInstance(Context context) {
		if (instance == null)
			instance = new GfanPay();
		return instance;
	}

	/** For tests only: whether later payments answer paid. */
	public static void answerPaid(boolean paid) {
		answerPaid = paid;
	}

	public void init() {
	}

	public void pay(Order order, GfanPayCallback callback) {
		if (answerPaid)
			callback.onSuccess(GfanUCenter.currentUser(), order);
		else
			callback.onError(GfanUCenter.currentUser());
	}

	public void onDestroy() {
	}
}
