/*
 * Robolectric tests of PlatformSDK. Each test starts a fresh AppActivity. The pay helper clears
 * the log, calls PlatformSDK.pay with 7 and 8 as its two int arguments, drains the main looper and
 * returns the messages of one log tag. The default EgamePay always answers payFailed;
 * PaidEgamePay, installed through @Config, replaces EgamePay.pay so that every purchase succeeds
 * and the request map is kept. Further tests cover the exit dialog, the carrier mapping and the
 * pay-result dialog.
 */
package org.cocos2dx.lua.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.melveren.duohe.egame.R;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformSDKTest {

	/** Test-only billing answer: every purchase is paid. */
	@Implements(EgamePay.class)
	public static class PaidEgamePay {
		/**
		 * Static so the test can read the map from the last pay call; nothing resets it between
		 * tests.
		 */
		static Map<String, String> request;

		@Implementation
		protected static void pay(Activity activity, Map<String, String> params,
				EgamePayListener listener) {
			request = params;
			// Answers synchronously, before PlatformSDK.pay has returned.
			listener.paySuccess(params);
		}
	}

	private AppActivity game;

	@Before
	public void startGame() {
		// A new activity for every test, so PlatformSDK is set up again each time.
		game = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	/** Pays, runs the posted work, and returns what the stand-ins logged for the tag. */
	private List<String> pay(int key, String productId, String tag) {
		// Clearing first makes each returned list hold only this call's messages.
		ShadowLog.clear();
		// The bridge logs "7:..." for the result and "8:..." for the product id, which shows which
		// function id receives which value.
		PlatformSDK.pay(game, key, 7, 8, productId);
		// Runs anything PlatformSDK posted to the main looper before the log is read.
		shadowOf(Looper.getMainLooper()).idle();
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			logged.add(item.msg);
		}
		return logged;
	}

	@Test
	public void unpaidPurchaseFailsReviveOnly() {
		List<String> charge = pay(10, "", "TDGAVirtualCurrency");
		// The order id has to be "duohe_telecom_" followed by 36 hex digits and dashes, in UUID
		// form; the amounts are 100.0 CNY for 100元宝.
		assertTrue(charge.get(0), charge.get(0).matches(
				"onChargeRequest duohe_telecom_[-0-9a-f]{36} 100元宝 100.0 CNY 100.0 duohe_telecom"));
		// An unpaid purchase with key 10 reports nothing to Lua, while keys 40 and 41 send
		// "failed" to function 7 whether or not a product id is given.
		assertEquals(List.of(), pay(10, "", "Cocos2dxLuaJavaBridge"));
		assertEquals(List.of("7:failed"), pay(40, "", "Cocos2dxLuaJavaBridge"));
		assertEquals(List.of("7:failed"), pay(41, "5-41", "Cocos2dxLuaJavaBridge"));
	}

	@Test
	@Config(shadows = PaidEgamePay.class)
	public void paidPurchaseCallsLuaAndReportsSuccess() {
		List<String> charge = pay(10, "", "TDGAVirtualCurrency");
		// The second space-separated token is the order id, and the success event has to report
		// that same id.
		String orderId = charge.get(0).split(" ")[1];
		assertEquals("onChargeSuccess " + orderId, charge.get(1));
		// Key 10 is expected to request alias TOOL3 with sms priority.
		assertEquals("TOOL3", PaidEgamePay.request.get("toolsAlias"));
		assertEquals("sms", PaidEgamePay.request.get("priority"));
		// When the product id argument is empty, key 10 reports "5-10" to function 8 before
		// "success" goes to 7.
		assertEquals(List.of("8:5-10", "7:success"), pay(10, "", "Cocos2dxLuaJavaBridge"));
		// Key 41 sends nothing to function 8, only the result.
		assertEquals(List.of("7:success"), pay(41, "", "Cocos2dxLuaJavaBridge"));
		// With key 40 the given product id "5-7" is passed to function 8 unchanged.
		assertEquals(List.of("8:5-7", "7:success"), pay(40, "5-7", "Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void exitAsksAndEndsOnlyOnConfirm() {
		PlatformSDK.exit(game);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());
		SecurityManager none = System.getSecurityManager();
		// A manager that allows every permission but turns an exit call into a SecurityException,
		// so the confirm path can be observed without ending the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			PlatformSDK.exit(game);
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
					.performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only if confirm returned without calling System.exit.
			fail("confirm did not end the process");
		} catch (SecurityException expected) {
			// Confirm is expected to exit with status 0.
			assertEquals("exit 0", expected.getMessage());
		} finally {
			// The previous manager is put back even when the assertion fails, so later tests can
			// exit normally.
			System.setSecurityManager(none);
		}
	}

	@Test
	public void getMNCTreatsUnknownAsTelecomAndNullAsMobile() {
		TelephonyManager telephony = (TelephonyManager) game
				.getSystemService(Context.TELEPHONY_SERVICE);
		// PlatformSDK.getMNC is expected to give 1 for 46000/46002/46007, 2 for 46001 and 3 for
		// 46003/46011. It also gives 3 for the unknown 31026 and 1 for null.
		String[] operators = { "46000", "46002", "46007", "46001", "46003", "46011", "31026", null };
		int[] codes = { 1, 1, 1, 2, 3, 3, 3, 1 };
		for (int i = 0; i < operators.length; i++) {
			shadowOf(telephony).setSimOperator(operators[i]);
			assertEquals(operators[i], codes[i], PlatformSDK.getMNC(game));
		}
	}

	@Test
	public void payResultDialogClosesOnlyThroughOk() {
		PlatformSDK.showPayResultOffLine(game, "支付失败");
		// Runs whatever PlatformSDK posted before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shadow = shadowOf(dialog);
		assertEquals("支付结果", shadow.getTitle().toString());
		assertEquals("支付失败", shadow.getMessage().toString());
		assertEquals(R.drawable.icon, shadow.getIconId());
		// Not cancelable, so back and outside touches leave it open and OK is the only way to
		// close it.
		assertFalse(shadow.isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
