/*
 * Shows a splash image in landscape, saves which carrier group the SIM belongs to in shared
 * preferences, then opens AppActivity. A Timer ticks every second on its own thread. Each tick
 * either posts the next image index to mHandler, which swaps the drawable on the main thread, or,
 * once index is past the end of images, starts AppActivity, cancels the timer and finishes. With
 * one image the splash stays for about one second.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
	String TAG = "SplashActivity";
	private Context mContext = this;
	private Timer mTimer;
	private TimerTask mTask;
	public ImageView mImage = null;
	/**
	 * These drawable names are looked up at runtime through ResourcesUtil, and the array length
	 * sets how many ticks pass before AppActivity opens.
	 */
	public String[] images = new String[] { "splash" };
	public int index = 0;
	public final int CHANGEIMAGE = 111;
	private SharedPreferences msPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "enter onCreate");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		setContentView(ResourcesUtil.getLayoutByName(mContext,
				"splashlayout"));
		msPreferences = mContext.getSharedPreferences(
				"Cocos2dxPrefsFile", Context.MODE_PRIVATE);
		mImage = findViewById(ResourcesUtil.getIdByName(
				mContext, "imageView1"));
		mImage.setImageResource(ResourcesUtil.getDrawableByName(mContext,
				images[index]));

		// store the carrier code from getMNC
		SharedPreferences.Editor editor = msPreferences.edit();
		// commit writes synchronously, so the value is stored before the timer starts; it holds 0
		// to 3, as getMNC returns.
		editor.putInt("mobliesign", getMNC());
		editor.commit();

		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				if (index >= images.length) {
					Intent intent = new Intent(SplashActivity.this,
							AppActivity.class);
					startActivity(intent);
					mTimer.cancel();
					SplashActivity.this.finish();
					Log.d(TAG, "SplashActivity.this.finish");
				} else {
					Message msg = new Message();
					// The index is captured before the increment, so the handler shows images[0]
					// on the first tick even though index is already 1 when the message is
					// handled.
					msg.obj = index;
					msg.what = CHANGEIMAGE;
					index++;
					mHandler.sendMessage(msg);
					Log.d(TAG, "sendMessage");
				}
			}
		};
		// The first tick comes after 1 ms and the rest every 1000 ms: with one image, tick one
		// shows it and tick two, about a second later, opens AppActivity.
		mTimer.schedule(mTask, 1, 1000);
		Log.d(TAG, "leave onCreate");
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the last tick must not open AppActivity afterwards.
		mTimer.cancel();
		super.onDestroy();
	}

	// 切换
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Log.d(TAG, "handleMessage");
			switch (msg.what) {
			case CHANGEIMAGE:
				mImage.setImageResource(ResourcesUtil.getDrawableByName(
						mContext, images[(Integer) msg.obj]));
				break;
			}
		}
	};

	/**
	 * Maps the SIM operator code to 1, 2 or 3 by the code groups below; a null or unlisted code
	 * gives 0.
	 */
	public int getMNC() {
		TelephonyManager telManager;
		telManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();

		int ret = 0;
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
					}
				}
			}
		}
		return ret;
	}

}
