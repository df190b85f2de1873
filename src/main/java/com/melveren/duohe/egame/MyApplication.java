/*
 * Runs the platform SDK's process-wide setup when the application starts, before any activity is
 * created.
 */
package com.melveren.duohe.egame;

import android.app.Application;

import org.cocos2dx.lua.platform.PlatformSDK;

public class MyApplication extends Application
{
	
	@Override
	public void onCreate() 
	{
		super.onCreate();
		PlatformSDK.initSDK(this);
	}
}
