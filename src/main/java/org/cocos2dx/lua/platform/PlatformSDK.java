/*
 * Connects the Lua game to the EgamePay payment SDK and TalkingData analytics through static
 * methods that share one pending order id and the item details of the last pay call. pay fills in
 * the amount and item for a price code and hands the purchase to egamePay, which runs EgamePay.pay
 * on the main thread, then reports the charge request. The SDK listener then calls payOK or
 * resurgenceFailed, which call back into Lua on the GL thread through Cocos2dxLuaJavaBridge and
 * report the charge success. Contexts passed in must be activities, and the payment callbacks cast
 * them to Cocos2dxActivity.
 */
package org.cocos2dx.lua.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.ResourcesUtil;

public class PlatformSDK {
	private static final String LEASE_PAYCODE1 = "001";
	private static final String LEASE_PAYCODE2 = "002";
	private static final String LEASE_PAYCODE3 = "003";
	private static final String LEASE_PAYCODE4 = "004";
	private static final String LEASE_PAYCODE5 = "005";
	private static final String LEASE_PAYCODE6 = "006";
	private static final String LEASE_PAYCODE7 = "007";
	private static final String LEASE_PAYCODE8 = "008";
	private static final String LEASE_PAYCODE9 = "009";
	private static final String LEASE_PAYCODE10 = "010";
	private static final String LEASE_PAYCODE11 = "011";
	private static final String LEASE_PAYCODE12 = "012";

	/**
	 * Bound to the main looper, so runnables posted from the GL thread or any other thread run on
	 * the UI thread.
	 */
	private static Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Id of the pending charge, set by pay and reported, then cleared, by callLuaFunc and
	 * callLuaFuncResurgence.
	 */
	private static String mOrderId = "";

	private static final String LEASE_PAYCODE1_EG = "TOOL1";
	private static final String LEASE_PAYCODE2_EG = "TOOL2";
	private static final String LEASE_PAYCODE3_EG = "TOOL3";
	private static final String LEASE_PAYCODE4_EG = "TOOL4";
	private static final String LEASE_PAYCODE5_EG = "TOOL5";
	private static final String LEASE_PAYCODE6_EG = "TOOL6";
	private static final String LEASE_PAYCODE7_EG = "TOOL7";
	private static final String LEASE_PAYCODE8_EG = "TOOL8";
	private static final String LEASE_PAYCODE9_EG = "TOOL9";
	private static final String LEASE_PAYCODE10_EG = "TOOL10";
	private static final String LEASE_PAYCODE11_EG = "TOOL11";
	private static final String LEASE_PAYCODE12_EG = "TOOL12";
	private static int source;
	private static int gold;

	public static String MPLATFORM = "duohe";
	/**
	 * iapId, priceParams and gold are static and are only overwritten for a listed price, so an
	 * unlisted price keeps the values of the previous call.
	 */
	private static String iapId = "";
	private static int priceParams = 0;

	/**
	 * Called from Application.onCreate with the application context; analytics are set up
	 * separately in initSDKForActivity.
	 */
	public static void initSDK(android.content.Context mContext) {

	}

	public static void initSDKForActivity(android.content.Context mContext) {
		// 数据统计

		TalkingDataGA.init(mContext, "YOUR_TALKINGDATA_APP_ID",
				MPLATFORM);
	}

