/*
 * Stand-in for TalkingData's virtual currency events, which no registry serves. Nothing is sent:
 * each call logs the event with its values.
 */
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAVirtualCurrency {
	public static final String TAG = "TDGAVirtualCurrency";

	public static void onChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		Log.i(TAG, "onChargeRequest " + orderId + " " + iapId + " " + currencyAmount
				+ " " + currencyType + " " + virtualCurrencyAmount + " " + paymentType);
	}

	public static void onChargeSuccess(String orderId) {
		Log.i(TAG, "onChargeSuccess " + orderId);
	}
}
