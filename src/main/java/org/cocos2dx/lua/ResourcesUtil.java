/*
 * Each public method turns a resource name into its int id through Resources.getIdentifier in the
 * running package, and differs only in the resource type it fixes. Android returns 0 when no
 * resource has that name and type, so callers must check for 0.
 */
package org.cocos2dx.lua;

import android.content.Context;

/**
 * Looks up resource ids by name in the app's own package, so the Java side needs no R import.
 */
public class ResourcesUtil {

	public static int getLayoutByName(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getIdByName(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getDrawableByName(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}
}