	/**
	 * price is a code from the list below, lua and flag are Lua function handles, and productId is
	 * passed back to Lua on success. Example: price 10 gives payNum 100, item "100元宝", gold 100
	 * and tool alias TOOL3, while an unlisted price leaves payNum at 0.
	 */
	public static void pay(android.content.Context mContext, int price, int lua,
			int flag, String productId) {
		System.out.println("开始支付" + price + "----" + lua);

		double payNum = 0;
		if (price == 1) {
			payNum = 10;
			iapId = "每日惊喜";
			priceParams = 1;
			gold = 0;
		} else if (price == 5) {
			payNum = 40;
			iapId = "40元宝";
			priceParams = 5;
			gold = 40;
		} else if (price == 6) {
			payNum = 60;
			iapId = "30体力";
			priceParams = 6;
			gold = 0;
		} else if (price == 10) {
			payNum = 100;
			iapId = "100元宝";
			priceParams = 10;
			gold = 100;
		} else if (price == 14) {
			payNum = 120;
			iapId = "诚意小福袋";
			priceParams = 12;
			gold = 0;
		} else if (price == 15) {
			payNum = 250;
			iapId = "超值大福袋";
			priceParams = 25;
			gold = 0;
		} else if (price == 20) {
			payNum = 200;
			iapId = "VIP特权";
			priceParams = 20;
			gold = 0;
		} else if (price == 21) {
			payNum = 200;
			iapId = "体力王";
			priceParams = 20;
			gold = 0;
		} else if (price == 30) {
			payNum = 300;
			iapId = "500元宝";
			priceParams = 30;
			gold = 500;
		} else if (price == 31) {
			payNum = 300;
			iapId = "一键完成";
			priceParams = 30;
			gold = 0;
		} else if (price == 40) {
			payNum = 0.1;
			iapId = "首次复活";
			priceParams = 1;
			gold = 0;
		} else if (price == 41) {
			payNum = 1.0;
			iapId = "原地复活";
			priceParams = 1;
			gold = 0;
		}

		// 固定走电信支付
		int mnc = 3;
		String payChannel = "";
		if (mnc == 1) {
			payChannel = MPLATFORM + "_mobile";
			mobilePay(mContext, price, lua, flag, productId);
		} else if (mnc == 2) {
			payChannel = MPLATFORM + "_unipay";
			showPayResultOffLine(mContext, "支付失败,请检查手机卡后重试");
		} else if (mnc == 3) {
			payChannel = MPLATFORM + "_telecom";
			egamePay(mContext, price, lua, flag, productId);
		} else {
			showPayResultOffLine(mContext, "支付失败,请检查手机卡后重试");
		}

		// Each call overwrites mOrderId with a new id, the channel plus "_" plus a 36-character
		// UUID, and only the latest id is reported on success.
		mOrderId = payChannel + "_" + UUID.randomUUID().toString();
		// 上报充值请求到talkingdata
		TDGAVirtualCurrency.onChargeRequest(mOrderId, iapId, payNum, "CNY",
				gold, payChannel);
	}

	private static void egamePay(final android.content.Context mContext,
			final int price, final int lua, final int flag,
			final String productId) {
		// Runs on the main thread through mHandler; mContext must be an Activity for the cast and
		// a Cocos2dxActivity for payOK and resurgenceFailed.
		mHandler.post(new Runnable() {
			public void run() {
				String tAliase = "";
				// Each listed price code maps to one tool alias, and an unlisted price sends an
				// empty alias.
				if (price == 1) {
					tAliase = LEASE_PAYCODE9_EG;// 009
				} else if (price == 5) {
					tAliase = LEASE_PAYCODE2_EG;// 002
				} else if (price == 6) {
					tAliase = LEASE_PAYCODE12_EG;// 012
				} else if (price == 10) {
					tAliase = LEASE_PAYCODE3_EG;// 003
				} else if (price == 14) {
					tAliase = LEASE_PAYCODE11_EG;// 011
				} else if (price == 15) {
					tAliase = LEASE_PAYCODE10_EG;// 010
				} else if (price == 20) {
					tAliase = LEASE_PAYCODE5_EG;// 005
				} else if (price == 21) {
					tAliase = LEASE_PAYCODE8_EG;// 008
				} else if (price == 30) {
					tAliase = LEASE_PAYCODE4_EG;// 004
				} else if (price == 31) {
					tAliase = LEASE_PAYCODE7_EG;// 007
				} else if (price == 40) {
					tAliase = LEASE_PAYCODE1_EG;// 001
				} else if (price == 41) {
					tAliase = LEASE_PAYCODE6_EG;// 006
				}

				// 1、构造支付请求参数表
				HashMap<String, String> payParams = new HashMap<String, String>();
				// 2、设置请求参数
				payParams.put("toolsAlias", tAliase);
				payParams.put("priority", "sms");

				// 3、调用支付接口
				EgamePay.pay((Activity) mContext, payParams,
						new EgamePayListener() {
							@Override
							public void paySuccess(
									Map<String, String> params) {
								// 支付成功
								System.out.println("电信支付成功--" + params);
								payOK(mContext, price, lua, flag, productId);
							}

							@Override
							public void payFailed(Map<String, String> params,
									int errorCode) {
								System.out.println("电信支付失败--" + params + "-----"
										+ errorCode);
								// Failure and cancel share one path: only prices 40 and 41 get a
								// "failed" callback in Lua, and other purchases get no callback.
								resurgenceFailed(mContext, price, lua);
							}

							@Override
							public void payCancel(Map<String, String> params) {
								System.out.println("电信支付退出--" + params);
								resurgenceFailed(mContext, price, lua);
							}

						});
			}
		});
	}

