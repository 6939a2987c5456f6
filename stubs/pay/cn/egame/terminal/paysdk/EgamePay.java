package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * Stand-in for the billing SDK (the real one is not available here): no purchase can be made,
 * so every pay() answers payFailed. Only a test may make it answer paySuccess.
 */
public class EgamePay {
	private static boolean paidForTests;

	public static void answerPaidForTests(boolean paid) {
		paidForTests = paid;
	}

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, final Map<String, String> params, final EgamePayListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (paidForTests)
					listener.paySuccess(params);
				else
					listener.payFailed(params, -1);
			}
		});
	}
}
