/*
 * Robolectric tests of the launch flow. launch() resolves the launcher activity from the merged
 * manifest, builds it through setup, then waits and drains the main looper so that the splash's
 * hand-off to AppActivity has run. The tests cover the splash screen and its intent, back
 * cancelling that hand-off, the carrier code the splash stores and maps, and the TalkingData
 * session that AppActivity produces.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.melveren.duohe.egame.MyApplication;
import com.melveren.duohe.egame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/** Starts the manifest's launcher activity as Android does, then waits past its tick. */
	private static SplashActivity launch() throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// get(0) throws if the package declares no launcher activity, and the cast below throws if
		// that activity is not SplashActivity.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		SplashActivity splash = (SplashActivity) Robolectric.buildActivity(
				SplashActivity.class, main.setClassName(app, launcher.activityInfo.name))
				.setup().get();
		// This is a real sleep, not an advance of the looper clock; idle() then runs whatever is
		// queued on the main looper by that time.
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		return splash;
	}

	@Test
	public void launcherShowsSplashThenOpensAppActivity() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
		SplashActivity splash = launch();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
				splash.getRequestedOrientation());
		ImageView image = splash.findViewById(R.id.imageView1);
		// Checks which resource the image was inflated from, not only that an image is present.
		assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
		// getNextStartedActivity pops the recorded intent, so a second call would return null.
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
		// The splash must finish itself after starting the game, so back does not return to it.
		assertTrue(splash.isFinishing());
		// Android then opens the game activity from that intent.
		assertFalse(Robolectric.buildActivity(AppActivity.class, next).setup().get().isFinishing());
	}

	@Test
	public void backDuringSplashOpensNoAppActivity() throws Exception {
		// Built directly rather than through launch(), so back can be pressed before the splash's
		// delay has passed.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class)
				.setup();
		splash.get().onBackPressed();
		// The full teardown happens before the 1300 ms wait, so any start that is still pending
		// would come after destroy.
		splash.pause().stop().destroy();
		Thread.sleep(1300);
		shadowOf(Looper.getMainLooper()).idle();
		// Null means nothing was started, even after the delay elapsed.
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void splashStoresCarrierCode() throws Exception {
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// With "46001" the splash is expected to store 2 under "mobliesign"; the -1 default tells
		// an unwritten key apart from a stored 0.
		shadowOf(telephony).setSimOperator("46001");
		SplashActivity splash = launch();
		assertEquals(2, splash.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE)
				.getInt("mobliesign", -1));
		// SplashActivity.getMNC expects 1 for 46000/46002/46007 and 3 for 46003/46011, and it
		// gives 0 for both an unknown code and null. PlatformSDKTest expects 3 and 1 from
		// PlatformSDK.getMNC for those two cases.
		String[] operators = { "46000", "46002", "46007", "46003", "46011", "31026", null };
		int[] codes = { 1, 1, 1, 3, 3, 0, 0 };
		for (int i = 0; i < operators.length; i++) {
			shadowOf(telephony).setSimOperator(operators[i]);
			// Passing the operator as the assertion message names the row that failed.
			assertEquals(operators[i], codes[i], splash.getMNC());
		}
	}

	@Test
	public void appActivityRunsTalkingDataSession() {
		// setup runs create, start and resume, and pause then adds the last expected event.
		ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
		game.pause();
		StringBuilder log = new StringBuilder();
		// Only TalkingDataGA messages are read, so logs from other tags do not affect the
		// comparison.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TalkingDataGA")) {
			log.append(item.msg).append('\n');
		}
		// The match is exact and ordered: one init, then one resume and one pause, each named by
		// the activity's simple class name.
		assertEquals("init YOUR_TALKINGDATA_APP_ID duohe\nonResume AppActivity\n"
				+ "onPause AppActivity\n", log.toString());
	}
}
