/*
 * Every lifecycle callback runs the Cocos2dxActivity step first and then the PlatformSDK call for
 * it, so the SDK always sees a framework step that has already completed. onCreate sets up the SDK
 * before any later callback reaches it.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.platform.PlatformSDK;

/**
 * The game activity that SplashActivity opens. It hands its lifecycle on to PlatformSDK.
 */
public class AppActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppTest expects the TalkingData init logged here ahead of onResume, so this call has to
		// stay first.
		PlatformSDK.initSDKForActivity(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		PlatformSDK.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PlatformSDK.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlatformSDK.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		PlatformSDK.onStop(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		PlatformSDK.onRestart(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PlatformSDK.onDestroy(this);
	}
}
