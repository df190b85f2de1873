/*
 * Stand-in for the cocos2d-x Lua bridge, which no registry serves. No Lua runs here: a call logs
 * the Lua function's id and the value that it would receive.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static final String TAG = "Cocos2dxLuaJavaBridge";

	/**
	 * This stub returns void, while the cocos2d-x bridge's native method returns an int.
	 */
	public static void callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, luaFunctionId + ":" + value);
	}
}
