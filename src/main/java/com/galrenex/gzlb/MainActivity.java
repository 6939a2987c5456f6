/*
 * Android host activity. onCreate starts libGDX with GMain, stores itself in static fields,
 * installs AndroidPay as GMain.pay and initialises the EgamePay SDK. Game requests arrive through
 * the static handler: what 0 starts a payment for an item index, and what 1 opens an exit
 * confirmation. A payment looks up the item alias in Message.PPContext and calls EgamePay. The
 * result is then reported back to Message.me through sendSucess or sendfaile.
 */
package com.galrenex.gzlb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.galrenex.gzlb.gameLogic.GLoad;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AndroidApplication {
	static MainActivity me;
	public static Context context;

	public static Vibrator vibrator;
	/**
	 * Vibration pattern in milliseconds: wait 0, vibrate 300, pause 300, vibrate 0. vibrate passes
	 * -1 as the repeat index, so the pattern plays once.
	 */
	public static long[] pattern = { 0, 300, 300, 0 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initialize(new GMain(), cfg);
		me = MainActivity.this;
		context = me;
		GMain.pay = new AndroidPay(me);
		EgamePay.init(me);
	}

	public static void vibrate() {
		vibrator.vibrate(pattern, -1);
	}

	/**
	 * 当点击返回时调用PPI按钮
	 */
	public void onBackPressed() {
		new AlertDialog.Builder(MainActivity.this).setCancelable(false);
		// PPI
		if (GLoad.gameStatus >= 0) {
			if (!com.galrenex.gzlb.gameLogic.Message.sendpp)
				GMain.mainScence.initDialog(2);
		}
	}

	public static void showToast(final String str) {
		uiHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(context, str, Toast.LENGTH_LONG).show();
			}
		});
	}

	static Handler uiHandler = new Handler();
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 支付
			if (msg.what == 0) {
				// obj holds the int passed by AndroidPay.send. Any what value other than 0 and 1,
				// such as 2 from about, is ignored here.
				int t = (Integer) msg.obj;
				MainActivity.pay(t);
			}
			// 退出
			if (msg.what == 1) {
				MainActivity.exitGame();
			}
		}
	};

	@Override
	protected void onDestroy() {
		System.out.println("MainActivity.onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		System.out.println("MainActivity.onPause()");
		super.onPause();
	}

	@Override
	protected void onResume() {
		System.out.println("MainActivity.onResume()");
		super.onResume();
	}

	@Override
	protected void onStop() {
		System.out.println("MainActivity.onStop()");
		super.onStop();
	}

	/**
	 * The SDK call is posted to uiHandler. The index selects the alias: for example, index 3 sends
	 * PPContext[3] as "toolsAlias".
	 */
	public static void pay(final int index) {
		uiHandler.post(new Runnable() {
			public void run() {
				Map<String, String> payParams = new HashMap<String, String>();
				String namePP = com.galrenex.gzlb.gameLogic.Message.PPContext[index];
				payParams.put("toolsAlias", namePP);
				requestPay(payParams);
			}
		});
	}

	public static void requestPay(Map<String, String> payParams) {
		// Every outcome shows a toast. Success then calls Message.me.sendSucess, while both
		// failure and cancel call sendfaile, so the game sees a cancel as a failure. A
		// FileNotFoundException from sendSucess is only printed.
		EgamePay.pay(me, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> alias) {
				System.out.println("/********************* 电信新版sdK ***********************/paySuccess");
				Toast.makeText(me, "支付成功", Toast.LENGTH_LONG).show();
				try {
					com.galrenex.gzlb.gameLogic.Message.me.sendSucess();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void payFailed(Map<String, String> alias, int errorInt) {
				Toast.makeText(me, "支付失败" + errorInt, Toast.LENGTH_LONG).show();
				com.galrenex.gzlb.gameLogic.Message.me.sendfaile();
			}

			@Override
			public void payCancel(Map<String, String> alias) {
				Toast.makeText(me, "支付取消", Toast.LENGTH_LONG).show();
				com.galrenex.gzlb.gameLogic.Message.me.sendfaile();
			}
		});
	}

	/**
	 * Builds a non-cancelable dialog titled PPName[id] with PPInfo[id] as its text. Buying reports
	 * success straight to Message.me without going through EgamePay, and cancelling reports
	 * failure.
	 */
	private static void dialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(me);
		builder.setCancelable(false);
		String title = com.galrenex.gzlb.gameLogic.Message.PPName[id];
		String content = com.galrenex.gzlb.gameLogic.Message.PPInfo[id];
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					com.galrenex.gzlb.gameLogic.Message.me.sendSucess();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				com.galrenex.gzlb.gameLogic.Message.me.sendfaile();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Non-cancelable confirmation: confirming finishes the activity and ends the process, while
	 * cancelling only dismisses the dialog.
	 */
	public static void exitGame() {
		AlertDialog.Builder builder = new AlertDialog.Builder(me);
		builder.setCancelable(false);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(me, "退出游戏", Toast.LENGTH_LONG).show();
				me.finish();
				dialog.dismiss();
				System.exit(0);
				Gdx.app.exit();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
