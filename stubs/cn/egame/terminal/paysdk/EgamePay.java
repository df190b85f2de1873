/*
 * Stand-in for China Telecom's egame billing SDK, which no registry serves. No billing service is
 * reached: every purchase answers unpaid through payFailed. exit shows a plain confirm dialog.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Map;

public class EgamePay {
	/** The error code that payFailed receives: no billing service can be reached. */
	public static final int ERROR_NO_SERVICE = -1;

	public static void pay(Activity activity, Map<String, String> params,
			EgamePayListener listener) {
		listener.payFailed(params, ERROR_NO_SERVICE);
	}

	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit?")
				.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				})
				.show();
	}
}