	// 移动
	private static void mobilePay(final android.content.Context mContext,
			final int price, final int lua, final int flag,
			final String productId) {
		mHandler.post(new Runnable() {
			public void run() {
				if (price == 1 || price == 5 || price == 6 || price == 10
						|| price == 14 || price == 15 || price == 20
						|| price == 21 || price == 30 || price == 31
						|| price == 40 || price == 41) {

				}
			}
		});
	}

	public static void exit(android.content.Context mContext) {

		// Confirming in the SDK's exit flow ends the process with System.exit(0); cancel does
		// nothing, so the game keeps running.
		EgamePay.exit((Activity) mContext, new EgameExitListener() {
			@Override
			public void exit() {
				System.exit(0);
			}

			@Override
			public void cancel() {
			}
		});

	}

	/**
	 * The order is reported and cleared on the calling thread, and the Lua calls run on the GL
	 * thread. The Lua function flag receives msg, the product id, and callback receives "success".
	 */
	public static void callLuaFunc(final Cocos2dxActivity mActivity,
			final int callback, final String msg, final int flag) {
		// 支付成功上传talkingdata
		TDGAVirtualCurrency.onChargeSuccess(mOrderId);
		// Cleared right after the success report; the next pay call sets a new id.
		mOrderId = "";
		mActivity.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(flag, msg);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback,
						"success");
			}

		});
	}

	public static void callLuaFuncResurgence(final Cocos2dxActivity mActivity,
			final int callback, final String msg) {
		// 支付成功上传talkingdata
		TDGAVirtualCurrency.onChargeSuccess(mOrderId);
		mOrderId = "";
		mActivity.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				// Used for prices 40 and 41, where msg is "success" from payOK or "failed" from
				// resurgenceFailed; the charge-success report above runs in both cases.
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callback, msg);
			}

		});
	}

	/**
	 * 显示支付结果提示框
	 */
	protected static void showPayResultOffLine(final Context mContext,
			final String result) {
		// A new main-looper handler makes sure the dialog is built on the UI thread whatever
		// thread calls this; since the dialog is not cancelable, only "ok" closes it.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(result);
				builder.setTitle("支付结果");
				builder.setIcon(ResourcesUtil.getDrawableByName(mContext,
						"icon"));
				builder.setPositiveButton("ok",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.setCancelable(false);
				builder.create().show();
			}
		});
	}

	public static void onStart(android.content.Context mContext) {

	}

	/**
	 * Forwards to TalkingData session tracking; mContext must be an Activity or the cast throws
	 * ClassCastException.
	 */
	public static void onResume(android.content.Context mContext) {
		// 数据统计
		TalkingDataGA.onResume((Activity) mContext);
	}

	public static void onPause(android.content.Context mContext) {
		// 数据统计
		TalkingDataGA.onPause((Activity) mContext);
	}

	public static void onStop(android.content.Context mContext) {

	}

	public static void onRestart(android.content.Context mContext) {

	}

	public static void onDestroy(android.content.Context mContext) {

	}

	/**
	 * Unlike SplashActivity.getMNC, a null operator gives 1 and any unlisted code gives 3, so the
	 * result is always 1, 2 or 3. Example: "46001" gives 2 and "46003" gives 3.
	 */
	public static int getMNC(android.content.Context mContext) {
		TelephonyManager telManager;
		telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();

		int ret = 1;
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")) {
				ret = 1;// 移动
			} else {
				if (operator.equals("46001")) {
					ret = 2;// 联通
				} else {
					if (operator.equals("46003") || operator.equals("46011")) {
						ret = 3;// 电信
					} else {
						ret = 3;// 其他运营商按电信处理
					}
				}
			}
		}
		return ret;
	}

	private static void payOK(android.content.Context mContext, int price,
			int lua, int flag, String productId) {
		// A null productId is not equal to "", so it also takes this branch, and Lua receives null
		// as the message.
		if (!"".equals(productId)) {
			callLuaFunc((Cocos2dxActivity) mContext, lua, productId, flag);
		} else {
			if (price == 40 || price == 41) {
				callLuaFuncResurgence((Cocos2dxActivity) mContext, lua,
						"success");
			} else {
				// Example: price 10 with an empty productId sends "5-10" to the flag function and
				// "success" to lua.
				callLuaFunc((Cocos2dxActivity) mContext, lua, "5-" + price,
						flag);
			}
		}
	}

	private static void resurgenceFailed(android.content.Context mContext,
			int price, int lua) {
		if (price == 40 || price == 41) {
			callLuaFuncResurgence((Cocos2dxActivity) mContext, lua, "failed");
		}
	}

}
